/*
 * Turns binary appearance records into RenderStateCache objects. Records come either from one
 * packed asset that loadById reads lazily through loadIndex, or from a separate asset per name
 * through loadByName. Both routes parse with readAppearance, which consumes fields strictly in
 * file order and resolves texture references through TextureImporter. The static scratch fields
 * (colorBuffer, nameBuffer, textureId, path) are shared by every call, so calls running at the
 * same time would overwrite each other's values.
 */
package com.jalrorel.game.battleboats3d.importer;

import android.util.Log;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.data.gl.Texture;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Appearances come from a packed index or from per-name files. Both paths cache results in
 * BufferCache.appearances by id, so each id is decoded once.
 */
public final class AppearanceImporter
{

    /**
     * Becomes true only at the end of a loadIndex that read the whole asset; reset sets it back so
     * the next loadById reads the asset again.
     */
    private static boolean loaded = false;
    /**
     * Even slots hold appearance ids and odd slots the byte length of that id's record, e.g. {5,
     * 40, 9, 60}; records sit in data back to back in this same order.
     */
    private static int[] index;
    /**
     * All appearance records concatenated; its size is the sum of the odd index slots, e.g. 40 +
     * 60 = 100 bytes.
     */
    private static byte[] data;
    private static int appearanceCount;
    //temporary buffers for holding material values
    private static float[] colorBuffer = new float[4];
    private static String path;
    /**
     * Read by NodeImporter and GroupImporter: true routes appearance references to loadById, false
     * routes them to loadByName.
     */
    public static boolean useIdLookup = true;
    /**
     * Holds the four chars of a texture name; readTextureRef empties it before each use.
     */
    private static StringBuffer nameBuffer = new StringBuffer(4);
    private static int textureId;

    /**
     * A cache hit returns the stored object without touching any stream; a miss finds the record's
     * byte offset in the packed data and parses it there.
     */
    public static RenderStateCache loadById(int id)
    {
        if (!loaded)
            loadIndex();
        RenderStateCache app = null;

        if (!BufferCache.appearances.containsKey(id))
        {
            // the index holds (id, length) pairs; sum the lengths of the entries before the wanted id
            int offset = 0;
            // Trace with index {5, 40, 9, 60, 2, 30} and id 2: slots 1 and 3 add 40 and 60, slot 4
            // matches and breaks, so offset is 100. An id not in the index lets the loop finish
            // with offset equal to the total length, the end of data.
            for (int i = 0; i < appearanceCount * 2; i++)
            {
                if (i % 2 == 0)
                {
                    if (index[i] == id)
                        break;
                }
                else
                {
                    offset += index[i];
                }
            }
            // A new stream over the shared bytes starts at position 0, so the offset applied in
            // loadAt is absolute within data.
            DataInputStream appFile = new DataInputStream(new ByteArrayInputStream(data));
            app = loadAt(appFile, offset);
            // loadAt returns its object even after an IOException, so whatever was read before the
            // failure is what gets cached for this id.
            BufferCache.appearances.put(id, app);
        }
        else
        {
            app = (RenderStateCache) BufferCache.appearances.get(id);
        }
        return app;
    }

