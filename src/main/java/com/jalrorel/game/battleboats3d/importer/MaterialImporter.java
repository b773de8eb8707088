/*
 * Reads one 60-byte material record into a Vector3Buffers for LevelImporter: three four-float
 * vectors for position, diffuse and ambient, then a three-float attenuation.
 */
package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.data.gl.Vector3Buffers;

import java.io.DataInputStream;
import java.io.IOException;

public final class MaterialImporter
{

    //temporary buffers for holding material values
    private static float[] colorBuffer = new float[4];
    private static float[] vectorBuffer = new float[3];

    protected static Vector3Buffers readMaterial(DataInputStream appFile) throws IOException
    {
        Vector3Buffers mat = new Vector3Buffers();
        mat.setPositionBuffer(readVec4(appFile));
        mat.setDiffuseBuffer(readVec4(appFile));
        mat.setAmbientBuffer(readVec4(appFile));
        mat.setAttenuation(readVec3(appFile));
        return mat;
    }

    /**
     * Returns the same colorBuffer on each call, so the position values are overwritten by the
     * diffuse read and again by the ambient one.
     */
    private static float[] readVec4(DataInputStream appFile) throws IOException
    {
        for (int i = 0; i < 4; i++)
            colorBuffer[i] = appFile.readFloat();
        return colorBuffer;
    }

    private static float[] readVec3(DataInputStream appFile) throws IOException
    {
        for (int i = 0; i < 3; i++)
            vectorBuffer[i] = appFile.readFloat();
        return vectorBuffer;
    }
}
