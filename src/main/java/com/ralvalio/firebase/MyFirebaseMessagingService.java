/*
 * Turns an incoming data message into a rich notification. onMessageReceived takes the "message"
 * value and hands it to showNotification. That method splits the value on '#' into message, title,
 * link, icon URL and banner URL, and downloads both images. It then builds a big-picture
 * notification that opens the link, posts it and plays the bundled raw "notification" sound.
 * toSpanned renders HTML text for the summary line, and cancelNotifications clears this app's
 * posted notifications. Any exception before posting is caught and printed, and no notification
 * appears.
 */
package com.ralvalio.firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.ralvalio.mylibrary.AppResources;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@SuppressLint("Registered")
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Uses the flag-taking Html.fromHtml on API 24 (N) and later and the one-argument form below
     * that; legacy mode keeps the pre-N block spacing.
     */
    public static Spanned toSpanned(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * cancelAll removes only the notifications posted by this app's package.
     */
    public static void cancelNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Builds a Ringtone from an android.resource URI pointing at res/raw/notification and plays it
     * once; any failure is printed and ignored.
     */
    private void playNotificationSound() {
        try {
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String string) {
        try {
            // Field order in the payload is message#title#link#icon#banner, so "a#b#c#d#e" gives
            // message "a", title "b", link "c", icon URL "d" and banner URL "e". With fewer than
            // five fields an index lookup throws, and the catch below swallows it.
            String[] output = string.split("#");

            String myTitle=output[1];
            String myMessage=output[0];
            String appURL=output[2];
            String iconURL=output[3];
            String bannerURL=output[4];

            Log.w("alex", "title  :  " + myTitle);
            Log.w("alex", "message  :  " + myMessage);
            Log.w("alex", "appURL  :  " + appURL);
            Log.w("alex", "iconURL  :  " + iconURL);
            Log.w("alex", "bannerURL  :  " + bannerURL);

            // Tapping the notification fires ACTION_VIEW on the link, so whichever app handles
            // that URI opens; the raw message rides along as the "message" extra.
            Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
            resultIntent.putExtra("message", myMessage);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
            // FLAG_CANCEL_CURRENT with request code 0 drops any earlier pending intent, so only
            // the newest link and extra are delivered.
            final PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/raw/notification");

            // Both images are fetched synchronously over the network before the notification is
            // built; a download error skips the notification entirely.
            InputStream iconStream = new URL(iconURL).openConnection().getInputStream();
            final Bitmap icon = BitmapFactory.decodeStream(iconStream);
            iconStream.close();
            InputStream bannerStream = new URL(bannerURL).openConnection().getInputStream();
            final Bitmap banner = BitmapFactory.decodeStream(bannerStream);
            bannerStream.close();

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(banner);
            bigPictureStyle.setBigContentTitle(myTitle);
            // The summary shows the message with its HTML rendered to plain text, while the
            // content text below gets the raw string.
            bigPictureStyle.setSummaryText(toSpanned(myMessage).toString());

            Notification notification = mBuilder.setSmallIcon(AppResources.DrawableResources.notification_icon)
                    .setAutoCancel(true)
                    .setContentTitle(myTitle)
                    .setSound(alarmSound)
                    .setStyle(bigPictureStyle)
                    .setLargeIcon(icon)
                    .setContentText(myMessage)
                    .setContentIntent(resultPendingIntent)
                    .build();

            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 101 means each new message replaces the previous notification instead
            // of stacking.
            mNotificationManager.notify(101, notification);
            playNotificationSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; a missing "message" key passes null, which fails at split
        // and is caught.
        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            Log.w("akp1", "" + data.get("message"));

            Log.w("akp1", "MessagingService :" + data.get("message"));
            showNotification(data.get("message"));
        }
    }
}
