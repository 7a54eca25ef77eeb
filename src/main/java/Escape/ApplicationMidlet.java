package Escape;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class ApplicationMidlet extends MIDlet {

    /* ================= SCREEN ================= */

    private GameScreen gameScreen;

    /* ================= LIFECYCLE ================= */

    protected final void startApp() {
        // Only one GameScreen: its constructor starts the timer
        if (gameScreen == null) {
            gameScreen = new GameScreen(this);
            StartMenuScreen();
        }
        // Runs on every startApp, so a resumed MIDlet shows the game screen again.
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /* ================= SCREENS ================= */

    // The GameScreen stays current: setting it again would hide it and pause the game
    public void StartMenuScreen() {
        GameScreen.scene = GameScreen.sceneSub;
        gameScreen.repaint();
    }

    public void StartGameScreen() {
        // Reset before the repaint, so the first frame shows the new game and not the last one.
        gameScreen.resetGame();
        gameScreen.repaint();
    }
}
