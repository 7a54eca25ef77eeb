/*
 * Drives the running MIDlet through Host and checks the menu, play, pausing, sound, banners,
 * scoring and screen-size handling by painting frames offscreen and reading pixel colours at known
 * points. Every test shares one emulator, started once in startHost, and the scene and running
 * flags are static on GameScreen. For that reason most tests begin with newGame to reach a fresh
 * running game. Checks that depend on the game's own timer poll painted frames with waitFor.
 */
package Escape;

import static Escape.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test a job of shared/JOBS.md, then the rules they rest on; all through the running MIDlet. */
public class GameScreenTest {

    @BeforeClass
    public static void startHost() throws Exception {
        start();
    }

    /* ================= THE JOBS ================= */

    @Test
    public void startShowsTheMenuOnTheGameScreen() {
        assertEquals(screen, Display.getDisplay(midlet).getCurrent());
        assertEquals(240, screen.getWidth());
        assertEquals(320, screen.getHeight());
        // (120, 165) lies inside the Play box (x 60 to 179, y 160 to 189 on 240 by 320), so the
        // menu opens with Play highlighted.
        assertEquals(HIGHLIGHT, pixel(startFrame, 120, 165));
    }

    @Test
    public void menuMovesTheChoiceAndPlayStartsAGame() {
        // Back (-7) returns to the menu from whatever state earlier tests left, as the next
        // assertion checks.
        key(-7);
        assertEquals(GameScreen.sceneSub, GameScreen.scene);
        key(-2);
        // (120, 205) is inside the Exit box, y 200 to 229, so Down moved the highlight to Exit.
        assertTrue(shows(HIGHLIGHT, 120, 205));
        key(-1);
        assertTrue(shows(HIGHLIGHT, 120, 165));
        key(-5);
        assertEquals(GameScreen.sceneGame, GameScreen.scene);
        assertTrue(GameScreen.gameRunning);

        key(-7);
        // A tap at (120, 170) falls on the Play box.
        tap(120, 170);
        assertEquals(GameScreen.sceneGame, GameScreen.scene);
        assertTrue(GameScreen.gameRunning);
    }

    @Test
    public void readyBannerShowsThenGoes() {
        key(-7);
        tap(120, 170);
        assertTrue(shows(READY, 120, 150));
        // The banner is polled until the timer-driven game clears it.
        waitFor("the ready banner to go", () -> !shows(READY, 120, 150));
    }

    @Test
    public void leapCrossesToTheOtherWallAndClimbs() {
        newGame();
        Image first = frame();
        // A new game puts the player at the left wall, where (10, 260) shows the player colour.
        assertEquals(PLAYER, pixel(first, 10, 260));
        key(Canvas.KEY_NUM5);
        waitFor("the player at the right wall", () -> has(frame(), PLAYER, 200, 100, 240, 290));
        assertNotEquals(scoreOf(first), scoreOf(frame()));
        waitFor("the player back at the left wall", () -> {
            // A tap at (120, 270) counts as a leap, unlike the tap at (30, 150) in
            // tapOutsideOkDoesNotLeap, and it is repeated on each poll until the player shows at
            // the left wall.
            tap(120, 270);
            return has(frame(), PLAYER, 0, 100, 30, 290);
        });
    }

    @Test
    public void leapingIntoADangerEndsTheGame() {
        newGame();
        leapUntilDeath();
        waitFor("game over", () -> shows(GAME_OVER, 120, 100));
        assertFalse(GameScreen.gameRunning);
    }

    @Test
    public void barIsCaughtThenChasesAndKills() {
        newGame();
        // Right after a new game the bar shows at (120, 205).
        assertTrue(shows(BAR, 120, 205));
        key(Canvas.KEY_NUM5);
        waitFor("the caught bar", () -> has(frame(), BAR_CAUGHT, 0, 30, 240, 290));
        // After the one leap no key is pressed, so the death colour must come from the caught bar
        // reaching the player.
        waitFor("the caught bar to kill a player who waits", () -> has(frame(), DEATH, 0, 30, 240, 290));
    }

    @Test
    public void gameOverShowsAndKeepsTheBestScore() throws Exception {
        newGame();
        leapUntilDeath();
        waitFor("game over", () -> shows(GAME_OVER, 120, 100));
        // record also asserts that the store holds exactly one record.
        String best = record("MAXscore");
        assertTrue(Integer.parseInt(best) > 0);

        // A short second game: one leap, then the bar
        newGame();
        key(Canvas.KEY_NUM5);
        waitFor("game over", () -> shows(GAME_OVER, 120, 100));
        // The best score from the first game must survive the shorter second game unchanged.
        assertEquals(best, record("MAXscore"));
    }

