package com.jalrorel.game.battleboats3d.processors;

import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.gamedata.MeshVertices;
import com.jalrorel.game.battleboats3d.gameobjects.Boat;
import com.jalrorel.game.battleboats3d.gameobjects.Pickup;
import com.jalrorel.game.battleboats3d.gameobjects.PlayerInput;
import com.jalrorel.game.battleboats3d.importer.ObjectImporter;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.m3g.Object3D;
import com.jalrorel.game.battleboats3d.menu.GameData;
import com.jalrorel.game.battleboats3d.menu.GameProgress;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;
import com.jalrorel.game.battleboats3d.menu.MenuRenderer;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.menu.Session;
import com.jalrorel.game.battleboats3d.util.GameTimer;
import com.jalrorel.game.battleboats3d.util.SoundController;

import java.util.Vector;

/**
 * The match: set up from EntityTable and the level tables, run once a frame, and its end handed to
 * the menu.
 */
public final class InputProcessor {
	public static Boat[] boats = new Boat[0];
	public static final Vector pickups = new Vector();
	/** The player's damage to enemy hulls plus the pickups' values. */
	public static int score;
	public static int shots, hits, sunk, bonuses;
	/** 0 while playing, 1 won, -1 lost. */
	public static int result;
	private static int[] hulls = new int[0];
	private static final float[] position = new float[3];

	public static long time() {
		return GameTimer.getElapsedTime();
	}

	/**
	 * Puts the EntityTable boats in place, allies in a row at the origin and enemies facing them 60
	 * units ahead, lays out the level's pickups and loads the shot and blast models.
	 */
	public static void startMatch() {
		int count = EntityTable.getCapacity();
		boats = new Boat[count];
		hulls = new int[count];
		for (int i = 0; i < count; i++) {
			boolean enemy = EntityTable.getCode(i) == 2;
			boats[i] = new Boat(i, EntityTable.getNode(i), rowOffset(i),
					enemy ? -60.0f : 0.0f, enemy ? 180.0f : 0.0f);
			hulls[i] = EntityTable.getGroup(i);
			for (int slot = 4; slot >= 0; slot--) {
				if (EntityTable.getFlagSlot(i, slot)) {
					boats[i].weapon = slot;
				}
			}
		}
		pickups.removeAllElements();
		Object3D model = ObjectImporter.loadByName("pickup");
		for (int i = 0; i < MeshVertices.getCount(); i++) {
			MeshVertices.getPosition(i, position);
			Pickup pickup = new Pickup(position[0], position[2], MeshVertices.getInt(i), model != null ? model.copy() : null);
			if (pickup.node != null && SceneLoader.gameScene != null) {
				SceneLoader.gameScene.addChild(pickup.node);
			}
			pickups.addElement(pickup);
		}
		score = shots = hits = sunk = bonuses = 0;
		result = 0;
		WeaponProcessor.reset();
		EffectsProcessor.reset();
		AnimationProcessor.reset();
		MovementProcessor.follow();
		GameRenderer.pendingCommand = -1;
		GameRenderer.suspended = false;
		MenuConfig.exitRequested = false;
		MenuConfig.exitConfirmed = false;
		GameTimer.reset();
	}

	/** The side offset of place i in a row: 0, -10, 10, -20, 20, ... */
	private static float rowOffset(int i) {
		return (i % 2 == 0 ? 1 : -1) * ((i + 1) / 2) * 10.0f;
	}

	public static void process() {
		if (result != 0 || boats.length == 0) {
			return;
		}
		PlayerInput.read();
		Boat player = boats[0];
		if (PlayerInput.nextWeapon) {
			for (int n = 1; n <= 5; n++) {
				if (EntityTable.getFlagSlot(0, (player.weapon + n) % 5)) {
					player.weapon = (player.weapon + n) % 5;
					break;
				}
			}
		}
		if (PlayerInput.fire) {
			WeaponProcessor.fire(0, player.weapon);
		}
		AiProcessor.process();
		MovementProcessor.process();
		WeaponProcessor.process();
		collect(player);
		EffectsProcessor.process();
		AnimationProcessor.process();
		checkEnd();
	}

	private static void collect(Boat player) {
		for (int i = pickups.size() - 1; i >= 0; i--) {
			Pickup pickup = (Pickup) pickups.elementAt(i);
			pickup.turn();
			if (player.isAfloat() && player.distanceTo(pickup.x, pickup.z) < player.hitRadius()) {
				score += pickup.value;
				bonuses++;
				SoundController.playSound(7, 0.0f);
				if (pickup.node != null && SceneLoader.gameScene != null) {
					SceneLoader.gameScene.removeChild(pickup.node);
				}
				pickups.removeElementAt(i);
			}
		}
	}

	/**
	 * Lost when the player's boat has sunk or the time limit has run out; won when every enemy has
	 * sunk or the mission's target score is reached. In survival a cleared wave brings the next.
	 */
	public static void checkEnd() {
		if (!boats[0].isAfloat() || time() > MenuScreen.timeLimit) {
			finish(false);
			return;
		}
		if (MenuConfig.targetScore > 0 && score >= MenuConfig.targetScore) {
			finish(true);
			return;
		}
		for (int i = 1; i < boats.length; i++) {
			if (EntityTable.getCode(i) == 2 && boats[i].isAfloat()) {
				return;
			}
		}
		if (MenuScreen.getMode() == 1) {
			nextWave();
		} else {
			finish(true);
		}
	}

	private static void nextWave() {
		Session.current.coins.increase(1);
		for (int i = 1; i < boats.length; i++) {
			if (EntityTable.getCode(i) == 2) {
				EntityTable.setGroup(i, hulls[i]);
				EntityTable.setActive(i, true);
				Boat boat = boats[i];
				boat.depth = 0.0f;
				boat.speed = 0.0f;
				boat.x = boats[0].x + rowOffset(i);
				boat.z = boats[0].z - 60.0f;
				boat.heading = 180.0f;
				boat.place();
				if (boat.node != null) {
					boat.node.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Counts the match in the player's progress and tells the menu which screen comes next: the
	 * debriefing after a campaign win, the retry question after a loss, the scores after survival.
	 */
	public static void finish(boolean won) {
		result = won ? 1 : -1;
		Session session = Session.current;
		int mode = MenuScreen.getMode();
		int command = won ? 0 : 17;
		if (session != null) {
			GameProgress progress = session.progress;
			progress.gamesPlayed.increase(1);
			if (won) {
				progress.winCount.increase(1);
			}
			progress.points.increase(score);
			progress.shipsSunk.increase(sunk);
			progress.shots.increase(shots);
			progress.hits.increase(hits);
			progress.bonuses.increase(bonuses);
			if (mode == 0 && won) {
				session.upgradeCount.setValue(2);
				session.budget.increase(GameData.levelTable[session.avatar.getValue()][14]);
				progress.levelsCleared.increase(1);
				command = 13;
			} else if (mode == 1) {
				session.playTime += time();
				MenuRenderer.survivalInfo[0] = score;
				if (score > progress.bestScore.getValue()) {
					progress.bestScore.setValue(score);
					progress.scoreSent = false;
				}
				command = 20;
			}
		}
		SoundController.playSound(won ? 11 : 12, 0.0f);
		GameRenderer.setPendingCommand(command);
	}
}
