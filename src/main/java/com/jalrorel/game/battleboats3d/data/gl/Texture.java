/*
 * Holds one texture's sampling settings and an id, and uploads every registered texture to GL.
 * uploadAll deletes the names from an earlier upload and generates one GL name per entry in
 * BufferCache.textures. For each entry it loads the bitmap, sets filters and wrap modes, uploads
 * level 0 and records the name's slot in bufferIndex. bind and reload find names through that
 * slot, so both need uploadAll to have run on the current context. getId returns the value given
 * to setId, which RenderStateCache compares; it is not the GL name.
 */
package com.jalrorel.game.battleboats3d.data.gl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.loader.BitmapLoader;

import java.io.IOException;
import java.nio.IntBuffer;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public final class Texture {
    private int minFilter;
    private int textureId;
    private int magFilter;
    private int wrapS;
    private int wrapT;
    /**
     * Names from the latest uploadAll, indexed by bufferIndex; textureNameCount is how many were
     * generated.
     */
    private static IntBuffer textureNames;
    private static int textureNameCount;
    private int bufferIndex;

    public final int getId() {
        return this.textureId;
    }

    public static void uploadAll(GL10 gl10) throws IOException {
        // hasRemaining is false for a zero-sized buffer, so after an upload of no textures there
        // is nothing to delete.
        if (textureNames != null && textureNames.hasRemaining()) {
            gl10.glDeleteTextures(textureNameCount, textureNames);
        }
        textureNameCount = BufferCache.textures.size();
        textureNames = IntBuffer.allocate(BufferCache.textures.size());
        gl10.glGenTextures(BufferCache.textures.size(), textureNames);
        int slot = 0;
        // Slots are handed out in the key set's iteration order, matching the order of the
        // generated names.
        for (Integer id : (Set<Integer>) BufferCache.textures.keySet()) {
            Texture texture = (Texture) BufferCache.textures.get(id);
            Bitmap bitmap = BitmapLoader.loadBitmap(id);
            gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureNames.get(slot));
            // When pendingState is 0, both filters are forced to GL_LINEAR and the
            // texture's own filters are ignored.
            gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GameRenderer.pendingState == 0 ? GL10.GL_LINEAR : texture.minFilter);
            gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GameRenderer.pendingState == 0 ? GL10.GL_LINEAR : texture.magFilter);
            gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, texture.wrapS);
            gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, texture.wrapT);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            texture.bufferIndex = slot++;
        }
    }

    public final void setMinFilter(int filter) {
        this.minFilter = filter;
    }

    public final void bind(GL10 gl10) {
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureNames.get(this.bufferIndex));
    }

    public final void setMagFilter(int filter) {
        this.magFilter = filter;
    }

    public final void setId(int textureId) {
        this.textureId = textureId;
    }

    public final void setWrapS(int wrapS) {
        this.wrapS = wrapS;
    }

    public final void setWrapT(int wrapT) {
        this.wrapT = wrapT;
    }

    /**
     * Replaces the image under the name from the last uploadAll and generates no new name, so id
     * must already have a slot.
     */
    public static void reload(GL10 gl10, Integer id) {
        Texture texture = (Texture) BufferCache.textures.get(id);
        Bitmap bitmap = BitmapLoader.loadBitmap(id);
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, textureNames.get(texture.bufferIndex));
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GameRenderer.pendingState == 0 ? GL10.GL_LINEAR : texture.minFilter);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GameRenderer.pendingState == 0 ? GL10.GL_LINEAR : texture.magFilter);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, texture.wrapS);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, texture.wrapT);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }
}
