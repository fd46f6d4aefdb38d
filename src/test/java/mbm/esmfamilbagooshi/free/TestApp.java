package mbm.esmfamilbagooshi.free;

import java.lang.reflect.Field;

import gameserver.GameServer;
import mbm.esmfamilbagooshi.free.components.App;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.utils.Config;

/**
 * The manifest's App, pointed at the game server's stand-in before it starts (robolectric.properties names it).
 */
public class TestApp extends App {
    public static GameServer server;

    @Override
    public void onCreate() {
        // AppStorage keeps the previous test's preferences in a static: each test starts as a new install.
        try {
            Field instance = AppStorage.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (server == null) server = GameServer.start();
        Config.BASE_URL = server.url();
        super.onCreate();
    }
}
