/*
 * Declares a final subclass of GameBase that adds no members.
 */
package com.jalrorel.game.battleboats3d;


public final class DefaultGameScreen extends GameBase {

	
}