    @Test
    public void backAndMenuIconReturnToTheMenuAndPlayStartsOver() {
        newGame();
        int[] zero = scoreOf(frame());
        key(Canvas.KEY_NUM5);
        waitFor("the score to rise", () -> !Arrays.equals(zero, scoreOf(frame())));
        key(-7);
        assertEquals(GameScreen.sceneSub, GameScreen.scene);
        tap(120, 170);
        assertEquals(GameScreen.sceneGame, GameScreen.scene);
        // Play from the menu resets the score line to the same pixels as a fresh game.
        assertTrue(Arrays.equals(zero, scoreOf(frame())));

        // (230, 310) is the menu icon in the bottom right corner.
        tap(230, 310);
        assertEquals(GameScreen.sceneSub, GameScreen.scene);
        assertTrue(shows(HIGHLIGHT, 120, 165));
    }

    @Test
    public void starPausesHashAndTapResume() {
        newGame();
        // '*' and '#' have the same values as Canvas.KEY_STAR and Canvas.KEY_POUND.
        key('*');
        assertTrue(GameScreen.paused);
        assertTrue(shows(PAUSE, 120, 160));
        key('#');
        assertTrue(GameScreen.gameRunning);
        assertFalse(shows(PAUSE, 120, 160));

        key('*');
        // A tap at the centre of the pause overlay also resumes the game.
        tap(120, 160);
        assertTrue(GameScreen.gameRunning);
        assertFalse(GameScreen.paused);
    }

    @Test
    public void softKeyAndIconToggleTheSound() {
        newGame();
        // The sound icon is checked at (232, 38); the soft key -6 and a tap at (232, 40) each
        // toggle it.
        assertTrue(shows(SOUND_ON, 232, 38));
        key(-6);
        assertTrue(shows(SOUND_OFF, 232, 38));
        tap(232, 40);
        assertTrue(shows(SOUND_ON, 232, 38));
    }

    @Test
    public void bannersAreSelectedAndOpened() {
        newGame();
        key(-1);
        // Up during play pauses the game and highlights the top banner, checked at y 31.
        assertTrue(GameScreen.paused);
        assertTrue(shows(HIGHLIGHT, 120, 31));
        key(-5);
        // Opening a banner is seen through the emulator messages that Host collects.
        waitFor("the top banner's address", () -> heard("http://localhost/ads/top"));

        key(-2);
        // Two Downs move the selection from the top banner to the bottom one, checked at y 289.
        key(-2);
        assertTrue(shows(HIGHLIGHT, 120, 289));
        key(-5);
        waitFor("the bottom banner's address", () -> heard("http://localhost/ads/bottom"));

        synchronized (messages) {
            // Cleared so the tap checks below cannot pass on messages heard from the key presses
            // above.
            messages.clear();
        }
        // Taps at y 10 and y 300 land in the 30 px top and bottom banners.
        tap(120, 10);
        waitFor("the top banner's address", () -> heard("http://localhost/ads/top"));
        tap(120, 300);
        waitFor("the bottom banner's address", () -> heard("http://localhost/ads/bottom"));
    }

    @Test
    public void otherScreenSizeShowsTheOrientationMessageAndIgnoresInput() {
        newGame();
        // In landscape, 320 by 240, the frame shows the clear colour at (5, 5) and Back does not
        // leave the game.
        onHost(() -> screen.sizeChanged(320, 240));
        assertEquals(CLEAR, pixel(frame(), 5, 5));
        key(-7);
        assertEquals(GameScreen.sceneGame, GameScreen.scene);

        onHost(() -> screen.sizeChanged(240, 320));
        // Once the portrait size is back, input reaches the game again and a leap is seen.
        key(-5);
        key(Canvas.KEY_NUM5);
        waitFor("the player at the right wall", () -> has(frame(), PLAYER, 200, 100, 240, 290));
    }

    /* ================= THE RULES UNDERNEATH ================= */

    @Test
    public void bannerSelectionWrapsPastBothEnds() {
        newGame();
        // From the first banner stop, Up wraps to the bottom banner, and Down from there wraps
        // back to the top.
        key(-1);
        key(-1);
        assertTrue(shows(HIGHLIGHT, 120, 289));
        key(-2);
        assertTrue(shows(HIGHLIGHT, 120, 31));
    }

    @Test
    public void keysAreIgnoredOnceTheGameIsOver() {
        newGame();
        leapUntilDeath();
        waitFor("game over", () -> shows(GAME_OVER, 120, 100));
        key('*');
        key('#');
        assertFalse(GameScreen.paused);
        assertFalse(GameScreen.gameRunning);
    }

    @Test
    public void tapOutsideOkDoesNotLeap() {
        newGame();
        tap(30, 150);
        // Frames are painted between the tap and the check, and the player must still be at the
        // left wall.
        frame();
        frame();
        assertEquals(PLAYER, pixel(frame(), 10, 260));
    }

    /* ================= HELPERS ================= */

    // The pixels of the "N m" score line
    private static int[] scoreOf(Image image) {
        int[] rgb = new int[80 * 16];
        // Reads an 80 by 16 block at (80, 50), where the score line is drawn.
        image.getRGB(rgb, 0, 80, 80, 50, 80, 16);
        return rgb;
    }
}
