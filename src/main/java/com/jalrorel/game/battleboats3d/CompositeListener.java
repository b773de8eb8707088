package com.jalrorel.game.battleboats3d;


/**
 * Adds no methods; one type for objects that take both touch and menu events.
 */
public interface CompositeListener extends TouchListener, MenuListener {
}
