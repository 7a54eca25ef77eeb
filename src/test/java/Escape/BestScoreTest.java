package Escape;

import static Escape.Host.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A new session: a JVM of its own, so no game has raised the best score before. */
public class BestScoreTest {

    @Test
    public void aNewSessionKeepsTheStoredBest() throws Exception {
        start();
        // The best of an earlier session, then the screen a new session's startApp creates
        Storage.save("MAXscore", "100000");
        // Built after the save, so the only way this screen can know the best is from the store.
        onHost(() -> new GameScreen((ApplicationMidlet) midlet));

        newGame();
        key(Canvas.KEY_NUM5);
        waitFor("game over", () -> shows(GAME_OVER, 120, 100));
        // A one-leap game scores far below 100000, so the stored best must not change.
        assertEquals("100000", record("MAXscore"));
    }
}
