/*
 * Holds one user's data as Gson maps it from JSON, with each field bound to the key in its
 * @SerializedName and marked @Expose. Numbers and flags use boxed types, so a key missing from the
 * JSON leaves the field null rather than zero or false. The nested FreeCoin class carries per-user
 * flags and a count, and is a separate type from ConfigModel's FreeCoin class of the same simple
 * name.
 */
package mbm.esmfamilbagooshi.free.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserModel {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    /**
     * coins and level are Integer and xp is Float, so code that unboxes them must handle null when
     * the key was not sent.
     */
    @SerializedName("coins")
    @Expose
    private Integer coins;
    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("xp")
    @Expose
    private Float xp;
    @SerializedName("freeCoin")
    @Expose
    private FreeCoin freeCoin;
    /**
     * The elements are typed Object, so Gson fills them with generic values such as maps, lists,
     * strings, booleans or Double numbers rather than a model class.
     */
    @SerializedName("wordleMessages")
    @Expose
    private List<Object> wordleMessages = null;
    /**
     * createdAt and updatedAt keep the raw JSON strings, and no date parsing happens here.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("id")
    @Expose
    private String id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public Integer getCoins() {
        return coins;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public Float getXp() {
        return xp;
    }

    public void setXp(Float xp) {
        this.xp = xp;
    }

    public FreeCoin getFreeCoin() {
        return freeCoin;
    }

    public void setFreeCoin(FreeCoin freeCoin) {
        this.freeCoin = freeCoin;
    }

    public List<Object> getWordleMessages() {
        return wordleMessages;
    }

    public void setWordleMessages(List<Object> wordleMessages) {
        this.wordleMessages = wordleMessages;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Two classes named FreeCoin exist, this one and ConfigModel's, so code that uses both must
     * qualify the name to tell them apart.
     */
    public class FreeCoin {

        /**
         * These Boolean flags stay null, not false, when absent, so a test such as if
         * (getInstagram()) throws a NullPointerException on a missing key.
         */
        @SerializedName("instagram")
        @Expose
        private Boolean instagram;
        @SerializedName("telegram")
        @Expose
        private Boolean telegram;
        @SerializedName("bazaarComment")
        @Expose
        private Boolean bazaarComment;
        /**
         * Also boxed, so tapsellCount can be unboxed to an int only when the key was present.
         */
        @SerializedName("tapsellCount")
        @Expose
        private Integer tapsellCount;

        public Boolean getInstagram() {
            return instagram;
        }

        public void setInstagram(Boolean instagram) {
            this.instagram = instagram;
        }

        public Boolean getTelegram() {
            return telegram;
        }

        public void setTelegram(Boolean telegram) {
            this.telegram = telegram;
        }

        public Boolean getBazaarComment() {
            return bazaarComment;
        }

        public void setBazaarComment(Boolean bazaarComment) {
            this.bazaarComment = bazaarComment;
        }

        public Integer getTapsellCount() {
            return tapsellCount;
        }

        public void setTapsellCount(Integer tapsellCount) {
            this.tapsellCount = tapsellCount;
        }

    }
}
