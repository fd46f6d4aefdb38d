/*
 * Runs one level of a word-guessing game. The level arrives as JSON in the launching Intent, built
 * by open, and getLevel re-parses it on every call. That level drives the letter slots, their lock
 * icons, the category text and six shuffled circle letters. Dragging a finger over the circle
 * letters builds a guess that is checked when the finger lifts. A match runs win, which plays the
 * end and win animations, pays coins on the first win only and saves the level through AppStorage.
 * Coins are spent in lock dialogs to reveal letters or the category, and are earned through
 * CafebazaarBilling purchases or TapsellPlus rewarded videos; every balance change is written back
 * and refreshes the coin badge.
 */
package mbm.esmfamilbagooshi.free.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.softrunapp.cafebazaarbilling.CafebazaarBilling;
import com.softrunapp.cafebazaarbilling.CafebazaarBillingListener;
import com.softrunapp.cafebazaarbilling.util.Inventory;
import com.softrunapp.cafebazaarbilling.util.Purchase;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.animation.AnimationUtils;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.CoinController;
import mbm.esmfamilbagooshi.free.components.controller.LevelController;
import mbm.esmfamilbagooshi.free.components.controller.LevelsCreator;
import mbm.esmfamilbagooshi.free.components.controller.UserController;
import mbm.esmfamilbagooshi.free.utils.Utils;

/**
 * Also the touch listener for all six circle letters, so one onTouch handles a drag that crosses
 * several letters.
 */
