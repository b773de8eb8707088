package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.gamedata.LightSetup;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The level importer. This class loads level resources by their file names.
 * 
 */
public final class LevelImporter2
{
    /**
     * Counts are static, zeroed and then set when a header lists their chunk type.
     */
    private static int chunkCount, materialCount, entityCount, markerCount, skipCount;
    private static int[] chunkTable;
    private static String path;

    /**
     * Reads in the header of the level data.
     * @param inStream The Data Input stream to read from.
     * @throws IOException for when the input cannot be read in.
     */
    private static void readHeader(DataInputStream inStream) throws IOException {
        // Determine how many chunks to read
        materialCount = entityCount = markerCount = skipCount = 0;
        chunkCount = inStream.readInt();

        // Create a table my each chunk's type and size
        chunkTable = new int[chunkCount * 2];

        // All (type, count) pairs are read before any chunk body, so every count is known before
        // the first chunk is parsed.
        for (int i = 0; i < chunkTable.length; i++) {
            chunkTable[i] = inStream.readInt();
        }

        // Determine the size values we'll need for setting up the data
        // while loading the other assets
        for(int i = 0; i < chunkTable.length; i += 2) {
            switch(chunkTable[i]) {
                case 24: materialCount = chunkTable[i + 1]; break;
                case 7: entityCount = chunkTable[i + 1]; break;
                case 23: markerCount = chunkTable[i + 1]; break;
                case 20: skipCount = chunkTable[i + 1]; break;
            }
        }
    }

    /**
     * Loads in the level data.
     * @param fileName The name of the resource file to read from. It must
     * be set in the proper assets directory.
     */
    public static void loadLevel(String fileName) {
        // Errors are only logged. Nodes and materials read before the failure stay in the scene.
        path = "gl/data/level/" + fileName;
        try (DataInputStream inStream = new DataInputStream(new BufferedInputStream(AssetManager.openStream(path)))) {
            // Read the file header
            readHeader(inStream);

            // Read each chunk
            readChunks(inStream);
        }
        catch (IOException ex) {
            android.util.Log.v("MyLog",
                    "class=LevelImporter\nmethod=Load\nexception=IOException",
                    ex);
            Logger.getLogger(MeshDataImporter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private static void readChunks(DataInputStream inStream) throws IOException {
        // Bodies are read in header order. An unlisted type consumes nothing, so the next chunk
        // would start inside its bytes.
        for (int i = 0; i < chunkTable.length; i += 2) {
            switch (chunkTable[i]) {
                case 24:
                     readMaterials(inStream);
                     break;
                case 7:
                     readEntities(inStream);
                     break;
                case 23:
                     readMarkers(inStream);
                     break;
                case 20:
                     skipChunk(inStream);
                     break;
            }
        }
    }

    /**
     * Skips a chunk of int-sized values that is not used.
     * @param inStream The input stream to read the data in from.
     * @throws IOException for when the data cannot be read.
     */
    private static void skipChunk(DataInputStream inStream) throws IOException {
        // Type 20 counts ints, so a count of 5 skips 20 bytes.
        inStream.skipBytes(skipCount * 4);
    }
    
    /**
     * Reads in material data and adds it to the light setup.
     * @param inStream The input stream to read the information in from.
     * @throws IOException for when the information cannot be read in.
     */
    private static void readMaterials(DataInputStream inStream) throws IOException
    {
        for (int i = 0; i < materialCount; i++) {
            // Materials are appended to LightSetup.lights; nothing here clears earlier entries.
            LightSetup.lights.add(MaterialImporter.readMaterial(inStream));
        }
    }

    /**
     * Reads in the scene's entities and adds them to the scene.
     * @param inStream The input stream to read the information from.
     * @throws IOException in case the stream cannot be read.
     */
    private static void readEntities(DataInputStream inStream) throws IOException {
        for(int i = 0; i < entityCount; i++) {
            MeshNode node = NodeImporter.readNode(inStream);
            // The node is added first and disabled afterwards, so on difficulty 1 it stays in the
            // scene but is disabled.
            SceneLoader.scene.addNode(node);
            // On difficulty 1, nodes of types 19, 20 and 84 are disabled
            if(MenuConfig.difficultyLevel == 1) {
            	if(node.getNodeType() == 19
            			|| node.getNodeType() == 20
            			|| node.getNodeType() == 84)
            		node.setEnabled(false);
            }
        }
    }

    /**
     * Reads in marker nodes, which are loaded by NodeImporter2, and adds
     * them to the scene.
     * @param inStream The input stream to read the information from.
     * @throws IOException in case the stream cannot be read.
     */
    private static void readMarkers(DataInputStream inStream) throws IOException {
        for(int i = 0; i < markerCount; i++) {
            // Markers use the NodeImporter2 record layout.
            SceneLoader.scene.addNode(NodeImporter2.readNode(inStream));
        }
    }
    
}
