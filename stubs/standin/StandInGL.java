// Stand-in for the OpenGL ES 1.x driver (javax.microedition.khronos.opengles GL10/GL11 as Android's
// GLSurfaceView hands it to the renderer). It draws nothing: it answers glGetString, hands out texture
// and buffer names, keeps the enabled capabilities, and counts clears, binds and draws for tests.
package standin;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class StandInGL implements GL10, GL11 {
  /** What glGetString answers; the defaults select the vertex buffer path of GameRenderer. */
  public String vendor = "standin";
  public String renderer = "StandInGL";
  public String version = "OpenGL ES-CM 1.1";
  public String extensions = "GL_OES_vertex_buffer_object";
  /** The RGBA that glReadPixels fills every pixel with. */
  public byte[] pixelColor = new byte[4];
  /** Live texture and buffer names, and the enabled capabilities. */
  public final Set<Integer> textures = new HashSet<Integer>();
  public final Set<Integer> buffers = new HashSet<Integer>();
  public final Set<Integer> enabled = new HashSet<Integer>();
  /** Counts since creation: glClear calls, draw calls, indices or vertices drawn, texture binds, bytes given to glBufferData. */
  public int clears, draws, elements, textureBinds, bufferBytes;
  public int boundTexture, boundArrayBuffer, boundElementBuffer;
  /** The matrix of the last glLoadMatrixf (column-major, as GL takes it). */
  public final float[] lastMatrix = new float[16];
  private int nextName = 1;

  private void draw(int count) {
    draws++;
    elements += count;
  }

  public void glActiveTexture(int p0) {
  }

  public void glAlphaFunc(int p0, float p1) {
  }

  public void glAlphaFuncx(int p0, int p1) {
  }

  public void glBindTexture(int target, int texture) {
    boundTexture = texture;
    textureBinds++;
  }

  public void glBlendFunc(int p0, int p1) {
  }

  public void glClear(int mask) {
    clears++;
  }

  public void glClearColor(float p0, float p1, float p2, float p3) {
  }

  public void glClearColorx(int p0, int p1, int p2, int p3) {
  }

  public void glClearDepthf(float p0) {
  }

  public void glClearDepthx(int p0) {
  }

  public void glClearStencil(int p0) {
  }

  public void glClientActiveTexture(int p0) {
  }

  public void glColor4f(float p0, float p1, float p2, float p3) {
  }

  public void glColor4x(int p0, int p1, int p2, int p3) {
  }

  public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) {
  }

  public void glColorPointer(int p0, int p1, int p2, java.nio.Buffer p3) {
  }

  public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, java.nio.Buffer p7) {
  }

  public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, java.nio.Buffer p8) {
  }

  public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
  }

  public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
  }

  public void glCullFace(int p0) {
  }

  public void glDeleteTextures(int n, int[] names, int offset) {
    for (int i = 0; i < n; i++)
      textures.remove(names[offset + i]);
  }

  public void glDeleteTextures(int n, java.nio.IntBuffer names) {
    for (int i = 0; i < n; i++)
      textures.remove(names.get(names.position() + i));
  }

  public void glDepthFunc(int p0) {
  }

  public void glDepthMask(boolean p0) {
  }

  public void glDepthRangef(float p0, float p1) {
  }

  public void glDepthRangex(int p0, int p1) {
  }

  public void glDisable(int cap) {
    enabled.remove(cap);
  }

  public void glDisableClientState(int p0) {
  }

  public void glDrawArrays(int mode, int first, int count) {
    draw(count);
  }

  public void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) {
    draw(count);
  }

  public void glEnable(int cap) {
    enabled.add(cap);
  }

  public void glEnableClientState(int p0) {
  }

  public void glFinish() {
  }

  public void glFlush() {
  }

  public void glFogf(int p0, float p1) {
  }

  public void glFogfv(int p0, float[] p1, int p2) {
  }

  public void glFogfv(int p0, java.nio.FloatBuffer p1) {
  }

  public void glFogx(int p0, int p1) {
  }

  public void glFogxv(int p0, int[] p1, int p2) {
  }

  public void glFogxv(int p0, java.nio.IntBuffer p1) {
  }

  public void glFrontFace(int p0) {
  }

  public void glFrustumf(float p0, float p1, float p2, float p3, float p4, float p5) {
  }

  public void glFrustumx(int p0, int p1, int p2, int p3, int p4, int p5) {
  }

  public void glGenTextures(int n, int[] names, int offset) {
    for (int i = 0; i < n; i++) {
      names[offset + i] = nextName++;
      textures.add(names[offset + i]);
    }
  }

  public void glGenTextures(int n, java.nio.IntBuffer names) {
    for (int i = 0; i < n; i++) {
      names.put(names.position() + i, nextName);
      textures.add(nextName++);
    }
  }

  public int glGetError() {
    return GL_NO_ERROR;
  }

  public void glGetIntegerv(int p0, int[] p1, int p2) {
  }

  public void glGetIntegerv(int p0, java.nio.IntBuffer p1) {
  }

  public String glGetString(int name) {
    switch (name) {
      case GL_VENDOR: return vendor;
      case GL_RENDERER: return renderer;
      case GL_VERSION: return version;
      case GL_EXTENSIONS: return extensions;
    }
    return null;
  }

  public void glHint(int p0, int p1) {
  }

  public void glLightModelf(int p0, float p1) {
  }

  public void glLightModelfv(int p0, float[] p1, int p2) {
  }

  public void glLightModelfv(int p0, java.nio.FloatBuffer p1) {
  }

  public void glLightModelx(int p0, int p1) {
  }

  public void glLightModelxv(int p0, int[] p1, int p2) {
  }

  public void glLightModelxv(int p0, java.nio.IntBuffer p1) {
  }

  public void glLightf(int p0, int p1, float p2) {
  }

  public void glLightfv(int p0, int p1, float[] p2, int p3) {
  }

  public void glLightfv(int p0, int p1, java.nio.FloatBuffer p2) {
  }

  public void glLightx(int p0, int p1, int p2) {
  }

  public void glLightxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glLightxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glLineWidth(float p0) {
  }

  public void glLineWidthx(int p0) {
  }

  public void glLoadIdentity() {
  }

  public void glLoadMatrixf(float[] m, int offset) {
    System.arraycopy(m, offset, lastMatrix, 0, 16);
  }

  public void glLoadMatrixf(java.nio.FloatBuffer p0) {
  }

  public void glLoadMatrixx(int[] p0, int p1) {
  }

  public void glLoadMatrixx(java.nio.IntBuffer p0) {
  }

  public void glLogicOp(int p0) {
  }

  public void glMaterialf(int p0, int p1, float p2) {
  }

  public void glMaterialfv(int p0, int p1, float[] p2, int p3) {
  }

  public void glMaterialfv(int p0, int p1, java.nio.FloatBuffer p2) {
  }

  public void glMaterialx(int p0, int p1, int p2) {
  }

  public void glMaterialxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glMaterialxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glMatrixMode(int p0) {
  }

  public void glMultMatrixf(float[] p0, int p1) {
  }

  public void glMultMatrixf(java.nio.FloatBuffer p0) {
  }

  public void glMultMatrixx(int[] p0, int p1) {
  }

  public void glMultMatrixx(java.nio.IntBuffer p0) {
  }

  public void glMultiTexCoord4f(int p0, float p1, float p2, float p3, float p4) {
  }

  public void glMultiTexCoord4x(int p0, int p1, int p2, int p3, int p4) {
  }

  public void glNormal3f(float p0, float p1, float p2) {
  }

  public void glNormal3x(int p0, int p1, int p2) {
  }

  public void glNormalPointer(int p0, int p1, java.nio.Buffer p2) {
  }

  public void glOrthof(float p0, float p1, float p2, float p3, float p4, float p5) {
  }

  public void glOrthox(int p0, int p1, int p2, int p3, int p4, int p5) {
  }

  public void glPixelStorei(int p0, int p1) {
  }

  public void glPointSize(float p0) {
  }

  public void glPointSizex(int p0) {
  }

  public void glPolygonOffset(float p0, float p1) {
  }

  public void glPolygonOffsetx(int p0, int p1) {
  }

  public void glPopMatrix() {
  }

  public void glPushMatrix() {
  }

  public void glReadPixels(int x, int y, int width, int height, int format, int type, java.nio.Buffer pixels) {
    java.nio.ByteBuffer bytes = (java.nio.ByteBuffer)pixels;
    for (int i = 0; i < width * height; i++)
      bytes.put(bytes.position() + i * 4, pixelColor, 0, 4);
  }

  public void glRotatef(float p0, float p1, float p2, float p3) {
  }

  public void glRotatex(int p0, int p1, int p2, int p3) {
  }

  public void glSampleCoverage(float p0, boolean p1) {
  }

  public void glSampleCoveragex(int p0, boolean p1) {
  }

  public void glScalef(float p0, float p1, float p2) {
  }

  public void glScalex(int p0, int p1, int p2) {
  }

  public void glScissor(int p0, int p1, int p2, int p3) {
  }

  public void glShadeModel(int p0) {
  }

  public void glStencilFunc(int p0, int p1, int p2) {
  }

  public void glStencilMask(int p0) {
  }

  public void glStencilOp(int p0, int p1, int p2) {
  }

  public void glTexCoordPointer(int p0, int p1, int p2, java.nio.Buffer p3) {
  }

  public void glTexEnvf(int p0, int p1, float p2) {
  }

  public void glTexEnvfv(int p0, int p1, float[] p2, int p3) {
  }

  public void glTexEnvfv(int p0, int p1, java.nio.FloatBuffer p2) {
  }

  public void glTexEnvx(int p0, int p1, int p2) {
  }

  public void glTexEnvxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glTexEnvxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, java.nio.Buffer p8) {
  }

  public void glTexParameterf(int p0, int p1, float p2) {
  }

  public void glTexParameterx(int p0, int p1, int p2) {
  }

  public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, java.nio.Buffer p8) {
  }

  public void glTranslatef(float p0, float p1, float p2) {
  }

  public void glTranslatex(int p0, int p1, int p2) {
  }

  public void glVertexPointer(int p0, int p1, int p2, java.nio.Buffer p3) {
  }

  public void glViewport(int p0, int p1, int p2, int p3) {
  }

  public void glGetPointerv(int p0, java.nio.Buffer[] p1) {
  }

  public void glBindBuffer(int target, int buffer) {
    if (target == GL_ARRAY_BUFFER)
      boundArrayBuffer = buffer;
    else
      boundElementBuffer = buffer;
  }

  public void glBufferData(int target, int size, java.nio.Buffer data, int usage) {
    bufferBytes += size;
  }

  public void glBufferSubData(int p0, int p1, int p2, java.nio.Buffer p3) {
  }

  public void glClipPlanef(int p0, float[] p1, int p2) {
  }

  public void glClipPlanef(int p0, java.nio.FloatBuffer p1) {
  }

  public void glClipPlanex(int p0, int[] p1, int p2) {
  }

  public void glClipPlanex(int p0, java.nio.IntBuffer p1) {
  }

  public void glColor4ub(byte p0, byte p1, byte p2, byte p3) {
  }

  public void glColorPointer(int p0, int p1, int p2, int p3) {
  }

  public void glDeleteBuffers(int n, int[] names, int offset) {
    for (int i = 0; i < n; i++)
      buffers.remove(names[offset + i]);
  }

  public void glDeleteBuffers(int n, java.nio.IntBuffer names) {
    for (int i = 0; i < n; i++)
      buffers.remove(names.get(names.position() + i));
  }

  public void glDrawElements(int mode, int count, int type, int offset) {
    draw(count);
  }

  public void glGenBuffers(int n, int[] names, int offset) {
    for (int i = 0; i < n; i++) {
      names[offset + i] = nextName++;
      buffers.add(names[offset + i]);
    }
  }

  public void glGenBuffers(int n, java.nio.IntBuffer names) {
    for (int i = 0; i < n; i++) {
      names.put(names.position() + i, nextName);
      buffers.add(nextName++);
    }
  }

  public void glGetBooleanv(int p0, boolean[] p1, int p2) {
  }

  public void glGetBooleanv(int p0, java.nio.IntBuffer p1) {
  }

  public void glGetBufferParameteriv(int p0, int p1, int[] p2, int p3) {
  }

  public void glGetBufferParameteriv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glGetClipPlanef(int p0, float[] p1, int p2) {
  }

  public void glGetClipPlanef(int p0, java.nio.FloatBuffer p1) {
  }

  public void glGetClipPlanex(int p0, int[] p1, int p2) {
  }

  public void glGetClipPlanex(int p0, java.nio.IntBuffer p1) {
  }

  public void glGetFixedv(int p0, int[] p1, int p2) {
  }

  public void glGetFixedv(int p0, java.nio.IntBuffer p1) {
  }

  public void glGetFloatv(int p0, float[] p1, int p2) {
  }

  public void glGetFloatv(int p0, java.nio.FloatBuffer p1) {
  }

  public void glGetLightfv(int p0, int p1, float[] p2, int p3) {
  }

  public void glGetLightfv(int p0, int p1, java.nio.FloatBuffer p2) {
  }

  public void glGetLightxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glGetLightxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glGetMaterialfv(int p0, int p1, float[] p2, int p3) {
  }

  public void glGetMaterialfv(int p0, int p1, java.nio.FloatBuffer p2) {
  }

  public void glGetMaterialxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glGetMaterialxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glGetTexEnviv(int p0, int p1, int[] p2, int p3) {
  }

  public void glGetTexEnviv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glGetTexEnvxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glGetTexEnvxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glGetTexParameterfv(int p0, int p1, float[] p2, int p3) {
  }

  public void glGetTexParameterfv(int p0, int p1, java.nio.FloatBuffer p2) {
  }

  public void glGetTexParameteriv(int p0, int p1, int[] p2, int p3) {
  }

  public void glGetTexParameteriv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glGetTexParameterxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glGetTexParameterxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public boolean glIsBuffer(int buffer) {
    return buffers.contains(buffer);
  }

  public boolean glIsEnabled(int cap) {
    return enabled.contains(cap);
  }

  public boolean glIsTexture(int texture) {
    return textures.contains(texture);
  }

  public void glNormalPointer(int p0, int p1, int p2) {
  }

  public void glPointParameterf(int p0, float p1) {
  }

  public void glPointParameterfv(int p0, float[] p1, int p2) {
  }

  public void glPointParameterfv(int p0, java.nio.FloatBuffer p1) {
  }

  public void glPointParameterx(int p0, int p1) {
  }

  public void glPointParameterxv(int p0, int[] p1, int p2) {
  }

  public void glPointParameterxv(int p0, java.nio.IntBuffer p1) {
  }

  public void glPointSizePointerOES(int p0, int p1, java.nio.Buffer p2) {
  }

  public void glTexCoordPointer(int p0, int p1, int p2, int p3) {
  }

  public void glTexEnvi(int p0, int p1, int p2) {
  }

  public void glTexEnviv(int p0, int p1, int[] p2, int p3) {
  }

  public void glTexEnviv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glTexParameterfv(int p0, int p1, float[] p2, int p3) {
  }

  public void glTexParameterfv(int p0, int p1, java.nio.FloatBuffer p2) {
  }

  public void glTexParameteri(int p0, int p1, int p2) {
  }

  public void glTexParameteriv(int p0, int p1, int[] p2, int p3) {
  }

  public void glTexParameteriv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glTexParameterxv(int p0, int p1, int[] p2, int p3) {
  }

  public void glTexParameterxv(int p0, int p1, java.nio.IntBuffer p2) {
  }

  public void glVertexPointer(int p0, int p1, int p2, int p3) {
  }

}
