/*
 * Loads a level from gl/data/level/ plus a name into shared game state instead of returning it.
 * Groups and nodes are added to SceneLoader.scene, and material entries are appended to
 * LightSetup.lights. load runs readHeader, which fills the static counts, then readBody, which
 * reads each section in header order from the same stream and hands it to GroupImporter,
 * NodeImporter2 or MaterialImporter. An IOException is logged, and whatever was already added
 * stays in place.
 */
package com.jalrorel.game.battleboats3d.importer;

import android.util.Log;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.m3g.ColorPicker;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class LevelImporter
{
    private static String path;
    private static int[] records;
    private static int recordCount;
    protected static int groupCount;
    private static int markerCount;
    private static int materialCount;
    private static int skipIntCount;

    // header: a count followed by (record type, value) pairs
    private static void readHeader(DataInputStream levelFile) throws IOException
    {
        // Record types: 7 groups, 20 skipped ints, 23 nodes read by NodeImporter2, 24 material
        // entries. A count absent from a header is zero.
        groupCount = markerCount = materialCount = skipIntCount = 0;
        recordCount = levelFile.readInt();
        records = new int[2 * recordCount];
        for (int i = 0; i < records.length; i++)
        {
            records[i] = levelFile.readInt();
        }
        // If a type repeats, its last value wins; unknown types are ignored and consume no body
        // bytes.
        for (int i = 0; i < records.length; i += 2)
        {
            switch (records[i])
            {
                case 7:
                    groupCount = records[i + 1];
                    break;
                case 20:
                    skipIntCount = records[i + 1];
                    break;
                case 23:
                    markerCount = records[i + 1];
                    break;
                case 24:
                    materialCount = records[i + 1];
                    break;
            }
        }
    }

    /**
     * Neither the scene nor the light list is cleared first, so loading adds to what is already
     * there.
     */
    public static void load(String name)
    {
        path = "gl/data/level/" + name;
        try (DataInputStream levelFile = new DataInputStream(new BufferedInputStream(
                    AssetManager.openAsset(path))))
        {
            readHeader(levelFile);
            readBody(levelFile);
        }
        catch (IOException ex)
        {
            Log.v("MyLog", "class=LevelImporter\nmethod=Load\nexception=IOException", ex);
            java.util.logging.Logger.getLogger(MeshDataImporter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    private static void readBody(DataInputStream levelFile) throws IOException
    {
        // Body sections must appear in the same order as their header records, since each case
        // reads straight from the stream.
        for (int i = 0; i < records.length; i += 2)
        {
            switch (records[i])
            {
                case 7:
                    readGroups(levelFile);
                    break;
                case 20:
                    skipBlock(levelFile);
                    break;
                case 23:
                    readMarkers(levelFile);
                    break;
                case 24:
                    readMaterials(levelFile);
                    break;
            }
        }
    }

    private static void skipBlock(DataInputStream levelFile) throws IOException
    {
        // Skips skipIntCount * 4 bytes; skipBytes stops early without error at end of stream.
        levelFile.skipBytes(skipIntCount * 4);
    }

    private static void readMaterials(DataInputStream levelFile) throws IOException
    {
        for (int i = 0; i < materialCount; i++)
            com.jalrorel.game.battleboats3d.gamedata.LightSetup.lights.add(MaterialImporter.readMaterial(levelFile));
    }

    private static void readMarkers(DataInputStream levelFile) throws IOException
    {
        for (int i = 0; i < markerCount; i++)
            SceneLoader.scene.addChild(NodeImporter2.readNode(levelFile));
    }

    private static void readGroups(DataInputStream levelFile) throws IOException
    {
        // Runs once per type-7 record, before that record's groups are read.
        ColorPicker.clear();
        for (int i = 0; i < groupCount; i++)
            SceneLoader.scene.addChild(GroupImporter.readNode(levelFile));
    }
}
