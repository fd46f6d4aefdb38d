/*
 * Robolectric tests of the wordle screens reached from the wordle home, all run against the shared
 * test GameServer. The home helper creates a player on the server and logs in as that device. It
 * then drains the activities the login started, marks first usage done and follows the wordle
 * splash to the home. The tests cover paging and tab changes in the list of all wordles, opening a
 * wordle's page, the leaderboard order and badge, and the player's own wordles when a slow answer
 * for the tab the player left arrives late.
 */
package mbm.esmfamilbagooshi.free.views.wordle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;

import gameserver.GameServer;
import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.TestApp;
import mbm.esmfamilbagooshi.free.adapter.WordleAdapter;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.views.wordle.leader_board.LeaderboardActivity;
import mbm.esmfamilbagooshi.free.views.wordle.login.LoginActivity;
import mbm.esmfamilbagooshi.free.views.wordle.main.MainActivity;
import mbm.esmfamilbagooshi.free.views.wordle.my_wordles.MyWordleListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_list.WordleListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;

/** The lists reached from the wordle home: paging, tabs, an item opening its page; the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class WordleListTest {

    /** Logs a player (made on the server, tutorial done) in by device, then follows the wordle splash to the home. */
    static MainActivity home(String device, int coins) {
        Robo.waitForConfig();
        // ANDROID_ID is set to the same string the server user is created under, so the login
        // matches this device to that user.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        String id = TestApp.server.addUser(device, "player-" + device, "girl_3", coins, 0).id;
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until storage reports a login with the id the server returned for this user.
        Robo.waitFor(() -> AppStorage.getInstance().isUserLogin() && id.equals(AppStorage.getInstance().getUserModel().getId()));
        while (shadowOf(login).getNextStartedActivity() != null) ;
        AppStorage.getInstance().firstUsageDone();
        Activity splash = Robolectric.buildActivity(WordleSplashActivity.class).setup().get();
        // peek leaves the intent in place so that Robo.next can take it next.
        Robo.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robo.next(splash);
    }

    @Test
    public void allWordlesPageOnAndRestartAtPageOneOnATabChange() {
        MainActivity home = home("list-1", 100);
        home.findViewById(R.id.textViewShowAll).performClick();
        WordleListActivity list = Robo.next(home);
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // The first page holds 10 items.
        Robo.waitFor(() -> recyclerView.getAdapter().getItemCount() == 10);

        // Scrolling to the last item loads the next page. The expected count is min(open, 20):
        // with 13 open wordles the list grows to 13, with 25 it stops at 20.
        recyclerView.scrollToPosition(9);
        Robo.idleFor(100);
        // Open means not a group wordle and with no winner; the test needs more than 10 of them
        // for a second page to exist.
        long open = TestApp.server.wordles().stream().filter(w -> !w.group && w.winner == null).count();
        assertTrue(open > 10);
        Robo.waitFor(() -> recyclerView.getAdapter().getItemCount() == Math.min(open, 20));

        // Switching the tab restarts at one page of 10. The 500 ms idle followed by the recheck
        // makes sure nothing keeps loading after the reset.
        list.findViewById(R.id.textViewGemest).performClick();
        Robo.waitFor(() -> recyclerView.getAdapter().getItemCount() == 10);
        Robo.idleFor(500);
        assertEquals(10, recyclerView.getAdapter().getItemCount());
        // The first row must show the largest awardCoins among the open wordles, so this tab sorts
        // by award, highest first.
        GameServer.Wordle richest = TestApp.server.wordles().stream().filter(w -> !w.group && w.winner == null)
                .max(Comparator.comparingInt(w -> w.awardCoins)).get();
        RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(String.valueOf(richest.awardCoins), ((TextView) first.itemView.findViewById(R.id.textViewGem)).getText().toString());

        first.itemView.findViewById(R.id.cardViewStartGame).performClick();
        WordlePageActivity page = Robo.next(list);
        Robo.waitFor(() -> page.findViewById(R.id.layoutWordle).getVisibility() == View.VISIBLE);
        // The opened page shows the same award as the row, once its layout is visible.
        assertEquals(String.valueOf(richest.awardCoins), ((TextView) page.findViewById(R.id.textViewWinGem)).getText().toString());
    }

    @Test
    public void theLeaderboardRanksByCoinsAndBadgesThePlayersCard() {
        // A billion coins puts this player at rank 1 ahead of the other players; the extra user
        // added after login has none.
        MainActivity home = home("list-rich", 1_000_000_000);
        TestApp.server.addUser("list-newer", "newer", "boy_1", 0, 0);
        home.findViewById(R.id.layoutLeaderboard).performClick();
        LeaderboardActivity board = Robo.next(home);
        RecyclerView recyclerView = board.findViewById(R.id.recyclerView);
        Robo.waitFor(() -> recyclerView.getAdapter().getItemCount() > 3);
        board.findViewById(R.id.textViewGemest).performClick();
        Robo.waitFor(() -> recyclerView.getAdapter().getItemCount() > 3);
        Robo.idleFor(100);
        View first = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) first.findViewById(R.id.textViewGem)).getText().toString());
        assertEquals("player-list-rich", ((TextView) first.findViewById(R.id.textViewUsername)).getText().toString());
        ImageView badge = board.findViewById(R.id.cardViewUser).findViewById(R.id.imageViewBadge);
        // The card for the player's own entry shows the rate_one badge, the one that matches rank
        // 1.
        assertEquals(R.drawable.rate_one, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myWordlesTabChangeDropsTheLateAnswerOfTheTabLeft() {
        MainActivity home = home("list-mine", 100);
        Robo.waitFor(() -> home.findViewById(R.id.centerLoading).getVisibility() == View.GONE);
        GameServer.User me = TestApp.server.userByDevice("list-mine");
        TestApp.server.addWordle(me, "شهر", "تهران", 10);
        TestApp.server.addWordle(me, "میوه", "انار", 10);
        GameServer.Wordle won = TestApp.server.addWordle(me, "حیوان", "شتر", 10);
        // Giving this wordle a winner makes it the only one of the three that is finished.
        won.winner = TestApp.server.userByDevice("seed-ali");

        home.findViewById(R.id.cardViewMyWordle).performClick();
        MyWordleListActivity list;
        // the server holds the answer to "all" until the player has moved to "finished"
        synchronized (TestApp.server) {
            list = Robo.next(home);
            list.findViewById(R.id.textViewFinished).performClick();
        }
        WordleAdapter adapter = (WordleAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
        Robo.waitFor(() -> adapter.getItemCount() > 0);
        // Exactly one item, the won wordle, means the late answer for "all" was dropped and did
        // not replace or join the finished list.
        assertEquals(1, adapter.getItemCount());
        assertEquals(won.id, adapter.getItem(0).getId());
    }
}