    /**
     * id is only the cache key; the bytes come from gl/data/appdata/ plus name, and the packed
     * index is neither loaded nor consulted.
     */
    public static RenderStateCache loadByName(int id, String name)
    {
        RenderStateCache app;
        if (BufferCache.appearances.containsKey(id))
        {
            app = (RenderStateCache) BufferCache.appearances.get(id);
        }
        else
        {
            app = new RenderStateCache();

            path = "gl/data/appdata/" + name;
            try (DataInputStream appFile = new DataInputStream(new BufferedInputStream(
                        AssetManager.openAsset(path))))
            {
                readAppearance(appFile, app);
            }
            catch (IOException ex)
            {
                Log.v("MyLog", "class=AppImporter\nmethod=Load\nexception=IOException", ex);
                java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
            // Stored whether or not reading succeeded, so a failed file leaves a partly set
            // RenderStateCache cached under this id.
            BufferCache.appearances.put(id, app);
        }
        return app;
    }

    /**
     * Skips to the record, parses it and closes the stream; on IOException the log lines run and
     * the partly filled object is still returned.
     */
    private static RenderStateCache loadAt(DataInputStream appFile, int offset)
    {
        RenderStateCache app = new RenderStateCache();
        try
        {
            // ByteArrayInputStream skips min(offset, bytes left), so an offset at or past the end
            // leaves nothing to read.
            appFile.skip(offset);

            readAppearance(appFile, app);

            appFile.close();
        }
        catch (IOException ex)
        {
            Log.v("MyLog", "class=AppImporter\nmethod=Load\nexception=IOException", ex);
            java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return app;
    }

    /**
     * Only the packed index is dropped; appearances already in BufferCache.appearances stay cached.
     */
    public static void reset()
    {
        // The next loadById sees false and calls loadIndex, reading the asset from the start
        // again.
        loaded = false;
        index = null;
        data = null;
    }

    /**
     * Every read advances the stream, so the order must match the file. With no textures a record
     * is 105 bytes: 4 key, 4 texture count, 3 flags, 64 for four colors, 4 shininess, 1 blend
     * flag, 8 blend factors, 16 color and 1 lighting. Each texture adds 16 bytes.
     */
    private static void readAppearance(DataInputStream appFile, RenderStateCache node) throws IOException
    {
        node.setStateKey(appFile.readInt());
        readTextures(appFile, node);
        node.setCullFace(appFile.readBoolean());
        node.setDepthTest(appFile.readBoolean());
        node.setColorArray(appFile.readBoolean());
        node.setAmbient(readColor(appFile));
        node.setDiffuse(readColor(appFile));
        node.setSpecular(readColor(appFile));
        node.setEmission(readColor(appFile));
        node.setShininess(appFile.readFloat());
        node.setBlendEnabled(appFile.readBoolean());
        node.setBlendSrc(appFile.readInt());
        node.setBlendDst(appFile.readInt());
        node.setColorValue(readColor(appFile));
        node.setLighting(appFile.readBoolean());
        // Replaces the flag just read, so every appearance leaves with lighting off; the read
        // above is still needed to move the stream past that byte.
        node.setLighting(false);
    }

    private static float[] readColor(DataInputStream appFile) throws IOException
    {
        for (int i = 0; i < 4; i++)
        {
            colorBuffer[i] = appFile.readFloat();
        }
        return colorBuffer;
    }

    /**
     * A texture reference is an int id and four two-byte chars, 12 bytes. The name is read even
     * when preferCached picks the id-only getTexture, so the stream stays aligned.
     */
    private static Texture readTextureRef(DataInputStream appFile) throws IOException
    {
        nameBuffer.delete(0, 4);
        textureId = appFile.readInt();
        for (int i = 0; i < 4; i++)
            nameBuffer.append(appFile.readChar());
        return TextureImporter.preferCached ? TextureImporter.getTexture(textureId) : TextureImporter.loadTexture(textureId, nameBuffer.toString());
    }

    /**
     * Layout: an int count, count pairs of (id, length) ints, then exactly the sum of the lengths
     * in bytes; e.g. count 2 with pairs (5, 40) and (9, 60) takes 4 + 16 + 100 bytes.
     */
    private static void loadIndex()
    {
        path = "gl/data/appdata/appearances";
        try (DataInputStream indexFile = new DataInputStream(new BufferedInputStream(
                    AssetManager.openAsset(path))))
        {
            appearanceCount = indexFile.readInt();
            index = new int[2 * appearanceCount];

            int length = 0;
            for (int i = 0; i < appearanceCount * 2; i++)
            {
                index[i] = indexFile.readInt();
                if (i % 2 == 1)
                    length += index[i];
            }
            data = new byte[length];

            // readFully throws EOFException if the asset ends before length bytes, which skips
            // setting loaded below.
            indexFile.readFully(data);

            loaded = true;
        }
        catch (IOException ex)
        {
            Log.v("MyLog", "class=AppImporter\nmethod=Load\nexception=IOException", ex);
            java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    /**
     * An int count comes first, then for each texture its reference followed by an int environment
     * mode; a count of 0 turns texturing off and leaves the texture arrays unset.
     */
    private static void readTextures(DataInputStream appFile, RenderStateCache node) throws IOException
    {
        int count = appFile.readInt();
        if (count != 0)
        {
            Texture texRefs[] = new Texture[count];
            int texEnvModes[] = new int[count];

            for (int i = 0; i < count; i++)
            {
                texRefs[i] = readTextureRef(appFile);
                texEnvModes[i] = appFile.readInt();
            }

            node.setTextures(texRefs);
            node.setTexEnvModes(texEnvModes);
            node.setTextureEnabled(true);
        }
        else
            node.setTextureEnabled(false);
    }
}
