package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.gamedata.LevelRecords;
import com.jalrorel.game.battleboats3d.gamedata.MeshVertices;
import com.jalrorel.game.battleboats3d.gamedata.Placements;
import com.jalrorel.game.battleboats3d.gamedata.ShipRecords;
import com.jalrorel.game.battleboats3d.gamedata.SquadRecords;
import com.jalrorel.game.battleboats3d.gamedata.UnitRecords;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class for loading game-related data from a game objects resource file.
 * 
 */
public final class GameObjectImporter
{
    /**
     * Every count is set in readHeader before any chunk body is read. readActors depends on this
     * to size Placements with cameraCount.
     */
    private static int chunkCount, itemCount, actorCount, triggerCount,
            lightCount, cameraCount, spriteCount, skipCount;
    private static int[] chunkTable;
    private static String path;

    /**
     * Scratch buffers shared by all readers. The same arrays are passed for every entry and
     * overwritten on the next iteration.
     */
    private static StringBuffer nameBuffer = new StringBuffer(4);
    private static float[] vector3Buffer = new float[3];
    private static float[] vector4Buffer = new float[4];

    private static void readHeader(DataInputStream inStream) throws IOException {
        // Determine how many chunks to read
        itemCount = actorCount = triggerCount = lightCount = cameraCount = spriteCount = skipCount = 0;
        chunkCount = inStream.readInt();

        // Create a table my each chunk's type and size
        chunkTable = new int[chunkCount * 2];

        for (int i = 0; i < chunkTable.length; i++) {
            chunkTable[i] = inStream.readInt();
        }

        // Determine the size values we'll need for setting up the models
        for(int i = 0; i < chunkTable.length; i += 2) {
            switch(chunkTable[i]) {
                case 12: itemCount = chunkTable[i + 1]; break;
                case 25: actorCount = chunkTable[i + 1]; break;
                case 26: triggerCount = chunkTable[i + 1]; break;
                case 27: lightCount = chunkTable[i + 1]; break;
                case 28: cameraCount = chunkTable[i + 1]; break;
                case 29: spriteCount = chunkTable[i + 1]; break;
                case 20: skipCount = chunkTable[i + 1]; break;
            }
        }
    }

