/*
 * Holds one light's GL parameters. Each buffer setter puts floats into a fixed 16-byte direct
 * buffer and rewinds it, so the buffer getters hand GL a buffer read from the start. The
 * attenuation triple is kept in a plain array and read back by getX, getY and getZ.
 */
package com.jalrorel.game.battleboats3d.data.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A light's position, diffuse and ambient values in direct, native-order buffers of 4 floats each,
 * plus its three attenuation factors.
 */
public final class Vector3Buffers {
    private float[] attenuation;
    private FloatBuffer ambientBuffer;
    private FloatBuffer diffuseBuffer;
    private FloatBuffer positionBuffer;

    public Vector3Buffers() {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.positionBuffer = byteBuffer.asFloatBuffer();
        byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.diffuseBuffer = byteBuffer.asFloatBuffer();
        byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.ambientBuffer = byteBuffer.asFloatBuffer();
        this.attenuation = new float[3];
    }

    public final FloatBuffer getAmbientBuffer() {
        return this.ambientBuffer;
    }

    /**
     * values may hold at most 4 floats, or the put overflows. Fewer leave the later floats from
     * the previous call in place; the same holds for the diffuse and position setters.
     */
    public final void setAmbientBuffer(float[] values) {
        this.ambientBuffer.put(values);
        ((Buffer) this.ambientBuffer).position(0);
    }

    public final FloatBuffer getDiffuseBuffer() {
        return this.diffuseBuffer;
    }

    /**
     * values needs at least 3 entries, and only the first 3 are copied.
     */
    public final void setAttenuation(float[] values) {
        System.arraycopy(values, 0, this.attenuation, 0, 3);
    }

    public final FloatBuffer getPositionBuffer() {
        return this.positionBuffer;
    }

    public final void setDiffuseBuffer(float[] values) {
        this.diffuseBuffer.put(values);
        ((Buffer) this.diffuseBuffer).position(0);
    }

    public final float getX() {
        return this.attenuation[0];
    }

    public final void setPositionBuffer(float[] values) {
        this.positionBuffer.put(values);
        ((Buffer) this.positionBuffer).position(0);
    }

    public final float getY() {
        return this.attenuation[1];
    }

    public final float getZ() {
        return this.attenuation[2];
    }
}
