/*
 * Runs one Wordle-style round on screen. A static launcher stores the round model and a solo/group
 * flag, then the activity builds a grid of letter cells, replays any earlier tries, and lets the
 * player type on a letter keyboard and submit a full row to the presenter. Presenter callbacks
 * hand back an updated model; onCheckResult colours the newest row and the keys, then after the
 * reveal delay either reopens input or sends the player to the result screen through winUser or
 * loseUser. The canWrite flag is the shared gate: it is cleared on submit and set again by the
 * replay, by errors or by a running status. On first usage a scripted tutorial feeds made-up tries
 * through the same onCheckResult path, stepping the model status through help1, help2, help3 and
 * finished.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle_game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.ActivityRouter;
import mbm.esmfamilbagooshi.free.components.AppKeyboardController;
import mbm.esmfamilbagooshi.free.components.animation.AppAnimation;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppHelpDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.utils.TimerController;
import mbm.esmfamilbagooshi.free.views.wordle.result.WordleResultActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;

/**
 * Most presenter callbacks replace or mutate the static WORDLE_MODEL before redrawing, so the
 * model the launcher stored is the one the screen keeps reading.
 */
public class WordleGameActivity extends AppCompatActivity implements WordleGamePresenter.View {

    private final static String TAG = "LoginActivity";

    private static final String OPEN_FROM_FIRST_LOGIN = "fromFirstLogin";
    private WordleGamePresenter presenter;

    private LinearLayoutCompat wordleRoot;

    /**
     * One list of cells per grid row, top to bottom; the row at index tries.size() is the one
     * being typed, so the number of recorded tries doubles as the row cursor.
     */
    private final List<List<TextView>> allTextViewList = new ArrayList<>();
    /**
     * Gate for submitting and, outside first usage, for typing; false until the replay of earlier
     * tries finishes, cleared on each submit so a second tap cannot send the same word twice, and
     * set again by showMessage, onNotInWordList, the replay or a running status.
     */
    private boolean canWrite = false;

    /**
     * Static so the launcher methods can set it before the activity exists: true for
     * openGroupGame, false for openGame and openHelpGame. It picks the tries list, the award text,
     * the profile visibility and the result screen.
     */
    public static boolean isReal = false;

    /**
     * Shared by initKeyboard, checkResult and the tutorial; it must hold the key cards before
     * checkResultOfLetters replays tries, because replaying reports each letter's status to it.
     */
    private AppKeyboardController keyboardController = new AppKeyboardController();

    private LottieAnimationView lottieAnimationView;
    private CardView cardViewMessage;

