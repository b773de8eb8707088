/*
 * Holds per-item vertex attributes for one mesh, each kept as a data array plus a boolean array
 * saying which items have a value, along with a few whole-mesh transforms, a kind, render flags,
 * an appearance and a parent MeshData2. The constructor fixes the item count and sizes every
 * presence array to it. Each setter copies its input into a newly allocated array and marks items
 * 0 to length-1 as present, and the paired hasX(i)/getX(i) accessors then read one item. Callers
 * check hasX(i) before getX(i), since an attribute never set leaves its data array null.
 */
package com.jalrorel.game.battleboats3d.data.gl;

public final class MeshData {
    /**
     * Scratch length written by every setter before its loop; being static, it is shared by all
     * instances and only meaningful inside the setter that just wrote it.
     */
    private static int arrayLength;
    /**
     * Data arrays are sized by the input each setter receives, not by count, and stay null until
     * that setter runs with at least one item.
     */
    private float[][] positions;
    private float[][] normals;
    private int[] segmentStarts;
    private int[] segmentEnds;
    private float[][] colors;
    private float[][] texCoords0;
    private float[][] texCoords1;
    private float[] sizes;
    private float[] weights;
    private float[] radii;
    private long[] timestamps;
    private long[] ids;
    private long startTime;
    private long endTime;
    private float[][] tangents;
    private float[][] bitangents;
    private float[][] boneIndices;
    private float[][] boneWeights;
    private float[] alphas;
    private float[] speeds;
    private boolean hasOrigin;
    private float[] hasScale;
    private boolean hasRotationFlag;
    private float[] scale;
    private boolean hasRotation;
    private float[] rotation;
    private boolean hasIndex;
    private int index;
    private int kind;
    private int flags;
    /**
     * Presence arrays, all of length count; an entry is true only once a setter has stored a value
     * for that item.
     */
    private boolean[] hasTimestamps;
    private boolean[] hasIds;
    private boolean[] hasPositions;
    private boolean[] hasNormals;
    private boolean[] hasBoneWeights;
    private boolean[] hasSegments;
    private boolean[] hasColors;
    private boolean[] hasTexCoords0;
    private boolean[] hasTexCoords1;
    private boolean[] hasSizes;
    private boolean[] hasWeights;
    private boolean[] hasRadii;
    private boolean[] hasTangents;
    private boolean[] hasBitangents;
    private boolean[] hasBoneIndices;
    private boolean[] hasAlphas;
    private boolean[] hasSpeeds;
    private RenderStateCache appearance;
    private MeshData2 parent;
    private boolean hasExtra;
    private int extraCount;
    private int count;
	
	/**
	 * Only count, kind and flags are stored here; the data arrays are left null. Example: with
	 * itemCount 4, every hasX(i) is false for i from 0 to 3, and any i of 4 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public MeshData(int dataKind, int itemCount, int renderFlags) {
		count = itemCount;
		kind = dataKind;
		flags = renderFlags;
		hasTimestamps = new boolean[itemCount];
		hasIds = new boolean[itemCount];
		hasPositions = new boolean[itemCount];
		hasNormals = new boolean[itemCount];
		hasBoneWeights = new boolean[itemCount];
		hasSegments = new boolean[itemCount];
		hasColors = new boolean[itemCount];
		hasTexCoords0 = new boolean[itemCount];
		hasTexCoords1 = new boolean[itemCount];
		hasSizes = new boolean[itemCount];
		hasWeights = new boolean[itemCount];
		hasRadii = new boolean[itemCount]; 
		hasTangents = new boolean[itemCount];
		hasBitangents = new boolean[itemCount];
		hasBoneIndices = new boolean[itemCount];
		hasAlphas = new boolean[itemCount];
		hasSpeeds = new boolean[itemCount];
	}
	
	public final boolean hasTangent(int i) {
		return hasTangents[i];
	}
	
	/**
	 * Returns the stored row itself, not a copy, so writing into it changes this mesh; the other
	 * array getters behave the same way.
	 */
	public final float[] getTangent(int i) {
		return tangents[i];
	}
	
	public final boolean hasBitangent(int i) {
		return hasBitangents[i];
	}
	
	public final float[] getBitangent(int i) {
		return bitangents[i];
	}
	
	public final boolean hasBoneIndices(int i) {
		return hasBoneIndices[i];
	}
	
	public final float[] getBoneIndices(int i) {
		return boneIndices[i];
	}
	
	public final boolean hasAlpha(int i) {
		return hasAlphas[i];
	}
	
	public final float getAlpha(int i) {
		return alphas[i];
	}
	
	public final boolean hasSpeed(int i) {
		return hasSpeeds[i];
	}
	
	public final float getSpeed(int i) {
		return speeds[i];
	}
	
	public final int getCount() {
		return count;
	}
	
