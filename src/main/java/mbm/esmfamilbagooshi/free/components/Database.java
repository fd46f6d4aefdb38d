/*
 * Reads word lists from the bundled SQLite database through MyDatabase and picks random words for
 * the game. Each query opens a readable database, scans one column of a table in full, and closes
 * both the cursor and the database before returning. getRandomValueForGooshi draws either from the
 * built-in name arrays or from getNameList, then returns one entry chosen uniformly at random.
 */
package mbm.esmfamilbagooshi.free.components;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import mbm.esmfamilbagooshi.free.utils.MyDatabase;

public class Database {

    private Context context;

    public Database(Context context) {
        this.context = context;
    }

    /**
     * The field and table names are inserted into the SQL text as given, so they must be valid
     * column and table names. Values whose trimmed length is one character or less are dropped. A
     * null value throws inside the try and is skipped, so a column holding only nulls or short
     * values gives an empty list.
     */
    public List<String> getNameList(String field, String tableName) {
        List<String> names = new ArrayList<>();
        MyDatabase database = new MyDatabase(context);
        SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
        String query = "SELECT " + field + " FROM " + tableName;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            try {
                if (cursor.getString(0).trim().length() > 1)
                    names.add(cursor.getString(0));
            } catch (Exception ignored) {
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        return names;
    }

    /**
     * Builds the same filtered list as getNameList and then tests for an exact, untrimmed,
     * case-sensitive match. A value of one character is therefore never found, even if it is
     * stored in the table.
     */
    public boolean isExistInDatabase(String value, String field, String tableName) {
        List<String> names = new ArrayList<>();
        MyDatabase database = new MyDatabase(context);
        SQLiteDatabase sqLiteDatabase = database.getReadableDatabase();
        String query = "SELECT " + field + " FROM " + tableName;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            try {
                if (cursor.getString(0).trim().length() > 1)
                    names.add(cursor.getString(0));
            } catch (Exception ignored) {
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        return names.contains(value);
    }

    /**
     * For "name", harf is a letter key into the built-in lists. Otherwise the word comes from
     * that column of harf's table. The result is "" when nothing qualifies.
     */
    public String getRandomValueForGooshi(String column, String harf) {

        List<String> items;

        // Name lists come from code rather than the database. Every other column is read from the
        // table named by harf.
        if (column.equals("name"))
            items = Arrays.asList(getRandomName(harf));
        else
            items = getNameList(column, harf);

        // A harf with no name list falls to the default case of getRandomName, which returns one
        // element and so goes through the single-item branch. Only an empty database list reaches
        // the first branch.
        if (items.size() == 0)
            return "";
        else if (items.size() == 1)
            return items.get(0);
        else {
            // A new Random is made on each call. nextInt(size) gives an index from 0 to size-1, so
            // with seven names each name has a one-in-seven chance.
            return items.get(new Random().nextInt(items.size()));
        }
    }

    /**
     * Any harf not listed here falls to the default case, which returns a one-element array.
     */
    private String[] getRandomName(String harf){
        switch (harf) {
            case "eyn":
                return new String[]{"علی", "عباس", "عیسی", "عبید", "علیرضا", "علی محمد", "عماد"};
            case "be":
                return new String[]{"بهرام", "بهزاد", "برزو", "بهنام", "بابک", "بهروز", "بنفشه", "بهار"};
            case "pe":
                return new String[]{"پدارم", "پیام", "پونه", "پارسا", "پوریا"};
            case "te":
                return new String[]{"ترانه", "تینا", "تهمینه", "توران", "تیمور"};
            case "se":
                return new String[]{"ثریا", "ثمین"};
            case "jim":
                return new String[]{"جواد", "جاوید", "جعفر", "جمیله", "جلال", "جمال"};
            case "che":
                return new String[]{"چنگیز"};
            case "he":
                return new String[]{"حمید", "حامد", "حسین", "حسن", "حمیرا", "حمیده"};
            case "khe":
                return new String[]{"خداداد", "خاتون", "خجسته", "خورشید"};
            case "dal":
                return new String[]{"داوود", "دانیال", "درسا"};
            case "ze":
                return new String[]{"زهرا", "زینب", "زهره"};
            case "re":
                return new String[]{"رحمان", "رحیم", "رحمت", "رضا", "رباب", "ریما"};
            case "sin":
                return new String[]{"سوسن", "سهیل", "سمیرا", "سارا", "ساره", "سهیلا"};
            case "shin":
                return new String[]{"شیما", "شیدا", "شهین", "شهلا", "شعله", "شراره"};
            case "ghaf":
                return new String[]{"قربانعلی", "قاسم", "قابیل", "قنبر", "قباد"};
            case "kaf":
                return new String[]{"کیوان", "کیارش", "کیومرث", "کیمیا", "کوکب", "کامیار", "کژال"};
            case "gaf":
                return new String[]{"گودرز", "گلاب", "گلاره", "گلنار", "گندم"};
            case "le":
                return new String[]{"لیلا", "لیلی", "لعیا", "لقمان", "لیدا"};
            case "mim":
                return new String[]{"میثم", "مریم", "مهرداد", "محمد", "میلاد", "منصور", "مهسا", "مینا", "محدثه", "میلاد", "محسن"};
            case "non":
                return new String[]{"نواب", "نادر", "نسیم", "نسترن", "نیما", "نیایش", "نوشین"};
            case "vav":
                return new String[]{"وحید", "ونوس", "ویدا", "ویشکا"};
            case "he2":
                return new String[]{"هادری", "هما", "همایون", "هنگامه"};
            case "ye":
                return new String[]{"یحیی", "یوسف", "یاسر", "یونس"};
            case "za":
                return new String[]{"ظفر", "ظهیر"};
            case "ta":
                return new String[]{"طاهر", "طاهره", "طنین", "طناز", "طیبه"};
            case "zad":
                return new String[]{"ضیا"};
            case "sad":
                return new String[]{"صابر", "صادق", "صدرا", "صدیقه", "صالح"};
            case "zal":
                return new String[]{"ذبیح"};
            case "fe":
                return new String[]{"فهیمه", "فولاد", "فرشته", "فاطمه", "فاطیما"};
            case "zhe":
                return new String[]{"ژاله", "ژینوس", "ژیلا"};
            case "gheyn":
                return new String[]{"غلام", "غلام رضا", "غلام حسین", "غلام علی"};
            default:
                return new String[]{""};
        }
    }
}
