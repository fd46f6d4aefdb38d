package mbm.esmfamilbagooshi.free.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A note about one of the player's own wordles that another user played. "lose" means the other
 * player failed and the creator gets the coins; "win" means the word was guessed.
 */
public class WordleMessageModel {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Boxed, so a message without "coins" yields null.
     */
    @SerializedName("coins")
    @Expose
    private Integer coins;
    @SerializedName("player")
    @Expose
    private UserModel player;
    /**
     * Only the word and the title of the wordle are sent here.
     */
    @SerializedName("wordle")
    @Expose
    private WordleModel wordle;

    public String getStatus() {
        return status;
    }

    public Integer getCoins() {
        return coins;
    }

    public UserModel getPlayer() {
        return player;
    }

    public WordleModel getWordle() {
        return wordle;
    }
}
