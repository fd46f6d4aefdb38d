/*
 * Holds the game's fixed catalogue of 285 levels and works out which level the player should see
 * next. The private constructor fills an ordered list once, with each entry at index id minus 1,
 * and the lazily created singleton keeps that list for later calls. Lookups by id go through
 * getLevel, which passes the built-in entry to AppStorage.getSavedLevel and returns the result.
 * The progress methods read AppStorage's saved list and return either the entry after the last
 * saved one or that saved entry itself. Two hard-coded tables map stage numbers 1 to 25 to level
 * ids and back, and they must stay in step with each other and with the list.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance; callers reach it only through getInstance because the constructor is
 * private.
 */
public class LevelsCreator {

    /**
     * Set on the first getInstance call and reused afterwards; nothing in this class resets it, so
     * later calls get the same object and the same list.
     */
    private static LevelsCreator instance;
    /**
     * Built-in levels in id order: index 0 holds id 1 and index 284 holds id 285. Both
     * getUnSavedLevel and the size check in getLevel depend on the ids running from 1 with no
     * gaps.
     */
    private List<LevelController> levels;

    /**
     * Creates the instance on first use, which also runs levels() and builds all 285 entries, so
     * the first call does the most work; later calls return the stored object.
     */
    public static LevelsCreator getInstance() {
        if (instance == null)
            instance = new LevelsCreator();
        return instance;
    }

    /**
     * Fills the level list before any lookup can run, so getLevel never reads a null list.
     */
    private LevelsCreator() {
        levels();
    }

    /**
     * Picks the level to play next from saved progress, treating the final element of AppStorage's
     * saved list as the latest progress.
     */
    public LevelController getLastUnWinLevel() {
        List<LevelController> savedLevels = AppStorage.getInstance().getSavedLevels();
        // Logs only the number of saved levels, at error level under a generic tag.
        Log.e("TAG", "getLastUnWinLevel: " + savedLevels.size());
        // Worked cases: an empty saved list gives getLevel(1); a list ending with id 7 not won
        // returns that saved entry itself; a list ending with id 7 won returns getLevel(8). If the
        // list ends with id 285 won, getLevel(286) fails the size check and null comes back, which
        // getCurrentLevelId handles.
        return savedLevels.size() == 0 ? getLevel(1) : savedLevels.get(savedLevels.size() - 1).isWin() ? getLevel(savedLevels.get(savedLevels.size() - 1).getLevelId() + 1) : savedLevels.get(savedLevels.size() - 1);
    }
    /**
     * Same lookup as getLastUnWinLevel but without the win check. An empty saved list gives
     * getLevel(1); otherwise the last saved entry is returned even if it was won, so it never
     * moves on to the next id.
     */
    public LevelController getLastLevel() {
        List<LevelController> savedLevels = AppStorage.getInstance().getSavedLevels();
        Log.e("TAG", "getLastUnWinLevel: " + savedLevels.size());
        return savedLevels.size() == 0 ? getLevel(1) : savedLevels.get(savedLevels.size() - 1);
    }

    /**
     * Looks up a level by its 1-based id. Ids above 285 return null. Id 0 or a negative id reaches
     * levels.get with a negative index, which ArrayList rejects with an IndexOutOfBoundsException,
     * so callers must pass 1 or more.
     */
    public LevelController getLevel(int id) {
        if (id > levels.size())
            return null;
        // The built-in entry is passed to AppStorage.getSavedLevel and that call's result is
        // returned, so callers get whatever storage produces for this entry rather than the list
        // object directly.
        return AppStorage.getInstance().getSavedLevel(getUnSavedLevel(id));
    }

    /**
     * Turns the 1-based id into a 0-based index, e.g. id 13 reads index 12. It does no range check
     * of its own and returns the object held in the shared list.
     */
    private LevelController getUnSavedLevel(int id) {
        return levels.get(id - 1);
    }

