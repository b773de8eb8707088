package com.jalrorel.game.battleboats3d.menu;

import com.jalrorel.game.battleboats3d.AppCtrl;
import com.jalrorel.game.battleboats3d.Counter;
import com.jalrorel.game.battleboats3d.OnlineService;
import com.jalrorel.game.battleboats3d.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A player profile: its settings, progress, online account and one saved game per mode.
 * The profiles are kept in the record store "profiles": record 1 holds the profile count,
 * the current profile, the saved language and the last mode; record 2.. one profile each.
 */
public final class Session extends GameSettings {
	public static final String STORE = "profiles";
	public static Session current = null;
	// saved language, -1 while none was saved
	public static int language = -1;
	private static final Vector players = new Vector();

	public OnlineService online = new OnlineService();
	public GameProgress progress = new GameProgress();
	public boolean[] helpShown = new boolean[1];
	public int difficulty = 1;
	public boolean mirrored = false;
	public boolean hasSavedGame = false;
	public boolean midMatch = false;
	public long playTime = 0L;
	public Counter upgradeCount;
	public Counter avatar;
	public Counter selectedIndex;
	public Counter equipment;
	public Counter budget;
	public Counter coins;
	public final Counter[] stats = new Counter[13];
	public final Counter[] levels = new Counter[6];
	public final Counter[] upgrades = new Counter[4];
	private String name;
	private int mode = 0;
	private final byte[][] savedGames = new byte[4][];

	private Session(String aName) {
		name = aName;
		clearValues();
	}

	public final String getName() {
		return name;
	}

	public final void setName(String aName) {
		name = aName;
	}

	private void clearValues() {
		upgradeCount = new Counter(0);
		avatar = new Counter(0);
		selectedIndex = new Counter(0);
		equipment = new Counter(0);
		budget = new Counter(0);
		coins = new Counter(0);
		for (int i = 0; i < stats.length; i++) {
			stats[i] = new Counter(0);
		}
		for (int i = 0; i < levels.length; i++) {
			levels[i] = new Counter(0);
		}
		for (int i = 0; i < upgrades.length; i++) {
			upgrades[i] = new Counter(0);
		}
		playTime = 0L;
		midMatch = false;
	}

