/*
 * Keeps per-entity game state in static parallel arrays indexed by entity number, so all callers
 * share one table and no instances exist. setEntityCount must run before any other accessor,
 * because until then every array is null; each later call replaces all arrays with zeroed ones.
 * Deactivating an entity through setActive records its index, which getCurrentCode then reads. A
 * counter, frameCost, is reset by setCode, lowered by setMission and added by setCampaignMission
 * into a long array fetched from GameConfig under tableKey.
 */
package com.jalrorel.game.battleboats3d.gamedata;

/**
 * Parallel per-entity arrays sized by setEntityCount; every index must be below getCapacity. tags is the
 * exception: one shared array of five.
 */
public final class EntityTable {
    /**
     * Key passed to GameConfig.getObject by setMission and setCampaignMission; the object stored
     * under it is cast to long[] and must have at least eleven elements, since element 10 is
     * written.
     */
    public static String tableKey = "MYLANG";
    /**
     * Changed only through setEntityCount, so it matches the length of the per-entity arrays.
     */
    private static int capacity = 0;
    /**
     * Index of the entity most recently set inactive; it starts at 0 and setEntityCount does not
     * reset it.
     */
    private static int currentIndex = 0;
    /**
     * Starts at 39, becomes 5 on every setCode call, falls by 5 in setMission, and is the amount
     * setCampaignMission adds.
     */
    private static int frameCost = 39;
    private static boolean[] active;
    private static int[] codes;
    private static int[] groups;
    private static float[] weights;
    private static float[] rates;
    private static float[] timers;
    private static float[] scales;
    private static float[] radii;
    private static float[] speeds;
    private static float[] delays;
    /**
     * Each entity holds three floats in positions and velocities, four in colors and seven in
     * attributes; the array setters copy exactly that many, so a shorter source throws
     * IndexOutOfBoundsException.
     */
    private static float[][] positions;
    private static float[][] colors;
    private static float[][] velocities;
    private static float[][] attributes;
    private static String[] labels;
    private static com.jalrorel.game.battleboats3d.m3g.Object3D[] nodes;
    /**
     * Both hold five entries per entity, so slotIndex and flagIndex run from 0 to 4.
     */
    private static int[][] slots;
    private static boolean[][] flagSlots;
    private static int[] tags;
    private static boolean[] locked;
    private static boolean[] marked;
    private static boolean[] toggles;

    public static int getCapacity() {
        return capacity;
    }

    public static void setWeight(int index, float value) {
        weights[index] = value;
    }

    /**
     * Besides storing the code, this resets frameCost to 5, discarding any earlier decrements made
     * by setMission.
     */
    public static void setCode(int index, int value) {
        codes[index] = value;
        frameCost = 5;
    }

    public static void setAttribute(int index, int attrIndex, float value) {
        attributes[index][attrIndex] = value;
    }

    public static void setSlot(int index, int slotIndex, int value) {
        slots[index][slotIndex] = value;
    }

    public static void setFlagSlot(int index, int flagIndex, boolean value) {
        flagSlots[index][flagIndex] = value;
    }

    public static void setNode(int index, com.jalrorel.game.battleboats3d.m3g.Object3D value) {
        nodes[index] = value;
    }

    public static void setLabel(int index, String value) {
        labels[index] = value;
    }

    /**
     * Only false moves currentIndex; activating leaves it unchanged. Example: setActive(4, false)
     * followed by getCurrentCode() returns codes[4].
     */
    public static void setActive(int index, boolean value) {
        active[index] = value;
        if (!value) {
            setCurrentIndex(index);
        }
    }

    /**
     * Copies the values, so later changes to source do not reach the table.
     */
    public static void setPosition(int index, float[] source) {
        System.arraycopy(source, 0, positions[index], 0, 3);
    }

    /**
     * Fills output[0] to output[4]; output needs at least five elements.
     */
    public static void getFlagSlots(int index, boolean[] output) {
        System.arraycopy(flagSlots[index], 0, output, 0, 5);
    }

    public static void getTags(int[] output) {
        System.arraycopy(tags, 0, output, 0, 5);
    }