public class GameActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * The six letters around the circle; index n matches index n in touchTextViewCircleList and
     * position n of the shuffled letter list.
     */
    private TextView textViewCircle0, textViewCircle1, textViewCircle2, textViewCircle3, textViewCircle4, textViewCircle5;
    /**
     * Answer slots: slot n shows character n of the level word, so at most six characters are
     * displayed.
     */
    private TextView textViewLetter0, textViewLetter1, textViewLetter2, textViewLetter3, textViewLetter4, textViewLetter5;
    /**
     * Lock icons over the answer slots. imageViewLockType covers textViewResultType, the category
     * text.
     */
    private ImageView imageViewLock0, imageViewLock1, imageViewLock2, imageViewLock3, imageViewLock4, imageViewLock5, imageViewLockType;
    private RelativeLayout layoutCoin, layoutDice;
    /**
     * Fixed-order list used for hit testing; when rectangles overlap, an earlier entry wins.
     */
    private List<View> touchTextViewCircleList;
    /**
     * Letters already picked in the current drag; the contains check stops a letter from being
     * appended twice in one gesture.
     */
    private List<View> touchTextViewCircleSelected;
    /**
     * Counts wrong guesses; it is never reset, so the hint alert in onTouchUp fires only once, on
     * the tenth miss.
     */
    private int falseCounter = 0;
    private LottieAnimationView lottieAnimationView;
    /**
     * adSeen is cleared when a video opens and set when its reward fires. isWin makes win run at
     * most once per activity.
     */
    private boolean adSeen, isWin = false;
    /**
     * Scratch rect and location array reused by isViewInBounds, so move events don't allocate new
     * objects.
     */
    private Rect outRect = new Rect();
    private int[] location = new int[2];
    /**
     * Loading dialog for rewarded-ad requests; startGetAd replaces it on every request.
     */
    private Dialog dialogLoading;
    private TextView textViewResult, textViewResultType;
    private CafebazaarBilling cafebazaarBilling;
    /**
     * Loading dialog shown while the billing client connects, and dismissed by its consume, cancel
     * and failure callbacks.
     */
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initView();
        setStartAnimation();
        setViewValue();
        initViewTouch();
        setViewClick();
        initLockAction();
        initDialog();
        initCafebazaar();
    }

    /**
     * Builds the billing client. Its listener shows the loading dialog when connecting starts, and
     * dismisses it on consume, cancel or failure.
     */
    private void initCafebazaar() {
        loading = AppDialog.with(this).getDialogLoading();

        cafebazaarBilling = new CafebazaarBilling.Builder(this).setRsaKey("YOUR_BAZAAR_RSA_PUBLIC_KEY")
                .setBillingListener(new CafebazaarBillingListener() {

                    @Override
                    public void onStartConnectingToBazaar() {
                        loading.show();
                    }

                    @Override
                    public void onConnectedToBazaar() {
                    }

                    @Override
                    public void onIabPurchaseFinished(Purchase purchaseBazaarModel) {
                        // The purchase is consumed right away so the same coin pack can be bought
                        // again. Coins are credited in the same callback, and the dialog closes
                        // when onConsumeFinished arrives.
                        cafebazaarBilling.consumePurchase(purchaseBazaarModel);
                        updateCafebazaarPay(purchaseBazaarModel);
                    }

                    @Override
                    public void onQueryInventoryFinished(Inventory inventory) {

                    }

                    @Override
                    public void onConsumeFinished() {
                        loading.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        loading.dismiss();
                    }

                    @Override
                    public void onFailed(String s) {
                        // On failure the library's message is shown to the user as-is.
                        loading.dismiss();
                        showMessage(s);
                    }
                }).build();
    }

    /**
     * CoinController turns the purchase into a new balance and reports the amount added, which is
     * shown in Farsi digits. Saving through updateUserController also refreshes the badge.
     */
    private void updateCafebazaarPay(Purchase purchaseBazaarModel) {
        CoinController coinController = new CoinController();
        UserController userController = AppStorage.getInstance().getUserController();
        userController.setCoin(coinController.updateUserCoinBazaar(userController.getCoin(), purchaseBazaarModel));
        showCoinLotti();
        showMessage("هوراااا!!!\n" + Utils.toFarsiDigit(coinController.getBazaarCoin(purchaseBazaarModel)) + " سکه به سکه هات اضافه شد");
        updateUserController(userController);
    }

    private void initDialog() {
        dialogLoading = AppDialog.with(this).getDialogLoading();
    }

    /**
     * One CoinController serves all seven locks. Each checkLock call answers through a
     * CoinListener: onHasCoin passes a confirm message and a price, and onNoCoin means the balance
     * is too low.
     */
    private void initLockAction() {
        CoinController coinController = new CoinController();
        imageViewLockType.setOnClickListener(v -> coinController.checkLockType(new CoinController.CoinListener() {
            @Override
            public void onHasCoin(String message, int coinNeed) {
                // The type lock reveals the category text rather than a letter slot.
                showLockCoinResult(message, imageViewLockType, textViewResultType, coinNeed);
            }

            @Override
            public void onNoCoin() {
                showNoCoin();
            }
        }));
        imageViewLock0.setOnClickListener(v -> coinController.checkLockLetter0(new CoinController.CoinListener() {
            @Override
            public void onHasCoin(String message, int coinNeed) {
                showLockCoinResult(message, imageViewLock0, textViewLetter0, coinNeed);
            }

            @Override
            public void onNoCoin() {
                showNoCoin();
            }
        }));
        imageViewLock1.setOnClickListener(v -> coinController.checkLockLetter1(new CoinController.CoinListener() {
            @Override
            public void onHasCoin(String message, int coinNeed) {
                showLockCoinResult(message, imageViewLock1, textViewLetter1, coinNeed);
            }

            @Override
            public void onNoCoin() {
                showNoCoin();
            }
        }));
        imageViewLock2.setOnClickListener(v -> coinController.checkLockLetter2(new CoinController.CoinListener() {
            @Override
            public void onHasCoin(String message, int coinNeed) {
                showLockCoinResult(message, imageViewLock2, textViewLetter2, coinNeed);
            }

            @Override
            public void onNoCoin() {
                showNoCoin();
            }
        }));
        imageViewLock3.setOnClickListener(v -> coinController.checkLockLetter3(new CoinController.CoinListener() {
            @Override
            public void onHasCoin(String message, int coinNeed) {
                showLockCoinResult(message, imageViewLock3, textViewLetter3, coinNeed);
            }

            @Override
            public void onNoCoin() {
                showNoCoin();
            }
        }));
        imageViewLock4.setOnClickListener(v -> coinController.checkLockLetter4(new CoinController.CoinListener() {
            @Override
            public void onHasCoin(String message, int coinNeed) {
                showLockCoinResult(message, imageViewLock4, textViewLetter4, coinNeed);
            }

            @Override
            public void onNoCoin() {
                showNoCoin();
            }
        }));
        imageViewLock5.setOnClickListener(v -> coinController.checkLockLetter5(new CoinController.CoinListener() {
            @Override
            public void onHasCoin(String message, int coinNeed) {
                showLockCoinResult(message, imageViewLock5, textViewLetter5, coinNeed);
            }

            @Override
            public void onNoCoin() {
                showNoCoin();
            }
        }));
    }

    /**
     * Runs after the user confirms. The lock scales out (600 ms, 200 ms delay) and becomes GONE
     * when that ends, while the revealed view scales in after 700 ms. The reveal is saved and
     * coinNeed is subtracted from the balance.
     */
    private void showLockCoinResult(String text, View viewHide, View viewShow, int coinNeed) {
        AppDialog.with(GameActivity.this).showPositiveNegativeDialog(text, v -> {
            AnimatorSet hideAnim = AnimationUtils.getHideScaleAnimator(viewHide, 600, 200);
            hideAnim.setInterpolator(new AnticipateOvershootInterpolator());
            hideAnim.start();
            hideAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    viewHide.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            AnimatorSet showAnim = AnimationUtils.getShowScaleAnimator(viewShow, 600, 700);
            showAnim.setInterpolator(new OvershootInterpolator());
            showAnim.start();
            viewShow.setVisibility(View.VISIBLE);
            // Loads the saved copy of this level so that earlier reveals and the win flag are kept
            // when the new reveal is stored.
            LevelController levelController = AppStorage.getInstance().getSavedLevel(getLevel());
            // coinNeed does double duty as the price and the lock identifier. It is tested against
            // the CoinController constants in order, so if two constants share a value the first
            // branch wins. Example: a value matching COIN_LETTER_2 stores letter 2, which
            // setViewValue then shows unlocked on the next open.
            if (coinNeed == CoinController.COIN_TYPE) {
                levelController.setTypeEnable(true);
            } else if (coinNeed == CoinController.COIN_LETTER_0) {
                levelController.addShowedLetter(0);
            } else if (coinNeed == CoinController.COIN_LETTER_1) {
                levelController.addShowedLetter(1);
            } else if (coinNeed == CoinController.COIN_LETTER_2) {
                levelController.addShowedLetter(2);
            } else if (coinNeed == CoinController.COIN_LETTER_3) {
                levelController.addShowedLetter(3);
            } else if (coinNeed == CoinController.COIN_LETTER_4) {
                levelController.addShowedLetter(4);
            } else if (coinNeed == CoinController.COIN_LETTER_5) {
                levelController.addShowedLetter(5);
            }
            updateLevelController(levelController);
            UserController userController = getUserController();
            // No balance check happens here; affordability was decided earlier by the checkLock
            // call that led to onHasCoin.
            userController.setCoin(userController.getCoin() - coinNeed);
            updateUserController(userController);
        });
    }

    private void showNoCoin() {
        // The alert's button opens the shop, so the user can buy coins straight from a failed
        // unlock.
        AppDialog.with(GameActivity.this).showAlertDialog("سکه ی کافی نداری :(", v -> showShopDialog());
    }

    private void setViewClick() {
        // The dice reshuffles the circle. The circle layout scales out over 600 ms while
        // setCircleCharValue swaps the letters. It then scales back in after a 600 ms delay, and
        // the six letters pop in 100 ms apart, from 700 to 1200 ms.
        layoutDice.setOnClickListener(v -> {
            AnimationUtils.getHideFadeAnimator(textViewCircle0, 0, 0);
            AnimationUtils.getHideFadeAnimator(textViewCircle1, 0, 0);
            AnimationUtils.getHideFadeAnimator(textViewCircle2, 0, 0);
            AnimationUtils.getHideFadeAnimator(textViewCircle3, 0, 0);
            AnimationUtils.getHideFadeAnimator(textViewCircle4, 0, 0);
            AnimationUtils.getHideFadeAnimator(textViewCircle5, 0, 0);

            AnimatorSet circleAnimator = AnimationUtils.getHideScaleAnimator(findViewById(R.id.layoutCircle), 600, 0);
            circleAnimator.setInterpolator(new AnticipateOvershootInterpolator());
            circleAnimator.start();
            setCircleCharValue();


            AnimatorSet circleAnimator2 = AnimationUtils.getShowScaleAnimator(findViewById(R.id.layoutCircle), 400, 600);
            circleAnimator2.setInterpolator(new OvershootInterpolator());
            circleAnimator2.start();

            AnimatorSet animatorSet = AnimationUtils.getShowScaleAnimator(textViewCircle0, 200, 700);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.start();

            AnimatorSet animatorSet2 = AnimationUtils.getShowScaleAnimator(textViewCircle1, 200, 800);
            animatorSet2.setInterpolator(new OvershootInterpolator());
            animatorSet2.start();

            AnimatorSet animatorSet3 = AnimationUtils.getShowScaleAnimator(textViewCircle2, 200, 900);
            animatorSet3.setInterpolator(new OvershootInterpolator());
            animatorSet3.start();

            AnimatorSet animatorSet4 = AnimationUtils.getShowScaleAnimator(textViewCircle3, 200, 1000);
            animatorSet4.setInterpolator(new OvershootInterpolator());
            animatorSet4.start();

            AnimatorSet animatorSet5 = AnimationUtils.getShowScaleAnimator(textViewCircle4, 200, 1100);
            animatorSet5.setInterpolator(new OvershootInterpolator());
            animatorSet5.start();

            AnimatorSet animatorSet6 = AnimationUtils.getShowScaleAnimator(textViewCircle5, 200, 1200);
            animatorSet6.setInterpolator(new OvershootInterpolator());
            animatorSet6.start();

        });
        // The coin badge opens the same shop dialog used when coins run out.
        layoutCoin.setOnClickListener(v -> showShopDialog());
    }

    private void showShopDialog() {
        // The shop sends a chosen product type to billing; the video option always starts a
        // non-doubled ad.
        CoinController.showShopDialog(GameActivity.this,  new AppDialog.ItemClickListener() {
            @Override
            public void onPurchase(String type) {
                purchase(type);
            }

            @Override
            public void onTapsell() {
                startGetAd();
            }
        });
    }

    /**
     * type is passed to CafebazaarBilling.purchase as the product. The result comes back through
     * the listener's onIabPurchaseFinished, after onActivityResult forwards the store's reply.
     */
    private void purchase(String type) {
        loading = AppDialog.with(GameActivity.this).getDialogLoading();
        cafebazaarBilling.purchase(type);
    }

    /**
     * All six letters share this activity as their touch listener and are hit-tested in list order
     * by getViewTouched.
     */
    private void initViewTouch() {
        touchTextViewCircleList = new ArrayList<>();
        touchTextViewCircleList.add(textViewCircle0);
        touchTextViewCircleList.add(textViewCircle1);
        touchTextViewCircleList.add(textViewCircle2);
        touchTextViewCircleList.add(textViewCircle3);
        touchTextViewCircleList.add(textViewCircle4);
        touchTextViewCircleList.add(textViewCircle5);

        textViewCircle0.setOnTouchListener(this);
        textViewCircle1.setOnTouchListener(this);
        textViewCircle2.setOnTouchListener(this);
        textViewCircle3.setOnTouchListener(this);
        textViewCircle4.setOnTouchListener(this);
        textViewCircle5.setOnTouchListener(this);

        touchTextViewCircleSelected = new ArrayList<>();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                onTouchUp();
                return false;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                onTouchMoved((int) event.getRawX(), (int) event.getRawY());
                return true;
        }
        return false;
    }

    /**
     * Points outside all letters are ignored. A chosen letter is appended once and dimmed to 40%
     * alpha. Example: dragging over A, then B, then back over A gives "AB".
     */
    private void onTouchMoved(int x, int y) {
        View view = getViewTouched(x, y);
        if (view == null)
            return;
        if (!touchTextViewCircleSelected.contains(view)) {
            touchTextViewCircleSelected.add(view);
            textViewResult.setText(textViewResult.getText().toString() + ((TextView) view).getText().toString());
            view.setAlpha(.4f);
        }
    }

    /**
     * The guess must equal the level word exactly. On a match, every letter is added to the
     * selection, so later drags append nothing because contains is true for each. On a miss,
     * alpha, text and selection are all reset.
     */
    private void onTouchUp() {
        if (textViewResult.getText().toString().equals(getLevel().getText())) {
            win();
            touchTextViewCircleSelected.addAll(touchTextViewCircleList);
        } else {
            falseCounter++;
            for (View view : touchTextViewCircleList)
                view.setAlpha(1f);
            textViewResult.setText("");
            touchTextViewCircleSelected.clear();
        }
        // Equality rather than >= makes the alert appear once, at the tenth wrong guess.
        if (falseCounter == 10) {
            AppDialog.with(GameActivity.this).showAlertDialog("اگه روی قفل ها کلیک کنی میتونی ببینی زیرش چی نوشته شده :)");
        }
    }


    /**
     * isWin makes a second call do nothing, for example when a later touch-up still matches the
     * word.
     */
    private void win() {
        if (isWin)
            return;
        isWin = true;
        showWinLotti();
        showWinAnimation();
        // The saved copy's isWin tells a first win from a replay; !isWin picks the full reward
        // amounts for the gift and doubling labels.
        LevelController levelController = AppStorage.getInstance().getSavedLevel(getLevel());

        TextView textViewGift = findViewById(R.id.textViewGift);
        textViewGift.setText(new CoinController().getWinCoinLevel(!levelController.isWin()));
        TextView textViewNext = findViewById(R.id.textViewNext);
        textViewNext.setOnClickListener(v -> {
            // Opens level id + 1 and finishes this screen; open sends a null level to
            // EndModernActivity instead.
            open(GameActivity.this, LevelsCreator.getInstance().getLevel(levelController.getLevelId() + 1));
            finish();
        });
        TextView textViewDoubleCoin = findViewById(R.id.textViewDoubleCoin);
        textViewDoubleCoin.setText(new CoinController().getWinCoinLevelDouble(!levelController.isWin()));
        View layoutDoubleCoin = findViewById(R.id.layoutShowVideo);
        // The click reads the isDoubleCoin field at click time. Once a video reward or the review
        // bonus clears it, later clicks run an ordinary ad.
        isDoubleCoin = !levelController.isWin();
        layoutDoubleCoin.setOnClickListener(v -> startGetAd(isDoubleCoin));

        AppRipple.setViewRipple(layoutDoubleCoin, textViewNext);

        // A replay only swaps in the empty-gift image. A first win credits the base level reward
        // through updateUserCoinTapsell with false.
        if (levelController.isWin()) {
            ((ImageView) findViewById(R.id.imageViewWin)).setImageDrawable(getResources().getDrawable(R.drawable.ic_gift_empty));
        } else {
            UserController userController = AppStorage.getInstance().getUserController();
            userController.setCoin(new CoinController().updateUserCoinTapsell(userController.getCoin(), false));
            updateUserController(userController);
        }

        // The level is saved as won after the check above, so reopening it later counts as a
        // replay.
        levelController.setWin(true);
        updateLevelController(levelController);

        // The review offer only appears on levels 15, 25 and 40, and only until it has been
        // accepted once; this return skips only the offer, since the level was already saved.
        if (getLevel().getLevelId() == 15 || getLevel().getLevelId() == 25 || getLevel().getLevelId() == 40) {
            if (AppStorage.getInstance().isCommentBazaar())
                return;
            AppDialog.with(GameActivity.this).showPositiveNegativeDialog("از بازی اسم فامیل خوشت اومده؟", false, v -> {
                AppDialog.with(GameActivity.this).showPositiveNegativeDialog(Utils.toFarsiDigit("میخوای به بازی نظر بدی و 10 تا سکه رایگان بگیری؟"), false, v1 -> {
                    // Opens the store's page for this app with ACTION_EDIT, aimed at the store
                    // package, and records the offer as accepted at once.
                    Intent i = new Intent(Intent.ACTION_EDIT);
                    i.setData(Uri.parse("bazaar://details?id=mbm.esmfamilbagooshi.free"));
                    i.setPackage("com.farsitel.bazaar");
                    startActivity(i);
                    AppStorage.getInstance().setCommentBazaar();

                    // Five seconds later it adds 10 coins, announces them 800 ms after that, and
                    // clears doubling for the win video before saving the balance.
                    new Handler().postDelayed(() -> {
                        CoinController coinController = new CoinController();
                        UserController userController = AppStorage.getInstance().getUserController();
                        userController.setCoin(userController.getCoin() + 10);
                        showCoinLotti();
                        new Handler().postDelayed(() -> {
                            showMessage("هوراااا!!!\n" + Utils.toFarsiDigit(10) + " سکه به سکه هات اضافه شد");
                        }, 800);
                        isDoubleCoin = false;
                        textViewDoubleCoin.setText(coinController.getWinCoinLevelDouble(false));
                        updateUserController(userController);
                    }, 5000);

                });

            });
        }
    }

    private void showCoinLotti() {
    }

    /**
     * Starts the staggered hiding sequence, and right away swaps every lock for its letter so the
     * full word and category show during it.
     */
    private void showWinAnimation() {
        setEndAnimation();
        showLockAnimation();
    }

    /**
     * Every slot's letter is made visible, including slots hidden by hideLetterParent; those stay
     * hidden because their parent layout is GONE.
     */
    private void showLockAnimation() {
        imageViewLock0.setVisibility(View.GONE);
        imageViewLock1.setVisibility(View.GONE);
        imageViewLock2.setVisibility(View.GONE);
        imageViewLock3.setVisibility(View.GONE);
        imageViewLock4.setVisibility(View.GONE);
        imageViewLock5.setVisibility(View.GONE);
        imageViewLockType.setVisibility(View.GONE);

        textViewLetter0.setVisibility(View.VISIBLE);
        textViewLetter1.setVisibility(View.VISIBLE);
        textViewLetter2.setVisibility(View.VISIBLE);
        textViewLetter3.setVisibility(View.VISIBLE);
        textViewLetter4.setVisibility(View.VISIBLE);
        textViewLetter5.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when setEndAnimation's last hide ends. It scales in the win image, fades in the title
     * and gift (600 and 800 ms), and slides in the next and video buttons (1000 and 1300 ms).
     */
    private void setWinAnimation() {
        AnimatorSet imageViewWinAnimator = AnimationUtils.getShowScaleAnimator(findViewById(R.id.imageViewWin), 600, 200);
        imageViewWinAnimator.start();

        AnimatorSet textViewWinTitleAnimator = AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewWinTitle), 300, 600);
        textViewWinTitleAnimator.start();

        AnimatorSet textViewGiftAnimator = AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewGift), 300, 800);
        textViewGiftAnimator.start();

        AnimatorSet textViewNextAnimator = AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewNext), 400, 1000);
        textViewNextAnimator.start();

        AnimatorSet layoutShowVideoAnimator = AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.layoutShowVideo), 400, 1300);
        layoutShowVideoAnimator.start();

        findViewById(R.id.layoutProfileParent).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first circle letter whose on-screen rectangle holds the point, or null when the
     * point is on none.
     */
    private View getViewTouched(int x, int y) {
        for (View view : touchTextViewCircleList) {
            if (isViewInBounds(view, x, y))
                return view;
        }
        return null;
    }

    /**
     * getDrawingRect gives local coordinates; shifting it by the on-screen location makes it
     * comparable with raw event coordinates. Example: a 100×100 view at screen (300, 800) becomes
     * (300, 800)–(400, 900), so (350, 850) is inside. Rect.contains excludes the right and bottom
     * edges.
     */
    private boolean isViewInBounds(View view, int x, int y) {
        view.getDrawingRect(outRect);
        view.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);
        return outRect.contains(x, y);
    }

    /**
     * Fills the screen from the level: the category text, then one slot per word character, each
     * showing either its letter or its lock according to isShowedKey. Characters past index 5 have
     * no branch and are not shown.
     */
    private void setViewValue() {
        LevelController levelController = getLevel();

        textViewResultType.setText(levelController.getType());
        // All six slots are hidden first, so a word of n characters leaves slots n to 5 hidden.
        hideLetterParent();
        for (int i = 0; i < levelController.getText().length(); i++) {
            if (i == 0) {
                textViewLetter0.setText(String.valueOf(levelController.getText().charAt(i)));
                findViewById(R.id.layoutLetter0).setVisibility(View.VISIBLE);
                if (levelController.isShowedKey(i)) {
                    textViewLetter0.setVisibility(View.VISIBLE);
                    imageViewLock0.setVisibility(View.GONE);
                } else {
                    textViewLetter0.setVisibility(View.GONE);
                    imageViewLock0.setVisibility(View.VISIBLE);
                }
            } else if (i == 1) {
                textViewLetter1.setText(String.valueOf(levelController.getText().charAt(i)));
                findViewById(R.id.layoutLetter1).setVisibility(View.VISIBLE);
                if (levelController.isShowedKey(i)) {
                    textViewLetter1.setVisibility(View.VISIBLE);
                    imageViewLock1.setVisibility(View.GONE);
                } else {
                    textViewLetter1.setVisibility(View.GONE);
                    imageViewLock1.setVisibility(View.VISIBLE);
                }
            } else if (i == 2) {
                textViewLetter2.setText(String.valueOf(levelController.getText().charAt(i)));
                findViewById(R.id.layoutLetter2).setVisibility(View.VISIBLE);
                if (levelController.isShowedKey(i)) {
                    textViewLetter2.setVisibility(View.VISIBLE);
                    imageViewLock2.setVisibility(View.GONE);
                } else {
                    textViewLetter2.setVisibility(View.GONE);
                    imageViewLock2.setVisibility(View.VISIBLE);
                }
            } else if (i == 3) {
                textViewLetter3.setText(String.valueOf(levelController.getText().charAt(i)));
                findViewById(R.id.layoutLetter3).setVisibility(View.VISIBLE);
                if (levelController.isShowedKey(i)) {
                    textViewLetter3.setVisibility(View.VISIBLE);
                    imageViewLock3.setVisibility(View.GONE);
                } else {
                    textViewLetter3.setVisibility(View.GONE);
                    imageViewLock3.setVisibility(View.VISIBLE);
                }
            } else if (i == 4) {
                textViewLetter4.setText(String.valueOf(levelController.getText().charAt(i)));
                findViewById(R.id.layoutLetter4).setVisibility(View.VISIBLE);
                if (levelController.isShowedKey(i)) {
                    textViewLetter4.setVisibility(View.VISIBLE);
                    imageViewLock4.setVisibility(View.GONE);
                } else {
                    textViewLetter4.setVisibility(View.GONE);
                    imageViewLock4.setVisibility(View.VISIBLE);
                }
            } else if (i == 5) {
                textViewLetter5.setText(String.valueOf(levelController.getText().charAt(i)));
                findViewById(R.id.layoutLetter5).setVisibility(View.VISIBLE);
                if (levelController.isShowedKey(i)) {
                    textViewLetter5.setVisibility(View.VISIBLE);
                    imageViewLock5.setVisibility(View.GONE);
                } else {
                    textViewLetter5.setVisibility(View.GONE);
                    imageViewLock5.setVisibility(View.VISIBLE);
                }
            }
        }

        // The category lock follows isTypeEnable, which showLockCoinResult saves when that lock is
        // bought.
        setCircleCharValue();
        if (levelController.isTypeEnable()) {
            imageViewLockType.setVisibility(View.GONE);
        } else {
            imageViewLockType.setVisibility(View.VISIBLE);
        }
        updateCoinText();

        AppRipple.setViewRipple(layoutDice, layoutCoin);
    }

    /**
     * The badge shows the stored balance as a plain integer string.
     */
    private void updateCoinText() {
        ((TextView) findViewById(R.id.textViewCoin)).setText(getUserController().getCoin() + "");
    }

    /**
     * getLevel returns a fresh copy on each call, so shuffling never reorders saved data. Only the
     * first six letters are placed; with fewer, the remaining circles keep their previous text.
     */
    private void setCircleCharValue() {
        List<String> listOfLetter = getLevel().getCircleLetterList();
        Collections.shuffle(listOfLetter);
        for (int i = 0; i < listOfLetter.size(); i++) {

            if (i == 0) {
                textViewCircle0.setText(listOfLetter.get(i));
            } else if (i == 1) {
                textViewCircle1.setText(listOfLetter.get(i));
            } else if (i == 2) {
                textViewCircle2.setText(listOfLetter.get(i));
            } else if (i == 3) {
                textViewCircle3.setText(listOfLetter.get(i));
            } else if (i == 4) {
                textViewCircle4.setText(listOfLetter.get(i));
            } else if (i == 5) {
                textViewCircle5.setText(listOfLetter.get(i));
            }
        }
    }

    /**
     * Hides all six slot containers so that setViewValue can show only as many as the word has
     * characters.
     */
    private void hideLetterParent() {
        findViewById(R.id.layoutLetter0).setVisibility(View.GONE);
        findViewById(R.id.layoutLetter1).setVisibility(View.GONE);
        findViewById(R.id.layoutLetter2).setVisibility(View.GONE);
        findViewById(R.id.layoutLetter3).setVisibility(View.GONE);
        findViewById(R.id.layoutLetter4).setVisibility(View.GONE);
        findViewById(R.id.layoutLetter5).setVisibility(View.GONE);
    }

    /**
     * Staggered intro: the category and word rows slide in first, then the fades, then the circle
     * at 1300 ms, its letters at 1600–2100 ms, and the coin and dice buttons at 1800 ms.
     */
    private void setStartAnimation() {
        AnimatorSet layoutTypeAnimator = AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.layoutType), 1000, 200);
        layoutTypeAnimator.start();

        AnimatorSet layoutWordAnimator = AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.layoutWord), 1000, 400);
        layoutWordAnimator.start();

        AnimatorSet textViewResultAnimator = AnimationUtils.getShowLeftToRightWithFadeAnimator(textViewResult, 1000, 600);
        textViewResultAnimator.start();

        AnimatorSet textViewFade0Animator = AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewFade0), 800, 800);
        textViewFade0Animator.start();
        AnimatorSet textViewFade1Animator = AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewFade1), 800, 1000);
        textViewFade1Animator.start();
        AnimatorSet textViewFade2Animator = AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewFade2), 800, 1200);
        textViewFade2Animator.start();

        AnimatorSet circleAnimator = AnimationUtils.getShowScaleAnimator(findViewById(R.id.layoutCircle), 700, 1300);
        circleAnimator.setInterpolator(new OvershootInterpolator());
        circleAnimator.start();

        AnimatorSet animatorSet = AnimationUtils.getShowScaleAnimator(textViewCircle0, 200, 1600);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.start();

        AnimatorSet animatorSet2 = AnimationUtils.getShowScaleAnimator(textViewCircle1, 200, 1700);
        animatorSet2.setInterpolator(new OvershootInterpolator());
        animatorSet2.start();

        AnimatorSet animatorSet3 = AnimationUtils.getShowScaleAnimator(textViewCircle2, 200, 1800);
        animatorSet3.setInterpolator(new OvershootInterpolator());
        animatorSet3.start();

        AnimatorSet animatorSet4 = AnimationUtils.getShowScaleAnimator(textViewCircle3, 200, 1900);
        animatorSet4.setInterpolator(new OvershootInterpolator());
        animatorSet4.start();

        AnimatorSet animatorSet5 = AnimationUtils.getShowScaleAnimator(textViewCircle4, 200, 2000);
        animatorSet5.setInterpolator(new OvershootInterpolator());
        animatorSet5.start();

        AnimatorSet animatorSet6 = AnimationUtils.getShowScaleAnimator(textViewCircle5, 200, 2100);
        animatorSet6.setInterpolator(new OvershootInterpolator());
        animatorSet6.start();

        AnimatorSet coinAnimator = AnimationUtils.getShowScaleAnimator(layoutCoin, 300, 1800);
        coinAnimator.setInterpolator(new OvershootInterpolator());
        coinAnimator.start();

        AnimatorSet diceAnimator = AnimationUtils.getShowScaleAnimator(layoutDice, 300, 1800);
        diceAnimator.setInterpolator(new OvershootInterpolator());
        diceAnimator.start();
        // When the dice animation ends, level 1 alone shows a tutorial alert, so it appears after
        // the intro has finished.
        diceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getLevel().getLevelId() == 1) {
                    AppDialog.with(GameActivity.this).showAlertDialog("باید انگشتتو روی حروف توی دایره بکشی تا بتونی کلمه ی مورد نظر رو حدس بزنی\n" +
                            "تلاشتو بکن!\n" +
                            "تو میتونی :)");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Plays the intro in reverse. Buttons go at 600 ms, the circle at 800 ms and the fades at
     * 1500–1900 ms, then the result, word and category rows. The category row's hide starts at
     * 2500 ms and lasts 1000 ms, so setWinAnimation begins about 3.5 s after the win.
     */
    private void setEndAnimation() {
        AnimatorSet coinAnimator = AnimationUtils.getHideScaleAnimator(layoutCoin, 300, 600);
        coinAnimator.setInterpolator(new OvershootInterpolator());
        coinAnimator.start();

        AnimatorSet diceAnimator = AnimationUtils.getHideScaleAnimator(layoutDice, 300, 600);
        diceAnimator.setInterpolator(new OvershootInterpolator());
        diceAnimator.start();

        AnimatorSet circleAnimator = AnimationUtils.getHideScaleAnimator(findViewById(R.id.layoutCircle), 700, 800);
        circleAnimator.setInterpolator(new OvershootInterpolator());
        circleAnimator.start();


        AnimatorSet textViewFade2Animator = AnimationUtils.getHideFadeAnimator(findViewById(R.id.textViewFade2), 800, 1500);
        textViewFade2Animator.start();
        AnimatorSet textViewFade1Animator = AnimationUtils.getHideFadeAnimator(findViewById(R.id.textViewFade1), 800, 1700);
        textViewFade1Animator.start();
        AnimatorSet textViewFade0Animator = AnimationUtils.getHideFadeAnimator(findViewById(R.id.textViewFade0), 800, 1900);
        textViewFade0Animator.start();

        AnimatorSet textViewResultAnimator = AnimationUtils.getHideLeftToRightWithFadeAnimator(textViewResult, 1000, 2100);
        textViewResultAnimator.start();


        AnimatorSet layoutWordAnimator = AnimationUtils.getHideLeftToRightWithFadeAnimator(findViewById(R.id.layoutWord), 1000, 2300);
        layoutWordAnimator.start();

        AnimatorSet layoutTypeAnimator = AnimationUtils.getHideLeftToRightWithFadeAnimator(findViewById(R.id.layoutType), 1000, 2500);
        layoutTypeAnimator.start();
        layoutTypeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setWinAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Binds every view field; the Lottie view starts hidden until showWinLotti shows it.
     */
    private void initView() {
        initWordView();
        initCircleView();
        initResultView();
        lottieAnimationView = findViewById(R.id.animationView);
        lottieAnimationView.setVisibility(View.GONE);
    }

    private void initResultView() {
        textViewResult = findViewById(R.id.textViewResult);
        textViewResultType = findViewById(R.id.textViewResultType);
        imageViewLockType = findViewById(R.id.imageViewTypeLock);
    }

    private void initCircleView() {
        textViewCircle0 = findViewById(R.id.textViewCircle0);
        textViewCircle1 = findViewById(R.id.textViewCircle1);
        textViewCircle2 = findViewById(R.id.textViewCircle2);
        textViewCircle3 = findViewById(R.id.textViewCircle3);
        textViewCircle4 = findViewById(R.id.textViewCircle4);
        textViewCircle5 = findViewById(R.id.textViewCircle5);
        layoutCoin = findViewById(R.id.layoutCoin);
        layoutDice = findViewById(R.id.layoutDice);
    }

    private void initWordView() {
        textViewLetter0 = findViewById(R.id.textViewLetter0);
        textViewLetter1 = findViewById(R.id.textViewLetter1);
        textViewLetter2 = findViewById(R.id.textViewLetter2);
        textViewLetter3 = findViewById(R.id.textViewLetter3);
        textViewLetter4 = findViewById(R.id.textViewLetter4);
        textViewLetter5 = findViewById(R.id.textViewLetter5);
        imageViewLock0 = findViewById(R.id.imageViewLock0);
        imageViewLock1 = findViewById(R.id.imageViewLock1);
        imageViewLock2 = findViewById(R.id.imageViewLock2);
        imageViewLock3 = findViewById(R.id.imageViewLock3);
        imageViewLock4 = findViewById(R.id.imageViewLock4);
        imageViewLock5 = findViewById(R.id.imageViewLock5);
    }

    /**
     * Parses the Intent extra on every call, so each caller gets an independent copy whose changes
     * stay local until they are saved. Extras must be present, which open guarantees.
     */
    private LevelController getLevel() {
        return new Gson().fromJson(getIntent().getExtras().getString("levelController"), LevelController.class);
    }

    private UserController getUserController() {
        return AppStorage.getInstance(this).getUserController();
    }

    /**
     * Saves the balance first, then redraws the badge from storage.
     */
    private void updateUserController(UserController userController) {
        AppStorage.getInstance(this).setUserController(userController);
        updateCoinText();
    }

    /**
     * Saves a changed level, such as a reveal or a win, through AppStorage.updateLevel.
     */
    private void updateLevelController(LevelController levelController) {
        AppStorage.getInstance(this).updateLevel(levelController);
    }


    /**
     * Entry point for the screen. It serialises the level to JSON under "levelController", which
     * getLevel reads back. A null level opens EndModernActivity instead.
     */
    public static void open(Context context, LevelController levelController) {
        if (levelController == null) {
            context.startActivity(new Intent(context, EndModernActivity.class));
            return;
        }
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("levelController", new Gson().toJson(levelController));
        context.startActivity(intent);
    }

    /**
     * Whether the win-screen video pays the doubled amount. win sets it, and it is cleared after
     * any rewarded video or the review bonus.
     */
    private boolean isDoubleCoin;

    /**
     * Shop-triggered video: always the ordinary reward.
     */
    private void startGetAd() {
        startGetAd(false);
    }

    /**
     * A fresh loading dialog is shown for each request. A response dismisses it and shows the ad
     * by its response id; an error dismisses it and shows the message.
     */
    private void startGetAd(boolean isDouble) {
        dialogLoading = AppDialog.with(GameActivity.this).getDialogLoading();
        dialogLoading.show();
        TapsellPlus.requestRewardedVideoAd(GameActivity.this, "YOUR_TAPSELL_REWARDED_ZONE_ID", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel adModel) {
                super.response(adModel);
                dialogLoading.dismiss();

                showAd(adModel.getResponseId(), isDouble);
            }

            @Override
            public void error(String message) {
                onErrorAd(message);
            }
        });
    }

    /**
     * Coins are paid on close only if onRewarded fired after onOpened reset adSeen. Example: open,
     * reward, close pays; open, close without a reward shows the must-finish message.
     */
    private void showAd(String adId, boolean isDouble) {
        TapsellPlus.showRewardedVideoAd(this, adId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel adModel) {
                super.onOpened(adModel);
                adSeen = false;
            }

            @Override
            public void onClosed(TapsellPlusAdModel adModel) {
                super.onClosed(adModel);
                if (adSeen) {
                    onDoneVideo(adModel.getResponseId(), isDouble);
                } else {
                    showMessage("برای دریافت سکه باید ویدیو رو تا انتها ببینید");
                }
            }

            @Override
            public void onRewarded(TapsellPlusAdModel adModel) {
                super.onRewarded(adModel);
                adSeen = true;
            }

            @Override
            public void onError(TapsellPlusErrorModel error) {
                super.onError(error);
                showMessage(error.getErrorMessage());
            }
        });
    }

    private void onErrorAd(String message) {
        dialogLoading.dismiss();
        showMessage(message);
    }

    /**
     * The balance goes through updateUserCoinTapsell with isDouble. The amount message waits 800
     * ms, and doubling is then switched off and its label reset, so each win pays doubling at most
     * once.
     */
    private void onDoneVideo(String responseId, boolean isDouble) {
        CoinController coinController = new CoinController();
        UserController userController = AppStorage.getInstance().getUserController();
        userController.setCoin(coinController.updateUserCoinTapsell(userController.getCoin(), isDouble));
        showCoinLotti();
        new Handler().postDelayed(() -> {
            showMessage("هوراااا!!!\n" + Utils.toFarsiDigit(coinController.getLevelCoin(isDouble)) + " سکه به سکه هات اضافه شد");
        }, 800);
        isDoubleCoin = false;
        ((TextView) findViewById(R.id.textViewDoubleCoin)).setText(coinController.getWinCoinLevelDouble(false));
        updateUserController(userController);
    }


    /**
     * Shows the Lottie win animation and hides its view again after 3 seconds.
     */
    private void showWinLotti() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.setAnimation(R.raw.animation);
        lottieAnimationView.playAnimation();
        new Handler().postDelayed(() -> lottieAnimationView.setVisibility(View.GONE), 3000);
    }

    private void showMessage(String text) {
        AppDialog.with(GameActivity.this).showAlertDialog(text);
    }

    /**
     * Releases the billing client together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cafebazaarBilling.onDestroy();
    }

    /**
     * The purchase reply goes to the billing client first, so onIabPurchaseFinished can run.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        cafebazaarBilling.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }
}
