/*
 * Stand-in for the host's MIDP Sprite. MicroEmulator 2.0.4 finds a frame's
 * place for pixel-level collisions with the row count instead of the column
 * count, so on a one-row strip at any frame above 0 it reads outside the
 * image and throws from inside paint. This Sprite has only what the game
 * calls: frames of a strip, painting, and collisions that read the current
 * frame of each sprite.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    private Image image;
    private int columns;
    private int frameCount;
    private int frame = 0;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    // Frames are laid left to right, then top to bottom
    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        // No check that the frame size divides the image, unlike MIDP, which throws
        // IllegalArgumentException.
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
    }

    /* ================= FRAMES ================= */

    public void setFrame(int frame) {
        // No range check, unlike MIDP, which throws IndexOutOfBoundsException for a frame outside
        // the sequence.
        this.frame = frame;
    }

    public void nextFrame() {
        frame = (frame + 1) % frameCount;
    }

    private int frameX() {
        return (frame % columns) * getWidth();
    }

    private int frameY() {
        return (frame / columns) * getHeight();
    }

    /* ================= PAINT ================= */

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(),
                    0 /* TRANS_NONE */, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /* ================= COLLISION ================= */

    // Bounding boxes overlap; pixel level: an opaque pixel of both current frames in the overlap
    public final boolean collidesWith(Sprite s, boolean pixelLevel) {
        if (!isVisible() || !s.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), s.getX());
        int top = Math.max(getY(), s.getY());
        int width = Math.min(getX() + getWidth(), s.getX() + s.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), s.getY() + s.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = s.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    // ARGB of the current frame inside the given screen rectangle
    private int[] pixels(int left, int top, int width, int height) {
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        return argb;
    }
}