	/**
	 * Changes only the flag; unlike setIndex, it leaves index at its previous value.
	 */
	public final void setHasIndex(boolean value) {
		hasIndex = value;
	}
	
	public final void setAppearance(RenderStateCache renderState) {
		this.appearance = renderState;
	}

	public final void setParent(MeshData2 meshData) {
		parent = meshData;
	}
	
	/**
	 * Copies the first 3 values into hasScale, which getOrigin returns, and sets hasOrigin; a
	 * shorter array throws ArrayIndexOutOfBoundsException, and extra values are ignored.
	 */
	public final void setOrigin(float[] value) {
		hasOrigin = true;
		hasScale = new float[3];
		System.arraycopy(value, 0, hasScale, 0, 3);
	}
	
	/**
	 * Input may be shorter than count but not longer: a row past count fails on hasPositions after
	 * positions has already been replaced. Example: count 4 with 2 rows marks items 0 and 1,
	 * leaves hasPosition(2) false, and getPosition(2) throws because positions has length 2. An
	 * empty array changes nothing and keeps any earlier data.
	 */
	public final void setPositions(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			positions = new float[arrayLength][3];
			for (int i = 0; i < arrayLength; i++) {
				hasPositions[i] = true;
				// Only the first 3 values of each row are kept; a row shorter than 3 throws.
				System.arraycopy(value[i], 0, positions[i], 0, 3);
			}
		}
	}
	
	public final void setIndex(int value) {
		hasIndex = true;
		index = value;
	}
	
	/**
	 * Each row needs at least 2 entries, read as start then end; anything after them is ignored.
	 */
	public final void setSegments(int[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			segmentStarts = new int[arrayLength];
			segmentEnds = new int[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasSegments[i] = true;
				segmentStarts[i] = value[i][0];
				segmentEnds[i] = value[i][1];
			}
		}
	}
	
	public final int getKind() {
		return kind;
	}
	
	/**
	 * Sets hasRotationFlag, which hasScale() reports, and copies the first 3 values into scale.
	 */
	public final void setScale(float[] value) {
		hasRotationFlag = true;
		scale = new float[3];
		System.arraycopy(value, 0, scale, 0, 3);
	}
	
	public final void setNormals(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			normals = new float[arrayLength][3];
			for (int i = 0; i < arrayLength; i++) {
				hasNormals[i] = true;
				System.arraycopy(value[i], 0, normals[i], 0, 3);
			}
		}
	}
	
	public final boolean hasTimestamp(int i) {
		return hasTimestamps[i];
	}
	
	public final void setStartTime(long value) {
		startTime = value;
	}
	
	public final void setEndTime(long value) {
		endTime = value;
	}
	
	/**
	 * All flags are set before the copy, so input longer than count throws while timestamps
	 * already holds a new, zero-filled array.
	 */
	public final void setTimestamps(long[] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			timestamps = new long[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasTimestamps[i] = true;
			}
			System.arraycopy(value, 0, timestamps, 0, arrayLength);
		}
	}
	
	public final void setIds(long[] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			ids = new long[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasIds[i] = true;
			}
			System.arraycopy(value, 0, ids, 0, arrayLength);
		}
	}
	
	public final int getFlags() {
		return flags;
	}
	
	/**
	 * Copies exactly 3 values, as setScale and setOrigin do; the flag is set even if the copy then
	 * throws.
	 */
	public final void setRotation(float[] value) {
		hasRotation = true;
		rotation = new float[3];
		System.arraycopy(value, 0, rotation, 0, 3);
	}
	
	public final void setColors(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			// Colors keep 4 values per row, e.g. a row of 5 keeps the first 4 and a row of 3
			// throws; texture coordinates and bone indices use the same width.
			colors = new float[arrayLength][4];
			for (int i = 0; i < arrayLength; i++) {
				hasColors[i] = true;
				System.arraycopy(value[i], 0, colors[i], 0, 4);
			}
		}
	}
	
	/**
	 * Precondition: hasTimestamp(i) is true; otherwise timestamps may be null or shorter than i+1.
	 */
	public final long getTimestamp(int i) {
		return timestamps[i];
	}
	
	public final MeshData2 getParent() {
		return parent;
	}
	
	public final void setSizes(float[] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			sizes = new float[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasSizes[i] = true;
			}
			System.arraycopy(value, 0, sizes, 0, arrayLength);
		}
	}
	
	public final void setTexCoords0(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			texCoords0 = new float[arrayLength][4];
			for (int i = 0; i < arrayLength; i++) {
				hasTexCoords0[i] = true;
				System.arraycopy(value[i], 0, texCoords0[i], 0, 4);
			}
		}
	}
	
	public final boolean hasId(int i) {
		return hasIds[i];
	}
	
	public final long getId(int i) {
		return ids[i];
	}
	
	public final RenderStateCache getAppearance() {
		return appearance;
	}
	
	public final void setWeights(float[] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			weights = new float[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasWeights[i] = true;
			}
			System.arraycopy(value, 0, weights, 0, arrayLength);
		}
	}
	
	public final void setTexCoords1(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			texCoords1 = new float[arrayLength][4];
			for (int i = 0; i < arrayLength; i++) {
				hasTexCoords1[i] = true;
				System.arraycopy(value[i], 0, texCoords1[i], 0, 4);
			}
		}
	}
	
	public final long getStartTime() {
		return startTime;
	}
	
	public final void setRadii(float[] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			radii = new float[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasRadii[i] = true;
			}
			System.arraycopy(value, 0, radii, 0, arrayLength);
		}
	}
	
	public final void setTangents(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			tangents = new float[arrayLength][3];
			for (int i = 0; i < arrayLength; i++) {
				hasTangents[i] = true;
				System.arraycopy(value[i], 0, tangents[i], 0, 3);
			}
		}
	}
	
	public final boolean hasPosition(int i) {
		return hasPositions[i];
	}
	
	public final long getEndTime() {
		return endTime;
	}
	
	public final void setAlphas(float[] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			alphas = new float[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasAlphas[i] = true;
			}
			System.arraycopy(value, 0, alphas, 0, arrayLength);
		}
	}
	
	public final void setBitangents(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			bitangents = new float[arrayLength][3];
			for (int i = 0; i < arrayLength; i++) {
				hasBitangents[i] = true;
				System.arraycopy(value[i], 0, bitangents[i], 0, 3);
			}
		}
	}
	
	public final float[] getPosition(int i) {
		return positions[i];
	}
	
	/**
	 * Returns the array filled by setOrigin, or null if it never ran.
	 */
	public final float[] getOrigin() {
		return hasScale;
	}
	
	public final void setSpeeds(float[] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			speeds = new float[arrayLength];
			for (int i = 0; i < arrayLength; i++) {
				hasSpeeds[i] = true;
			}
			System.arraycopy(value, 0, speeds, 0, arrayLength);
		}
	}
	
	public final void setBoneIndices(float[][] value) {
		arrayLength = value.length;
		if (arrayLength > 0) {
			boneIndices = new float[arrayLength][4];
			for (int i = 0; i < arrayLength; i++) {
				hasBoneIndices[i] = true;
				System.arraycopy(value[i], 0, boneIndices[i], 0, 4);
			}
		}
	}
	
	public final boolean hasNormal(int i) {
		return hasNormals[i];
	}
	
	public final boolean hasOrigin() {
		return hasOrigin;
	}
	
	public final float[] getNormal(int i) {
		return normals[i];
	}
	
	/**
	 * True once setScale has run, whatever hasRotation reports.
	 */
	public final boolean hasScale() {
		return hasRotationFlag;
	}

	public final boolean hasBoneWeights(int i) {
		return hasBoneWeights[i];
	}
	
	public final float[] getScale() {
		return scale;
	}
	
	public final float[] getBoneWeights(int i) {
		return boneWeights[i];
	}
	
	public final float[] getRotation() {
		return rotation;
	}
	
	public final boolean hasSegment(int i) {
		return hasSegments[i];
	}
	
	public final boolean hasRotation() {
		return hasRotation;
	}
	
	public final int getSegmentStart(int i) {
		return segmentStarts[i];
	}
	
	public final int getIndex() {
		return index;
	}
	
	public final int getSegmentEnd(int i) {
		return segmentEnds[i];
	}
	
	/**
	 * Reports the flag set by either setIndex or setHasIndex.
	 */
	public final boolean hasIndexFlag() {
		return hasIndex;
	}
	
	public final boolean hasColor(int i) {
		return hasColors[i];
	}
	
	public final int getExtraCount() {
		return extraCount;
	}
	
	public final float[] getColor(int i) {
		return colors[i];
	}

	public final boolean hasExtra() {
		return hasExtra;
	}
	
	public final boolean hasTexCoords0(int i) {
		return hasTexCoords0[i];
	}
	
	public final float[] getTexCoords0(int i) {
		return texCoords0[i];
	}
	
	public final boolean hasTexCoords1(int i) {
		return hasTexCoords1[i];
	}
	
	public final float[] getTexCoords1(int i) {
		return texCoords1[i];
	}
	
	public final boolean hasSize(int i) {
		return hasSizes[i];
	}
	
	public final float getSize(int i) {
		return sizes[i];
	}
	
	public final boolean hasWeight(int i) {
		return hasWeights[i];
	}
	
	public final float getWeight(int i) {
		return weights[i];
	}
	
	public final boolean hasRadius(int i) {
		return hasRadii[i];
	}
	
	public final float getRadius(int i) {
		return radii[i];
	}
}
