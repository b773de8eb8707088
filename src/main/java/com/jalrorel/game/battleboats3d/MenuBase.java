package com.jalrorel.game.battleboats3d;

import java.util.Hashtable;
import java.util.Vector;

/**
 * J2ME Displayable: a title, commands and the listener they are reported to.
 */
public abstract class MenuBase implements ContainerBase {
    public static Object currentKey = null;
    private static final Hashtable store = new Hashtable();
    protected final Vector commands = new Vector();
    protected String title = null;
    protected OnlineService commandListener = null;

    public void addCommand(AssetLoader cmd) {
        commands.addElement(cmd);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCommandListener(OnlineService listener) {
        commandListener = listener;
    }

    public Object fetch(Object key) {
        return key == null ? null : store.get(key);
    }

    public void onError(Exception e) {
        if (e != null)
            e.printStackTrace();
    }

    @Override
    public void report(Exception e) {
        onError(e);
    }

    /** The number of commands the screen holds. */
    @Override
    public int getValue() {
        return commands.size();
    }
}
