/*
 * Runs the game's front-end menu as one static state machine. render is called each GL frame: it
 * turns a pending tap into a picked button id through ColorPicker, slides the camera toward the
 * page in nextState, and once the slide ends passes the id to handleInput. handleInput first turns
 * legacy key presses into the same ids, then acts per page, usually by calling changeState, which
 * lays out the new page's buttons, labels and text and sets nextState. Starting or leaving a match
 * goes through startGame to page 2, where updateScene builds or releases the game scene once the
 * loading dialog is up and then returns to returnState. Online sign-in, achievement upload and
 * score lookup run as numbered steps of runSyncStep, with page 24 as the shared message panel
 * whose yes and no buttons feed handleDialogResult.
 */
package com.jalrorel.game.battleboats3d.menu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.jalrorel.game.battleboats3d.AdBanner;
import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.AppStrings;
import com.jalrorel.game.battleboats3d.AssetLoader;
import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.Credentials;
import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.OnlineService;
import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.data.gl.Texture;
import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.gamedata.LightSetup;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;
import com.jalrorel.game.battleboats3d.m3g.ColorPicker;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;
import com.jalrorel.game.battleboats3d.m3g.SceneManager;
import com.jalrorel.game.battleboats3d.m3g.SceneRenderer;
import com.jalrorel.game.battleboats3d.processors.ProgressData;
import com.jalrorel.game.battleboats3d.util.SoundController;
import com.jalrorel.game.battleboats3d.util.VectorMath;

import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Every member is static, so the menu keeps one set of page, selection and dialog fields for the
 * whole process, read and written by these methods and by the session, layout and renderer classes
 * they call.
 */
public final class MenuScreen {
	/**
	 * Match length in milliseconds, set when a match is built: a campaign row value of 90 gives
	 * 90000, and every other mode gets 60000000.
	 */
	public static int timeLimit;
	/**
	 * Page to land on after loading page 2 finishes; startMatch passes -1, and startGame replaces
	 * it with the current page when no new match frame is requested.
	 */
	public static int returnState;
	/**
	 * Budget left if the shipyard candidate level were bought, computed by refreshEquipMenu; the
	 * buy button and the legacy fire key act only while it is zero or more.
	 */
	static int money;
	/**
	 * Text last laid out by loadText, loadTextBuffer or refreshEquipMenu; the paging handlers
	 * redraw from it.
	 */
	public static String currentText;
	/**
	 * Line start offsets from Text.wrapLines; the paging code treats length minus one as the
	 * number of wrapped lines.
	 */
	public static short[] pageOffsets;
	/**
	 * Time of the last changeState, which starts the 500 ms camera slide; on the splash page it
	 * also times each image for three seconds.
	 */
	public static long stateTime;
	/**
	 * Menu mesh that render moves with the camera, at 0.625 of its x and 28/32 of its y, at a
	 * fixed depth of -41.5.
	 */
	public static MeshNode scene;
	/**
	 * Bitmap used by the current page: a splash, an avatar, the equipment sheet or the
	 * achievements sheet; refreshEquipMenu and drawAchievements slice it, so it must be loaded
	 * before they run.
	 */
	public static Bitmap currentBitmap;
	/**
	 * Loading dialog; showLoadingScreen only posts a new one when this is null or not showing.
	 */
	public static Dialog dialog;
	/**
	 * Focus index for legacy key navigation, whose meaning depends on the page: menu rows count
	 * from 0, the main menu's second row uses 5 to 8, the profile keyboard uses -100 to -73, and
	 * -1 on the achievements page is the upload button.
	 */
	public static int subIndex = 0;
	public static boolean altMode = false;
	public static int touchY = 0;
	/**
	 * showLoadingScreen adds a 200 ms pause only while this is zero.
	 */
	public static int waitCounter = 0;
	/**
	 * Current page number, the index used by stateCoords and by the page switches in changeState
	 * and handleInput.
	 */
	public static int state = 0;
	/**
	 * Page being slid to, or -1 when no slide is pending; handleInput runs only while it is -1, so
	 * a tap picked during a slide is dropped.
	 */
	public static int nextState = -1;
	/**
	 * Item the page works on: the shipyard item column 0 to 5, the briefing's spriteMappings row,
	 * and on the sound question page the answer 200 or 201, which profile creation reads back
	 * later.
	 */
	public static int selection = 0;
	/**
	 * Second index on the same page: the shipyard candidate level 0 to 4, the briefing entry, the
	 * achievement cell 0 to 20, or the profile page mode (0 list, 1 new name, 2 rename, 3 create
	 * using the stored sound answer).
	 */
	public static int subSelection = 0;
	/**
	 * Name being typed on the profile page; the placeholder PLAYER is dropped on the first key
	 * press and at most 10 characters are kept.
	 */
	public static StringBuffer playerName = new StringBuffer("PLAYER");
	// the keys 801..827 of the on-screen keyboard, in the rows positions[25..51] lays out (10, 9, 8)
	public static String alphabet = "qwertyuiopasdfghjklzxcvbnm ".toUpperCase();
	// the camera x, y of each state's page
	public static final int[] stateCoords = {
			-2, -1,		// 0 main menu
			48, 0,		// 1 about / help
			-2, -1,		// 2 loading
			-2, -1,		// 3 splash
			-8, -32,	// 4 options
			-18, 35,	// 5 campaign select
			-61, 3,		// 6 shipyard
			-48, -36,	// 7 briefing
			48, 0,		// 8 campaign intro
			-40, 15,	// 9 overwrite question
			-2, -1,		// 10 mode select
			-40, 15,	// 11 exit question
			-40, 15,	// 12 sound question
			-48, -36,	// 13 debriefing
			-61, 3,		// 14 controls help
			-40, 15,	// 15 campaign complete
			-40, 15,	// 16 pre-match notice
			-40, 15,	// 17 retry question
			-8, -32,	// 18 skirmish setup
			48, -31,	// 19 profiles
			48, 33,		// 20 achievements
			-40, 15,	// 21 delete question
			48, 0,		// 22 licence message
			48, 0,		// 23 activation message
			48, 0,		// 24 message panel
			-2, -1		// 25 continue or new
	};
	/**
	 * Lines that fit in one page of the current text slot: slot height divided by line height,
	 * integer division.
	 */
	public static int pageSize = 10;
	/**
	 * Index of the first visible wrapped line; paging moves it by pageSize and clamps it at 0 when
	 * going up.
	 */
	public static int pageOffset = 0;
	/**
	 * When set, the next render reloads texture 4, also texture 3 when on or heading to the
	 * achievements page, and then clears the flag.
	 */
	public static boolean needsRefresh = false;
	public static int screenWidth;
	public static int screenHeight;
	public static volatile boolean initializing = false;
	public static boolean restoreEnabled = false;
	public static String pendingMessage = null;
	/**
	 * Selected game mode, -1 until chosen. Mode 0 follows the campaign pages, 1 sets the survival
	 * fields, 2 opens setup page 18 and 3 starts a match at once; startSelectedGame indexes
	 * startCoins with it, so it must be 0 to 3 there.
	 */
	private static int mode = -1;
	/**
	 * Mode of the game saved on the profile, or -1; the main menu's continue button is enabled
	 * only while it is above -1.
	 */
	public static int lastMode = -1;
	// the shipyard money a new game of each mode starts with
	private static final int[] startCoins = { 1000, 3000, 5000, 0 };
	/**
	 * Focus points for positionCamera as x, y pairs, 80 in all: entry p sits at indices 2p and
	 * 2p+1. Entries 25 to 51 follow the keyboard rows, 24 is the key after them, and 23 with 52 to
	 * 71 form the achievements grid of seven cells per row.
	 */
	public static final float[] positions = {
				10, 10, 
				11, 0, 
				10, -5, 
				-7, -25, 
				-9, -35, 
				37, 12,
				59, 12, 
				9, 5,  
				8, -10, 
				-9, -20, 
				-10, -30, 
				-13, -3, 
				-14, -8, 
				48, -12, 
				-18, 42, 
				-18, 35, 
				-18, 28,
				-55, -41, 
				-41, -41,  
				37, -30, 
				36, -35, 
				60, -32,  
				58, -37,
				30, 41.5f,  
				67.9f, -37.9f,
				28.7f, -29.5f, 
				32.9f, -29.5f, 
				37.1f, -29.5f, 
				41.3f, -29.5f, 
				45.5f, -29.5f, 
				49.7f, -29.5f, 
				53.9f, -29.5f, 
				58.1f, -29.5f, 
				62.3f, -29.5f, 
				66.5f, -29.5f,
				30.8f, -33.7f, 
				35.0f, -33.7f, 
				39.2f, -33.7f, 
				43.4f, -33.7f, 
				47.6f, -33.7f, 
				51.8f, -33.7f, 
				56.0f, -33.7f, 
				60.2f, -33.7f, 
				64.4f, -33.7f,
				32.9f, -37.9f, 
				37.1f, -37.9f, 
				41.3f, -37.9f, 
				45.5f, -37.9f, 
				49.7f, -37.9f, 
				53.9f, -37.9f, 
				58.1f, -37.9f, 
				63.7f, -37.9f,
				36, 41.5f, 
				42, 41.5f, 
				48, 41.5f, 
				54, 41.5f, 
				60, 41.5f, 
				66, 41.5f, 
				30, 36, 
				36, 36, 
				42, 36, 
				48, 36, 
				54, 36,
				60, 36,
				66, 36,
				30, 30.5f, 
				36, 30.5f, 
				42, 30.5f, 
				48, 30.5f, 
				54, 30.5f, 
				60, 30.5f, 
				66, 30.5f, 
				-10, -40, 
				-14, 2, 
				-1, -45, 
				48, 20, 
				-13, -13, 
				48, -24,
				-61.5f,  7.1f,
				-61.5f,  -1,
	};
	/**
	 * Lets page 20 offer an upload once per main-menu visit; setting up page 0 sets it back to
	 * true.
	 */
	private static boolean askToUpload = true;
	/**
	 * What handleDialogResult does with the panel's answer: 0 is the upload prompt, 1 the sign-in
	 * prompt, 3 a sync started from the main menu, and any other value only closes the panel on
	 * no.
	 */
	private static int dialogAction = 0;
	/**
	 * Page to go back to when the message panel closes; -9999 means none, and closeMessagePanel
	 * then goes to page 0.
	 */
	private static int savedState = -9999;
	/**
	 * Text and button flags kept by setDialog until changeState sets up page 24.
	 */
	private static String dialogText = null;
	private static boolean dialogYesEnabled = false;
	private static boolean dialogNoEnabled = false;
	/**
	 * Splash images tried in order by nextBitmap; any that fails to load is skipped.
	 */
	private static final String[] splashPaths = {
			"prov.png", 
			"prov2.png",
			"gl/data/bitmaps/log1",
			"gl/data/bitmaps/log2",
			"gl/data/bitmaps/log3"};
	/**
	 * Background colour per splash; 0 keeps the image as loaded, any other value puts it centred
	 * on a 384 by 256 frame filled with that colour.
	 */
	public static final int[] splashTints = {
			0,
			0,
			0,
			0,
			0
			};
	/**
	 * Index of the next splash path to try; restartSplashes sets it back to 0.
	 */
	private static int splashIndex = 0;
	/**
	 * updateScene does nothing until this is true; startGame clears it before asking for the
	 * loading dialog.
	 */
	public static boolean loadingDialogShown = false;
	/**
	 * Kind of loading dialog last asked for, recorded before ShowDialogTask is posted to the UI
	 * thread.
	 */
	static boolean syncDialog = false;
	/**
	 * When the loading dialog was last requested; finishTransition keeps the dialog up at least 2
	 * s past it.
	 */
	private static long lastShowTime = 0L;
	/**
	 * When set as a match is left, updateScene clears it and saves progress as mid-match with
	 * upgradeCount 1.
	 */
	public static boolean matchPaused = false;
	/**
	 * Time of the last avatar update on pages 7 and 13, used to space updates at least 100 ms
	 * apart.
	 */
	private static long lastAvatarTime = 0L;
	/**
	 * Choice on the briefing page: true after option 2, which swaps the mission for the row's
	 * column 3 before the match starts.
	 */
	public static boolean avatarMode = false;
	/**
	 * Whether the current input matched an action; the click sound plays only then.
	 */
	private static boolean inputHandled = false;
	public static int currentMission = 0;
	/**
	 * While set, changeState turns every page except 22 and 23 into page 22.
	 */
	public static boolean forceMessage = false;
	/**
	 * Which online task beginSync started: 0 sign-in only (from options), 1 and 3 upload
	 * achievements and score, 2 submit the score and show the leaderboard; 3 also re-sends
	 * achievements already sent.
	 */
	private static volatile int syncType = 0;
	/**
	 * Next step for runSyncStep: 1 asks the player, 2 signs in, 3 transfers; values past 3 only
	 * clear input.
	 */
	private static int syncStep = 1;
	/**
	 * Set by the first quit call so the exit task starts once.
	 */
	public static boolean quitting = false;
	/**
	 * Choice passed to quit, kept for the exit task.
	 */
	static boolean openLinkAtExit = false;
	/**
	 * One GameProgress.nextRandomId value taken when the class loads; both seedPair entries start
	 * from it.
	 */
	private static final int seedBase = GameProgress.nextRandomId();
	/**
	 * Pair compared by checkSeed; only nextSeedString changes the second entry, which makes
	 * checkSeed true from then on.
	 */
	private static final int[] seedPair = new int[] { seedBase, seedBase };

	/**
	 * Moves the live GL caches and light list into the spare collections. Spares are emptied first
	 * so they hold only the last live set, and copying happens before the live ones are cleared.
	 * updateScene runs it only when a new match frame is requested, leaving the live caches empty
	 * for the scene about to be built.
	 */
	private static void resetDataStores() {
		BufferCache.spareDrawables.clear();
		BufferCache.spareAppearances.clear();
		BufferCache.spareTextures.clear();
		BufferCache.spareTextureLayers.clear();
		BufferCache.spareUntexturedMeshes.clear();
		BufferCache.spareMenuTextureLayers.clear();
		LightSetup.spareLights.clear();
		
		BufferCache.spareDrawables.putAll(BufferCache.drawables);
		BufferCache.spareAppearances.putAll(BufferCache.appearances);
		BufferCache.spareTextures.putAll(BufferCache.textures);
		BufferCache.spareTextureLayers.putAll(BufferCache.textureLayers);
		BufferCache.spareUntexturedMeshes.addAll(BufferCache.untexturedMeshes);
		BufferCache.spareMenuTextureLayers.putAll(BufferCache.menuTextureLayers);
		LightSetup.spareLights.addAll(LightSetup.lights);

		BufferCache.drawables.clear();
		BufferCache.appearances.clear();
		BufferCache.textures.clear();
		BufferCache.textureLayers.clear();
		BufferCache.untexturedMeshes.clear();
		BufferCache.menuTextureLayers.clear();
		LightSetup.lights.clear();			
	}

