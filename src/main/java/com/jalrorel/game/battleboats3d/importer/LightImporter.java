/*
 * Reads one 20-byte light record (an int user id, a three-float translation and a float intensity)
 * into a new Light; BoatImporter calls it once per light.
 */
package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.m3g.Light;

import java.io.DataInputStream;
import java.io.IOException;

public final class LightImporter
{

    protected static Light readLight(DataInputStream appFile) throws IOException
    {
        Light node = new Light();

        node.setUserId(appFile.readInt());
        node.setTranslation(appFile.readFloat(), appFile.readFloat(), appFile.readFloat());
        node.setIntensity(appFile.readFloat());

        return node;
    }
}