	// stores the current game as the saved game of aMode
	public final void saveGame(int aMode, boolean aMidMatch) {
		mode = aMode;
		midMatch = aMidMatch;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			upgradeCount.write(out);
			avatar.write(out);
			selectedIndex.write(out);
			equipment.write(out);
			budget.write(out);
			coins.write(out);
			for (int i = 0; i < stats.length; i++) {
				stats[i].write(out);
			}
			for (int i = 0; i < levels.length; i++) {
				levels[i].write(out);
			}
			for (int i = 0; i < upgrades.length; i++) {
				upgrades[i].write(out);
			}
			out.writeLong(playTime);
			out.writeBoolean(midMatch);
			out.close();
			savedGames[aMode] = bytes.toByteArray();
			hasSavedGame = true;
		} catch (IOException ex) {
		}
	}

	// drops the saved game of the current mode
	public final void clearSavedGame() {
		savedGames[mode] = null;
		hasSavedGame = false;
	}

	public final void selectMode(int aMode) {
		setMode(aMode, false);
	}

	// makes aMode current and loads its saved game, if there is one
	public final void setMode(int aMode, boolean keep) {
		mode = aMode;
		clearValues();
		hasSavedGame = savedGames[aMode] != null;
		if (hasSavedGame) {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(savedGames[aMode]));
				upgradeCount.read(in);
				avatar.read(in);
				selectedIndex.read(in);
				equipment.read(in);
				budget.read(in);
				coins.read(in);
				for (int i = 0; i < stats.length; i++) {
					stats[i].read(in);
				}
				for (int i = 0; i < levels.length; i++) {
					levels[i].read(in);
				}
				for (int i = 0; i < upgrades.length; i++) {
					upgrades[i].read(in);
				}
				playTime = in.readLong();
				midMatch = in.readBoolean();
			} catch (IOException ex) {
			}
		}
	}

	private void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeInt(difficulty);
		out.writeBoolean(mirrored);
		out.writeBoolean(soundEnabled);
		out.writeBoolean(vibrationEnabled);
		out.writeBoolean(helpShown[0]);
		out.writeInt(mode);
		for (int i = 0; i < savedGames.length; i++) {
			out.writeInt(savedGames[i] == null ? -1 : savedGames[i].length);
			if (savedGames[i] != null) {
				out.write(savedGames[i]);
			}
		}
		progress.writeState(out);
		online.save(out);
	}

	private void read(DataInputStream in) throws IOException {
		difficulty = in.readInt();
		mirrored = in.readBoolean();
		soundEnabled = in.readBoolean();
		vibrationEnabled = in.readBoolean();
		helpShown[0] = in.readBoolean();
		int savedMode = in.readInt();
		for (int i = 0; i < savedGames.length; i++) {
			int length = in.readInt();
			if (length >= 0) {
				savedGames[i] = new byte[length];
				in.readFully(savedGames[i]);
			}
		}
		progress.readState(in);
		online.load(in);
		setMode(savedMode, false);
	}

	private static void select(int index) {
		current = (Session) players.elementAt(index);
		GameSettings.instance = current;
	}

	public static int playerCount() {
		return players.size();
	}

	public static boolean nameExists(String aName) {
		for (int i = 0; i < players.size(); i++) {
			if (((Session) players.elementAt(i)).name.equals(aName)) {
				return true;
			}
		}
		return false;
	}

	public static void createPlayer(String aName) {
		players.addElement(new Session(aName));
		select(players.size() - 1);
	}

	// goes to the previous (false) or next (true) profile; true if the current profile changed
	public static boolean cyclePlayer(boolean next) {
		int count = players.size();
		if (count < 2) {
			return false;
		}
		select((players.indexOf(current) + (next ? 1 : count - 1)) % count);
		return true;
	}

	// deletes the current profile and selects the one before it
	public static boolean deletePlayer() {
		int index = players.indexOf(current);
		if (index < 0 || players.size() < 2) {
			return false;
		}
		players.removeElementAt(index);
		select(index > 0 ? index - 1 : 0);
		return true;
	}

	public static void applyLanguage() {
		language = Text.language;
		save();
	}

	public static void save() {
		RecordStore.setContext(AppCtrl.activity);
		RecordStore store = RecordStore.open(STORE, true);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(players.size());
			out.writeInt(players.indexOf(current));
			out.writeInt(language);
			out.writeInt(MenuScreen.lastMode);
			out.close();
			setRecord(store, 1, bytes.toByteArray());
			for (int i = 0; i < players.size(); i++) {
				bytes = new ByteArrayOutputStream();
				out = new DataOutputStream(bytes);
				((Session) players.elementAt(i)).write(out);
				out.close();
				setRecord(store, i + 2, bytes.toByteArray());
			}
		} catch (IOException ex) {
		}
		store.close();
	}

	private static void setRecord(RecordStore store, int id, byte[] data) {
		while (store.getCount() < id) {
			store.addRecord(null, 0, 0);
		}
		store.setRecord(id, data, 0, data.length);
	}

	// reads the profiles saved by save; nothing when there are none
	public static void load() {
		players.removeAllElements();
		current = null;
		GameSettings.instance = null;
		RecordStore.setContext(AppCtrl.activity);
		RecordStore store = RecordStore.open(STORE, true);
		try {
			byte[] head = store.getRecord(1);
			if (head != null) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(head));
				int count = in.readInt();
				int index = in.readInt();
				language = in.readInt();
				MenuState.lastMode = in.readInt();
				for (int i = 0; i < count; i++) {
					in = new DataInputStream(new ByteArrayInputStream(store.getRecord(i + 2)));
					Session player = new Session(in.readUTF());
					player.read(in);
					players.addElement(player);
				}
				if (index >= 0 && index < players.size()) {
					select(index);
				}
			}
		} catch (Exception ex) {
		}
		store.close();
	}
}
