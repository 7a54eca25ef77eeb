package Escape;

public final class Levels {

    /* ================= LEVEL BLOCK ================= */

    // 0 empty, 1 danger, 2 danger1; the last row scrolls in first
    private static int[][] block = {
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 1, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 2, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 1, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}
    };

    /* ================= MAP ================= */

    // 500 rows of 8 columns: the block repeated, the first 10 rows to scroll in empty
    public static int[][] maps = new int[500][8];

    static {
        // Rows 490 to 499 keep their new zero rows and scroll in first as the empty start. Rows
        // share the block's arrays, so writing one cell changes every repeat.
        for (int row = 0; row < 490; row++) {
            maps[row] = block[row % block.length];
        }
    }
}
