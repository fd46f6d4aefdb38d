/*
 * Shows one round's answers and per-category scores for both players side by side, then lets the
 * user continue to the next round or end the game. onCreate binds the views, shows the round
 * letter and both ratings, then builds a ComparePresenter whose getStatus hands the round result
 * straight back to onGetHarifResult. The continue and stop buttons only forward to the presenter,
 * which answers through onContinueGame or onEndGame; each of those starts the next screen through
 * Utils.startActivityWithClearStack. The presenter holds delayed retries on its Handler, so both
 * the back-confirm action and onDestroy tell it to drop them.
 */
package mbm.esmfamilbagooshi.free.views.compare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.utils.AppSnackBar;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.end_game.EndGameActivity;
import mbm.esmfamilbagooshi.free.views.harf_select.HarfSelectActivity;
import mbm.esmfamilbagooshi.free.views.wait_for_harif.WaitForHarifActivity;

public class CompareActivity extends AppCompatActivity implements CompareContract.View {

    /**
     * Answer boxes for the other player: onGetHarifResult fills them from the user key that is not
     * this device's (user2write when GameConfig.isUser1()).
     */
    private EditText G_name, G_famil, G_qaza, G_mive, G_heyvan, G_shahr, G_keshvar, G_gol, G_lebas, G_mashin, G_rang;
    /**
     * Answer boxes for this device's player, filled from user1write when GameConfig.isUser1() and
     * from user2write otherwise.
     */
    private EditText E_name, E_famil, E_qaza, E_mive, E_heyvan, E_shahr, E_keshvar, E_gol, E_lebas, E_mashin, E_rang;
    private Button btn_harf;

    private TextView my_name, my_emtiaz, raqib_name, raqib_emtiaz;
    private ImageView my_image, raqib_image, my_image2, raqib_image2;
    /**
     * Per-category score labels; each G_E* label pairs with the G_* answer box for the other
     * player, and each E_E* label pairs with the E_* box for this player.
     */
    private TextView G_Ename, E_Ename, G_Efamil, E_Efamil, G_Eqaza, E_Eqaza, G_Emive, E_Emive, G_Eheyvan, E_Eheyvan;
    private TextView G_Eshahr, E_Eshahr, G_Ekeshvar, E_Ekeshvar, G_Egol, E_Egol, G_Elebas, E_Elebas, G_Emashin, E_Emashin, G_Erang, E_Erang;
    private View continueButton, stopButton;
    private LinearLayout rootLayout;
    /**
     * Round totals read from the result's "header" entry, unlike my_emtiaz and raqib_emtiaz, which
     * show GameConfig rates set in setUsers.
     */
    private TextView myEmtiaz,raqibEmtiaz;

    private AppSnackBar appSnackBar;