    // Returns the first level of the given stage.
    public LevelController getModernLevel(int stage) {
        // Each case returns the first level of that stage. Stage n covers ids from its start up to
        // one below the start of stage n+1, e.g. stage 3 is ids 24 to 34. These starts must match
        // the bounds in getLastModernLevel, where 24 is the value that separates stage 2 from
        // stage 3.
        switch (stage) {
            case 1:
                return getLevel(1);
            case 2:
                return getLevel(13);
            case 3:
                return getLevel(24);
            case 4:
                return getLevel(35);
            case 5:
                return getLevel(47);
            case 6:
                return getLevel(58);
            case 7:
                return getLevel(70);
            case 8:
                return getLevel(80);
            case 9:
                return getLevel(92);
            case 10:
                return getLevel(102);
            case 11:
                return getLevel(110);
            case 12:
                return getLevel(118);
            case 13:
                return getLevel(128);
            case 14:
                return getLevel(137);
            case 15:
                return getLevel(147);
            case 16:
                return getLevel(158);
            case 17:
                return getLevel(169);
            case 18:
                return getLevel(179);
            case 19:
                return getLevel(191);
            case 20:
                return getLevel(203);
            case 21:
                return getLevel(213);
            case 22:
                return getLevel(221);
            case 23:
                return getLevel(232);
            case 24:
                return getLevel(240);
            case 25:
                return getLevel(249);
            // Stage 0, negative stages and any stage above 25 fall back to level 1 instead of
            // failing.
            default:
                return getLevel(1);
        }
    }

    /**
     * id is passed straight through as a 1-based level id, so the same bounds as getLevel apply.
     */
    public LevelController getRealLevel(int id) {
        return getLevel(id);
    }


    /**
     * The level the player is on: the first one not yet won, or the last saved one once
     * getLastUnWinLevel finds none, as after winning 285.
     */
    public int getCurrentLevelId() {
        LevelController current = getLastUnWinLevel();
        // In the usual case the id comes from the level not yet won: a saved list ending with id
        // 40 not won gives 40, and one ending with id 40 won gives 41.
        return current != null ? current.getLevelId() : getLastLevel().getLevelId();
    }

    // Maps the current level id to the stage it belongs to; ids past the last stage are returned unchanged.
    public int getLastModernLevel() {
        // Each test below checks only an upper bound, so the tests must stay in ascending order.
        // With an id of 30, the tests against 13 and 24 fail and the test against 35 returns stage
        // 3.
        int lastLevel = getCurrentLevelId();
        Log.e("TAG", "getLastModernLevel: " + lastLevel);
        if (lastLevel < 13)
            return 1;
        if (lastLevel < 24)
            return 2;
        if (lastLevel < 35)
            return 3;
        if (lastLevel < 47)
            return 4;
        if (lastLevel < 58)
            return 5;
        if (lastLevel < 70)
            return 6;
        if (lastLevel < 80)
            return 7;
        if (lastLevel < 92)
            return 8;
        if (lastLevel < 102)
            return 9;
        if (lastLevel < 110)
            return 10;
        if (lastLevel < 118)
            return 11;
        if (lastLevel < 128)
            return 12;
        if (lastLevel < 137)
            return 13;
        if (lastLevel < 147)
            return 14;
        if (lastLevel < 158)
            return 15;
        if (lastLevel < 169)
            return 16;
        if (lastLevel < 179)
            return 17;
        if (lastLevel < 191)
            return 18;
        if (lastLevel < 203)
            return 19;
        if (lastLevel < 213)
            return 20;
        if (lastLevel < 221)
            return 21;
        if (lastLevel < 232)
            return 22;
        if (lastLevel < 240)
            return 23;
        if (lastLevel < 249)
            return 24;
        // Stage 25 covers ids 249 through 260 here: getModernLevel gives 249 as its start, and
        // this bound is 261.
        if (lastLevel < 261)
            return 25;
        // For ids 261 to 285 the raw id comes back, e.g. a current id of 270 returns 270 rather
        // than a stage number from 1 to 25, so callers must allow for values above 25.
        return lastLevel;
    }

