package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.Texture;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.microedition.khronos.opengles.GL10;

/**
 * A class for loading the data for a model's texture.
 * 
 */
public final class TextureImporter
{
    /**
     * Index state filled by loadIndex: textureTable holds (id, byte size) pairs, and textureData
     * holds every texture record back to back in index order.
     */
    private static int textureCount;
    private static int[] textureTable;
    private static boolean loaded = false;
    private static byte[] textureData;
    private static String path;
    public static boolean preferCached = true;
    
    public static Texture getTexture(int textureId) {
    	// The index is loaded lazily. loaded becomes true only after a full read, so a failed load
    	// is tried again on the next call.
    	if(!loaded)
    		loadIndex();
    	
    	Texture texture;
    	// Check if already loaded, if so just return pointer
    	if(BufferCache.textures.containsKey(textureId)) {
    		texture = (Texture)BufferCache.textures.get(textureId);
    		return texture;
    	}
    	
    	// Find offset for texture
    	int offset = 0;
    	// The offset is the sum of the sizes of the entries before the matching id; the loop stops
    	// on the id before adding its own size. Example: table {5,100, 7,40, 9,60} and id 9 give
    	// 140. An id not in the table gives the sum of all sizes, the end of textureData.
    	for(int i = 0; i < textureCount * 2; i++) {
    		if(i % 2 == 0) {
    			if(textureTable[i] == textureId)
    				break;
    		} else
    			offset += textureTable[i];
    	}
    	
    	// Load in the texture
    	DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(textureData));
    	// A new stream is made on each call, so skipping always starts at the beginning of
    	// textureData.
    	texture = readTextureAt(inStream, offset);
        
        // Add to buffer hashtable
        BufferCache.textures.put(textureId, texture);
        
        return texture;
    }
    
    /**
     * Reads one texture file instead of the shared index, and takes the filters exactly as stored.
     * The texture is cached under textureId, not under the id read from the file.
     */
    public static Texture loadTexture(int textureId, String name) {
    	Texture texture;
    	// Check if already loaded, if so just return pointer
    	if(BufferCache.textures.containsKey(textureId)) {
    		texture = (Texture)BufferCache.textures.get(textureId);
    		return texture;
    	}
    	
        texture = new Texture(); 
        path = "gl/data/texture/" + name;  // Nested path name
        try (DataInputStream inStream = new DataInputStream(new BufferedInputStream(AssetManager.openStream(path)))) {
            // Object Id
            texture.setId(inStream.readInt());
            // Texture name
            readString(inStream);
            // Type
            inStream.readInt();
            // Filters
            texture.setMinFilter(inStream.readInt());
            texture.setMagFilter(inStream.readInt());
            // Wraps
            texture.setWrapS(inStream.readInt());
            texture.setWrapT(inStream.readInt());
        }
        catch (IOException ex) {
            android.util.Log.v("MyLog",
                    "class=AppImporter\nmethod=Load\nexception=IOException",
                    ex);
            Logger.getLogger(MeshDataImporter.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Add to buffer hashtable
        BufferCache.textures.put(textureId, texture);
        
        return texture;
    }
    
    /**
     * Record layout: int id, length-prefixed name, int type, two int filters, two int wraps.
     */
    private static Texture readTextureAt(DataInputStream inStream, int offset) {
    	Texture texture = new Texture();
        try {
        	inStream.skip(offset);
        	// Object Id
        	texture.setId(inStream.readInt());
        	// Texture name
        	readString(inStream);

        	// Type
        	inStream.readInt();
        	
        	// Filters
        	if(GameRenderer.wideScreen) {
        		// On wide screens the two stored filter ints (8 bytes) are skipped and linear
        		// filtering is forced for both.
        		inStream.skip(8);
        		texture.setMinFilter(GL10.GL_LINEAR);
                texture.setMagFilter(GL10.GL_LINEAR);
        	} else {
        		texture.setMinFilter(inStream.readInt());
                texture.setMagFilter(inStream.readInt());
        	}
        	
        	// Wraps
        	texture.setWrapS(inStream.readInt());
        	texture.setWrapT(inStream.readInt());
            
            inStream.close();
        }
        catch (IOException ex) {
            android.util.Log.v("MyLog",
                    "class=TextureImporter\nmethod=Load\nexception=IOException",
                    ex);
            Logger.getLogger(MeshDataImporter.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return texture;
    }

    /**
     * A method for reading in a string from the file.
     *
     * @param inStream The Input Stream being read from.
     * @return A String read in from the input.
     * @throws IOException for when input cannot be read.
     */
    private static String readString(DataInputStream inStream) throws IOException {
        // A length of 0 gives null. Callers discard the result and call this only to move past the
        // name. Bytes are decoded with the platform default charset.
        int strLength = inStream.readInt();
        String str;
        if(strLength == 0)
            str = null;
        else
        {
            byte[] buffer = new byte[strLength];
            inStream.read(buffer);
            str = new String(buffer);
        }
        return str;
    }
    
    /**
     * Clears the index so the next getTexture reloads it. Textures already in BufferCache stay
     * cached.
     */
    public static void reset() {
    	loaded = false;
    	textureTable = null;
    	textureData = null;
    }
    
    /**
     * Index file layout: int textureCount, then textureCount (id, size) int pairs, then all
     * texture records, whose total length is the sum of the sizes.
     */
    private static void loadIndex() {
    	path = "gl/data/texture/textures";
        try (DataInputStream inStream = new DataInputStream(new BufferedInputStream(AssetManager.openStream(path)))) {
            // Number of textures
            textureCount = inStream.readInt();
            textureTable = new int[textureCount * 2];
            // Pairs of texture id and data size; sum the sizes
            int size = 0;
            for(int i = 0; i < textureCount * 2; i++) {
            	textureTable[i] = inStream.readInt();
            	if(i % 2 == 1)
            		size += textureTable[i];
            }
            textureData = new byte[size];
            inStream.readFully(textureData);

            loaded = true;
        }
        catch (IOException ex) {
            android.util.Log.v("MyLog",
                    "class=TextureImporter\nmethod=Load\nexception=IOException",
                    ex);
            Logger.getLogger(MeshDataImporter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
