package com.jalrorel.game.battleboats3d.menu;

/**
 * Text under the name the start-up calls it by; language and setLanguage are Text's.
 */
public final class Texts extends Text {
}
