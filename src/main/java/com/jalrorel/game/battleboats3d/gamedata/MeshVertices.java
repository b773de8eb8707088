/*
 * Holds per-vertex positions of three floats, colours of four floats and one int each in static
 * parallel arrays that allocate sizes together.
 */
package com.jalrorel.game.battleboats3d.gamedata;

public final class MeshVertices {
    private static float[][] positions3;
    private static float[][] colors;
    private static int[] ints;

    /**
     * Replaces all three arrays, discarding earlier contents; a count of 0 gives empty arrays.
     */
    public static void allocate(int count) {
        positions3 = new float[count][3];
        colors = new float[count][4];
        ints = new int[count];
    }

    public static void setInt(int index, int obj) {
        ints[index] = obj;
    }

    public static int getInt(int index) {
        return ints[index];
    }

    public static int getCount() {
        // Reads the length of the int array, returning 0 before allocate has run instead of
        // throwing.
        return ints == null ? 0 : ints.length;
    }

    public static void setPosition(int index, float[] source) {
        System.arraycopy(source, 0, positions3[index], 0, 3);
    }

    public static void getPosition(int index, float[] output) {
        System.arraycopy(positions3[index], 0, output, 0, 3);
    }

    public static void setColor(int index, float[] source) {
        System.arraycopy(source, 0, colors[index], 0, 4);
    }

    public static void getColor(int index, float[] output) {
        System.arraycopy(colors[index], 0, output, 0, 4);
    }
}
