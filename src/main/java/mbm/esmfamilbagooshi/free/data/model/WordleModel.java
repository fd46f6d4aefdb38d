package mbm.esmfamilbagooshi.free.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping of a wordle, as the lists, pick, check and cancel answers send it. Numbers are
 * boxed and stay null when their key is missing. The tutorial builds one by hand.
 */
public class WordleModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("word")
    @Expose
    private String word;
    @SerializedName("length")
    @Expose
    private Integer length;
    /**
     * "available", "running" or "finished"; the tutorial also sets "help" and "help1".."help3".
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("creator")
    @Expose
    private Creator creator;
    /**
     * Game length in minutes.
     */
    @SerializedName("time")
    @Expose
    private Integer time;
    /**
     * When the game was picked, in epoch milliseconds.
     */
    @SerializedName("startTime")
    @Expose
    private Long startTime;
    /**
     * Start of a group wordle, in epoch seconds (not milliseconds like startTime).
     */
    @SerializedName("timeToStart")
    @Expose
    private Integer timeToStart;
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
    /**
     * Id of the winning user, or null or "" while there is none.
     */
    @SerializedName("winner")
    @Expose
    private String winner;
    @SerializedName("winnerName")
    @Expose
    private String winnerName;
    @SerializedName("winCode")
    @Expose
    private String winCode;
    @SerializedName("tries")
    @Expose
    private List<Try> tries = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Integer getTimeToStart() {
        return timeToStart;
    }

    public Integer getAwardCoins() {
        return awardCoins;
    }

    public void setAwardCoins(Integer awardCoins) {
        this.awardCoins = awardCoins;
    }

    public Integer getIncomingCoins() {
        return incomingCoins;
    }

    public void setIncomingCoins(Integer incomingCoins) {
        this.incomingCoins = incomingCoins;
    }

    public String getAward() {
        return award;
    }

    public String getWinner() {
        return winner;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public String getWinCode() {
        return winCode;
    }

    public List<Try> getTries() {
        return tries;
    }

    public void setTries(List<Try> tries) {
        this.tries = tries;
    }

    public static class Creator {

        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("level")
        @Expose
        private Integer level;
        @SerializedName("profileImage")
        @Expose
        private String profileImage;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public void setProfileImage(String profileImage) {
            this.profileImage = profileImage;
        }
    }

    /**
     * One guess: a result per letter, in the word's order.
     */
    public static class Try {

        @SerializedName("status")
        @Expose
        private List<Status> status = null;

        public List<Status> getStatus() {
            return status;
        }

        public void setStatus(List<Status> status) {
            this.status = status;
        }
    }

    /**
     * One letter of a guess and its result: "T" right place, "E" elsewhere in the word, "F" not in it.
     */
    public static class Status {

        @SerializedName("letter")
        @Expose
        private String letter;
        @SerializedName("status")
        @Expose
        private String status;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
