/*
 * Runs one game frame on each timer tick, only while GameScreen.gameRunning is set: tickReady, one
 * step each of deathSprite and sparkleSprite, then a repaint.
 */
package Escape;

import java.util.TimerTask;

public final class TickTask extends TimerTask {

    private GameScreen gameScreen;

    TickTask(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    /* ================= ONE GAME FRAME ================= */

    public final void run() {
        if (GameScreen.gameRunning) {
            gameScreen.tickReady();
            gameScreen.deathSprite.nextFrame();
            gameScreen.sparkleSprite.nextFrame();
            gameScreen.repaint();
        }
    }
}
