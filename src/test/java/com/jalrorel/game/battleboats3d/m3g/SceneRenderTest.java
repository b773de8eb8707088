package com.jalrorel.game.battleboats3d.m3g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalrorel.game.battleboats3d.GameHost;
import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Frames of the menu board reaching the GL stand-in, and the rules the drawing rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRenderTest {
    @Test
    public void startLoadsTheMenuBoardAndEachFrameDrawsItsEnabledMeshes() {
        GameHost host = GameHost.launch();
        for (int i = 0; i < 20 && (SceneLoader.menuScene == null || SceneManager.getScene() != SceneLoader.menuScene); i++)
            host.frames(1);
        assertSame(SceneLoader.menuScene, SceneManager.getScene());
        host.frames(1);

        // a frame clears, then draws each enabled mesh of the render lists once
        int clears = host.gl.clears, draws = host.gl.draws;
        host.frames(1);
        assertTrue(host.gl.clears > clears);
        assertEquals(queued(true).size(), host.gl.draws - draws);
        assertTrue(queued(true).size() > 50);
        ColorPicker.setEnabledById(801, false);
        ColorPicker.setEnabledById(802, false);
        draws = host.gl.draws;
        SceneRenderer.render(host.gl);
        assertEquals(queued(true).size(), host.gl.draws - draws);

        // the view is the inverse of the camera: the help text at (48, 0, -37.6) is straight ahead
        // of a camera at (48, 0); the first update after a move (native) and the next (Java) agree
        SceneLoader.camera.setTranslation(48F, 0F, 0F);
        MeshNode text = (MeshNode) SceneLoader.menuScene.findById(10);
        text.setTranslation(48F, 0F, -37.6F);
        SceneRenderer.render(host.gl);
        float[] first = text.modelMatrix.clone();
        assertEquals(0F, first[12], 1e-4F);
        assertEquals(0F, first[13], 1e-4F);
        assertEquals(-37.6F, first[14], 1e-4F);
        SceneRenderer.render(host.gl);
        assertArrayEquals(first, text.modelMatrix, 1e-4F);
    }

    @Test
    public void pickingDrawsOnlyEnabledButtonsAndFindsTheColourReadBack() {
        standin.StandInGL gl = new standin.StandInGL();
        ColorPicker.clear();
        button(7);
        button(8);
        button(-3);
        button(9).setEnabled(false);
        int draws = gl.draws;
        ColorPicker.drawAll(gl);
        assertEquals(2, gl.draws - draws);

        int[] c = ColorPicker.colorOf(8);
        gl.pixelColor = new byte[] { (byte) c[0], (byte) c[1], (byte) c[2], (byte) 255 };
        assertEquals(8, ColorPicker.pickIdAt(gl, 400, 240));
        gl.pixelColor = new byte[4];
        assertEquals(-1, ColorPicker.pickIdAt(gl, 400, 240));
    }

    @Test
    public void softwareGlDrawsFromClientArraysWithoutBuffers() {
        GameRenderer.useVertexBuffers = false;
        BufferCache.untexturedMeshes.clear();
        BufferCache.textureLayers.clear();
        BufferCache.menuTextureLayers.clear();
        standin.StandInGL gl = new standin.StandInGL();
        Scene scene = new Scene();
        MeshNode2 mesh = plain(5);
        scene.addChild(mesh);
        SceneManager.setScene(scene);
        BufferCache.refresh(gl);
        SceneRenderer.render(gl);
        assertEquals(1, gl.draws);
        assertEquals(3, gl.elements);
        assertTrue(gl.buffers.isEmpty());
        GameRenderer.useVertexBuffers = true;
    }

    @Test
    public void materialsAreSentAgainOnceColorMaterialHasHadGlTrackTheColor() {
        final List<Integer> sent = new ArrayList<Integer>();
        standin.StandInGL gl = new standin.StandInGL() {
            @Override
            public void glMaterialfv(int face, int name, java.nio.FloatBuffer values) {
                sent.add(name);
            }
        };
        RenderStateCache.resetCache();
        RenderStateCache lit = new RenderStateCache(), tracked = new RenderStateCache();
        lit.setStateKey(1);
        lit.setLighting(true);
        lit.setAmbient(new float[] { 0.5F, 0.5F, 0.5F, 1F });
        lit.setDiffuse(new float[] { 0.7F, 0.7F, 0.7F, 1F });
        tracked.setStateKey(2);
        tracked.setLighting(true);
        tracked.setColorArray(true);
        lit.apply(gl, false, false);
        tracked.apply(gl, true, false);
        sent.clear();
        lit.apply(gl, false, false);
        assertTrue(sent.contains(GL10.GL_AMBIENT) && sent.contains(GL10.GL_DIFFUSE));
    }

    @Test
    public void switchingScenesLeavesOnlyTheShownSceneInTheRenderLists() {
        BufferCache.untexturedMeshes.clear();
        Scene menu = new Scene(), game = new Scene();
        MeshNode2 inMenu = plain(1), inGame = plain(2), added = plain(3), hidden = plain(4);
        menu.addChild(inMenu);
        game.addChild(inGame);
        SceneManager.setScene(menu);
        assertTrue(BufferCache.untexturedMeshes.contains(inMenu) && !BufferCache.untexturedMeshes.contains(inGame));
        SceneManager.setScene(game);
        assertTrue(BufferCache.untexturedMeshes.contains(inGame) && !BufferCache.untexturedMeshes.contains(inMenu));
        // a child added to the shown scene is listed at once, one added to a hidden scene is not
        game.addChild(added);
        menu.addChild(hidden);
        assertTrue(BufferCache.untexturedMeshes.contains(added) && !BufferCache.untexturedMeshes.contains(hidden));
    }

    @Test
    public void localMatrixScalesThenRotatesThenTranslates() {
        Group parent = new Group();
        parent.setTranslation(0F, 0F, -10F);
        Group node = new Group();
        node.setTranslation(1F, 0F, 0F);
        node.setOrientation(90F, 0F, 0F, 1F);
        node.setScale(2F, 1F, 1F);
        float[] m = new float[16];
        node.getTransform(m);
        // (1, 0, 0) scaled to (2, 0, 0), turned to (0, 2, 0), moved to (1, 2, 0); row-major
        assertEquals(1F, m[0] * 1F + m[3], 1e-5F);
        assertEquals(2F, m[4] * 1F + m[7], 1e-5F);
        assertEquals(0F, m[8] * 1F + m[11], 1e-5F);
        // a child's world matrix is the parent's times its own
        float[] p = new float[16];
        parent.getTransform(p);
        node.multiplyMatrices(p, m);
        assertEquals(-10F, node.resultMatrix[8] + node.resultMatrix[11], 1e-5F);
    }

    private static MeshNode2 button(int id) {
        MeshNode2 n = new MeshNode2(true);
        com.jalrorel.game.battleboats3d.data.gl.MeshData2 quad = new com.jalrorel.game.battleboats3d.data.gl.MeshData2();
        quad.setVertices(new float[] { 0, 0, 0, 1, 0, 0, 1, 1, 0 });
        quad.setNormals(new float[9]);
        n.setVertexData(quad);
        n.setPickId(id);
        return n;
    }

    private static MeshNode2 plain(int id) {
        MeshNode2 n = button(id);
        n.setRenderState(new RenderStateCache());
        return n;
    }

    private static List<MeshNode> queued(boolean enabledOnly) {
        List<MeshNode> all = new ArrayList<MeshNode>(BufferCache.untexturedMeshes);
        for (Object l : BufferCache.textureLayers.values()) all.addAll((List<MeshNode>) l);
        for (Object l : BufferCache.menuTextureLayers.values()) all.addAll((List<MeshNode>) l);
        List<MeshNode> out = new ArrayList<MeshNode>();
        for (MeshNode n : all)
            if (!enabledOnly || n.isEnabled()) out.add(n);
        return out;
    }
}
