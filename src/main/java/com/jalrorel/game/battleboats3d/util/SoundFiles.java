/*
 * Maps each sound index to an asset name for the two player sets. SoundManager builds players[i]
 * from entry i, so both arrays have 21 slots and the track constants index into either one. A null
 * slot gets no player and play() on it does nothing; the game set, for example, has no menu
 * tracks.
 */
package com.jalrorel.game.battleboats3d.util;

public final class SoundFiles {
	public final static int MENU_TRACK_1 = 9;
	public final static int MENU_TRACK_2 = 18;
	public final static int GAME_TRACK_1 = 19;
	public final static int GAME_TRACK_2 = 20;

	public final static String[] menuSounds = new String[] { 
		null, //0
		null, //1 
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"menu_music.mp3", //9
		"menu_click.mp3", //10
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"menu_music2.mp3", //18
		null, 
		null //20 
	};
	public final static String[] gameSounds = new String[] { 
		"boat_collision.mp3",
		"torpedo_lanuch.mp3",
		"rocket_launch.mp3",
		"mine_launch.mp3",
		"rocket_explode.mp3",
		"torpedo_explode.mp3",
		"mine_explode.mp3",
		"peekup_collect.mp3",
		"mashinegun_fire.mp3",
		null,
		null,
		"game_win.mp3", //11
		"game_lose.mp3",
		"notes.mp3",
		"engine.mp3",
		"electro.mp3",
		"hyperdrive.mp3",
		"proboina.mp3", //17
		null, //18
		"game_music.mp3", //19
		"game_music2.mp3" //20
	};
}
