/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived makes sure
 * the notification channel exists, then picks one of three builders from the payload. A non-blank
 * idVideo opens the splash screen with that id; otherwise a non-blank link opens it in a viewer;
 * otherwise the splash screen opens plainly. Each builder reads title, body, image and
 * idNotification from the data map, optionally downloads the image synchronously, and posts under
 * the idNotification number. Any exception along the way ends handling silently, so a malformed
 * payload yields no notification.
 */
package mbm.esmfamilbagooshi.free.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.views.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {

            // A channel is required from Android 8 on. Re-creating an existing channel id does not
            // reset the user's settings for it, so running this per message only guarantees the
            // channel exists before notify.
            NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                    CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.app_name)).build());
            // The order decides precedence: when idVideo and link are both non-blank, only the
            // video notification is built. Map.get returns null for an absent key, so idVideo and
            // link must be present even when empty; otherwise toString throws and the catch drops
            // the message.
            if (!remoteMessage.getData().get("idVideo").toString().trim().equals("")) {
                showNotif(remoteMessage);
            } else if (!remoteMessage.getData().get("link").toString().trim().equals("")) {
                showNotifLink(remoteMessage);
            } else {
                showNotifDefoult(remoteMessage);
            }

        } catch (Exception error) {

        }
    }

    /**
     * Blocks on a network download and decode, which works here because Firebase calls
     * onMessageReceived off the main thread. Returns null on an IOException, and BitmapFactory
     * also yields null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private void showNotif(RemoteMessage remoteMessage) {

        try {
            Bitmap imageFile = null;
            // The image is fetched before anything else, so a slow server delays the whole
            // notification.
            if (!remoteMessage.getData().get("image").toString().trim().equals(""))
                imageFile = getBitmapFromURL(remoteMessage.getData().get("image").toString());


            String strVideoId = remoteMessage.getData().get("idVideo").toString();

            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("video_id", strVideoId);

            // idNotification must parse as an int. Posting again with the same number replaces the
            // earlier notification instead of adding one.
            int notification_id = Integer.parseInt(remoteMessage.getData().get("idNotification").toString());
            // Intent matching ignores extras, so each video notification takes its own id as the
            // request code; with a shared code a newer one would replace the extras of one still shown.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title").toString());
            notificationBuilder.setContentText(remoteMessage.getData().get("body").toString());
            if (!remoteMessage.getData().get("image").toString().trim().equals(""))
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageFile)).build();
            // Auto-cancel dismisses the notification once the user taps it.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.mipmap.ic_icon);
            notificationBuilder.setContentIntent(pendingIntent);
            // From Android 8 on, sound and vibration come from the channel's settings, so these
            // defaults only affect older versions.
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(notification_id, notificationBuilder.build());
        } catch (Exception error) {

        }
    }

    private void showNotifLink(RemoteMessage remoteMessage) {
        try {
            Bitmap imageFile = null;
            if (!remoteMessage.getData().get("image").toString().trim().equals(""))
                imageFile = getBitmapFromURL(remoteMessage.getData().get("image").toString());


            String strLink = remoteMessage.getData().get("link").toString();

            // The system chooses the handler for the link's scheme, and Uri.parse accepts any
            // string without validating it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(strLink));


            // Request code 0 is shared, but the link URI takes part in PendingIntent matching, so
            // notifications with different links keep their own targets. FLAG_IMMUTABLE is
            // required to state mutability on Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title").toString());
            notificationBuilder.setContentText(remoteMessage.getData().get("body").toString());
            if (!remoteMessage.getData().get("image").toString().trim().equals(""))
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageFile)).build();
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.mipmap.ic_icon);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            int notification_id = Integer.parseInt(remoteMessage.getData().get("idNotification").toString());

            notificationManager.notify(notification_id, notificationBuilder.build());
        } catch (Exception error) {

        }
    }


    private void showNotifDefoult(RemoteMessage remoteMessage) {
        try {

            Bitmap imageFile = null;
            if (!remoteMessage.getData().get("image").toString().trim().equals(""))
                imageFile = getBitmapFromURL(remoteMessage.getData().get("image").toString());

            // CLEAR_TOP finishes any activities above an existing SplashActivity in its task.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // These intents carry no extras, so sharing request code 0 among default notifications
            // loses nothing.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title").toString());
            notificationBuilder.setContentText(remoteMessage.getData().get("body").toString());
            if (!remoteMessage.getData().get("image").toString().trim().equals(""))
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageFile)).build();
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSmallIcon(R.mipmap.ic_icon);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            int notification_id = Integer.parseInt(remoteMessage.getData().get("idNotification").toString());

            notificationManager.notify(notification_id, notificationBuilder.build());


        } catch (Exception e) {

        }
    }
}