    public static void loadGameObjects(String fileName) {
        path = "gl/data/gameobjects/" + fileName;
        try (DataInputStream inStream = new DataInputStream(new BufferedInputStream(AssetManager.openStream(path)))) {
            // Read the file header
            readHeader(inStream);

            // Read each chunk
            readChunks(inStream);
        }
        catch (IOException ex) {
            android.util.Log.v("MyLog",
                    "class=GameObjectImporter\nmethod=Load\nexception=IOException",
                    ex);
            Logger.getLogger(MeshDataImporter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private static void readChunks(DataInputStream inStream) throws IOException {
        // Chunk bodies follow in header order. A type not listed here reads nothing, so the bytes
        // after it would be misread.
        for (int i = 0; i < chunkTable.length; i += 2) {
            switch (chunkTable[i]) {
                case 12:
                     readItems(inStream);
                     break;
                case 25:
                     readActors(inStream);
                     break;
                case 26:
                     readTriggers(inStream);
                     break;
                case 27:
                     readLights(inStream);
                     break;
                case 28:
                     readCameras(inStream);
                     break;
                case 29:
                     readSprites(inStream);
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
        // Skips skipCount ints: a count of 3 skips 12 bytes.
        inStream.skipBytes(skipCount * 4);
    }

    /**
     * Reads in an array of item data.
     * @param inStream The DataInputStream to read the information from.
     * @throws IOException for when the information cannot be read or loaded
     * into the static arrays.
     */
    private static void readItems(DataInputStream inStream) throws IOException
    {
        // Each item is 32 bytes: three position floats, four color floats and an int.
        MeshVertices.allocate(itemCount);
        for (int i = 0; i < itemCount; i++) {
            // Position
            for(int z = 0; z < 3; z++)
                vector3Buffer[z] = inStream.readFloat();
            MeshVertices.setPosition(i, vector3Buffer);
            // Color
            for(int z = 0; z < 4; z++)
                vector4Buffer[z] = inStream.readFloat();
            MeshVertices.setColor(i, vector4Buffer);
            MeshVertices.setInt(i, inStream.readInt());
        }
    }

    /**
     * Reads in actor data. Room is also made for the camera entries, which
     * are stored after the actors.
     * @param inStream The DataInputStream to read the information from.
     * @throws IOException for when the information cannot be read.
     */
    private static void readActors(DataInputStream inStream) throws IOException {
        // Leaves room for cameraCount extra entries after the actors. readCameras fills indices
        // actorCount to actorCount + cameraCount - 1.
        Placements.allocate(actorCount + cameraCount);
        // Each actor is 17 bytes: three position floats, a float scalar and a one-byte boolean.
        for (int i = 0; i < actorCount; i++) {
            // Position
            for(int z = 0; z < 3; z++)
                vector3Buffer[z] = inStream.readFloat();
            Placements.setPosition(i, vector3Buffer);
            // Scalar
            Placements.setScalar(i, inStream.readFloat());
            // Flag
            Placements.setInverseFlag(i, inStream.readBoolean());
        }
    }

    private static void readTriggers(DataInputStream inStream) throws IOException {
        SquadRecords.allocate(triggerCount);
        for(int i = 0; i < triggerCount; i++) {
            // ID
            SquadRecords.setIndex(i, inStream.readInt());
            // Name
            nameBuffer.delete(0, 4);
            // The buffer always holds exactly four chars before the delete, so deleting 0 to 4
            // empties it. Names are four UTF-16 chars, 8 bytes, so each trigger record is 28
            // bytes.
            for(int z = 0; z < 4; z++)
                nameBuffer.append(inStream.readChar());
            SquadRecords.setName(i, nameBuffer.toString());
            // Position
            for(int z = 0; z < 3; z++)
                vector3Buffer[z] = inStream.readFloat();
            SquadRecords.setPosition(i, vector3Buffer);
            // Scalar
            SquadRecords.setScalar(i, inStream.readFloat());
        }
    }

    private static void readLights(DataInputStream inStream) throws IOException {
        ShipRecords.allocate(lightCount);
        for(int i = 0; i < lightCount; i++) {
            // ID
            ShipRecords.setIndex(i, inStream.readInt());
            // Name
            nameBuffer.delete(0, 4);
            for(int z = 0; z < 4; z++)
                nameBuffer.append(inStream.readChar());
            ShipRecords.setName(i, nameBuffer.toString());
            // Position
            for(int z = 0; z < 3; z++)
                vector3Buffer[z] = inStream.readFloat();
            ShipRecords.setPosition(i, vector3Buffer);
            // Scalar
            ShipRecords.setScalar(i, inStream.readFloat());
        }
    }
    
    /**
     * Reads in camera data. Position and scalar are also stored in the
     * placements after the actors.
     * @param inStream The DataInputStream to read the information from.
     * @throws IOException for when the information cannot be read.
     */
    private static void readCameras(DataInputStream inStream) throws IOException {
        // Placements is allocated in readActors, so these writes rely on the actors chunk being
        // listed before the cameras chunk.
        LevelRecords.allocate(cameraCount);
        for(int i = 0; i < cameraCount; i++) {
            // ID
            LevelRecords.setIndex(i, inStream.readInt());
            // Name
            nameBuffer.delete(0, 4);
            for(int z = 0; z < 4; z++)
                nameBuffer.append(inStream.readChar());
            LevelRecords.setName(i, nameBuffer.toString());
            // Position
            for(int z = 0; z < 3; z++)
                vector3Buffer[z] = inStream.readFloat();
            LevelRecords.setPosition(i, vector3Buffer);
            // Cameras are mirrored into Placements after the actors; with 5 actors, camera 0 goes
            // to index 5.
            Placements.setPosition(actorCount + i, vector3Buffer);
            // Scalar
            float scalar = inStream.readFloat();
            LevelRecords.setScalar(i, scalar);
            Placements.setScalar(actorCount + i, scalar);
            // Cost
            LevelRecords.setCost(i, inStream.readByte());
            // Cameras never set the inverse flag. Each camera record is 29 bytes: the trigger
            // fields plus a signed one-byte cost.
            Placements.setInverseFlag(actorCount + i, false);
        }
    }

    private static void readSprites(DataInputStream inStream) throws IOException {
        UnitRecords.allocate(spriteCount);
        for(int i = 0; i < spriteCount; i++) {
            // ID
            UnitRecords.setIndex(i, inStream.readInt());
            // Name
            nameBuffer.delete(0, 4);
            // Sprite records share the trigger layout, 28 bytes each.
            for(int z = 0; z < 4; z++)
                nameBuffer.append(inStream.readChar());
            UnitRecords.setName(i, nameBuffer.toString());
            // Position
            for(int z = 0; z < 3; z++)
                vector3Buffer[z] = inStream.readFloat();
            UnitRecords.setPosition(i, vector3Buffer);
            UnitRecords.setScalar(i, inStream.readFloat());
        }

    }
    
}
