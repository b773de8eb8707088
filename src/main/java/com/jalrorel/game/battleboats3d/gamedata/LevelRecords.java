/*
 * Keeps records of an int index, a name, a 3D position, a scalar, a cost and a level in static
 * parallel arrays. allocate sets the count and sizes every array together, and must run before any
 * setter or getter, since the arrays start as null.
 */
package com.jalrorel.game.battleboats3d.gamedata;

import com.jalrorel.game.battleboats3d.menu.MenuConfig;

public final class LevelRecords {
    private static int count;
    private static int[] indices;
    private static String[] names;
    private static float[][] positions;
    private static float[] scalars;
    private static int[] costs;
    private static int[] levels;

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

    public static void setCost(int index, int value) {
        costs[index] = value;
    }

    /**
     * Writes x to output[0] and z to output[1], dropping y, so output needs only two elements.
     */
    public static void getGroundPosition(int index, float[] output) {
        float[] source = positions[index];
        output[0] = source[0];
        output[1] = source[2];
    }

    public static int getCost(int index) {
        return costs[index];
    }

    public static int getLevel(int index) {
        return levels[index];
    }

    public static void allocate(int entryCount) {
        count = entryCount;
        // A count of zero or less is stored but allocates nothing, so arrays from an earlier call
        // stay readable.
        if (entryCount > 0) {
            indices = new int[entryCount];
            names = new String[entryCount];
            positions = new float[entryCount][3];
            scalars = new float[entryCount];
            costs = new int[entryCount];
            levels = new int[entryCount];
            // Only entry 0 gets a starting level; every other level stays 0, as no setter for
            // levels exists here.
            levels[0] = MenuConfig.initialLevel;
        }
    }
}
