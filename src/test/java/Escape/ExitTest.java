package Escape;

import static Escape.Host.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it runs in a JVM of its own (surefire reuseForks false). */
public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        start();
        key(-7);
        // Exit covers x 60–180 and y 200–230 on the 240×320 menu.
        tap(120, 210);
        waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet));
    }
}