	/**
	 * Runs one step of the online sync and then advances syncStep, so the panel's yes answer
	 * (action 1) calls it again for the next step. Step 1 asks with text 296; step 2 signs in and
	 * on success ORs the server achievements into the local flags, saves and goes straight into
	 * step 3; step 3 uploads or fetches according to syncType. Because the nested call also
	 * increments, a successful step 2 leaves syncStep at 5, where later calls only clear input.
	 */
	private static void runSyncStep() {
		switch (syncStep) {
			case 1:
				showDialogAndSwitch(Text.get(296), true, true, 1);
				break;
			case 2:
				try {
					if (Session.current.online.signIn()) {
						byte[] achievements = Session.current.online.getAchievements(false);
						for (int i = 0; i < Session.current.progress.rewardClaimed.length; i++) {
							// A reward stays claimed if either side has it; the server array is
							// read at the local indices, so it needs at least as many entries as
							// rewardClaimed.
							Session.current.progress.rewardClaimed[i] = Session.current.progress.rewardClaimed[i] || achievements[i] == 1;
						}
						Session.save();
						syncStep++;
						runSyncStep();
						break;
					}
					// Sign-in returned false without an error: type 0, started from the options
					// page, stays silent; other types show text 295 with only a close button.
					if (syncType != 0) {
						showDialogAndSwitch(Text.get(295), false, true, -1);
					}
				} catch (OnlineService serviceError) {
					showDialogAndSwitch(serviceError.getMessage(), false, true, -1);
				}
				break;
			case 3:
				// Leaves the message panel first, back to the page saved before it, so any result
				// below opens a fresh panel.
				closeMessagePanel();
				try {
					switch (syncType) {
						case 1:
						case 3:
							// Achievements go up once per profile unless type 3 forces it, and
							// only when service flag 1 is on; the returned flags are ORed in as on
							// sign-in.
							if ((!Session.current.progress.achievementsSent || syncType == 3) && OnlineService.hasFlag(1L)) {
								byte[] localFlags = new byte[Session.current.progress.rewardClaimed.length];
								for (int i = 0; i < localFlags.length; i++) {
									localFlags[i] = (byte) (Session.current.progress.rewardClaimed[i] ? 1 : 0);
								}
								byte[] mergedFlags = Session.current.online.saveAchievements(localFlags);
								for (int i = 0; i < Session.current.progress.rewardClaimed.length; i++) {
									Session.current.progress.rewardClaimed[i] = Session.current.progress.rewardClaimed[i] || mergedFlags[i] == 1;
								}
								Session.current.progress.achievementsSent = true;
							}
							SystemClock.sleep(100L);
							// The best survival score is sent once. rank[0] below 0 gives text
							// 299; otherwise flag 512 gives text 297 passed through
							// OnlineService.replaceAll with rank[1], rank[2] and rank[3] in turn,
							// and without it text 298 followed by rank[1].
							if (!Session.current.progress.scoreSent && OnlineService.hasFlag(2L)) {
								int[] rank = Session.current.online.submitScore("survival", Session.current.progress.bestScore.getValue());
								String text = "";
								try {
									if (rank[0] >= 0) {
										if (OnlineService.hasFlag(512L)) {
											text = Text.get(297);
											text = OnlineService.replaceAll(text, "", "" + rank[1]);
											text = OnlineService.replaceAll(text, "", "" + rank[2]);
											text = OnlineService.replaceAll(text, "", "" + rank[3]);
										} else {
											text = Text.get(298) + " " + rank[1];
										}
									} else {
										text = Text.get(299);
									}
								} catch (Exception exception) {
									// A failure while building the text leaves whatever was built
									// so far, possibly empty, and the score still counts as sent.
									exception.printStackTrace();
								}
								Session.current.progress.scoreSent = true;
								showDialogAndSwitch(text, false, true, -1);
								// This break skips the achievements-page rebuild below; the result
								// panel is shown instead.
								break;
							}
							// With no score to report, an open achievements page is rebuilt so its
							// cells show the merged flags.
							if (state == 20) {
								changeState(20);
							}
							break;
						case 2: {
							// Type 2 sends any unsent best score before reading the leaderboard.
							if (!Session.current.progress.scoreSent && OnlineService.hasFlag(2L)) {
								Session.current.online.submitScore("survival", Session.current.progress.bestScore.getValue());
								Session.current.progress.scoreSent = true;
							}
							SystemClock.sleep(10L);
							// With flag 512 the leaderboard opens from a URL instead: page 20 is
							// set directly so no slide plays, and a null URL throws into the
							// catch, which shows a message panel.
							if (OnlineService.hasFlag(512L)) {
								String url = Session.current.online.buildGlobalScoresUrl("survival", 0, 10, 0, 0);
								try {
									if (url == null) {
										throw new Exception();
									}
									changeState(20);
									state = 20;
									AssetManager.clearInput();
									AssetLoader.setCredentials(null);
									Credentials.apply(url);
									SystemClock.sleep(100L);
									AssetManager.clearInput();
								} catch (Exception exception) {
									showDialogAndSwitch(Text.lookup(""), false, true, -1);
								}
								break;
							}
							// Without flag 512 the top entries arrive as rows whose first three
							// columns print as a numbered line; a non-empty fourth column adds <
							// after the row, and rows past the tenth follow a single ... line.
							// Example: row 3, A, 900 with a marker prints 3. A - 900<.
							String[][] scores = Session.current.online.getScores("survival", 0, 10, 0, 0);
							String text = Text.get(291) + ":\n";
							boolean ellipsisAdded = false;
							try {
								for (int i = 0; i < scores.length; i++) {
									boolean isOwnEntry = scores[i][3] != null && scores[i][3].length() > 0;
									if (i >= 10 && !ellipsisAdded) {
										text = text + "...\n";
										ellipsisAdded = true;
									}
									text = text + scores[i][0] + ". " + scores[i][1] + " - " + scores[i][2] + (isOwnEntry ? "<" : "") + '\n';
								}
							} catch (Exception exception) {
								exception.printStackTrace();
							}
							showDialogAndSwitch(text, false, true, -1);
							break;
						}
						default:
							break;
					}
				} catch (OnlineService serviceError) {
					showDialogAndSwitch(serviceError.getMessage(), false, true, -1);
				}
				// Saves after step 3 even when a service error was shown, so merged flags and sent
				// markers persist.
				Session.save();
				break;
			default:
				break;
		}
		// Every step, the nested one included, ends by dropping pending input and moving to the
		// next step.
		AssetManager.clearInput();
		syncStep++;
	}

	/**
	 * Linear map of input from start..end onto minVal..maxVal, without clamping: interpolate(100,
	 * 75, 150, 1.2, 1.5) gives 0.3 * 25 / 75 + 1.2 = 1.3, and an input of 40 gives 1.06. The float
	 * factor comes first, so nothing is integer-divided; start equal to end would divide by zero.
	 */
	private static float interpolate(int input, int start, int end, float minVal, float maxVal) {
		return (maxVal - minVal) * (input - start) / (end - start) + minVal;
	}

	public static final int getMode() {
		return mode;
	}

	/**
	 * Decodes an asset into a Bitmap, returning null if opening or decoding throws;
	 * BitmapFactory.decodeStream also returns null for undecodable data. The try block closes the
	 * stream either way.
	 */
	public static Bitmap loadBitmap(String name) {
		Bitmap bitmap = null;
		try (InputStream in = AssetLoader.openAsset(name)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception anException) {
		}
		return bitmap;
	}

	/**
	 * Moves the picker object with id -3 to a focus point from positions; on the profile page,
	 * subIndex 2 and 3 use fixed points instead of the requested entry.
	 */
	private static void positionCamera(int position) {
		if (state == 19 && subIndex == 2) {
			ColorPicker.moveById(-3, 60.2f, -32.7f);
		} else if (state == 19 && subIndex == 3) {
			ColorPicker.moveById(-3, 58.1f, -36.9f);
		} else {
			ColorPicker.moveById(-3, positions[position * 2], positions[position * 2 + 1]);
		}
	}

	/**
	 * Fills entities 1 up to the table capacity, leaving 0 to setupPlayerEntity. The first
	 * allyCount get code 1, the player's code, the rest 2; above level 8 the three boolean options
	 * and flag slots 1 and 3 turn on. Example at level 5 outside mode 3: group 100, rate 1.05,
	 * timer 4.5, scale 0.05, slots 25, 25, 30, 30, 40.
	 */
	public static final void setupOtherEntities(int level, int allyCount) {
		int entityCount = EntityTable.getCapacity();
		for (int entity = 1; entity < entityCount; entity++) {
			EntityTable.setActive(entity, true);
			EntityTable.setCode(entity, entity - 1 < allyCount ? 1: 2);
			EntityTable.setGroup(entity, getMode() == 3 ? 25 : level * 10 + 50);
			EntityTable.setLocked(entity, level > 8);
			EntityTable.setMarked(entity, level > 8);
			EntityTable.setToggle(entity, level > 8);
			EntityTable.setWeight(entity, 100f);
			EntityTable.setRate(entity, 0.8f + level * 0.05f);
			EntityTable.setTimer(entity, 4f + level / 10f);
			EntityTable.setScale(entity, 0.04f + level / 500f);
			EntityTable.setRadius(entity, 0.08f);
			EntityTable.setSpeed(entity, 0.9f);
			EntityTable.setDelay(entity, 150f);
			// Labels cycle through 1 to 5 by entity number: entity 1 gets 2, entity 4 gets 5,
			// entity 5 gets 1.
			EntityTable.setLabel(entity, "" + (entity % 5 + 1));
			
			EntityTable.setSlot(entity, 0, 10 + level * 3);
			EntityTable.setSlot(entity, 1, 10 + level * 3);
			EntityTable.setSlot(entity, 2, 10 + level * 4);
			EntityTable.setSlot(entity, 3, 10 + level * 4);
			EntityTable.setSlot(entity, 4, 20 + level * 4);
			
			EntityTable.setFlagSlot(entity, 0, true);
			EntityTable.setFlagSlot(entity, 1, level > 8);
			EntityTable.setFlagSlot(entity, 2, true);
			EntityTable.setFlagSlot(entity, 3, level > 8);
			EntityTable.setFlagSlot(entity, 4, true);			
		}
	}

	/**
	 * Wraps text to the slot's width, shows it from the first line and resets paging; pageOffsets,
	 * pageSize and pageOffset are shared, so only the last text loaded can be paged.
	 */
	private static void loadText(String text, int slot) {
		currentText = text;
		short width = MenuLayout.slotWidths[slot];
		pageOffsets = Text.wrapLines(currentText, 0, currentText.length(), width);
		MenuLayout.setText(slot, currentText, pageOffsets, 0);
		pageSize = MenuLayout.slotHeights[slot] / Text.lineHeight();
		pageOffset = 0;
	}

	/**
	 * Shows dialog text in the large text slot 62 with the given yes and no buttons and the up
	 * arrow off. savedState is taken only when not already on page 24, so a panel opened from a
	 * panel still returns to the page before the first one.
	 */
	private static final void showTextPanel(String text, boolean yesEnabled, boolean noEnabled) {
		if (state != 24) {
			savedState = state;
		}
		loadText(text, 62);
		ColorPicker.setEnabledById(100, yesEnabled);
		ColorPicker.setEnabledById(101, noEnabled);
		ColorPicker.setEnabledById(31, false);
		ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
	}

	/**
	 * Only stores the panel contents and action; they appear when page 24 is next set up.
	 */
	public static final void setDialog(String text, boolean yesEnabled, boolean noEnabled, int action) {
		dialogAction = action;
		dialogText = text;
		dialogYesEnabled = yesEnabled;
		dialogNoEnabled = noEnabled;
	}

	/**
	 * Per-frame entry. On page 2 only the scene swap runs. Otherwise it reloads textures if asked,
	 * resolves a pending tap to a button id by drawing the pick colours and reading the id under
	 * the tap, advances or finishes the page slide, draws the menu, and hands the id to
	 * handleInput once no slide is pending.
	 */
	public static void render(GL10 gl) {
		if (state == 2) {
			updateScene(gl);
		} else {
			if (state == 6) {
				MenuLayout.refresh();
			}
			if (needsRefresh) {
				Texture.reload(gl, 4);
		    	if (state == 20 || nextState == 20) {
		    		Texture.reload(gl, 3);
		    	}
				needsRefresh = false;
			}
			// Resources are reloaded on every frame while GameConfig.reloadNeeded is set.
			if (GameConfig.reloadNeeded) {
				AssetLoader.reloadResources();
			}
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			int pickedId;
			if (AssetManager.tapX != -1 && AssetManager.tapY != -1) {
				// On the controls help page any tap is the dismissal: it marks the help as seen,
				// saves, and commits page 6 at once, so the tap picks no button.
				if (state == 14) {
					Session.current.helpShown[0] = true;
					changeState(6);
					Texture.reload(gl, 4);
					Session.save();
					state = 6;
					pickedId = -1;
				} else {
					ColorPicker.drawAll(gl);
					// The GL window origin is bottom-left, so the touch y is flipped with
					// screenHeight before picking.
					pickedId = ColorPicker.pickIdAt(gl, AssetManager.tapX, screenHeight - AssetManager.tapY);
					// On the main menu, id 5 is ignored when the tap lies in the bottom 40 pixels
					// of the display.
					if (state == 0 && pickedId == 5 && AssetManager.tapY > AppCtrl.activity.getWindowManager().getDefaultDisplay().getHeight() - 40) {
						pickedId = -1;
					}
				}
				// Clearing the tap makes each tap pick once.
				AssetManager.tapY = -1;
				AssetManager.tapX = -1;
			} else {
				pickedId = -1;
			}
			if (nextState != -1) {
				long now = System.currentTimeMillis();
				// slide the camera between the two menu positions for 500 ms
				if (now - stateTime <= 500L && state != nextState
						&& (stateCoords[state * 2] != stateCoords[nextState * 2] || stateCoords[state * 2 + 1] != stateCoords[nextState * 2 + 1])) {
					// Slide position: x and y move from the current page's coords toward
					// nextState's over 500 ms, truncated by long division. Example from page 0
					// (-2, -1) to page 4 (-8, -32) at 250 ms: x = -2 + (-6 * 250 / 500) = -5, y =
					// 250 * -31 / 500 + -1 = -16.
					float cameraX = stateCoords[state * 2] + (stateCoords[nextState * 2] - stateCoords[state * 2]) * (now - stateTime) / 500L;
					long startY = stateCoords[state * 2 + 1];
					long deltaY = stateCoords[nextState * 2 + 1] - stateCoords[state * 2 + 1];
					float cameraY = (now - stateTime) * deltaY / 500L + startY;
					SceneLoader.camera.setTranslation(cameraX, cameraY, 0.0f);
					scene.setTranslation(cameraX * 0.625f, cameraY * 28.0f / 32.0f, -41.5f);
				} else {
					// After 500 ms, or when both pages share coords or are the same page, the new
					// page is committed and the camera snaps to it.
					state = nextState;
					nextState = -1;
					SceneLoader.camera.setTranslation(stateCoords[state * 2], stateCoords[state * 2 + 1], 0.0f);
					scene.setTranslation(stateCoords[state * 2] * 0.625f, stateCoords[state * 2 + 1] * 28.0f / 32.0f, -41.5f);
				}
			}
			SceneRenderer.render(gl);
			// Input waits until the slide ends; a tap picked during the slide is lost.
			if (nextState == -1) {
				handleInput(pickedId);
			}
		}
	}

	/**
	 * Saves the game for the current mode through the session and remembers that mode for the
	 * continue button; does nothing without a current profile.
	 */
	public static final void saveProgress(boolean midMatch) {
		if (Session.current != null) {
			Session.current.saveGame(getMode(), midMatch);
			lastMode = getMode();
		}
	}

	/**
	 * Loading dialog texts: 294 for a sync, 19 otherwise.
	 */
	public static Dialog createDialog(boolean isSync) {
		return new LoadingDialog(Text.get(isSync ? 294 : 19));
	}

