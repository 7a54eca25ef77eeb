/*
 * Stand-in for the ad service: two blank banners made in code and
 * click-through addresses on this machine. Nothing is fetched.
 */
package Escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdResources {

    /* ================= BANNERS ================= */

    public static Image adImage = banner(0x3C5A8C);
    public static Image bottomAdImage = banner(0x8C3C5A);
    public static int adOffset = 0;

    /* ================= CLICK-THROUGH ================= */

    public static String topAdUrl = "http://localhost/ads/top";
    public static String bottomAdUrl = "http://localhost/ads/bottom";

    private static Image banner(int color) {
        Image image = Image.createImage(ScreenConfig.WIDTH, 30);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(255, 255, 255);
        g.drawString("AD", image.getWidth() / 2, 8, Graphics.HCENTER | Graphics.TOP);
        return image;
    }
}
