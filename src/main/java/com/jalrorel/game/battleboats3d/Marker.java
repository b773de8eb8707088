/*
 * Declares an empty package-private final class with no members.
 */
package com.jalrorel.game.battleboats3d;


final class Marker {


}
