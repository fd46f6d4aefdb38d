/*
 * Keeps one record per on-screen letter key, with a status letter for each key, and forwards taps
 * and status changes to a single listener. Keys are registered with addKeyboardLetterItem. The
 * listener must be set before any tap, hint or status update reaches it. setKeyboardItemStatus
 * notifies only when a key's status really changes, and selectHelpKeys replays a word as a timed
 * series of letter selections.
 */
package mbm.esmfamilbagooshi.free.components;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;

public class AppKeyboardController {

    private List<KeyboardItem> keyboardItemList = new ArrayList<>();

    public void setKeyboardListener(AppKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    private AppKeyboardListener keyboardListener;

    /**
     * Each letter is posted with a growing delay, because timer is increased before it is used:
     * for a three-letter word the selections fire at 800, 1600 and 2400 ms. letterIndex is copied
     * into a final local because the lambda runs later.
     */
    public void selectHelpKeys(String letters) {

        long timer = 0;
        for (int i = 0; i < letters.length(); i++) {
            final int letterIndex = i;
            new Handler().postDelayed(() -> {
                keyboardListener.onLetterSelected(String.valueOf(letters.charAt(letterIndex)));
            }, timer += 800);
        }
    }

    /**
     * Statuses only move up a fixed precedence: T replaces anything, E replaces everything except
     * T, and F replaces only N. For example, a key at E stays E when F arrives but becomes T when
     * T arrives. Any other status string changes nothing. Only the first key whose letter matches
     * is touched.
     */
    public void setKeyboardItemStatus(String letter, String status) {

        for (KeyboardItem item : keyboardItemList) {

            if (item.getLetter().equals(letter)) {

                String oldStatus = item.getStatus();
                if (status.equals("T")) {
                    item.setStatus("T");
                } else if (status.equals("E")) {

                    if (!item.getStatus().equals("T")) {
                        item.setStatus("E");
                    }
                } else if (status.equals("F")) {

                    if (!item.getStatus().equals("T") && !item.getStatus().equals("E")) {
                        item.setStatus("F");
                    }
                }

                // The listener hears about a key only when its status changed, so repeated reports
                // of the same status do not redraw it.
                if (!oldStatus.equals(item.getStatus()))
                    keyboardListener.updateKeyboardItem(item.status, item.cardView);

                break;
            }
        }
    }

    public void addKeyboardLetterItem(String letter, View view) {
        KeyboardItem keyboardItem = new KeyboardItem();
        keyboardItem.setLetter(letter);
        keyboardItem.setCardView((CardView) view);
        // The view must be a CardView whose first child is a TextView; otherwise these casts throw
        // ClassCastException.
        keyboardItem.setTextView((TextView) keyboardItem.getCardView().getChildAt(0));
        // Every key starts at N, the lowest rank in the precedence used by setKeyboardItemStatus.
        keyboardItem.setStatus("N");
        keyboardItemList.add(keyboardItem);

        keyboardItem.getCardView().setOnClickListener(view1 -> {
            // Taps are ignored while AppStorage reports first usage.
            if (!AppStorage.getInstance().isFirstUsage())
                keyboardListener.onLetterSelected(letter);
        });

        AppRipple.setViewRipple(view);
    }

    class KeyboardItem {
        private String letter;
        private TextView textView;
        private CardView cardView;
        private String status;

        public KeyboardItem() {
        }


        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public CardView getCardView() {
            return cardView;
        }

        public void setCardView(CardView cardView) {
            this.cardView = cardView;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public interface AppKeyboardListener {
        void onLetterSelected(String letter);

        void updateKeyboardItem(String status, CardView cardView);
    }
}
