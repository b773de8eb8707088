/*
 * A drawable mesh leaf that holds vertex data and a render state. updateTransform builds the world
 * matrix, and for sortable meshes also a transposed modelMatrix. render sets up the arrays, either
 * as vertex buffer objects or as client-side buffers depending on GameRenderer.useVertexBuffers,
 * and draws indexed triangles with that matrix loaded. Sortable meshes are filed into BufferCache
 * lists chosen by texture count and layer, and those lists are kept sorted by sortKey through
 * compareTo. Non-sortable meshes never draw, never build modelMatrix and never enter a queue.
 */
package com.jalrorel.game.battleboats3d.m3g;

import com.jalrorel.game.battleboats3d.GameRenderer;
import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.MeshData2;
import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.util.NativeC;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MeshNode extends Object3D
  implements Comparable
{
  public static long lastUpdateTime;
  /**
   * These static fields are overwritten on every setupPointers or drawElements call by any mesh,
   * so they reflect only the last mesh set up.
   */
  protected static int vertexCount;
  protected static FloatBuffer colorBuffer;
  protected static FloatBuffer texCoordBuffer;
  protected static FloatBuffer secondTexCoordBuffer;
  protected static boolean hasVertexColors;
  protected static boolean hasTexCoords;
  private static int boundBufferId;
  protected MeshData2 vertexData;
  protected RenderStateCache renderState;
  protected int sortKey;
  private int renderLayer;
  /**
   * Stays the identity until a sortable mesh's first updateTransform.
   */
  protected float[] modelMatrix = { 1F, 0F, 0F, 0F, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };

  protected float[] calculatedMatrix = new float[16];
  protected boolean sortable;

  public MeshNode(boolean isSortable)
  {
    sortable = isSortable;
  }

  public final MeshData2 getVertexData()
  {
    return vertexData;
  }

  @Override
  public final SceneObject findById(int objectId)
  {
    if (id == objectId)
      return this;
    return null;
  }

  public final void setRenderState(RenderStateCache state)
  {
    renderState = state;
  }

  public final void setVertexData(MeshData2 data)
  {
    vertexData = data;
  }

  protected void render(GL10 gl)
  {
    if (!isEnabled())
      return;
    // setupPointers runs before drawElements, so color and texture-coordinate pointers are bound
    // before the draw call.
    if (sortable)
    {
      setupPointers(gl);

      drawElements(gl);
    }
  }

  @Override
  protected void updateTransform(float[] parentMatrix)
  {
    if (!isEnabled())
      return;
    // When the transform is dirty and there is a parent, the whole matrix is computed natively
    // from the components, and only this path clears transformDirty. Otherwise the local matrix is
    // used, combined with the parent if one is given.
    if ((transformDirty) && (parentMatrix != null))
    {
      NativeC.calculateMesh(orientation, scaling, translation, baseTransform, parentMatrix, calculatedMatrix);
      transformDirty = false;
    }
    else
    {
      getLocalMatrix(calculatedMatrix);
      if (parentMatrix != null)
      {
        multiplyMatrices(parentMatrix, calculatedMatrix);
        System.arraycopy(resultMatrix, 0, calculatedMatrix, 0, 16);
      }
    }
    if (!sortable)
      return;
    // glLoadMatrixf reads a column-major array, so the computed matrix is transposed into
    // modelMatrix.
    GlMath.transpose(modelMatrix, calculatedMatrix);
  }

  public final void setLayer(int layer)
  {
    renderLayer = layer;
  }

  protected void setupPointers(GL10 gl)
  {
    if (GameRenderer.useVertexBuffers)
    {
      GL11 gl11 = (GL11)gl;
      hasVertexColors = vertexData.hasColorFlag();
      hasTexCoords = vertexData.hasChannel0Flag();
      // Applying the render state with these flags sets up the client arrays before their pointers
      // are given.
      renderState.apply(gl, hasVertexColors, hasTexCoords);
      if (hasVertexColors)
      {
        boundBufferId = vertexData.getColorBufferId();
        // With a buffer bound, the last pointer argument is a byte offset, not an address.
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, boundBufferId);
        // With a buffer bound, the last argument is a byte offset into that buffer.
        gl11.glColorPointer(4, GL10.GL_FLOAT, 0, 0);
      }
      // A mode above 0 feeds texture unit 0, and a mode above 1 also feeds unit 1.
      if (RenderStateCache.textureUnitMode > 0)
      {
        gl11.glClientActiveTexture(GL10.GL_TEXTURE0);
        boundBufferId = vertexData.getTexCoord0BufferId();
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, boundBufferId);
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
      }
      if (RenderStateCache.textureUnitMode > 1)
      {
        gl11.glClientActiveTexture(GL10.GL_TEXTURE1);
        // Unit 1 falls back to the channel-0 coordinates when the mesh has no second channel.
        if (vertexData.hasChannel1Flag())
          boundBufferId = vertexData.getTexCoord1BufferId();
        else
          boundBufferId = vertexData.getTexCoord0BufferId();
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, boundBufferId);
        gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
      }
    }
    else
    {
      colorBuffer = vertexData.getColors();

      // In this path, channels 1 and 2 feed texture units 0 and 1.
      texCoordBuffer = vertexData.getChannel(1);

      secondTexCoordBuffer = vertexData.getChannel(2);
      hasVertexColors = (colorBuffer != null);
      hasTexCoords = (texCoordBuffer != null);
      renderState.apply(gl, hasVertexColors, hasTexCoords);
      // Uses the cache's colorArrayEnabled, as set by apply, rather than hasVertexColors.
      if (RenderStateCache.colorArrayEnabled)
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
      if (RenderStateCache.textureUnitMode > 0)
      {
        gl.glClientActiveTexture(GL10.GL_TEXTURE0);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
      }
      if (RenderStateCache.textureUnitMode > 1)
      {
        gl.glClientActiveTexture(GL10.GL_TEXTURE1);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, secondTexCoordBuffer == null ? texCoordBuffer : secondTexCoordBuffer);
      }
    }
  }

  public final RenderStateCache getRenderState()
  {
    return renderState;
  }

  protected void drawElements(GL10 gl)
  {
    if (GameRenderer.useVertexBuffers)
    {
      GL11 gl11 = (GL11)gl;
      boundBufferId = vertexData.getVertexBufferId();
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, boundBufferId);
      gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
      boundBufferId = vertexData.getNormalBufferId();
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, boundBufferId);
      gl11.glNormalPointer(GL10.GL_FLOAT, 0, 0);
      boundBufferId = vertexData.getIndexBufferId();
      gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, boundBufferId);
      // Replaces the current matrix with this mesh's world transform instead of combining it with
      // what was loaded before.
      gl.glLoadMatrixf(modelMatrix, 0);
      gl11.glDrawElements(GL10.GL_TRIANGLES, vertexData.getIndexCount(), GL10.GL_UNSIGNED_SHORT, 0);
      // Unbinding both buffers afterward means later client-array draws read their pointers as
      // addresses again.
      gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
      gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
    }
    else
    {
      FloatBuffer vertices = vertexData.getVertices();
      // The count passed to the draw is the number of vertices (floats / 3). For example, 300
      // floats give 100.
      vertexCount = (vertices.capacity() / 3);
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
      gl.glNormalPointer(GL10.GL_FLOAT, 0, vertexData.getNormals());
      gl.glLoadMatrixf(modelMatrix, 0);
      gl.glDrawElements(GL10.GL_TRIANGLES, vertexCount, GL10.GL_UNSIGNED_SHORT, vertexData.getIndices());
    }
  }

  @Override
  public int compareTo(Object other)
  {
    // Sorts by ascending sortKey. Keys whose difference exceeds the int range wrap around and
    // reverse the order.
    return getSortKey() - ((MeshNode)other).getSortKey();
  }

  public final int getLayer()
  {
    return this.renderLayer;
  }

  public final int getSortKey()
  {
    return this.sortKey;
  }

  public final void setSortKey(int key)
  {
    this.sortKey = key;
  }

  /**
   * Routing rules: no textures goes to untexturedMeshes; a layer already in textureLayers goes
   * there; a new layer goes to menuTextureLayers if any texture id is 3 or 4, otherwise to
   * textureLayers; anything else goes to the existing menuTextureLayers list. Lists are re-sorted
   * after each insert, and duplicates are skipped.
   */
  @Override
  public final void addToRenderQueue()
  {
    List list;
    if (!this.sortable)
      return;

    if (getRenderState().getTextureCount() == 0)
    {
      if (!BufferCache.untexturedMeshes.contains(this))
      {
        BufferCache.untexturedMeshes.add(this);
        Collections.sort(BufferCache.untexturedMeshes);
      }
    }
    else if (BufferCache.textureLayers.containsKey(new Integer(this.renderLayer)))
    {
      list = (List)BufferCache.textureLayers.get(new Integer(this.renderLayer));

      if (!list.contains(this))
      {
        list.add(this);
        Collections.sort(list);
      }
    }
    else if (!BufferCache.menuTextureLayers.containsKey(new Integer(this.renderLayer)))
    {
      // A new layer list holds only this mesh, so it needs no sort.
      list = new ArrayList(60);

      list.add(this);
      int[] textureIds = getRenderState().getTextureIds();
      // Layers using texture ids 3 or 4 go to the menuTextureLayers map, the rest to textureLayers.
      boolean usesMenuTexture = false;
      // Only the first getTextureCount() ids are checked.
      int textureCount = getRenderState().getTextureCount(); for (int j = 0; j < textureCount; ++j)
      {
        if ((textureIds[j] != 3) && (textureIds[j] != 4))
          continue;
        usesMenuTexture = true;
        break;
      }
      if (usesMenuTexture)
      {
        BufferCache.menuTextureLayers.put(new Integer(this.renderLayer), list);
        return;
      }
      BufferCache.textureLayers.put(new Integer(this.renderLayer), list);

      return;
    }
  else
  {
    list = (List)BufferCache.menuTextureLayers.get(new Integer(this.renderLayer));
    if ((!list.contains(this)))
    {
      list.add(this);
      Collections.sort(list);
    }
  }
}

