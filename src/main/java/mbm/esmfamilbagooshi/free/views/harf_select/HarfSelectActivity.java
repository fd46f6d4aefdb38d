/*
 * Shows a grid of letter buttons with a countdown and lets the player pick one letter. A pick
 * happens either by tapping a permitted button or, when the countdown ends, through
 * GameConfig.getRandomHarfFromList; the timer path skips the isFree check that taps use. onCreate
 * binds the views, starts the countdown through HarfSelectPresenter and shades each button from
 * GameConfig.isFree. Every pick ends in the presenter's select, which hands the letter to
 * ClassicGameController and calls back onSelected to open WritingActivity. The back key does not
 * leave directly; it shows a snack bar whose action stops the countdown and closes the screen.
 */
package mbm.esmfamilbagooshi.free.views.harf_select;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.utils.AppSnackBar;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.writing.WritingActivity;

/**
 * Implements HarfSelectContract.View so the presenter can call back showMessage and onSelected.
 * The presenter receives this activity both as its Context and as its View.
 */
public class HarfSelectActivity extends AppCompatActivity implements HarfSelectContract.View {

    /**
     * Built in onCreate over rootLayout, so it stays null until initView has run; showMessage, and
     * with it the back key, depends on it.
     */
    private AppSnackBar appSnackBar;
    /**
     * Root of new_activity_horuf, found in initView; the snack bar attaches to it.
     */
    private LinearLayout rootLayout;
    /**
     * Owns the countdown. It is created in onCreate and stopped both from showMessage's snack bar
     * action and from onDestroy.
     */
    private HarfSelectPresenter mPresenter;

    /**
     * Answers isFree for each letter string. The button shading and the tap guards both ask it, so
     * they agree as long as its answers do not change while the screen is open.
     */
    private GameConfig gameConfig;

    /**
     * Handed to the presenter's TimerController in startTimer; this activity sets no click
     * listener on it.
     */
    private Button timerShow;
    /**
     * One button per letter string. Each is found in initView, shaded in setButtonsImages and
     * given a guarded listener in onCreate, so adding or removing a letter means touching all
     * three places as well as the layout.
     */
    private Button btn_le, btn_pe, btn_ta, btn_ze, btn_ye, btn_re, btn_te, btn_zhe, btn_vav, btn_be
            , btn_kaf, btn_dal, btn_khe, btn_ghaf, btn_non, btn_gaf, btn_sin, btn_fe
            , btn_za, btn_mim, btn_he, btn_he2, btn_gheyn, btn_se, btn_sad, btn_eyn
            , btn_shin, btn_zal, btn_zad, btn_jim, btn_che;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that initView searches, so it must come first; otherwise every
        // findViewById there returns null.
        setContentView(R.layout.new_activity_horuf);

        // Keeps the display awake while this window is shown, so the screen does not dim or lock
        // during the countdown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Fills rootLayout, timerShow and the letter buttons; AppSnackBar, startTimer,
        // setButtonsImages and the listeners below all read those fields, so this call must come
        // before them.
        initView();

        // Must exist before setButtonsImages and before any tap, since both call isFree on it.
        gameConfig = new GameConfig();

        // Needs rootLayout from initView, and must exist before the back key can reach
        // showMessage.
        appSnackBar = new AppSnackBar(this, rootLayout);
        // The activity passes itself twice, as Context and as the callback View. The presenter's
        // constructor also writes the static GameConfig.NOBAT, so every time this screen is
        // created that value is reset.
        mPresenter = new HarfSelectPresenter(this, this);
        // Starts the countdown at once, before the buttons are shaded. The presenter's select and
        // onDestroy both stop the timer this call creates, so it must run before any tap, back
        // press or destroy can reach them.
        mPresenter.startTimer(timerShow);
        // Needs both the buttons from initView and the gameConfig created above.
        setButtonsImages();

