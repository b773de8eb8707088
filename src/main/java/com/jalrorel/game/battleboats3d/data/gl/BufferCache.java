/*
 * Uploads the meshes in the shared drawables map into OpenGL buffer objects and records each
 * buffer id back on its mesh. refresh frees the ids made by the previous upload, zeroes the
 * counters, then uploads again. The upload walks the drawables values twice: once to count the
 * meshes that carry each attribute and generate that many ids, and once to bind, fill and tag each
 * mesh in the same order. The counters and id arrays are static and persist between calls, and the
 * next refresh deletes buffers by them.
 */
package com.jalrorel.game.battleboats3d.data.gl;

import com.jalrorel.game.battleboats3d.GameRenderer;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class BufferCache {
	/**
	 * Scratch references to the buffer being uploaded; each is overwritten per mesh and ends up
	 * pointing at the last mesh's buffer of its kind.
	 */
	private static Buffer vertexBuffer = null, indexBuffer = null, normalBuffer = null, colorBuffer = null, texCoord0Buffer = null, texCoord1Buffer = null;
	/**
	 * Ids from glGenBuffers, one array per attribute kind; slot n belongs to the nth mesh, in
	 * iteration order, that has that attribute.
	 */
	private static int[] vertexBufferIds = null, indexBufferIds = null, normalBufferIds = null, colorBufferIds = null, texCoord0BufferIds = null, texCoord1BufferIds = null;
	private static Collection drawableValues;
	private static int bufferId = 0, bufferBytes = 0;
	/**
	 * How many meshes had each attribute in the last upload; deleteBuffers uses these as the
	 * number of ids to free, so they must not be cleared before it runs.
	 */
	private static int vertexBufferCount = 0, indexBufferCount = 0, normalBufferCount = 0, colorBufferCount = 0, texCoord0BufferCount = 0, texCoord1BufferCount = 0;
	private static int vertexBufferIndex = 0, indexBufferIndex = 0, normalBufferIndex = 0, colorBufferIndex = 0, texCoord0BufferIndex = 0, texCoord1BufferIndex = 0;
	
	private static void resetCounters() {
		vertexBufferCount = 0;
		indexBufferCount = 0;
		normalBufferCount = 0;
		colorBufferCount = 0;
		texCoord0BufferCount = 0;
		texCoord1BufferCount = 0;
		
		vertexBufferIndex = 0;
		indexBufferIndex = 0;
		normalBufferIndex = 0;
		colorBufferIndex = 0;
		texCoord0BufferIndex = 0;
		texCoord1BufferIndex = 0;
	}
	
	/**
	 * Does nothing unless GameRenderer.useVertexBuffers is set; the GL10 passed in must then also
	 * be a GL11, where the buffer calls live, or the cast throws ClassCastException.
	 */
	public static void refresh(GL10 gl) {
		if (GameRenderer.useVertexBuffers) {
			GL11 gl11 = (GL11)gl;
			// Deletion comes before resetCounters because it reads the old counts; on the first
			// call every count is 0, so nothing is deleted.
			deleteBuffers(gl11);
			resetCounters();
			uploadBuffers(gl11);
		}
	}
	
	private static void uploadBuffers(GL11 gl11) {
		//first loop through drawables to count the number of buffer ids needed for each type		
		drawableValues = drawables.values();
		Iterator i = drawableValues.iterator();
		while(i.hasNext()) {
			MeshData2 md = (MeshData2)i.next();
			if (md.hasVertexFlag()) {
				vertexBufferCount++;
			}
			if (md.hasIndexFlag()) {
				indexBufferCount++;
			}
			if (md.hasNormalFlag()) {
				normalBufferCount++;
			}
			if (md.hasColorFlag()) {
				colorBufferCount++;
			}
			if (md.hasChannel0Flag()) {
				texCoord0BufferCount++;
			}
			if (md.hasChannel1Flag()) {
				texCoord1BufferCount++;
			}
		}
		
		//allocate for each buffer type
		if (vertexBufferCount > 0) {
			// When no mesh has an attribute, this block is skipped and any id array from an
			// earlier pass stays in the field; deleteBuffers ignores it too, because its count is
			// 0.
			vertexBufferIds = new int[vertexBufferCount];
			gl11.glGenBuffers(vertexBufferCount, vertexBufferIds, 0);
		}
		if (indexBufferCount > 0) {
			indexBufferIds = new int[indexBufferCount];
			gl11.glGenBuffers(indexBufferCount, indexBufferIds, 0);
		}
		if (normalBufferCount > 0) {
			normalBufferIds = new int[normalBufferCount];
			gl11.glGenBuffers(normalBufferCount, normalBufferIds, 0);
		}
		if (colorBufferCount > 0) {
			colorBufferIds = new int[colorBufferCount];
			gl11.glGenBuffers(colorBufferCount, colorBufferIds, 0);
		}
		if (texCoord0BufferCount > 0) {
			texCoord0BufferIds = new int[texCoord0BufferCount];
			gl11.glGenBuffers(texCoord0BufferCount, texCoord0BufferIds, 0);
		}
		if (texCoord1BufferCount > 0) {
			texCoord1BufferIds = new int[texCoord1BufferCount];
			gl11.glGenBuffers(texCoord1BufferCount, texCoord1BufferIds, 0);
		}
		
		//Iterate through drawables again and upload data to buffers and also set buffer ids (on the mesh data object)
		Iterator j = drawableValues.iterator();
		while (j.hasNext()) {
			MeshData2 md = (MeshData2)j.next();
			//vertex buffer
			if (md.hasVertexFlag()) {
				bufferId = vertexBufferIds[vertexBufferIndex];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
				vertexBuffer = md.getVertices();
				// Byte size counts 4 bytes per element of capacity, e.g. a buffer of capacity 300
				// gives 1200 bytes.
				bufferBytes = vertexBuffer.capacity() * 4;
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, bufferBytes, vertexBuffer, GL11.GL_STATIC_DRAW);
				md.setVertexBufferId(bufferId);
				vertexBufferIndex++;
			}
			//normal buffer
			if (md.hasNormalFlag()) {
				bufferId = normalBufferIds[normalBufferIndex];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
				normalBuffer = md.getNormals();
				bufferBytes = normalBuffer.capacity() * 4;
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, bufferBytes, normalBuffer, GL11.GL_STATIC_DRAW);
				md.setNormalBufferId(bufferId);
				normalBufferIndex++;
			}
			//color buffer
			if (md.hasColorFlag()) {
				bufferId = colorBufferIds[colorBufferIndex];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
				colorBuffer = md.getColors();
				bufferBytes = colorBuffer.capacity() * 4;
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, bufferBytes, colorBuffer, GL11.GL_STATIC_DRAW);
				md.setColorBufferId(bufferId);
				colorBufferIndex++;
			}
			//texture coordinate 0 buffer
			if (md.hasChannel0Flag()) {
				bufferId = texCoord0BufferIds[texCoord0BufferIndex];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
				// Texture coordinate set 0 is read from channel 1, and set 1 from channel 2.
				texCoord0Buffer = md.getChannel(1);
				bufferBytes = texCoord0Buffer.capacity() * 4;
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, bufferBytes, texCoord0Buffer, GL11.GL_STATIC_DRAW);
				md.setTexCoord0BufferId(bufferId);
				texCoord0BufferIndex++;
			}
			//texture coordinate 1 buffer
			if (md.hasChannel1Flag()) {
				bufferId = texCoord1BufferIds[texCoord1BufferIndex];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
				texCoord1Buffer = md.getChannel(2);
				bufferBytes = texCoord1Buffer.capacity() * 4;
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, bufferBytes, texCoord1Buffer, GL11.GL_STATIC_DRAW);
				md.setTexCoord1BufferId(bufferId);
				texCoord1BufferIndex++;
			}
			//unbind array buffer
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			//index buffer
			if (md.hasIndexFlag()) {
				// Indices go to the element array target at 2 bytes per element, e.g. 36 indices
				// give 72 bytes; that target is unbound again right after the upload.
				bufferId = indexBufferIds[indexBufferIndex];
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferId);
				indexBuffer = md.getIndices();
				bufferBytes = indexBuffer.capacity() * 2;
				gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferBytes, indexBuffer, GL11.GL_STATIC_DRAW);
				md.setIndexBufferId(bufferId);
				indexBufferIndex++;
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			}
		}	
	}
	
	/**
	 * Frees the ids from the previous upload, using the counts that upload left behind; the id
	 * arrays stay in place until the next upload replaces them.
	 */
	private static void deleteBuffers(GL11 gl11) {
		if (vertexBufferCount > 0) { gl11.glDeleteBuffers(vertexBufferCount, vertexBufferIds, 0); }
		if (indexBufferCount > 0) { gl11.glDeleteBuffers(indexBufferCount, indexBufferIds, 0); }
		if (normalBufferCount > 0) { gl11.glDeleteBuffers(normalBufferCount, normalBufferIds, 0); }
		if (colorBufferCount > 0) { gl11.glDeleteBuffers(colorBufferCount, colorBufferIds, 0); }
		if (texCoord0BufferCount > 0) { gl11.glDeleteBuffers(texCoord0BufferCount, texCoord0BufferIds, 0); }
		if (texCoord1BufferCount > 0) { gl11.glDeleteBuffers(texCoord1BufferCount, texCoord1BufferIds, 0); }
		System.gc();
	}
	
	/**
	 * uploadBuffers casts every value in drawables to MeshData2, so any other type here throws
	 * ClassCastException on the next refresh; the constructor numbers are only initial capacities.
	 */
	public static Map drawables = new HashMap(90);
	public static Map appearances = new HashMap(80);
	public static Map textures = new HashMap(20);
	public static Map textureLayers = new HashMap(50);
	public static List untexturedMeshes = new ArrayList(60);
	public static Map menuTextureLayers = new HashMap(50);
	public static Map spareDrawables = new HashMap(90);
	public static Map spareMenuTextureLayers = new HashMap(80);
	public static Map spareTextures = new HashMap(20);
	public static Map spareTextureLayers = new HashMap(10);
	public static List spareUntexturedMeshes = new ArrayList(20);
	public static Map spareAppearances = new HashMap(10);
}
