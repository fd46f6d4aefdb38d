package mbm.esmfamilbagooshi.free.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The wordle page's view of one wordle. Unlike WordleModel, the creator, the winner and the
 * playing user are user objects here, not ids.
 */
public class WordleStatusModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("creator")
    @Expose
    private UserModel creator;
    @SerializedName("length")
    @Expose
    private Integer length;
    @SerializedName("awardCoins")
    @Expose
    private Integer awardCoins;
    @SerializedName("incomingCoins")
    @Expose
    private Integer incomingCoins;
    /**
     * Prize text of a group wordle.
     */
    @SerializedName("award")
    @Expose
    private String award;
    @SerializedName("capacity")
    @Expose
    private Integer capacity;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("word")
    @Expose
    private String word;
    @SerializedName("winner")
    @Expose
    private UserModel winner;
    @SerializedName("winCode")
    @Expose
    private String winCode;
    /**
     * The user now playing, as a user object despite the key's name.
     */
    @SerializedName("playingUserId")
    @Expose
    private UserModel playingUserId;
    /**
     * Starts as an empty list, so an answer without "losers" keeps it empty instead of null.
     */
    @SerializedName("losers")
    @Expose
    private List<Loser> losers = new ArrayList<>();
    /**
     * Start of a group wordle in epoch seconds.
     */
    @SerializedName("timeToStart")
    @Expose
    private Integer timeToStart;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public UserModel getCreator() {
        return creator;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getAwardCoins() {
        return awardCoins;
    }

    public Integer getIncomingCoins() {
        return incomingCoins;
    }

    public String getAward() {
        return award;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public String getStatus() {
        return status;
    }

    public String getWord() {
        return word;
    }

    public UserModel getWinner() {
        return winner;
    }

    public String getWinCode() {
        return winCode;
    }

    public UserModel getPlayingUserId() {
        return playingUserId;
    }

    public List<Loser> getLosers() {
        return losers;
    }

    public Integer getTimeToStart() {
        return timeToStart;
    }

    public static class Loser {

        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("profileImage")
        @Expose
        private String profileImage;

        public String getUsername() {
            return username;
        }

        public String getProfileImage() {
            return profileImage;
        }
    }
}
