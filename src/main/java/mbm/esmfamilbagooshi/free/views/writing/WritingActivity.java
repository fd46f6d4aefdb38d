/*
 * Runs one writing round of the game: the player fills eleven EditText answer fields while a
 * presenter runs the timer, and the answers are read back as a JsonObject. onCreate binds the
 * views, shows both scores and the round's letter, and wires each field's help and copy icons to
 * the presenter. Only after that does it create WritingPresenter, start its timer and call
 * getStatus. The presenter calls back through WritingContract.View: onHelp and onCopy fill and
 * lock one field, getUserWriting reads every field, and onStoping or the snackbar action stop the
 * presenter and leave the screen. The b_ flags are the only state that onCopy hands to
 * getUserWriting.
 */
package mbm.esmfamilbagooshi.free.views.writing;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import mbm.esmfamilbagooshi.free.views.compare.CompareActivity;

public class WritingActivity extends AppCompatActivity implements WritingContract.View {
    private RelativeLayout stopButton;
    private LinearLayout rootLayout;
    private Button timerShow;
    private AppSnackBar appSnackBar;
    private WritingPresenter mPresenter;
    private TextView raqib_name, raqib_emtiaz, my_name, my_emtiaz, harf_name, harf_name1, harf_name2, harf_name3
            , harf_name4, harf_name5, harf_name6, harf_name7, harf_name8, harf_name9, harf_name10;
    private View raqib_image, my_image, copy_name, copy_famil, copy_qaza, copy_mive, copy_heyvan, copy_shahr
            , copy_keshvar, copy_gol, copy_lebas, copy_mashin, copy_rang
            , help_name, help_famil, help_qaza, help_mive, help_heyvan, help_shahr,
            help_keshvar, help_gol, help_lebas, help_mashin, help_rang;
    private EditText name, famil, qaza, mive, heyvan, shahr, keshvar, gol, lebas, mashin, rang;
    /**
     * One flag per answer field. onCopy sets it for the matching key, and nothing in this class
     * clears it. When a flag is set, getUserWriting sends GameConfig.COPY_NAME for that field
     * instead of the field's text.
     */
    private boolean b_name = false, b_famil = false, b_qaza = false, b_mive = false, b_heyvan = false
            , b_shahr = false, b_keshvar = false, b_gol = false, b_lebas = false, b_mashin = false
            , b_rang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_write);
        // Stops the display from dimming or locking while this window is visible during the timed
        // round.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run first, because setUsers, setHarfConfig, helpConfig, copyConfig and
        // setNobat all dereference fields that it assigns; calling them earlier throws a
        // NullPointerException.
        initView();
        setUsers();
        setHarfConfig();
        // The listeners registered here and in copyConfig read mPresenter only when clicked.
        // Wiring them before the presenter is created below works, provided no click arrives
        // before onCreate returns.
        helpConfig();
        copyConfig();
        setNobat();
        // The snackbar must exist before anything can call showMessage, and that includes the back
        // button.
        appSnackBar = new AppSnackBar(WritingActivity.this, rootLayout);
        mPresenter = new WritingPresenter(this, WritingActivity.this);
        // The timer and getStatus start only once every view, listener and the snackbar are ready,
        // because the presenter works through this activity's views and callbacks.
        mPresenter.startTimer(timerShow);
        mPresenter.getStatus();
        AppRipple.setViewRipple(stopButton);
        // Stopping is delegated to manageStop. The button can only be reached when setNobat found
        // GameConfig.isMyNobat() true.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.manageStop();
            }
        });
    }

    /**
     * Shows both scores: HARIF_RATE goes in raqib_emtiaz and MY_RATE in my_emtiaz, each made a
     * string by concatenating "" and then passed through Utils.toFarsiDigit. In Bluetooth mode
     * my_name gets a fixed label; otherwise it keeps its layout text.
     */
    private void setUsers() {
        raqib_emtiaz.setText(Utils.toFarsiDigit(GameConfig.HARIF_RATE + ""));
        if (ClassicGameController.getInstance().isBluetoothMode()) {
            my_name.setText("حریف");
        }
        my_emtiaz.setText(Utils.toFarsiDigit(GameConfig.MY_RATE + ""));
    }

    /**
     * Each copy icon passes the presenter the field's JSON key, a display label, the EditText and
     * the icon itself, so a later onCopy can lock that field and set its flag. The key for famil
     * is "shohrat". A key changed here must also change in onCopy and getUserWriting.
     */
    private void copyConfig() {
        copy_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("name", "اسم", name, copy_name);
            }
        });
        copy_famil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("shohrat", "فامیل", famil, copy_famil);
            }
        });
        copy_qaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("qaza", "غذا", qaza, copy_qaza);
            }
        });
        copy_mive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("mive", "میوه", mive, copy_mive);
            }
        });
        copy_heyvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("heyvan", "حیوان", heyvan, copy_heyvan);
            }
        });
        copy_shahr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("shahr", "شهر", shahr, copy_shahr);
            }
        });
        copy_keshvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("keshvar", "کشور", keshvar, copy_keshvar);
            }
        });
        copy_gol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("gol", "گل", gol, copy_gol);
            }
        });
        copy_lebas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("lebas", "لباس", lebas, copy_lebas);
            }
        });
        copy_mashin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("mashin", "ماشین", mashin, copy_mashin);
            }
        });
        copy_rang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpCopy("rang", "رنگ", rang, copy_rang);
            }
        });
    }

    /**
     * Maps GameConfig.GAME_HARF to the single character shown in the letter views; for example
     * "kaf" goes through harfShow as "ک". GAME_HARF must be non-null, because equals is called on
     * it. A key with no branch leaves the letter views with their layout text.
     */
    private void setHarfConfig() {
        String harf = GameConfig.GAME_HARF;

        if (harf.equals("re")) {
            harfShow("ر");
        } else if (harf.equals("le")) {
            harfShow("ل");
        } else if (harf.equals("ye")) {
            harfShow("ی");
        } else if (harf.equals("pe")) {
            harfShow("پ");
        } else if (harf.equals("non")) {
            harfShow("ن");
        } else if (harf.equals("vav")) {
            harfShow("و");
        } else if (harf.equals("shin")) {
            harfShow("ش");
        } else if (harf.equals("se")) {
            harfShow("ث");
        } else if (harf.equals("te")) {
            harfShow("ت");
        } else if (harf.equals("che")) {
            harfShow("چ");
        } else if (harf.equals("eyn")) {
            harfShow("ع");
        } else if (harf.equals("kaf")) {
            harfShow("ک");
        } else if (harf.equals("gaf")) {
            harfShow("گ");
        } else if (harf.equals("fe")) {
            harfShow("ف");
        } else if (harf.equals("he2")) {
            harfShow("هـ");
        } else if (harf.equals("jim")) {
            harfShow("ج");
        } else if (harf.equals("he")) {
            harfShow("ح");
        } else if (harf.equals("khe")) {
            harfShow("خ");
        } else if (harf.equals("dal")) {
            harfShow("د");
        } else if (harf.equals("zal")) {
            harfShow("ذ");
        } else if (harf.equals("ze")) {
            harfShow("ز");
        } else if (harf.equals("zhe")) {
            harfShow("ژ");
        } else if (harf.equals("sin")) {
            harfShow("س");
        } else if (harf.equals("sad")) {
            harfShow("ص");
        } else if (harf.equals("zad")) {
            harfShow("ض");
        } else if (harf.equals("be")) {
            harfShow("ب");
        } else if (harf.equals("ta")) {
            harfShow("ط");
        } else if (harf.equals("za")) {
            harfShow("ظ");
        } else if (harf.equals("gheyn")) {
            harfShow("غ");
        } else if (harf.equals("ghaf")) {
            harfShow("ق");
        } else if (harf.equals("mim")) {
            harfShow("م");
        }
    }

    /**
     * Uses the same key, label, field and icon scheme as copyConfig but calls getHelpName. onHelp
     * is the View callback whose signature carries a value to put in the field.
     */
    private void helpConfig() {
        help_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("name", "اسم", name, help_name);
            }
        });
        help_famil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("shohrat", "فامیل", famil, help_famil);
            }
        });
        help_qaza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("qaza", "غذا", qaza, help_qaza);
            }
        });
        help_mive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("mive", "میوه", mive, help_mive);
            }
        });
        help_heyvan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("heyvan", "حیوان", heyvan, help_heyvan);
            }
        });
        help_shahr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("shahr", "شهر", shahr, help_shahr);
            }
        });
        help_keshvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("keshvar", "کشور", keshvar, help_keshvar);
            }
        });
        help_gol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("gol", "گل", gol, help_gol);
            }
        });
        help_lebas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("lebas", "لباس", lebas, help_lebas);
            }
        });
        help_mashin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("mashin", "ماشین", mashin, help_mashin);
            }
        });
        help_rang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getHelpName("rang", "رنگ", rang, help_rang);
            }
        });
    }

    /**
     * Binds every widget from new_activity_write. Copy icons use the ids ending in 2 and help
     * icons those ending in 1. The EditText ids do not follow field order (rang is editText3), so
     * check the layout before changing any mapping.
     */
    private void initView() {
        stopButton = findViewById(R.id.write_stop_btn);
        rootLayout = findViewById(R.id.write_main_layout);
        timerShow = findViewById(R.id.btn_1000);

        raqib_name = findViewById(R.id.write_raqib_name);
        raqib_emtiaz = findViewById(R.id.write_raqib_emtiaz);
        raqib_image = findViewById(R.id.write_raqib_image);

        my_name = findViewById(R.id.write_me_name);
        my_emtiaz = findViewById(R.id.write_me_emtiaz);
        my_image = findViewById(R.id.write_me_image);

        copy_name = findViewById(R.id.write_help_name2);
        copy_famil = findViewById(R.id.write_help_famil2);
        copy_qaza = findViewById(R.id.write_help_qaza2);
        copy_mive = findViewById(R.id.write_help_mive2);
        copy_heyvan = findViewById(R.id.write_help_heyvan2);
        copy_shahr = findViewById(R.id.write_help_shahr2);
        copy_keshvar = findViewById(R.id.write_help_keshvar2);
        copy_gol = findViewById(R.id.write_help_gol2);
        copy_lebas = findViewById(R.id.write_help_lebas2);
        copy_mashin = findViewById(R.id.write_help_mashin2);
        copy_rang = findViewById(R.id.write_help_rang2);

        help_name = findViewById(R.id.write_help_name1);
        help_famil = findViewById(R.id.write_help_famil1);
        help_qaza = findViewById(R.id.write_help_qaza1);
        help_mive = findViewById(R.id.write_help_mive1);
        help_heyvan = findViewById(R.id.write_help_heyvan1);
        help_shahr = findViewById(R.id.write_help_shahr1);
        help_keshvar = findViewById(R.id.write_help_keshvar1);
        help_gol = findViewById(R.id.write_help_gol1);
        help_lebas = findViewById(R.id.write_help_lebas1);
        help_mashin = findViewById(R.id.write_help_mashin1);
        help_rang = findViewById(R.id.write_help_rang1);

        name = findViewById(R.id.editText);
        // Gives the first answer field focus so that typing starts there.
        name.requestFocus();
        famil = findViewById(R.id.editText8);
        qaza = findViewById(R.id.editText9);
        mive = findViewById(R.id.editText10);
        heyvan = findViewById(R.id.editText11);
        shahr = findViewById(R.id.editText15);
        keshvar = findViewById(R.id.editText16);
        gol = findViewById(R.id.editText17);
        lebas = findViewById(R.id.editText18);
        mashin = findViewById(R.id.editText19);
        rang = findViewById(R.id.editText3);

        harf_name = findViewById(R.id.write_harf);
        harf_name1 = findViewById(R.id.write_harf1);
        harf_name2 = findViewById(R.id.write_harf2);
        harf_name3 = findViewById(R.id.write_harf3);
        harf_name4 = findViewById(R.id.write_harf4);
        harf_name5 = findViewById(R.id.write_harf5);
        harf_name6 = findViewById(R.id.write_harf6);
        harf_name7 = findViewById(R.id.write_harf7);
        harf_name8 = findViewById(R.id.write_harf8);
        harf_name9 = findViewById(R.id.write_harf9);
        harf_name10 = findViewById(R.id.write_harf10);
    }

    @Override
    public void onBackPressed() {
        showMessage(getResources().getString(R.string.gaming_alert_back));
    }

    @Override
    public void showMessage(String message) {
        appSnackBar.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onDestroy();
                finish();
            }
        });
    }

    @Override
    public void onStoping() {
        mPresenter.onDestroy();
        Utils.startActivityWithClearStack(WritingActivity.this, CompareActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen goes (rotation, the system), its timer and polling stop with it;
        // stopping again after showMessage or onStoping is harmless.
        mPresenter.onDestroy();
    }

    @Override
    public JsonObject getUserWriting() {
        JsonObject object = new JsonObject();
        object.addProperty("name", b_name ? GameConfig.COPY_NAME : name.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("shohrat", b_famil ? GameConfig.COPY_NAME : famil.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("qaza", b_qaza ? GameConfig.COPY_NAME : qaza.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("mive", b_mive ? GameConfig.COPY_NAME : mive.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("heyvan", b_heyvan ? GameConfig.COPY_NAME : heyvan.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("shahr", b_shahr ? GameConfig.COPY_NAME : shahr.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("keshvar", b_keshvar ? GameConfig.COPY_NAME : keshvar.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("gol", b_gol ? GameConfig.COPY_NAME : gol.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("lebas", b_lebas ? GameConfig.COPY_NAME : lebas.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("mashin", b_mashin ? GameConfig.COPY_NAME : mashin.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));
        object.addProperty("rang", b_rang ? GameConfig.COPY_NAME : rang.getText().toString()
                .replaceAll(GameConfig.COPY_NAME, ""));

        return object;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Writes the same string to all eleven letter views, harf_name and harf_name1 through
     * harf_name10.
     */
    public void harfShow(String harf) {
        harf_name.setText(harf);
        harf_name1.setText(harf);
        harf_name2.setText(harf);
        harf_name3.setText(harf);
        harf_name4.setText(harf);
        harf_name5.setText(harf);
        harf_name6.setText(harf);
        harf_name7.setText(harf);
        harf_name8.setText(harf);
        harf_name9.setText(harf);
        harf_name10.setText(harf);
    }

    @Override
    public void onHelp(String key, EditText writting, View helpIcon, String value) {
        writting.setText(value);
        writting.setBackgroundResource(R.drawable.write_item_edittext_green);
        writting.setEnabled(false);
        writting.setTextColor(getResources().getColor(R.color.yellow));
        writting.setGravity(Gravity.CENTER);

        helpIcon.setVisibility(View.INVISIBLE);
    }

    public void setNobat() {
        // Checked once, from onCreate. GONE also removes the button's space from the layout, so
        // the rest of the row can reflow.
        if (GameConfig.isMyNobat()) {
            stopButton.setVisibility(View.VISIBLE);
        } else {
            stopButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCopy(String key, EditText writting, View copyIcon) {
        // The placeholder is only shown, never sent: the flag set below makes getUserWriting send
        // GameConfig.COPY_NAME in its place.
        writting.setText("کپی شد :)");
        writting.setBackgroundResource(R.drawable.write_item_edittext_yellow);
        writting.setEnabled(false);
        writting.setTextColor(getResources().getColor(R.color.sefid));
        writting.setGravity(Gravity.CENTER);

        copyIcon.setVisibility(View.INVISIBLE);

        // The key must be one of the eleven that copyConfig uses. An unrecognised key still locks
        // and restyles the field but sets no flag, so getUserWriting would then send the
        // placeholder text.
        if (key.equals("name")) {
            b_name = true;
        } else if (key.equals("shohrat")) {
            b_famil = true;
        } else if (key.equals("qaza")) {
            b_qaza = true;
        } else if (key.equals("mive")) {
            b_mive = true;
        } else if (key.equals("heyvan")) {
            b_heyvan = true;
        } else if (key.equals("shahr")) {
            b_shahr = true;
        } else if (key.equals("keshvar")) {
            b_keshvar = true;
        } else if (key.equals("gol")) {
            b_gol = true;
        } else if (key.equals("lebas")) {
            b_lebas = true;
        } else if (key.equals("mashin")) {
            b_mashin = true;
        } else if (key.equals("rang")) {
            b_rang = true;
        }
    }
}