    /**
     * Null until onCreate builds it after the views are bound; the click listeners, onBackPressed
     * and onDestroy all rely on it.
     */
    private ComparePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_test);
        // Keeps the screen awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first: initHarfButton and setUsers write into views it finds, and
        // would hit null fields otherwise.
        initView();
        initHarfButton();
        setUsers();
        // Needs rootLayout from initView as the snackbar's anchor; onBackPressed and showMessage
        // depend on this instance.
        appSnackBar = new AppSnackBar(this, rootLayout);
        mPresenter = new ComparePresenter(this, this);
        // Runs synchronously, so the answer boxes and scores are filled before onCreate returns.
        mPresenter.getStatus();


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.continueGame();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.endGame();
            }
        });
        AppRipple.setViewRipple(continueButton,stopButton);
    }

    /**
     * Maps the letter name in GameConfig.GAME_HARF to a single Persian letter on btn_harf; a name
     * not listed leaves the layout's text as it is, and GAME_HARF must not be null because equals
     * is called on it.
     */
    private void initHarfButton() {
        if (GameConfig.GAME_HARF.equals("re")) {
            btn_harf.setText("ر");
        } else if (GameConfig.GAME_HARF.equals("le")) {
            btn_harf.setText("ل");
        } else if (GameConfig.GAME_HARF.equals("ye")) {
            btn_harf.setText("ی");
        } else if (GameConfig.GAME_HARF.equals("pe")) {
            btn_harf.setText("پ");
        } else if (GameConfig.GAME_HARF.equals("non")) {
            btn_harf.setText("ن");
        } else if (GameConfig.GAME_HARF.equals("vav")) {
            btn_harf.setText("و");
        } else if (GameConfig.GAME_HARF.equals("shin")) {
            btn_harf.setText("ش");
        } else if (GameConfig.GAME_HARF.equals("se")) {
            btn_harf.setText("ث");
        } else if (GameConfig.GAME_HARF.equals("te")) {
            btn_harf.setText("ت");
        } else if (GameConfig.GAME_HARF.equals("che")) {
            btn_harf.setText("چ");
        } else if (GameConfig.GAME_HARF.equals("eyn")) {
            btn_harf.setText("ع");
        } else if (GameConfig.GAME_HARF.equals("kaf")) {
            btn_harf.setText("ک");
        } else if (GameConfig.GAME_HARF.equals("gaf")) {
            btn_harf.setText("گ");
        } else if (GameConfig.GAME_HARF.equals("fe")) {
            // "he2" and "he" are separate exact keys with different letters, so the order of these
            // checks does not change the result.
            btn_harf.setText("ف");
        } else if (GameConfig.GAME_HARF.equals("he2")) {
            btn_harf.setText("\u0647\u0640");
        } else if (GameConfig.GAME_HARF.equals("jim")) {
            btn_harf.setText("ج");
        } else if (GameConfig.GAME_HARF.equals("he")) {
            btn_harf.setText("ح");
        } else if (GameConfig.GAME_HARF.equals("khe")) {
            btn_harf.setText("خ");
        } else if (GameConfig.GAME_HARF.equals("dal")) {
            btn_harf.setText("د");
        } else if (GameConfig.GAME_HARF.equals("zal")) {
            btn_harf.setText("ذ");
        } else if (GameConfig.GAME_HARF.equals("ze")) {
            btn_harf.setText("ز");
        } else if (GameConfig.GAME_HARF.equals("zhe")) {
            btn_harf.setText("ژ");
        } else if (GameConfig.GAME_HARF.equals("sin")) {
            btn_harf.setText("س");
        } else if (GameConfig.GAME_HARF.equals("sad")) {
            btn_harf.setText("ص");
        } else if (GameConfig.GAME_HARF.equals("zad")) {
            btn_harf.setText("ض");
        } else if (GameConfig.GAME_HARF.equals("be")) {
            btn_harf.setText("ب");
        } else if (GameConfig.GAME_HARF.equals("ta")) {
            btn_harf.setText("ط");
        } else if (GameConfig.GAME_HARF.equals("za")) {
            btn_harf.setText("ظ");
        } else if (GameConfig.GAME_HARF.equals("gheyn")) {
            btn_harf.setText("غ");
        } else if (GameConfig.GAME_HARF.equals("ghaf")) {
            btn_harf.setText("ق");
        } else if (GameConfig.GAME_HARF.equals("mim")) {
            btn_harf.setText("م");
        }
    }

    /**
     * Resource ids pair with fields by position, not by a numbering pattern (G_name takes
     * editText1 but G_famil takes EditText02), so check the layout before moving any line here.
     */
    private void initView() {
        G_name = findViewById(R.id.editText1);
        G_famil = findViewById(R.id.EditText02);
        G_qaza = findViewById(R.id.EditText04);
        G_mive = findViewById(R.id.EditText06);
        G_heyvan = findViewById(R.id.EditText08);
        G_shahr = findViewById(R.id.EditText10);
        G_keshvar = findViewById(R.id.EditText12);
        G_gol = findViewById(R.id.EditText21);
        G_lebas = findViewById(R.id.EditText23);
        G_mashin = findViewById(R.id.EditText25);
        G_rang = findViewById(R.id.editText5);

        E_name = findViewById(R.id.editText2);
        E_famil = findViewById(R.id.EditText01);
        E_qaza = findViewById(R.id.EditText03);
        E_mive = findViewById(R.id.EditText05);
        E_heyvan = findViewById(R.id.EditText07);
        E_shahr = findViewById(R.id.EditText09);
        E_keshvar = findViewById(R.id.EditText11);
        E_gol = findViewById(R.id.EditText20);
        E_lebas = findViewById(R.id.EditText22);
        E_mashin = findViewById(R.id.EditText24);
        E_rang = findViewById(R.id.editText4);

        // The score labels use ids named button*; they are read as TextView, and only setText is
        // used on them.
        G_Ename = findViewById(R.id.button46);
        E_Ename = findViewById(R.id.button44);
        G_Efamil = findViewById(R.id.button48);
        E_Efamil = findViewById(R.id.button47);
        G_Eqaza = findViewById(R.id.button50);
        E_Eqaza = findViewById(R.id.button49);
        G_Emive = findViewById(R.id.button52);
        E_Emive = findViewById(R.id.button51);
        G_Eheyvan = findViewById(R.id.button54);
        E_Eheyvan = findViewById(R.id.button53);
        G_Eshahr = findViewById(R.id.button56);
        E_Eshahr = findViewById(R.id.button55);
        G_Ekeshvar = findViewById(R.id.button58);
        E_Ekeshvar = findViewById(R.id.button57);
        G_Egol = findViewById(R.id.button60);
        E_Egol = findViewById(R.id.button59);
        G_Elebas = findViewById(R.id.button62);
        E_Elebas = findViewById(R.id.button61);
        G_Emashin = findViewById(R.id.button64);
        E_Emashin = findViewById(R.id.button63);
        G_Erang = findViewById(R.id.button70);
        E_Erang = findViewById(R.id.button69);

        btn_harf = findViewById(R.id.test_harf);
        rootLayout = findViewById(R.id.test_main_layout);
        // Giving the root layout focus keeps every answer box from taking the initial focus.
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        continueButton = findViewById(R.id.test_edame);
        stopButton = findViewById(R.id.test_exit);
        myEmtiaz = findViewById(R.id.test_my_username2);
        raqibEmtiaz = findViewById(R.id.test_harif_username2);
        raqib_emtiaz = findViewById(R.id.test_raqib_emtiaz);
        raqib_image2 = findViewById(R.id.test_harif_image2);
        my_name = findViewById(R.id.write_me_name);
        my_emtiaz = findViewById(R.id.test_my_emtiaz);
        my_image2 = findViewById(R.id.test_my_image2);

    }

    /**
     * Shows both players' ratings in Farsi digits; in bluetooth mode the own-name label is
     * replaced with a fixed label.
     */
    private void setUsers(){
            // The rate is concatenated with an empty string before digit conversion, so for
            // example 12 becomes "12" and is then rewritten in Farsi digits.
            raqib_emtiaz.setText(Utils.toFarsiDigit(GameConfig.HARIF_RATE+""));
            if(ClassicGameController.getInstance().isBluetoothMode()){
                my_name.setText("حریف");
            }
            my_emtiaz.setText(Utils.toFarsiDigit(GameConfig.MY_RATE+""));
    }
    @Override
    public void onBackPressed() {
        appSnackBar.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onDestroy();
                finish();
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void showMessage(String message) {
        appSnackBar.show(message);
    }

    /**
     * The result holds one child object per category plus "header", each with userNwrite answers
     * and userNrate scores. For example, when GameConfig.isUser1() is true, the E fields read
     * user1write and user1rate and the G fields read user2write and user2rate. Every category and
     * every key must be present, because a missing member yields null and the chained getAsString
     * call then throws.
     */
    @Override
    public void onGetHarifResult(JsonObject object) {
        String G_key = GameConfig.isUser1() ? "user2write" : "user1write";
        String G_rate_key = GameConfig.isUser1() ? "user2rate" : "user1rate";

        String E_key = GameConfig.isUser1() ? "user1write" : "user2write";
        String E_rate_key = GameConfig.isUser1() ? "user1rate" : "user2rate";

        E_name.setText(object.getAsJsonObject("name").get(E_key).getAsString());
        // The famil boxes read the "shohrat" entry; there is no "famil" key in this object.
        E_famil.setText(object.getAsJsonObject("shohrat").get(E_key).getAsString());
        E_qaza.setText(object.getAsJsonObject("qaza").get(E_key).getAsString());
        E_mive.setText(object.getAsJsonObject("mive").get(E_key).getAsString());
        E_heyvan.setText(object.getAsJsonObject("heyvan").get(E_key).getAsString());
        E_shahr.setText(object.getAsJsonObject("shahr").get(E_key).getAsString());
        E_keshvar.setText(object.getAsJsonObject("keshvar").get(E_key).getAsString());
        E_gol.setText(object.getAsJsonObject("gol").get(E_key).getAsString());
        E_lebas.setText(object.getAsJsonObject("lebas").get(E_key).getAsString());
        E_mashin.setText(object.getAsJsonObject("mashin").get(E_key).getAsString());
        E_rang.setText(object.getAsJsonObject("rang").get(E_key).getAsString());

        G_name.setText(object.getAsJsonObject("name").get(G_key).getAsString());
        G_famil.setText(object.getAsJsonObject("shohrat").get(G_key).getAsString());
        G_qaza.setText(object.getAsJsonObject("qaza").get(G_key).getAsString());
        G_mive.setText(object.getAsJsonObject("mive").get(G_key).getAsString());
        G_heyvan.setText(object.getAsJsonObject("heyvan").get(G_key).getAsString());
        G_shahr.setText(object.getAsJsonObject("shahr").get(G_key).getAsString());
        G_keshvar.setText(object.getAsJsonObject("keshvar").get(G_key).getAsString());
        G_gol.setText(object.getAsJsonObject("gol").get(G_key).getAsString());
        G_lebas.setText(object.getAsJsonObject("lebas").get(G_key).getAsString());
        G_mashin.setText(object.getAsJsonObject("mashin").get(G_key).getAsString());
        G_rang.setText(object.getAsJsonObject("rang").get(G_key).getAsString());

        // Scores are read with getAsString, so a numeric JSON value is accepted too, then
        // converted to Farsi digits before display.
        G_Ename.setText(Utils.toFarsiDigit(object.getAsJsonObject("name").get(G_rate_key).getAsString()));
        G_Efamil.setText(Utils.toFarsiDigit(object.getAsJsonObject("shohrat").get(G_rate_key).getAsString()));
        G_Eqaza.setText(Utils.toFarsiDigit(object.getAsJsonObject("qaza").get(G_rate_key).getAsString()));
        G_Emive.setText(Utils.toFarsiDigit(object.getAsJsonObject("mive").get(G_rate_key).getAsString()));
        G_Eheyvan.setText(Utils.toFarsiDigit(object.getAsJsonObject("heyvan").get(G_rate_key).getAsString()));
        G_Eshahr.setText(Utils.toFarsiDigit(object.getAsJsonObject("shahr").get(G_rate_key).getAsString()));
        G_Ekeshvar.setText(Utils.toFarsiDigit(object.getAsJsonObject("keshvar").get(G_rate_key).getAsString()));
        G_Egol.setText(Utils.toFarsiDigit(object.getAsJsonObject("gol").get(G_rate_key).getAsString()));
        G_Elebas.setText(Utils.toFarsiDigit(object.getAsJsonObject("lebas").get(G_rate_key).getAsString()));
        G_Emashin.setText(Utils.toFarsiDigit(object.getAsJsonObject("mashin").get(G_rate_key).getAsString()));
        G_Erang.setText(Utils.toFarsiDigit(object.getAsJsonObject("rang").get(G_rate_key).getAsString()));

        E_Ename.setText(Utils.toFarsiDigit(object.getAsJsonObject("name").get(E_rate_key).getAsString()));
        E_Efamil.setText(Utils.toFarsiDigit(object.getAsJsonObject("shohrat").get(E_rate_key).getAsString()));
        E_Eqaza.setText(Utils.toFarsiDigit(object.getAsJsonObject("qaza").get(E_rate_key).getAsString()));
        E_Emive.setText(Utils.toFarsiDigit(object.getAsJsonObject("mive").get(E_rate_key).getAsString()));
        E_Eheyvan.setText(Utils.toFarsiDigit(object.getAsJsonObject("heyvan").get(E_rate_key).getAsString()));
        E_Eshahr.setText(Utils.toFarsiDigit(object.getAsJsonObject("shahr").get(E_rate_key).getAsString()));
        E_Ekeshvar.setText(Utils.toFarsiDigit(object.getAsJsonObject("keshvar").get(E_rate_key).getAsString()));
        E_Egol.setText(Utils.toFarsiDigit(object.getAsJsonObject("gol").get(E_rate_key).getAsString()));
        E_Elebas.setText(Utils.toFarsiDigit(object.getAsJsonObject("lebas").get(E_rate_key).getAsString()));
        E_Emashin.setText(Utils.toFarsiDigit(object.getAsJsonObject("mashin").get(E_rate_key).getAsString()));
        E_Erang.setText(Utils.toFarsiDigit(object.getAsJsonObject("rang").get(E_rate_key).getAsString()));

        // Totals come from the "header" entry with the same key choice, so myEmtiaz always shows
        // this device's player.
        myEmtiaz.setText(Utils.toFarsiDigit(object.getAsJsonObject("header").get(E_rate_key).getAsString()));
        raqibEmtiaz.setText(Utils.toFarsiDigit(object.getAsJsonObject("header").get(G_rate_key).getAsString()));

    }

    @Override
    public void onEndGame() {
        Utils.startActivityWithClearStack(CompareActivity.this, EndGameActivity.class);
    }

    @Override
    public void onContinueGame() {
        // When GameConfig.isMyNobat() is true the game goes to WaitForHarifActivity, otherwise to
        // HarfSelectActivity.
        Class reference = GameConfig.isMyNobat() ? WaitForHarifActivity.class : HarfSelectActivity.class;
        Utils.startActivityWithClearStack(CompareActivity.this, reference);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen goes, a continue retry still pending is dropped with it.
        mPresenter.onDestroy();
    }
}
