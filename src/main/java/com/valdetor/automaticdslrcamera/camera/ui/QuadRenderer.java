/*
 * Builds a full-screen quad as a band of horizontal rows in clip space, uploads it to a GL vertex
 * buffer and draws it as one triangle strip. uploadVertices must run in a current GL context
 * before draw.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadRenderer {

    /**
     * Nine rows of two vertices each, for 18 vertices in all.
     */
    int vertexCount = 3 * 3;
    /**
     * 9 rows × 4 floats × 4 bytes = 144 bytes, exactly what the constructor writes.
     */
    FloatBuffer vertices = ByteBuffer.allocateDirect(vertexCount * 4 * 4).order(
        ByteOrder.nativeOrder()).asFloatBuffer();
    int[] bufferIds = new int[1];

    public QuadRenderer() {
        for (int i = 0; i < vertexCount; i++) {
            // Steps y from -1 at i = 0 to 1 at i = 8 in 0.25 increments, e.g. i = 2 gives -0.5.
            float y = (i-4.0f) * 1.0f / 4.0f;
            vertices.put(-1); vertices.put(y);
            vertices.put(1); vertices.put(y);
        }
        ((Buffer) vertices).position(0);
    }

    @TargetApi(9)
    public void uploadVertices() {
        // upload vertices to VBO
        GLES20.glGenBuffers(1, bufferIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.capacity() * 4, vertices, GLES20.GL_STATIC_DRAW);
        // Attribute 0 reads two tightly packed floats per vertex from offset 0 of the bound
        // buffer.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
    }

    public void draw() {
        // 18 vertices in x-alternating pairs form a strip that covers [-1, 1] on both axes.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount * 2);
    }
}
