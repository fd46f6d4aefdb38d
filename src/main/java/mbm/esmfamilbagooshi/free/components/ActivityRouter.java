/*
 * Wraps an Activity to start other activities, optionally with shared-element transitions, and
 * optionally closes the source afterward. Instances come only from from(), one per source
 * activity. to() leaves the source on the back stack, off() also finishes it a second later, and
 * offAll() replaces the whole task.
 */
package mbm.esmfamilbagooshi.free.components;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Handler;
import android.util.Pair;

public class ActivityRouter {

   Activity activity;

   private ActivityRouter(Activity activity) {
      this.activity = activity;
   }

   public static ActivityRouter from(Activity activity) {
      return new ActivityRouter(activity);
   }

   public void to(Class activityName) {
      Intent intent = new Intent(activity, activityName);
      activity.startActivity(intent);
   }

   public void off(Class activityName) {
      Intent intent = new Intent(activity, activityName);
      activity.startActivity(intent);
      finish();
   }

   /**
    * An empty varargs call falls back to the plain overload, so no ActivityOptions bundle is
    * built.
    */
   public void to(Class activityName, Pair... pairs) {
      if (pairs.length == 0) {
         to(activityName);
         return;
      }

      ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, pairs);

      Intent intent = new Intent(activity, activityName);
      activity.startActivity(intent, activityOptions.toBundle());
   }

   public void off(Class activityName, Pair... pairs) {
      if (pairs.length == 0) {
         off(activityName);
         return;
      }

      ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, pairs);

      Intent intent = new Intent(activity, activityName);
      activity.startActivity(intent, activityOptions.toBundle());
      finish();
   }

   public void offAll(Class activityName) {
      Intent intent = new Intent(activity, activityName);
      // CLEAR_TASK together with NEW_TASK removes every activity already in the task, including
      // this one, so no finish() call follows.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(intent);
   }

   /**
    * The finish is posted with a 1000 ms delay, so the source activity stays alive for about a
    * second after the new one has been started.
    */
   private void finish() {
      new Handler().postDelayed(() -> activity.finish(), 1000);
   }
}
