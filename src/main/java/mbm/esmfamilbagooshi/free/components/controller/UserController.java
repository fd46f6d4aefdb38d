package mbm.esmfamilbagooshi.free.components.controller;

/**
 * The player's coin wallet of the modern and classic games, kept by AppStorage as Gson JSON under
 * "userController". A new player starts with START_COIN coins.
 */
public class UserController {

    public static final int START_COIN = 50;

    private int coin = START_COIN;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
