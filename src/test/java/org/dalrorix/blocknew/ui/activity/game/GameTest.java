/*
 * Drives the app under Robolectric against the test backend to check the game features. quizRoom
 * saves a room, a game and a round through the app's API, blocking on each save. enterFromTheHall
 * walks from the info tab into the game hall, scrolls the hall's grid to that room and joins it.
 * The tests then bet, open the ranking or the settings from the game's more-menu, open the H5
 * games, or leave to see the result card. Each test logs in with a new mobile number, then checks
 * the screen by polling with runUntil or checks rows the test server stored.
 */
package org.dalrorix.blocknew.ui.activity.game;

import static org.dalrorix.blocknew.AppDriver.tap;
import static org.dalrorix.blocknew.TestBackend.newMobile;
import static org.dalrorix.blocknew.TestBackend.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.dalrorix.blocknew.AppDriver;
import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.TestBackend;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.models.Game;
import org.dalrorix.blocknew.models.Room;
import org.dalrorix.blocknew.models.Round;
import org.dalrorix.blocknew.models.mall.GameHomeBean;
import org.dalrorix.blocknew.ui.activity.MainActivity;
import org.dalrorix.blocknew.ui.activity.home.EventWebActivity;
import org.dalrorix.blocknew.ui.activity.im.RecentContactListActivity;
import org.dalrorix.blocknew.ui.dialog.ResultStatisticsDialog;
import org.dalrorix.blocknew.ui.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Games: the hall, a group's quiz game, its ranking and settings, the H5 games. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** The seed's service customer and its first game category (答题闯关). */
    static final String OWNER = "1b3a68fb6fb311e89f1d7cd30a51816e";
    static final String QUIZ = "209134138c0b4a138e5f6beacc9079ea";

    /** A group with a public quiz game, waiting for players in its first round (the game server's record). */
    static Game quizRoom(String owner) {
        Room room = new Room();
        room.name = "答题群" + new Random().nextInt(1000);
        room.customer_id = owner;
        room.icon = "";
        // save_new answers with the record the server stored, so room is reassigned to get the id
        // that the game below points to; the game is reassigned the same way for the round.
        room = TestBackend.await(BlockNewApi.getInstance().save_new(room));
        Game game = new Game();
        game.room_id = room.id;
        game.customer_id = owner;
        game.game_category_id = QUIZ;
        // The bet test expects a Bet of these 2 golds, and the settings test waits for this 2 to
        // load before changing it.
        game.bet = 2;
        game.max_play_tick = 10;
        game = TestBackend.await(BlockNewApi.getInstance().save_new(game));
        Round round = new Round();
        round.game_id = game.id;
        // The round is saved with state 1 and tick 10; joining screens wait for its "等待参与..."
        // text.
        round.state = 1;
        round.tick = 10;
        TestBackend.await(BlockNewApi.getInstance().save_new(round));
        return game;
    }

    /** From the info tab's game hall into the game's room. */
    static Game2Activity enterFromTheHall(MainActivity main, Game game) {
        tap(main.findViewById(R.id.navigation_info));
        // The info tab's views exist only once the tab is shown, so the test polls before tapping.
        runUntil(() -> main.findViewById(R.id.game_more) != null);
        tap(main.findViewById(R.id.game_more));
        GameHomeActivity hall = AppDriver.next(GameHomeActivity.class);
        GridView grid = hall.findViewById(R.id.gridview);
        runUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // Scans the hall's items from the first until one has the seeded room's id; the seeded
        // room must be in the hall's list.
        int row = 0;
        while (!((GameHomeBean) grid.getAdapter().getItem(row)).room_id.equals(game.room_id)) {
            row++;
        }
        // setSelection scrolls, but the grid lays out later, so the test waits until the row is
        // between the first and last visible positions; shown is an effectively final copy for the
        // lambda.
        grid.setSelection(row);
        int shown = row;
        runUntil(() -> shown >= grid.getFirstVisiblePosition() && shown <= grid.getLastVisiblePosition());
        // Children are numbered from the first visible row: row 7 with row 4 first visible is
        // child 3.
        tap(grid.getChildAt(row - grid.getFirstVisiblePosition()).findViewById(R.id.tv_join));
        Game2Activity play = AppDriver.next(Game2Activity.class);
        runUntil(() -> AppDriver.texts(play).contains("等待参与..."));
        return play;
    }

    @Test
    public void aPlayerJoinsAQuizFromTheHallAndBets() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Game game = quizRoom(OWNER);
        Game2Activity play = enterFromTheHall(main, game);
        tap(play.findViewById(R.id.btn_play_in));
        // The join button hides once the bet is accepted, after which the server's Bet rows are
        // read.
        runUntil(() -> !play.findViewById(R.id.btn_play_in).isShown());

        List<JsonObject> bets = TestBackend.server().rows("Bet");
        // The last stored Bet row is taken as the one just made.
        JsonObject bet = bets.get(bets.size() - 1);
        assertEquals(game.id, bet.get("game_id").getAsString());
        assertEquals(BlockNewApi.getMeId(), bet.get("customer_id").getAsString());
        assertEquals(2, bet.get("golds").getAsInt());
    }

    @Test
    public void theRankingListsThePlayersOfTheGame() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        Game2Activity play = enterFromTheHall(main, quizRoom(OWNER));
        tap(play.findViewById(R.id.game_more));
        // In the more-menu dialog, R.id.second opens the ranking.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.second));
        GameRankingListActivity ranking = AppDriver.next(GameRankingListActivity.class);
        runUntil(() -> AppDriver.texts(ranking).contains(BlockNewApi.getInstance().getmMe().name));
    }

    @Test
    public void theOwnerSetsTheGamesSpeedAndBet() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        // The current user owns the game, so the settings screen is open to them.
        Game game = quizRoom(BlockNewApi.getMeId());
        Game2Activity play = enterFromTheHall(main, game);
        tap(play.findViewById(R.id.game_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.third));
        GameSetActivity settings = AppDriver.next(GameSetActivity.class);
        EditText bet = settings.findViewById(R.id.et_count);
        // Waiting for the loaded bet keeps the load from overwriting the 5 typed next.
        runUntil(() -> "2".equals(bet.getText().toString()));
        bet.setText("5");
        tap(settings.findViewById(R.id.layout_choose));
        RecyclerView speeds = ShadowDialog.getLatestDialog().findViewById(R.id.recycle);
        // The speed list fills asynchronously; its fifth item (position 4) is expected to save
        // max_play_tick as 3.
        runUntil(() -> speeds.findViewHolderForAdapterPosition(4) != null);
        tap(speeds.findViewHolderForAdapterPosition(4).itemView);
        tap(settings.findViewById(R.id.text_right));
        // text_right saves and closes the screen, so the game is read back only once it is
        // finishing.
        runUntil(settings::isFinishing);

        Game saved = TestBackend.await(BlockNewApi.getInstance().queryOne(Game.class, Conditions.build("id", game.id)));
        assertEquals(5, saved.bet);
        assertEquals(3, saved.max_play_tick);
    }

    @Test
    public void anH5GameFromTheInfoTabOpensInTheWebScreenWithThePlayer() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        tap(main.findViewById(R.id.navigation_info));
        runUntil(() -> main.findViewById(R.id.layout_play) != null);
        tap(main.findViewById(R.id.layout_play));
        GameH5Activity games = AppDriver.next(GameH5Activity.class);
        GridView grid = games.findViewById(R.id.gridview);
        runUntil(() -> grid.getChildCount() > 0);
        tap(grid.getChildAt(0));
        EventWebActivity web = AppDriver.next(EventWebActivity.class);
        assertEquals("消消乐", ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
        // The page's WebView is the first child of the wvContent container.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.wvContent)).getChildAt(0);
        // Both id and customer_id carry the current user's id.
        assertEquals(TestBackend.server().url() + "/h5/game/1?inapp=true&id=" + BlockNewApi.getMeId() + "&customer_id=" + BlockNewApi.getMeId(),
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theInfoTabListsTheH5Games() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        tap(main.findViewById(R.id.navigation_info));
        runUntil(() -> main.findViewById(R.id.list_view) != null);
        ListView games = main.findViewById(R.id.list_view);
        runUntil(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0);
        // The adapter can count rows before they are laid out; settle lets the rows draw before
        // their texts are read.
        AppDriver.settle();
        assertTrue(AppDriver.texts(games).contains("跳一跳"));
    }

    @Test
    public void theInfoTabsGameCardsShowHallGamesAndOpenThem() {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        for (int i = 0; i < 4; i++) {
            // Four quiz rooms give the info tab's game cards hall games to show.
            quizRoom(OWNER);
        }
        tap(main.findViewById(R.id.navigation_info));
        runUntil(() -> main.findViewById(R.id.card_view_1) != null);
        TextView bet = main.findViewById(R.id.tv_bet_number_1);
        runUntil(() -> bet.getText().length() > 0);
        assertTrue(((TextView) main.findViewById(R.id.game_advertisement_1)).getText().toString().startsWith("答题群"));
        tap(main.findViewById(R.id.card_view_1));
        Game2Activity play = AppDriver.next(Game2Activity.class);
        runUntil(() -> AppDriver.texts(play).contains("等待参与..."));
    }

    @Test
    public void leavingAfterPlayingShowsTheResultCardToShare() throws IOException {
        MainActivity main = AppDriver.startLoggedIn(newMobile());
        hasAvatar();
        Game2Activity play = enterFromTheHall(main, quizRoom(OWNER));
        // the result counts the bets made after the screen opened, to the second the server keeps
        long entered = System.currentTimeMillis();
        runUntil(() -> System.currentTimeMillis() - entered > 1000);
        tap(play.findViewById(R.id.btn_play_in));
        runUntil(() -> !play.findViewById(R.id.btn_play_in).isShown());
        tap(play.findViewById(R.id.tv_play_out));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ResultStatisticsDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        // No question was answered, so the card counts 0.
        assertTrue(AppDriver.texts(result.getWindow().getDecorView()).contains("答题：0题"));
        tap(result.findViewById(R.id.btn_share));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Sharing into a group opens the recent chats to pick from.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llShareGroup));
        AppDriver.next(RecentContactListActivity.class);
    }

    /** The user's profile picture, as editing the profile sets it (the result card draws it before it is shared). */
    static void hasAvatar() throws IOException {
        // Writes an 8×8 RGB PNG in the app's cache directory, uploads it with uploadQN and saves
        // the returned value as the current user's avatar; it needs a logged-in user, as getmMe is
        // edited.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Customer me = BlockNewApi.getInstance().getmMe();
        me.avatar = TestBackend.await(BlockNewApplication.uploadQN(png, null));
        TestBackend.await(BlockNewApi.getInstance().save_new(me));
    }
}
