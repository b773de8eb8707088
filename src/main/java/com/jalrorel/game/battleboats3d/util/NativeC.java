/*
 * Declares static routines over float arrays whose bodies live in a native library, with every
 * array supplied by the caller. The static block loads the library named math once, when the class
 * is first initialized. If the library is missing, that initialization fails and none of the
 * routines can be called.
 */
package com.jalrorel.game.battleboats3d.util;

public class NativeC {
	public native static void postRotate(float[] m, float angle, float x,
	        float y, float z);

	public native static void getCompositeTransform(float[] vA, float[] vB,
	        float[] vO, float[] buffer);

	public native static void calculateMesh(float[] vertices, float[] normals, float[] texcoords,
			float[] rvertices, float[] rnormals, float[] rtexcoords); 
	
	public native static void calculateSprite(float[] position, float[] size,
			float scaleX, float scaleY, float[] posOut);

	public native static void calculateBoatToObstaclesDistancesAndVectors(int num_obs,
			boolean[] boatsStates, int num_boats, float[] posBoats, float posObs[], float [] distances, float [] collisionVectors);

	public native static void calculateBoatToBoatDistancesAndVectors(int num_boats,
			boolean[] boatsStates, float[] posBoats, float [] distances, float [] collisionVectors);

	static {
		System.loadLibrary("math");
	}
}
