/*
 * Holds one mesh's vertex data in direct, native-order buffers that GL can read as is, along with
 * one flag per attribute and one int per attribute for a GL buffer name. Each attribute setter
 * allocates a fresh buffer, so calling it again replaces the data rather than appending to it. The
 * setter also rewinds the buffer to position 0 so readers start at the first element. setVertices
 * also builds a sequential index list with one index per 3 floats. Indices therefore exist exactly
 * when vertices have been set through it.
 */
package com.jalrorel.game.battleboats3d.data.gl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class MeshData2 {
    /**
     * GL buffer names are only stored here for callers; nothing in this class creates, binds or
     * frees them.
     */
    private int texCoord0BufferId;
    private int texCoord1BufferId;
    private int normalBufferId;
    private int colorBufferId;
    private int indexBufferId;
    FloatBuffer normalBuffer;
    private int indexCount;
    FloatBuffer channelBuffer1;
    private boolean hasNormals;
    private boolean hasVertices;
    private int vertexBufferId;
    private boolean hasChannel1;
    private boolean hasColors;
    private boolean hasChannel0;
    private boolean hasIndices;
    FloatBuffer colorBuffer;
    FloatBuffer vertexBuffer;
    FloatBuffer channelBuffer0;
    ShortBuffer indexBuffer;

    // Builds a sequential index buffer 0..n-1.
    private void fillIndices(int count) {
        // count must not exceed 32767, the largest value the short counter and the short entries
        // can hold.
        short[] indices = new short[count];
        short index = 0;
        this.hasIndices = true;
        // indexCount stays 0 until setVertices runs, and then equals the number of whole 3-float
        // vertices.
        this.indexCount = count;
        while (index < count) {
            // The index is taken before index++ runs, so entry i holds i: count = 3 gives {0, 1, 2}.
            indices[index] = index++;
        }
        // Two bytes per short, in native order because GL reads this memory directly.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(count * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.indexBuffer = byteBuffer.asShortBuffer();
        this.indexBuffer.put(indices);
        ((Buffer) this.indexBuffer).position(0);
    }

    public final int getColorBufferId() {
        return this.colorBufferId;
    }

    public final void setColorBufferId(int id) {
        this.colorBufferId = id;
    }

    /**
     * Only channels 0 and 1 are stored; any other number is ignored and sets no flag.
     */
    public final void setChannel(int channel, float[] values) {
        switch (channel) {
            case 0: {
                this.hasChannel0 = true;
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
                byteBuffer.order(ByteOrder.nativeOrder());
                this.channelBuffer0 = byteBuffer.asFloatBuffer();
                this.channelBuffer0.put(values);
                ((Buffer) this.channelBuffer0).position(0);
                break;
            }
            case 1: {
                this.hasChannel1 = true;
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
                byteBuffer.order(ByteOrder.nativeOrder());
                this.channelBuffer1 = byteBuffer.asFloatBuffer();
                this.channelBuffer1.put(values);
                ((Buffer) this.channelBuffer1).position(0);
            }
        }
    }

    public final void setVertices(float[] values) {
        this.hasVertices = true;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        this.vertexBuffer.put(values);
        ((Buffer) this.vertexBuffer).position(0);
        // Assumes 3 floats per vertex and drops any remainder, so 10 floats give 3 indices.
        this.fillIndices(values.length / 3);
    }

    public final int getIndexBufferId() {
        return this.indexBufferId;
    }

    public final void setIndexBufferId(int id) {
        this.indexBufferId = id;
    }

    public final void setNormals(float[] values) {
        this.hasNormals = true;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.normalBuffer = byteBuffer.asFloatBuffer();
        this.normalBuffer.put(values);
        ((Buffer) this.normalBuffer).position(0);
    }

    public final int getNormalBufferId() {
        return this.normalBufferId;
    }

    public final void setNormalBufferId(int id) {
        this.normalBufferId = id;
    }

    public final void setColors(float[] values) {
        this.hasColors = true;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(values.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.colorBuffer = byteBuffer.asFloatBuffer();
        this.colorBuffer.put(values);
        ((Buffer) this.colorBuffer).position(0);
    }

    public final int getTexCoord0BufferId() {
        return this.texCoord0BufferId;
    }

    public final void setTexCoord0BufferId(int id) {
        this.texCoord0BufferId = id;
    }

    public final int getTexCoord1BufferId() {
        return this.texCoord1BufferId;
    }

    public final void setTexCoord1BufferId(int id) {
        this.texCoord1BufferId = id;
    }

    public final void setVertexBufferId(int id) {
        this.vertexBufferId = id;
    }

    public final boolean hasColorFlag() {
        return this.hasColors;
    }

    public final boolean hasChannel0Flag() {
        return this.hasChannel0;
    }

    /**
     * Index 1 returns channelBuffer0 and every other index, including 0, returns channelBuffer1;
     * either is null until its setChannel call has run.
     */
    public final FloatBuffer getChannel(int index) {
        return index == 1 ? this.channelBuffer0 : this.channelBuffer1;
    }

    public final boolean hasIndexFlag() {
        return this.hasIndices;
    }

    public final boolean hasNormalFlag() {
        return this.hasNormals;
    }

    public final boolean hasChannel1Flag() {
        return this.hasChannel1;
    }

    public final boolean hasVertexFlag() {
        return this.hasVertices;
    }

    public final int getVertexBufferId() {
        return this.vertexBufferId;
    }

    /**
     * Matches the index buffer's length, e.g. 9 vertex floats give 3.
     */
    public final int getIndexCount() {
        return this.indexCount;
    }

    public final FloatBuffer getVertices() {
        return this.vertexBuffer;
    }

    public final ShortBuffer getIndices() {
        return this.indexBuffer;
    }

    public final FloatBuffer getNormals() {
        return this.normalBuffer;
    }

    public final FloatBuffer getColors() {
        return this.colorBuffer;
    }
}