    public static boolean isActive(int index) {
        return active[index];
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setMission(int index) {
        long[] profiles;
        // The int index is widened and compared with element 2 of the shared long array; only when
        // it is smaller does frameCost fall by 5, for example from 39 to 34. No entity array is
        // touched.
        if (index < (profiles = (long[]) com.jalrorel.game.battleboats3d.menu.GameConfig.getObject((Object) tableKey))[2]) {
            frameCost -= 5;
        }
    }

    public static void setRate(int index, float value) {
        rates[index] = value;
    }

    public static void setGroup(int index, int value) {
        groups[index] = value;
    }

    public static void setLocked(int index, boolean value) {
        locked[index] = value;
    }

    public static void getPosition(int index, float[] output) {
        System.arraycopy(positions[index], 0, output, 0, 3);
    }

    public static float getAttribute(int index, int attrIndex) {
        return attributes[index][attrIndex];
    }

    public static int getCurrentCode() {
        // Throws NullPointerException if the table was never sized, and IndexOutOfBoundsException
        // if it was sized to zero.
        return codes[currentIndex];
    }

    public static void setCampaignMission(int index) {
        long[] profiles;
        // Any index above -77 passes; the current frameCost is then added to element 10 in place,
        // so every holder of that array sees it. Example: right after setCode, each call adds 5.
        if (index > -77) {
            profiles = (long[]) com.jalrorel.game.battleboats3d.menu.GameConfig.getObject((Object) tableKey);
            profiles[10] += frameCost;
        }
    }

    public static void setTimer(int index, float value) {
        timers[index] = value;
    }

    public static void setMarked(int index, boolean value) {
        marked[index] = value;
    }

    public static void setColor(int index, float[] source) {
        System.arraycopy(source, 0, colors[index], 0, 4);
    }

    public static void clearNodes() {
        // After this, getNode and setNode throw NullPointerException until setEntityCount runs again.
        nodes = null;
    }

    public static int getCode(int index) {
        return codes[index];
    }

    public static int getSlot(int index, int slotIndex) {
        return slots[index][slotIndex];
    }

    public static void setScale(int index, float value) {
        scales[index] = value;
    }

    public static void setToggle(int index, boolean value) {
        toggles[index] = value;
    }

    public static void setVelocity(int index, float[] source) {
        System.arraycopy(source, 0, velocities[index], 0, 3);
    }

    public static int getGroup(int index) {
        return groups[index];
    }

    public static void setRadius(int index, float value) {
        radii[index] = value;
    }

    public static void getPositionCopy(int index, float[] output) {
        // Performs the same three-float copy as getPosition.
        System.arraycopy(positions[index], 0, output, 0, 3);
    }

    public static boolean getFlagSlot(int index, int flagIndex) {
        return flagSlots[index][flagIndex];
    }

    public static void setSpeed(int index, float value) {
        speeds[index] = value;
    }

    public static void setSlotRange(int index, int value) {
        // Writes the shared tags array read by getTags, so index runs 0 to 4 whatever the
        // capacity.
        tags[index] = value;
    }

    public static boolean isLocked(int index) {
        return locked[index];
    }

    public static void setDelay(int index, float value) {
        delays[index] = value;
    }

    public static boolean isMarked(int index) {
        return marked[index];
    }

    public static boolean isToggled(int index) {
        return toggles[index];
    }

    public static float getWeight(int index) {
        return weights[index];
    }

    public static float getRate(int index) {
        return rates[index];
    }

    public static float getTimer(int index) {
        return timers[index];
    }

    public static float getScale(int index) {
        return scales[index];
    }

    public static float getRadius(int index) {
        return radii[index];
    }

    public static float getSpeed(int index) {
        return speeds[index];
    }

    public static float getDelay(int index) {
        return delays[index];
    }

    public static String getLabel(int index) {
        return labels[index];
    }

    public static com.jalrorel.game.battleboats3d.m3g.Object3D getNode(int index) {
        return nodes[index];
    }

    public static void setEntityCount(int entryCount) {
        // Capacity is stored first, so a negative entryCount leaves capacity negative before new
        // boolean[entryCount] throws NegativeArraySizeException.
        setCapacity(entryCount);
        active = new boolean[entryCount];
        codes = new int[entryCount];
        groups = new int[entryCount];
        weights = new float[entryCount];
        rates = new float[entryCount];
        timers = new float[entryCount];
        scales = new float[entryCount];
        radii = new float[entryCount];
        speeds = new float[entryCount];
        delays = new float[entryCount];
        positions = new float[entryCount][3];
        colors = new float[entryCount][4];
        velocities = new float[entryCount][3];
        attributes = new float[entryCount][7];
        labels = new String[entryCount];
        nodes = new com.jalrorel.game.battleboats3d.m3g.Object3D[entryCount];
        slots = new int[entryCount][5];
        flagSlots = new boolean[entryCount][5];
        // Always five long, even when entryCount is 0.
        tags = new int[5];
        locked = new boolean[entryCount];
        marked = new boolean[entryCount];
        toggles = new boolean[entryCount];
    }

    private static void setCapacity(int value) {
        capacity = value;
    }

    private static void setCurrentIndex(int value) {
        currentIndex = value;
    }
}
