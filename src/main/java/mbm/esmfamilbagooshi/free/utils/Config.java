/*
 * Holds the server base URL and two delays in milliseconds, both five seconds.
 */
package mbm.esmfamilbagooshi.free.utils;

public class Config {
    public static String BASE_URL = "https://game-server.example";

    public static long GAME_DELAY_TIME = 5000;

    public static long CONNECT_DELAY_TIME = 5000;//in ms 10000 = 10s

}
