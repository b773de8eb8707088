/*
 * Stores placement entries of position, scalar and flag in static parallel arrays sized by
 * allocate, which must run first since the arrays start as null.
 */
package com.jalrorel.game.battleboats3d.gamedata;

public final class Placements {
    private static int count;
    private static float[][] positions;
    private static float[] scalars;
    private static boolean[] flags;

    public static float getScalar(int index) {
        return scalars[index];
    }

    public static int getCount() {
        return count;
    }

    public static void setScalar(int index, float value) {
        scalars[index] = value;
    }

    public static void setInverseFlag(int index, boolean value) {
        // Stores the negation: setInverseFlag(i, true) records false.
        flags[index] = !value;
    }

    public static void setPosition(int index, float[] source) {
        System.arraycopy(source, 0, positions[index], 0, 3);
    }

    public static void allocate(int entryCount) {
        // A count of zero or less only updates count; arrays from an earlier call stay as they
        // were.
        count = entryCount;
        if (entryCount > 0) {
            positions = new float[entryCount][3];
            scalars = new float[entryCount];
            flags = new boolean[entryCount];
        }
    }

    // Copies x and z of the stored position into output[0] and output[1].
    public static void getGroundPosition(int index, float[] output) {
        float[] source = positions[index];
        output[0] = source[0];
        output[1] = source[2];
    }
}