    /**
     * Builds the catalogue. Each constructor call passes an id, two strings, an int array and a
     * boolean, in that order. The id must equal the entry's position plus one, because lookups
     * index by id minus 1 while getLastUnWinLevel reads the id back with getLevelId.
     */
    private void levels() {
        // A new list is assigned on each call; only the constructor calls this method, so it runs
        // once per instance.
        levels = new ArrayList<>();
        // Ids 1 to 57 pass a non-empty int array. Ids 1 to 19 mostly pass 0 and 1, id 3 adds 2,
        // and id 15 and ids 20 to 57 pass only 0.
        levels.add(new LevelController(1, "اسم", "محمد", new int[]{0, 1},true));
        levels.add(new LevelController(2, "فامیل", "محمدی", new int[]{0, 1},true));
        levels.add(new LevelController(3, "غذا", "میگو", new int[]{0, 1,2},true));
        levels.add(new LevelController(4, "میوه", "موز", new int[]{0, 1},true));
        levels.add(new LevelController(5, "حیوان", "مار", new int[]{0, 1},true));
        levels.add(new LevelController(6, "شهر", "مشهد", new int[]{0, 1},true));
        levels.add(new LevelController(7, "کشور", "مکزیک", new int[]{0, 1},true));
        levels.add(new LevelController(8, "گل", "مریم", new int[]{0, 1},true));
        levels.add(new LevelController(9, "رنگ", "مشکی", new int[]{0, 1},true));
        levels.add(new LevelController(10, "ماشین", "مزدا", new int[]{0, 1},true));
        levels.add(new LevelController(11, "لباس", "مانتو", new int[]{0, 1},true));
        levels.add(new LevelController(12, "اشیا", "میز", new int[]{0, 1},true));

        // First level of stage 2 in getModernLevel. Each blank-line block up to the one starting
        // at id 110 begins at a stage start listed there.
        levels.add(new LevelController(13, "اسم", "بابک", new int[]{0, 1},true));
        levels.add(new LevelController(14, "فامیل", "بهرامی", new int[]{0, 1},true));
        levels.add(new LevelController(15, "غذا", "برنج", new int[]{0},true));
        levels.add(new LevelController(16, "حیوان", "ببر", new int[]{0, 1},true));
        levels.add(new LevelController(17, "شهر", "بابل", new int[]{0, 1},true));
        levels.add(new LevelController(18, "کشور", "برزیل", new int[]{0, 1},true));
        levels.add(new LevelController(19, "گل", "بنفشه", new int[]{0, 1},true));
        levels.add(new LevelController(20, "رنگ", "بنفش", new int[]{0},true));
        levels.add(new LevelController(21, "ماشین", "بنز", new int[]{0},true));
        levels.add(new LevelController(22, "لباس", "بلوز", new int[]{0},true));
        levels.add(new LevelController(23, "اشیا", "بخاری", new int[]{0},true));

        // First level of stage 3; getLastModernLevel moves from stage 2 to 3 at this id.
        levels.add(new LevelController(24, "اسم", "نادر", new int[]{0},true));
        levels.add(new LevelController(25, "فامیل", "نوروزی", new int[]{0},true));
        levels.add(new LevelController(26, "غذا", "نیمرو", new int[]{0},true));
        levels.add(new LevelController(27, "میوه", "نارنگی", new int[]{0},true));
        levels.add(new LevelController(28, "حیوان", "نهنگ", new int[]{0},true));
        levels.add(new LevelController(29, "شهر", "نهاوند", new int[]{0},true));
        levels.add(new LevelController(30, "کشور", "نروژ", new int[]{0},true));
        levels.add(new LevelController(31, "گل", "نرگس", new int[]{0},true));
        levels.add(new LevelController(32, "رنگ", "نارنجی", new int[]{0},true));
        levels.add(new LevelController(33, "ماشین", "نیسان", new int[]{0},true));
        levels.add(new LevelController(34, "اشیا", "نمکدان", new int[]{0},true));



        levels.add(new LevelController(35, "اسم", "پریسا", new int[]{0},true));
        levels.add(new LevelController(36, "فامیل", "پناهی", new int[]{0},true));
        levels.add(new LevelController(37, "غذا", "پلو", new int[]{0},true));
        levels.add(new LevelController(38, "میوه", "پرتقال", new int[]{0},true));
        levels.add(new LevelController(39, "حیوان", "پلنگ", new int[]{0},true));
        levels.add(new LevelController(40, "شهر", "پردیس", new int[]{0},true));
        levels.add(new LevelController(41, "کشور", "پرتغال", new int[]{0},true));
        levels.add(new LevelController(42, "گل", "پونه", new int[]{0},true));
        levels.add(new LevelController(43, "رنگ", "\u067e\u0633\u062a\u0647\u0627\u06cc", new int[]{0},true));
        levels.add(new LevelController(44, "ماشین", "پراید", new int[]{0},true));
        levels.add(new LevelController(45, "لباس", "پیراهن", new int[]{0},true));
        levels.add(new LevelController(46, "اشیا", "پنکه", new int[]{0},true));

        // Ids 47 and 54 carry the same word under different first strings; nothing in this class
        // requires the words to be unique.
        levels.add(new LevelController(47, "اسم", "لاله", new int[]{0},true));
        levels.add(new LevelController(48, "فامیل", "لادنی", new int[]{0},true));
        levels.add(new LevelController(49, "غذا", "لوبیا", new int[]{0},true));
        levels.add(new LevelController(50, "میوه", "لیمو", new int[]{0},true));
        levels.add(new LevelController(51, "حیوان", "\u0644\u0627\u06a9\u067e\u0634\u062a", new int[]{0},true));
        levels.add(new LevelController(52, "شهر", "لواسان", new int[]{0},true));
        levels.add(new LevelController(53, "کشور", "لبنان", new int[]{0},true));
        levels.add(new LevelController(54, "گل", "لاله", new int[]{0},true));
        levels.add(new LevelController(55, "رنگ", "لیمویی", new int[]{0},true));
        levels.add(new LevelController(56, "ماشین", "لودر", new int[]{0},true));
        levels.add(new LevelController(57, "اشیا", "لامپ", new int[]{0},true));


        // From id 58 to the end, every int array is empty.
        levels.add(new LevelController(58, "حیوان", "روباه", new int[]{},true));
        levels.add(new LevelController(59, "فامیل", "رضایی", new int[]{},true));
        levels.add(new LevelController(60, "میوه", "ریواس", new int[]{},true));
        levels.add(new LevelController(61, "اسم", "رامبد", new int[]{},true));
        levels.add(new LevelController(62, "رنگ", "رزگلد", new int[]{},true));
        levels.add(new LevelController(63, "شهر", "رشت", new int[]{},true));
        levels.add(new LevelController(64, "کشور", "روسیه", new int[]{},true));
        levels.add(new LevelController(65, "گل", "رز", new int[]{},true));
        levels.add(new LevelController(66, "اشیا", "رادیو", new int[]{},true));
        levels.add(new LevelController(67, "ماشین", "رانا", new int[]{},true));
        levels.add(new LevelController(68, "لباس", "روسری", new int[]{},true));
        levels.add(new LevelController(69, "غذا", "رشته", new int[]{},true));


        levels.add(new LevelController(70, "حیوان", "دلفین", new int[]{},true));
        levels.add(new LevelController(71, "فامیل", "داودی", new int[]{},true));
        levels.add(new LevelController(72, "غذا", "دلمه", new int[]{},true));
        levels.add(new LevelController(73, "شهر", "دماوند", new int[]{},true));
        levels.add(new LevelController(74, "اسم", "دنیا", new int[]{},true));
        levels.add(new LevelController(75, "لباس", "دامن", new int[]{},true));
        levels.add(new LevelController(76, "گل", "داوودی", new int[]{},true));
        levels.add(new LevelController(77, "رنگ", "دودی", new int[]{},true));
        levels.add(new LevelController(78, "اشیا", "دفتر", new int[]{},true));
        levels.add(new LevelController(79, "ماشین", "دنا", new int[]{},true));


        levels.add(new LevelController(80, "غذا", "کتلت", new int[]{},true));
        levels.add(new LevelController(81, "فامیل", "کرمی", new int[]{},true));
        levels.add(new LevelController(82, "اسم", "کاوه", new int[]{},true));
        levels.add(new LevelController(83, "حیوان", "کبک", new int[]{},true));
        levels.add(new LevelController(84, "شهر", "کرج", new int[]{},true));
        levels.add(new LevelController(85, "میوه", "کیوی", new int[]{},true));
        levels.add(new LevelController(86, "کشور", "کانادا", new int[]{},true));
        levels.add(new LevelController(87, "رنگ", "کرمی", new int[]{},true));
        levels.add(new LevelController(88, "ماشین", "کمری", new int[]{},true));
        levels.add(new LevelController(89, "گل", "کاکتوس", new int[]{},true));
        levels.add(new LevelController(90, "اشیا", "کلید", new int[]{},true));
        levels.add(new LevelController(91, "لباس", "کت", new int[]{},true));


        levels.add(new LevelController(92, "شهر", "جهرم", new int[]{},true));
        levels.add(new LevelController(93, "غذا", "جیگر", new int[]{},true));
        levels.add(new LevelController(94, "اسم", "جعفر", new int[]{},true));
        levels.add(new LevelController(95, "رنگ", "جگری", new int[]{},true));
        levels.add(new LevelController(96, "حیوان", "جغد", new int[]{},true));
        levels.add(new LevelController(97, "اشیا", "جارو", new int[]{},true));
        levels.add(new LevelController(98, "گل", "جعفری", new int[]{},true));
        levels.add(new LevelController(99, "ماشین", "جیپ", new int[]{},true));
        levels.add(new LevelController(100, "لباس", "جوراب", new int[]{},true));
        levels.add(new LevelController(101, "فامیل", "جوادی", new int[]{},true));


        levels.add(new LevelController(102, "گل", "ژاله", new int[]{},true));
        levels.add(new LevelController(103, "غذا", "ژامبون", new int[]{},true));
        levels.add(new LevelController(104, "شهر", "ژنو", new int[]{},true));
        levels.add(new LevelController(105, "اسم", "ژیلا", new int[]{},true));
        levels.add(new LevelController(106, "کشور", "ژاپن", new int[]{},true));
        levels.add(new LevelController(107, "ماشین", "ژیان", new int[]{},true));
        levels.add(new LevelController(108, "اشیا", "ژیلت", new int[]{},true));
        levels.add(new LevelController(109, "لباس", "ژاکت", new int[]{},true));


        // The final boolean is true for ids 1 to 109 and false from here through id 285.
        levels.add(new LevelController(110, "میوه", "انگور", new int[]{},false));
        levels.add(new LevelController(111, "فامیل", "اکبری", new int[]{},false));
        levels.add(new LevelController(112, "اسم", "امیر", new int[]{},false));
        levels.add(new LevelController(113, "کشور", "ایران", new int[]{},false));
        levels.add(new LevelController(114, "شهر", "اهواز", new int[]{},false));
        levels.add(new LevelController(115, "حیوان", "اسب", new int[]{},false));
        levels.add(new LevelController(116, "اشیا", "اره", new int[]{},false));
        levels.add(new LevelController(117, "گل", "اقاقیا", new int[]{},false));
        // Id 118 sits in this block but is the first level of stage 12 in both stage tables. The
        // stage tables, not the spacing in this list, decide which stage an id belongs to.
        levels.add(new LevelController(118, "لباس", "قبا", new int[]{},false));

        levels.add(new LevelController(119, "فامیل", "قاسمی", new int[]{},false));
        levels.add(new LevelController(120, "حیوان", "قوچ", new int[]{},false));
        levels.add(new LevelController(121, "غذا", "قیمه", new int[]{},false));
        levels.add(new LevelController(122, "اسم", "قباد", new int[]{},false));
        levels.add(new LevelController(123, "شهر", "قزوین", new int[]{},false));
        levels.add(new LevelController(124, "اشیا", "قوری", new int[]{},false));
        levels.add(new LevelController(125, "گل", "قاشقی", new int[]{},false));
        levels.add(new LevelController(126, "رنگ", "قرمز", new int[]{},false));
        levels.add(new LevelController(127, "کشور", "قبرس", new int[]{},false));


        levels.add(new LevelController(128, "غذا", "یتیمچه", new int[]{},false));
        levels.add(new LevelController(129, "اسم", "یاسین", new int[]{},false));
        levels.add(new LevelController(130, "رنگ", "یشمی", new int[]{},false));
        levels.add(new LevelController(131, "شهر", "یاسوج", new int[]{},false));
        levels.add(new LevelController(132, "کشور", "یونان", new int[]{},false));
        levels.add(new LevelController(133, "اشیا", "یخچال", new int[]{},false));
        levels.add(new LevelController(134, "فامیل", "یوسفی", new int[]{},false));
        levels.add(new LevelController(135, "گل", "یاسمین", new int[]{},false));
        levels.add(new LevelController(136, "حیوان", "یاکریم", new int[]{},false));

        levels.add(new LevelController(137, "کشور", "زامبیا", new int[]{},false));
        levels.add(new LevelController(138, "میوه", "زیتون", new int[]{},false));
        levels.add(new LevelController(139, "حیوان", "زالو", new int[]{},false));
        levels.add(new LevelController(140, "فامیل", "زارعی", new int[]{},false));
        levels.add(new LevelController(141, "اشیا", "زنبیل", new int[]{},false));
        levels.add(new LevelController(142, "اسم", "زکریا", new int[]{},false));
        levels.add(new LevelController(143, "گل", "زعفران", new int[]{},false));
        levels.add(new LevelController(144, "شهر", "زابل", new int[]{},false));
        levels.add(new LevelController(145, "ماشین", "زانتیا", new int[]{},false));
        levels.add(new LevelController(146, "رنگ", "زرد", new int[]{},false));


        levels.add(new LevelController(147, "فامیل", "هاشمی", new int[]{},false));
        levels.add(new LevelController(148, "میوه", "هلو", new int[]{},false));
        levels.add(new LevelController(149, "حیوان", "هزارپا", new int[]{},false));
        levels.add(new LevelController(150, "غذا", "همبرگر", new int[]{},false));
        levels.add(new LevelController(151, "شهر", "هرسین", new int[]{},false));
        levels.add(new LevelController(152, "اسم", "هاشم", new int[]{},false));
        levels.add(new LevelController(153, "رنگ", "هلویی", new int[]{},false));
        levels.add(new LevelController(154, "لباس", "هدبند", new int[]{},false));
        levels.add(new LevelController(155, "ماشین", "هوندا", new int[]{},false));
        levels.add(new LevelController(156, "اشیا", "همزن", new int[]{},false));
        levels.add(new LevelController(157, "کشور", "هلند", new int[]{},false));


        levels.add(new LevelController(158, "حیوان", "عقاب", new int[]{},false));
        levels.add(new LevelController(159, "فامیل", "عباسی", new int[]{},false));
        levels.add(new LevelController(160, "اسم", "عماد", new int[]{},false));
        levels.add(new LevelController(161, "میوه", "عناب", new int[]{},false));
        levels.add(new LevelController(162, "غذا", "عدسی", new int[]{},false));
        levels.add(new LevelController(163, "کشور", "عمان", new int[]{},false));
        levels.add(new LevelController(164, "گل", "عروس", new int[]{},false));
        levels.add(new LevelController(165, "شهر", "عسلویه", new int[]{},false));
        levels.add(new LevelController(166, "رنگ", "عسلی", new int[]{},false));
        levels.add(new LevelController(167, "اشیا", "عینک", new int[]{},false));
        levels.add(new LevelController(168, "لباس", "عمامه", new int[]{},false));


        levels.add(new LevelController(169, "اشیا", "گاری", new int[]{},false));
        levels.add(new LevelController(170, "فامیل", "گودرزی", new int[]{},false));
        levels.add(new LevelController(171, "میوه", "گیلاس", new int[]{},false));
        levels.add(new LevelController(172, "اسم", "گلناز", new int[]{},false));
        levels.add(new LevelController(173, "شهر", "گناباد", new int[]{},false));
        levels.add(new LevelController(174, "کشور", "گینه", new int[]{},false));
        levels.add(new LevelController(175, "حیوان", "گراز", new int[]{},false));
        levels.add(new LevelController(176, "رنگ", "گردویی", new int[]{},false));
        levels.add(new LevelController(177, "لباس", "گیوه", new int[]{},false));
        levels.add(new LevelController(178, "گل", "گندم", new int[]{},false));


        levels.add(new LevelController(179, "اسم", "شکوفه", new int[]{},false));
        levels.add(new LevelController(180, "غذا", "شامی", new int[]{},false));
        levels.add(new LevelController(181, "فامیل", "شریفی", new int[]{},false));
        levels.add(new LevelController(182, "حیوان", "شغال", new int[]{},false));
        levels.add(new LevelController(183, "میوه", "شلیل", new int[]{},false));
        levels.add(new LevelController(184, "لباس", "شنل", new int[]{},false));
        levels.add(new LevelController(185, "کشور", "شیلی", new int[]{},false));
        levels.add(new LevelController(186, "شهر", "شازند", new int[]{},false));
        levels.add(new LevelController(187, "رنگ", "شکلاتی", new int[]{},false));
        levels.add(new LevelController(188, "گل", "شبنم", new int[]{},false));
        levels.add(new LevelController(189, "اشیا", "شمش", new int[]{},false));
        levels.add(new LevelController(190, "ماشین", "شورلت", new int[]{},false));


        levels.add(new LevelController(191, "کشور", "چین", new int[]{},false));
        levels.add(new LevelController(192, "غذا", "چنجه", new int[]{},false));
        levels.add(new LevelController(193, "اسم", "چنگیز", new int[]{},false));
        levels.add(new LevelController(194, "حیوان", "چکاوک", new int[]{},false));
        levels.add(new LevelController(195, "شهر", "چادگان", new int[]{},false));
        levels.add(new LevelController(196, "فامیل", "چاوشی", new int[]{},false));
        levels.add(new LevelController(197, "رنگ", "چمنی", new int[]{},false));
        levels.add(new LevelController(198, "میوه", "چغندر", new int[]{},false));
        levels.add(new LevelController(199, "ماشین", "چانگان", new int[]{},false));
        levels.add(new LevelController(200, "گل", "چای", new int[]{},false));
        levels.add(new LevelController(201, "اشیا", "چنگال", new int[]{},false));
        levels.add(new LevelController(202, "لباس", "چادر", new int[]{},false));


        levels.add(new LevelController(203, "غذا", "فلافل", new int[]{},false));
        levels.add(new LevelController(204, "فامیل", "فرهادی", new int[]{},false));
        levels.add(new LevelController(205, "شهر", "فراهان", new int[]{},false));
        levels.add(new LevelController(206, "اسم", "فرزین", new int[]{},false));
        levels.add(new LevelController(207, "حیوان", "فیل", new int[]{},false));
        levels.add(new LevelController(208, "میوه", "فندوق", new int[]{},false));
        levels.add(new LevelController(209, "رنگ", "فسفری", new int[]{},false));
        levels.add(new LevelController(210, "ماشین", "فراری", new int[]{},false));
        levels.add(new LevelController(211, "کشور", "فنلاند", new int[]{},false));
        levels.add(new LevelController(212, "اشیا", "فندک", new int[]{},false));


        levels.add(new LevelController(213, "رنگ", "طلایی", new int[]{},false));
        levels.add(new LevelController(214, "گل", "طاووسی", new int[]{},false));
        levels.add(new LevelController(215, "میوه", "طالبی", new int[]{},false));
        levels.add(new LevelController(216, "حیوان", "طاووس", new int[]{},false));
        levels.add(new LevelController(217, "اشیا", "طناب", new int[]{},false));
        levels.add(new LevelController(218, "شهر", "طبس", new int[]{},false));
        levels.add(new LevelController(219, "فامیل", "طاهری", new int[]{},false));
        levels.add(new LevelController(220, "اسم", "\u0637\u06cc\u0628\u0647", new int[]{},false));


        levels.add(new LevelController(221, "غذا", "\u062a\u0631\u062e\u06cc\u0646\u0647", new int[]{},false));
        levels.add(new LevelController(222, "اسم", "\u062a\u06cc\u0645\u0648\u0631", new int[]{},false));
        levels.add(new LevelController(223, "فامیل", "تهرانی", new int[]{},false));
        levels.add(new LevelController(224, "میوه", "تمشک", new int[]{},false));
        levels.add(new LevelController(225, "حیوان", "تمساح", new int[]{},false));
        levels.add(new LevelController(226, "کشور", "\u062a\u0627\u06cc\u0644\u0646\u062f", new int[]{},false));
        levels.add(new LevelController(227, "رنگ", "تمشکی", new int[]{},false));
        levels.add(new LevelController(228, "اشیا", "تانک", new int[]{},false));
        levels.add(new LevelController(229, "شهر", "تبریز", new int[]{},false));
        levels.add(new LevelController(230, "لباس", "تیشرت", new int[]{},false));
        levels.add(new LevelController(231, "ماشین", "تریلی", new int[]{},false));


        levels.add(new LevelController(232, "حیوان", "وزغ", new int[]{},false));
        levels.add(new LevelController(233, "فامیل", "وحیدی", new int[]{},false));
        levels.add(new LevelController(234, "ماشین", "وانت", new int[]{},false));
        levels.add(new LevelController(235, "اسم", "ویدا", new int[]{},false));
        levels.add(new LevelController(236, "کشور", "ولز", new int[]{},false));
        levels.add(new LevelController(237, "گل", "ونوس", new int[]{},false));
        levels.add(new LevelController(238, "شهر", "ورامین", new int[]{},false));
        levels.add(new LevelController(239, "اشیا", "وزنه", new int[]{},false));


        levels.add(new LevelController(240, "اشیا", "حصیر", new int[]{},false));
        levels.add(new LevelController(241, "غذا", "حلوا", new int[]{},false));
        levels.add(new LevelController(242, "فامیل", "حسینی", new int[]{},false));
        levels.add(new LevelController(243, "اسم", "حشمت", new int[]{},false));
        levels.add(new LevelController(244, "گل", "حنا", new int[]{},false));
        levels.add(new LevelController(245, "شهر", "حمیدیه", new int[]{},false));
        levels.add(new LevelController(246, "حیوان", "حلزون", new int[]{},false));
        levels.add(new LevelController(247, "لباس", "حوله", new int[]{},false));
        levels.add(new LevelController(248, "رنگ", "حنایی", new int[]{},false));


        levels.add(new LevelController(249, "غذا", "سیرابی", new int[]{},false));
        levels.add(new LevelController(250, "حیوان", "سنجاب", new int[]{},false));
        levels.add(new LevelController(251, "کشور", "سومالی", new int[]{},false));
        levels.add(new LevelController(252, "فامیل", "سعادت", new int[]{},false));
        levels.add(new LevelController(253, "میوه", "سیب", new int[]{},false));
        levels.add(new LevelController(254, "ماشین", "\u0633\u0627\u06cc\u0646\u0627", new int[]{},false));
        levels.add(new LevelController(255, "اسم", "سهیل", new int[]{},false));
        levels.add(new LevelController(256, "اشیا", "سماور", new int[]{},false));
        levels.add(new LevelController(257, "گل", "سوسن", new int[]{},false));
        levels.add(new LevelController(258, "رنگ", "سفید", new int[]{},false));
        levels.add(new LevelController(259, "لباس", "ساپورت", new int[]{},false));


        // Id 260 is the last id that getLastModernLevel maps to a stage number, namely 25.
        levels.add(new LevelController(260, "شهر", "سنندج", new int[]{},false));

        // Ids 261 to 285 come after every stage start, and getModernLevel never returns them. In
        // this class they are reached only by id through getLevel, or through saved progress in
        // getLastUnWinLevel and getLastLevel.
        levels.add(new LevelController(261, "شهر", "تهران", new int[]{},false));
        levels.add(new LevelController(262, "رنگ", "صورتی", new int[]{},false));
        levels.add(new LevelController(263, "اسم", "سبحان", new int[]{},false));
        levels.add(new LevelController(264, "کشور", "قطر", new int[]{},false));
        // Some entries repeat an earlier one exactly, e.g. id 265 matches id 253, id 267 matches
        // id 127 and id 285 matches id 86. Lookups here go by id, so the repeats do not clash.
        levels.add(new LevelController(265, "میوه", "سیب", new int[]{},false));
        levels.add(new LevelController(266, "حیوان", "گورکن", new int[]{},false));
        levels.add(new LevelController(267, "کشور", "قبرس", new int[]{},false));
        levels.add(new LevelController(268, "حیوان", "عقرب", new int[]{},false));
        levels.add(new LevelController(269, "شهر", "زاهدان", new int[]{},false));
        levels.add(new LevelController(270, "حیوان", "ماهی", new int[]{},false));
        levels.add(new LevelController(271, "رنگ", "سبز", new int[]{},false));
        levels.add(new LevelController(272, "کشور", "لیبی", new int[]{},false));
        levels.add(new LevelController(273, "اشیا", "قالی", new int[]{},false));
        levels.add(new LevelController(274, "میوه", "گیلاس", new int[]{},false));
        levels.add(new LevelController(275, "شهر", "بوشهر", new int[]{},false));
        levels.add(new LevelController(276, "اسم", "راضیه", new int[]{},false));
        levels.add(new LevelController(277, "حیوان", "زرافه", new int[]{},false));
        levels.add(new LevelController(278, "کشور", "لهستان", new int[]{},false));
        levels.add(new LevelController(279, "رنگ", "سیاه", new int[]{},false));
        levels.add(new LevelController(280, "شهر", "بیرجند", new int[]{},false));
        levels.add(new LevelController(281, "میوه", "انبه", new int[]{},false));
        levels.add(new LevelController(282, "اشیا", "لیوان", new int[]{},false));
        levels.add(new LevelController(283, "شهر", "اردبیل", new int[]{},false));
        levels.add(new LevelController(284, "حیوان", "مگس", new int[]{},false));
        // The last entry, so levels.size() is 285, the bound getLevel checks against. Adding
        // entries after this raises that limit, but the stage tables stop at stage 25 and would
        // need their own updates.
        levels.add(new LevelController(285, "کشور", "کانادا", new int[]{},false));

    }
}