    private Dialog dialogLoading;
    private TimerController timerController;
    /**
     * Round model handed over by openGame, openGroupGame or openHelpGame through this static field
     * rather than Intent extras, so it lives only as long as the process, which is why onCreate
     * checks it for null.
     */
    private static WordleModel WORDLE_MODEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordle_game);
        // The game went with the killed process: the wordle start reopens it while it runs.
        if (WORDLE_MODEL == null) {
            ActivityRouter.from(this).offAll(WordleSplashActivity.class);
            finish();
            return;
        }


        // Order matters: the presenter must exist before any callback, the key cards and grid rows
        // must exist before checkResultOfLetters replays tries into them, and initView assigns the
        // message card and animation view that the delayed replay callbacks later use.
        initPresenter();
        initKeyboard();
        initWordle();
        checkResultOfLetters();
        initView();
        initCreator();

        initStartAnimations();


        // The tutorial starts only on first usage, after the grid and keyboard are ready.
        initHelp();

    }

    /**
     * First tutorial step: 3200 ms after opening it shows the first help dialog; on confirm it
     * marks the model help1, highlights the keys of the first scripted word and, 5000 ms later,
     * appends a made-up try (four F statuses, last letter T) and feeds it to onCheckResult as if
     * the presenter had answered.
     */
    private void initHelp() {
        if (!AppStorage.getInstance().isFirstUsage()) {
            return;
        }

        new Handler().postDelayed(() -> {
            AppHelpDialog.with(this).showHelpGameWordle0(view -> {
                // help1 tells checkResultOfLetters to run the second tutorial step instead of
                // enabling input; onCheckResult's own status switch has no branch for it.
                WORDLE_MODEL.setStatus("help1");

                keyboardController.selectHelpKeys("اهواز");
                new Handler().postDelayed(() -> {

                    WordleModel.Try try1 = new WordleModel.Try();
                    List<WordleModel.Status> statusList = new ArrayList<>();

                    WordleModel.Status status1 = new WordleModel.Status();
                    status1.setStatus("F");
                    status1.setLetter("ا");

                    WordleModel.Status status2 = new WordleModel.Status();
                    status2.setStatus("F");
                    status2.setLetter("ه");

                    WordleModel.Status status3 = new WordleModel.Status();
                    status3.setStatus("F");
                    status3.setLetter("و");

                    WordleModel.Status status4 = new WordleModel.Status();
                    status4.setStatus("F");
                    status4.setLetter("ا");

                    WordleModel.Status status5 = new WordleModel.Status();
                    status5.setStatus("T");
                    status5.setLetter("ز");

                    statusList.add(status1);
                    statusList.add(status2);
                    statusList.add(status3);
                    statusList.add(status4);
                    statusList.add(status5);

                    try1.setStatus(statusList);
                    // Added through getTries, which in a solo round is the model's own list, so
                    // the next grid row becomes current.
                    getTries().add(try1);

                    onCheckResult(WORDLE_MODEL);
                }, 5000);
            });
        }, 3200);

    }

    /**
     * Entrance animations play only for a fresh round; a resumed round with tries shows its views
     * at once. The offsets step by 300 from 1200 to 2400 so timer, profile, gem, title and
     * keyboard appear in turn.
     */
    private void initStartAnimations() {
        if (!getTries().isEmpty()) {
            return;
        }
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(findViewById(R.id.textViewTimer), 500, 1200).start();
        AppAnimation.startShowUserInfoAnimation(findViewById(R.id.layoutProfile), findViewById(R.id.textViewUsername), findViewById(R.id.textViewLevel), 1500);
        AppAnimation.startShowGemAnimation(findViewById(R.id.layoutCreatorGem), 1800);
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(findViewById(R.id.cardViewTitle), 500, 2100).start();
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowBottomToTopWithFadeAnimator(findViewById(R.id.linearKeyboardParent), 500, 2400).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        timerController.stopTimer();
    }

    /**
     * Called from onStart and paired with stopTimer in onStop, so the countdown runs only while
     * the screen is visible and a new TimerController replaces the old one on every return.
     */
    private void initTimer() {
        TextView textViewTimer = findViewById(R.id.textViewTimer);
        // Remaining time comes from the model's start time, not from a stored counter, so a
        // rebuilt timer still shows the true remainder. Example: time 5 minutes, started 70 s ago,
        // gives 300 - 70 = 230 seconds; each millis value is truncated to whole seconds before
        // subtracting.
        int diff = (int) (System.currentTimeMillis() / 1000 - WORDLE_MODEL.getStartTime() / 1000);
        int limitSeconds = WORDLE_MODEL.getTime() * 60 - diff;
        // When the countdown ends it stops the timer and reports the round id to
        // presenter.timeEnded.
        timerController = new TimerController(textViewTimer, limitSeconds, () -> {
            timerController.stopTimer();
            presenter.timeEnded(WORDLE_MODEL.getId());
        });
        timerController.startTimer();
    }

    private void initCreator() {
        WordleModel.Creator creator = WORDLE_MODEL.getCreator();
        TextView textViewUsername = findViewById(R.id.textViewUsername);
        TextView textViewGem = findViewById(R.id.textViewGem);
        TextView textViewLevel = findViewById(R.id.textViewLevel);
        textViewUsername.setText(creator.getUsername());
        // Group rounds show the model's award text, other rounds the numeric coin award converted
        // to a string.
        textViewGem.setText(isReal ? WORDLE_MODEL.getAward() : String.valueOf(WORDLE_MODEL.getAwardCoins()));
        textViewLevel.setText(getString(R.string.level) + creator.getLevel());

        // The creator's profile image is a drawable resource name resolved at run time;
        // getIdentifier returns 0 when no drawable has that name.
        int drawableId = getResources().getIdentifier(creator.getProfileImage(),
                "drawable", getPackageName());

        ImageView imageViewProfile = findViewById(R.id.imageViewProfile);
        imageViewProfile.setImageDrawable(AppCompatResources.getDrawable(this,
                drawableId));
    }

    /**
     * Replays every recorded try into its grid row, updating key colours too, but animates only
     * the newest row; earlier rows are painted at once. After length * 800 - 500 ms (3500 ms for
     * five letters) it either opens input or, if the status is help1, runs the rest of the
     * tutorial. With no tries input opens immediately.
     */
    private void checkResultOfLetters() {
        if (getTries().size() > 0) {
            for (int i = 0; i < getTries().size(); i++) {
                // i is both the try index and the row index, so try 0 lands in the top row.
                checkResult(allTextViewList.get(i), i, i == getTries().size() - 1);
            }

            new Handler().postDelayed(() -> {
                // Second tutorial step: the dialog callback injects the second scripted try after
                // 5000 ms and, 10000 ms after the click, moves to help3 and the third dialog.
                // Replays in help2 or help3 status fall to the else branch, so input opens between
                // steps.
                if (WORDLE_MODEL.getStatus().equals("help1")) {
                    WORDLE_MODEL.setStatus("help2");
                    AppHelpDialog.with(this).showHelpGameWordle1(view -> {
                        keyboardController.selectHelpKeys("شیراز");
                        new Handler().postDelayed(() -> {

                            WordleModel.Try try2 = new WordleModel.Try();
                            List<WordleModel.Status> statusList = new ArrayList<>();

                            WordleModel.Status status1 = new WordleModel.Status();
                            status1.setStatus("F");
                            status1.setLetter("ش");

                            WordleModel.Status status2 = new WordleModel.Status();
                            // E marks the one letter present elsewhere, so this try shows all
                            // three result colours.
                            status2.setStatus("E");
                            status2.setLetter("ی");

                            WordleModel.Status status3 = new WordleModel.Status();
                            status3.setStatus("T");
                            status3.setLetter("ر");

                            WordleModel.Status status4 = new WordleModel.Status();
                            status4.setStatus("F");
                            status4.setLetter("ا");

                            WordleModel.Status status5 = new WordleModel.Status();
                            status5.setStatus("T");
                            status5.setLetter("ز");

                            statusList.add(status1);
                            statusList.add(status2);
                            statusList.add(status3);
                            statusList.add(status4);
                            statusList.add(status5);
                            try2.setStatus(statusList);
                            getTries().add(try2);
                            onCheckResult(WORDLE_MODEL);

                        }, 5000);
                        new Handler().postDelayed(() -> {

                            WORDLE_MODEL.setStatus("help3");

                            AppHelpDialog.with(this).showHelpGameWordle2(dialogView -> {

                                keyboardController.selectHelpKeys("تبریز");

                                new Handler().postDelayed(() -> {

                                    // The third scripted try is all T, so every cell and key takes
                                    // the correct-letter look before the finish below.
                                    WordleModel.Try try3 = new WordleModel.Try();
                                    List<WordleModel.Status> statusList = new ArrayList<>();

                                    WordleModel.Status status1 = new WordleModel.Status();
                                    status1.setStatus("T");
                                    status1.setLetter("ت");

                                    WordleModel.Status status2 = new WordleModel.Status();
                                    status2.setStatus("T");
                                    status2.setLetter("ب");

                                    WordleModel.Status status3 = new WordleModel.Status();
                                    status3.setStatus("T");
                                    status3.setLetter("ر");

                                    WordleModel.Status status4 = new WordleModel.Status();
                                    status4.setStatus("T");
                                    status4.setLetter("ی");

                                    WordleModel.Status status5 = new WordleModel.Status();
                                    status5.setStatus("T");
                                    status5.setLetter("ز");

                                    statusList.add(status1);
                                    statusList.add(status2);
                                    statusList.add(status3);
                                    statusList.add(status4);
                                    statusList.add(status5);
                                    try3.setStatus(statusList);
                                    getTries().add(try3);
                                    onCheckResult(WORDLE_MODEL);

                                }, 5000);
                                // 10000 ms after the third dialog's click the round is marked
                                // finished and winUser opens the result screen.
                                new Handler().postDelayed(() -> {

                                    WORDLE_MODEL.setStatus("finished");
                                    winUser();

                                }, 10000);

                            });

                        }, 10000);

                    });
                } else {
                    // Not in the tutorial: the reveal is over, so typing and submitting are
                    // allowed again.
                    canWrite = true;
                }
            }, WORDLE_MODEL.getLength() * 800 - 500);
        } else {
            canWrite = true;
        }
    }

    /**
     * Letters are accepted while canWrite is true or during first usage, so the tutorial can type
     * even while input is closed.
     */
    private void initKeyboard() {
        keyboardController.setKeyboardListener(new AppKeyboardController.AppKeyboardListener() {
            @Override
            public void onLetterSelected(String letter) {
                if (canWrite || AppStorage.getInstance().isFirstUsage()) {
                    addLetter(letter);
                }
            }

            @Override
            public void updateKeyboardItem(String state, CardView cardView) {
                // Key colours change only once the row reveal is over: length * 300 + length * 500
                // - 500 is 3500 ms for five letters, the same span checkResultOfLetters waits.
                new Handler().postDelayed(() -> {
                    // Same status codes as showResult: T, E, anything else.
                    if (state.equals("T")) {
                        cardView.setCardBackgroundColor(Color.parseColor("#4CAF50"));
                    } else if (state.equals("E")) {
                        cardView.setCardBackgroundColor(Color.parseColor("#EAD737"));
                    } else {
                        cardView.setCardBackgroundColor(Color.parseColor("#5C5C5C"));
                    }

                }, (WORDLE_MODEL.getLength() * 300) + (WORDLE_MODEL.getLength() * 500) - 500);


            }
        });
        // Each letter is paired with its card in the layout; checkResult later addresses keys by
        // letter text, so these strings must match the letters in the model's statuses.
        keyboardController.addKeyboardLetterItem("ض", findViewById(R.id.cardZad));
        keyboardController.addKeyboardLetterItem("ص", findViewById(R.id.cardSad));
        keyboardController.addKeyboardLetterItem("ث", findViewById(R.id.cardSe));
        keyboardController.addKeyboardLetterItem("ق", findViewById(R.id.cardGhaf));
        keyboardController.addKeyboardLetterItem("ف", findViewById(R.id.cardFe));
        keyboardController.addKeyboardLetterItem("غ", findViewById(R.id.cardGheyn));
        keyboardController.addKeyboardLetterItem("ع", findViewById(R.id.cardEyn));
        keyboardController.addKeyboardLetterItem("ه", findViewById(R.id.cardHe2));
        keyboardController.addKeyboardLetterItem("خ", findViewById(R.id.cardKhe));
        keyboardController.addKeyboardLetterItem("ح", findViewById(R.id.cardHe));
        keyboardController.addKeyboardLetterItem("ج", findViewById(R.id.cardJim));
        keyboardController.addKeyboardLetterItem("ش", findViewById(R.id.cardShin));
        keyboardController.addKeyboardLetterItem("س", findViewById(R.id.cardSin));
        keyboardController.addKeyboardLetterItem("ی", findViewById(R.id.cardYe));
        keyboardController.addKeyboardLetterItem("ب", findViewById(R.id.cardBe));
        keyboardController.addKeyboardLetterItem("ل", findViewById(R.id.cardLam));
        keyboardController.addKeyboardLetterItem("ا", findViewById(R.id.cardAlef));
        keyboardController.addKeyboardLetterItem("ت", findViewById(R.id.cardTe));
        keyboardController.addKeyboardLetterItem("ن", findViewById(R.id.cardNon));
        keyboardController.addKeyboardLetterItem("م", findViewById(R.id.cardMim));
        keyboardController.addKeyboardLetterItem("ک", findViewById(R.id.cardKaf));
        keyboardController.addKeyboardLetterItem("گ", findViewById(R.id.cardGaf));
        keyboardController.addKeyboardLetterItem("ظ", findViewById(R.id.cardZa));
        keyboardController.addKeyboardLetterItem("ط", findViewById(R.id.cardTa));
        keyboardController.addKeyboardLetterItem("ز", findViewById(R.id.cardZe));
        keyboardController.addKeyboardLetterItem("ژ", findViewById(R.id.cardZhe));
        keyboardController.addKeyboardLetterItem("ر", findViewById(R.id.cardRe));
        keyboardController.addKeyboardLetterItem("ذ", findViewById(R.id.cardZal));
        keyboardController.addKeyboardLetterItem("د", findViewById(R.id.cardDal));
        keyboardController.addKeyboardLetterItem("پ", findViewById(R.id.cardPe));
        keyboardController.addKeyboardLetterItem("و", findViewById(R.id.cardVav));
        keyboardController.addKeyboardLetterItem("چ", findViewById(R.id.cardChe));
    }

    /**
     * Builds length + 1 rows of length cells each (6 rows of 5 for a five-letter word), laid out
     * right to left so the first letter sits at the right edge.
     */
    private void initWordle() {
        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText(WORDLE_MODEL.getTitle());

        int length = WORDLE_MODEL.getLength();
        boolean showStartAnimation = getTries().isEmpty();
        wordleRoot = findViewById(R.id.linearLayoutWordleParent);


        for (int i = 0; i <= length; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            wordleRoot.addView(linearLayout);

            List<TextView> textViewList = new ArrayList<>();

            int count = 0;
            for (int j = 0; j < length; j++) {
                TextView textView = getTextView("");
                linearLayout.addView(textView);
                textViewList.add(textView);

                if (showStartAnimation) {
                    // count grows by i * 100 per cell, so cell j of row i gets (j + 1) * i * 100:
                    // row 0 appears at once and row 2's third cell waits 600 ms, giving a sweep
                    // down and across.
                    count += i * 100;
                    mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(textView, 100, count).start();
                }
            }
            allTextViewList.add(textViewList);
        }
    }

    /**
     * Hides the win animation and the message card until needed, hooks backspace to removeLetter
     * and the accept button to checkLetters; group games hide the creator profile block.
     */
    private void initView() {
        lottieAnimationView = findViewById(R.id.animationView);
        lottieAnimationView.setVisibility(View.GONE);


        cardViewMessage = findViewById(R.id.cardViewMessage);
        cardViewMessage.setVisibility(View.GONE);


        CardView backspace = findViewById(R.id.cardBackspace);
        TextView textView = (TextView) backspace.getChildAt(0);
        textView.setText("\uffe9");
        backspace.setOnClickListener(view -> removeLetter());
        AppRipple.setViewRipple(backspace);

        AppCompatButton appCompatButtonAccept = findViewById(R.id.buttonAccept);
        appCompatButtonAccept.setOnClickListener(view -> checkLetters());

        if (isReal) {
            View view = findViewById(R.id.layoutProfileParent);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shared handler so hideMessage can be posted from showInAppMessage; the runnable slides the
     * card down and hides it.
     */
    Handler handler = new Handler();
    Runnable hideMessage = new Runnable() {
        @Override
        public void run() {
            Animation animationDown = AnimationUtils.loadAnimation(WordleGameActivity.this, R.anim.slide_down);
            cardViewMessage.startAnimation(animationDown);
            cardViewMessage.setVisibility(View.GONE);
        }
    };

    /**
     * Shows a short message card and hides it 2000 ms later; a call while the card is visible is
     * dropped, so messages do not stack.
     */
    private void showInAppMessage(String message) {
        if (cardViewMessage.getVisibility() == View.VISIBLE) {
            return;
        }
        TextView textView = (TextView) cardViewMessage.getChildAt(0);
        textView.setText(message);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        cardViewMessage.startAnimation(animation);

        cardViewMessage.setVisibility(View.VISIBLE);

        handler.postDelayed(hideMessage, 2000);
    }

    /**
     * Joins the current row's cells in list order, which is typing order. Any empty cell stops the
     * scan, shakes the row and shows a message; a full row is sent only while canWrite is true,
     * and canWrite is cleared first so it cannot be sent again while the check is pending.
     */
    private void checkLetters() {
        String word = "";
        boolean correct = true;
        for (TextView textView : getCurrentTextViewList()) {
            word += textView.getText().toString();
            if (textView.getText().toString().isEmpty()) {
                correct = false;
                break;
            }
        }

        if (!correct) {
            // The cells' parent is the row's LinearLayout, so shaking it moves the whole row.
            LinearLayout parent = (LinearLayout) getCurrentTextViewList().get(0).getParent();
            mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getFalseAnimator(parent, 80).start();
            showInAppMessage("باید حروف را کامل بنویسید");
            return;
        }
        if (canWrite) {
            canWrite = false;
            presenter.check(WORDLE_MODEL.getId(), word, isReal);
        }
    }

    /**
     * Paints one row from try number index, setting each key's status as it goes. With animation
     * each cell gets a flip whose offset grows by 500 (0, 500, 1000, ...) and is coloured in the
     * animator's end callback; otherwise it is coloured at once. The try needs at least as many
     * statuses as the row has cells.
     */
    private void checkResult(List<TextView> textViewList, int index, boolean showAnimation) {
        int count = 0;
        for (int j = 0; j < textViewList.size(); j++) {
            final WordleModel.Status status = getTries().get(index).getStatus().get(j);

            keyboardController.setKeyboardItemStatus(status.getLetter(), status.getStatus());

            if (showAnimation) {
                // finalJ copies j because the lambda needs an effectively final value.
                int finalJ = j;
                mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getCheckAnimator(textViewList.get(j), 300, count, () ->
                        showResult(status, textViewList.get(finalJ))).start();
                count += 500;
            } else {
                showResult(status, textViewList.get(j));
            }
        }
    }

    // "T": right letter in the right place, "E": letter elsewhere in the word, otherwise not in the word
    private void showResult(WordleModel.Status status, TextView textView) {
        if (status.getStatus().equals("T")) {
            textView.setBackground(getResources().getDrawable(R.drawable.wordle_item_true));
        } else if (status.getStatus().equals("E")) {
            textView.setBackground(getResources().getDrawable(R.drawable.wordle_item_yellow));
        } else {
            textView.setBackground(getResources().getDrawable(R.drawable.wordle_item_false));
        }
        textView.setText(status.getLetter());
        textView.setTextColor(getResources().getColor(R.color.sefid));
    }


    /**
     * Scans from the end of the current row and clears the last filled cell back to its idle look;
     * an empty row is left unchanged, and submitted rows are never scanned.
     */
    private void removeLetter() {
        List<TextView> textViewList = getCurrentTextViewList();
        for (int i = textViewList.size() - 1; i >= 0; i--) {
            if (!textViewList.get(i).getText().toString().isEmpty()) {
                textViewList.get(i).setBackground(getResources().getDrawable(R.drawable.wordle_item_idle));
                textViewList.get(i).setText("");
                break;
            }
        }
    }

    /**
     * Writes into the first empty cell of the current row; when the row is full getCurrentTextView
     * returns null and the letter is dropped.
     */
    private void addLetter(String letter) {
        TextView textView = getCurrentTextView();
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.wordleSelect));
            textView.setText(letter);
            textView.setBackground(getResources().getDrawable(R.drawable.wordle_item_select));

            mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getSelectAnimator(textView, 100).start();
        }

    }

    private TextView getCurrentTextView() {
        for (TextView textView : getCurrentTextViewList()) {
            if (textView.getText().toString().isEmpty()) {
                return textView;
            }
        }
        return null;
    }

    /**
     * The current row is the one right after the last recorded try; the index is valid only while
     * there are fewer tries than grid rows.
     */
    private List<TextView> getCurrentTextViewList() {
        return allTextViewList.get(getTries().size());
    }

    /**
     * Builds one empty 50 x 50 dp cell with 2 dp margins and centred text. Resources.getFont
     * exists from API 26, so older devices keep the default typeface.
     */
    private TextView getTextView(String text) {
        TextView textView = new TextView(this);
        int width = getSizeOnDP(50);
        int height = getSizeOnDP(50);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, height);
        int margin = getSizeOnDP(2);
        layoutParams.setMargins(margin, margin, margin, margin);

        textView.setLayoutParams(layoutParams);
        textView.setBackground(getResources().getDrawable(R.drawable.wordle_item_idle));
        textView.setText(text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setTypeface(getResources().getFont(R.font.ir_aban));
        }

        textView.setGravity(Gravity.CENTER);
        // setTextSize takes scaled pixels and here receives 8 dp already converted to pixels, e.g.
        // 24 on a density-3 screen, giving 24sp there.
        textView.setTextSize(getSizeOnDP(8));

        return textView;
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 50 dp at density 2.75 is 137.5,
     * giving 137.
     */
    private int getSizeOnDP(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPresenter() {
        presenter = new WordleGamePresenter();
        presenter.setView(this);
    }

    @Override
    public void showLoading() {
        // A new dialog is created on every call and kept in dialogLoading for hideLoading, so
        // hideLoading needs a prior showLoading.
        dialogLoading = AppDialog.with(this).getDialogLoading();
        dialogLoading.show();
    }

    @Override
    public void hideLoading() {
        dialogLoading.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // Error path from the presenter: after the alert input is reopened so the player can
        // submit again.
        AppDialog.with(WordleGameActivity.this).showAlertDialog(message);
        canWrite = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so its inflation interceptors apply to the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Solo launcher: stores the model and clears isReal before starting the activity, which reads
     * both in onCreate.
     */
    public static void openGame(Context context, WordleModel wordleModel) {
        isReal = false;
        WORDLE_MODEL = wordleModel;
        context.startActivity(new Intent(context, WordleGameActivity.class));
    }

    /**
     * Group launcher: same hand-over as openGame but with isReal set, switching the screen to
     * groupTries and the group result screen.
     */
    public static void openGroupGame(Context context, WordleModel wordleModel) {
        isReal = true;
        WORDLE_MODEL = wordleModel;
        context.startActivity(new Intent(context, WordleGameActivity.class));
    }

    /**
     * Tries shown in a group round; onCheckResult appends each group answer's tries here, while
     * the model is replaced on every answer.
     */
    List<WordleModel.Try> groupTries = new ArrayList<>();

    /**
     * Takes the presenter's model, redraws, then after the reveal delay acts on the status:
     * running reopens input after a second delay, finished goes to winUser or loseUser, available
     * goes to loseUser; other statuses, such as the tutorial's help states, do nothing here.
     */
    @Override
    public void onCheckResult(WordleModel wordleModel) {
        WORDLE_MODEL = wordleModel;


        boolean showResult = false;
        if (isReal) {
            // Appended, not swapped in, so the list grows by every try each group answer carries.
            getTries().addAll(wordleModel.getTries());
            // showResult is true when another player already won; the status switch then runs with
            // no delay instead of waiting for the reveal.
            if (wordleModel.getStatus().equals("finished") && wordleModel.getWinner() != null && !wordleModel.getWinner().equals("") && !wordleModel.getWinner().equals(AppStorage.getInstance().getUserModel().getId())) {
                showResult = true;
            }
        }


        checkResultOfLetters();
        new Handler().postDelayed(() -> {
            // Running: the outer delay has already waited length * 800 - 500 ms and canWrite is
            // set after the same span again, 7000 ms in total for five letters.
            if (WORDLE_MODEL.getStatus().equals("running")) {
                new Handler().postDelayed(() -> canWrite = true, WORDLE_MODEL.getLength() * 800 - 500);
            } else if (WORDLE_MODEL.getStatus().equals("finished")) {
                if (isReal) {
                    // In a group round only the player whose id equals winner wins; anyone else,
                    // including when winner is null, loses. Solo rounds that finish always go to
                    // winUser.
                    if (WORDLE_MODEL.getWinner() != null && WORDLE_MODEL.getWinner().equals(AppStorage.getInstance().getUserModel().getId())) {
                        winUser();
                    } else {
                        loseUser();
                    }
                } else {
                    winUser();
                }
            } else if (WORDLE_MODEL.getStatus().equals("available")) {
                loseUser();
            }
        }, showResult ? 0 : (WORDLE_MODEL.getLength() * 800 - 500));
    }


    /**
     * Single source for the tries list: group rounds use groupTries, solo and tutorial rounds the
     * model's own list, so adding through it writes into the model in solo mode.
     */
    private List<WordleModel.Try> getTries() {
        return isReal ? groupTries : WORDLE_MODEL.getTries();
    }

    /**
     * Same status switch as onCheckResult but without redrawing or the reveal delay, so the
     * outcome shows at once; running still waits length * 800 - 500 ms before reopening input.
     */
    @Override
    public void onEndGame(WordleModel wordleModel) {
        WORDLE_MODEL = wordleModel;

        if (wordleModel.getStatus().equals("running")) {
            new Handler().postDelayed(() -> canWrite = true, wordleModel.getLength() * 800 - 500);
        } else if (wordleModel.getStatus().equals("finished")) {
            if (isReal) {
                if (wordleModel.getWinner() != null && wordleModel.getWinner().equals(AppStorage.getInstance().getUserModel().getId())) {
                    winUser();
                } else {
                    loseUser();
                }
            } else {
                winUser();
            }
        } else if (wordleModel.getStatus().equals("available")) {
            loseUser();
        }
    }

    @Override
    public void onHelpUserLose() {
        WORDLE_MODEL.setStatus("available");
        onCheckResult(WORDLE_MODEL);
    }

    @Override
    public void onHelpUserWin() {
        WORDLE_MODEL.setStatus("finished");

        WordleModel.Try try1 = new WordleModel.Try();

        List<WordleModel.Status> statusList = new ArrayList<>();

        WordleModel.Status status1 = new WordleModel.Status();
        status1.setStatus("T");
        status1.setLetter("ا");

        WordleModel.Status status2 = new WordleModel.Status();
        status2.setStatus("T");
        status2.setLetter("ه");

        WordleModel.Status status3 = new WordleModel.Status();
        status3.setStatus("T");
        status3.setLetter("و");

        WordleModel.Status status4 = new WordleModel.Status();
        status4.setStatus("T");
        status4.setLetter("ا");

        WordleModel.Status status5 = new WordleModel.Status();
        status5.setStatus("T");
        status5.setLetter("ر");

        statusList.add(status1);
        statusList.add(status2);
        statusList.add(status3);
        statusList.add(status4);
        statusList.add(status5);

        try1.setStatus(statusList);
        getTries().add(try1);
        onCheckResult(WORDLE_MODEL);

    }

    @Override
    public void onCancel() {
        ActivityRouter.from(this).offAll(WordleSplashActivity.class);
    }

    @Override
    public void onNotInWordList(String errorMessage) {
        canWrite = true;
        showInAppMessage(errorMessage);
        LinearLayout parent = (LinearLayout) getCurrentTextViewList().get(0).getParent();
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getFalseAnimator(parent, 80).start();
    }

    /**
     * Plays the win animation and opens the result screen 1500 ms later; loseUser skips the
     * animation and waits 500 ms.
     */
    private void winUser() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.setAnimation(R.raw.animation);
        lottieAnimationView.playAnimation();
        new Handler().postDelayed(this::openResult, 1500);

    }

    private void loseUser() {
        new Handler().postDelayed(this::openResult, 500);
    }

    /**
     * Group and solo rounds open different result screens, both given the latest model.
     */
    private void openResult() {
        if (isReal) {
            WordleResultActivity.openGroupWordleResult(this, WORDLE_MODEL);
        } else {
            WordleResultActivity.openResult(this, WORDLE_MODEL);
        }
    }

    @Override
    public void onBackPressed() {
        AppDialog.with(this).showPositiveNegativeDialog("آیا میخواهید از بازی خارج شوید؟", view -> presenter.cancel(WORDLE_MODEL.getId(), isReal)
        );
    }

    /**
     * Tutorial launcher: builds a local five-letter model with status help, no tries, a start time
     * of now and a sample creator, so every field read by onCreate, initCreator and initTimer is
     * set.
     */
    public static void openHelpGame(Activity activity) {
        isReal = false;
        WORDLE_MODEL = new WordleModel();
        WORDLE_MODEL.setStatus("help");
        WORDLE_MODEL.setLength(5);
        WORDLE_MODEL.setTitle("شهر");
        WORDLE_MODEL.setWord("تبریز");

        WordleModel.Creator creator = new WordleModel.Creator();
        creator.setLevel(1);
        creator.setUsername("سارا");
        creator.setProfileImage("girl_12");

        WORDLE_MODEL.setCreator(creator);
        // Time is in minutes: initTimer multiplies it by 60, so this round allows 300 seconds.
        WORDLE_MODEL.setTime(5);
        WORDLE_MODEL.setAwardCoins(50);
        WORDLE_MODEL.setIncomingCoins(25);
        WORDLE_MODEL.setStartTime(System.currentTimeMillis());
        WORDLE_MODEL.setTries(new ArrayList<>());

        activity.startActivity(new Intent(activity, WordleGameActivity.class));

    }

}
