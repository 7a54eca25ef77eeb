/*
 * Fixed portrait screen size in pixels: 240 wide, 320 high.
 */
package Escape;

public final class ScreenConfig {

    /* ================= PORTRAIT SCREEN ================= */

    public static final int WIDTH = 240;
    public static final int HEIGHT = 320;
}
