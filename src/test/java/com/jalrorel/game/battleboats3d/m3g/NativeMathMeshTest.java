package com.jalrorel.game.battleboats3d.m3g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native calculateMesh (libmath) gives what MeshNode's Java branch gives. */
@RunWith(RobolectricTestRunner.class)
public class NativeMathMeshTest {
	@Test
	public void nativeMeshTransformEqualsTheJavaBranch() {
		float[] parent = new float[16];
		Object3D.rotationMatrix(45f, 0f, 1f, 0f, parent);
		parent[3] = 1f;
		parent[7] = 2f;
		parent[11] = -3f;
		// the second orientation has a zero axis: no rotation
		float[][] orientations = { { 30f, 1f, 2f, 3f }, { 60f, 0f, 0f, 0f } };
		for (float[] orientation : orientations) {
			MeshNode node = new MeshNode(true);
			node.setOrientation(orientation);
			node.setScale(2f, 0.5f, 1.5f);
			node.setTranslation(4f, -5f, 6f);
			node.baseTransform[1] = 0.25f;
			node.baseTransform[11] = 7f;
			node.updateTransform(parent); // dirty, with a parent: native
			assertFalse(node.transformDirty);
			float[] fromNative = node.calculatedMatrix.clone();
			node.updateTransform(parent); // the Java branch
			assertArrayEquals(node.calculatedMatrix, fromNative, 0f);
		}
	}
}
