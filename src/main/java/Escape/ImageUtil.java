/*
 * Loads the menu icon once, when the class is first used, and scales any image to a given size by
 * sampling one source pixel for each target pixel.
 */
package Escape;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

    /* ================= MENU ICON ================= */

    public static Image menuImage;

    static {
        try {
            menuImage = Image.createImage("/res/item/decorator/menu.png");
        } catch (IOException e) {
            // If loading fails, the stack trace is printed and menuImage stays null.
            e.printStackTrace();
        }
    }

    /* ================= SCALE ================= */

    // Nearest neighbour, alpha kept: sprites keep their masks and strips their frames
    public static Image scale(Image src, int w, int h) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] srcPixels = new int[srcW * srcH];
        src.getRGB(srcPixels, 0, srcW, 0, 0, srcW, srcH);

        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Integer division floors: scaling 32 by 32 to 16 by 16, target (3, 5) reads source
            // row 5*32/16 = 10 and column 3*32/16 = 6, so index 10*32 + 6 = 326.
            int srcRow = (y * srcH / h) * srcW;
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = srcPixels[srcRow + x * srcW / w];
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }
}
