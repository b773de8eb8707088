/*
 * Sets up OpenGL ES fixed-function lights from the Vector3Buffers objects in lights. Each call
 * first switches off GL_LIGHT0 to GL_LIGHT2, then, only when MenuConfig.difficultyLevel is 2 or 3,
 * enables one GL light per list entry and loads its ambient and diffuse colours, position and
 * attenuation. At any other level all three lights stay off.
 */
package com.jalrorel.game.battleboats3d.gamedata;

import com.jalrorel.game.battleboats3d.data.gl.Vector3Buffers;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class LightSetup {
    /**
     * Entries must be Vector3Buffers objects; the cast in applyLights throws ClassCastException
     * otherwise.
     */
    public static List lights = new ArrayList(2);
    public static List spareLights = new ArrayList(2);
    private static int lightCount = 0;
    private static int currentLight = 0;

    public static void applyLights(GL10 gl) {
        gl.glDisable(GL10.GL_LIGHT0);
        gl.glDisable(GL10.GL_LIGHT1);
        gl.glDisable(GL10.GL_LIGHT2);

        switch (MenuConfig.difficultyLevel) {
        case 2:
        case 3:
            lightCount = lights.size();
            int lightIndex = 0;
            Vector3Buffers vector3Buffers = null;

            while (lightIndex < lightCount) {
                // No case matches index 3 or higher, so currentLight keeps GL_LIGHT2 and a fourth
                // entry overwrites the third light's settings.
                switch (lightIndex) {
                case 0:
                    currentLight = GL10.GL_LIGHT0;
                    break;
                case 1:
                    currentLight = GL10.GL_LIGHT1;
                    break;
                case 2:
                    currentLight = GL10.GL_LIGHT2;
                    break;
                }

                vector3Buffers = (Vector3Buffers) lights.get(lightIndex);
                gl.glEnable(currentLight);
                // ambient, diffuse, position, then constant, linear and quadratic attenuation
                gl.glLightfv(currentLight, GL10.GL_AMBIENT, vector3Buffers.getAmbientBuffer());
                gl.glLightfv(currentLight, GL10.GL_DIFFUSE, vector3Buffers.getDiffuseBuffer());
                gl.glLightfv(currentLight, GL10.GL_POSITION, vector3Buffers.getPositionBuffer());
                // The X, Y and Z of the same buffers object serve as the three attenuation
                // factors.
                gl.glLightf(currentLight, GL10.GL_CONSTANT_ATTENUATION, vector3Buffers.getX());
                gl.glLightf(currentLight, GL10.GL_LINEAR_ATTENUATION, vector3Buffers.getY());
                gl.glLightf(currentLight, GL10.GL_QUADRATIC_ATTENUATION, vector3Buffers.getZ());
                ++lightIndex;
            }
        }
    }
}