@Override
public final void removeFromRenderQueue()
{
  // Looks up lists by the same texture count and layer as addToRenderQueue, so both must be
  // unchanged since the mesh was added for it to be found.
  List list;
  if (!this.sortable)
    return;

  if (getRenderState().getTextureCount() == 0)
  {
    if (BufferCache.untexturedMeshes.contains(this))
      BufferCache.untexturedMeshes.remove(this);
  }
  else if (BufferCache.textureLayers.containsKey(new Integer(this.renderLayer)))
  {
    list = (List)BufferCache.textureLayers.get(new Integer(this.renderLayer));

    if (list.contains(this))
      list.remove(this);
  }
  else if (BufferCache.menuTextureLayers.containsKey(new Integer(this.renderLayer)))
  {
    list = (List)BufferCache.menuTextureLayers.get(new Integer(this.renderLayer));

    if (list.contains(this))
      list.remove(this);
  }
}

@Override
public Object3D copy()
{
  // Vertex data and render state are shared by reference. modelMatrix and calculatedMatrix start
  // fresh in the copy.
  MeshNode meshCopy = new MeshNode(this.sortable);
  meshCopy.setVertexData(this.vertexData);
  meshCopy.setId(this.id);
  meshCopy.setOrientation(this.orientation);
  meshCopy.setScaling(this.scaling);
  meshCopy.setTranslation(this.translation[0], this.translation[1], this.translation[2]);

  meshCopy.setRenderState(this.renderState);
  meshCopy.setLayer(this.renderLayer);
  meshCopy.setSortKey(this.sortKey);
  return meshCopy;
}
}
