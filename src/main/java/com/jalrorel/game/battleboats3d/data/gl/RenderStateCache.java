/*
 * Caches OpenGL ES 1.x fixed-function state so that drawing sends only what differs from what GL
 * was last given. Each instance holds one material's wanted state, filled in through its setters.
 * The static fields mirror GL's current state and are shared by every instance. apply and
 * applyWithSingleTexture first sync the color array. They then run the cull, depth, material,
 * blend, color and lighting steps only when the instance's stateKey differs from lastStateKey, and
 * last they sync the texture units. setBlendFunc and setColor are static shortcuts that write to
 * the same mirror, which only knows about calls made through this class.
 */
package com.jalrorel.game.battleboats3d.data.gl;

import android.opengl.GLES10;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public final class RenderStateCache {
    /**
     * The static fields from here through textureUnitMode, plus shininessCache, mirror what was
     * last sent to GL. boundTextures and texEnvCache are indexed by texture unit 0 or 1 and hold
     * the getId value bound and the env mode last set on that unit.
     */
    public static int[] boundTextures;
    public static int[] texEnvCache;
    public static float[] ambientCache;
    public static float[] diffuseCache;
    public static float[] emissionCache;
    public static boolean cullFaceEnabled;
    public static float[] specularCache;
    public static boolean depthTestEnabled;
    public static boolean colorArrayEnabled;
    private static int activeUnits;
    private static boolean textureActive;
    public static boolean lightingEnabled;
    public static float[] currentColor;
    public static boolean blendEnabled;
    /**
     * -1 makes the next keyed block run. The one exception is an instance whose stateKey is itself
     * -1, which then matches and skips the block.
     */
    public static int lastStateKey = -1;
    public static int blendSrcCache = -1;
    public static int blendDstCache = -1;
    /**
     * 0 means no unit is textured, 1 means only unit 0 and 2 means units 0 and 1; the texture
     * steps return early on any other value.
     */
    public static int textureUnitMode = 0;
    private float shininessValue;
    /**
     * Instances with the same key are treated as having the same cull, depth, material, blend,
     * color and lighting settings; the key defaults to 0.
     */
    private int stateKey;
    /**
     * textures[i] is bound on unit i, and at most the first two are used.
     */
    private Texture[] textures;
    public static float shininessCache;
    private boolean blendFlag;
    private int dstFactor;
    private int srcFactor;
    private boolean lighting;
    private boolean textureEnabled;
    private int textureCount;
    /**
     * Read by index alongside textures, so it needs an entry for each unit in use; nothing checks
     * its length.
     */
    private int[] texEnvModes;
    private boolean cullFace;
    private boolean depthTest;
    private boolean colorArray;
    /**
     * Each material color is held twice: the array is compared against the static cache, and the
     * direct buffer is what glMaterialfv receives. The setters fill both.
     */
    private float[] ambientValue = new float[4];
    private float[] diffuseValue = new float[4];
    private float[] specularValue = new float[4];
    private float[] emissionValue = new float[4];
    private FloatBuffer ambientBuffer;
    private FloatBuffer diffuseBuffer;
    private FloatBuffer specularBuffer;
    private FloatBuffer emissionBuffer;
    private float[] colorValue;

    /**
     * Forgets the cached colors, materials, bound textures and tex env modes, and makes the next
     * apply do its full pass. The enable flags, blend factors, shininessCache and textureUnitMode
     * are kept, so they must still match GL when this runs. -1 in boundTextures and texEnvCache
     * marks a unit as unknown, and NaN does so for a color or material.
     */
    public static void resetCache() {
        lastStateKey = -1;
        ambientCache = new float[4];
        diffuseCache = new float[4];
        specularCache = new float[4];
        emissionCache = new float[4];
        currentColor = new float[4];
        for (float[] cache : new float[][]{ambientCache, diffuseCache, specularCache, emissionCache, currentColor})
            Arrays.fill(cache, Float.NaN);
        boundTextures = new int[]{-1, -1};
        texEnvCache = new int[]{-1, -1};
    }

    /**
     * Each buffer is 16 bytes, room for exactly 4 floats, in native order because GL reads the
     * memory directly.
     */
    public RenderStateCache() {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.ambientBuffer = byteBuffer.asFloatBuffer();
        byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.diffuseBuffer = byteBuffer.asFloatBuffer();
        byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.specularBuffer = byteBuffer.asFloatBuffer();
        byteBuffer = ByteBuffer.allocateDirect(16);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.emissionBuffer = byteBuffer.asFloatBuffer();
        this.colorValue = new float[4];
    }

    private void applyCullFace(GL10 gl10) {
        if (cullFaceEnabled != this.cullFace) {
            // The condition assigns this.cullFace to the static flag before testing it, so the
            // mirror is updated and the right call chosen in one step. applyDepthTest,
            // applyLighting and the blend toggle follow the same pattern.
            if (cullFaceEnabled = this.cullFace) {
                gl10.glEnable(GLES10.GL_CULL_FACE);
            } else {
                gl10.glDisable(GLES10.GL_CULL_FACE);
            }

        }
    }

    /**
     * Sends glBlendFunc only when src or dst differs from the cached pair, which
     * applyBlendAndColor also reads and writes.
     */
    public static void setBlendFunc(GL10 gl10, int src, int dst) {
        if (blendSrcCache != src || blendDstCache != dst) {
            blendSrcCache = src;
            blendDstCache = dst;
            gl10.glBlendFunc(src, dst);
            // The factors may no longer match those the last keyed instance sent, so its next
            // apply must rerun its keyed block instead of skipping it on a matching key.
            lastStateKey = -1;
        }
    }

    // Toggles the vertex color array together with color material.
    private void applyColorArray(GL10 gl10, boolean allowed) {
        // The state turns on only when this instance asks for it and the caller's flag allows it.
        // It runs before the key check, so it is evaluated on every apply. A change decides
        // whether the material steps run, so the key is reset.
        if (colorArrayEnabled != (this.colorArray && allowed)) {
            colorArrayEnabled = this.colorArray && allowed;
            lastStateKey = -1;
            if (colorArrayEnabled) {
                gl10.glEnableClientState(GL10.GL_COLOR_ARRAY);
                gl10.glEnable(GLES10.GL_COLOR_MATERIAL);
                // Color material makes GL's ambient and diffuse follow the color.
                Arrays.fill(ambientCache, Float.NaN);
                Arrays.fill(diffuseCache, Float.NaN);
            } else {
                gl10.glDisableClientState(GL10.GL_COLOR_ARRAY);
                gl10.glDisable(GLES10.GL_COLOR_MATERIAL);
            }
        }

    }

    /**
     * color needs at least 4 entries. An array of any other length never equals the 4-element
     * cache, so glColor4f is sent on every call. The key is reset for the same reason as in
     * setBlendFunc.
     */
    public static void setColor(GL10 gl10, float[] color) {
        if (!Arrays.equals(currentColor, color)) {
            System.arraycopy(color, 0, currentColor, 0, 4);
            gl10.glColor4f(color[0], color[1], color[2], color[3]);
            lastStateKey = -1;
        }

    }

    private void applyDepthTest(GL10 gl10) {
        if (depthTestEnabled != this.depthTest) {
            if (depthTestEnabled = this.depthTest) {
                gl10.glEnable(GLES10.GL_DEPTH_TEST);
            } else {
                gl10.glDisable(GLES10.GL_DEPTH_TEST);
            }

        }
    }

    /**
     * Textures the units to match textureCount: a count of 1 uses unit 0, 2 uses units 0 and 1,
     * and any other count sends nothing. Changing mode enables or disables GL_TEXTURE_2D and the
     * coordinate array per unit, while binds and env modes are sent only when boundTextures or
     * texEnvCache differ.
     */
    private void applyTextures(GL10 gl10, boolean allowed) {
        // The condition stores whether texturing is on for this pass before branching on it.
        if (textureActive = this.textureEnabled && allowed) {
            textureSetup:
            {
                // Built fresh on each call from getId of each texture, in array order.
                int[] textureIds = this.getTextureIds();
                activeUnits = this.textureCount;
                if (activeUnits == 1) {
                    // Case 0 falls through into case 1: it enables unit 0, sets mode 1 and then
                    // leaves through case 1's break.
                    switch (textureUnitMode) {
                        case 0: {
                            gl10.glActiveTexture(GL10.GL_TEXTURE0);
                            gl10.glEnable(GL10.GL_TEXTURE_2D);
                            gl10.glClientActiveTexture(GL10.GL_TEXTURE0);
                            gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                            textureUnitMode = 1;
                        }
                        case 1: {
                            break;
                        }
                        // Coming from two units, unit 1 is switched off first and unit 0 is left
                        // active, so the bind below lands on unit 0.
                        case 2: {
                            gl10.glActiveTexture(GL10.GL_TEXTURE1);
                            gl10.glDisable(GL10.GL_TEXTURE_2D);
                            gl10.glClientActiveTexture(GL10.GL_TEXTURE1);
                            gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                            gl10.glActiveTexture(GL10.GL_TEXTURE0);
                            gl10.glEnable(GL10.GL_TEXTURE_2D);
                            gl10.glClientActiveTexture(GL10.GL_TEXTURE0);
                            gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                            textureUnitMode = 1;
                            break;
                        }
                        // A mode other than 0, 1 or 2 returns before any bind.
                        default: {
                            return;
                        }
                    }
                    // Binds without calling glActiveTexture, relying on unit 0 being active; every
                    // path here that sets mode 1 leaves it so.
                    if (boundTextures[0] != textureIds[0]) {
                        boundTextures[0] = textureIds[0];
                        this.textures[0].bind(gl10);
                    }
                    // The labeled breaks skip the two-unit block below.
                    if (texEnvCache[0] == this.texEnvModes[0]) break textureSetup;
                    texEnvCache[0] = this.texEnvModes[0];
                    gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[0]);
                    break textureSetup;
                }
                if (activeUnits == 2) {
                    switch (textureUnitMode) {
                        // Starting from no texturing, both units are enabled in turn, and each is
                        // bound and given its env mode while it is active; unit 1 ends up active.
                        case 0: {
                            gl10.glActiveTexture(GL10.GL_TEXTURE0);
                            gl10.glEnable(GL10.GL_TEXTURE_2D);
                            gl10.glClientActiveTexture(GL10.GL_TEXTURE0);
                            gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                            if (boundTextures[0] != textureIds[0]) {
                                boundTextures[0] = textureIds[0];
                                this.textures[0].bind(gl10);
                            }
                            if (texEnvCache[0] != this.texEnvModes[0]) {
                                texEnvCache[0] = this.texEnvModes[0];
                                gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[0]);
                            }
                            gl10.glActiveTexture(GL10.GL_TEXTURE1);
                            gl10.glEnable(GL10.GL_TEXTURE_2D);
                            gl10.glClientActiveTexture(GL10.GL_TEXTURE1);
                            gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                            if (boundTextures[1] != textureIds[1]) {
                                boundTextures[1] = textureIds[1];
                                this.textures[1].bind(gl10);
                            }
                            if (texEnvCache[1] != this.texEnvModes[1]) {
                                texEnvCache[1] = this.texEnvModes[1];
                                gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[1]);
                            }
                            break;
                        }
                        // From mode 1, unit 0 is already enabled and active, so it is bound
                        // directly before unit 1 is enabled.
                        case 1: {
                            if (boundTextures[0] != textureIds[0]) {
                                boundTextures[0] = textureIds[0];
                                this.textures[0].bind(gl10);
                            }
                            if (texEnvCache[0] != this.texEnvModes[0]) {
                                texEnvCache[0] = this.texEnvModes[0];
                                gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[0]);
                            }
                            gl10.glActiveTexture(GL10.GL_TEXTURE1);
                            gl10.glEnable(GL10.GL_TEXTURE_2D);
                            gl10.glClientActiveTexture(GL10.GL_TEXTURE1);
                            gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                            if (boundTextures[1] != textureIds[1]) {
                                boundTextures[1] = textureIds[1];
                                this.textures[1].bind(gl10);
                            }
                            if (texEnvCache[1] == this.texEnvModes[1]) break;
                            texEnvCache[1] = this.texEnvModes[1];
                            gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[1]);
                            break;
                        }
                        // Both units are already enabled, but the active unit may be either one,
                        // so glActiveTexture is called before each bind or env change that needs
                        // it.
                        case 2: {
                            if (boundTextures[0] != textureIds[0]) {
                                boundTextures[0] = textureIds[0];
                                gl10.glActiveTexture(GL10.GL_TEXTURE0);
                                this.textures[0].bind(gl10);
                            }
                            if (texEnvCache[0] != this.texEnvModes[0]) {
                                texEnvCache[0] = this.texEnvModes[0];
                                gl10.glActiveTexture(GL10.GL_TEXTURE0);
                                gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[0]);
                            }
                            if (boundTextures[1] != textureIds[1]) {
                                boundTextures[1] = textureIds[1];
                                gl10.glActiveTexture(GL10.GL_TEXTURE1);
                                this.textures[1].bind(gl10);
                            }
                            if (texEnvCache[1] == this.texEnvModes[1]) break;
                            texEnvCache[1] = this.texEnvModes[1];
                            gl10.glActiveTexture(GL10.GL_TEXTURE1);
                            gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[1]);
                        }
                    }
                    // Reached after every two-unit case, and also when textureUnitMode matched
                    // none of them, since that switch has no default.
                    textureUnitMode = 2;
                }
            }
        } else {
            // Turning texturing off: mode 1 disables only unit 0 below, mode 2 disables unit 1
            // first, and mode 0 or any other value returns with nothing sent.
            switch (textureUnitMode) {
                case 1: {
                    break;
                }
                case 2: {
                    gl10.glActiveTexture(GL10.GL_TEXTURE1);
                    gl10.glDisable(GL10.GL_TEXTURE_2D);
                    gl10.glClientActiveTexture(GL10.GL_TEXTURE1);
                    gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    break;
                }
                default: {
                    return;
                }
            }
            // This leaves unit 0 active, so a later switch to mode 1 can bind without selecting
            // it.
            gl10.glActiveTexture(GL10.GL_TEXTURE0);
            gl10.glDisable(GL10.GL_TEXTURE_2D);
            gl10.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            textureUnitMode = 0;
        }
    }

    /**
     * Follows the one-unit path of applyTextures whatever textureCount is, using textures[0] and
     * texEnvModes[0]; if unit 1 was on, it is switched off.
     */
    private void applySingleTexture(GL10 gl10, boolean allowed) {
        if (textureActive = this.textureEnabled && allowed) {
            int[] textureIds = this.getTextureIds();
            activeUnits = 1;
            switch (textureUnitMode) {
                case 0: {
                    gl10.glActiveTexture(GL10.GL_TEXTURE0);
                    gl10.glEnable(GL10.GL_TEXTURE_2D);
                    gl10.glClientActiveTexture(GL10.GL_TEXTURE0);
                    gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    // Falls through to case 1's break, as in applyTextures.
                    textureUnitMode = 1;
                }
                case 1: {
                    break;
                }
                case 2: {
                    gl10.glActiveTexture(GL10.GL_TEXTURE1);
                    gl10.glDisable(GL10.GL_TEXTURE_2D);
                    gl10.glClientActiveTexture(GL10.GL_TEXTURE1);
                    gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    gl10.glActiveTexture(GL10.GL_TEXTURE0);
                    gl10.glEnable(GL10.GL_TEXTURE_2D);
                    gl10.glClientActiveTexture(GL10.GL_TEXTURE0);
                    gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    textureUnitMode = 1;
                    break;
                }
                default: {
                    return;
                }
            }
            if (boundTextures[0] != textureIds[0]) {
                boundTextures[0] = textureIds[0];
                this.textures[0].bind(gl10);
            }
            if (texEnvCache[0] != this.texEnvModes[0]) {
                texEnvCache[0] = this.texEnvModes[0];
                gl10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, this.texEnvModes[0]);
            }
        } else {
            switch (textureUnitMode) {
                case 1: {
                    break;
                }
                case 2: {
                    gl10.glActiveTexture(GL10.GL_TEXTURE1);
                    gl10.glDisable(GL10.GL_TEXTURE_2D);
                    gl10.glClientActiveTexture(GL10.GL_TEXTURE1);
                    gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    break;
                }
                default: {
                    return;
                }
            }
            gl10.glActiveTexture(GL10.GL_TEXTURE0);
            gl10.glDisable(GL10.GL_TEXTURE_2D);
            gl10.glClientActiveTexture(GL10.GL_TEXTURE0);
            gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            textureUnitMode = 0;
        }
    }

    /**
     * Arrays.equals compares floats by bit pattern, so the NaN that resetCache leaves never equals
     * a set value and forces a send. applyDiffuse, applySpecular and applyEmission work the same
     * way.
     */
    private void applyAmbient(GL10 gl10) {
        if (!Arrays.equals(ambientCache, this.ambientValue)) {
            System.arraycopy(this.ambientValue, 0, ambientCache, 0, 4);
            gl10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, this.ambientBuffer);
        }
    }

    private void applyDiffuse(GL10 gl10) {
        if (!Arrays.equals(diffuseCache, this.diffuseValue)) {
            System.arraycopy(this.diffuseValue, 0, diffuseCache, 0, 4);
            gl10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, this.diffuseBuffer);
        }
    }

    private void applySpecular(GL10 gl10) {
        if (!Arrays.equals(specularCache, this.specularValue)) {
            System.arraycopy(this.specularValue, 0, specularCache, 0, 4);
            gl10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, this.specularBuffer);
        }
    }

    private void applyEmission(GL10 gl10) {
        if (!Arrays.equals(emissionCache, this.emissionValue)) {
            System.arraycopy(this.emissionValue, 0, emissionCache, 0, 4);
            gl10.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, this.emissionBuffer);
        }
    }

    /**
     * shininessCache starts at 0 and resetCache does not clear it, so a shininess of 0 is sent
     * only after some other value has been.
     */
    private void applyShininess(GL10 gl10) {
        if (shininessCache != this.shininessValue) {
            shininessCache = this.shininessValue;
            gl10.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, this.shininessValue);
        }
    }

    /**
     * colorValue is the one set by setColorValue.
     */
    private void applyBlendAndColor(GL10 gl10) {
        if (blendEnabled != this.blendFlag) {
            if (blendEnabled = this.blendFlag) {
                gl10.glEnable(GL10.GL_BLEND);
            } else {
                gl10.glDisable(GL10.GL_BLEND);
            }
        }
        // The color is sent whether or not lighting is on, and lastStateKey is not reset, since
        // this already runs inside the keyed block.
        if (!Arrays.equals(currentColor, this.colorValue)) {
            System.arraycopy(this.colorValue, 0, currentColor, 0, 4);
            gl10.glColor4f(this.colorValue[0], this.colorValue[1], this.colorValue[2], this.colorValue[3]);
        }
        // Factors are compared and sent only while blending is on, so a material with blending off
        // leaves the cached pair untouched.
        if (this.blendFlag && (blendSrcCache != this.srcFactor || blendDstCache != this.dstFactor)) {
            blendSrcCache = this.srcFactor;
            blendDstCache = this.dstFactor;
            gl10.glBlendFunc(this.srcFactor, this.dstFactor);
        }
    }

    private void applyLighting(GL10 gl10) {
        if (lightingEnabled != this.lighting) {
            if (lightingEnabled = this.lighting) {
                gl10.glEnable(GL10.GL_LIGHTING);
            } else {
                gl10.glDisable(GL10.GL_LIGHTING);
            }
        }
    }

    public final void setShininess(float shininess) {
        this.shininessValue = shininess;
    }

    public final void setBlendSrc(int factor) {
        this.srcFactor = factor;
    }

    /**
     * Runs the same steps as apply, except that texturing goes through applySingleTexture and
     * never uses unit 1.
     */
    public final void applyWithSingleTexture(GL10 gl10, boolean colorArrayAllowed, boolean texturesAllowed) {
        this.applyColorArray(gl10, colorArrayAllowed);
        if (lastStateKey != this.stateKey) {
            lastStateKey = this.stateKey;
            this.applyCullFace(gl10);
            this.applyDepthTest(gl10);
            // This reads colorArrayEnabled as just set by applyColorArray, so that call must come
            // first. While color material is on, material colors are not sent.
            if (this.lighting && !colorArrayEnabled) {
                this.applyAmbient(gl10);
                this.applyDiffuse(gl10);
                this.applySpecular(gl10);
                this.applyEmission(gl10);
                this.applyShininess(gl10);
            }
            this.applyBlendAndColor(gl10);
            this.applyLighting(gl10);
        }
        // Checked on every call, outside the key check, so instances sharing a stateKey can still
        // differ in textures.
        this.applySingleTexture(gl10, texturesAllowed);
    }

    public final void setTextureEnabled(boolean enabled) {
        this.textureEnabled = enabled;
    }

    /**
     * values must hold exactly 4 floats: fewer fails the arraycopy, more overflows the 16-byte
     * buffer. The position is reset so GL reads from the start and the next put overwrites.
     */
    public final void setAmbient(float[] values) {
        System.arraycopy(values, 0, this.ambientValue, 0, 4);
        this.ambientBuffer.put(values);
        ((Buffer) this.ambientBuffer).position(0);
    }

    /**
     * The array itself is stored, not copied, so later changes to it take effect on the next
     * apply.
     */
    public final void setTexEnvModes(int[] modes) {
        this.texEnvModes = modes;
    }

    /**
     * textureCount follows the array length and picks the one- or two-unit path in applyTextures;
     * a null argument throws here at .length.
     */
    public final void setTextures(Texture[] textureArray) {
        this.textures = textureArray;
        this.textureCount = textureArray.length;
    }

    public final void setBlendDst(int factor) {
        this.dstFactor = factor;
    }

    public final void setCullFace(boolean enabled) {
        this.cullFace = enabled;
    }

    /**
     * Like setAmbient, this and setSpecular and setEmission need exactly 4 floats.
     */
    public final void setDiffuse(float[] values) {
        System.arraycopy(values, 0, this.diffuseValue, 0, 4);
        this.diffuseBuffer.put(values);
        ((Buffer) this.diffuseBuffer).position(0);
    }

    /**
     * When textures is null, this returns {-1}, the same value boundTextures uses for an unknown
     * unit.
     */
    public final int[] getTextureIds() {
        if (this.textures != null) {
            int[] ids = new int[this.textures.length];
            for (int i = 0; i < this.textures.length; ++i) {
                ids[i] = this.textures[i].getId();
            }
            return ids;
        }
        return new int[]{-1};
    }

    /**
     * Folds the ids into one base-10 number: ids {3, 7} give 3 * 10 + 7 = 37, an empty array gives
     * 0 and null gives -1.
     */
    public final int getTextureKey() {
        int sum = 0;
        if (this.textures != null) {
            for (int i = 0; i < this.textures.length; ++i) {
                sum = sum * 10 + this.textures[i].getId();
            }
        } else {
            sum = -1;
        }
        return sum;
    }

    public final void setStateKey(int key) {
        this.stateKey = key;
    }

    public final void setDepthTest(boolean enabled) {
        this.depthTest = enabled;
    }

    public final void setSpecular(float[] values) {
        System.arraycopy(values, 0, this.specularValue, 0, 4);
        this.specularBuffer.put(values);
        ((Buffer) this.specularBuffer).position(0);
    }

    public final int getTextureCount() {
        return this.textureCount;
    }

    public final void setColorArray(boolean enabled) {
        this.colorArray = enabled;
    }

    public final void setEmission(float[] values) {
        System.arraycopy(values, 0, this.emissionValue, 0, 4);
        this.emissionBuffer.put(values);
        ((Buffer) this.emissionBuffer).position(0);
    }

    public final void setBlendEnabled(boolean enabled) {
        this.blendFlag = enabled;
    }

    /**
     * Copies the first 4 entries, so values needs at least 4; the caller's array is not kept.
     */
    public final void setColorValue(float[] values) {
        System.arraycopy(values, 0, this.colorValue, 0, 4);
    }

    public final void setLighting(boolean enabled) {
        this.lighting = enabled;
    }

    /**
     * colorArrayAllowed allows the color array and color material, and texturesAllowed allows
     * texturing.
     */
    public final void apply(GL10 gl10, boolean colorArrayAllowed, boolean texturesAllowed) {
        this.applyColorArray(gl10, colorArrayAllowed);
        // The keyed block runs when this stateKey differs from the last one applied. It also runs
        // after lastStateKey was set to -1 by resetCache, setBlendFunc, setColor or a color-array
        // change.
        if (lastStateKey != this.stateKey) {
            lastStateKey = this.stateKey;
            this.applyCullFace(gl10);
            this.applyDepthTest(gl10);
            if (this.lighting && !colorArrayEnabled) {
                this.applyAmbient(gl10);
                this.applyDiffuse(gl10);
                this.applySpecular(gl10);
                this.applyEmission(gl10);
                this.applyShininess(gl10);
            }
            this.applyBlendAndColor(gl10);
            this.applyLighting(gl10);
        }
        // Checked on every call, outside the key check, so instances sharing a stateKey can still
        // differ in textures.
        this.applyTextures(gl10, texturesAllowed);
    }

    static {
        RenderStateCache.resetCache();
    }
}
