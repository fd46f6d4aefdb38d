package mbm.esmfamilbagooshi.free.components.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One level of the modern game: its id, the category (type) and the word (text) to find. It also
 * keeps the player's progress on it: which letter slots are shown, whether the category is shown
 * and whether the level is won. Stored as Gson JSON (AppStorage "winLevels", the GameActivity
 * extra "levelController"), so it holds plain fields only.
 */
public class LevelController {

    // letters that fill the circle up to CIRCLE_SIZE when the word is shorter
    private static final String FILL_LETTERS = "ابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهی";
    private static final int CIRCLE_SIZE = 6;

    private int levelId;
    private String type;
    private String text;
    // indexes of the word's letters shown without paying
    private List<Integer> showedLetterList;
    // true when the category is shown without paying
    private boolean typeEnable;
    private boolean win;

    public LevelController(int levelId, String type, String text, int[] showedLetters, boolean typeEnable) {
        this.levelId = levelId;
        this.type = type;
        this.text = text;
        this.typeEnable = typeEnable;
        this.showedLetterList = new ArrayList<>();
        for (int index : showedLetters)
            this.showedLetterList.add(index);
    }

    public int getLevelId() {
        return levelId;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isShowedKey(int index) {
        return showedLetterList != null && showedLetterList.contains(index);
    }

    public void addShowedLetter(int index) {
        if (showedLetterList == null)
            showedLetterList = new ArrayList<>();
        if (!showedLetterList.contains(index))
            showedLetterList.add(index);
    }

    public List<Integer> getShowedLetterList() {
        return showedLetterList;
    }

    public void setShowedLetterList(List<Integer> showedLetterList) {
        this.showedLetterList = showedLetterList;
    }

    public boolean isTypeEnable() {
        return typeEnable;
    }

    public void setTypeEnable(boolean typeEnable) {
        this.typeEnable = typeEnable;
    }

    public boolean isWin() {
        return win;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    /**
     * The letters of the circle: every letter of the word (repeats included) and, for a word
     * shorter than six letters, other letters up to six. The extra letters depend on the level id
     * only, so a reshuffle keeps the same six letters. A new list on every call, free to shuffle.
     */
    public List<String> getCircleLetterList() {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < text.length(); i++)
            letters.add(String.valueOf(text.charAt(i)));

        Random random = new Random(levelId);
        while (letters.size() < CIRCLE_SIZE) {
            String letter = String.valueOf(FILL_LETTERS.charAt(random.nextInt(FILL_LETTERS.length())));
            if (!letters.contains(letter))
                letters.add(letter);
        }
        return letters;
    }
}
