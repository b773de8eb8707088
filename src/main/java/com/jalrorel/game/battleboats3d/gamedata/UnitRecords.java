/*
 * Keeps records of an int index, a name, a 3D position and a scalar in static parallel arrays.
 * allocate sets the count and sizes them, and must run before any accessor.
 */
package com.jalrorel.game.battleboats3d.gamedata;

public final class UnitRecords {
    private static int count;
    private static int[] indices;
    private static String[] names;
    private static float[][] positions;
    private static float[] scalars;

    public static int getCount() {
        return count;
    }

    public static int getIndex(int index) {
        return indices[index];
    }

    public static void setScalar(int index, float value) {
        scalars[index] = value;
    }

    public static void setIndex(int index, int value) {
        indices[index] = value;
    }

    public static void setName(int index, String value) {
        names[index] = value;
    }

    public static void setPosition(int index, float[] source) {
        System.arraycopy(source, 0, positions[index], 0, 3);
    }

    public static String getName(int index) {
        return names[index];
    }

    public static void getGroundPosition(int index, float[] output) {
        // output[0] gets x and output[1] gets z; y is dropped.
        float[] source = positions[index];
        output[0] = source[0];
        output[1] = source[2];
    }

    public static float getScalar(int index) {
        return scalars[index];
    }

    public static void allocate(int entryCount) {
        // Counts of zero or less update count only, so arrays from an earlier call stay readable.
        count = entryCount;
        if (entryCount > 0) {
            indices = new int[entryCount];
            names = new String[entryCount];
            positions = new float[entryCount][3];
            scalars = new float[entryCount];
        }
    }
}
