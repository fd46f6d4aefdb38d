package mbm.esmfamilbagooshi.free.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The word list of the classic game: one table per letter key (GameConfig.HARF_KEYS), one column
 * per category. Built on first use from the asset words.tsv, whose lines are
 * "letter key TAB column TAB word"; each word is a row of its own, its other columns null.
 */
public class MyDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "words.db";
    private static final int DATABASE_VERSION = 1;
    private static final String WORDS_ASSET = "words.tsv";

    public static final String[] COLUMNS = {"name", "shohrat", "qaza", "mive", "heyvan", "shahr", "keshvar"
            , "gol", "lebas", "mashin", "rang"};

    private Context context;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : GameConfig.HARF_KEYS) {
            StringBuilder query = new StringBuilder("CREATE TABLE " + table + " (");
            for (int i = 0; i < COLUMNS.length; i++)
                query.append(i == 0 ? "" : ", ").append(COLUMNS[i]).append(" TEXT");
            db.execSQL(query.append(")").toString());
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(WORDS_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cells = line.split("\t");
                ContentValues values = new ContentValues();
                values.put(cells[1], cells[2]);
                db.insert(cells[0], null, values);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + WORDS_ASSET, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : GameConfig.HARF_KEYS)
            db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }
}
