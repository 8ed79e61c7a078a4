package com.valdetor.automaticdslrcamera.camera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.AttributeSet;

import com.valdetor.automaticdslrcamera.R;
import com.valdetor.automaticdslrcamera.camera.ui.BitmapCallback;
import com.valdetor.automaticdslrcamera.camera.ui.QuadRenderer;
import com.valdetor.automaticdslrcamera.camera.ui.RawResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the camera preview, or a loaded image, through the tilt-shift shader: sharp around blurY,
 * blurred above and below, with saturation and contrast. The GL work all runs in the Renderer
 * methods, on the GL thread; the other methods run on the UI thread.
 */
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /** Longest side of processedBitmap unless fullSize is set. */
    public static final int MAX_SIZE = 2048;

    public float blurY;
    public float blurRadius;
    public float saturation;
    public float contrast;
    public float focusCenter;
    /** Turns the camera picture, in degrees. */
    public int rotation;
    public boolean fullSize;
    public boolean isTouching;
    public boolean overlayVisible;
    public Bitmap sourceBitmap;
    /** The picture that is shown and captured; null while the camera preview shows. */
    public Bitmap processedBitmap;
    /** Set once the GL surface exists. */
    public GL10 glSurface;

    Camera camera;
    SurfaceTexture surfaceTexture;
    final QuadRenderer quad = new QuadRenderer();
    int program;
    int width;
    int height;
    /** The image texture on unit 0 and the camera's external texture on unit 1. */
    final int[] textures = new int[2];
    boolean imageChanged;
    BitmapCallback captureCallback;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Keeps b as the source and shows it, scaled to MAX_SIZE unless fullSize; null returns to the preview. */
    public void setBitmap(Bitmap b) {
        sourceBitmap = b;
        processedBitmap = b;
        if (b == null) {
            loadDefaultImage();
        } else if (!fullSize && Math.max(b.getWidth(), b.getHeight()) > MAX_SIZE) {
            float scale = (float) MAX_SIZE / Math.max(b.getWidth(), b.getHeight());
            processedBitmap = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true);
        }
        reloadImage();
    }

    public void loadFromUri(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        setBitmap(BitmapFactory.decodeStream(in));
        in.close();
    }

    /** Opens the camera; its preview starts once the GL surface has made the SurfaceTexture. */
    public void loadDefaultImage() {
        if (camera == null)
            camera = Camera.open();
        startPreview();
    }

    /** Uploads processedBitmap again at the next frame. */
    public void reloadImage() {
        imageChanged = true;
        requestRender();
    }

    public void releaseResources() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && surfaceTexture != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null)
            camera.stopPreview();
    }

    /** The next frame is also drawn off-screen at the picture's size and handed to the callback. */
    public void capture(BitmapCallback callback) {
        captureCallback = callback;
        requestRender();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glSurface = gl;
        program = GLES20.glCreateProgram();
        attachShader(GLES20.GL_VERTEX_SHADER, R.raw.tiltshift_vertex);
        attachShader(GLES20.GL_FRAGMENT_SHADER, R.raw.tiltshift_fragment);
        GLES20.glBindAttribLocation(program, 0, "position");
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);
        quad.uploadVertices();
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glGenTextures(2, textures, 0);
        int[] targets = {GLES20.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_EXTERNAL_OES};
        for (int i = 0; i < 2; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(targets[i], textures[i]);
            GLES20.glTexParameteri(targets[i], GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(targets[i], GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(targets[i], GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(targets[i], GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glUniform1i(uniform("image"), 0);
        GLES20.glUniform1i(uniform("camera"), 1);
        surfaceTexture = new SurfaceTexture(textures[1]);
        surfaceTexture.setOnFrameAvailableListener(this);
        imageChanged = true;
        startPreview();
    }

    void attachShader(int type, int resId) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, RawResourceReader.readRawText(getContext(), resId));
        GLES20.glCompileShader(shader);
        GLES20.glAttachShader(program, shader);
    }

    int uniform(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Bitmap image = processedBitmap;
        if (image == null) {
            surfaceTexture.updateTexImage();
        } else if (imageChanged) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
            imageChanged = false;
        }
        draw(image);
        BitmapCallback callback = captureCallback;
        if (callback != null) {
            captureCallback = null;
            callback.onBitmap(image == null ? capture(null, width, height) : capture(image, image.getWidth(), image.getHeight()));
        }
    }

    /** Draws the image, or the camera picture when it is null, through the effect. */
    void draw(Bitmap image) {
        float[] m = new float[16];
        if (image == null) {
            surfaceTexture.getTransformMatrix(m);
            Matrix.translateM(m, 0, 0.5f, 0.5f, 0);
            Matrix.rotateM(m, 0, rotation, 0, 0, 1);
            Matrix.translateM(m, 0, -0.5f, -0.5f, 0);
        } else {
            // The bitmap's first row is the top of the view.
            Matrix.setIdentityM(m, 0);
            Matrix.translateM(m, 0, 0, 1, 0);
            Matrix.scaleM(m, 0, 1, -1, 1);
        }
        GLES20.glUniformMatrix4fv(uniform("texMatrix"), 1, false, m, 0);
        GLES20.glUniform1i(uniform("useCamera"), image == null ? 1 : 0);
        GLES20.glUniform1f(uniform("blurY"), blurY);
        GLES20.glUniform1f(uniform("blurRadius"), blurRadius);
        GLES20.glUniform1f(uniform("saturation"), saturation);
        GLES20.glUniform1f(uniform("contrast"), contrast);
        quad.draw();
    }

    /**
     * Draws into a framebuffer of w x h and reads it back; GL's first row is the bottom one. The
     * picture is handed on turned a quarter counterclockwise, as saveImage turns it back.
     */
    Bitmap capture(Bitmap image, int w, int h) {
        int[] ids = new int[2];
        GLES20.glGenFramebuffers(1, ids, 0);
        GLES20.glGenTextures(1, ids, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ids[1], 0);
        GLES20.glViewport(0, 0, w, h);
        draw(image);
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, ids, 0);
        GLES20.glDeleteTextures(1, ids, 1);
        GLES20.glViewport(0, 0, width, height);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.copyPixelsFromBuffer(pixels);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.setScale(1, -1);
        flip.postRotate(-90);
        return Bitmap.createBitmap(b, 0, 0, w, h, flip, false);
    }
}
