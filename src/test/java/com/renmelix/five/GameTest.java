/*
 * Drives MainActivity as a player would, under Robolectric. start sets the AdHelper statics the
 * activity reads, builds it and takes the board from GameView.instance. tap turns an intersection
 * into a down and up touch on that board, and idle runs the main looper so that queued work, such
 * as the computer's reply, happens. The tests then check the moves, the count of free points on
 * the 15 by 15 board (225 when empty), the turn icons, the result dialogs and the score kept by
 * RewardManager. setUp calls Robo.reset first because the app keeps state in statics across tests.
 */
package com.renmelix.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymemex.rec.database.DbManager;
import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppUtil;
import com.qq.e.ads.banner.BannerView;
import com.renmelix.five.search.Point;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 3, 4 and 5: the board in MainActivity, tapped as a player taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private MainActivity activity;
    private GameView board;

    @Before
    public void setUp() throws Exception {
        Robo.reset();
    }

    /** Opens MainActivity as Welcome does: mode 1 against the computer, 2 for two humans. */
    private void start(int mode) {
        start(mode, false);
    }

    /** ads false turns ads off (as the server's switch allows), so exit leaves without an interstitial first. */
    private void start(int mode, boolean ads) {
        AdHelper.appChannel = "official";
        AdHelper.gameMode = mode;
        AdHelper.loadPreferences(RuntimeEnvironment.getApplication(), null);
        AppUtil.recEnabled = ads;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the activity posted while starting, before the board is used.
        idle();
        board = GameView.instance;
    }

    private static ShadowSoundPool sounds() {
        // The pool is a private static of SoundManager, read by reflection.
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "soundPool"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Down and up on the drawn intersection (row, col). */
    private void tap(int row, int col) {
        // The 14 gaps are centred in the width, e.g. width 600 gives cell 40 and off (600 - 560) /
        // 2 = 20, so (7, 7) lands at 300, 300.
        int cell = board.getWidth() / 15, off = (board.getWidth() - 14 * cell) / 2;
        // The row goes into x and the column into y.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row * cell + off, col * cell + off, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, row * cell + off, col * cell + off, 0));
    }

    /** Taps each (row, col) pair, letting the computer answer after each. */
    private void play(int... moves) {
        for (int i = 0; i < moves.length; i += 2) {
            tap(moves[i], moves[i + 1]);
            idle();
        }
    }

    private static int icon(ImageView view) {
        // Gives the drawable resource the view's background was made from, so it can be compared
        // with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private AlertDialog result(int title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the latest dialog's title against the given string before handing the dialog back
        // for a button click.
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void computerAnswersAndResultsScore() {
        start(1);
        int score = RewardManager.getScore(activity);
        tap(7, 7);
        // The player's stone is recorded at once, before the looper runs.
        assertEquals(new Point(7, 7), board.playerOne.getMoves().get(0));
        assertEquals(R.drawable.stone_one_large, icon(activity.rightIcon));
        // The computer answers only once the looper runs.
        idle();
        Point answer = (Point) board.aiPlayer.getMoves().get(0);
        // The answer is neither the player's point nor still free, so it left freePoints; two
        // stones leave 225 - 2 = 223.
        assertFalse(answer.equals(new Point(7, 7)) || board.freePoints.contains(answer));
        assertEquals(223, board.freePoints.size());
        assertEquals(R.drawable.stone_one_large, icon(activity.leftIcon));
        // The computer's replies to these let the player close a diagonal five with (4, 7).
        play(7, 8, 5, 8, 6, 9, 7, 9, 7, 10, 8, 11, 4, 7);
        AlertDialog dialog = result(R.string.winner);
        // A win adds RewardManager.winReward to the score read before the game.
        assertEquals(score + RewardManager.winReward, RewardManager.getScore(activity));
        // The negative button starts a new game, so all 225 points are free again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(225, board.freePoints.size());
        // Scattered stones on one edge leave the computer free to make its five.
        play(0, 0, 0, 2, 0, 4, 0, 6, 0, 8);
        assertTrue(board.aiPlayer.hasWon());
        // On the lost dialog the positive button leaves the game; with ads off no interstitial
        // comes first, so the activity finishes at once.
        result(R.string.lost).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The loss takes back as much as the win gave, so the score is back where it started.
        assertEquals(score, RewardManager.getScore(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoHumansAlternateUntilFive() {
        start(2);
        // Player one, then player two, in turn: two has (8, 7) to (8, 10) and is to move.
        play(7, 7, 8, 7, 7, 8, 8, 8, 7, 9, 8, 9, 0, 0, 8, 10, 0, 2);
        // Nine taps alternate from player one, so player two has four stones and player one five:
        // (7,7), (7,8), (7,9), (0,0), (0,2), which are not five in a row.
        assertEquals(4, board.playerTwo.getMoves().size());
        assertEquals(R.drawable.stone_one_large, icon(activity.rightIcon));
        // Player two's fifth stone in row 8, from (8,7) to (8,11).
        tap(8, 11);
        assertTrue(board.playerTwo.hasWon());
        // In the two-player game the result dialog carries the loser tip as its message.
        assertEquals(activity.getString(R.string.loser_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The ended game takes no more stones.
        tap(9, 9);
        // Ten stones were placed, 225 - 10 = 215, so the tap after the win left the count
        // unchanged.
        assertEquals(215, board.freePoints.size());
    }

    /** Job 11: stones, buttons and results play their own loaded sounds, and none with effects off. */
    @Test
    public void effectsPlayTheirSoundsUntilSwitchedOff() {
        start(1);
        ShadowSoundPool pool = sounds();
        // Opening the game plays the start sound.
        assertTrue(pool.wasResourcePlayed(R.raw.gamestart));
        activity.findViewById(R.id.button_undo).performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.button_click));
        play(7, 7);
        assertTrue(pool.wasResourcePlayed(R.raw.fall));
        // A new activity is built, so the pool is fetched again below.
        start(2);
        pool = sounds();
        // Player one lays (7,7) to (7,11) between player two's edge stones and wins, which plays
        // the victory sound.
        play(7, 7, 0, 0, 7, 8, 0, 2, 7, 9, 0, 4, 7, 10, 0, 6, 7, 11);
        assertTrue(pool.wasResourcePlayed(R.raw.victory));

        // The menu item switches effects off; clearing the record then leaves only sounds played
        // afterwards.
        shadowOf(activity).clickMenuItem(R.id.menu_effects);
        pool.clearPlayed();
        activity.findViewById(R.id.button_new).performClick();
        play(7, 7, 0, 0);
        for (int id : new int[]{R.raw.button_click, R.raw.gamestart}) {
            assertFalse(pool.wasResourcePlayed(id));
        }
    }

    /** Job 9: on a phone screen the banner arrives and leaves without touching the board. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boardKeepsItsStonesWhileTheBannerComesAndGoes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DbManager db = DbManager.getInstance(app);
        db.saveAbcdValue("e", "0"); // the stand-in banner
        db.saveDefValue("k", "3"); // bannerMax: a click removes it
        app.getSharedPreferences("MyFive", Context.MODE_PRIVATE).edit().putBoolean("Guide_20141214", true).commit();
        start(1, true);
        int height = board.getHeight();
        play(7, 7);
        // The clock is moved on 1.5 s, not just idled, so that the banner has arrived before it is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewGroup ads = activity.findViewById(R.id.bottom_bar);
        assertTrue(ads.getChildAt(0) instanceof BannerView);
        // Saves a picture of the screen as target/screens/game.png.
        StartAppTest.save(activity, "game");
        // With the banner shown the board keeps its height and still holds the two stones.
        assertEquals(height, board.getHeight());
        assertEquals(223, board.freePoints.size());
        ((ViewGroup) ads.getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertEquals(0, ads.getChildCount());
        assertEquals(223, board.freePoints.size());
    }

    @Test
    public void undoAndNewGame() {
        start(1);
        tap(7, 7);
        // Undo before the computer has answered is refused with a toast.
        activity.findViewById(R.id.button_undo).performClick();
        assertEquals(activity.getString(R.string.undo_forbidden), ShadowToast.getTextOfLatestToast());
        // Once the looper runs the computer answers, so two stones are down.
        idle();
        assertEquals(223, board.freePoints.size());
        // Undo against the computer takes back both the player's stone and its answer.
        activity.findViewById(R.id.button_undo).performClick();
        assertEquals(225, board.freePoints.size());
        assertTrue(board.aiPlayer.getMoves().isEmpty());
        play(7, 7, 3, 3);
        // A new game clears both move lists.
        activity.findViewById(R.id.button_new).performClick();
        assertTrue(board.playerOne.getMoves().isEmpty() && board.aiPlayer.getMoves().isEmpty());
        assertEquals(225, board.freePoints.size());

        start(2);
        play(7, 7, 8, 8);
        // With two humans undo takes back only the last stone, player two's (8,8).
        activity.findViewById(R.id.button_undo).performClick();
        assertEquals(1, board.playerOne.getMoves().size());
        assertEquals(224, board.freePoints.size());
        // Player two is to move again, so this tap becomes its first stone.
        tap(9, 9);
        assertEquals(new Point(9, 9), board.playerTwo.getMoves().get(0));
    }
}
