/*
 * Runs a vertical climbing game on a full-screen canvas. The constructor loads and scales every
 * image to fractions of the configured screen size, builds the sprites and the two audio players,
 * reads the stored best score, calls resetGame and starts a repeating timer. paint both draws each
 * frame and advances the game: it scrolls the background and level map, tests collisions while
 * drawing, moves the player and the bar, and runs the death and game-over sequences. Key and
 * pointer handlers only set the shared flags that paint reads on its next call, such as
 * jumpRequested, paused, gameRunning, selection and soundToggle. resetGame reads playerSprite and
 * bar1Sprite, so it can only run after loadSprites and the bar sprites have been created.
 */
package Escape;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Most game flags, the player position and the scroll offset are static, so they are shared by
 * every instance and outlive any one screen; resetGame is what puts them back to a known state.
 */
public final class GameScreen extends Canvas {

    /* ================= APP REF ================= */

    private ApplicationMidlet midlet;

    /* ================= TIMER & SCREEN ================= */

    private Timer timer;
    /**
     * Both sizes come from ScreenConfig rather than getWidth or getHeight, and sizeChanged
     * compares the live canvas size against the same constants.
     */
    private static int screenWidth = ScreenConfig.WIDTH;
    private static int screenHeight = ScreenConfig.HEIGHT;

    /* ================= MAP DATA ================= */

    private int[][] map;
    /**
     * Frame index of the player sprite. It also selects the jump
     * direction: 2 uses the launch angle, 3 uses the return angle.
     */
    private int phase = 0;
    /**
     * Counts the paint frames during which barRising stays set; it ends the rise once it reaches
     * 20.
     */
    private int bounceCounter=0;
    /**
     * 0 until the first bar rise finishes, then 1; from then on, touching bar1Sprite kills the
     * player.
     */
    private int barPhase=0;
    private SubScreen subScreen;
    private Player bgPlayer;
    private Player diePlayer;
    /**
     * X cursor for the map cell being drawn; it steps one cell width per column and goes back to 0
     * at the start of each row.
     */
    private int drawX = 0;
    /**
     * The per-frame step applied to playerX, in pixels, computed from the current jump angle.
     */
    private int velocityX;
    /**
     * The per-frame step applied to playerY; it is negative when moving up, because screen y grows
     * downward.
     */
    private int velocityY;
    private int tickCount;

    /* ================= IMAGES ================= */
    private int barY ;
    private Image actorImage1;
    private Image sparkleImage;
    private Image dangerImage;
    private Image barImage;
    private Image bar1Image;
    private Image danger1Image;
    private Image soundImage;
    private Image spriteImage;
    private Image gameOverImage;
    private Image pauseImage;
    private Image okImage;

    /* ================= FONTS ================= */

    private static Font smallFont =Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Font largeFont =Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /* ================= POSITION & STATE ================= */
    private static int playerX ;
    private static int playerY ;
    /**
     * 0 means sound on and 1 means sound off; the value also serves as the frame index of
     * soundSprite.
     */
    private int soundToggle = 0;
    /**
     * The focus slot moved by the up and down keys. 0 is the top ad, selectionCount is the game
     * itself and selectionCount + 1 is the bottom ad.
     */
    private int selection = 1;
    /**
     * Shorter and longer screen side, handed to SubScreen.setSize in the constructor before
     * resetGame zeroes them.
     */
    private  int minDim=0,maxDim=0;
    /**
     * Counts the first stage of dying, during which the death sprite stays in place for 7 frames.
     */
    private int deathTimer=0;
    /**
     * Counts the second stage of dying, which lasts up to 30 frames before gameOver is set.
     */
    private int deathTicks=0;
    private int selectionCount=1;
    /**
     * Climbed distance, shown with an "m" suffix; it rises by one for every painted frame while
     * the background scrolls.
     */
    private int score=0;

    /* ================= BACKGROUND & TILES ================= */

    private Image backgroundImage;
    private Image winImage;
    private Image readyImage;
    /**
     * Both slots hold the same scaled background. They are drawn one above the other so the
     * scrolled pair always covers the screen.
     */
    private Image[] backgroundTiles = new Image[2];

    /* ================= FLAGS & SCENE ================= */

    private static boolean barTouched = false;
    /**
     * Set while the player is moving through a jump. It drives background scrolling, map scrolling
     * and the score.
     */
    private static boolean scrolling = false;
    /**
     * Set by any deadly collision; while set, paint plays the death sequence until it sets
     * gameOver.
     */
    private static boolean dying = false;
    /**
     * While set, paint lowers the player a third of its height per frame toward the resting line.
     */
    private static boolean landing = false;
    private static boolean soundEnabled = true;
    /**
     * Cleared by sizeChanged when the canvas size differs from the configured one; paint then
     * shows only the orientation message and key input is ignored.
     */
    private static boolean orientationOk = true;
    private static boolean resultShown = false;
    /**
     * Once set, paint stops simulating and shows the score summary every frame until resetGame.
     */
    private static boolean gameOver = false;

    /* ================= SCREEN IDs ================= */

    public static int sceneGame = 1;
    /**
     * Screen id that pointerReleased treats like sceneGame.
     */
    private static int sceneMenu = 2;
    public static int sceneSub = 3;

    /**
     * Highest score so far, stored through Storage under the "MAXscore" key.
     */
    private static int bestScore=0;
    /* ================= INPUT / RUNTIME ================= */

    public static int scene = sceneGame;

    /**
     * Y of the first background tile. It starts at -screenHeight, rises 7 per scrolling frame and
     * wraps back once it passes 0.
     */
    private static int scrollOffset = 0;

    /**
     * Whether the top ad (index 0) and the bottom ad (index 1) can take the focus; the constructor
     * derives minSelection and maxSelection from them.
     */
    private static boolean[] adSelectable = {true, true};

    private int minSelection;
    private int maxSelection;
    private int resetCount;

    /**
     * Y of the sparkle sprite in the last death stage; it starts at 200 and moves up 7 px per
     * frame.
     */
    private int sparkleY;

    /* ================= SPRITES & IMAGES ================= */

