package com.jalrorel.game.battleboats3d.importer;

import com.jalrorel.game.battleboats3d.AssetManager;
import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.MeshData2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class for importing the main model data for 3D meshes. This includes
 * loading in the vertex positions, normals, colors, and texture coordinates.
 * 
 */
public class MeshDataImporter
{
    /**
     * Counts are static and shared by every load. Each is zeroed, then set when a header lists its
     * chunk type.
     */
    private static int chunkCount, vertexCount, normalCount, colorCount,
        uvSetCount;
    private static int[] chunkTable;
    private static String path;
    
    /**
     * Returns the cached mesh for objectId if there is one; name is only used to build the asset
     * path on the first load. After an IOException the partly filled mesh is still cached and
     * returned, so later calls do not retry the file.
     */
    public static MeshData2 loadMesh(int objectId, String name) {
    	MeshData2 meshData;
    	
    	// Check if already loaded, if so just return pointer
    	if(BufferCache.drawables.containsKey(objectId)) {
    		meshData = (MeshData2) BufferCache.drawables.get(objectId);
    		return meshData;
    	}
    	meshData = new MeshData2();
        path = "gl/data/meshdata/" + name;  // Nested path name
        try (DataInputStream inStream = new DataInputStream(new BufferedInputStream(AssetManager.openStream(path)))) {

            // Read in the header and make a table of chunks for reading later
            readHeader(inStream);

            // Read each chunk
            readChunks(inStream, meshData);
        }
        catch (IOException ex) {
            android.util.Log.v("MyLog",
                    "class=MeshDataImporter\nmethod=Load\nexception=IOException",
                    ex);
            Logger.getLogger(MeshDataImporter.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Add to buffer hashtable
        BufferCache.drawables.put(objectId, meshData);
        
        return meshData;
    }

    /**
     * Header layout is an int chunk count, then one (type, size) int pair per chunk. A count of 3
     * means 1 + 6 ints, 28 bytes, before any chunk body.
     */
    private static void readHeader(DataInputStream inStream) throws IOException {
        // Determine how many chunks to read
        vertexCount = normalCount = colorCount = uvSetCount = 0;
        chunkCount = inStream.readInt();

        // Create a table my each chunk's type and size
        chunkTable = new int[chunkCount * 2];

        for (int i = 0; i < chunkTable.length; i++) {
            chunkTable[i] = inStream.readInt();
        }

        // Determine the size values we'll need for setting up the models
        for (int i = 0; i < chunkTable.length; i += 2) {
            // For data chunks the second value of the pair is an element count, not a byte size.
            switch (chunkTable[i]) {
                case 18: // vertices
                    vertexCount = chunkTable[i + 1];
                    break;
                case 19: // normals
                    normalCount = chunkTable[i + 1];
                    break;
                case 21: // colors
                    colorCount = chunkTable[i + 1];
                    break;
                case 22: // texture coordinate sets
                    uvSetCount = chunkTable[i + 1];
                    break;
            }
        }
    }

    private static void readChunks(DataInputStream inStream, MeshData2 meshData) throws IOException {
        // Chunk bodies must appear in the stream in the same order as the header table. A type not
        // handled here reads nothing, so its bytes would be read as the start of the next chunk.
        for (int i = 0; i < chunkTable.length; i += 2) {
            switch (chunkTable[i]) {
                case 18:
                    readVertices(inStream, meshData);
                    break;
                case 19:
                    readNormals(inStream, meshData);
                    break;
                case 21:
                    readColors(inStream, meshData);
                    break;
                case 22:
                    readTexCoords(inStream, meshData);
                    break;
                case 20:
                    skipChunk(inStream, meshData);
                    break;
            }
        }
    }

    private static void skipChunk(DataInputStream inStream, MeshData2 meshData) throws IOException {
        inStream.readInt();
    }

    private static void readVertices(DataInputStream inStream, MeshData2 meshData) throws IOException {
        // Three floats per vertex: a vertexCount of 4 reads 12 floats, 48 bytes.
        float[] data = new float[vertexCount * 3];
        for (int i = 0; i < vertexCount * 3; i++) {
            data[i] = inStream.readFloat();
        }
        meshData.setVertices(data);
    }

    private static void readNormals(DataInputStream inStream, MeshData2 meshData) throws IOException {
        float[] data = new float[normalCount * 3];
        for (int i = 0; i < normalCount * 3; i++) {
            data[i] = inStream.readFloat();
        }
        meshData.setNormals(data);
    }

    private static void readColors(DataInputStream inStream, MeshData2 meshData) throws IOException {
        // With a count of 0 nothing is read and no color buffer is set.
        if (colorCount > 0) {
            // Four floats per color, 16 bytes each.
            float[] data = new float[colorCount * 4];
            for (int i = 0; i < colorCount * 4; i++) {
                data[i] = inStream.readFloat();
            }
            meshData.setColors(data);
        }
    }

    private static void readTexCoords(DataInputStream inStream, MeshData2 meshData) throws IOException {
        // Holds uvSetCount sets. Each set has its own int coordinate count, then two floats per
        // coordinate, and is stored as channel h.
        for (int h = 0; h < uvSetCount; h++) {
            // Read texture coordinate count
            int texCoordCount = inStream.readInt();
            float[] data = new float[texCoordCount * 2];
            for (int i = 0; i < texCoordCount * 2; i++) {
                data[i] = inStream.readFloat();
            }
            meshData.setChannel(h, data);
        }
    }
}
