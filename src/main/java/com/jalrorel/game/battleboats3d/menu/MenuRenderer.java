package com.jalrorel.game.battleboats3d.menu;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.processors.InputProcessor;
import com.jalrorel.game.battleboats3d.processors.WeaponProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The in-game HUD, plain bars over the scene: the player's hull (green), the score toward the
 * target or the time left (yellow), and the five weapon slots with the one in use raised. It also
 * holds the match on its intro panel until a key or a tap, shows the result for RESULT_TIME ms and
 * then hands the match back to the menu.
 */
public final class MenuRenderer {
	public static int sizeScale;
	public static boolean hasDialog;
	public static Object activeDialog;
	public static boolean skipIntro;
	public static boolean resumeRequested;
	public static int shotCount;
	public static boolean survivalMode;
	public static Object survivalData;
	public static final int[] survivalInfo = new int[2];
	private static final Vector unlocked = new Vector();

	private static final long RESULT_TIME = 2000L;
	private static final float[][] WEAPON_COLORS = {
		{ 1.0f, 0.9f, 0.2f }, { 1.0f, 0.3f, 0.2f }, { 0.7f, 0.3f, 1.0f }, { 0.9f, 0.9f, 0.9f }, { 0.9f, 0.9f, 0.9f } };
	private static long resultStart;
	private static int maxHull;
	private static FloatBuffer quad;

	public static void render(GL10 gl) {
		render(gl, 1);
	}

	/**
	 * Mode 0 prepares the HUD for a new match; any other mode runs and draws it.
	 */
	public static void render(GL10 gl, int mode) {
		if (mode == 0) {
			resultStart = 0L;
			hasDialog = false;
			maxHull = EntityTable.getCapacity() > 0 ? Math.max(1, EntityTable.getGroup(0)) : 1;
			return;
		}
		if (InputProcessor.boats.length == 0) {
			return;
		}
		update();
		draw(gl);
	}

	private static void update() {
		if (!skipIntro) {
			if (!hasDialog) {
				// held until the player answers; one logic frame puts the boats and camera in place
				hasDialog = true;
				GameRenderer.suspended = true;
				GameRenderer.resumeRequested = true;
			} else if (AssetManager.touchType == 1 || AssetManager.selectPressed || anyKey()) {
				skipIntro = true;
				hasDialog = false;
				GameRenderer.suspended = false;
				AssetManager.clearInput();
				com.jalrorel.game.battleboats3d.util.GameTimer.reset();
			}
			return;
		}
		if (InputProcessor.result != 0) {
			if (resultStart == 0L) {
				resultStart = System.currentTimeMillis();
				hasDialog = true;
				GameRenderer.suspended = true;
			} else if (System.currentTimeMillis() - resultStart >= RESULT_TIME) {
				leave();
			}
		} else if (MenuConfig.exitConfirmed) {
			leave();
		}
	}

	private static void leave() {
		hasDialog = false;
		GameRenderer.suspended = false;
		MenuConfig.exitRequested = false;
		MenuConfig.exitConfirmed = false;
		GameRenderer.pendingAction = true;
	}

	private static boolean anyKey() {
		for (int i = 0; i < AssetManager.keys.length; i++) {
			if (AssetManager.keys[i]) {
				return true;
			}
		}
		return false;
	}

	private static void draw(GL10 gl) {
		if (quad == null) {
			quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		int w = MenuScreen.screenWidth;
		int h = MenuScreen.screenHeight;
		float unit = h / 24.0f;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0.0f, w, 0.0f, h, -1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (gl instanceof GL11) {
			((GL11) gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		}

		// hull
		float hull = Math.min(1.0f, EntityTable.getGroup(0) / (float) maxHull);
		bar(gl, unit, h - 2 * unit, w / 3.0f, unit, 0.2f, 0.2f, 0.2f);
		bar(gl, unit, h - 2 * unit, w / 3.0f * hull, unit, 0.1f, 0.9f, 0.2f);
		// score toward the target, or the time left
		float part;
		if (MenuConfig.targetScore > 0) {
			part = InputProcessor.score / (float) MenuConfig.targetScore;
		} else {
			part = 1.0f - InputProcessor.time() / (float) Math.max(1, MenuScreen.timeLimit);
		}
		part = Math.max(0.0f, Math.min(1.0f, part));
		bar(gl, w - unit - w / 3.0f, h - 2 * unit, w / 3.0f, unit, 0.2f, 0.2f, 0.2f);
		bar(gl, w - unit - w / 3.0f, h - 2 * unit, w / 3.0f * part, unit, 1.0f, 0.85f, 0.1f);
		// weapons
		int weapon = InputProcessor.boats[0].weapon;
		for (int slot = 0; slot < 5; slot++) {
			if (EntityTable.getFlagSlot(0, slot)) {
				float[] c = WEAPON_COLORS[slot];
				bar(gl, unit + slot * 2 * unit, unit + (slot == weapon ? unit / 2 : 0), 1.5f * unit, 1.5f * unit, c[0], c[1], c[2]);
			}
		}
		// intro and result panels
		if (hasDialog) {
			float r = InputProcessor.result > 0 ? 0.1f : InputProcessor.result < 0 ? 0.7f : 0.1f;
			float g = InputProcessor.result > 0 ? 0.6f : InputProcessor.result < 0 ? 0.1f : 0.2f;
			float b = InputProcessor.result == 0 ? 0.6f : 0.1f;
			bar(gl, w / 4.0f, h / 3.0f, w / 2.0f, h / 3.0f, r, g, b);
		}

		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		RenderStateCache.resetCache();
	}

	private static void bar(GL10 gl, float x, float y, float width, float height, float r, float g, float b) {
		quad.put(0, x).put(1, y).put(2, x + width).put(3, y).put(4, x).put(5, y + height).put(6, x + width).put(7, y + height);
		quad.position(0);
		gl.glColor4f(r, g, b, 1.0f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public static String getSmsCode() {
		return GameConfig.deviceId != null ? GameConfig.deviceId : "";
	}

	public static boolean isBusy() {
		return hasDialog;
	}

	public static Vector getUnlocked() {
		return unlocked;
	}
}
