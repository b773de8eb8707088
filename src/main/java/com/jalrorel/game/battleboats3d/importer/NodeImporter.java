/*
 * Reads one 68-byte mesh node record into a MeshNode. The record holds a mesh reference (int id
 * plus four two-byte chars) resolved through MeshDataImporter.loadMesh, translation, a four-float
 * orientation and scale. An appearance reference resolved through AppearanceImporter and an int
 * sort key follow. BoatImporter and ObjectImporter call it once per node.
 */
package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;

import java.io.DataInputStream;
import java.io.IOException;

public final class NodeImporter {
    private static int nodeId;
    private static StringBuffer nameBuffer = new StringBuffer(4);
    public static MeshNode readNode(DataInputStream nodeFile) throws IOException {
        MeshNode node = new MeshNode(true);
        readHeader(nodeFile, node);
        node.setTranslation(nodeFile.readFloat(), nodeFile.readFloat(), nodeFile.readFloat());
        node.setOrientation(nodeFile.readFloat(), nodeFile.readFloat(), nodeFile.readFloat(), nodeFile.readFloat());
        node.setScale(nodeFile.readFloat(), nodeFile.readFloat(), nodeFile.readFloat());
        readAppearance(nodeFile, node);
        node.setSortKey(nodeFile.readInt());
        return node;
    }

    private static void readHeader(DataInputStream nodeFile, MeshNode node) throws IOException {
        nameBuffer.delete(0, 4);
        nodeId = nodeFile.readInt();
        for (int i = 0; i < 4; i++)
            nameBuffer.append(nodeFile.readChar());
        node.setVertexData(MeshDataImporter.loadMesh(nodeId, nameBuffer.toString()));
        // Must come before readAppearance, which overwrites nodeId with the appearance id.
        node.setUserId(nodeId);
    }

    private static void readAppearance(DataInputStream nodeFile, MeshNode node) throws IOException {
        nameBuffer.delete(0, 4);
        nodeId = nodeFile.readInt();
        for (int i = 0; i < 4; i++)
            nameBuffer.append(nodeFile.readChar());
        RenderStateCache state;
        // The name is read in both branches so the stream reaches the sort key; loadById does not
        // use it.
        if (AppearanceImporter.useIdLookup)
            state = AppearanceImporter.loadById(nodeId);
        else
            state = AppearanceImporter.loadByName(nodeId, nameBuffer.toString());
        node.setRenderState(state);
        node.setLayer(state.getTextureKey());
    }
}
