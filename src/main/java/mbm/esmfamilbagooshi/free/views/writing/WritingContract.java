/*
 * Pairs the writing screen with its presenter: View is what the presenter calls back on the
 * activity, and Presenter is what the activity calls from onCreate, its listeners and teardown.
 */
package mbm.esmfamilbagooshi.free.views.writing;

import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

public interface WritingContract {
    interface View {
        void onStoping();

        JsonObject getUserWriting();

        void onCopy(String key, EditText userInput, android.view.View copy_icon);

        void onHelp(String key, EditText userInput, android.view.View help_icon, String value);

        void showMessage(String message);
    }
    interface Presenter {

        void startTimer(Button button);

        void stopOffline();

        /**
         * key is the JSON field key that getUserWriting also uses.
         */
        void getHelpName(String key, String label, EditText userInput, android.view.View help_icon);

        void getHelpCopy(String key, String label, EditText userInput, android.view.View copy_icon);

        void manageStop();

        void stop();

        void getStatus();

        void onDestroy();

    }
}
