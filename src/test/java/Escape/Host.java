/*
 * Boots the MIDlet once per JVM in a headless MicroEmulator at 240 by 320 and keeps the midlet,
 * its GameScreen and the first painted frame in static fields. Input, painting and size changes
 * run on the display's event thread through onHost, which blocks until the call ends, so each test
 * step sees the state that step left. Checks compare painted pixels with colour constants, poll
 * with waitFor, look through collected emulator messages and read saved records back from the
 * record store.
 */
package Escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Starts the real program in MicroEmulator once a JVM and drives it as the host does. */
final class Host {

    /* ================= PLACEHOLDER COLOURS ================= */

    static final int PLAYER = 0x3CC850;
    static final int DEATH = 0xB40000;
    static final int BAR = 0x965A28;
    static final int BAR_CAUGHT = 0xDC3C3C;
    static final int READY = 0xFFA000;
    static final int PAUSE = 0x0078FF;
    static final int GAME_OVER = 0xA0143C;
    static final int SOUND_ON = 0x00C8C8;
    static final int SOUND_OFF = 0x5A5A5A;
    static final int HIGHLIGHT = 0xF6EA2E;
    static final int CLEAR = 0x191919;

    static MIDlet midlet;
    static GameScreen screen;
    static Image startFrame;
    /**
     * Emulator message texts, filled by the listener that start registers; reads and clears must
     * hold the lock on messages.
     */
    static final List<String> messages = new ArrayList<String>();

    static synchronized GameScreen start() throws Exception {
        // Only the first call boots the emulator; because the method is synchronized, later
        // callers get the same screen.
        if (screen == null) {
            // The listener is registered before the emulator starts, so messages from startup are
            // collected too.
            Message.addListener((level, title, text, throwable) -> {
                synchronized (messages) {
                    messages.add(text);
                }
            });
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                    "Escape.ApplicationMidlet"});
            // Polls until the bridge reports a MIDlet whose current displayable is a GameScreen.
            waitFor("the GameScreen to be current", () -> {
                midlet = MIDletBridge.getCurrentMIDlet();
                return midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameScreen;
            });
            screen = (GameScreen) Display.getDisplay(midlet).getCurrent();
            // The first painted frame is kept for tests that check the menu as it was at startup.
            startFrame = frame();
        }
        return screen;
    }

    /* ================= INPUT & PAINT, ON THE HOST'S EVENT THREAD ================= */

    static void onHost(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs r on the event thread; the latch makes the caller wait up to 10 s, and
        // the finally block counts it down even when r throws.
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) fail("the host's event thread did not run");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void key(int keyCode) {
        onHost(() -> {
            screen.keyPressed(keyCode);
            // Press and release together make one complete key stroke.
            screen.keyReleased(keyCode);
        });
    }

    static void tap(int x, int y) {
        onHost(() -> {
            screen.pointerPressed(x, y);
            screen.pointerReleased(x, y);
        });
    }

    // One frame of the game, painted offscreen
    static Image frame() {
        Image image = Image.createImage(240, 320);
        // Painting into an offscreen image captures the current state without waiting for the
        // screen to repaint.
        onHost(() -> screen.paint(image.getGraphics()));
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off, so the value compares directly with the 24-bit colour constants.
        return rgb[0] & 0xFFFFFF;
    }

    static boolean shows(int colour, int x, int y) {
        return pixel(frame(), x, y) == colour;
    }

    // Whether the colour stands anywhere in the rectangle
    static boolean has(Image image, int colour, int x0, int y0, int x1, int y1) {
        // Bounds are half-open, x0 to x1-1 and y0 to y1-1, so (0, 30, 240, 290) covers 240 by 260
        // pixels.
        int[] rgb = new int[(x1 - x0) * (y1 - y0)];
        image.getRGB(rgb, 0, x1 - x0, x0, y0, x1 - x0, y1 - y0);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == colour) return true;
        }
        return false;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 50 ms for up to 15 s, then fails and names what it waited for.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static boolean heard(String text) {
        synchronized (messages) {
            for (String m : messages) {
                if (m.contains(text)) return true;
            }
            return false;
        }
    }

    // The one record of a store the game saved
    static String record(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        // Fails unless the store holds exactly one record, matching Storage's one record for each
        // key.
        assertEquals(1, store.getNumRecords());
        String value = new String(store.getRecord(1));
        store.closeRecordStore();
        return value;
    }

    /* ================= THE GAME'S OWN PATHS ================= */

    // Back to the menu, then a tap on Play: a new game, ready banner gone
    static void newGame() {
        key(-7);
        tap(120, 170);
        // Waits until the game is running and the ready banner's colour is gone, so the game is in
        // play.
        waitFor("the ready banner to go", () -> GameScreen.gameRunning && !shows(READY, 120, 150));
    }

    // Keep leaping until the death animation shows
    static void leapUntilDeath() {
        waitFor("the death animation", () -> {
            // Each poll presses 5 and paints a frame, then searches the band from y 30 to 289 for
            // the death colour.
            key(javax.microedition.lcdui.Canvas.KEY_NUM5);
            return has(frame(), DEATH, 0, 30, 240, 290);
        });
    }
}
