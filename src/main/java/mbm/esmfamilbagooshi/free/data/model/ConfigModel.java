/*
 * Holds configuration read from JSON with Gson. Each field's @SerializedName gives the exact JSON
 * key it is read from and written to, and @Expose keeps the field included when Gson is set to
 * skip fields without that annotation. The root object carries an id and three nested parts: a
 * list of Cafebazaar entries, a FreeCoin block and a Game block, each an inner class reached
 * through its getter. No method checks or derives anything, so every value is exactly what the
 * parser or a setter stored.
 */
package mbm.esmfamilbagooshi.free.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigModel {
    /**
     * Stays null when the JSON has no cafebazaar key, so code that loops over it needs a null
     * check and cannot count on an empty list.
     */
    @SerializedName("cafebazaar")
    @Expose
    private List<Cafebazaar> cafebazaar = null;
    @SerializedName("freeCoin")
    @Expose
    private FreeCoin freeCoin;
    @SerializedName("game")
    @Expose
    private Game game;
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this model.
     */
    public List<Cafebazaar> getCafebazaar() {
        return cafebazaar;
    }

    public void setCafebazaar(List<Cafebazaar> cafebazaar) {
        this.cafebazaar = cafebazaar;
    }

    public FreeCoin getFreeCoin() {
        return freeCoin;
    }

    public void setFreeCoin(FreeCoin freeCoin) {
        this.freeCoin = freeCoin;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * One entry of the cafebazaar array, pairing a sku string with a price and a coin amount. All
     * three are boxed and stay null when their key is missing, so unboxing them into an int throws
     * a NullPointerException.
     */
    public class Cafebazaar {

        @SerializedName("sku")
        @Expose
        private String sku;
        @SerializedName("price")
        @Expose
        private Integer price;
        @SerializedName("coin")
        @Expose
        private Integer coin;

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public Integer getCoin() {
            return coin;
        }

        public void setCoin(Integer coin) {
            this.coin = coin;
        }

    }
    /**
     * Block under the freeCoin key, holding a social amount, a list of tapsell strings and the
     * Instagram and Telegram URLs. The Java field names can be changed freely as long as the
     * SerializedName strings stay the same, but changing a string breaks matching with the JSON.
     */
    public class FreeCoin {

        @SerializedName("social")
        @Expose
        private Integer social;
        @SerializedName("tapsell")
        @Expose
        private List<String> tapsell = null;
        @SerializedName("instagramUrl")
        @Expose
        private String instagramUrl;
        @SerializedName("telegramUrl")
        @Expose
        private String telegramUrl;

        public List<String> getTapsell() {
            return tapsell;
        }

        public void setTapsell(List<String> tapsell) {
            this.tapsell = tapsell;
        }

        public Integer getSocial() {
            return social;
        }

        public void setSocial(Integer social) {
            this.social = social;
        }

        public String getInstagramUrl() {
            return instagramUrl;
        }

        public void setInstagramUrl(String instagramUrl) {
            this.instagramUrl = instagramUrl;
        }

        public String getTelegramUrl() {
            return telegramUrl;
        }

        public void setTelegramUrl(String telegramUrl) {
            this.telegramUrl = telegramUrl;
        }
    }

    /**
     * Limits under the game key. Nothing here checks that createGameMinLetter is at most
     * createGameMaxLetter or that the numbers are non-negative, so any such rule is left to the
     * code that reads them.
     */
    public class Game {

        @SerializedName("createGameMinLetter")
        @Expose
        private Integer createGameMinLetter;
        @SerializedName("createGameMaxLetter")
        @Expose
        private Integer createGameMaxLetter;
        @SerializedName("createGameMinCoin")
        @Expose
        private Integer createGameMinCoin;
        @SerializedName("createGameCategories")
        @Expose
        private List<String> createGameCategories = null;
        @SerializedName("createGameMaxPerDay")
        @Expose
        private Integer createGameMaxPerDay;
        @SerializedName("createGameMaxPerDayCoin")
        @Expose
        private Integer createGameMaxPerDayCoin;

        public Integer getCreateGameMinLetter() {
            return createGameMinLetter;
        }

        public void setCreateGameMinLetter(Integer createGameMinLetter) {
            this.createGameMinLetter = createGameMinLetter;
        }

        public Integer getCreateGameMaxLetter() {
            return createGameMaxLetter;
        }

        public void setCreateGameMaxLetter(Integer createGameMaxLetter) {
            this.createGameMaxLetter = createGameMaxLetter;
        }

        public Integer getCreateGameMinCoin() {
            return createGameMinCoin;
        }

        public void setCreateGameMinCoin(Integer createGameMinCoin) {
            this.createGameMinCoin = createGameMinCoin;
        }

        /**
         * Returns the categories list as stored, not a copy, and null if the key was absent.
         */
        public List<String> getCreateGameCategories() {
            return createGameCategories;
        }

        public void setCreateGameCategories(List<String> createGameCategories) {
            this.createGameCategories = createGameCategories;
        }

        public Integer getCreateGameMaxPerDay() {
            return createGameMaxPerDay;
        }

        public void setCreateGameMaxPerDay(Integer createGameMaxPerDay) {
            this.createGameMaxPerDay = createGameMaxPerDay;
        }

        public Integer getCreateGameMaxPerDayCoin() {
            return createGameMaxPerDayCoin;
        }

        public void setCreateGameMaxPerDayCoin(Integer createGameMaxPerDayCoin) {
            this.createGameMaxPerDayCoin = createGameMaxPerDayCoin;
        }

    }

}