        // Every letter listener below follows this pattern. A tap reaches the presenter only when
        // isFree returns true for that letter string, and is ignored otherwise.
        // setButtonsImages uses the same check, so a button shaded with horuf_item_back2 never
        // reacts.
        btn_le.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("le"))
                    mPresenter.select("le");
            }
        });

        btn_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("re"))
                    mPresenter.select("re");
            }
        });

        btn_ye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("ye"))
                    mPresenter.select("ye");
            }
        });

        btn_pe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("pe"))
                    mPresenter.select("pe");
            }
        });

        btn_non.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("non"))
                    mPresenter.select("non");
            }
        });

        btn_che.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("che"))
                    mPresenter.select("che");
            }
        });


        btn_se.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("se"))
                    mPresenter.select("se");
            }
        });

        btn_shin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("shin"))
                    mPresenter.select("shin");
            }
        });

        btn_te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("te"))
                    mPresenter.select("te");
            }
        });

        btn_vav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("vav"))
                    mPresenter.select("vav");
            }
        });

        btn_eyn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("eyn"))
                    mPresenter.select("eyn");
            }
        });

        btn_kaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("kaf"))
                    mPresenter.select("kaf");
            }
        });

        btn_gaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("gaf"))
                    mPresenter.select("gaf");
            }
        });

        btn_fe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("fe"))
                    mPresenter.select("fe");
            }
        });

        // he2 is a letter string of its own, separate from he, with its own button, guard and
        // shading.
        btn_he2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("he2"))
                    mPresenter.select("he2");
            }
        });

        btn_jim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("jim"))
                    mPresenter.select("jim");
            }
        });

        btn_he.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("he"))
                    mPresenter.select("he");
            }
        });

        btn_khe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("khe"))
                    mPresenter.select("khe");
            }
        });

        btn_dal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("dal"))
                    mPresenter.select("dal");
            }
        });

        btn_zal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("zal"))
                    mPresenter.select("zal");
            }
        });

        btn_ze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("ze"))
                    mPresenter.select("ze");
            }
        });

        btn_zhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("zhe"))
                    mPresenter.select("zhe");
            }
        });

        btn_sin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("sin"))
                    mPresenter.select("sin");
            }
        });

        btn_sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("sad"))
                    mPresenter.select("sad");
            }
        });

        btn_zad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("zad"))
                    mPresenter.select("zad");
            }
        });

        btn_be.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("be"))
                    mPresenter.select("be");
            }
        });

        btn_ta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("ta"))
                    mPresenter.select("ta");
            }
        });

        btn_za.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("za"))
                    mPresenter.select("za");
            }
        });

        btn_gheyn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("gheyn"))
                    mPresenter.select("gheyn");
            }
        });

        btn_ghaf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("ghaf"))
                    mPresenter.select("ghaf");
            }
        });

        btn_mim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameConfig.isFree("mim"))
                    mPresenter.select("mim");
            }
        });

    }



    /**
     * Sets each letter button's background once, using the same isFree check as the tap
     * listeners. It gives horuf_item_back when the check returns true and horuf_item_back2 when it
     * returns false. Nothing repaints the buttons after a pick, because a pick leads to onSelected
     * and leaves this screen.
     */
    private void setButtonsImages() {


        // Both branches set a background explicitly, so a button's look never depends on whatever
        // background the layout gave it.
        if (!gameConfig.isFree("le"))
            btn_le.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_le.setBackgroundResource(R.drawable.horuf_item_back);


        if (!gameConfig.isFree("re"))
            btn_re.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_re.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("ye"))
            btn_ye.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_ye.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("pe"))
            btn_pe.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_pe.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("non"))
            btn_non.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_non.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("vav"))
            btn_vav.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_vav.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("shin"))
            btn_shin.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_shin.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("se"))
            btn_se.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_se.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("te"))
            btn_te.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_te.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("che"))
            btn_che.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_che.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("eyn"))
            btn_eyn.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_eyn.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("kaf"))
            btn_kaf.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_kaf.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("gaf"))
            btn_gaf.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_gaf.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("fe"))
            btn_fe.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_fe.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("he2"))
            btn_he2.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_he2.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("jim"))
            btn_jim.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_jim.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("he"))
            btn_he.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_he.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("khe"))
            btn_khe.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_khe.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("dal"))
            btn_dal.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_dal.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("zal"))
            btn_zal.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_zal.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("ze"))
            btn_ze.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_ze.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("zhe"))
            btn_zhe.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_zhe.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("sin"))
            btn_sin.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_sin.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("sad"))
            btn_sad.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_sad.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("zad"))
            btn_zad.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_zad.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("be"))
            btn_be.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_be.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("ta"))
            btn_ta.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_ta.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("za"))
            btn_za.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_za.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("gheyn"))
            btn_gheyn.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_gheyn.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("ghaf"))
            btn_ghaf.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_ghaf.setBackgroundResource(R.drawable.horuf_item_back);

        if (!gameConfig.isFree("mim"))
            btn_mim.setBackgroundResource(R.drawable.horuf_item_back2);
        else
            btn_mim.setBackgroundResource(R.drawable.horuf_item_back);
    }

    /**
     * Binds fields to layout ids. The id numbers do not follow the field order: button35 to
     * button37 are zal, ze and zhe, while button38 to button41 are sin, ta, za and zad, so check
     * this mapping when editing the layout. An id missing from new_activity_horuf leaves its field
     * null, and onCreate then fails on setOnClickListener or setBackgroundResource.
     */
    private void initView() {
        rootLayout = findViewById(R.id.horuf_main_layout);
        // The countdown button uses the plain id button, apart from the numbered letter ids.
        timerShow = findViewById(R.id.button);
        btn_le = findViewById(R.id.button11);
        btn_re = findViewById(R.id.button12);
        btn_ye = findViewById(R.id.button13);
        btn_pe = findViewById(R.id.button14);
        btn_non = findViewById(R.id.button15);
        btn_che = findViewById(R.id.button16);
        btn_se = findViewById(R.id.button17);
        btn_shin = findViewById(R.id.button18);
        btn_te = findViewById(R.id.button19);
        btn_vav = findViewById(R.id.button20);
        btn_eyn = findViewById(R.id.button21);

        btn_fe = findViewById(R.id.button22);
        btn_gaf = findViewById(R.id.button23);
        btn_he2 = findViewById(R.id.button24);
        btn_kaf = findViewById(R.id.button25);
        btn_be = findViewById(R.id.button26);
        btn_dal = findViewById(R.id.button27);
        btn_ghaf = findViewById(R.id.button28);
        btn_gheyn = findViewById(R.id.button29);
        btn_he = findViewById(R.id.button30);
        btn_jim = findViewById(R.id.button31);

        btn_khe = findViewById(R.id.button32);
        btn_mim = findViewById(R.id.button33);
        btn_sad = findViewById(R.id.button34);
        btn_sin = findViewById(R.id.button38);
        btn_ta = findViewById(R.id.button39);
        btn_za = findViewById(R.id.button40);
        btn_zad = findViewById(R.id.button41);
        btn_zal = findViewById(R.id.button35);
        btn_ze = findViewById(R.id.button36);
        btn_zhe = findViewById(R.id.button37);
    }

    /**
     * Does not call super, so the back key never finishes the activity by itself. It only raises
     * the snack bar, and that snack bar's action is what leaves the screen.
     */
    @Override
    public void onBackPressed() {
        showMessage(getResources().getString(R.string.gaming_alert_back));
    }

    /**
     * Wraps the base context with ViewPump before any view is inflated. Every layout this activity
     * inflates, including new_activity_horuf in onCreate, then passes through ViewPump's inflation
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Shows appSnackBar with an action that stops the presenter's countdown and then finishes the
     * activity. Stopping first means the timer cannot call select and open WritingActivity while
     * this screen is closing.
     */
    @Override
    public void showMessage(String message) {
        appSnackBar.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onDestroy();
                finish();
            }
        });
    }

    /**
     * Called by the presenter once ClassicGameController answers for the chosen letter. It moves
     * on to WritingActivity through Utils.startActivityWithClearStack and does not call finish
     * itself.
     */
    @Override
    public void onSelected() {
        Utils.startActivityWithClearStack(this, WritingActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen goes (rotation, the system), the countdown stops with it, so it
        // cannot pick a letter and open WritingActivity later.
        mPresenter.onDestroy();
    }


}