    private  int rowY = 0;
    private int hitCount = 0;
    /**
     * Y at which the last map row (row 499) is drawn; it grows by 10 every scrolling frame, so the
     * whole map slides down the screen.
     */
    private  int scrollY = 0;
    /**
     * Column and row are fields rather than locals; the map loop in paint overwrites them on every
     * frame.
     */
    private  int col = 0;
    private  int row = 0;
    private Sprite barSprite;
    private Sprite bar1Sprite;
    public Sprite deathSprite;
    private Sprite dangerSprite;
    private Sprite danger1Sprite;
    private Sprite soundSprite;
    public Sprite sparkleSprite;
    private Sprite playerSprite;
    /**
     * Never drawn; its frame width and height give the size of one map cell.
     */
    private Sprite gridSprite;
    /**
     * While true, the "ready" banner is drawn and music is not started; tickReady clears it.
     */
    private boolean readyShown = true;

    /* ================= FLAGS & STATE ================= */

    private static boolean jumpRequested = false;
    /**
     * Gates all simulation in paint; cleared on pause, game over, menu navigation or a wrong
     * orientation.
     */
    public static boolean gameRunning = false;
    private  static boolean resetPending = false;
    public static boolean paused =false;
    /**
     * Calls of tickReady counted while the banner is shown.
     */
    private int readyTicks = 0;
    /**
     * Jump angle (in degrees) used while the player is in phase 2.
     */
    private double launchAngle = 20;

    /**
     * Jump angle (in degrees) used while the player is in phase 3.
     */
    private double returnAngle = 160;
    private Image actorImage;
    /**
     * Set once the touched bar has been pushed below the screen. After that the bar follows the
     * jump: it drops while the player rises and climbs while the player lands.
     */
    private boolean barFalling=false;
    /**
     * True during the 20-frame rise counted by bounceCounter, which begins when the player touches
     * barSprite.
     */
    private boolean barRising=false;
    /**
     * Set by any deadly hit. From then on, paint moves the bar up one bar height per frame until
     * resetGame.
     */
    private boolean  hitByDanger=false;
    /**
     * Selects which bar image is drawn: barSprite before the first touch and bar1Sprite after it.
     */
    private boolean barCaught=false;
    /**
     * Set while the player is landing after a jump; it lets a falling bar climb back up.
     */
    private boolean moveDown=false;
    /**
     * Set while the player is moving through a jump; it pushes a falling bar down.
     */
    private boolean moveUp=false;

    /* ================= CONSTRUCTOR ================= */