	/**
	 * Calls GameConfig.getInt for each entry of GameProgress.labels with the absolute value of one
	 * fresh nextRandomId as second argument. Returns "." as soon as one is positive unless the
	 * argument is itself ".", in which case the loop goes on; returns "" when none is positive or
	 * anything throws.
	 */
	public static final String getMarker(String aString) {
		String result = "";
		try {
			int seed = GameProgress.nextRandomId();
			result = "";
			for (int i = 0; i < GameProgress.labels.length; i++) {
				if (GameConfig.getInt(GameProgress.labels[i], Math.abs(seed)) > 0) {
					result = ".";
					if (!".".equals(aString)) {
						return ".";
					}
				}
			}
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Forgets the saved game of the current profile: continue is disabled, the save is cleared and
	 * the mode is selected again.
	 */
	public static final void resetSelection() {
		if (Session.current != null) {
			lastMode = -1;
			Session.current.clearSavedGame();
			Session.current.selectMode(getMode());
		}
	}

	/**
	 * Sets the mode here and, when a profile exists, on the profile too.
	 */
	private static void setMode(int aMode) {
		mode = aMode;
		if (Session.current != null) {
			Session.current.setMode(mode, false);
		}
	}

	/**
	 * Begins the switch to or from a match. Music pauses, the target goes to
	 * GameRenderer.pendingState for updateScene, and the page becomes 2 after asking for the
	 * loading dialog. When no new match frame is requested, the current page becomes the return
	 * page, and a running game forces target 1. With the GameConfig option on, target 1 shows an
	 * interstitial and others a banner.
	 */
	public static void startGame(int aState, int aReturnState) {
		SoundController.pauseAll();
		returnState = aReturnState;
		if (!GameRenderer.frameRequested) {
			returnState = state;
			if (GameRenderer.gameState == 1) {
				aState = 1;
			}
		}
		GameRenderer.pendingState = aState;
		loadingDialogShown = false;
		showLoadingScreen(false);
		changeState(2);
		if (GameConfig.optionEnabled) {
			if (aState == 1) {
				AdBanner.showInterstitial();
			} else {
				AdBanner.showBanner();
			}
		}
	}

	/**
	 * Same as loadText but fills a text buffer slot; the help page calls it for 13 slots, and each
	 * call replaces the shared paging fields.
	 */
	private static void loadTextBuffer(String text, int slot) {
		currentText = text;
		short width = MenuLayout.slotWidths[slot];
		pageOffsets = Text.wrapLines(currentText, 0, currentText.length(), width);
		MenuLayout.setTextBuffer(slot, currentText, pageOffsets, 0);
		pageSize = MenuLayout.slotHeights[slot] / Text.lineHeight();
		pageOffset = 0;
	}

	/**
	 * Stores the panel and opens page 24, which also records savedState unless already on 24.
	 */
	private static void showDialogAndSwitch(String text, boolean yesEnabled, boolean noEnabled, int action) {
		setDialog(text, yesEnabled, noEnabled, action);
		changeState(24);
	}

	/**
	 * Runs every frame of page 2 and waits until loadingDialogShown is true. Target 0 tears the
	 * match down and returns to returnState with the menu scene; any other target builds the
	 * match, setting up entities first when a new frame was requested, and draws one frame before
	 * switching scenes. Both paths then hold the loading dialog at least 2 s, clear frameRequested
	 * and set state to returnState.
	 */
	public static void updateScene(GL10 gl) {
		SoundController.pauseAll();
		if (loadingDialogShown) {
			if (GameRenderer.pendingState == 0) {
				// A match left while paused is saved as in progress with upgradeCount 1.
				if (matchPaused) {
					matchPaused = false;
					Session.current.upgradeCount.setValue(1);
					saveProgress(true);
				}
				if (MenuRenderer.activeDialog != null) {
					MenuRenderer.activeDialog = null;
				}
				SoundController.loadSounds(true);
				if (GameRenderer.frameRequested) {
					resetDataStores();
				}
				SceneLoader.releaseScene(gl);
				GameRenderer.gameState = 0;
				// changeState sets nextState, and the direct state assignment below makes the two
				// equal, so render commits the page without a slide.
				changeState(returnState);
				SceneManager.setScene(SceneLoader.menuScene);
			} else {
				SoundController.loadSounds(false);
				// Difficulty is stored one higher for the match: profile value 0 becomes 1.
				MenuConfig.difficultyLevel = Session.current.difficulty + 1;
				if (GameRenderer.frameRequested) {
					TiltSensor.resetBaseline();
					MenuRenderer.skipIntro = false;
					resetDataStores();
					SceneLoader.unloadScene();
					// Mode 0 takes its entities from the campaign table; every other mode from the
					// setup values.
					if (getMode() == 0) {
						setupSingleGame();
					} else {
						setupMultiGame();
					}
					AssetManager.clearInput();
				}
				SceneLoader.loadScene(gl);
				GameRenderer.gameState = 1;
				MenuRenderer.render(gl, 0);
				SceneManager.setScene(SceneLoader.gameScene);
			}
			finishTransition();
			GameRenderer.frameRequested = false;
			state = returnState;
			RenderStateCache.resetCache();
			// Music restarts only when entering a match.
			if (GameRenderer.pendingState == 1) {
				SoundController.playTrack(false);
			}
			AssetManager.clearInput();
		}
	}

	/**
	 * Absolute value of the profile's coin counter; mode 1 starts it at 1 and uses it as the enemy
	 * level.
	 */
	public static final int getCoinCount() {
		return Math.abs(Session.current.coins.getValue());
	}

	/**
	 * Runs checkSeed twice for a null argument and once otherwise, returning "." when any run is
	 * true; like getMarker, it returns early unless the argument is ".".
	 */
	public static final String checkMarker(String aString) {
		String result = "";
		for (int i = 0; i < (aString == null ? 2 : 1); i++) {
			if (checkSeed()) {
				result = ".";
				if (!".".equals(aString)) {
					return ".";
				}
			}
		}
		return result;
	}

	/**
	 * Lays out a page and starts the slide to it; render commits it after 500 ms. Page 2 is set at
	 * once with no slide and no layout. Every other page starts from all picker ids enabled, then
	 * each case turns ids on or off and fills MenuLayout slots, with slot values of -1 going with
	 * the conditions that turn the matching buttons off.
	 */
	private static void changeState(int newState) {
		if (newState == 6 && !Session.current.helpShown[0]) {
			newState = 14; // the controls help comes before the first shipyard; a tap there marks it seen
		}
		// Page 12 is laid over a full main-menu setup, run with gameSoundsEnabled briefly true;
		// the finally restores false even if that setup throws. The nested call sets nextState to
		// 0, which this call later replaces with 12.
		if (newState == 12) {
			try {
				SoundController.gameSoundsEnabled = true;
				changeState(0);
			} finally {
				SoundController.gameSoundsEnabled = false;
			}
			SoundController.pauseAll();
		}
		// Leaving the shipyard saves the profile, whatever page comes next.
		if (state == 6) {
			Session.save();
		}
		// An online reset happens on any page change while MenuRenderer reports busy.
		if (MenuRenderer.isBusy()) {
			OnlineService.reset();
		}
		if (newState == 2) {
			GameRenderer.gameState = 0;
			state = 2;
			// A licence check runs when the match will return to page 23.
			if (returnState == 23) {
				GameProgress.verifyLicense();
			}
		} else {
			ColorPicker.enableAll();
			ColorPicker.setEnabledById(200, false);
			ColorPicker.setEnabledById(201, false);
			ColorPicker.setEnabledById(-2, false);
			ColorPicker.setEnabledById(-5, false);
			MenuLayout.clearScene();
			newState = forceMessage && newState != 22 && newState != 23 ? 22 : newState;
			switch (newState) {
				case 1:
					// Legacy devices get focus on the first help tab.
					if (GameConfig.isLegacyDevice) {
						positionCamera(5);
						subIndex = 0;
					}
					// A pending reset link is dropped while MenuRenderer is busy, which also hides
					// button 3 and slot 33 below.
					if (GameConfig.pendingReset != null && MenuRenderer.isBusy()) {
						GameConfig.pendingReset = null;
					}
					ColorPicker.setEnabledById(31, false);
					ColorPicker.setEnabledById(3, GameConfig.pendingReset != null);
					loadTextById(44, 62);
					ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
					MenuLayout.setValue(33, GameConfig.pendingReset != null ? 12 : -1);
					MenuLayout.setValue(32, 3);
					MenuLayout.setValue(35, 4);
					break;
				case 3:
					// Splash setup: labels come from AppStrings.labelList split on |, and for all
					// but the last two labels GameConfig gets the value index minus a fresh
					// nextRandomId.
					GameProgress.labels = AppStrings.labelList.split("\\|");
					AssetLoader.prepareScene();	
					ColorPicker.setEnabledById(-5, true);
					restartSplashes();
					// Shows the first splash that loads and starts its three-second timer; taps
					// already pending are cleared.
					currentBitmap = nextBitmap();
					MenuLayout.setBitmap(72, currentBitmap);
					AssetManager.tapY = -1;
					AssetManager.tapX = -1;
					stateTime = System.currentTimeMillis();
					for (int i = 0; i < GameProgress.labels.length - 2; i++) {
						GameConfig.getValues().put(GameProgress.labels[i], "" + (i - GameProgress.nextRandomId()));
					}
					break;
				// Options: without item names the language controls (ids 4, 14, 24 and -99) are
				// off. Legacy devices show the mirror setting in the first row (value 17 or 18)
				// instead of difficulty, whose value is difficulty plus 23.
				case 4:
					ColorPicker.setEnabledById(100, false);
					ColorPicker.setEnabledById(21, true);
					ColorPicker.setEnabledById(11, true);
					if (GameConfig.itemNames == null) {
						ColorPicker.setEnabledById(4, false);
						ColorPicker.setEnabledById(14, false);
						ColorPicker.setEnabledById(24, false);
						ColorPicker.setEnabledById(-99, false);
					}
					ColorPicker.setEnabledById(5, true);
					MenuLayout.setValue(48, 285);
					if (GameConfig.isLegacyDevice) {
						MenuLayout.setValue(37, 306);
						MenuLayout.setValue(41, Session.current.mirrored ? 17 : 18);
					} else {
						MenuLayout.setValue(37, 15);
						MenuLayout.setValue(41, Session.current.difficulty + 23);
					}
					MenuLayout.setValue(38, 13);
					MenuLayout.setValue(42, -2);
					MenuLayout.setValue(39, 14);
					MenuLayout.setValue(43, -3);
					MenuLayout.setValue(40, GameConfig.itemNames != null ? 16 : -1);
					MenuLayout.setValue(44, GameConfig.itemNames != null ? -4 : -1);
					// The sync button and its label appear only with service flag 64.
					if (OnlineService.hasFlag(64L)) {
						ColorPicker.setEnabledById(6, true);
						MenuLayout.setLabel(36, Text.get(301));
					} else {
						ColorPicker.setEnabledById(6, false);
					}
					break;
				case 5:
					// Campaign select: text 47, 49 or 51 for levels 0 to 2, and ids 4 to 6 mark
					// the chosen level. With checkSeed true, the start button stays on only for
					// level 0.
					MenuLayout.setValue(48, 46);
					loadTextById(GameData.currentLevel * 2 + 47, 60);
					ColorPicker.setEnabledById(1, true);
					ColorPicker.setEnabledById(2, true);
					ColorPicker.setEnabledById(3, true);
					ColorPicker.setEnabledById(4, false);
					ColorPicker.setEnabledById(5, false);
					ColorPicker.setEnabledById(6, false);
					ColorPicker.setEnabledById(GameData.currentLevel + 4, true);
					if (checkSeed()) {
						ColorPicker.setEnabledById(100, GameData.currentLevel == 0);
					}
					// Slot 35 shows equipment 0 to 2 as values 20 to 22.
					MenuLayout.setValue(35, Session.current.equipment.getValue() + 20);
					// Stats are rebuilt for the chosen level: first the reward table row, then
					// every item is set to level 0 and its level-0 stats are added.
					for (int i = 0; i < Session.current.stats.length; i++) {
						Session.current.stats[i].setValue(GameData.rewardTable[GameData.currentLevel][i]);
					}
					for (int i = 0; i < GameData.unitStats2d.length; i++) {
						Session.current.levels[i].setValue(0);
						for (int j = 0; j < Session.current.stats.length; j++) {
							Session.current.stats[j].increase(GameData.unitStats2d[i][Session.current.levels[i].getValue()][j]);
						}
					}
					break;
				// The shipyard starts on item 0 at its owned level; the sheet is loaded before
				// refreshEquipMenu, which slices it.
				case 6:
					if (GameConfig.isLegacyDevice) {
						positionCamera(78);
						subIndex = 0;
					}
					SoundController.playTrack(true);
					selection = 0;
					subSelection = Session.current.levels[selection].getValue();
					currentBitmap = loadBitmap("menu/equip");
					refreshEquipMenu();
					break;
				case 7:
				// Briefing (7) and debriefing (13) share a layout: levelTable column 0 or 1 picks
				// the spriteMappings row, whose pairs hold a sprite number and a text id. The
				// avatar file is menu/avatars/<sprite>_<variant>.png with variant 1 to 6 at
				// random, or 0 when the sprite number is 0.
				case 13: {
					SoundController.playTrack(true);
					avatarMode = false;
					ColorPicker.setEnabledById(1, false);
					ColorPicker.setEnabledById(2, false);
					ColorPicker.setEnabledById(4, false);
					ColorPicker.setEnabledById(5, false);
					ColorPicker.setEnabledById(31, false);
					ColorPicker.setEnabledById(100, false);
					ColorPicker.setEnabledById(41, true);
					ColorPicker.setEnabledById(101, newState == 7);
					selection = GameData.levelTable[Session.current.avatar.getValue()][newState == 7 ? 0 : 1];
					subSelection = 0;
					loadTextById(GameData.spriteMappings[selection][subSelection * 2 + 1], 64);
					// Math.random() * 100 truncates to 0..99, and % 6 + 1 gives 1..6.
					int randomVariant = (int) (Math.random() * 100.0) % 6 + 1;
					int variant = GameData.spriteMappings[selection][subSelection * 2] == 0 ? 0 : randomVariant;
					currentBitmap = loadBitmap("menu/avatars/" + GameData.spriteMappings[selection][subSelection * 2] + "_" + variant + ".png");
					MenuLayout.setBitmap(65, currentBitmap);
					MenuLayout.setValue(46, -1);
					MenuLayout.setValue(45, -1);
					// On the last entry with all its lines fitting, the briefing offers its two
					// options when column 3 names a row to swap to; otherwise the continue button
					// is enabled.
					if (subSelection >= GameData.spriteMappings[selection].length / 2 - 1 && pageOffsets.length - 1 - pageOffset <= pageSize) {
						if (GameData.levelTable[Session.current.avatar.getValue()][3] != -1 && newState == 7) {
							ColorPicker.setEnabledById(41, false);
							ColorPicker.setEnabledById(1, true);
							ColorPicker.setEnabledById(2, true);
							MenuLayout.setValue(46, 26);
							MenuLayout.setValue(45, 27);
						} else {
							ColorPicker.setEnabledById(41, false);
							ColorPicker.setEnabledById(100, true);
						}
					}
					break;
				}
				case 8:
					// Campaign intro text 261, with the down arrow only when it runs over one
					// page.
					loadTextById(261, 62);
					ColorPicker.setEnabledById(31, false);
					ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
					break;
				case 9:
				case 11:
				case 12:
				case 17:
				case 21:
					// Question pages 9, 11, 12, 17 and 21 share one yes/no layout on ids 200 and
					// 201; the question text is 43, 292, 39, 42 or 41 for pages 17, 21, 12, 11 and
					// 9.
					ColorPicker.setEnabledById(100, false);
					ColorPicker.setEnabledById(101, false);
					ColorPicker.setEnabledById(200, true);
					ColorPicker.setEnabledById(201, true);
					ColorPicker.setEnabledById(301, false);
					ColorPicker.setEnabledById(1, false);
					ColorPicker.setEnabledById(2, false);
					ColorPicker.setEnabledById(8, false);
					ColorPicker.setEnabledById(3, false);
					ColorPicker.setEnabledById(4, false);
					ColorPicker.setEnabledById(5, false);
					ColorPicker.setEnabledById(7, false);
					ColorPicker.setEnabledById(6, false);
					ColorPicker.setEnabledById(9, false);
					ColorPicker.setEnabledById(-2, true);
					loadTextById(newState == 17 ? 43 : (newState == 21 ? 292 : (newState == 12 ? 39 : (newState == 11 ? 42 : 41))), 61);
					break;
				case 10:
					// Mode select: four mode buttons and back (301).
					if (GameConfig.isLegacyDevice) {
						subIndex = 0;
						positionCamera(0);
					}
					ColorPicker.setEnabledById(1, true);
					ColorPicker.setEnabledById(2, true);
					ColorPicker.setEnabledById(3, true);
					ColorPicker.setEnabledById(4, true);
					ColorPicker.setEnabledById(5, false);
					ColorPicker.setEnabledById(6, false);
					ColorPicker.setEnabledById(7, false);
					ColorPicker.setEnabledById(8, false);
					ColorPicker.setEnabledById(9, false);
					ColorPicker.setEnabledById(301, true);
					MenuLayout.setValue(29, 6);
					MenuLayout.setValue(74, -1);
					MenuLayout.setValue(35, -1);
					MenuLayout.setValue(30, 9);
					MenuLayout.setValue(31, 7);
					MenuLayout.setValue(36, -1);
					MenuLayout.setValue(32, 254);
					MenuLayout.setValue(47, -1);
					MenuLayout.setValue(34, -1);
					break;
				case 14:
					// Controls help: the help image and 13 text slots; render turns the next tap
					// into the shipyard.
					ColorPicker.setEnabledById(-5, true);
					currentBitmap = loadBitmap("gl/data/bitmaps/hlp1");
					MenuLayout.setBitmap(72, currentBitmap);
					loadTextBufferById(37, 0);
					loadTextBufferById(53, 17);
					loadTextBufferById(54, 18);
					loadTextBufferById(55, 19);
					loadTextBufferById(56, 20);
					loadTextBufferById(64, 21);
					loadTextBufferById(59, 23);
					loadTextBufferById(58, 24);
					loadTextBufferById(61, 25);
					loadTextBufferById(62, 26);
					loadTextBufferById(63, 27);
					loadTextBufferById(57, 28);
					loadTextBufferById(60, 22);
					AssetManager.tapY = -1;
					AssetManager.tapX = -1;
					break;
				case 16:
					// Notice page, laid over a main-menu setup the same way as page 12, with only
					// the accept button 200 on and text 29.
					try {
						SoundController.gameSoundsEnabled = true;
						changeState(0);
					} finally {
						SoundController.gameSoundsEnabled = false;
					}
					ColorPicker.setEnabledById(1, false);
					ColorPicker.setEnabledById(2, false);
					ColorPicker.setEnabledById(8, false);
					ColorPicker.setEnabledById(3, false);
					ColorPicker.setEnabledById(4, false);
					ColorPicker.setEnabledById(5, false);
					ColorPicker.setEnabledById(7, false);
					ColorPicker.setEnabledById(6, false);
					ColorPicker.setEnabledById(9, false);
					ColorPicker.setEnabledById(100, false);
					ColorPicker.setEnabledById(101, false);
					ColorPicker.setEnabledById(201, false);
					ColorPicker.setEnabledById(301, false);
					ColorPicker.setEnabledById(200, true);
					ColorPicker.setEnabledById(-2, true);
					loadTextById(29, 61);
					break;
				case 18:
					// Skirmish setup: value slots 41 to 44 follow upgrades 2, 0, 1 and 3, and the
					// start, increase and decrease buttons are on.
					ColorPicker.setEnabledById(100, true);
					ColorPicker.setEnabledById(21, true);
					ColorPicker.setEnabledById(11, true);
					ColorPicker.setEnabledById(4, true);
					ColorPicker.setEnabledById(14, true);
					ColorPicker.setEnabledById(24, true);
					ColorPicker.setEnabledById(6, false);
					MenuLayout.setValue(37, 30);
					MenuLayout.setValue(41, Session.current.upgrades[2].getValue() + 34);
					MenuLayout.setValue(38, 31);
					MenuLayout.setValue(42, -10 - Session.current.upgrades[0].getValue());
					MenuLayout.setValue(39, 32);
					MenuLayout.setValue(43, -10 - Session.current.upgrades[1].getValue());
					MenuLayout.setValue(40, 33);
					MenuLayout.setValue(44, Session.current.upgrades[3].getValue() + 20);
					MenuLayout.setValue(48, 8);
					break;
				case 19:
					refreshPlayerMenu();
					break;
				case 20:
					if (GameConfig.isLegacyDevice) {
						subIndex = 0;
						positionCamera(23);
					}
					// With unsent results, the first visit since the main menu opens the upload
					// prompt (action 0) and returns before this page's slide is set, leaving
					// nextState at 24.
					if (askToUpload && Session.current.progress.hasUnsentResults()) {
						askToUpload = false;
						showDialogAndSwitch(Text.get(302), true, true, 0);
						return;
					}
					ColorPicker.setEnabledById(100, false);
					subSelection = 0;
					// Loads the sheet and draws the full board before picker scaling; the upload
					// button needs flag 1 and the leaderboard button flag 2.
					currentBitmap = loadBitmap("menu/achievments");
					drawAchievements(true);
					if (OnlineService.hasFlag(1L)) {
						ColorPicker.setEnabledById(3, true);
						MenuLayout.setLabel(33, Text.get(290));
					} else {
						ColorPicker.setEnabledById(3, false);
					}
					ColorPicker.setEnabledById(100, OnlineService.hasFlag(2L));
					break;
				case 23:
					// Page 23 first builds the override texts from the default texts; any
					// exception is ignored and page 22's layout below uses whatever the overrides
					// then hold.
					try {
						if (AssetLoader.useSavedTexts) {
							AssetLoader.overrides[1] = OnlineService.decodeUtf(OnlineService.toUtfBytes(AssetLoader.defaultTexts[1], true));
						} else {
							if (AssetLoader.overrides == null) {
								AssetLoader.overrides = new String[6];
							}
							AssetLoader.overrides[1] = OnlineService.decodeUtf(OnlineService.toUtfBytes(AssetLoader.defaultTexts[2], true));
						}
						AssetLoader.overrides[0] = OnlineService.toUtfBytes(AssetLoader.defaultTexts[0], true);
						AssetLoader.overrides[4] = null;
						AssetLoader.overrides[5] = OnlineService.toUtfBytes(AssetLoader.defaultTexts[3], true);
					} catch (Exception anException) {
					}
					// fall through
				case 22:
					// Message page: the override text when one exists, otherwise text 45. The
					// close button 101 needs overrides[5] in the override case, and button 3 with
					// its label needs overrides[4], which page 23 sets to null.
					ColorPicker.setEnabledById(1, false);
					ColorPicker.setEnabledById(2, false);
					ColorPicker.setEnabledById(100, false);
					ColorPicker.setEnabledById(200, false);
					ColorPicker.setEnabledById(201, false);
					ColorPicker.setEnabledById(301, false);
					ColorPicker.setEnabledById(31, false);
					if (AssetLoader.overrides != null && AssetLoader.overrides[1] != null) {
						ColorPicker.setEnabledById(101, AssetLoader.overrides[5] != null);
						loadText(AssetLoader.overrides[1], 62);
					} else {
						ColorPicker.setEnabledById(101, true);
						loadTextById(45, 62);
					}
					ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
					ColorPicker.setEnabledById(3, AssetLoader.overrides != null && AssetLoader.overrides[4] != null);
					if (AssetLoader.overrides != null && AssetLoader.overrides[4] != null) {
						MenuLayout.setLabel(33, AssetLoader.overrides[4]);
					}
					break;
				case 24:
					showTextPanel(dialogText, dialogYesEnabled, dialogNoEnabled);
					break;
				case 25:
					// Continue or new: buttons 2 (continue) and 3 (new) plus back 301.
					if (GameConfig.isLegacyDevice) {
						subIndex = 1;
						positionCamera(7);
					}
					ColorPicker.setEnabledById(1, false);
					ColorPicker.setEnabledById(2, true);
					ColorPicker.setEnabledById(3, true);
					ColorPicker.setEnabledById(4, false);
					ColorPicker.setEnabledById(5, false);
					ColorPicker.setEnabledById(6, false);
					ColorPicker.setEnabledById(7, false);
					ColorPicker.setEnabledById(8, false);
					ColorPicker.setEnabledById(9, false);
					ColorPicker.setEnabledById(301, true);
					MenuLayout.setValue(29, -1);
					MenuLayout.setValue(74, -1);
					MenuLayout.setValue(35, -1);
					MenuLayout.setValue(30, 0);
					MenuLayout.setValue(31, 305);
					MenuLayout.setValue(36, -1);
					MenuLayout.setValue(32, -1);
					MenuLayout.setValue(47, -1);
					MenuLayout.setValue(34, -1);
					break;
				case 15:
					// Campaign complete shows its message with button 200, then falls into the
					// main-menu setup below it.
					ColorPicker.setEnabledById(200, true);
					ColorPicker.setEnabledById(201, false);
					ColorPicker.setEnabledById(-2, true);
					loadTextById(247, 61);
					// fall through to the main menu setup
				case 0:
					// Legacy focus: continue when a game is saved, else new game; in the second
					// row, item 7.
					if (GameConfig.isLegacyDevice) {
						if (!altMode) {
							if (Session.current.hasSavedGame) {
								positionCamera(0);
								subIndex = 0;
							} else {
								positionCamera(7);
								subIndex = 1;
							}	
						} else {
							subIndex = 7;
							positionCamera(73);
						}
					}
					askToUpload = true;
					SoundController.playTrack(true);
					// Continue is offered only when a saved mode is known.
					boolean canContinue = lastMode > -1;
					MenuLayout.setValue(29, canContinue ? 0 : -1);
					MenuLayout.setValue(35, 4);
					MenuLayout.setValue(30, 1);
					MenuLayout.setValue(31, 2);
					MenuLayout.setValue(36, 5);
					MenuLayout.setValue(32, 3);
					MenuLayout.setValue(47, GameConfig.primaryKey != null ? 10 : -1);
					MenuLayout.setValue(34, GameConfig.smsNumber != null ? 11 : -1);
					MenuLayout.setValue(74, 262);
					ColorPicker.setEnabledById(1, canContinue);
					ColorPicker.setEnabledById(2, true);
					ColorPicker.setEnabledById(8, true);
					ColorPicker.setEnabledById(3, true);
					ColorPicker.setEnabledById(4, true);
					ColorPicker.setEnabledById(5, true);
					ColorPicker.setEnabledById(7, GameConfig.primaryKey != null);
					ColorPicker.setEnabledById(6, GameConfig.smsNumber != null);
					ColorPicker.setEnabledById(301, false);
					// Button 9 and its label appear only with service flag 256.
					if (OnlineService.hasFlag(256L)) {
						ColorPicker.setEnabledById(9, true);
						MenuLayout.setLabel(33, Text.get(300));
					} else {
						ColorPicker.setEnabledById(9, false);
					}
					break;
				default:
					break;
			}
			// render interpolates the slide from stateTime; pending input from the old page is
			// dropped.
			nextState = newState;
			stateTime = System.currentTimeMillis();
			AssetManager.clearInput();
		}
	}

	private static void loadTextById(int textId, int slot) {
		loadText(Text.get(textId), slot);
	}

	/**
	 * Asks the UI thread for the loading dialog when checkSeed is false or the app has started. It
	 * waits 200 ms while waitCounter is 0, posts ShowDialogTask only if no dialog is showing, then
	 * waits 50 ms and records the time for finishTransition.
	 */
	public static final void showLoadingScreen(boolean sync) {
		if (!checkSeed() || AppCtrl.started) {
			if (waitCounter == 0) {
				SystemClock.sleep(200L);
			}
			if (dialog == null || !dialog.isShowing()) {
				syncDialog = sync;
				AppCtrl.activity.runOnUiThread(new ShowDialogTask());
				SystemClock.sleep(50L);
				lastShowTime = System.currentTimeMillis();
				AssetManager.clearInput();
			}
		}
	}

	/**
	 * Owned-level cost minus candidate-level cost for the selected item; positive when
	 * downgrading. Example: owned level cost 300, candidate 800 gives -500, so a budget of 1000
	 * previews 500.
	 */
	private static int getCostDiff(int levelIndex) {
		return GameData.itemCosts[selection][Session.current.levels[selection].getValue()] - GameData.itemCosts[selection][levelIndex];
	}

	/**
	 * Keeps the loading dialog up at least 2 s from lastShowTime, then posts its dismissal to the
	 * UI thread. Example: 600 ms elapsed sleeps 1400 ms; 2500 ms elapsed sleeps not at all.
	 */
	public static final void finishTransition() {
		long elapsed = Math.abs(System.currentTimeMillis() - lastShowTime);
		if (elapsed < 2000L) {
			SystemClock.sleep(2000L - elapsed);
		}
		AppCtrl.activity.runOnUiThread(new DismissDialogTask());
		Thread.yield();
		AssetManager.clearInput();
	}

	private static void loadTextBufferById(int textId, int slot) {
		loadTextBuffer(Text.get(textId), slot);
	}

	/**
	 * Acts on the message panel's answer according to dialogAction. Actions 0 and 3 set savedState
	 * first so the panel closes onto page 20 or page 0; action 1 continues the sync on yes; for
	 * other actions only no does anything, closing the panel.
	 */
	private static final void handleDialogResult(boolean confirmed) {
		switch (dialogAction) {
			case 0:
				savedState = 20;
				if (confirmed) {
					beginSync(3);
				} else {
					// askToUpload is already false here, so rebuilding page 20 does not bring the
					// prompt back.
					changeState(20);
				}
				break;
			case 1:
				if (confirmed) {
					runSyncStep();
				} else if (syncType != 0) {
					showDialogAndSwitch(Text.get(295), false, true, -1);
				} else {
					closeMessagePanel();
				}
				break;
			case 3:
				savedState = 0;
				if (confirmed) {
					beginSync(1);
				} else {
					changeState(0);
				}
				break;
			default:
				if (!confirmed) {
					closeMessagePanel();
				}
				break;
		}
	}

	/**
	 * Sets the text language from the device locale when languages can be chosen:
	 * Locale.getLanguage gives a code such as de, compared with each GameConfig.choices entry; no
	 * match or any exception keeps language 0.
	 */
	public static final void detectLanguage() {
		Text.language = 0;
		if (hasLanguageChoice()) {
			try {
				String language = Locale.getDefault().getLanguage();
				if (language != null && language.length() > 0) {
					for (int i = 0; i < GameConfig.choices.length; i++) {
						if (language.equals(GameConfig.choices[i])) {
							Text.language = i;
							return;
						}
					}
					return;
				}
			} catch (Exception anException) {
			}
		}
	}

	/**
	 * The sheet holds a 7 by 3 board of 62-pixel cells with a 1-pixel border, plus a cover tile at
	 * x 435. drawBoard copies the board and covers each unclaimed achievement; cell i sits at x =
	 * i % 7 * 62 + 1, y = i / 7 * 62 + 1, so cell 9 is at 125, 63. The selected cell is then shown
	 * at full size, the others at 0.8, with its text 264 plus index.
	 */
	private static void drawAchievements(boolean drawBoard) {
		boolean[] flags = Session.current.progress.rewardClaimed;
		if (drawBoard) {
			MenuLayout.drawRegion(currentBitmap, 0, 0, 0, 0, 62 * 7 + 1, 62 * 3 + 1, 3);
			for (int i = 901; i < 922; i++) {
				int index = i - 901;
				int x = index % 7 * 62 + 1;
				int y = index / 7 * 62 + 1;
				ColorPicker.setEnabledById(i, true);
				if (!flags[i - 901]) {
					MenuLayout.drawRegion(currentBitmap, 7 * 62 + 1, 1, x, y, 62, 62, 3);
				}
			}
		}
		for (int i = 901; i < 922; i++) {
			if (i == subSelection + 901) {
				ColorPicker.scaleById(i, 1.0f);
			} else {
				ColorPicker.scaleById(i, 0.8f);
			}
		}
		MenuLayout.setLabel(73, Text.get(293) + " " + Session.current.progress.bestScore);
		loadTextById(subSelection + 264, 75);
	}

	/**
	 * True when the mission index is one of the three campaign start entries; backing out of the
	 * shipyard there returns to the campaign intro.
	 */
	private static boolean isSpecialLevel(int levelIndex) {
		for (int k = 0; k < 3; k++) {
			if (levelIndex == GameData.startIndices[k]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Two stages: key presses first rewrite aItem (the picked id, or -1) into a button id and, on
	 * legacy devices, move subIndex and the focus marker; then the current page acts on the id.
	 * inputHandled starts true for any id and is cleared where nothing matches, so the finally
	 * plays the click only for handled ids.
	 */
	private static void handleInput(int aItem) {
		// The back key becomes the page's back id through mapKeyForState.
		if (AssetManager.keyUp && !GameConfig.isLegacyDevice) {
			AssetManager.keyUp = false;
			aItem = mapKeyForState(aItem);
		} else if (AssetManager.keyUp && GameConfig.isLegacyDevice) {
			AssetManager.keyUp = false;
			aItem = mapKeyForState(aItem);
		}
		// Legacy fire: in the shipyard it buys when focus is on row 1 and the preview budget is
		// not negative; on the profile page it presses menu item subIndex + 1, or for keyboard
		// focus key id 801 + subIndex + 100, so -100 gives 801 (Q) and -73 gives 828, the delete
		// key.
		if (AssetManager.keyFire && GameConfig.isLegacyDevice) {
			AssetManager.keyFire = false;
			switch (state) {
		    case 6:
		    	if (subIndex == 1 && money >= 0) {
		    		aItem = 1;
		    	}
		    	break;
			case 19:
				if (subIndex >= 0) {
					aItem = subIndex + 1;
				} else {
					aItem = 801 + subIndex + 100;
				}
				break;
			}
		}
		// Legacy start key in the shipyard opens the controls help (id 103).
		if (AssetManager.keyStart && GameConfig.isLegacyDevice) {
			AssetManager.keyStart = false;
			switch (state) {
			case 6:
				aItem = 103;
				break;
			}
		}
		// Legacy select key: presses the focused row on list pages, rows 4 and 5 as ids 5 and 6 on
		// the options and setup pages, and otherwise the page's confirm id (100 or 200); page 24
		// presses 100 only while its no button is on, and page 20 presses 3 when focus is -1.
		if (AssetManager.keyPressed[4] && GameConfig.isLegacyDevice) {
			AssetManager.keyPressed[4] = false;
			switch (state) {
		    case 0:
		    case 1:
		    case 10:
		    case 25:
		    	aItem = subIndex + 1;
		    	break;
		    case 4:
		    case 18:
		    	if (subIndex == 4 || subIndex == 5) {
		    		aItem = subIndex + 1;	
		    	}
		    	break;
			case 5:
				aItem = 100;
				break;
			case 6:
				aItem = 100;
				break;
			case 7:
			case 13:
				aItem = 100;
				break;
			case 8:
				aItem = 100;
				break;
			case 9:
				aItem = 200;
				break;
			case 11:
				aItem = 200;
				break;
			case 12:
				aItem = 200;
				break;
			case 15:
				aItem = 200;
				break;
			case 16:
				aItem = 200;
				break;
			case 17:
				aItem = 200;
				break;
			case 19:
				aItem = 100;
				break;
			case 20:
				if (subIndex != -1) {
					aItem = 100;
				} else {
					aItem = 3;
				}
				break;
			case 21:
				aItem = 200;
				break;
			case 24:
				if (dialogNoEnabled) {
					aItem = 100;
				}
				break;
			}
		}
		// Legacy next key: moves focus forward through each page's rows, wrapping, and moves the
		// marker to the row's entry in positions.
		if (AssetManager.keyPressed[1] && GameConfig.isLegacyDevice) {
			AssetManager.keyPressed[1] = false;
			switch (state) {
			case 0:
				// Main row: 0 continue (entry 0), 1 new (7), 2 (1), 3 (2), 4 (8); wrapping skips
				// continue when no game is saved. The second row runs 8 down to 6 with flag 256,
				// or 7 down to 6 without.
				if (!altMode) {
					subIndex++;
					if (subIndex > 4) {
						if (Session.current.hasSavedGame) {
							subIndex = 0;
						} else {
							subIndex = 1;
						}
					}
					if (subIndex == 0) {
						positionCamera(0);
					} else if (subIndex == 1) {
						positionCamera(7);
					} else if (subIndex == 2) {
						positionCamera(1);
					} else if (subIndex == 3) {
						positionCamera(2);
					} else if (subIndex == 4) {
						positionCamera(8);
					}
				} else {
					subIndex--;
					if (subIndex < 6 && OnlineService.hasFlag(256L)) {
						subIndex = 8;
					} else if (subIndex < 6 && !OnlineService.hasFlag(256L)) {
						subIndex = 7;
					}
					if (subIndex == 7) {
						positionCamera(73);	
					}
					if (subIndex == 6) {
						positionCamera(11);
					}
					if (subIndex == 5) {
						positionCamera(12);
					}
					if (subIndex == 8) {
						positionCamera(76);
					}
				}
				break;
			case 1:
				subIndex++;
				// Help tabs 0 and 1, plus 2 when a reset link is pending.
				if (GameConfig.pendingReset != null && subIndex > 2 || GameConfig.pendingReset == null && subIndex > 1) {
					subIndex = 0;
				}
				if (subIndex == 0) {
					positionCamera(5);
				} else if (subIndex == 1) {
					positionCamera(6);
				} else if (subIndex == 2) {
					positionCamera(13);
				}
				break;
			case 4:
				// Options rows 0 to 5; row 5 needs flag 64 and row 3 needs language choice,
				// otherwise they are skipped.
				subIndex++;
				if (subIndex > 5) {
					subIndex = 0;
				}
				if (subIndex == 5 && !OnlineService.hasFlag(64L)) {
					subIndex = 0;
				}
				if (subIndex == 3 && !hasLanguageChoice()) {
					subIndex = 4;
				}
				if (subIndex == 0) {
					positionCamera(9);
				} else if (subIndex == 1) {
					positionCamera(3);
				} else if (subIndex == 2) {
					positionCamera(10);
				} else if (subIndex == 3) {
					positionCamera(4);
				} else if (subIndex == 4) {
					positionCamera(72);
				} else if (subIndex == 5) {
					positionCamera(74);
				}
				break;
			case 5:
				// Campaign select: focus clamps at level 2 and selects the level at once.
				if (subIndex < 2) {
					subIndex++;
				}
				aItem = subIndex + 1;
				break;
			case 6:
				subIndex++;
				if (subIndex > 1) {
					subIndex = 0;
				}
				if (subIndex == 0) {
					positionCamera(78);
				} else if (subIndex == 1) {
					positionCamera(79);
				}
				break;
			case 10:
				subIndex++;
				if (subIndex > 3) {
					subIndex = 0;
				}
				if (subIndex == 0) {
					positionCamera(0);
				} else if (subIndex == 1) {
					positionCamera(7);
				} else if (subIndex == 2) {
					positionCamera(1);
				} else if (subIndex == 3) {
					positionCamera(2);
				}
				break;
			case 18:
				subIndex++;
				if (subIndex > 4) {
					subIndex = 0;
				}
				if (subIndex == 0) {
					positionCamera(9);
				} else if (subIndex == 1) {
					positionCamera(3);
				} else if (subIndex == 2) {
					positionCamera(10);
				} else if (subIndex == 3) {
					positionCamera(4);
				} else if (subIndex == 4) {
					positionCamera(72);
				}
				break;
			case 19:
				// Profile menu items are 0, 2, 3 and 4 (1 is skipped): with fewer than two players
				// it cycles 0, 2; otherwise 0, 2, 3, 4. Keyboard focus moves down a row to that
				// row's first key: -100..-91 go to -90, -90..-82 to -81.
				if (subIndex >= 0) {
					subIndex++;
					if (subIndex == 1) {
						subIndex = 2;
					}
					if (subIndex == 5) {
						subIndex = 0;
					}
					if (subIndex > 2 && Session.playerCount() < 2) {
						subIndex = 0;
					} else if (subIndex > 3 && Session.playerCount() > 2) {
						subIndex = 4;
					}
					if (subIndex == 0) {
						positionCamera(27);
					} else if (subIndex == 2) {
						positionCamera(42);
					} else if (subIndex == 3) {
						positionCamera(50);
					} else if (subIndex == 4) {
						positionCamera(77);
					}
				} else if (subIndex <= -91) {
					subIndex = -90;
					positionCamera(35);
				} else if (subIndex <= -82) {
					subIndex = -81;
					positionCamera(44);
				}
				break;
			case 20:
				// Achievements: down one row of seven, or to the upload button (-1, entry 75) from
				// the last row; the new cell is selected as id 901 + subIndex.
				if (subIndex + 7 < 21) {
					subIndex += 7;
				} else {
					subIndex = -1;
				}
				if (subIndex == 0) {
					positionCamera(23);
				} else if (subIndex == 1) {
					positionCamera(52);
				} else if (subIndex == 2) {
					positionCamera(53);
				} else if (subIndex == 3) {
					positionCamera(54);
				} else if (subIndex == 4) {
					positionCamera(55);
				} else if (subIndex == 5) {
					positionCamera(56);
				} else if (subIndex == 6) {
					positionCamera(57);
				} else if (subIndex == 7) {
					positionCamera(58);
				} else if (subIndex == 8) {
					positionCamera(59);
				}
				if (subIndex == 9) {
					positionCamera(60);
				} else if (subIndex == 10) {
					positionCamera(61);
				} else if (subIndex == 11) {
					positionCamera(62);
				} else if (subIndex == 12) {
					positionCamera(63);
				} else if (subIndex == 13) {
					positionCamera(64);
				} else if (subIndex == 14) {
					positionCamera(65);
				} else if (subIndex == 15) {
					positionCamera(66);
				} else if (subIndex == 16) {
					positionCamera(67);
				} else if (subIndex == 17) {
					positionCamera(68);
				}
				if (subIndex == 18) {
					positionCamera(69);
				} else if (subIndex == 19) {
					positionCamera(70);
				} else if (subIndex == 20) {
					positionCamera(71);
				} else if (subIndex == -1) {
					positionCamera(75);
				}
				aItem = 901 + subIndex;
				break;
			case 25:
				// Continue-or-new rows 1 and 2.
				subIndex++;
				if (subIndex > 2) {
					subIndex = 1;
				}
				if (subIndex == 1) {
					positionCamera(7);
				} else if (subIndex == 2) {
					positionCamera(1);
				}
				break;
			}
		}
		// Legacy previous key: the same rows backwards.
		if (AssetManager.keyPressed[0] && GameConfig.isLegacyDevice) {
			AssetManager.keyPressed[0] = false;
			switch (state) {
			case 0:
				if (!altMode) {
					subIndex--;
					// Wrapping below the first row goes to 4; continue (0) is reachable only when
					// a game is saved.
					if (Session.current.hasSavedGame) {
						if (subIndex < 0) {
							subIndex = 4;
						}
					} else {
						if (subIndex < 1) {
							subIndex = 4; 
						}
					}
					if (subIndex == 0) {
						positionCamera(0);
					} else if (subIndex == 1) {
						positionCamera(7);
					} else if (subIndex == 2) {
						positionCamera(1);
					} else if (subIndex == 3) {
						positionCamera(2);
					} else if (subIndex == 4) {
						positionCamera(8);
					}
				} else {
					subIndex++;
					// Second row forward: 6, 7, 8 with flag 256, else 6, 7.
					if ((subIndex > 8 && OnlineService.hasFlag(256L)) || (subIndex > 7 && !OnlineService.hasFlag(256L))) {
						subIndex = 6;
					}
					if (subIndex == 7) {
						positionCamera(73);	
					}
					if (subIndex == 6) {
						positionCamera(11);
					}
					if (subIndex == 5) {
						positionCamera(12);
					}
					if (subIndex == 8) {
						positionCamera(76);
					}
				}
				break;
			case 1:
				subIndex--;
				if (subIndex < 0) {
					subIndex = 2;
				}
				if (subIndex == 0) {
					positionCamera(5);
				} else if (subIndex == 1) {
					positionCamera(6);
				} else if (subIndex == 2) {
					positionCamera(13);
				}
				break;
			case 4:
				subIndex--;
				// Options wrap to 5 with flag 64, else 4; row 3 falls back to 2 without language
				// choice.
				if (subIndex < 0) {
					if (!OnlineService.hasFlag(64L)) {
						subIndex = 4;
					} else {
						subIndex = 5;
					}
				}
				if (subIndex == 3 && !hasLanguageChoice()) {
					subIndex = 2;
				}
				if (subIndex == 0) {
					positionCamera(9);
				} else if (subIndex == 1) {
					positionCamera(3);
				} else if (subIndex == 2) {
					positionCamera(10);
				} else if (subIndex == 3) {
					positionCamera(4);
				} else if (subIndex == 4) {
					positionCamera(72);
				} else if (subIndex == 5) {
					positionCamera(74);
				}
				break;
			case 5:
				if (subIndex > 0) {
					subIndex--;
				}
				aItem = subIndex + 1;
				break;
			case 6:
				subIndex--;
				if (subIndex < 0) {
					subIndex = 1;
				}
				if (subIndex == 0) {
					positionCamera(78);
				} else if (subIndex == 1) {
					positionCamera(79);
				}
				break;
			case 10:
				subIndex--;
				if (subIndex < 0) {
					subIndex = 3;
				}
				if (subIndex == 0) {
					positionCamera(0);
				} else if (subIndex == 1) {
					positionCamera(7);
				} else if (subIndex == 2) {
					positionCamera(1);
				} else if (subIndex == 3) {
					positionCamera(2);
				}
				break;
			case 18:
				subIndex--;
				if (subIndex < 0) {
					subIndex = 4;
				}
				if (subIndex == 0) {
					positionCamera(9);
				} else if (subIndex == 1) {
					positionCamera(3);
				} else if (subIndex == 2) {
					positionCamera(10);
				} else if (subIndex == 3) {
					positionCamera(4);
				} else if (subIndex == 4) {
					positionCamera(72);
				}
				break;
			case 19:
				if (subIndex >= 0) {
					// Profile items step back, 0 wraps to 4 when there is more than one player, 4
					// stays, and 1 becomes 0. Keyboard focus moves up to the first key of the row
					// above: the third row (with -73) goes to -90, the second to -100.
					if (subIndex > 0 && subIndex != 4) {
						subIndex--;
					} else if (subIndex == 0 && Session.playerCount() > 1) {
						subIndex = 4;
					}
					if (subIndex == 1) {
						subIndex = 0;
					}
					if (subIndex == 0) {
						positionCamera(27);
					} else if (subIndex == 2) {
						positionCamera(42);
					} else if (subIndex == 3) {
						positionCamera(50);
					} else if (subIndex == 4) {
						positionCamera(77);
					}
				} else if (subIndex >= -100) {
					if (subIndex > -82) {
						subIndex = -90;
						positionCamera(35);
					} else if (subIndex > -91) {
						subIndex = -100;
						positionCamera(25);
					}
				}
				break;
			case 20:
				// Achievements up one row; from the upload button (-1) back to cell 0.
				if (subIndex == -1) {
					subIndex = 0;
				} else if (subIndex - 7 >= 0) {
					subIndex -= 7;
				}
				if (subIndex == 0) {
					positionCamera(23);
				} else if (subIndex == 1) {
					positionCamera(52);
				} else if (subIndex == 2) {
					positionCamera(53);
				} else if (subIndex == 3) {
					positionCamera(54);
				} else if (subIndex == 4) {
					positionCamera(55);
				} else if (subIndex == 5) {
					positionCamera(56);
				} else if (subIndex == 6) {
					positionCamera(57);
				} else if (subIndex == 7) {
					positionCamera(58);
				} else if (subIndex == 8) {
					positionCamera(59);
				}
				if (subIndex == 9) {
					positionCamera(60);
				} else if (subIndex == 10) {
					positionCamera(61);
				} else if (subIndex == 11) {
					positionCamera(62);
				} else if (subIndex == 12) {
					positionCamera(63);
				} else if (subIndex == 13) {
					positionCamera(64);
				} else if (subIndex == 14) {
					positionCamera(65);
				} else if (subIndex == 15) {
					positionCamera(66);
				} else if (subIndex == 16) {
					positionCamera(67);
				} else if (subIndex == 17) {
					positionCamera(68);
				}
				if (subIndex == 18) {
					positionCamera(69);
				} else if (subIndex == 19) {
					positionCamera(70);
				} else if (subIndex == 20) {
					positionCamera(71);
				}
				aItem = 901 + subIndex;
				break;
			case 25:
				subIndex--;
				if (subIndex < 1) {
					subIndex = 2;
				}
				if (subIndex == 1) {
					positionCamera(7);
				} else if (subIndex == 2) {
					positionCamera(1);
				}
				break;
			}
		}
		// Legacy left key: opens the main menu's second row, pages text up, presses the decrease
		// ids 11 to 14 of the focused row, or moves keyboard focus one key left.
		if (AssetManager.keyPressed[2] && GameConfig.isLegacyDevice) {
			AssetManager.keyPressed[2] = false;
			switch (state) {
			case 0:
				altMode = true;
				subIndex = 7;
				positionCamera(73);
				break;
			case 1:
				if (pageOffset > 0) {
					aItem = 31;
				} else {
					aItem = -1;
				}
				break;
			case 4:
			case 18:
				if (subIndex == 0) {
					aItem = 11;
				} else if (subIndex == 1) {
					aItem = 12;
				} else if (subIndex == 2) {
					aItem = 13;
				} else if (subIndex == 3) {
					aItem = 14;
				}
				break;
			case 5:
				aItem = 11;
				break;
			case 6:
				if (subIndex == 0) {
					aItem = 11;
				} else {
					aItem = 12;
				}
				break;
			case 7:
			case 8:
			case 13:
			case 24:
				if (pageOffset > 0) {
					aItem = 31;
				} else {
					aItem = -1;
				}
				break;
			case 19:
				// Keyboard focus moves left, stopping at -100; key subIndex k uses positions entry
				// k + 125, so -100 is entry 25 and -74 entry 51, while -73 uses entry 24.
				if (subIndex < 0) {
					if (subIndex > -100) {
						subIndex--;
					}
					if (subIndex == -100) {
						positionCamera(25);
					}
					if (subIndex == -99) {
						positionCamera(26);
					}
					if (subIndex == -98) {
						positionCamera(27);
					}
					if (subIndex == -97) {
						positionCamera(28);
					}
					if (subIndex == -96) {
						positionCamera(29);
					}
					if (subIndex == -95) {
						positionCamera(30);
					}
					if (subIndex == -94) {
						positionCamera(31);
					}
					if (subIndex == -93) {
						positionCamera(32);
					}
					if (subIndex == -92) {
						positionCamera(33);
					}
					if (subIndex == -91) {
						positionCamera(34);
					}
					if (subIndex == -90) {
						positionCamera(35);
					}
					if (subIndex == -89) {
						positionCamera(36);
					}
					if (subIndex == -88) {
						positionCamera(37);
					}
					if (subIndex == -87) {
						positionCamera(38);
					}
					if (subIndex == -86) {
						positionCamera(39);
					}
					if (subIndex == -85) {
						positionCamera(40);
					}
					if (subIndex == -84) {
						positionCamera(41);
					}
					if (subIndex == -83) {
						positionCamera(42);
					}
					if (subIndex == -82) {
						positionCamera(43);
					}
					if (subIndex == -81) {
						positionCamera(44);
					}
					if (subIndex == -80) {
						positionCamera(45);
					}
					if (subIndex == -79) {
						positionCamera(46);
					}
					if (subIndex == -78) {
						positionCamera(47);
					}
					if (subIndex == -77) {
						positionCamera(48);
					}
					if (subIndex == -76) {
						positionCamera(49);
					}
					if (subIndex == -75) {
						positionCamera(50);
					}
					if (subIndex == -74) {
						positionCamera(51);
					}
					if (subIndex == -73) {
						positionCamera(24);
					}
				} else if (subIndex == 4) {
					// On menu item 4 of the profile page, left switches to the previous player
					// (11).
					aItem = 11;
				}
				break;
			case 20:
				// Achievements step back one cell, wrapping 0 to 20; with focus on -1 the marker
				// stays and the id is 900, which selects nothing.
				if (subIndex >= 0) {
					subIndex--;
					if (subIndex < 0) {
						subIndex = 20;
					}	
				}
				if (subIndex == 0) {
					positionCamera(23);
				} else if (subIndex == 1) {
					positionCamera(52);
				} else if (subIndex == 2) {
					positionCamera(53);
				} else if (subIndex == 3) {
					positionCamera(54);
				} else if (subIndex == 4) {
					positionCamera(55);
				} else if (subIndex == 5) {
					positionCamera(56);
				} else if (subIndex == 6) {
					positionCamera(57);
				} else if (subIndex == 7) {
					positionCamera(58);
				} else if (subIndex == 8) {
					positionCamera(59);
				}
				if (subIndex == 9) {
					positionCamera(60);
				} else if (subIndex == 10) {
					positionCamera(61);
				} else if (subIndex == 11) {
					positionCamera(62);
				} else if (subIndex == 12) {
					positionCamera(63);
				} else if (subIndex == 13) {
					positionCamera(64);
				} else if (subIndex == 14) {
					positionCamera(65);
				} else if (subIndex == 15) {
					positionCamera(66);
				} else if (subIndex == 16) {
					positionCamera(67);
				} else if (subIndex == 17) {
					positionCamera(68);
				}
				if (subIndex == 18) {
					positionCamera(69);
				} else if (subIndex == 19) {
					positionCamera(70);
				} else if (subIndex == 20) {
					positionCamera(71);
				}
				aItem = 901 + subIndex;
				break;
			}
		}
		// Legacy right key: back to the main menu's first row, pages text down when more remains,
		// presses the increase ids 21 to 24, or moves keyboard focus one key right up to -73.
		if (AssetManager.keyPressed[3] && GameConfig.isLegacyDevice) {
			AssetManager.keyPressed[3] = false;
			switch (state) {
			case 0:
				altMode = false;
				if (Session.current.hasSavedGame) {
					subIndex = 0;
					positionCamera(0);
				} else {
					subIndex = 1;
					positionCamera(7);
				}
				break;
			case 1:
				if (pageOffsets.length - 1 - pageOffset > pageSize) {
					aItem = 41;
				} else {
					aItem = -1;
				}
				break;
			case 4:
			case 18:
				if (subIndex == 0) {
					aItem = 21;
				} else if (subIndex == 1) {
					aItem = 22;
				} else if (subIndex == 2) {
					aItem = 23;
				} else if (subIndex == 3) {
					aItem = 24;
				}
				break;
			case 5:
				aItem = 21;
				break;
			case 6:
				if (subIndex == 0) {
					aItem = 21;
				} else {
					aItem = 22;
				}
				break;
			case 7:
			case 13:
				aItem = 41;
				break;
			case 8:
			case 24:
				if (pageOffsets.length - 1 - pageOffset > pageSize) {
					aItem = 41;
				} else {
					aItem = -1;
				}
				break;
			case 19:
				if (subIndex < 0) {
					if (subIndex < -73) {
						subIndex += 1;
					}
					if (subIndex == -100) {
						positionCamera(25);
					}
					if (subIndex == -99) {
						positionCamera(26);
					}
					if (subIndex == -98) {
						positionCamera(27);
					}
					if (subIndex == -97) {
						positionCamera(28);
					}
					if (subIndex == -96) {
						positionCamera(29);
					}
					if (subIndex == -95) {
						positionCamera(30);
					}
					if (subIndex == -94) {
						positionCamera(31);
					}
					if (subIndex == -93) {
						positionCamera(32);
					}
					if (subIndex == -92) {
						positionCamera(33);
					}
					if (subIndex == -91) {
						positionCamera(34);
					}
					if (subIndex == -90) {
						positionCamera(35);
					}
					if (subIndex == -89) {
						positionCamera(36);
					}
					if (subIndex == -88) {
						positionCamera(37);
					}
					if (subIndex == -87) {
						positionCamera(38);
					}
					if (subIndex == -86) {
						positionCamera(39);
					}
					if (subIndex == -85) {
						positionCamera(40);
					}
					if (subIndex == -84) {
						positionCamera(41);
					}
					if (subIndex == -83) {
						positionCamera(42);
					}
					if (subIndex == -82) {
						positionCamera(43);
					}
					if (subIndex == -81) {
						positionCamera(44);
					}
					if (subIndex == -80) {
						positionCamera(45);
					}
					if (subIndex == -79) {
						positionCamera(46);
					}
					if (subIndex == -78) {
						positionCamera(47);
					}
					if (subIndex == -77) {
						positionCamera(48);
					}
					if (subIndex == -76) {
						positionCamera(49);
					}
					if (subIndex == -75) {
						positionCamera(50);
					}
					if (subIndex == -74) {
						positionCamera(51);
					}
					if (subIndex == -73) {
						positionCamera(24);
					}
				} else if (subIndex == 4) {
					aItem = 21;
				}
				break;
			case 20:
				// Achievements step forward one cell, wrapping 20 to 0.
				if (subIndex >= 0) {
					subIndex++;
					if (subIndex > 20) {
						subIndex = 0;
					}	
				}
				if (subIndex == 0) {
					positionCamera(23);
				} else if (subIndex == 1) {
					positionCamera(52);
				} else if (subIndex == 2) {
					positionCamera(53);
				} else if (subIndex == 3) {
					positionCamera(54);
				} else if (subIndex == 4) {
					positionCamera(55);
				} else if (subIndex == 5) {
					positionCamera(56);
				} else if (subIndex == 6) {
					positionCamera(57);
				} else if (subIndex == 7) {
					positionCamera(58);
				} else if (subIndex == 8) {
					positionCamera(59);
				}
				if (subIndex == 9) {
					positionCamera(60);
				} else if (subIndex == 10) {
					positionCamera(61);
				} else if (subIndex == 11) {
					positionCamera(62);
				} else if (subIndex == 12) {
					positionCamera(63);
				} else if (subIndex == 13) {
					positionCamera(64);
				} else if (subIndex == 14) {
					positionCamera(65);
				} else if (subIndex == 15) {
					positionCamera(66);
				} else if (subIndex == 16) {
					positionCamera(67);
				} else if (subIndex == 17) {
					positionCamera(68);
				}
				if (subIndex == 18) {
					positionCamera(69);
				} else if (subIndex == 19) {
					positionCamera(70);
				} else if (subIndex == 20) {
					positionCamera(71);
				}
				aItem = 901 + subIndex;
				break;
			}
		}
		inputHandled = aItem != -1;		
		try {
			switch (state) {
				case 0:
					// Continue: a saved game resumes through runStartup in the last mode; without
					// one, continue is forgotten and the mode select opens.
					if (aItem == 1) {
						setMode(lastMode);
						if (Session.current.hasSavedGame) {
							runStartup();
						} else {
							lastMode = -1;
							changeState(10);
						}
					} else if (aItem == 3) {
						changeState(4);
						if (GameConfig.isLegacyDevice) {
							positionCamera(9);
							subIndex = 0;
						}
					} else if (aItem == 4) {
						changeState(1);
					} else if (aItem == 5) {
						changeState(11);
					} else if (aItem == 2) {
						changeState(10);
					} else if (aItem == 7) {
						// Passes GameConfig.primaryKey to Credentials.apply; failures are ignored.
						if (GameConfig.primaryKey != null) {
							try {
								AssetLoader.setCredentials(null);
								Credentials.apply(GameConfig.primaryKey);
								SystemClock.sleep(100L);
								AssetManager.clearInput();
							} catch (Exception anException) {
							}
						}
					} else if (aItem == 6) {
						if (GameConfig.smsNumber != null) {
							// Starts a VIEW intent of type vnd.android-dir/mms-sms with smsNumber
							// as its sms_body extra.
							Intent anIntent = new Intent("android.intent.action.VIEW");
							anIntent.putExtra("sms_body", GameConfig.smsNumber);
							anIntent.setType("vnd.android-dir/mms-sms");
							AppCtrl.activity.startActivity(anIntent);
							SystemClock.sleep(100L);
						}
					} else if (aItem == 8) {
						changeState(20);
					} else if (aItem == 9) {
						// With flag 256, opens the URL from the online service; a null URL throws
						// into the catch, which shows a message panel.
						if (OnlineService.hasFlag(256L)) {
							String url = Session.current.online.getDataUrl();
							try {
								if (url == null) {
									throw new Exception();
								}
								AssetLoader.setCredentials(null);
								Credentials.apply(url);
								SystemClock.sleep(100L);
								AssetManager.clearInput();
							} catch (Exception anException) {
								showDialogAndSwitch(Text.lookup(""), false, true, -1);
							}
						}
					} else {
						inputHandled = false;
					}
					break;
				case 1:
					// Paging example: 25 wrapped lines (pageOffsets length 26) and pageSize 10.
					// Down moves to 10 with 15 left, keeping down on; again to 20 with 5 left,
					// turning down off. Up subtracts 10, clamps at 0 and turns up off at 0.
					if (aItem == 31) {
						pageOffset -= pageSize;
						if (pageOffset < 0) {
							pageOffset = 0;
						}
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else if (aItem == 41) {
						pageOffset += pageSize;
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 - pageOffset > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else if (aItem == 1) {
						ColorPicker.setEnabledById(31, false);
						loadTextById(44, 62);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 - pageOffset > pageSize);
					} else if (aItem == 2) {
						ColorPicker.setEnabledById(31, false);
						loadTextById(45, 62);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
					} else if (aItem == 101) {
						changeState(0);
					} else if (aItem == 3) {
						// Applies the pending reset link and then quits without the exit link.
						if (GameConfig.pendingReset != null) {
							try {
								AssetLoader.setCredentials(null);
								Credentials.apply(GameConfig.pendingReset);
								SystemClock.sleep(50L);
								AssetManager.clearInput();
								quit(false);
							} catch (Exception anException) {
							}
						}
					} else {
						inputHandled = false;
					}
					break;
				case 3:
					// Each splash stays 3 s and input is ignored meanwhile. Once splashIndex
					// reaches 3, meaning three paths have been tried, assets are released before
					// the next image is loaded.
					if (System.currentTimeMillis() - stateTime > 3000L) {
						if (splashIndex == 3) {
							AssetLoader.releaseAssets();
						}
						currentBitmap = nextBitmap();
						// With no splash left, the labels go to ProgressData; the first run
						// creates a PLAYER profile and opens options, otherwise the sound question
						// 12 follows. state is set directly, so no slide plays.
						if (currentBitmap == null) {
							ProgressData.tables[1] = GameProgress.labels;
							int newState = 12;
							if (isFirstTime()) {
								Session.createPlayer("PLAYER");
								Session.save();
								SoundController.menuTrackNext = true;
								if (GameConfig.isLegacyDevice) {
									positionCamera(9);
									subIndex = 0;	
								}
								newState = 4;
							}
							changeState(newState);
							state = newState;
						} else {
							MenuLayout.setBitmap(72, currentBitmap);
							stateTime = System.currentTimeMillis();
						}
					} else {
						inputHandled = false;
					}
					break;
				case 4:
					// Difficulty cycles 0 to 2 both ways, or the mirror flag toggles on legacy
					// devices; language cycles over the item names with the page rebuilt. Example:
					// difficulty 0 decreased wraps to 2; 2 increased gives 3 % 3 = 0.
					switch (aItem) {
						case 5:
							subSelection = 0;
							changeState(19);
							if (GameConfig.isLegacyDevice) {
								subIndex = 0;
								positionCamera(27);
							}
							break;
						case 6:
							beginSync(0);
							break;
						case 11:
							if (GameConfig.isLegacyDevice) {
								Session.current.mirrored = !Session.current.mirrored;	 
								break;
							}
							Session.current.difficulty--;
							if (Session.current.difficulty < 0) {
								Session.current.difficulty = 2;
							}	  
							break;
						case 12:
						case 22:
							Session.current.soundEnabled = !Session.current.soundEnabled;
							if (Session.current.soundEnabled) {
								SoundController.playTrack(true);
								break;
							}
							SoundController.pauseAll();
							break;
						case 13:
						case 23:
							Session.current.vibrationEnabled = !Session.current.vibrationEnabled;
							break;
						case 14:
							Text.language--;
							if (Text.language < 0) {
								Text.language = GameConfig.itemNames.length - 1;
							}
							Text.setLanguage(Text.language);
							changeState(4);
							break;
						case 21:
							if (GameConfig.isLegacyDevice) {
								Session.current.mirrored = !Session.current.mirrored;	 
								break;
							}
							Session.current.difficulty++;
							Session.current.difficulty %= 3;	  
							break;
						case 24:
							Text.language++;
							Text.language %= GameConfig.itemNames.length;
							Text.setLanguage(Text.language);
							changeState(4);
							break;
						case 101:
							Session.save();
							if (GameConfig.itemNames != null) {
								Session.applyLanguage();
							}
							changeState(0);
							break;
						default:
							inputHandled = false;
							break;
					}
					// Any other id except -1, 101, 5 and 6 rebuilds the options page so its labels
					// and values show the change; 5 and 6 have already opened another page or
					// started a sync.
					if (aItem != -1 && aItem != 101 && aItem != 5 && aItem != 6) {
						changeState(4);
					}
					break;
				case 5:
					if (aItem == 100) {
						// With checkSeed true only level 0 can start. Starting opens the intro,
						// puts the avatar on the level's first mission and remembers the level.
						if (GameData.currentLevel != 0 && checkSeed()) {
							break;
						}
						changeState(8);
						Session.current.avatar.setValue(GameData.startIndices[GameData.currentLevel]);
						Session.current.selectedIndex.setValue(GameData.currentLevel);
					} else if (aItem == 101) {
						changeState(0);
					} else if (aItem == 1 || aItem == 2 || aItem == 3) {
						// Items 1 to 3 pick levels 0 to 2 and rebuild the page, which also resets
						// the stats for that level.
						GameData.currentLevel = aItem - 1;
						if (checkSeed()) {
							ColorPicker.setEnabledById(100, GameData.currentLevel == 0);
						}
						loadTextById(GameData.currentLevel * 2 + 47, 60);
						ColorPicker.setEnabledById(4, false);
						ColorPicker.setEnabledById(5, false);
						ColorPicker.setEnabledById(6, false);
						ColorPicker.setEnabledById(GameData.currentLevel + 4, true);
						changeState(5);
					} else if (aItem == 11) {
						// Equipment cycles 0 to 2 both ways.
						Session.current.equipment.decrease(1);
						if (Session.current.equipment.getValue() < 0) {
							Session.current.equipment.setValue(2);
						}
						MenuLayout.setValue(35, Session.current.equipment.getValue() + 20);
					} else if (aItem == 21) {
						Session.current.equipment.increase(1);
						Session.current.equipment.wrap(3);
						MenuLayout.setValue(35, Session.current.equipment.getValue() + 20);
					} else {
						inputHandled = false;
					}
					break;
				case 6:
					if (aItem == 103) {
						changeState(14);
					} else if (aItem == 100) {
						// A new campaign mission (upgradeCount 0) shows the briefing first;
						// anything else starts the match.
						if (getMode() == 0 && Session.current.upgradeCount.getValue() == 0) {
							changeState(7);
						} else {
							startMatch();
						}
					} else if (aItem == 101) {
						// Back goes to the campaign intro on a campaign start mission, else to the
						// main menu.
						changeState(getMode() == 0 && isSpecialLevel(Session.current.avatar.getValue()) ? 8 : 0);
					} else if (aItem == 11) {
						// Items cycle 0 to 5 and the candidate resets to the owned level; the
						// level buttons below cycle 0 to 4.
						selection--;
						if (selection < 0) {
							selection = 5;
						}
						subSelection = Session.current.levels[selection].getValue();
						refreshEquipMenu();
					} else if (aItem == 21) {
						selection++;
						if (selection > 5) {
							selection = 0;
						}
						subSelection = Session.current.levels[selection].getValue();
						refreshEquipMenu();
					} else if (aItem == 12) {
						subSelection--;
						if (subSelection < 0) {
							subSelection = 4;
						}
						refreshEquipMenu();
					} else if (aItem == 22) {
						subSelection++;
						if (subSelection > 4) {
							subSelection = 0;
						}
						refreshEquipMenu();
					} else if (aItem == 1) {
						// Buy: adds the stat differences, refunds or charges the cost difference
						// and records the new level, so the preview then shows no change. Example:
						// budget 1000, owned level cost 300, candidate 800 leaves 500.
						int[] statDiffs = computeStatDiffs();
						for (int i = 0; i < Session.current.stats.length; i++) {
							Session.current.stats[i].increase(statDiffs[i]);
						}
						Session.current.budget.increase(getCostDiff(subSelection));
						Session.current.levels[selection].setValue(subSelection);
						refreshEquipMenu();
					} else {
						inputHandled = false;
					}
					break;
				case 7:
				case 13: {
					// Every id on these pages, even an unmatched one, reloads the avatar with a
					// new variant; ids other than 41 are held to one update per 100 ms.
					int randomVariant = (int) (Math.random() * 100.0) % 6 + 1;
					int variant = GameData.spriteMappings[selection][subSelection * 2] == 0 ? 0 : randomVariant;
					currentBitmap = loadBitmap("menu/avatars/" + GameData.spriteMappings[selection][subSelection * 2] + "_" + variant + ".png");
					if (aItem != 41) {
						long elapsed = Math.abs(System.currentTimeMillis() - lastAvatarTime);
						if (elapsed < 100L) {
							SystemClock.sleep(100L - elapsed);
						}
					}
					lastAvatarTime = System.currentTimeMillis();
					MenuLayout.setBitmap(65, currentBitmap);
					if (aItem == 1) {
						ColorPicker.setEnabledById(4, true);
						ColorPicker.setEnabledById(5, false);
						ColorPicker.setEnabledById(100, true);
						avatarMode = false;
					} else if (aItem == 2) {
						ColorPicker.setEnabledById(5, true);
						ColorPicker.setEnabledById(4, false);
						ColorPicker.setEnabledById(100, true);
						avatarMode = true;
					} else if (aItem == 101) {
						changeState(6);
					} else if (aItem == 100) {
						// Debriefing continue moves the avatar to the row's column 2, clears
						// upgradeCount and saves; a result of 0 ends the campaign with the save
						// cleared and page 15.
						if (state == 13) {
							Session.current.avatar.setValue(GameData.levelTable[Session.current.avatar.getValue()][2]);
							Session.current.upgradeCount.setValue(0);
							saveProgress(false);
							if (Session.current.avatar.getValue() != 0) {
								changeState(6);
							} else {
								resetSelection();
								changeState(15);
							}
						} else {
							// Briefing continue: option 2 swaps the mission for column 3 first.
							if (avatarMode) {
								Session.current.avatar.setValue(GameData.levelTable[Session.current.avatar.getValue()][3]);
								Session.current.upgradeCount.setValue(0);
							}
							startMatch();
						}
					} else if (aItem == 41) {
						// Next first pages the current text; at its end it moves to the next
						// entry's text. Reaching the last entry's last page shows the final
						// buttons as on page setup.
						if (pageOffsets.length - 1 - pageOffset > pageSize) {
							pageOffset += pageSize;
							MenuLayout.setText(64, currentText, pageOffsets, pageOffset);
							if (subSelection >= GameData.spriteMappings[selection].length / 2 - 1 && pageOffsets.length - 1 - pageOffset <= pageSize) {
								if (GameData.levelTable[Session.current.avatar.getValue()][3] != -1 && state == 7) {
									ColorPicker.setEnabledById(41, false);
									ColorPicker.setEnabledById(1, true);
									ColorPicker.setEnabledById(2, true);
									MenuLayout.setValue(46, 26);
									MenuLayout.setValue(45, 27);
								} else {
									ColorPicker.setEnabledById(41, false);
									ColorPicker.setEnabledById(100, true);
								}
							}
						} else if (subSelection < GameData.spriteMappings[selection].length / 2 - 1) {
							subSelection++;
							loadTextById(GameData.spriteMappings[selection][subSelection * 2 + 1], 64);
							if (subSelection >= GameData.spriteMappings[selection].length / 2 - 1 && pageOffsets.length - 1 - pageOffset <= pageSize) {
								if (GameData.levelTable[Session.current.avatar.getValue()][3] != -1 && state == 7) {
									ColorPicker.setEnabledById(41, false);
									ColorPicker.setEnabledById(1, true);
									ColorPicker.setEnabledById(2, true);
									MenuLayout.setValue(46, 26);
									MenuLayout.setValue(45, 27);
								} else {
									ColorPicker.setEnabledById(41, false);
									ColorPicker.setEnabledById(100, true);
								}
							}
						}
					} else {
						inputHandled = false;
					}
					break;
				}
				case 8:
					// Back to campaign select resets legacy focus; continue opens the shipyard; 31
					// and 41 page the intro text.
					if (aItem == 101) {
						changeState(5);
						if (GameConfig.isLegacyDevice) {
							subIndex = 0;
						}
					} else if (aItem == 100) {
						changeState(6);
					} else if (aItem == 31) {
						pageOffset -= pageSize;
						if (pageOffset < 0) {
							pageOffset = 0;
						}
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else if (aItem == 41) {
						pageOffset += pageSize;
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 - pageOffset > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else {
						inputHandled = false;
					}
					break;
				case 9:
					// Overwrite confirmed starts a fresh game; declined goes back to
					// continue-or-new.
					if (aItem == 200) {
						startSelectedGame();
					} else if (aItem == 201) {
						changeState(25);
					} else {
						inputHandled = false;
					}
					break;
				case 10:
					// Items 1 to 4 choose modes 0 to 3; mode 3 always starts fresh, the others ask
					// continue-or-new when a game is saved.
					if (aItem == 4) {
						setMode(3);
						startSelectedGame();
					} else if (aItem == 2) {
						setMode(1);
						if (Session.current.hasSavedGame) {
							changeState(25);
						} else {
							startSelectedGame();
						}
					} else if (aItem == 3) {
						setMode(2);
						if (Session.current.hasSavedGame) {
							changeState(25);
						} else {
							startSelectedGame();
						}
					} else if (aItem == 1) {
						setMode(0);
						if (Session.current.hasSavedGame) {
							changeState(25);
						} else {
							startSelectedGame();
						}
					} else if (aItem == 301) {
						changeState(0);
					} else {
						inputHandled = false;
					}
					break;
				case 11:
					if (aItem == 200) {
						// Exit confirmed quits with the exit link.
						quit(true);
					} else if (aItem == 201) {
						changeState(0);
					} else {
						inputHandled = false;
					}
					break;
				case 12:
					if (aItem == 200 || aItem == 201) {
						// The answer id is kept in selection for profile creation; music pauses
						// when sound is off and SoundController.menuTrackNext is set.
						selection = aItem;
						Session.current.soundEnabled = aItem == 200;
						Session.save();
						if (!Session.current.soundEnabled) {
							SoundController.pauseAll();
						}
						SoundController.menuTrackNext = true;
						changeState(0);
					} else {
						inputHandled = false;
					}
					break;
				case 15:
					if (aItem == 200 || aItem == 201) {
						changeState(0);
					} else {
						inputHandled = false;
					}
					break;
				case 16:
					if (aItem == 200) {
						// Accepting the notice is remembered, so startMatch goes on to the game.
						GameData.noticeAccepted = true;
						startMatch();
					} else {
						inputHandled = false;
					}
					break;
				case 17:
					// Both retry answers save; 201 returns to the shipyard, 200 plays again.
					if (aItem == 201) {
						saveProgress(false);
						changeState(6);
					} else if (aItem == 200) {
						saveProgress(false);
						startMatch();
					} else {
						inputHandled = false;
					}
					break;
				case 18:
					switch (aItem) {
						// upgrades[0] is the ally count and upgrades[1] the count of the others,
						// at least 1, with their sum kept at most 5; upgrades[2] and [3] cycle 0
						// to 2 and feed the player stats and enemy level. Item 5 randomises all
						// four and starts.
						case 5:
							Session.current.upgrades[1].setValue(VectorMath.randomInt(4) + 1);
							Session.current.upgrades[0].setValue(VectorMath.randomInt(5 - Session.current.upgrades[1].getValue()));
							Session.current.upgrades[3].setValue(VectorMath.randomInt(3));
							Session.current.upgrades[2].setValue(VectorMath.randomInt(3));
							applyPlayerStats();
							startMatch();
							break;
						case 11:
							Session.current.upgrades[2].decrease(1);
							if (Session.current.upgrades[2].getValue() < 0) {
								Session.current.upgrades[2].setValue(2);
							}
							break;
						case 12:
							Session.current.upgrades[0].decrease(1);
							if (Session.current.upgrades[0].getValue() < 0) {
								Session.current.upgrades[0].setValue(6 - Session.current.upgrades[1].getValue() - 1);
							}
							break;
						case 13:
							Session.current.upgrades[1].decrease(1);
							if (Session.current.upgrades[1].getValue() < 1) {
								Session.current.upgrades[1].setValue(6 - Session.current.upgrades[0].getValue() - 1);
							}
							break;
						case 14:
							Session.current.upgrades[3].decrease(1);
							if (Session.current.upgrades[3].getValue() < 0) {
								Session.current.upgrades[3].setValue(2);
							}
							break;
						case 21:
							Session.current.upgrades[2].increase(1);
							Session.current.upgrades[2].wrap(3);
							break;
						case 22:
							// Raising allies past 5 minus the others lowers the others instead
							// while they are above 1, else wraps allies to 0. Example: allies 1,
							// others 4: allies become 2, which exceeds 1, so others drop to 3.
							Session.current.upgrades[0].increase(1);
							if (Session.current.upgrades[0].getValue() > 6 - Session.current.upgrades[1].getValue() - 1) {
								if (Session.current.upgrades[1].getValue() > 1) {
									Session.current.upgrades[1].decrease(1);
									break;
								}
								Session.current.upgrades[0].setValue(0);
							}
							break;
						case 23:
							// Raising the others works the same way against the allies, wrapping
							// to 1.
							Session.current.upgrades[1].increase(1);
							if (Session.current.upgrades[1].getValue() > 6 - Session.current.upgrades[0].getValue() - 1) {
								if (Session.current.upgrades[0].getValue() > 0) {
									Session.current.upgrades[0].decrease(1);
									break;
								}
								Session.current.upgrades[1].setValue(1);
							}
							break;
						case 24:
							Session.current.upgrades[3].increase(1);
							Session.current.upgrades[3].wrap(3);
							break;
						case 100:
							applyPlayerStats();
							startMatch();
							break;
						case 101:
							changeState(10);
							break;
						default:
							inputHandled = false;
							break;
					}
					// Every other id except -1, 100, 101 and 5 rebuilds the page to show the new
					// values.
					if (aItem != -1 && aItem != 101 && aItem != 100 && aItem != 5) {
						changeState(18);
					}
					break;
				case 19:
					// Keyboard ids 801 to 827 type the letter at aItem - 801 and 828 deletes one
					// character, only in the name modes.
					if (aItem >= 801 && aItem < 829) {
						if (subSelection != 0) {
							if (aItem <= 827) {
								if (playerName.toString().equals("PLAYER")) {
									playerName.setLength(0);
								}
								if (playerName.length() < 10) {
									playerName.append(alphabet.charAt(aItem - 801));
								}
							} else if (playerName.length() > 0) {
								playerName.setLength(playerName.length() - 1);
							}
							refreshPlayerMenu();
						}
					} else if (aItem == 100) {
						// Confirm by mode: 0 saves and goes to options, 1 creates the typed
						// profile, 2 renames the current one, 3 creates one with sound from the
						// earlier answer; each edit returns to mode 0.
						if (subSelection == 0) {
							Session.save();
							changeState(4);
							if (GameConfig.isLegacyDevice) {
								positionCamera(9);
								subIndex = 0;
							}
						} else if (subSelection == 1) {
							lastMode = -1;
							if (GameConfig.isLegacyDevice) {
								subIndex = 0;
								positionCamera(27);
							}
							SoundController.pauseAll();
							Session.createPlayer(playerName.toString());
							subSelection = 0;
							refreshPlayerMenu();
						} else if (subSelection == 2) {
							if (GameConfig.isLegacyDevice) {
								subIndex = 0;
								positionCamera(27);
							}
							Session.current.setName(playerName.toString());
							subSelection = 0;
							refreshPlayerMenu();
						} else if (subSelection == 3) {
							lastMode = -1;
							subSelection = 0;
							if (GameConfig.isLegacyDevice) {
								subIndex = 0;
								positionCamera(27);
							}
							Session.createPlayer(playerName.toString());
							Session.current.soundEnabled = selection == 200;
							refreshPlayerMenu();
						}
					} else if (aItem == 101) {
						subSelection = 0;
						if (GameConfig.isLegacyDevice) {
							subIndex = 0;
							positionCamera(27);
						}
						refreshPlayerMenu();
					} else if (aItem == 1) {
						if (GameConfig.isLegacyDevice) {
							subIndex = -100;
							positionCamera(25);
						}
						subSelection = 1;
						playerName.setLength(0);
						playerName.append("PLAYER");
						refreshPlayerMenu();
					} else if (aItem == 3) {
						if (GameConfig.isLegacyDevice) {
							subIndex = -100;
							positionCamera(25);
						}
						subSelection = 2;
						playerName.setLength(0);
						playerName.append(Session.current.getName());
						refreshPlayerMenu();
					} else if (aItem == 4) {
						// Delete asks first; state is set at once so no slide plays.
						changeState(21);
						state = 21;
					} else if (aItem == 11) {
						// Switching player forgets continue and, when the switch succeeds, plays
						// or pauses music by that profile's setting.
						lastMode = -1;
						if (Session.cyclePlayer(false)) {
							refreshPlayerMenu();
							if (Session.current.soundEnabled) {
								SoundController.playTrack(true);
							} else {
								SoundController.pauseAll();
							}
						}
					} else if (aItem == 21) {
						lastMode = -1;
						if (Session.cyclePlayer(true)) {
							refreshPlayerMenu();
							if (Session.current.soundEnabled) {
								SoundController.playTrack(true);
							} else {
								SoundController.pauseAll();
							}
						}
					} else {
						inputHandled = false;
					}
					break;
				case 20:
					if (aItem == 101) {
						changeState(0);
					} else if (aItem == 3) {
						beginSync(3);
					} else if (aItem == 100) {
						if (OnlineService.hasFlag(2L)) {
							beginSync(2);
						}
					} else if (aItem >= 901) {
						subSelection = aItem - 901;
						drawAchievements(false);
					} else {
						inputHandled = false;
					}
					break;
				case 21:
					// Only yes and no count; yes deletes the current profile and plays or pauses
					// by the next one's sound setting. Both return to the profile list directly.
					if (aItem != 200 && aItem != 201) {
						inputHandled = false;
						break;
					}
					if (aItem == 200) {
						lastMode = -1;
						if (Session.deletePlayer()) {
							if (Session.current.soundEnabled) {
								SoundController.playTrack(true);
							} else {
								SoundController.pauseAll();
							}
						}
					}
					changeState(19);
					state = 19;
					if (GameConfig.isLegacyDevice) {
						subIndex = 0;
						positionCamera(27);
					}
					break;
				case 22:
					// Pages 22 and 23 never play the click; 3 on page 22 runs the licence check
					// and quits with the exit link, and other ids fall into page 23's paging and
					// close.
					inputHandled = false;
					if (aItem == 3) {
						GameProgress.verifyLicense();
						SystemClock.sleep(50L);
						quit(true);
						break;
					}
					// fall through
				case 23:
					inputHandled = false;
					if (aItem == 31) {
						pageOffset -= pageSize;
						if (pageOffset < 0) {
							pageOffset = 0;
						}
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else if (aItem == 41) {
						pageOffset += pageSize;
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 - pageOffset > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else if (aItem == 101) {
						// Closing quits, with the exit link only when saved texts are not in use.
						quit(!AssetLoader.useSavedTexts);
					}
					break;
				case 24:
					if (aItem == 101) {
						// The panel answers only through buttons that were enabled for it.
						if (dialogNoEnabled) {
							handleDialogResult(false);
						}
					} else if (aItem == 100) {
						if (dialogYesEnabled) {
							handleDialogResult(true);
						}
					} else if (aItem == 31) {
						pageOffset -= pageSize;
						if (pageOffset < 0) {
							pageOffset = 0;
						}
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else if (aItem == 41) {
						pageOffset += pageSize;
						MenuLayout.setText(62, currentText, pageOffsets, pageOffset);
						ColorPicker.setEnabledById(41, pageOffsets.length - 1 - pageOffset > pageSize);
						ColorPicker.setEnabledById(31, pageOffset > 0);
					} else {
						inputHandled = false;
					}
					break;
				case 25:
					// Continue resumes through runStartup; new asks before overwriting.
					if (aItem == 2) {
						runStartup();
					} else if (aItem == 3) {
						changeState(9);
					} else if (aItem == 301) {
						changeState(10);
					} else {
						inputHandled = false;
					}
					break;
				default:
					inputHandled = false;
					break;
			}
		} finally {
			// Sound errors are ignored so they cannot interrupt input handling.
			if (inputHandled) {
				try {
					SoundController.playSound(10, 0.0F);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * The first call starts the exit task on a new thread and records the link choice; each call
	 * then waits 200 ms.
	 */
	private static void quit(boolean openLink) {
		if (!quitting) {
			quitting = true;
			openLinkAtExit = openLink;
			new Thread(new LoaderTask()).start();
		}
		SystemClock.sleep(200L);
	}

	public static final String getDebugInfo() {
		return "state " + state + " mode " + mode;
	}

	/**
	 * No profiles yet means first run.
	 */
	public static final boolean isFirstTime() {
		return Session.playerCount() == 0;
	}

	// the back key maps to the "back" button id of the current screen
	private static final int mapKeyForState(int aItem) {
		// Pages 0, 3, 16, 22 and 23 keep the picked id, so back adds nothing there; page 24 maps
		// to no (101) only while that button is on.
		switch (state) {
			case 0:
				return aItem;
			case 1:
				return 101;
			case 3:
				return aItem;
			case 4:
				return 101;
			case 5:
				return 101;
			case 6:
				return 101;
			case 7:
			case 13:
				return 101;
			case 8:
				return 101;
			case 9:
				return 201;
			case 10:
				return 301;
			case 11:
				return 201;
			case 12:
				return 201;
			case 15:
				return 201;
			case 16:
				return aItem;
			case 17:
				return 201;
			case 18:
				return 101;
			case 19:
				return 101;
			case 20:
				return 101;
			case 21:
				return 201;
			case 22:
			case 23:
				return aItem;
			case 24:
				return dialogNoEnabled ? 101 : aItem;
			case 25:
				return 301;
			default:
				return aItem;
		}
	}

	/**
	 * Languages can be chosen only when item names are configured.
	 */
	public static final boolean hasLanguageChoice() {
		return GameConfig.itemNames != null;
	}

	/**
	 * Picks the first step: signing in (2) when not authorised but online, or always for type 0,
	 * unless flag 1024 asks for the prompt (1) first while unauthorised; transferring (3) when
	 * already authorised or offline. Example: type 3, authorised, starts at 3; type 1,
	 * unauthorised, online, flag 1024 on, starts at 1.
	 */
	private static void beginSync(int type) {
		syncType = type;
		syncStep = 1;
		if (!Session.current.online.isAuthorized() && OnlineService.isOnline() || syncType == 0) {
			if (!OnlineService.hasFlag(1024L) || Session.current.online.isAuthorized()) {
				syncStep = 2;
			}
		} else {
			syncStep = 3;
		}
		runSyncStep();
	}

	/**
	 * Reads GameConfig.getInt under a key built from AssetLoader.keyBytes, with a fresh
	 * nextRandomId's absolute value as second argument; a positive result stores "1" under the
	 * same key and returns true.
	 */
	public static final boolean checkKey() {
		String key = new String(AssetLoader.keyBytes);
		if (GameConfig.getInt(key, Math.abs(GameProgress.nextRandomId())) > 0) {
			GameConfig.setString(key, "1");
			return true;
		}
		return false;
	}

	/**
	 * Adds a fresh nextRandomId to seedPair[0] and subtracts seedPair[1]. While the pair is equal
	 * this gives the seed back in int arithmetic, so the result is true only when the sum is
	 * negative. Example: pair 5, 5 and seed 7: sum 12, 12 - 5 = 7, false; after nextSeedString
	 * makes it 5, 6: 12 - 6 = 6, true.
	 */
	public static final boolean checkSeed() {
		int seed = GameProgress.nextRandomId();
		int sum = seedPair[0] + seed;
		return sum < 0 || sum - seedPair[1] != seed;
	}

	/**
	 * Returns the second seed value before incrementing it, which changes later checkSeed results.
	 */
	public static final String nextSeedString() {
		return "" + seedPair[1]++;
	}

	/**
	 * Only closes while the panel is the current page.
	 */
	private static void closeMessagePanel() {
		if (state == 24) {
			changeState(savedState != -9999 ? savedState : 0);
		}
	}

	/**
	 * Tries paths from splashIndex onward, stepping past any that fail, and returns the first
	 * bitmap, or null when all are used. A non-zero tint centres the image on a new 384 by 256
	 * frame and recycles the original: a 256 by 128 image is drawn at 64, 64.
	 */
	private static final Bitmap nextBitmap() {
		Bitmap bitmap = null;
		while (splashIndex < splashPaths.length) {
			try {
				bitmap = loadBitmap(splashPaths[splashIndex]);
				if (bitmap != null && splashTints[splashIndex] != 0) {
					Bitmap framed = Bitmap.createBitmap(384, 256, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(framed);
					canvas.drawColor(splashTints[splashIndex]);
					canvas.drawBitmap(bitmap, (framed.getWidth() - bitmap.getWidth()) / 2,
							(framed.getHeight() - bitmap.getHeight()) / 2, new Paint());
					bitmap.recycle();
					bitmap = framed;
				}
			} catch (Exception anException) {
				anException.printStackTrace();
			}
			splashIndex++;
			if (bitmap != null) {
				break;
			}
		}
		return bitmap;
	}

	private static final void restartSplashes() {
		splashIndex = 0;
	}

	/**
	 * Two layouts: mode 0 shows the current profile with new and rename, plus switch and delete
	 * when there are several players; the name modes enable keyboard keys 801 to 828, allow
	 * confirm only for a non-empty name not already used, and allow cancel only when some profile
	 * exists.
	 */
	private static void refreshPlayerMenu() {
		ColorPicker.setEnabledById(2, false);
		MenuLayout.setValue(30, -1);
		if (subSelection == 0) {
			ColorPicker.setEnabledById(101, false);
			for (int i = 801; i < 829; i++) {
				ColorPicker.setEnabledById(i, false);
			}
			MenuLayout.setValue(48, 285);
			if (Session.current != null) {
				MenuLayout.setLabel(73, Session.current.getName());
			}
			ColorPicker.setEnabledById(11, Session.playerCount() > 1);
			ColorPicker.setEnabledById(21, Session.playerCount() > 1);
			ColorPicker.setEnabledById(1, true);
			ColorPicker.setEnabledById(3, true);
			if (Session.playerCount() > 1) {
				ColorPicker.setEnabledById(4, true);
				MenuLayout.setValue(32, 287);
			} else {
				ColorPicker.setEnabledById(4, false);
				MenuLayout.setValue(32, -1);
			}
			MenuLayout.setValue(29, 286);
			MenuLayout.setValue(31, 288);
			ColorPicker.setEnabledById(100, Session.playerCount() > 0);
		} else {
			MenuLayout.setValue(48, 285);
			MenuLayout.setLabel(73, playerName.toString());
			MenuLayout.setValue(29, -1);
			MenuLayout.setValue(31, -1);
			MenuLayout.setValue(32, -1);
			ColorPicker.setEnabledById(11, false);
			ColorPicker.setEnabledById(21, false);
			for (int i = 801; i < 829; i++) {
				ColorPicker.setEnabledById(i, true);
			}
			ColorPicker.setEnabledById(1, false);
			ColorPicker.setEnabledById(3, false);
			ColorPicker.setEnabledById(4, false);
			ColorPicker.setEnabledById(100, !Session.nameExists(playerName.toString()) && playerName.toString().length() > 0);
			ColorPicker.setEnabledById(101, Session.playerCount() != 0);
		}
	}

	/**
	 * Shows the selected item's candidate level: each stat as current plus difference, the budget
	 * after purchase with buy enabled only at zero or more, the level text 65 + 5 * item + level,
	 * and slices of the equipment sheet.
	 */
	private static void refreshEquipMenu() {
		int[] statDiffs = computeStatDiffs();
		int value6 = Session.current.stats[6].getValue() + statDiffs[6];
		MenuLayout.setStat(58, "" + (Session.current.stats[9].getValue() + statDiffs[9]), statDiffs[9]);
		MenuLayout.setStat(59, "" + value6, statDiffs[6]);
		int value4 = Session.current.stats[4].getValue() + statDiffs[4];
		MenuLayout.setStat(54, "" + (Session.current.stats[7].getValue() + statDiffs[7]), statDiffs[7]);
		MenuLayout.setStat(55, "" + value4, statDiffs[4]);
		int value5 = Session.current.stats[5].getValue() + statDiffs[5];
		MenuLayout.setStat(56, "" + (Session.current.stats[8].getValue() + statDiffs[8]), statDiffs[8]);
		MenuLayout.setStat(57, "" + value5, statDiffs[5]);
		// Example: budget 1000 and cost difference -500 give money 500, shown with change -500.
		money = Session.current.budget.getValue() + getCostDiff(subSelection);
		MenuLayout.setStat(49, "" + money, -Session.current.budget.getValue() + money);
		ColorPicker.setEnabledById(1, money >= 0);
		int value0 = Session.current.stats[0].getValue() + statDiffs[0];
		int value3 = Session.current.stats[3].getValue() + statDiffs[3];
		int value1 = Session.current.stats[1].getValue() + statDiffs[1];
		int value2 = Session.current.stats[2].getValue() + statDiffs[2];
		MenuLayout.setStat(53, "" + value0, statDiffs[0]);
		MenuLayout.setStat(50, "" + value3, statDiffs[3]);
		MenuLayout.setStat(52, "" + value1, statDiffs[1]);
		MenuLayout.setStat(51, "" + value2, statDiffs[2]);
		// Item 1 at level 2 uses text 72.
		currentText = Text.get(selection * 5 + 65 + subSelection);
		pageOffsets = Text.wrapLines(currentText, 0, currentText.length(), MenuLayout.slotWidths[63]);
		MenuLayout.setText(63, currentText, pageOffsets, 0);
		// the equipment bitmap is a grid of 6 item columns by 5 level rows
		int currentX = currentBitmap.getWidth() * selection / 6;
		// Example: a 600 by 500 sheet with item 2 owned at level 3 gives the region at 200, 300.
		// Slots 69 and 71 show the neighbouring items at their owned levels, 66 to 68 the
		// candidate level and the levels either side, wrapping over 0..5 and 0..4.
		int currentY = currentBitmap.getHeight() * Session.current.levels[selection].getValue() / 5;
		MenuLayout.setBitmapRegion(70, currentBitmap, currentX, currentY);
		int previousItem = selection - 1;
		if (previousItem < 0) {
			previousItem = 5;
		}
		int previousX = currentBitmap.getWidth() * previousItem / 6;
		int previousHeight = currentBitmap.getHeight();
		int previousY = Session.current.levels[previousItem].getValue() * previousHeight / 5;
		MenuLayout.setBitmapRegion(69, currentBitmap, previousX, previousY);
		int nextItem = (selection + 1) % 6;
		int nextX = currentBitmap.getWidth() * nextItem / 6;
		int nextHeight = currentBitmap.getHeight();
		int nextY = Session.current.levels[nextItem].getValue() * nextHeight / 5;
		MenuLayout.setBitmapRegion(71, currentBitmap, nextX, nextY);
		int levelX = currentBitmap.getWidth() * selection / 6;
		int levelY = currentBitmap.getHeight() * subSelection / 5;
		MenuLayout.setBitmapRegion(67, currentBitmap, levelX, levelY);
		int previousLevel = subSelection - 1;
		int previousLevelIndex = previousLevel < 0 ? 4 : previousLevel;
		int previousLevelX = currentBitmap.getWidth() * selection / 6;
		int previousLevelY = previousLevelIndex * currentBitmap.getHeight() / 5;
		MenuLayout.setBitmapRegion(66, currentBitmap, previousLevelX, previousLevelY);
		int nextLevel = (subSelection + 1) % 5;
		int nextLevelX = currentBitmap.getWidth() * selection / 6;
		int nextLevelY = nextLevel * currentBitmap.getHeight() / 5;
		MenuLayout.setBitmapRegion(68, currentBitmap, nextLevelX, nextLevelY);
	}

	/**
	 * Per stat: the candidate level's value minus the owned level's value for the selected item;
	 * all zeros when they are the same level.
	 */
	private static int[] computeStatDiffs() {
		int[] statChanges = new int[Session.current.stats.length];
		for (int i = 0; i < Session.current.stats.length; i++) {
			statChanges[i] = GameData.unitStats2d[selection][subSelection][i] - GameData.unitStats2d[selection][Session.current.levels[selection].getValue()][i];
		}
		return statChanges;
	}

	/**
	 * Marks a match as under way, then either starts it with a new frame and no return page, or
	 * shows the notice page until it is accepted.
	 */
	private static final void startMatch() {
		Session.current.upgradeCount.setValue(1);
		if (GameData.noticeAccepted) {
			GameRenderer.frameRequested = true;
			startGame(1, -1);
		} else {
			changeState(16);
		}
	}

	/**
	 * Resumes a saved game by mode: the campaign returns to the debriefing when upgradeCount is 2,
	 * to the shipyard when not mid-match, else straight into the match; modes 1 and 2 start the
	 * match, mode 1 on level 1; other modes do nothing.
	 */
	private static final void runStartup() {
		switch (getMode()) {
			case 0:
				GameData.currentLevel = Session.current.selectedIndex.getValue();
				if (Session.current.upgradeCount.getValue() == 2) {
					changeState(13);
					break;
				}
				if (!Session.current.midMatch) {
					changeState(6);
					break;
				}
				startMatch();
				break;
			case 1:
				GameData.currentLevel = 1;
				// fall through
			case 2:
				startMatch();
				break;
			default:
				break;
		}
	}

	/**
	 * Starts a new game in the chosen mode after clearing the save and setting the starting
	 * budget: 1000, 3000, 5000 or 0 for modes 0 to 3.
	 */
	private static final void startSelectedGame() {
		resetSelection();
		Session.current.budget.setValue(startCoins[getMode()]);
		MenuRenderer.resumeRequested = false;
		switch (getMode()) {
			case 0:
				Session.current.equipment.setValue(0);
				GameData.currentLevel = 0;
				changeState(5);
				if (GameConfig.isLegacyDevice) {
					subIndex = 0;
				}
				break;
			case 1:
				Session.current.upgrades[0].setValue(0);
				Session.current.upgrades[1].setValue(4);
				Session.current.upgrades[2].setValue(2);
				Session.current.upgrades[3].setValue(1);
				Session.current.coins.setValue(1);
				Session.current.playTime = 0L;
				Session.current.avatar.setValue(pickRandomMission());
				MenuRenderer.survivalMode = true;
				MenuRenderer.survivalData = null;
				GameData.currentLevel = 1;
				// Mode 1 runs page 5's setup, which resets stats and levels for level 1, then
				// replaces nextState with 6 so the shipyard, or the controls help if not yet seen,
				// opens directly.
				changeState(5);
				if (GameConfig.isLegacyDevice) {
					subIndex = 0;
				}
				changeState(6);
				break;
			case 2:
				Session.current.equipment.setValue(0);
				Session.current.upgrades[0].setValue(2);
				Session.current.upgrades[1].setValue(3);
				Session.current.upgrades[2].setValue(1);
				Session.current.upgrades[3].setValue(2);
				Session.current.avatar.setValue(pickRandomMission());
				changeState(18);
				if (GameConfig.isLegacyDevice) {
					positionCamera(9);
					subIndex = 0;
				}
				break;
			case 3:
				// Mode 3: one other entity, no allies, level 0 stats with stats[3] raised to 250,
				// then straight to the match.
				Session.current.upgrades[0].setValue(0);
				Session.current.upgrades[1].setValue(1);
				Session.current.upgrades[2].setValue(0);
				Session.current.upgrades[3].setValue(0);
				applyPlayerStats();
				Session.current.stats[3].setValue(250);
				MenuRenderer.shotCount = 0;
				startMatch();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the campaign match from the current mission's levelTable row: scene from column 4,
	 * entity count columns 9 + 10 + 1 with column 10 as allies, enemy level column 13, target
	 * column 12, time column 11 in seconds.
	 */
	private static void setupSingleGame() {
		AssetManager.tapY = -1;
		AssetManager.tapX = -1;
		AssetManager.clearInput();
		MenuConfig.reset();
		String sceneNumber = "" + GameData.levelTable[Session.current.avatar.getValue()][4];
		MenuConfig.missionIndex = Session.current.avatar.getValue();
		String sceneId;
		if (Session.current.avatar.getValue() < 9) {
			sceneId = sceneNumber;
		} else if (Session.current.avatar.getValue() < 19) {
			sceneId = sceneNumber.length() < 2 ? "0" + sceneNumber : sceneNumber;
		} else {
			sceneId = sceneNumber;
		}
		MenuConfig.sceneName = sceneId;
		MenuConfig.sceneLabel = sceneId;
		EntityTable.setEntityCount(GameData.levelTable[Session.current.avatar.getValue()][9] + GameData.levelTable[Session.current.avatar.getValue()][10] + 1);
		setupPlayerEntity();
		int enemyLevel = GameData.levelTable[Session.current.avatar.getValue()][13];
		// Equipment 0 scales the enemy level by 0.7 and 2 by 1.5, truncated: 12 becomes 8 or 18.
		if (Session.current.equipment.getValue() == 0) {
			enemyLevel = (int) (enemyLevel * 0.7F);
		} else if (Session.current.equipment.getValue() == 2) {
			enemyLevel = (int) (enemyLevel * 1.5F);
		}
		setupOtherEntities(enemyLevel, GameData.levelTable[Session.current.avatar.getValue()][10]);
		MenuConfig.targetScore = GameData.levelTable[Session.current.avatar.getValue()][12];
		timeLimit = GameData.levelTable[Session.current.avatar.getValue()][11] * 1000;
		currentMission = Session.current.avatar.getValue();
	}

	/**
	 * Sets the player stats and item levels for setup value upgrades[2] of 0 to 2. Example at 1:
	 * stats 0 to 2 are 40, 3 is 120, 4 is 18, 5 is 27, 6 is 35, 7 and 8 are 13, 9 is 8; stats 10
	 * to 12 and the higher item 3 and 4 levels come only at 2.
	 */
	private final static void applyPlayerStats() {
		int level = Session.current.upgrades[2].getValue();
		Session.current.stats[0].setValue((level + 1) * 20);
		Session.current.stats[1].setValue((level + 1) * 20);
		Session.current.stats[2].setValue((level + 1) * 20);
		Session.current.stats[3].setValue(level * 40 + 80);
		Session.current.stats[4].setValue(level * 4 + 10 + (level * 3 + 1));
		Session.current.stats[5].setValue(level * 6 + 15 + (level * 5 + 1));
		Session.current.stats[6].setValue(level * 5 + 25 + (level * 4 + 1));
		Session.current.stats[7].setValue(level * 3 + 10);
		Session.current.stats[8].setValue(level * 3 + 10);
		Session.current.stats[9].setValue(level * 3 + 5);
		Session.current.stats[10].setValue(level == 2 ? 1 : 0);
		Session.current.stats[11].setValue(level == 2 ? 1 : 0);
		Session.current.stats[12].setValue(level == 2 ? 1 : 0);
		Session.current.levels[0].setValue(level);
		Session.current.levels[1].setValue(level);
		Session.current.levels[2].setValue(level);
		Session.current.levels[3].setValue(level == 2 ? 3 : 1);
		Session.current.levels[4].setValue(level == 2 ? 3 : 1);
		Session.current.levels[5].setValue(level);
	}

	/**
	 * Fills entity 0 from the profile: group from stats[3], the three options from stats[12], [10]
	 * and [11], rates mapped by interpolate over 75 to 150, slot values from stats 4 to 6 and
	 * ranges from stats 7 to 9. Each pair of flag slots takes a value and its inverse from
	 * specialFlags and visibleFlags at item levels 3 and 4, so exactly one of each pair is set.
	 */
	private static final void setupPlayerEntity() {
		EntityTable.setActive(0, false);
		EntityTable.setCode(0, 1);
		EntityTable.setMission(Session.current.avatar.getValue());
		EntityTable.setGroup(0, Session.current.stats[3].getValue());
		EntityTable.setLocked(0, Session.current.stats[12].getValue() > 0);
		EntityTable.setMarked(0, Session.current.stats[10].getValue() > 0);
		EntityTable.setToggle(0, Session.current.stats[11].getValue() > 0);
		if (getMode() == 0) {
			EntityTable.setCampaignMission(Session.current.avatar.getValue());
		}
		EntityTable.setWeight(0, 100.0F);
		// Example: stats[0] of 100 gives rate 1.3; values below 75 fall under 1.2 since nothing
		// clamps.
		EntityTable.setRate(0, interpolate(Session.current.stats[0].getValue(), 75, 150, 1.2F, 1.5F));
		EntityTable.setTimer(0, interpolate(Session.current.stats[1].getValue(), 75, 150, 4.0F, 6.0F));
		EntityTable.setScale(0, interpolate(Session.current.stats[2].getValue(), 75, 150, 0.04F, 0.08F));
		EntityTable.setRadius(0, interpolate(Session.current.stats[1].getValue(), 75, 150, 0.06F, 0.1F));
		EntityTable.setSpeed(0, 0.9F);
		EntityTable.setDelay(0, 150.0F);
		EntityTable.setLabel(0, "" + (Session.current.levels[0].getValue() + 1));
		EntityTable.setSlot(0, 0, Session.current.stats[4].getValue());
		EntityTable.setSlot(0, 1, Session.current.stats[4].getValue());
		EntityTable.setSlot(0, 2, Session.current.stats[5].getValue());
		EntityTable.setSlot(0, 3, Session.current.stats[5].getValue());
		EntityTable.setSlot(0, 4, Session.current.stats[6].getValue());
		EntityTable.setFlagSlot(0, 0, !GameData.specialFlags[Session.current.levels[3].getValue()]);
		EntityTable.setFlagSlot(0, 1, GameData.specialFlags[Session.current.levels[3].getValue()]);
		EntityTable.setFlagSlot(0, 2, !GameData.visibleFlags[Session.current.levels[4].getValue()]);
		EntityTable.setFlagSlot(0, 3, GameData.visibleFlags[Session.current.levels[4].getValue()]);
		EntityTable.setFlagSlot(0, 4, true);
		EntityTable.setSlotRange(0, Session.current.stats[7].getValue());
		EntityTable.setSlotRange(1, Session.current.stats[7].getValue());
		EntityTable.setSlotRange(2, Session.current.stats[8].getValue());
		EntityTable.setSlotRange(3, Session.current.stats[8].getValue());
		EntityTable.setSlotRange(4, Session.current.stats[9].getValue());
	}

	/**
	 * Draws rows from a time-seeded Random until column 6 is 2 and the column 4 and unlocked-list
	 * test does not exclude the row; at least one such row is needed for the loop to end.
	 */
	private static final int pickRandomMission() {
		Random random = new Random(System.currentTimeMillis());
		int index;
		for (index = random.nextInt(GameData.levelTable.length); GameData.levelTable[index][6] != 2 || GameData.levelTable[index][4] > 3
				&& MenuRenderer.getUnlocked().contains(OnlineService.toUtfBytes(new byte[]{}, true)); index = random.nextInt(GameData.levelTable.length)) {
		}
		return index;
	}

	/**
	 * Builds a non-campaign match: mode 3 clears the scene name and sets target 150; entities are
	 * allies plus others plus the player; the enemy level is upgrades[3] * 4 + 5 (5, 9 or 13),
	 * except in mode 1, which uses the coin count and records the best score.
	 */
	private static void setupMultiGame() {
		AssetManager.tapY = -1;
		AssetManager.tapX = -1;
		AssetManager.clearInput();
		MenuConfig.hintShown = false;
		MenuConfig.objectiveShown = false;
		MenuConfig.reset();
		String sceneNumber = "" + GameData.levelTable[Session.current.avatar.getValue()][4];
		MenuConfig.missionIndex = Session.current.avatar.getValue();
		String sceneId;
		if (Session.current.avatar.getValue() < 9) {
			sceneId = sceneNumber;
		} else if (Session.current.avatar.getValue() < 19) {
			sceneId = sceneNumber.length() < 2 ? "0" + sceneNumber : sceneNumber;
		} else {
			sceneId = sceneNumber;
		}
		MenuConfig.sceneName = sceneId;
		MenuConfig.sceneLabel = sceneId;
		if (getMode() == 3) {
			MenuConfig.sceneName = "";
			MenuConfig.sceneLabel = "";
			MenuConfig.targetScore = 150;
		}
		EntityTable.setEntityCount(Session.current.upgrades[1].getValue() + Session.current.upgrades[0].getValue() + 1);
		setupPlayerEntity();
		int enemyLevel = Session.current.upgrades[3].getValue() * 4 + 3 + 2;
		if (getMode() == 1) {
			MenuRenderer.survivalInfo[0] = -1;
			MenuRenderer.survivalInfo[1] = Session.current.progress.bestScore.getValue();
			enemyLevel = getCoinCount();
		}
		setupOtherEntities(enemyLevel, Session.current.upgrades[0].getValue());
		timeLimit = 60000000;
		currentMission = Session.current.avatar.getValue();
	}
}
