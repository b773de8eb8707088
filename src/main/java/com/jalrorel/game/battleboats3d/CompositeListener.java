package com.jalrorel.game.battleboats3d;


/**
 * Adds no methods; one type for a connection with both an input and an output side.
 */
public interface CompositeListener extends TouchListener, MenuListener {
}
