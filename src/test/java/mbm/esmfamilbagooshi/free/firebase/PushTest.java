/*
 * Feeds a data message to MyFirebaseMessagingService through handleIntent, as FCM would, and
 * inspects what lands in the NotificationManager. push builds the RECEIVE intent with the extras
 * the service reads, and shownAndTapped checks the posted notification's title, icon, channel and
 * PendingIntent flags before returning the intent a tap would fire. Firebase is initialised before
 * each test and deleted after it, so each test starts with exactly one default FirebaseApp.
 */
package mbm.esmfamilbagooshi.free.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.TestApp;
import mbm.esmfamilbagooshi.free.views.SplashActivity;

/** A data message handed to the service the way FCM hands it (handleIntent with RECEIVE). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    // FCM delivers only to an app with Firebase configured (on a device: google-services values).
    @Before
    public void configureFirebase() {
        // Minimal options with an application id, API key and project id are what initializeApp is
        // given here.
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build());
    }

    @After
    public void dropFirebase() {
        // Deleting the default app lets the next test's initializeApp succeed; initialising it
        // twice under the default name throws.
        FirebaseApp.getInstance().delete();
    }

    private void push(String idVideo, String link, String image, String idNotification) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("idVideo", idVideo).putExtra("link", link).putExtra("image", image)
                .putExtra("title", "title " + idNotification).putExtra("body", "body")
                .putExtra("idNotification", idNotification);
        // A newly created service handles each message, so no service state carries from one push
        // to the next.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(message);
    }

    /** The notification posted under id, with what the target platform needs to show and open it. */
    private Intent shownAndTapped(int id) {
        // The notification id is the message's idNotification, and the title was built as "title "
        // plus that same id, which ties the two together.
        Notification n = shadowOf(manager).getNotification(id);
        assertEquals("title " + id, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.mipmap.ic_icon, n.getSmallIcon().getResId());
        // From API 26 a notification whose channel does not exist is dropped, so both the channel
        // id and the registered channel are required.
        assertTrue("API 26+: no channel, not shown",
                n.getChannelId() != null && manager.getNotificationChannel(n.getChannelId()) != null);
        // From API 31 a PendingIntent must carry FLAG_IMMUTABLE or FLAG_MUTABLE; either one
        // passes.
        int flags = shadowOf(n.contentIntent).getFlags();
        assertTrue("API 31+: mutability flag required",
                (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void eachKindPostsItsNotificationAndTapOpensItsTarget() {
        // A video id: the tap opens the splash carrying it as video_id.
        push("42", "", "", "1");
        Intent video = shownAndTapped(1);
        assertEquals(SplashActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("42", video.getStringExtra("video_id"));

        // A link and an image served by the test server: the tap views the link and the
        // notification holds the downloaded image as its picture.
        push("", "http://example.org/news", TestApp.server.url() + "/ad.png", "2");
        Intent link = shownAndTapped(2);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.org/news", link.getDataString());
        assertNotNull(shadowOf(manager).getNotification(2).extras.get(Notification.EXTRA_PICTURE));

        // Neither a video id nor a link: the tap falls back to the splash.
        push("", "", "", "3");
        Intent splash = shownAndTapped(3);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void messageWithoutIdNotificationPostsNothing() {
        // With a null idNotification no notification is posted at all.
        push("", "", "", null);
        assertEquals(0, shadowOf(manager).size());
    }
}
