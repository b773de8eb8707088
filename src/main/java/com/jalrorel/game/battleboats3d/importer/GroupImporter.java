/*
 * Reads one group record into a MeshNode2: a mesh reference resolved through
 * MeshDataImporter.loadMesh, then translation, a four-float orientation and scale. An appearance
 * reference resolved through AppearanceImporter follows, then an int sort key and an int pick id.
 * That is 72 bytes in all: two 12-byte references of an int and four two-byte chars, 40 bytes of
 * transform and 8 of ints.
 */
package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;
import com.jalrorel.game.battleboats3d.m3g.MeshNode2;

import java.io.DataInputStream;
import java.io.IOException;

public final class GroupImporter
{

    private static int nodeId;
    private static StringBuffer nameBuffer = new StringBuffer(4);

    protected static MeshNode2 readNode(DataInputStream groupFile) throws IOException
    {
        MeshNode2 node = new MeshNode2(true);

        readHeader(groupFile, node);

        node.setTranslation(groupFile.readFloat(), groupFile.readFloat(), groupFile.readFloat());
        node.setOrientation(groupFile.readFloat(), groupFile.readFloat(), groupFile.readFloat(), groupFile.readFloat());
        node.setScale(groupFile.readFloat(), groupFile.readFloat(), groupFile.readFloat());

        readAppearance(groupFile, node);

        node.setSortKey(groupFile.readInt());
        node.setPickId(groupFile.readInt());
        return node;
    }

    /**
     * Unlike NodeImporter, the mesh id is not stored as the node's user id.
     */
    private static void readHeader(DataInputStream groupFile, MeshNode node) throws IOException
    {
        nameBuffer.delete(0, 4);

        nodeId = groupFile.readInt();
        for (int i = 0; i < 4; i++)
            nameBuffer.append(groupFile.readChar());
        node.setVertexData(MeshDataImporter.loadMesh(nodeId, nameBuffer.toString()));
    }

    private static void readAppearance(DataInputStream groupFile, MeshNode node) throws IOException
    {
        nameBuffer.delete(0, 4);

        nodeId = groupFile.readInt();
        for (int i = 0; i < 4; i++)
            nameBuffer.append(groupFile.readChar());

        RenderStateCache state;
        // The name above is read whatever the flag says, so the stream reaches the sort key;
        // loadById does not use it.
        if (AppearanceImporter.useIdLookup)
            state = AppearanceImporter.loadById(nodeId);
        else
            state = AppearanceImporter.loadByName(nodeId, nameBuffer.toString());

        node.setRenderState(state);
        // The node's layer comes from the appearance's texture key.
        node.setLayer(state.getTextureKey());
    }
}
