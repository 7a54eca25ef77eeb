/*
 * Draws the start menu, a title and the two items Play and Exit with the chosen one highlighted,
 * and turns keys and taps into a choice. All layout comes from the size given by setSize; before
 * that call width and height are zero. Choosing Play asks the midlet to start a game, and choosing
 * Exit destroys the midlet and tells the platform it has ended.
 */
package Escape;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SubScreen {

    /* ================= APP REF ================= */

    private ApplicationMidlet midlet;

    /* ================= LAYOUT ================= */

    private int width;
    private int height;
    private static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private static Font itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static String[] items = {"Play", "Exit"};
    private static int itemWidth = 120;
    private static int itemHeight = 30;

    /* ================= STATE ================= */

    private int selection = 0;

    SubScreen(ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /* ================= DRAW ================= */

    public final void draw(Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(titleFont);
        g.drawString("ESCAPE", width / 2, height / 4, Graphics.HCENTER | Graphics.TOP);

        g.setFont(itemFont);
        for (int i = 0; i < items.length; i++) {
            if (i == selection) {
                g.setColor(246, 234, 46);
                // The box is filled before the label is drawn, so the dark label lands on top of
                // it.
                g.fillRect(itemX(), itemY(i), itemWidth, itemHeight);
                g.setColor(25, 25, 25);
            } else {
                g.setColor(255, 255, 255);
            }
            // Centres the label in its 30 px box: (30 minus the font height) / 2 below the box
            // top.
            g.drawString(items[i], width / 2,
                    itemY(i) + (itemHeight - itemFont.getHeight()) / 2,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    // Items stay clear of the top and bottom 30 px: the ad banners
    private int itemX() {
        return (width - itemWidth) / 2;
    }

    private int itemY(int item) {
        // On a 240 by 320 screen Play spans y 160 to 189 and Exit y 200 to 229, with a 10 px gap;
        // itemX puts both at x 60 to 179.
        return height / 2 + item * (itemHeight + 10);
    }

    /* ================= INPUT ================= */

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -1: // Up
            case -2: // Down: with two items both move to the other one
                selection = (selection + 1) % items.length;
                break;

            case -5: // Center / OK key
            case Canvas.KEY_NUM5:
                select();
                break;
        }
    }

    public final void pointerReleased(int x, int y) {
        for (int i = 0; i < items.length; i++) {
            // A tap inside an item's box selects and activates it; a tap anywhere else does
            // nothing.
            if (x >= itemX() && x < itemX() + itemWidth
                    && y >= itemY(i) && y < itemY(i) + itemHeight) {
                selection = i;
                select();
            }
        }
    }

    private void select() {
        if (selection == 0) {
            midlet.StartGameScreen();
        } else {
            // Exit runs the midlet's destroyApp first, then notifyDestroyed tells the platform the
            // MIDlet has ended.
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }
    }
}
