/*
 * Provides static 2D and 3D vector helpers over float arrays, plus subtraction and scaling of
 * 16-element matrix arrays. Most methods write into shared static buffers (resultVector2,
 * resultVector3, diffMatrix, scaledMatrix) instead of returning arrays. A caller must read or copy
 * each result before the next call overwrites it, and threads calling at once would share these
 * buffers. The 2D helpers use elements 0 and 1, while dotProductXZ and isPointLeft use 0 and 2.
 */
package com.jalrorel.game.battleboats3d.util;

import com.jalrorel.game.battleboats3d.m3g.SceneNode;

import java.util.Random;

public final class VectorMath {

	// length computed by the last normalize call
	public static float vectorLength = 0;

	/**
	 * Four elements, so setDefaultVector needs an output of at least length 4.
	 */
	public final static float[] defaultVector = new float[] { 0f, 0f, -1f, 1f };

	/**
	 * Seeded from the clock, so sequences differ between runs.
	 */
	public static Random random = new Random(System.currentTimeMillis());

    public static float []  resultVector3 = new float[3];
    public static float []  resultVector2 = new float[2];

	public static float [] diffMatrix = new float [16];
	public static float [] scaledMatrix = new float [16];
	public static float [] savedMatrix = new float [16];

	private static float[] tempVector2 = new float[3];

	private static float[] matrixA = new float[16];

	private static float[] matrixB = new float[16];

	public final static float randomFloat(float limit)
	{
	    return limit * random.nextFloat();
	}

	public final static float subtractScaled(float value, float multiplier, float scale)
	{
	    // Example: 10, 2, 3 gives 10 - 6 = 4.
	    return value - multiplier * scale;
	}

	public final static float remainingFraction(long startTime, long currentTime, long duration)
	{
	    // The cast comes before the division, so this is float division. Example: 1000, 1250, 500
	    // gives 1 - 250/500 = 0.5. A duration of 0 yields infinity or NaN.
	    return 1 - (float) (currentTime - startTime) / duration;
	}

	public final static int randomInt(int limit)
	{
	    // Returns 0..limit-1; Random.nextInt throws IllegalArgumentException when limit is 0 or
	    // less.
	    return random.nextInt(limit);
	}

	public final static void scaleToVector3(float scale, float[] input)
	{
	    resultVector3[0] = input[0] * scale;
	    resultVector3[1] = input[1] * scale;
	    resultVector3[2] = input[2] * scale;
	}

	public final static void scaleVector2(float scale, float[] input, float[] output)
	{
	    output[0] = input[0] * scale;
	    output[1] = input[1] * scale;
	}

	public static void subtractTransforms(SceneNode object1, SceneNode object2)
	{
	    // Leaves object1's transform minus object2's, element by element, in diffMatrix.
	    object1.getTransform(matrixA);
	    object2.getTransform(matrixB);
	    subtractMatrices(matrixA, matrixB);
	}

	public static void applyTransform(SceneNode obj, float[] transform, float scale)
	{
	    // transform is copied into matrixB before scaling, so the caller's array is left
	    // unchanged. Both diffMatrix and savedMatrix end up holding obj's transform minus
	    // transform times scale.
	    obj.getTransform(matrixA);
	    System.arraycopy(transform, 0, matrixB, 0, 16);
	    scaleMatrix(scale, matrixB);
	    subtractMatrices(matrixA, scaledMatrix);
	    System.arraycopy(diffMatrix, 0, savedMatrix, 0, diffMatrix.length);
	}

	public final static void getVector3(float[] output)
	{
		System.arraycopy(resultVector3, 0, output, 0, resultVector3.length);
	}

	public final static void divideVector2(float[] input, float divisor)
	{
	    resultVector2[0] = input[0] / divisor;
	    resultVector2[1] = input[1] / divisor;
	}

	public final static void crossProduct(float[] input1, float[] input2)
	{
	    // Writes input1 × input2 into resultVector3; (1,0,0) × (0,1,0) gives (0,0,1).
	    resultVector3[0] = (input1[1] * input2[2] - input1[2] * input2[1]);
	    resultVector3[1] = (input1[2] * input2[0] - input1[0] * input2[2]);
	    resultVector3[2] = (input1[0] * input2[1] - input1[1] * input2[0]);
	}

	public final static void normalizedDifference2D(float[] input1, float[] input2, float[] output)
	{
	    // Example: (4,3) minus (1,-1) is (3,4), whose length is 5, so output gets (0.6, 0.8) and
	    // vectorLength becomes 5. Equal inputs give length 0 and NaN components.
	    VectorMath.subtract2D(input1, input2);
	    System.arraycopy(resultVector2, 0, tempVector2, 0, resultVector2.length);
	    VectorMath.normalize2(tempVector2);
	    System.arraycopy(resultVector2, 0, output, 0, resultVector2.length);
	}

