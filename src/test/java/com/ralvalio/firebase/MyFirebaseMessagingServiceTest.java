/*
 * Robolectric tests of MyFirebaseMessagingService that start the service with a messaging intent
 * carrying one extra and then read the posted notifications. A message is a "#"-separated string
 * of text, title, link, icon URI and big-picture URI. The images are PNGs written to a temporary
 * folder so the service can load them from file URIs. Native graphics mode gives real bitmaps, so
 * the width of the picture can be checked.
 */
package com.ralvalio.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Plays the host: delivers a data message with the given entry to the service. */
    private void deliver(String key, String value) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(key, value);
        // create and then startCommand run the service's onCreate and onStartCommand with this
        // intent, in that order.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Writes a blank PNG that is the given width and 16 px high and returns its file URI, so the
     * width tells the icon and the big picture apart.
     */
    private String image(String name, int width) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    @Test
    public void messagePostsBigPictureNotificationThatOpensTheAppLink() throws Exception {
        deliver("message", "Try <b>it</b>#New app#market://details?id=com.example.photoframes#"
                + image("icon.png", 16) + "#" + image("banner.png", 64));
        // The notification is looked up by its id, 101.
        Notification n = notifications.getNotification(101);
        assertEquals("New app", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text keeps its markup, while the summary shows it with the tags removed: "Try
        // <b>it</b>" becomes "Try it".
        assertEquals("Try <b>it</b>", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Try it", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        // A width of 64 shows that the big picture is the fifth part, banner.png, and not the 16
        // px icon.
        assertEquals(64, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.photoframes", open.getDataString());

        // After cancelNotifications the manager holds no notifications at all.
        MyFirebaseMessagingService.cancelNotifications(app);
        assertEquals(0, notifications.size());
    }

    @Test
    public void messageWithTooFewPartsOrNoMessageEntryPostsNothing() {
        // Four parts is one short of the five that worked above, and the second delivery puts a
        // full five-part message under "text" instead of "message", so neither should post
        // anything.
        deliver("message", "Hello#Title#market://details?id=com.example.photoframes#x");
        deliver("text", "Hello#Title#market://details?id=com.example.photoframes#x#y");
        assertEquals(0, notifications.size());
    }
}
