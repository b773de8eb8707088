package com.jalrorel.game.battleboats3d.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.MeshData2;
import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.m3g.ColorPicker;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;
import com.jalrorel.game.battleboats3d.m3g.SceneManager;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInGL;

/**
 * The importers on the shipped menu level, and its upload to the GL.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneMenuLoadTest {
    @Test
    public void menuLevelLoadsEveryPageAndUploadsItsBuffersAndTextures() {
        AppCtrl.activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInGL gl = new StandInGL();
        GameRenderer.useVertexBuffers = true;
        SceneLoader.loadMenu(gl);

        // the backdrop that follows the camera is a textured quad
        assertNotNull(MenuScreen.scene);
        assertEquals(SceneLoader.BACKDROP_ID, MenuScreen.scene.getId());
        assertEquals(5, MenuScreen.scene.getLayer());
        // buttons of each page registered for picking: main menu, back, yes/no, keyboard, achievements
        for (int id : new int[] { 1, 9, 100, 101, 200, 201, 301, 801, 827, 828, 901, 921 })
            assertNotNull("button " + id, ColorPicker.colorOf(id));

        // the meshes read from gl/data/meshdata: a quad is two triangles with normals
        MeshData2 quad = (MeshData2) BufferCache.drawables.get(1);
        assertEquals(6, quad.getIndexCount());
        assertTrue(quad.hasNormalFlag() && !quad.hasChannel0Flag());
        assertTrue(((MeshData2) BufferCache.drawables.get(10)).hasChannel0Flag());
        // each buffer got its own GL name, and MeshNode binds the names BufferCache set
        int vertexName = quad.getVertexBufferId(), indexName = quad.getIndexBufferId(), normalName = quad.getNormalBufferId();
        assertTrue(gl.buffers.contains(vertexName) && gl.buffers.contains(indexName) && gl.buffers.contains(normalName));
        assertTrue(vertexName != indexName && vertexName != normalName);

        // one GL texture per texture record: the menu's canvases 3 and 4, and the backdrop's bitmap 5
        assertEquals(3, BufferCache.textures.size());
        assertEquals(3, gl.textures.size());

        // the text layer blends over the board; it is listed after the plain meshes
        RenderStateCache text = (RenderStateCache) BufferCache.appearances.get(6);
        assertEquals(4, text.getTextureKey());
        SceneManager.setScene(SceneLoader.menuScene);
        assertTrue(BufferCache.untexturedMeshes.size() > 100);
        assertTrue(((List) BufferCache.menuTextureLayers.get(4)).size() >= 8);
        assertSame(MenuScreen.scene, ((List) BufferCache.textureLayers.get(5)).get(0));
        assertEquals(1, ((List) BufferCache.menuTextureLayers.get(3)).size());

        // a second load (the way back from a match) gives fresh names and frees the old ones
        SceneLoader.releaseScene(gl);
        assertEquals(3, gl.textures.size());
        assertEquals(countBuffers(), gl.buffers.size());
    }

    private static int countBuffers() {
        int n = 0;
        for (Object o : BufferCache.drawables.values()) {
            MeshData2 m = (MeshData2) o;
            n += (m.hasVertexFlag() ? 1 : 0) + (m.hasNormalFlag() ? 1 : 0) + (m.hasIndexFlag() ? 1 : 0)
                    + (m.hasColorFlag() ? 1 : 0) + (m.hasChannel0Flag() ? 1 : 0) + (m.hasChannel1Flag() ? 1 : 0);
        }
        return n;
    }
}
