/*
 * Robolectric tests walk the app's screens: Welcome's buttons, sound toggles and dialogs, the
 * first-game guide and its countdown, MainActivity's options menu and back handling, music
 * playback, the official-version check and StartUp's splash tap. Helpers build Welcome, follow the
 * intent it starts into MainActivity, and read SoundManager's private static player by reflection.
 * Each test resets shared state through Robo and sets the channel the splash would have set. Flags
 * that outlast a run, such as the sound settings in the "MyFive" preferences and the guide flag,
 * are written or checked directly.
 */
package com.renmelix.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cymemex.rec.ContactView;
import com.cymemex.rec.CymemexService;
import com.cymemex.rec.settings.RewardManager;
import com.cymemex.rec.util.AppUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the screens and their flow (the splash into Welcome is in StartAppTest). */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        Robo.reset();
        app = RuntimeEnvironment.getApplication();
        // the splash sets the channel before Welcome
        AdHelper.appChannel = "official";
    }

    /**
     * A Welcome taken through create, start, resume and visible, as setup() does.
     */
    static Welcome welcome() {
        return Robolectric.buildActivity(Welcome.class).setup().get();
    }

    /** Opens the game from a Welcome button; guideSeen marks the first-game guide as shown. */
    static MainActivity game(Welcome w, int button, boolean guideSeen) {
        // Marking the guide as seen before the click makes the game open without the guide
        // overlay.
        if (guideSeen) {
            AdHelper.prefsEditor.putBoolean("Guide_20141214", true).commit();
        }
        w.findViewById(button).performClick();
        // The intent Welcome started is replayed into a real MainActivity, so its extras carry the
        // chosen mode.
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity g = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs what the activity posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return g;
    }

    String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Reads SoundManager's private static player by reflection; null means no music is loaded.
     */
    static MediaPlayer player() throws Exception {
        Field f = SoundManager.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(null);
    }

    @Test
    public void welcomeShowsVersionAndScore() {
        // Loads the saved reward state before adding 120, so the score label ends in "120".
        RewardManager.loadState(app);
        RewardManager.addScore(app, 120);
        Welcome w = welcome();
        assertEquals(app.getString(R.string.version_name) + "1.0", text(w.findViewById(R.id.app_version)));
        assertEquals(app.getString(R.string.app_score) + "120", text(w.findViewById(R.id.app_score)));
    }

    @Test
    public void gameButtonsOpenTheGameInThatMode() {
        Welcome w = welcome();
        game(w, R.id.vs_computer, true);
        // Vs computer leaves the computer as the current player, while vs human makes playerTwo
        // current; GameView.instance is the board of the game just opened.
        assertSame(GameView.instance.aiPlayer, GameView.instance.currentPlayer);
        game(w, R.id.vs_human, true);
        assertSame(GameView.instance.playerTwo, GameView.instance.currentPlayer);
    }

    @Test
    public void soundButtonsFlipAndBackSavesThemForTheNextRun() throws Exception {
        Welcome w = welcome();
        // Music starts with Welcome, and each label offers the opposite of the current state, so
        // it reads "off" while music plays.
        assertTrue(player().isPlaying());
        assertEquals(app.getString(R.string.menu_sound_off), text(w.findViewById(R.id.menu_sound)));
        w.findViewById(R.id.menu_sound).performClick();
        w.findViewById(R.id.menu_effect).performClick();
        assertFalse(SoundManager.isMusicEnabled());
        assertFalse(SoundManager.isEffectsEnabled());
        // Turning music off releases the player, leaving the field null.
        assertNull(player());
        assertEquals(app.getString(R.string.menu_sound_on), text(w.findViewById(R.id.menu_sound)));
        assertEquals(app.getString(R.string.menu_effect_on), text(w.findViewById(R.id.menu_effect)));

        // back saves and exits; the service takes over once no screen is left
        w.onBackPressed();
        // Back finishes Welcome and, with no screen left, starts CymemexService.
        assertTrue(w.isFinishing());
        assertEquals(CymemexService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a new run starts with the defaults in memory and reads "MyFive"
        SoundManager.setMusicEnabled(true);
        SoundManager.setEffectsEnabled(true);
        // The flags were turned on in memory, yet the new Welcome shows them off, so it reads the
        // saved values.
        w = welcome();
        assertFalse(SoundManager.isMusicEnabled());
        assertFalse(SoundManager.isEffectsEnabled());
        assertEquals(app.getString(R.string.menu_sound_on), text(w.findViewById(R.id.menu_sound)));
        assertEquals(app.getString(R.string.menu_effect_on), text(w.findViewById(R.id.menu_effect)));
    }

    @Test
    public void moreOpensTheInfoDialog() {
        Welcome w = welcome();
        w.findViewById(R.id.menu_more).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.info), shadowOf(d).getTitle());
        // The dialog's text must equal a fresh inflation of the intro layout.
        assertEquals(text(LayoutInflater.from(w).inflate(R.layout.intro, null)), text(shadowOf(d).getView()));
    }

    @Test
    public void quitShowsTheGuideAtOnce() {
        Welcome w = welcome();
        w.findViewById(R.id.quit).performClick();
        // Quit shows the guide with skip enabled at once, unlike the first game's countdown;
        // skipping removes the guide views.
        shadowOf(Looper.getMainLooper()).idle();
        Button skip = (Button) w.findViewById(R.id.guide_button);
        assertTrue(skip.isEnabled());
        assertEquals(app.getString(R.string.skip), text(skip));
        skip.performClick();
        assertNull(w.findViewById(R.id.guide_button));
    }

    @Test
    public void noAdOpensRemoveAd() {
        Welcome w = welcome();
        w.findViewById(R.id.no_ad).performClick();
        assertEquals(RemoveAdActivity.class.getName(),
                shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideShowsOnceOnTheFirstGameWithItsCountdown() throws Exception {
        Welcome w = welcome();
        // With the guide not yet seen, the first game shows it with skip disabled and a countdown
        // in the label, "(8)" within 2 s; within 12 s the button is enabled and the count is gone.
        MainActivity g = game(w, R.id.vs_computer, false);
        final Button skip = (Button) g.findViewById(R.id.guide_button);
        final String label = app.getString(R.string.skip);
        Robo.waitFor(new Robo.Condition() {
            public boolean holds() {
                return text(skip).equals(label + "(8)");
            }
        }, 2000);
        assertFalse(skip.isEnabled());
        Robo.waitFor(new Robo.Condition() {
            public boolean holds() {
                return skip.isEnabled();
            }
        }, 12000);
        assertEquals(label, text(skip));
        skip.performClick();
        assertNull(g.findViewById(R.id.guide_button));

        // The first game recorded the guide as shown, so a second game has none.
        g = game(w, R.id.vs_computer, false);
        assertNull(g.findViewById(R.id.guide_button));
    }

    @Test
    public void optionsMenuItems() throws Exception {
        MainActivity g = game(welcome(), R.id.vs_human, true);
        GameView board = (GameView) g.findViewById(R.id.gameView);
        // a stone on row 7, column 7
        int cell = board.getWidth() / 15, off = (board.getWidth() - cell * 14) / 2;
        // Each cell is a fifteenth of the board width, and the 14 gaps between 15 lines are
        // centered. For a width of 1050, cell = 70 and off = (1050 - 980) / 2 = 35, so row and
        // column 7 sit at 525. A down and an up there make one tap, placing one stone for
        // playerOne.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, off + 7 * cell, off + 7 * cell, 0));
        }
        assertEquals(1, board.playerOne.getMoves().size());

        g.findViewById(R.id.button_menu).performClick();
        Menu menu = shadowOf(g).getOptionsMenu();
        // While music and effects are on, the titles offer turning them off.
        assertEquals(app.getString(R.string.menu_music_off), menu.findItem(R.id.menu_music).getTitle());
        assertEquals(app.getString(R.string.menu_effects_off), menu.findItem(R.id.menu_effects).getTitle());
        shadowOf(g).clickMenuItem(R.id.menu_undo);
        assertEquals(0, board.playerOne.getMoves().size());

        shadowOf(g).clickMenuItem(R.id.menu_music);
        shadowOf(g).clickMenuItem(R.id.menu_effects);
        assertFalse(SoundManager.isMusicEnabled());
        assertFalse(SoundManager.isEffectsEnabled());
        // The toggles are saved at once under "sound" in the "MyFive" preferences.
        assertFalse(app.getSharedPreferences("MyFive", Context.MODE_PRIVATE).getBoolean("sound", true));
        // a tap on an item closes the menu; opened again, it shows the new titles
        g.closeOptionsMenu();
        // Clicking an item closed the menu, so it is closed and reopened here to rebuild the
        // titles.
        g.findViewById(R.id.button_menu).performClick();
        menu = shadowOf(g).getOptionsMenu();
        assertEquals(app.getString(R.string.menu_music_on), menu.findItem(R.id.menu_music).getTitle());
        assertEquals(app.getString(R.string.menu_effects_on), menu.findItem(R.id.menu_effects).getTitle());

        shadowOf(g).clickMenuItem(R.id.menu_about);
        assertEquals(app.getString(R.string.info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        shadowOf(g).clickMenuItem(R.id.menu_exit);
        // The exit item's dialog holds a ContactView showing the about content.
        ContactView contact = (ContactView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(app.getString(R.string.rec_about_content), text(contact));

        // Silent exit finishes the game with no toast.
        shadowOf(g).clickMenuItem(R.id.menu_exit_silently);
        assertTrue(g.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void backArrowSendsBackAndBackTwiceLeavesTheGame() {
        MainActivity g = game(welcome(), R.id.vs_computer, true);
        // The back arrow acts like back: the first press shows the exit tip and keeps the game,
        // and a second press finishes it without another toast.
        g.findViewById(R.id.button_hint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        g.onBackPressed();
        assertTrue(g.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        // the pair is used up: a third press starts a new one with the tip
        g.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void musicPlaysTheNextTrackAndPausesWithTheActivity() throws Exception {
        ActivityController<Welcome> c = Robolectric.buildActivity(Welcome.class).setup();
        MediaPlayer first = player();
        assertTrue(first.isPlaying());
        // Completing a track replaces the player with a new one that plays; pausing and resuming
        // the activity stops and restarts it.
        shadowOf(first).invokeCompletionListener();
        MediaPlayer next = player();
        assertNotSame(first, next);
        assertTrue(next.isPlaying());
        c.pause();
        assertFalse(next.isPlaying());
        c.resume();
        assertTrue(next.isPlaying());
    }

    @Test
    public void failedOfficialCheckWarns() {
        StartUp s = Robolectric.buildActivity(StartUp.class).setup().get();
        ContextWrapper other = new ContextWrapper(s) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        // A context reporting another package name fails the official check, which returns false
        // and shows the warning dialog; the real activity passes.
        assertFalse(AppUtil.checkOfficialVersion(other, 4));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rec_warning), shadowOf(d).getTitle());
        assertEquals(app.getString(R.string.rec_not_offical), shadowOf(d).getMessage());
        assertTrue(AppUtil.checkOfficialVersion(s, 4));
    }

    @Test
    public void splashTapSkipsOnlyOnceAllowed() {
        // frames of the spinning progress would move the clock past the 500 ms check
        ShadowChoreographer.setPaused(true);
        StartUp s = Robolectric.buildActivity(StartUp.class).setup().get();
        View root = ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        // A tap right after start opens nothing, since skipping is not yet allowed.
        root.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertNull(shadowOf(s).peekNextStartedActivity());
        // message 2 (the 10 s fallback) allows it
        s.splashHandler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After message 2 the same tap opens Welcome.
        root.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(Welcome.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
