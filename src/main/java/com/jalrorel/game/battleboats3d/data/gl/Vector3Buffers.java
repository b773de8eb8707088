package com.jalrorel.game.battleboats3d.data.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Three direct, native-order buffers of 4 floats each, plus a separate 3-float vector.
 */
public final class Vector3Buffers {
    private float[] vector;
    private FloatBuffer thirdBuffer;
    private FloatBuffer secondBuffer;
    private FloatBuffer firstBuffer;

    public Vector3Buffers() {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.firstBuffer = byteBuffer.asFloatBuffer();
        byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.secondBuffer = byteBuffer.asFloatBuffer();
        byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.thirdBuffer = byteBuffer.asFloatBuffer();
        this.vector = new float[3];
    }

    public final FloatBuffer getThirdBuffer() {
        return this.thirdBuffer;
    }

    /**
     * Takes at most 4 floats; more overflows the 16-byte buffer. The position is reset so readers
     * start at index 0 and the next put overwrites. The other buffer setters follow the same rule.
     */
    public final void setThirdBuffer(float[] fArray) {
        this.thirdBuffer.put(fArray);
        ((Buffer) this.thirdBuffer).position(0);
    }

    public final FloatBuffer getSecondBuffer() {
        return this.secondBuffer;
    }

    /**
     * Copies the first 3 entries; a shorter array throws.
     */
    public final void setVector(float[] fArray) {
        System.arraycopy(fArray, 0, this.vector, 0, 3);
    }

    public final FloatBuffer getFirstBuffer() {
        return this.firstBuffer;
    }

    public final void setSecondBuffer(float[] fArray) {
        this.secondBuffer.put(fArray);
        ((Buffer) this.secondBuffer).position(0);
    }

    public final float getX() {
        return this.vector[0];
    }

    public final void setFirstBuffer(float[] fArray) {
        this.firstBuffer.put(fArray);
        ((Buffer) this.firstBuffer).position(0);
    }

    public final float getY() {
        return this.vector[1];
    }

    public final float getZ() {
        return this.vector[2];
    }
}
