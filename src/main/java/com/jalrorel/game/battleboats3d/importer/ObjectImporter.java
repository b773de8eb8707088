/*
 * Builds scene objects from object records, taken either from one packed asset that loadById reads
 * lazily through loadIndex, or from a per-name asset under gl/data/objects/. Both routes parse
 * with readHeader, which fills the static counts and record list, and then readBody, which reads
 * sections in header order. Type 7 is read through NodeImporter, type 23 through NodeImporter2,
 * and type 20 is skipped. Nothing is cached, so each load call decodes its record again and
 * returns new objects.
 */
package com.jalrorel.game.battleboats3d.importer;

import android.util.Log;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.m3g.Group;
import com.jalrorel.game.battleboats3d.m3g.Object3D;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class ObjectImporter
{
    /**
     * Set only when loadIndex has read the whole asset; reset clears it.
     */
    private static boolean loaded = false;
    private static int[] records;
    private static int recordCount;
    private static int skipIntCount;
    private static int nodeCount;
    private static int markerCount;
    private static int objectCount;
    /**
     * Even slots hold object ids and odd slots byte lengths; records lie back to back in
     * objectData in this order.
     */
    private static int[] objectIndex;
    private static byte[] objectData;
    public static boolean enabled = true;
    private static String path;

    /**
     * Trace with objectIndex {4, 50, 8, 70} and id 8: slot 1 adds 50, slot 2 matches, so parsing
     * starts at byte 50. An unknown id ends with offset 120, the end of objectData.
     */
    public static Object3D loadById(int id)
    {
        if (!loaded)
            loadIndex();
        // the index holds (id, length) pairs; sum the lengths of the entries before the wanted id
        int offset = 0;
        for (int i = 0; i < objectCount * 2; i++)
        {
            if (i % 2 == 0)
            {
                if (objectIndex[i] == id)
                    break;
            }
            else
            {
                offset += objectIndex[i];
            }
        }
        // A fresh stream starts at 0 on each call, so the same id can be read again and again.
        DataInputStream objFile = new DataInputStream(new ByteArrayInputStream(objectData));
        return loadAt(objFile, offset);
    }

    /**
     * node stays null if an IOException comes before readBody returns.
     */
    private static Object3D loadAt(DataInputStream objFile, int offset)
    {
        Object3D node = null;
        try
        {
            objFile.skip(offset);

            readHeader(objFile);
            node = readBody(objFile);

            objFile.close();
        }
        catch (IOException ex)
        {
            Log.v("MyLog", "class=ObjectImporter\nmethod=Load\nexception=IOException", ex);
            java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return node;
    }

    /**
     * Reads straight from the named asset without the packed index; returns null after any
     * IOException.
     */
    public static Object3D loadByName(String name)
    {
        Object3D node = null;

        path = "gl/data/objects/" + name;
        try (DataInputStream objFile = new DataInputStream(new BufferedInputStream(
                    AssetManager.openAsset(path))))
        {
            readHeader(objFile);
            node = readBody(objFile);
        }
        catch (IOException ex)
        {
            Log.v("MyLog", "class=ObjectImporter\nmethod=Load\nexception=IOException", ex);
            java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return node;
    }

    /**
     * Objects already returned are untouched; only the packed data goes, and the next loadById
     * rereads it.
     */
    public static void reset()
    {
        loaded = false;
        objectIndex = null;
        objectData = null;
    }

    // header: a count followed by (record type, value) pairs
    private static void readHeader(DataInputStream objFile) throws IOException
    {
        // A count whose record type is absent from this header is zero.
        nodeCount = markerCount = skipIntCount = 0;
        recordCount = objFile.readInt();
        records = new int[2 * recordCount];
        for (int i = 0; i < records.length; i++)
        {
            records[i] = objFile.readInt();
        }
        // A repeated type keeps its last value; unknown types are ignored and read no body bytes.
        for (int i = 0; i < records.length; i += 2)
        {
            switch (records[i])
            {
                case 7:
                    nodeCount = records[i + 1];
                    break;
                case 20:
                    skipIntCount = records[i + 1];
                    break;
                case 23:
                    markerCount = records[i + 1];
                    break;
            }
        }
    }

    private static Object3D readBody(DataInputStream objFile) throws IOException
    {
        // Zero nodes give null and one node is returned bare. More are wrapped in a Group; e.g. 2
        // nodes plus 1 marker give a Group with 3 children.
        boolean isGroup = nodeCount + markerCount > 1;

        Object3D result;
        if (isGroup)
        {
            result = new Group();
        }
        else
        {
            result = null;
        }

        // Sections are read in header order, so the body must match it.
        for (int i = 0; i < records.length; i += 2)
        {
            switch (records[i])
            {
                case 7:
                    if (nodeCount > 0)
                        if (isGroup)
                        {
                            for (int j = 0; j < nodeCount; j++)
                            {
                                ((Group) result).addChild(NodeImporter.readNode(objFile));
                            }
                        }
                        else
                            result = NodeImporter.readNode(objFile);
                    break;
                case 20:
                    skipBlock(objFile);
                    break;
                case 23:
                    if (markerCount > 0)
                        if (isGroup)
                        {
                            for (int j = 0; j < markerCount; j++)
                            {
                                ((Group) result).addChild(NodeImporter2.readNode(objFile));
                            }
                        }
                        else
                            result = NodeImporter2.readNode(objFile);
                    break;
            }
        }
        return result;
    }

    /**
     * Layout: an int count, count (id, length) int pairs, then the sum of the lengths in bytes;
     * e.g. pairs (4, 50) and (8, 70) are followed by 120 bytes.
     */
    private static void loadIndex()
    {
        path = "gl/data/objects/objects";
        try (DataInputStream indexFile = new DataInputStream(new BufferedInputStream(
                    AssetManager.openAsset(path))))
        {
            objectCount = indexFile.readInt();
            objectIndex = new int[2 * objectCount];

            int length = 0;
            for (int i = 0; i < objectCount * 2; i++)
            {
                objectIndex[i] = indexFile.readInt();
                if (i % 2 == 1)
                    length += objectIndex[i];
            }
            objectData = new byte[length];
            // Throws EOFException if the asset is shorter, which skips setting loaded.
            indexFile.readFully(objectData);

            loaded = true;
        }
        catch (IOException ex)
        {
            Log.v("MyLog", "class=ObjectImporter\nmethod=Load\nexception=IOException", ex);
            java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

    }

    private static void skipBlock(DataInputStream objFile) throws IOException
    {
        // Skips skipIntCount four-byte ints, e.g. 5 gives 20 bytes; stops early without error at
        // end of stream.
        objFile.skipBytes(skipIntCount * 4);
    }
}
