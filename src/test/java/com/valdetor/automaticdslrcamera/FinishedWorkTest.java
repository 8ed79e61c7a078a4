/*
 * Robolectric tests of FinishedWork, opened on a path in the external storage's "DSLR Blur" folder
 * passed as the imageSaveLocation extra. They check the preview and the share buttons, which start
 * a chooser around a send intent or show a toast when the target package is absent. They also
 * check the back-press flow: a "Rate this app" dialog whose answer is stored as BlurEffectLove,
 * then a "Rate" dialog until the store page is opened. Every path out leads to MainActivity.
 */
package com.valdetor.automaticdslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FinishedWorkTest {
    File saved;
    FinishedWork work;

    @Before
    public void openSavedPicture() throws Exception {
        // Only the folder is made here and saved itself is not written.
        saved = new File(Environment.getExternalStorageDirectory(), "DSLR Blur/saved.jpg");
        saved.getParentFile().mkdirs();
        work = Robolectric.buildActivity(FinishedWork.class, new Intent().putExtra("imageSaveLocation", saved.getPath())).setup().get();
    }

    Intent sharedBy(int button) {
        work.findViewById(button).performClick();
        // Each share button must start an ACTION_CHOOSER, and the send intent inside its
        // EXTRA_INTENT is what gets returned.
        Intent chooser = shadowOf(work).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsSavedPictureAndSharesIt() {
        // Robolectric's MediaStore gives a stand-in bitmap that names the Uri it was asked for.
        ImageView preview = work.findViewById(R.id.previewThumb);
        assertEquals("Bitmap for " + Uri.fromFile(saved), shadowOf(((BitmapDrawable) preview.getDrawable()).getBitmap()).getDescription());

        Intent all = sharedBy(R.id.all_share_btn);
        assertEquals("image/jpeg", all.getType());
        // With no package set, the chooser may offer every app that handles the intent.
        assertNull(all.getPackage());
        Uri stream = all.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream points to a file that exists in the same folder as saved.
        assertEquals(saved.getParentFile(), new File(stream.getPath()).getParentFile());
        assertTrue(new File(stream.getPath()).exists());

        work.findViewById(R.id.instagram_share_btn).performClick();
        // With its package missing, this button only shows the toast and starts nothing.
        assertEquals("Instagram not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(work).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once the built package is installed in the shadow package manager, twitter_share_btn's
        // send intent names that package.
        shadowOf(work.getPackageManager()).installPackage(whatsapp);
        assertEquals("com.whatsapp", sharedBy(R.id.twitter_share_btn).getPackage());
    }

    AlertDialog backShows(String title) {
        work.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs anything the click posted to the main looper before the test reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksForLoveThenStoreRatingUntilRated() {
        // Yes on the first dialog stores BlurEffectLove as "yes" and opens a second dialog, whose
        // negative button goes home.
        press(backShows("Rate this app"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(work).getString("BlurEffectLove", ""));
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());

        // With "yes" stored, the next back shows the "Rate" dialog, and its positive button opens
        // the market details page for this package.
        press(backShows("Rate"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.valdetor.automaticdslrcamera"), shadowOf(work).getNextStartedActivity().getData());
        // After that, back goes straight home and finishes the activity.
        work.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        assertTrue(work.isFinishing());
    }

    @Test
    public void loveAnsweredNoAndToolbarBackGoHomeWithoutRating() {
        // No on the first dialog goes home with FLAG_ACTIVITY_CLEAR_TOP as the only flag, and the
        // next back asks the first question again.
        press(backShows("Rate this app"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(work).getNextStartedActivity().getFlags());
        backShows("Rate this app");

        Toolbar toolbar = work.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, so clicking each such child
        // presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        // Going home from the toolbar leaves this activity running, unlike back after rating.
        assertFalse(work.isFinishing());
    }
}
