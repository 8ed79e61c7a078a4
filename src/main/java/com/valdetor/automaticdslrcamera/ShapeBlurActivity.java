/*
 * Loads the picked image, fits it to the screen, and makes a blurred copy and an empty alpha mask
 * of the same size for TouchImageView. Shape buttons set the view's shape mode and rebuild its
 * shapes. The save button writes the view's rendered bitmap as a JPEG and opens FinishedWork on
 * the file. The first shape reset waits until the view has been laid out.
 */
package com.valdetor.automaticdslrcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shape-blur editor for the image whose Uri is the intent data. TouchImageView reads the static
 * members: the photo fitted to the screen, its blurred copy and the shape masks.
 */
public class ShapeBlurActivity extends AppCompatActivity {

    /**
     * Being static, these outlive the activity, and the next onCreate overwrites them; all are set
     * before touchImageView is given its bitmap.
     */
    public static Bitmap sourceBitmap, blurredBitmap;
    public static int imageWidth, imageHeight, screenWidth;
    public static TouchImageView touchImageView;
    public static CheckBox borderCheckBox;
    // White shapes on transparent; the shape buttons follow this order.
    public static int[] maskDrawableIds = {R.drawable.mask_0, R.drawable.mask_1, R.drawable.mask_2, R.drawable.mask_3,
            R.drawable.mask_4, R.drawable.mask_5, R.drawable.mask_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_blur);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        Bitmap picked;
        try {
            // A Uri that cannot be opened throws FileNotFoundException, which is an IOException,
            // and so ends on the same null path as a stream that does not decode.
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            picked = null;
        }
        // A stream that opens but does not decode (not a picture) gives null.
        if (picked == null) {
            Toast.makeText(this, R.string.image_not_opened, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The smaller of the two ratios fits the whole picture on screen and keeps its shape. For
        // example, a 1080x1920 screen and a 4000x3000 photo give min(0.27, 0.64) = 0.27, so the
        // result is 1080x810. A smaller photo is enlarged the same way.
        float scale = Math.min((float)screenWidth / picked.getWidth(), (float)metrics.heightPixels / picked.getHeight());
        sourceBitmap = Bitmap.createScaledBitmap(picked, (int)(picked.getWidth() * scale), (int)(picked.getHeight() * scale), true);
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        // Shrinking to a tenth and filtering back up to full size blurs the copy.
        blurredBitmap = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(sourceBitmap, imageWidth / 10, imageHeight / 10, true),
                imageWidth, imageHeight, true);

        borderCheckBox = findViewById(R.id.borderCheckBox);
        borderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                touchImageView.invalidate();
            }
        });
        touchImageView = findViewById(R.id.touchImageView);
        touchImageView.setImageBitmap(sourceBitmap);
        // ALPHA_8 stores one byte per pixel, and the mask has the fitted image's size, so its
        // pixels line up one to one with the image's.
        touchImageView.maskBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
        // resetShapes reads the view's height, so it waits for the first layout.
        touchImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the reset runs once and not again after every
                // later layout pass.
                touchImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                touchImageView.resetShapes();
                touchImageView.resetTarget();
            }
        });

        LinearLayout shapeRow = findViewById(R.id.shapeRow);
        String[] shapeNames = getResources().getStringArray(R.array.shape_names);
        // Button index i becomes the shape mode, so shape_names must hold at least as many entries
        // as maskDrawableIds, in the same order.
        for (int i = 0; i < maskDrawableIds.length; i++) {
            Button shapeButton = new Button(this);
            shapeButton.setText(shapeNames[i]);
            shapeButton.setOnClickListener(new ShapeClickListener(i));
            shapeRow.addView(shapeButton);
        }
        findViewById(R.id.saveButton).setOnClickListener(new SaveClickListener());
    }

    class ShapeClickListener implements View.OnClickListener {
        final int shapeMode;

        ShapeClickListener(int shapeMode) {
            this.shapeMode = shapeMode;
        }

        @Override
        public void onClick(View v) {
            // The mode is set before the reset so the shapes are rebuilt for the new shape, and
            // invalidate then draws them.
            touchImageView.shapeMode = this.shapeMode;
            touchImageView.resetShapes();
            touchImageView.invalidate();
        }
    }

    /**
     * Writes the composed picture as a JPEG into "DSLR Blur", the folder FinishedWork shares from,
     * and opens FinishedWork on it.
     */
    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            File folder = new File(FinishedWork.folderPath);
            // mkdirs returns false when the folder already exists. Its result is ignored; a real
            // failure surfaces as the stream's exception below.
            folder.mkdirs();
            // The current time in milliseconds names the file, so each save makes a new file
            // instead of overwriting an old one.
            File saveFile = new File(folder, System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                // Writes renderedBitmap, the composed picture, not sourceBitmap; 90 is the JPEG
                // quality out of 100.
                touchImageView.renderedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (IOException e) {
                // Returning here leaves the editor open, so the user can try saving again.
                Toast.makeText(ShapeBlurActivity.this, R.string.image_not_saved, Toast.LENGTH_LONG).show();
                return;
            }

            // The path is passed under the extra key "imageSaveLocation", and the receiving screen
            // has to read that same key.
            startActivity(new Intent(ShapeBlurActivity.this, FinishedWork.class).putExtra("imageSaveLocation", saveFile.getPath()));
        }
    }
}
