package com.jalrorel.game.battleboats3d.menu;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.gameobjects.PlayerInput;

public final class TiltSensor implements SensorListener {

    public static SensorManager sensorManager;
    public static float baseY = -1f;
    public static float baseZ = -1f;
    public static float baseX = -1f;
    public static int orientation = 0;

    public final void register() {
        sensorManager = (SensorManager) AppCtrl.activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, SensorManager.SENSOR_ORIENTATION);
        PlayerInput.tiltEnabled = true;
        orientation = AppCtrl.activity.getWindowManager().getDefaultDisplay().getOrientation();
    }

    public static void resetBaseline() {
        baseY = -1f;
        baseZ = -1f;
        baseX = -1f;
    }

    @Override
    public final void onSensorChanged(int sensor, float[] values) {
        if ((Session.current != null
                || !GameConfig.isLegacyDevice)
            && (!GameConfig.isLegacyDevice
                || Session.current.mirrored)) {
            // the first reading becomes the neutral position
            if (baseY == -1f && baseZ == -1f && baseX == -1f) {
                baseX = values[3];
                baseY = values[4];
                baseZ = values[5];
            }
            float tY = (values[4] - baseY) / 8.0f;
            float tX = (values[5] - baseZ) / 8.0f;
            if (orientation != 1) {
                if (tX > 1.0f) {
                    tX = 1.0f;
                }
                if (tX < -1.0f) {
                    tX = -1.0f;
                }
                if (tY > 4.0f) {
                    tY = 4.0f;
                }
                if (tY < -4.0f) {
                    tY = -4.0f;
                }
                if (!GameConfig.isLegacyDevice) {
                    AssetManager.keyStates[1] = tY < -2.0f;
                }
                PlayerInput.steering = -tX;
            } else {
                if (tY > 1.0f) {
                    tY = 1.0f;
                }
                if (tY < -1.0f) {
                    tY = -1.0f;
                }
                if (tX > 4.0f) {
                    tX = 4.0f;
                }
                if (tX < -4.0f) {
                    tX = -4.0f;
                }
                if (!GameConfig.isLegacyDevice) {
                    AssetManager.keyStates[1] = tX < -2.0f;
                }
                PlayerInput.steering = tY;
            }
        }
    }

    @Override
    public final void onAccuracyChanged(int sensor, int accuracy) {
    }
}