    GameScreen(ApplicationMidlet midlet) {
        // Full-screen mode is set before any layout so that the configured screen size matches the
        // drawable area.
        setFullScreenMode(true);

        this.midlet = midlet;

        // Detect true portrait / landscape dimensions
        if (screenWidth < screenHeight) {
            // Portrait screens keep width as the short side; landscape screens swap the two.
            minDim = screenWidth;
            maxDim = screenHeight;
        } else {
            minDim = screenHeight;
            maxDim = screenWidth;
        }

        // SubScreen draws and handles input whenever scene is sceneSub; paint and the key handlers
        // delegate to it.
        subScreen = new SubScreen(midlet);

        // ================= LOAD & SCALE IMAGES =================
        try {

            // Images are loaded in order inside one try. If one fails, the stack trace is printed
            // and every image after it in this block stays null.
            backgroundImage = Image.createImage("/res/item/background/bg1.png");
            backgroundImage = ImageUtil.scale(
                    backgroundImage,
                    screenWidth,
                    screenHeight
            );

            // Two background tiles for vertical scrolling
            backgroundTiles[0] = backgroundImage;
            backgroundTiles[1] = backgroundImage;

            // Bar height is a fraction of screen height; on a 320 px tall screen, (int)(0.059375 ×
            // 320) gives 19 px, and the bar spans the full width.
            barImage = Image.createImage("/res/item/gameobject/bar.png");
            barImage = ImageUtil.scale(
                    barImage,
                    screenWidth,
                    (int)(0.059375 * screenHeight)
            );

            bar1Image = Image.createImage("/res/item/gameobject/bar1.png");
            // The caught-bar image is taller than the plain bar; on a 320 px screen it is
            // (int)(0.078125 × 320) = 25 px.
            bar1Image=ImageUtil.scale(bar1Image,screenWidth,(int)(0.078125 * screenHeight));

            readyImage = Image.createImage("/res/item/decorator/ready.png");
            // Banner images share one size, 5/6 of the width by a quarter of the height; a 240×320
            // screen gives 200×80.
            readyImage = ImageUtil.scale(
                    readyImage,
                    (int)(0.8333333333333334 * screenWidth),
                    (int)(0.25 * screenHeight)
            );

            dangerImage = Image.createImage("/res/item/gameobject/danger.png");
            dangerImage = ImageUtil.scale(
                    dangerImage,
                    (int)(0.09166666666666666 * screenWidth),
                    (int)(0.08125 * screenHeight)
            );

            danger1Image = Image.createImage("/res/item/gameobject/danger1.png");
            danger1Image = ImageUtil.scale(
                    danger1Image,
                    (int)(0.09166666666666666 * screenWidth),
                    (int)(0.08125 * screenHeight)
            );

            Image dieImage = Image.createImage("/res/item/decorator/youdie.png");
            dieImage = ImageUtil.scale(
                    dieImage,
                    (int)(0.8333333333333334 * screenWidth),
                    (int)(0.25 * screenHeight)
            );

            pauseImage = Image.createImage("/res/item/decorator/pause.png");
            pauseImage = ImageUtil.scale(
                    pauseImage,
                    (int)(0.8333333333333334 * screenWidth),
                    (int)(0.25 * screenHeight)
            );

            okImage = Image.createImage("/res/item/decorator/ok.png");
            okImage = ImageUtil.scale(
                    okImage,
                    (int)(0.15416666666666667 * screenWidth),
                    (int)(0.115625 * screenHeight)
            );

            winImage = Image.createImage("/res/item/decorator/win.png");
            winImage = ImageUtil.scale(
                    winImage,
                    (int)(0.8333333333333334 * screenWidth),
                    (int)(0.25 * screenHeight)
            );

            gameOverImage = Image.createImage("/res/item/decorator/gameover.png");
            gameOverImage = ImageUtil.scale(
                    gameOverImage,
                    (int)(0.8333333333333334 * screenWidth),
                    (int)(0.25 * screenHeight)
            );

        } catch (IOException e) {
            e.printStackTrace();
        }

        // ================= INITIALIZE SPRITES =================

        dangerSprite = new Sprite(dangerImage);
        // Each of these sprites is a single-frame sprite covering its whole image, and paint uses
        // them with pixel-level collidesWith.
        danger1Sprite = new Sprite(danger1Image);
        barSprite = new Sprite(barImage);
        bar1Sprite = new Sprite(bar1Image);

        // Load player, tile & items
        loadSprites();

        // Setup sub screen viewport
        subScreen.setSize(minDim,maxDim);

        // ================= AUDIO =================

        try {
            // Each player is created from a bundled WAV resource, then realized and prefetched so
            // that a later start does not have to acquire resources first.
            bgPlayer = Manager.createPlayer(
                    getClass().getResourceAsStream("/sound/bgMusic.wav"),
                    "audio/x-wav"
            );
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // A loop count of -1 makes the background music repeat indefinitely.
        bgPlayer.setLoopCount(-1);

        try {
            bgPlayer.realize();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            bgPlayer.prefetch();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            diePlayer = Manager.createPlayer(
                    getClass().getResourceAsStream("/sound/die.wav"),
                    "audio/x-wav"
            );
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // The death sound plays a single time per start.
        diePlayer.setLoopCount(1);

        try {
            diePlayer.realize();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        try {
            diePlayer.prefetch();
        } catch (MediaException e) {
            e.printStackTrace();
        }

        // ================= INITIALIZE GAME STATE =================

        bestScore = Integer.parseInt(Storage.load("MAXscore", "0"));
        // resetGame needs playerSprite and bar1Sprite, which are created just above, so this order
        // must stay. The best score is read first, with "0" as the default when nothing is stored.
        resetGame();

        // ================= START TIMER =================

        if (timer == null) {
            timer = new Timer();
            // Runs TickTask 100 ms after construction and then every 100 ms; the timer is created
            // only once per screen.
            timer.schedule(new TickTask(this), 100, 100);
        }

        // ================= SELECTION BOUNDS =================

        if (adSelectable[0]) {
            // With both ads selectable and selectionCount at 1, focus ranges from 0 to 2; if an ad
            // is not selectable, its end of the range shrinks by one.
            minSelection = 0;
        } else {
            minSelection = 1;
        }

        if (adSelectable[1]) {
            maxSelection = selectionCount + 1;
        } else {
            maxSelection = selectionCount;
        }
    }

    /* ================= RESET GAME ================= */

    public final void resetGame() {

        // ---- Counters & state ----
        resetCount = 0;
        // Counters and loop cursors go back to zero so that the next paint starts drawing the map
        // from its first position.
        hitCount = 0;

        rowY = 0;
        col = 0;
        row = 0;
        // Next, the bar is placed one and a half bar heights below the centre, which is 160 + 25 +
        // 12 = 197 on a 320 px screen. The first background tile starts a full screen above, so
        // the second tile covers the view.
        tickCount = 0;

        // ---- Bar position ----
        barY = screenHeight / 2 + bar1Sprite.getHeight() + bar1Sprite.getHeight() / 2;

        // ---- Background scroll ----
        scrollOffset = -screenHeight;

        // ---- Flags reset ----
        hitByDanger = false;
        moveDown = false;
        moveUp = false;
        // Resetting also turns sound back on, with the toggle icon showing its "on" frame.
        soundToggle = 0;
        jumpRequested = false;
        soundEnabled = true;

        readyTicks = 0;
        // The sparkle starts at a fixed y of 200, whatever the screen height.
        sparkleY = 200;

        barFalling = false;
        barRising = false;
        barCaught = false;
        bounceCounter = 0;
        barPhase = 0;

        // ---- Jump angles default ----
        launchAngle = 20;
        returnAngle = 160;

        // Scrolling stays off until the first jump moves the player.
        scrolling = false;

        // ---- Score & selection ----
        selection = 1;
        // SubScreen was already sized with the real values in the constructor, so zeroing them
        // here does not change its viewport.
        minDim = 0;
        maxDim = 0;
        deathTimer = 0;
        // selection and selectionCount both equal 1, so focus starts on the game slot and not on
        // an ad.
        selectionCount = 1;
        score = 0;

        // ---- Player start position ----
        playerX = 0;
        // The player's bottom edge rests on the top of the bottom band, measured with the top ad's
        // height. With a 320 px screen, a 50 px ad, offset 0 and a 48 px player, playerY starts at
        // 222; landing in paint uses the same line.
        playerY = screenHeight
                - AdResources.adImage.getHeight()
                + AdResources.adOffset
                - playerSprite.getHeight();

        // ---- Game state ----
        landing = false;
        // Leaves the tick ready banner to show again.
        resetPending = false;

        // ---- Level map ----
        map = Levels.maps;

        // The ready banner shows until tickReady has run ten times.
        readyShown = true;
        gameRunning = true;

        // The map starts with its last row drawn at y 0, so earlier rows lie above the screen.
        scrollY = 0;
        rowY = scrollY;

        // A reset always returns to the game scene, even if it is called from the sub screen.
        scene = sceneGame;
        resultShown = false;
        gameOver = false;

        hitCount = 0;
        playerSprite.setVisible(true);
        // Phase 2 makes the first jump go up and to the right.
        phase = 2;

        dying = false;
        deathTimer = 0;
        deathTicks = 0;

        barTouched = false;
        resultShown = false;
        paused = false;

    }


    /* ================= SIZE CHANGE ================= */

    protected final void sizeChanged(int w, int h) {
        // Only the exact configured size counts as correct; any other size, including a rotated
        // one, freezes the game behind the message.
        if ((w == ScreenConfig.WIDTH) && (h == ScreenConfig.HEIGHT)) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }
    }

    /* ================= LOAD SPRITES ================= */
    private void loadSprites() {

        // Any IOException in this block is printed and leaves the later images null.
        try {

            // ---- Numeric alignment helpers (divisibility by 13 / 5 / 6 / 4 / 2) ----
            // Compute the cell width, then the strip width, rounded down to a multiple of the frame count
            int spriteW = (int)(screenWidth * 0.125); // 12.5% for one cell
            // A strip is the cell width times the frame count, so the Sprite constructor below
            // divides it back into whole frames. On a 240 px screen: (int)(240 × 0.125) = 30, × 13
            // = 390 px.
            int spriteStripW = spriteW * 13;
            if (spriteStripW % 13 != 0) spriteStripW -= spriteStripW % 13;

            // The sparkle frame is (int)(240 × 0.9375) = 225 px on a 240 px screen, so the
            // five-frame strip is 1125 px wide.
            int sparkleW = (int)(screenWidth * 0.9375);
            int sparkleStripW = sparkleW * 5;
            if (sparkleStripW % 5 != 0) sparkleStripW -= sparkleStripW % 5;

            // Player frames are 15% of the width, 36 px on a 240 px screen, giving a 216 px
            // six-frame strip.
            int actorW = (int)(screenWidth * 0.15);
            int actorStripW = actorW * 6;
            if (actorStripW % 6 != 0) actorStripW -= actorStripW % 6;

            // The death strip uses the same 36 px frame width but holds four frames, 144 px in
            // all.
            int actor1W = (int)(screenWidth * 0.15);
            int actor1StripW = actor1W * 4;
            if (actor1StripW % 4 != 0) actor1StripW -= actor1StripW % 4;

            int soundW = (int)(screenWidth * 0.06666666666666667);
            int soundStripW = soundW * 2;
            if (soundStripW % 2 != 0) soundStripW -= soundStripW % 2;

            // ---- Load full strips ----
            sparkleImage = Image.createImage("/res/item/gameobject/sparkle.png");
            sparkleImage = ImageUtil.scale(
                    sparkleImage,
                    sparkleStripW,
                    (int)(0.703125 * screenHeight)
            );

            actorImage = Image.createImage("/res/item/gameobject/actor.png");
            actorImage = ImageUtil.scale(actorImage,
                    actorStripW,
                    (int)(0.15 * screenHeight)
            );

            spriteImage = Image.createImage("/res/item/gameobject/sprite.png");
            spriteImage = ImageUtil.scale(spriteImage,
                    spriteStripW,
                    (int)(0.09375 * screenHeight)
            );

            actorImage1 = Image.createImage("/res/item/gameobject/actor1.png");
            actorImage1=ImageUtil.scale(actorImage1,
                    actor1StripW,
                    (int)(0.11875 * screenHeight));

            soundImage = Image.createImage("/res/item/gameobject/sound.png");
            soundImage=ImageUtil.scale(soundImage,soundStripW,
                    (int)(0.05 * screenHeight));

        } catch (IOException e) {
            e.printStackTrace();
        }

        // ================= CREATE SPRITES =================
        deathSprite = new Sprite(
                actorImage1,
                actorImage1.getWidth() / 4,
                actorImage1.getHeight()
        );

        // gridSprite: strip contains 13 cells horizontally -> cell width = strip width / 13
        gridSprite = new Sprite(
                spriteImage,
                spriteImage.getWidth() / 13,
                spriteImage.getHeight()
        );

        // playerSprite: strip contains 6 cells -> cell width = strip width / 6
        playerSprite = new Sprite(
                actorImage,
                actorImage.getWidth() / 6,
                actorImage.getHeight()
        );

        // sparkleSprite: strip contains 5 cells -> cell width = strip width / 5
        sparkleSprite = new Sprite(
                sparkleImage,
                sparkleImage.getWidth() / 5,
                sparkleImage.getHeight()
        );

        // Frame 0 of the two-frame icon strip stands for sound on and frame 1 for sound off,
        // matching soundToggle.
        soundSprite = new Sprite(
                soundImage,
                soundImage.getWidth() / 2,
                soundImage.getHeight()
        );
    }

    ///////////////////////////////// Music control ///////////////////////////////
    private void startMusic() {
        // paint calls this on every frame while sound is on and the banner is gone. That relies on
        // the standard behaviour of Player.start returning immediately when the player is already
        // started.
        try {
            bgPlayer.start();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    private void stopMusic() {
        try {
            bgPlayer.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every frame the player overlaps a hazard; stopDieSound is called when the bar rise
     * ends and on game over.
     */
    private void startDieSound() {
        try {
            diePlayer.start();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }
    private void stopDieSound() {
        try {
            diePlayer.stop();
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /////// Pause  & Resume //////////////
    protected final void hideNotify() {
        // The platform calls this when the canvas leaves the display. The game is paused rather
        // than reset, so returning shows the pause banner until the player resumes.
        super.hideNotify();
        stopMusic();
        stopDieSound();
        paused=true;
        gameRunning=false;

        stopMusic();
    }

    /* ================= ORIENTATION MESSAGE ================= */
    private void drawOrientation(Graphics g, int width, int height) {
        // The text uses fixed y positions 20 px apart, which leaves room for four default-font
        // lines.
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 255, 255);
        g.drawString("screen orientation change", width / 2, 55, Graphics.TOP | Graphics.HCENTER);
        g.drawString("is not supported", width / 2, 75, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Please switch back to", width / 2, 95, Graphics.TOP | Graphics.HCENTER);
        g.drawString("previous screen orientation", width / 2, 115, Graphics.TOP | Graphics.HCENTER);
    }

    /* ================= PAINT ================= */
    protected final void paint(Graphics g) {

        // Screen orientation protection
        if (!orientationOk) {
            // Returning early leaves all game state frozen. gameRunning also stays false after the
            // orientation is restored, until a resume key or tap.
            gameRunning = false;
            drawOrientation(g, getWidth(), getHeight());
            return;
        }

        // Clear background
        g.setColor(25,25,25);
        // Everything is drawn at the configured size and clipped to it, whatever the actual canvas
        // size is.
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0,0,screenWidth,screenHeight);
        g.setColor(255,255,255);

        // Game state only advances while the game scene is painted, so game speed follows how
        // often repaint is called.
        if (scene == sceneGame) {
            // Background image
            g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);

            // All movement, collision and scoring below happen inside paint, and only while the
            // game is running.
            if (gameRunning) {
                // Draw scrolling background tiles
                g.drawImage(backgroundTiles[0], 0, scrollOffset, Graphics.LEFT | Graphics.TOP);
                // The second tile sits exactly one screen below the first. Since scrollOffset
                // stays between -screenHeight and a few pixels above 0, the two tiles leave no
                // gap.
                g.drawImage(backgroundTiles[1], 0, scrollOffset + screenHeight, Graphics.LEFT | Graphics.TOP);

                // Sound toggle icon
                soundSprite.setFrame(soundToggle);
                // The icon sits at the right edge, just below the top ad band; pointerReleased
                // hit-tests this same spot.
                soundSprite.setPosition(
                        screenWidth - soundSprite.getWidth(),
                        AdResources.adImage.getHeight() + AdResources.adOffset
                );
                soundSprite.paint(g);

                if (scrolling) {
                    score++;
                    // On a 320 px screen the offset goes -320, -313 and so on; after 46 steps it
                    // reaches 2, and the next scrolling frame puts it back to -320.
                    if (scrollOffset > 0) {
                        scrollOffset = -screenHeight;
                    } else {
                        scrollOffset += 7;
                    }
                }

                // Music starts only after the ready banner is gone.
                if (!readyShown && soundEnabled) {
                    startMusic();
                }

                if (readyShown) {
                    g.drawImage(readyImage, screenWidth / 2, screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                }

                // Draw map tiles
                drawX = 0;
                // Drawing begins with the last map row at scrollY and works upward.
                rowY = scrollY;

                // The map must be at least 500 rows by 8 columns. Columns are drawn from 7 down to
                // 0, so column 7 appears at x 0 and the row is mirrored on screen.
                for (row = 499; row >= 0; row--) {
                    for (col = 7; col >= 0; col--) {

                        // Hazards are tested while being drawn, against the player position set on
                        // the previous frame, because the player sprite is only moved at the end
                        // of paint.
                        if (map[row][col] == 1) {
                            dangerSprite.setFrame(0);
                            dangerSprite.setPosition(drawX, rowY);
                            dangerSprite.paint(g);

                            if (playerSprite.collidesWith(dangerSprite, true)) {
                                dying = true;
                                scrolling = false;
                                hitByDanger = true;
                                // The death sound is started on every frame of overlap, not just
                                // the first.
                                if (soundEnabled) startDieSound();
                            }
                        }

                        // Tile value 2 draws the second hazard image; it is just as deadly as
                        // value 1.
                        if (map[row][col] == 2) {
                            danger1Sprite.setFrame(0);
                            danger1Sprite.setPosition(drawX, rowY);
                            danger1Sprite.paint(g);

                            if (playerSprite.collidesWith(danger1Sprite, true)) {
                                if (soundEnabled) startDieSound();
                                dying = true;
                                scrolling = false;
                                hitByDanger = true;
                            }
                        }

                        // Eight cells of 30 px fill a 240 px wide screen.
                        drawX += gridSprite.getWidth();
                    }
                    // After the loop, rowY equals scrollY minus 500 cell heights, which is scrollY
                    // - 15000 with 30 px cells.
                    rowY -= gridSprite.getHeight();
                    drawX = 0;
                }

                // Map scrolling uses 10 px per frame, faster than the 7 px background.
                if (scrolling) scrollY += 10;

                // The first map row is now more than 100 px below the top of the screen. With 30
                // px cells that happens once scrollY exceeds 15100, after 1511 scrolling frames,
                // and the map restarts from its beginning.
                if (rowY > 100) {
                    map = Levels.maps;
                    drawX = 0;
                    scrollY = 0;
                    rowY = scrollY;
                    row = 499;
                    col = 7;
                    System.out.println("inininininin..............");
                    System.out.println("value of temp y ..." + rowY);
                }

                // Draw bar
                if (!barCaught) {
                    // barSprite is only positioned while it is being drawn. After the catch it
                    // keeps its last position, and the collision test below still uses that spot.
                    barSprite.setFrame(0);
                    barSprite.setPosition(0, barY);
                    barSprite.paint(g);
                } else {
                    bar1Sprite.setFrame(0);
                    bar1Sprite.setPosition(0, barY);
                    bar1Sprite.paint(g);
                }

                System.out.println("bar y.................." + barY);

                // Collisions
                if (playerSprite.collidesWith(barSprite, true)) {
                    // Touching the plain bar starts three things: the caught image, pushing the
                    // bar off screen, and the 20-frame rise counter.
                    barCaught = true;
                    barTouched = true;
                    barRising = true;
                }

                if (playerSprite.collidesWith(bar1Sprite, true)) {
                    // Touching the caught bar is only fatal once the rise has finished. The death
                    // sound starts on any touch, whatever the phase.
                    if (barPhase == 1) {
                        dying = true;
                        hitByDanger = true;
                    }
                    if (soundEnabled) startDieSound();
                }

                if (barRising) {
                    if (barRising) {
                        // bounceCounter counts 0 through 19. On the 21st frame with barRising set,
                        // the rise ends, barPhase becomes 1 and the death sound stops.
                        if (bounceCounter < 20) {
                            bounceCounter++;
                        } else {
                            barRising = false;
                            barPhase = 1;
                            bounceCounter = 0;
                            stopDieSound();
                        }
                    }
                }

                // While the player rises, the bar drops one bar height per frame until it reaches
                // the bottom. While the player lands, it climbs a fifth of its height per frame (5
                // px for a 25 px bar), but never past one bar height below the centre.
                if (barFalling) {
                    System.out.println("in updown in up down ........");
                    if (moveDown && !moveUp && barY > screenHeight / 2 + bar1Sprite.getHeight()) {
                        barY -= bar1Sprite.getHeight() / 5;
                    }
                    if (moveUp && !moveDown) {
                        if (barY < screenHeight) {
                            barY += bar1Sprite.getHeight();
                        } else {
                            moveDown = false;
                        }
                    }
                }

                if (hitByDanger) {
                    // Once the player is hit, the bar keeps rising one bar height per frame for
                    // the rest of the round.
                    barY -= bar1Sprite.getHeight();
                }
                /////////////////////////////////////////
                // ================= PLAYER JUMP CONTROL =================

                // If player is near the top of the screen,
                // use flatter jump angles
                if (playerY < screenHeight / 4 + playerSprite.getHeight() / 3) {

                    // Adjust launch & return angles
                    launchAngle = 10;
                    // In the top zone, below screenHeight/4 plus a third of the player's height
                    // (80 + 16 = 96 on a 320 px screen with a 48 px player), the angles flatten to
                    // 10° and 170°. On a 320 px screen that cuts each upward step from 5 px to 2
                    // px.
                    returnAngle = 170;

                } else {

                    // Default jump angles
                    launchAngle = 20;
                    // Standard angles apply everywhere below the top zone.
                    returnAngle = 160;
                }

                // ================= JUMP PHYSICS =================

                // If jump button is pressed
                if (jumpRequested) {

                    // --- PHASE 2 : PLAYER JUMPING UP AND RIGHT ---
                    if (phase == 2) {

                        // Check if player can still move horizontally

                        if (playerX < screenWidth - playerSprite.getWidth() - barSprite.getHeight() / 2 && playerY > playerY - playerSprite.getHeight()) {

                            // Calculate horizontal velocity using cosine
                            velocityX = (int) (
                                    Math.cos(launchAngle * 0.0174532925) * screenHeight / 20.0
                            );

                            // Calculate vertical velocity using sine
                            // Negative because screen Y axis goes downward
                            velocityY = -(int) (
                                    Math.sin(launchAngle * 0.0174532925) * screenHeight / 20.0
                            );

                            // Update player position
                            playerX += velocityX;
                            // The angle is turned into radians with the factor 0.0174532925 (about
                            // π/180) and scaled by screenHeight/20. For a 320 px screen at 20°:
                            // cos gives 16 × 0.94 = 15 and sin gives 16 × 0.34 = 5, so the player
                            // moves 15 px right and 5 px up. The right limit is screenWidth minus
                            // the player width minus half the bar height: 240 - 36 - 9 = 195.
                            playerY += velocityY;

                            // Enable background scrolling
                            scrolling = true;

                            System.out.println("value of y" + playerY);

                            // Set jump movement direction
                            moveUp = true;
                            moveDown = false;

                        } else {

                            // --- PLAYER REACHED THE RIGHT LIMIT ---
                            // Switch to phase 3

                            phase = 3;
                            // At the right limit, the phase switches to 3 and the player starts
                            // landing. The jump request is consumed, so the next press jumps back
                            // to the left.
                            landing = true;
                            scrolling = false;
                            jumpRequested = false;

                            // Stop jumping up
                            moveUp = false;
                            // moveDown set here lets a falling bar climb back while the player
                            // lands.
                            moveDown = true;
                        }

                    }

                    // --- PHASE 3 : PLAYER JUMPING UP AND LEFT ---
                    else if (phase == 3) {

                        // Continue jump only while player is
                        // inside the left screen boundary

                        if (playerX > 0 && playerY > playerY - playerSprite.getHeight()) {

                            // Calculate horizontal velocity (return angle)
                            velocityX = (int) (
                                    Math.cos(returnAngle * 0.0174532925) * screenHeight / 20.0
                            );

                            // Calculate vertical velocity
                            velocityY = -(int) (
                                    Math.sin(returnAngle * 0.0174532925) * screenHeight / 20.0
                            );

                            // Update position
                            playerX += velocityX;
                            // At 160°, cos is negative: (int)(16 × -0.94) = -15, while sin stays
                            // positive, so the player moves 15 px left and 5 px up. The last step
                            // can carry playerX below 0 before this check stops the jump.
                            playerY += velocityY;

                            // Keep background scrolling
                            scrolling = true;

                            // Player is moving upward again
                            moveUp = true;
                            moveDown = false;

                        } else {

                            // --- PLAYER REACHED THE LEFT LIMIT ---
                            // Switch back to phase 2

                            phase = 2;
                            // At the left limit the player switches back to phase 2 and starts
                            // landing. As at the right limit, a new press is needed to jump again.
                            scrolling = false;
                            landing = true;
                            jumpRequested = false;

                            // Stop jumping
                            moveUp = false;
                            moveDown = true;
                        }
                    }
                }


                // After the catch, the bar is pushed down one bar height per frame until it is
                // half a bar below the screen. From 197 in 25 px steps on a 320 px screen, it
                // passes 322 and stops at 347, which is at least 332; barFalling then takes over.
                if (barTouched) {
                    if (barY < screenHeight + bar1Sprite.getHeight() / 2) {
                        barY += bar1Sprite.getHeight();
                    } else {
                        barTouched = false;
                        barFalling = true;
                    }
                }

                // Score
                g.setFont(largeFont);
                // The score is drawn in the large font, but its x position is offset by the small
                // font's height; its y shifts up by the ad offset.
                g.setColor(255, 255, 255);
                g.drawString(
                        score + " " + "m",
                        screenWidth / 2 - smallFont.getHeight(),
                        50 - AdResources.adOffset,
                        Graphics.TOP | Graphics.LEFT
                );

                if (dying) {
                    // The first 7 death frames show the death sprite in place of the hidden
                    // player. Landing and scrolling are held off so the player stays where it was
                    // hit.
                    if (deathTimer < 7) {
                        playerSprite.setVisible(false);
                        deathSprite.setPosition(playerX, playerY);
                        deathSprite.paint(g);
                        landing = false;
                        scrolling = false;
                        deathTimer++;
                    } else if (deathTicks < 30) {
                        // The next 30 frames centre the sprite horizontally (120 - 36 = 84 on a
                        // 240 px screen) and drop it one player height per frame. Once it is below
                        // the screen, the sparkle rises 7 px per frame for the remaining ticks.
                        deathTicks++;
                        playerX = screenWidth/2 - playerSprite.getWidth();
                        if (playerY < screenHeight) {
                            deathSprite.setPosition(playerX, playerY);
                            deathSprite.paint(g);
                            playerY += playerSprite.getHeight();
                        } else {
                            sparkleSprite.setPosition(0, sparkleY);
                            sparkleSprite.paint(g);
                            sparkleY -= 7;
                        }
                    } else {
                        // The death sequence is over. Focus moves to slot 0, the top ad, so the ad
                        // is highlighted on the game-over screen.
                        gameOver = true;
                        dying = false;
                        selection = 0;
                    }
                }

                // The player sinks a third of its height per frame (16 px for a 48 px sprite)
                // while more than that remains above the resting line, so it stops up to a third
                // of its height short of that line.
                if (landing) {
                    if (playerY < screenHeight
                            - AdResources.adImage.getHeight()
                            + AdResources.adOffset
                            - playerSprite.getHeight()
                            - playerSprite.getHeight()/3) {
                        playerY += playerSprite.getHeight()/3;
                    }
                }

                // The OK button is centred just above the bottom band; pointerPressed uses the
                // same rectangle to start a jump.
                g.drawImage(okImage,
                        screenWidth / 2 - okImage.getWidth() / 2,
                        screenHeight - AdResources.adImage.getHeight() + AdResources.adOffset - okImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);

                // The frame index is the phase, 2 or 3, so the sprite faces the current jump
                // direction.
                playerSprite.setFrame(phase);
                playerSprite.setPosition(playerX, playerY);
                playerSprite.paint(g);
            }

            // Pausing repaints the background over the whole game view, hiding the map and the
            // player; after game over, the pause banner is left out.
            if(paused)
            {
                // Background image
                g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);

                if(!gameOver)
                {
                    g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
            }

            // This block runs on every frame once the game is over. The best score is saved only
            // when beaten, because bestScore is updated at the same time.
            if (gameOver) {
                gameRunning = false;
                if(score>bestScore)
                {
                    bestScore=score;
                    Storage.save("MAXscore",""+bestScore);

                }
                // Stop music properly
                stopMusic();
                stopDieSound();

                // ---- TEXT SETTINGS ----
                g.setFont(smallFont);
                g.setColor(255, 255, 255);

// ======= Your Best =======
                g.drawString(
                        "Your Best :",
                        screenWidth / 2,
                        screenHeight / 2 - smallFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP
                );

                // The labels and values stack in small-font lines around the vertical centre,
                // below the game-over image at one third of the height.
                g.drawString(
                        bestScore+""+"m",
                        screenWidth / 2,
                        screenHeight / 2 ,
                        Graphics.HCENTER | Graphics.TOP
                );

// ======= You Ascended =======
                g.drawString(
                        "You Ascended :",
                        screenWidth / 2,
                        screenHeight / 2 + smallFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP
                );

                g.drawString(
                        score+""+"m",
                        screenWidth / 2,
                        screenHeight / 2 + 2*smallFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP
                );

                // ======= Game Over Image (fixed position) =======
                g.drawImage(
                        gameOverImage,
                        screenWidth / 2,
                        screenHeight / 3,
                        Graphics.HCENTER | Graphics.VCENTER
                );

                // ======= Instructions =======
                g.drawString(
                        "Press Back to Play Again",
                        screenWidth / 2,
                        screenHeight - AdResources.adImage.getHeight() - smallFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP
                );
            }

            // Ads and the menu icon are drawn last, so they sit above every game and overlay
            // element.
            drawAds(g);
            g.drawImage(
                    ImageUtil.menuImage,
                    screenWidth - ImageUtil.menuImage.getWidth(),
                    screenHeight - ImageUtil.menuImage.getHeight(),
                    Graphics.TOP | Graphics.LEFT
            );


        } else if (scene == sceneSub) {
            // All drawing in the sub scene is left to SubScreen.
            subScreen.draw(g);
        }
    }

    /**
     * Must be called repeatedly from outside paint; the ready banner disappears after the tenth
     * call following each reset.
     */
    public final void tickReady() {

        if (readyShown) {
            readyTicks++;
        }

        // The count only grows while the banner shows and goes back to 0 when it hides, so a later
        // reset always gets a full ten calls.
        if (readyTicks == 10) {
            readyShown = false;
            readyTicks = 0;
        }
    }
    /**
     * The yellow highlight is filled before the ad images are drawn over it, so it shows only in
     * the 2 px margin and in any transparent parts of the ad.
     */
    private void drawAds(Graphics g) {
        try {

            // -------- HIGHLIGHT SELECTED AD --------
            if (selection == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, -AdResources.adOffset,
                        AdResources.adImage.getWidth(),
                        AdResources.adImage.getHeight() + 2);
            }

            if (selection == selectionCount + 1) {
                g.setColor(246, 234, 46);
                g.fillRect(0,
                        screenHeight
                                - AdResources.bottomAdImage.getHeight() - 2
                                + AdResources.adOffset,
                        AdResources.bottomAdImage.getWidth(),
                        AdResources.bottomAdImage.getHeight());
            }

            // -------- DRAW ADS --------
            g.drawImage(AdResources.bottomAdImage, 0,
                    screenHeight - AdResources.bottomAdImage.getHeight() + AdResources.adOffset,
                    0);

            // Anchor 0 is treated as TOP | LEFT; the top ad is lifted by adOffset while the bottom
            // ad is lowered by it.
            g.drawImage(AdResources.adImage, 0, -AdResources.adOffset, 0);

        } catch (Exception e) {
            // Ignore ad-related errors
        }
    }

    /* ================= KEY PRESSED ================= */

    protected final void keyPressed(int keyCode) {
        // While the orientation is wrong, every key is ignored, including the menu key.
        if (!orientationOk) return;

        if (scene == sceneGame) {

            switch (keyCode) {

                case -2: // Down
                    // Moving focus off the game slot pauses the game and stops music; landing on
                    // it resumes unless the game is over. Past maxSelection the focus wraps: with
                    // range 0 to 2, pressing down from 2 gives 3, which wraps to 0.
                    selection++;

                    if (selection != selectionCount) {
                        gameRunning=false;
                        paused=true;
                        stopMusic();
                    }
                    if(selection==selectionCount)
                    {
                        if(gameOver)
                            gameRunning=false;
                        else
                            gameRunning=true;

                        paused=false;
                        if (soundEnabled) {
                            startMusic();
                        }
                    }

                    if (selection > maxSelection) {
                        selection = minSelection;
                    }
                    break;

                case -1: // Up
                    // Mirrors the down key: from 0, pressing up gives -1, which wraps to
                    // maxSelection, 2 by default.
                    selection--;

                    if (selection != selectionCount) {
                        gameRunning=false;
                        paused=true;
                        stopMusic();
                    }
                    if(selection==selectionCount)
                    {
                        if(gameOver)
                            gameRunning=false;
                        else
                            gameRunning=true;

                        paused=false;
                        if (soundEnabled) {
                            startMusic();
                        }
                    }
                    if (selection < minSelection) {
                        selection = maxSelection;
                    }

                    break;

                case Canvas.KEY_NUM5:
                    // Jump
                    jumpRequested =true;
                    // Cancelling the landing makes the jump start from the current height, not
                    // after finishing the descent.
                    landing=false;
                    break;

                // On an ad slot, OK pauses the game and opens that ad's URL; on any other slot it
                // resumes play unless the game is over.
                case -5: // Center / OK key
                    if (selection == 0) {
                        // Top advertisement
                        gameRunning = false;
                        paused = true;

                        stopMusic();

                        openLink(AdResources.topAdUrl);
                        break;
                    }
                    if (selection == selectionCount+1) {
                        // Bottom advertisement
                        gameRunning = false;
                        paused = true;

                        stopMusic();

                        openLink(AdResources.bottomAdUrl);
                        break;
                    }

                    if(gameOver)
                        gameRunning=false;
                    else
                        gameRunning=true;

                    paused=false;
                    break;

                case -7: // Back / Right soft key
                    midlet.StartMenuScreen();
                    break;
            }
            // Every handled key asks for a repaint, so the result shows right away rather than on
            // the next tick.
            repaint();
        } else {
            // Keys in any scene other than the game go to SubScreen.
            subScreen.keyPressed(keyCode);

        }
        repaint();
    }

    protected final void keyReleased(int keyCode) {
        // Releases only act while the game is running or paused. After game over both flags are
        // false, so none of these keys respond.
        if (!orientationOk || (!gameRunning && !paused)) return;

        switch (keyCode) {

            case '*': // Pause game
                gameRunning = false;
                paused = true;
                break;

            case '#': // Resume game
                paused = false;
                gameRunning = true;

                break;

            // ---------- SOUND TOGGLE (left soft key) ----------
            case -6:
                // Muting stops the music at once, and soundEnabled blocks the per-frame restart in
                // paint. Unmuting restarts the music directly.
                if (soundToggle == 0) {
                    soundToggle = 1;
                    soundEnabled = false;
                    stopMusic(); // stop immediately
                    soundEnabled = false;

                } else if (soundToggle == 1) {
                    soundToggle = 0;
                    soundEnabled = true;
                    if (soundEnabled) {
                        startMusic(); // resume music
                    }
                }
                break;

            case -7: // Back / Right soft key
                gameRunning = false;
                midlet.StartMenuScreen();
                break;
        }

        repaint();
    }

    /* ================= POINTER PRESSED ================= */

    protected final void pointerPressed(int x, int y) {
        // Taps are checked in order: the menu icon, the top ad band, the bottom ad band and
        // finally the OK button. The first match wins.
        if (!orientationOk || scene == sceneSub) return;

        // ---- Menu icon (bottom-right) ----
        if (x > screenWidth - ImageUtil.menuImage.getWidth() &&y > screenHeight - ImageUtil.menuImage.getHeight()) {
            midlet.StartMenuScreen();
            return;
        }
        // The top band is measured with the ad image height alone, ignoring adOffset; openLink
        // pauses the game before the request.
        if(y < AdResources.adImage.getHeight()) {
            System.out.println("Top ADS");
            openLink(AdResources.topAdUrl);
            return;
        }
        // The bottom band uses the top ad's height. It pauses the game like openLink does, and
        // ignores any failure of the platform request.
        if(y >= screenHeight - AdResources.adImage.getHeight())
        {
            System.out.println("Bottum ADS");
            gameRunning = false;
            paused = true;
            try {
                midlet.platformRequest(AdResources.bottomAdUrl);
            } catch (Exception e) {
                // Do nothing on exception
            }
        }
        else{
            // A jump can only be started while the game runs, and only by a tap inside the OK
            // button rectangle drawn in paint.
            if(gameRunning){
                if (x > screenWidth / 2 - okImage.getWidth() / 2
                        && x < (screenWidth / 2 - okImage.getWidth() / 2) + okImage.getWidth()
                        && y < screenHeight - AdResources.adImage.getHeight() + AdResources.adOffset
                        && y > (screenHeight - AdResources.adImage.getHeight() + AdResources.adOffset) - okImage.getHeight())
                {
                    jumpRequested =true;
                    landing=false;

                }
            }
        }

    }


    protected final void pointerReleased(int x, int y) {
        if (!orientationOk) return;
        if(scene==sceneGame||scene==sceneMenu) {

            // A release more than 50 px from the top and bottom edges resumes a paused game, or
            // just unpauses it after game over.
            if(x > 0 && x < screenWidth && y > 50 && y < screenHeight-50)
            {
                if(paused){
                    paused=false;
                    if(gameOver)
                        gameRunning=false;
                    else
                        gameRunning=true;
                }
            }
            if (x > screenWidth - ImageUtil.menuImage.getWidth() && y > screenHeight - ImageUtil.menuImage.getHeight()) {
                gameRunning = false;
                midlet.StartMenuScreen();
                return;
            }
            if(gameRunning) {

                // The horizontal hit zone starts one icon height left of the icon. Vertically it
                // runs from just below the top ad band for two icon heights.
                if (x > soundSprite.getX() - soundSprite.getHeight()
                        && x < soundSprite.getX() + soundSprite.getWidth()) {
                    // -------- OFF CASE --------
                    if (soundToggle == 0
                            && y > AdResources.adImage.getHeight() + AdResources.adOffset
                            && y < AdResources.adImage.getHeight()
                            + AdResources.adOffset + (2 * soundSprite.getHeight())) {

                        // Muting mirrors the soft-key toggle in keyReleased.
                        soundToggle = 1;
                        soundEnabled = false;

                        stopMusic(); // instant stop
                        soundEnabled = false;
                    }
                    // -------- ON CASE --------
                    else if (x > soundSprite.getX()
                            && x < soundSprite.getX() + soundSprite.getWidth()
                            && soundToggle == 1
                            && y > AdResources.adImage.getHeight() + AdResources.adOffset
                            && y < AdResources.adImage.getHeight()
                            + AdResources.adOffset + (2 * soundSprite.getHeight())) {

                        // Unmuting needs the narrower horizontal range, limited to the icon's own
                        // width.
                        soundToggle = 0;
                        soundEnabled = true;
                        if (soundEnabled) {
                            startMusic(); // instant resume
                        }
                        soundEnabled=true;
                    }
                }
            }
        }else {
            // In the sub scene, releases are passed to SubScreen.
            subScreen.pointerReleased(x, y);
        }
    }

    /**
     * The game is paused before the request so it does not keep running behind the browser. Any
     * exception from platformRequest is swallowed, and its return value is not checked.
     */
    private void openLink(String url) {
        paused=true;
        gameRunning=false;
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {

        }
    }
}
