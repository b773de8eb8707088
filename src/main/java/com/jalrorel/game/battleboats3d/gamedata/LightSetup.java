package com.jalrorel.game.battleboats3d.gamedata;

import com.jalrorel.game.battleboats3d.data.gl.Vector3Buffers;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class LightSetup {
    public static List lights = new ArrayList(2);
    public static List spareLights = new ArrayList(2);
    private static int lightCount = 0;
    private static int currentLight = 0;

    /**
     * All three lights are disabled first, so lights dropped from the list since the last call do
     * not stay on.
     */
    public static void applyLights(GL10 gl) {
        // GL_LIGHT0, GL_LIGHT1, GL_LIGHT2
        gl.glDisable(16384);
        gl.glDisable(16385);
        gl.glDisable(16386);

        // Only modes 2 and 3 turn lights on; any other mode leaves all three disabled by the calls
        // above.
        switch (MenuConfig.difficultyLevel) {
        case 2:
        case 3:
            lightCount = lights.size();
            int lightIndex = 0;
            Vector3Buffers vector3Buffers = null;

            while (lightIndex < lightCount) {
                // List positions 0, 1 and 2 map to GL_LIGHT0, GL_LIGHT1 and GL_LIGHT2.
                switch (lightIndex) {
                case 0:
                    currentLight = 16384;
                    break;
                case 1:
                    currentLight = 16385;
                    break;
                case 2:
                    currentLight = 16386;
                    break;
                }

                vector3Buffers = (Vector3Buffers) lights.get(lightIndex);
                gl.glEnable(currentLight);
                // ambient, diffuse, position, then constant, linear and quadratic attenuation
                gl.glLightfv(currentLight, 4608, vector3Buffers.getThirdBuffer());
                gl.glLightfv(currentLight, 4609, vector3Buffers.getSecondBuffer());
                gl.glLightfv(currentLight, 4611, vector3Buffers.getFirstBuffer());
                // The x, y and z values feed the three attenuation factors, not a position.
                gl.glLightf(currentLight, 4615, vector3Buffers.getX());
                gl.glLightf(currentLight, 4616, vector3Buffers.getY());
                gl.glLightf(currentLight, 4617, vector3Buffers.getZ());
                ++lightIndex;
            }
        }
    }
}