	public final static void scaleVector2Into(float scale, float[] input)
	{
	    resultVector2[0] = input[0] * scale;
	    resultVector2[1] = input[1] * scale;
	}

	public final static void getVector2(float[] output)
	{
		System.arraycopy(resultVector2, 0, output, 0, resultVector2.length);
	}

	public final static void normalizeDifference2D(float[] input1, float[] input2)
	{
	    // Same steps as normalizedDifference2D, but the unit vector stays in resultVector2.
	    VectorMath.subtract2D(input1, input2);
	    System.arraycopy(resultVector2, 0, tempVector2, 0, resultVector2.length);
	    VectorMath.normalize2(tempVector2);
	}

	public final static void addVector2(float[] input1, float[] input2, float[] output)
	{
	    output[0] = input1[0] + input2[0];
	    output[1] = input1[1] + input2[1];
	}

	public final static float dotProduct2D(float[] input1, float[] input2)
	{
	    return dotXY(input1, input2);
	}

	public final static void setDefaultVector(float[] output)
	{
		System.arraycopy(defaultVector, 0, output, 0, defaultVector.length);
	}

	public final static float length2D(float[] input)
	{
	    return (float) Math.sqrt(input[0] * input[0] + input[1] * input[1]);
	}

	public final static float distance2D(float[] input1, float[] input2)
	{
	    // Also leaves the difference in resultVector2.
	    VectorMath.subtract2D(input1, input2);
	    return VectorMath.length2D(resultVector2);
	}

	public final static void normalize3(float[] input)
	{
		// A zero vector gives NaN components.
		vectorLength = length3(input);
	    resultVector3[0] = input[0] / vectorLength;
	    resultVector3[1] = input[1] / vectorLength;
	    resultVector3[2] = input[2] / vectorLength;
	}

	public final static void subtract2D(float[] input1, float[] input2)
	{
	    resultVector2[0] = input1[0] - input2[0];
	    resultVector2[1] = input1[1] - input2[1];
	}

	/**
	 * input is only read; the unit vector goes to resultVector2.
	 */
	public final static void normalize2(float[] input)
	{
		vectorLength = VectorMath.length2D(input);
		divideVector2(input, vectorLength);
	}

	public final static void add3(float[] firstInput, float[] secondInput)
	{
	    resultVector3[0] = (firstInput[0] + secondInput[0]);
	    resultVector3[1] = (firstInput[1] + secondInput[1]);
	    resultVector3[2] = (firstInput[2] + secondInput[2]);
	}

	private final static float length3(float[] input)
	{
		return (float) Math.sqrt((input[0] * input[0] + input[1] * input[1] + input[2] * input[2]));
	}

	public final static void add2(float[] firstInput, float[] secondInput)
	{
	    resultVector2[0] = firstInput[0] + secondInput[0];
	    resultVector2[1] = firstInput[1] + secondInput[1];
	}

	public final static boolean isPointLeft(float[] l1, float[] l2)
	{
	    // The sign of the cross product's y component, built from x and z. (0,0,1) against (1,0,0)
	    // gives 1 - 0 = 1, so true; parallel vectors give 0, so false.
	    return (l1[2] * l2[0] - l1[0] * l2[2]) > 0;
	}
	public final static boolean isPointAbove(float[] l1, float[] l2)
	{
	    // The same test on x and y: (0,1,0) against (1,0,0) gives 1, so true.
	    return (l1[1] * l2[0] - l1[0] * l2[1]) > 0;
	}

	public final static float dotProductXZ(float[] input1, float[] input2) { return dotXZ(input1, input2); }

	private final static float dotXY(float[] input1, float[] input2) { return (input1[0] * input2[0] + input1[1] * input2[1]); }
	private final static float dotXZ(float[] input1, float[] input2) { return (input1[0] * input2[0] + input1[2] * input2[2]); }

    private final static void subtractMatrices(float[] firstMatrix, float[] secondMatrix) {
        // Both inputs need at least 16 elements; each call overwrites diffMatrix.
        for (int i = 0; i < 16; i++) {
            diffMatrix[i] = (firstMatrix[i] - secondMatrix[i]);
        }
    }
	private final static void scaleMatrix(float scale, float[] matrix) {
	    // The result goes to scaledMatrix, not back into the argument.
	    for (int i = 0; i < 16; i++)
	    {
	        scaledMatrix[i] = (matrix[i] * scale);
	    }
	}
}
