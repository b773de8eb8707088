/*
 * Builds a boat's scene object from gl/data/boats/ plus a name. readHeader reads an int count and
 * that many (record type, value) pairs into static fields. readBody then reads the sections in
 * that same order from the same stream, so it depends on readHeader running first. Type 7 gives
 * mesh nodes through NodeImporter, type 9 gives lights through LightImporter, and type 20 gives a
 * block that is skipped; on any IOException loadByName logs and returns null.
 */
package com.jalrorel.game.battleboats3d.importer;

import android.util.Log;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.m3g.Group;
import com.jalrorel.game.battleboats3d.m3g.Object3D;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class BoatImporter
{

    /**
     * Even slots are record types and odd slots their values; readBody walks it again to learn the
     * order of body sections.
     */
    private static int[] records;
    private static int recordCount;
    private static int skipIntCount;
    private static int nodeCount;
    private static int lightCount;
    private static String path;

    public static Object3D loadByName(String name)
    {
        Object3D node = null;

        path = "gl/data/boats/" + name;
        try (DataInputStream boatFile = new DataInputStream(new BufferedInputStream(
                    AssetManager.openAsset(path))))
        {
            readHeader(boatFile);
            node = readBody(boatFile);
        }
        catch (IOException ex)
        {
            Log.v("MyLog", "class=BoatImporter\nmethod=Load\nexception=IOException", ex);
            java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return node;
    }

    // header: a count followed by (record type, value) pairs
    private static void readHeader(DataInputStream boatFile) throws IOException
    {
        // Counts not named in this header are zero.
        nodeCount = lightCount = skipIntCount = 0;
        recordCount = boatFile.readInt();
        records = new int[2 * recordCount];
        for (int i = 0; i < records.length; i++)
        {
            records[i] = boatFile.readInt();
        }
        // A type listed twice keeps its last value; types other than 7, 9 and 20 are ignored here
        // and read no bytes in readBody.
        for (int i = 0; i < records.length; i += 2)
        {
            switch (records[i])
            {
                case 7:
                    nodeCount = records[i + 1];
                    break;
                case 9:
                    lightCount = records[i + 1];
                    break;
                case 20:
                    skipIntCount = records[i + 1];
                    break;
            }
        }
    }

    private static Object3D readBody(DataInputStream boatFile) throws IOException
    {
        // Example: 1 node and 1 light give a Group with 2 children; 1 node and 0 lights give that
        // node bare; 0 of both give null.
        boolean isGroup = nodeCount + lightCount > 1;

        Object3D result;
        if (isGroup)
            result = new Group();
        else
            result = null;

        // Sections are read in header order, so the body must store them in the order their
        // records appear.
        int count = records.length;
        for (int i = 0; i < count; i += 2)
        {
            switch (records[i])
            {
                case 7:
                    if (nodeCount > 0)
                        if (isGroup)
                        {
                            for (int j = 0; j < nodeCount; j++)
                                ((Group) result).addChild(NodeImporter.readNode(boatFile));
                        }
                        else
                            result = NodeImporter.readNode(boatFile);
                    break;
                case 9:
                    if (lightCount > 0)
                        if (isGroup)
                        {
                            for (int j = 0; j < lightCount; j++)
                                ((Group) result).addChild(LightImporter.readLight(boatFile));
                        }
                        else
                            result = LightImporter.readLight(boatFile);
                    break;
                case 20:
                    skipBlock(boatFile);
                    break;
            }
        }
        return result;
    }

    /**
     * Skips skipIntCount four-byte ints, e.g. 3 gives 12 bytes; skipBytes returns early without
     * error if the stream ends.
     */
    private static void skipBlock(DataInputStream boatFile) throws IOException
    {
        boatFile.skipBytes(skipIntCount * 4);
    }
}
