package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.m3g.Group2;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A class for loading marker nodes; used by LevelImporter2.
 * 
 */
public final class NodeImporter2
{
    /**
     * Shared by readNodeBase and readAppearance; each one overwrites it before using it.
     */
    private static int objectId;
    private static StringBuffer nameBuffer = new StringBuffer(4);

    /**
     * Record layout: mesh id and 4-char name, translation (3 floats), scale, 12 skipped bytes,
     * rotation (3 floats), appearance id and 4-char name, int sort key.
     */
    protected static Group2 readNode(DataInputStream inStream) throws IOException
    {
        Group2 nodeGroup = new Group2();
        readNodeBase(inStream, nodeGroup);

        // Translation and scale
        nodeGroup.setTranslation(inStream.readFloat(),
                inStream.readFloat(), inStream.readFloat());
        nodeGroup.setScale(inStream.readFloat());

        // Skip 12 bytes
        inStream.skipBytes(12);
        
        // Rotations
        nodeGroup.setRotation(
                inStream.readFloat(), inStream.readFloat(), inStream.readFloat());

        readAppearance(inStream, nodeGroup);

        // Sort key
        nodeGroup.setSortKey(inStream.readInt());

        return nodeGroup;
    }
    
    private static void readNodeBase(DataInputStream inStream, MeshNode node) throws IOException {

        // Read in the model's name
        nameBuffer.delete(0, 4);

        // Object ID is an int
        objectId = inStream.readInt();

        // The name is four chars, 8 bytes. Meshes are cached by objectId, so the name only matters
        // the first time an id is seen.
        for(int i = 0; i < 4; i++)
            nameBuffer.append(inStream.readChar());

        // Send data to the proper MeshData2 and set to node
        node.setVertexData(MeshDataImporter.loadMesh(objectId, nameBuffer.toString()));
        node.setObjectId(objectId);
    }

    private static void readAppearance(DataInputStream inStream, Group2 node) throws IOException {
        // Read in the appearance's name
        nameBuffer.delete(0, 4);

        // Object ID is an int
        objectId = inStream.readInt();

        for(int i = 0; i < 4; i++)
            nameBuffer.append(inStream.readChar());
        RenderStateCache app;
        // Send data to the proper Appearance and set to node
        if(AppearanceImporter.useIdLookup)
            app = AppearanceImporter.loadById(objectId);
        else
            app = AppearanceImporter.loadByName(objectId, nameBuffer.toString());
        node.setRenderState(app);
        // The layer is taken from the appearance's texture key.
        node.setLayer(app.getTextureKey());
    }

}
