package com.jalrorel.game.battleboats3d.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.gamedata.MeshVertices;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;
import com.jalrorel.game.battleboats3d.m3g.Object3D;
import com.jalrorel.game.battleboats3d.m3g.Scene;
import com.jalrorel.game.battleboats3d.menu.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's shipped data files read through the importers the match uses.
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayImportersTest {

    @Test
    public void everyMissionSceneHasItsLevelAndObjects() {
        AppCtrl.activity = Robolectric.buildActivity(Activity.class).get();
        for (int m = 0; m < GameData.levelTable.length; m++) {
            String name = "" + GameData.levelTable[m][4];
            if (m >= 9 && m < 19 && name.length() < 2) {
                name = "0" + name;
            }
            SceneLoader.scene = new Scene();
            LevelImporter2.loadLevel(name);
            MeshNode sea = (MeshNode) SceneLoader.scene.findById(500);
            assertNotNull(name, sea);
            assertNotNull(name, sea.getVertexData());
            MeshVertices.allocate(0);
            GameObjectImporter.loadGameObjects(name);
            assertEquals(name, 5, MeshVertices.getCount());
            assertEquals(50, MeshVertices.getInt(4));
        }
    }

    @Test
    public void boatsWeaponsAndPickupsHaveTheirModels() {
        AppCtrl.activity = Robolectric.buildActivity(Activity.class).get();
        for (int label = 1; label <= 5; label++) {
            Object3D boat = BoatImporter.loadByName("" + label);
            assertTrue(boat instanceof MeshNode);
            assertEquals(510 + label, boat.getId());
            assertNotNull(((MeshNode) boat).getVertexData());
        }
        String[] names = { "torpedo", "rocket", "mine", "pickup", "blast" };
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], ObjectImporter.loadByName(names[i]) instanceof MeshNode);
        }
    }
}
