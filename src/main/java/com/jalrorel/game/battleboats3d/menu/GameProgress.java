package com.jalrorel.game.battleboats3d.menu;

import com.jalrorel.game.battleboats3d.AssetLoader;
import com.jalrorel.game.battleboats3d.Counter;
import com.jalrorel.game.battleboats3d.OnlineService;
import com.jalrorel.game.battleboats3d.SmsSender;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Random;

public final class GameProgress {
    public static final long[] counters = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public static Object firstKey = null;
    public static boolean stashCounter(Object key) {
        if (firstKey == null) {
            try {
                firstKey = ((Hashtable)key).elements().nextElement();
            } catch (NoSuchElementException ex) {
                String excStr = ex +" " + MenuScreen.getDebugInfo();
                throw new RuntimeException(excStr);
            }
        }

        ((Hashtable)key).put(firstKey, new Long(++counters[10]));
        return key == null && firstKey == null;
    }

	public static final void verifyLicense()
	{
	  try {
		AssetLoader.smsSent = SmsSender.sendSms(AssetLoader.smsParams[2], AssetLoader.smsParams[3] + MenuRenderer.getSmsCode());
      } catch (final Exception ex) {
      }
	}

	public static int nextRandomId() {
        return Math.abs(random.nextInt() % 28112) + 129876;
    }

    public static boolean dirty = false;
    public static final Random random = new Random(System.currentTimeMillis());
    public static String[] labels = null;
    public static String sessionId = null;
    public static String sessionToken = null;
    public Counter gamesPlayed;
    public Counter winCount;
    public Counter bestScore;
    public Counter points;
    public Counter levelsCleared;
    public Counter shipsSunk;
    public Counter shots;
    public Counter hits;
    public Counter streak;
    public Counter bonuses;
    public Counter medals;
	  public boolean[] unlockFlags = new boolean[3];
	  public boolean specialUnlocked;
    public final boolean[] rewardClaimed = new boolean[21];
    public boolean achievementsSent;
    public boolean scoreSent;

    public GameProgress() {
        winCount = new Counter(0);
        bestScore = new Counter(0);
        points = new Counter(0);
        levelsCleared = new Counter(0);
        shipsSunk = new Counter(0);
        shots = new Counter(0);
        hits = new Counter(0);
        streak = new Counter(0);
        bonuses = new Counter(0);
        gamesPlayed = new Counter(0);
        medals = new Counter(0);
        specialUnlocked = false;
        achievementsSent = true;
        scoreSent = true;
    }



    private boolean hasUnsentAchievements() {
        return (!achievementsSent) && OnlineService.hasFlag(1);
    }

    public final boolean hasUnsentResults() {
        return hasUnsentAchievements() || hasUnsentScore();
    }

    // ============= Reading ====================
    public final void readState(final DataInputStream in) {
        try {
            winCount.read(in);
            bestScore.read(in);
            points.read(in);
            levelsCleared.read(in);
            shipsSunk.read(in);
            shots.read(in);
            hits.read(in);
            streak.read(in);
            bonuses.read(in);
            gamesPlayed.read(in);
            medals.read(in);
            specialUnlocked = in.readBoolean();
            unlockFlags[0] = in.readBoolean();
            unlockFlags[1] = in.readBoolean();
            unlockFlags[2] = in.readBoolean();
            achievementsSent = in.readBoolean();
            scoreSent = in.readBoolean();
            collectRewards(true);
        } catch (final Exception ex) {
            // ignore
        }

    }

    // ============= Persisting =================
    public final void writeState(final DataOutputStream out) {
        try {
            winCount.write(out);
            bestScore.write(out);
            points.write(out);
            levelsCleared.write(out);
            shipsSunk.write(out);
            shots.write(out);
            hits.write(out);
            streak.write(out);
            bonuses.write(out);
            gamesPlayed.write(out);
            medals.write(out);
            out.writeBoolean(specialUnlocked);
            out.writeBoolean(unlockFlags[0]);
            out.writeBoolean(unlockFlags[1]);
            out.writeBoolean(unlockFlags[2]);
            out.writeBoolean(achievementsSent);
            out.writeBoolean(scoreSent);
        } catch (final Exception ex) {
            // ignore
        }
    }

    // returns the rewards reached for the first time; marks them as claimed
    public final boolean[] collectRewards(boolean loading) {
        final boolean[] rewards = new boolean[21];

        for (int i = 0; i < 21; ++i) {

            switch (i) {
                case 0:
                    rewards[i] = 100 <= winCount.get();
                    break;

                case 1:
                    rewards[i] = 200 <= winCount.get();
                    break;

                case 2:
                    rewards[i] = 300 <= winCount.get();
                    break;

                case 3:
                    rewards[i] = 10000 <= points.get();
                    break;

                case 4:
                    rewards[i] = 25000 <= points.get();
                    break;

                case 5:
                    rewards[i] = 40000 <= points.get();
                    break;

                case 6:
                    rewards[i] = unlockFlags[0];
                    break;

                case 7:
                    rewards[i] = unlockFlags[1];
                    break;

                case 8:
                    rewards[i] = unlockFlags[2];
                    break;

                case 9:
                    rewards[i] = unlockFlags[0] && unlockFlags[1] && unlockFlags[2];
                    break;

                case 10:
                    rewards[i] = 10 <= levelsCleared.get();
                    break;

                case 11:
                    rewards[i] = 20 <= levelsCleared.get();
                    break;

                case 12:
                    rewards[i] = 28 <= levelsCleared.get();
                    break;

                case 13:
                    rewards[i] = 5 <= shipsSunk.get();
                    break;

                case 14:
                    rewards[i] = 25 <= shots.get();
                    break;

                case 15:
                    rewards[i] = 50 <= hits.get();
                    break;

                case 16:
                    rewards[i] = 50 <= streak.get();
                    break;

                case 17:
                    rewards[i] = 75 <= bonuses.get();
                    break;

                case 18:
                    rewards[i] = 10 <= medals.get();
                    break;

                case 19:
                    rewards[i] = specialUnlocked;
                    break;

                case 20:
                    rewards[i] = 10 <= gamesPlayed.get();
                    break;

                default:
                    break;
            }
        }

        for (int i = 0; i < 21; ++i) {
            if (rewards[i]) {
                if (!loading && !rewardClaimed[i]) {
                    achievementsSent = false;
                }

                rewards[i] = !rewardClaimed[i];
                rewardClaimed[i] = true;
            }
        }


        return rewards;
    }

    public final boolean hasUnsentScore() {
        return (!scoreSent) && OnlineService.hasFlag(2);
    }

}
