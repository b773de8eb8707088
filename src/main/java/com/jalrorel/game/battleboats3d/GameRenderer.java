/*
 * Drives each GL frame on the render thread from static flags that input handlers and menus set.
 * onSurfaceCreated sets GL state, runs one-time setup, opens menu screen 0 with argument 3 and
 * probes whether vertex buffers can be used. onSurfaceChanged sets the viewport and a fixed
 * frustum and records the screen size for the menus. onDrawFrame works only once AppCtrl.started
 * is set and menu initialisation is over: state 0 renders the menu, and any other state processes
 * input, draws scene and overlay, then acts on a pending pause.
 */
package com.jalrorel.game.battleboats3d;

import android.opengl.GLSurfaceView;
import android.os.Build;

import com.jalrorel.game.battleboats3d.m3g.SceneRenderer;
import com.jalrorel.game.battleboats3d.menu.GameConfig;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;
import com.jalrorel.game.battleboats3d.menu.MenuRenderer;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.processors.InputProcessor;
import com.jalrorel.game.battleboats3d.util.GameTimer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {

	public static boolean useVertexBuffers;
	public static boolean wideScreen = false;
	/**
	 * 0 selects the menu path in onDrawFrame; any other value runs the scene path.
	 */
	public static int gameState = 0;
	public static int pendingState = 0;
	public static boolean frameRequested = false;
	private static boolean initialized = false;
	public static boolean suspended = false;
	public static int pendingCommand = -1;
	public static boolean resumeRequested = false;
	public static boolean pendingAction = false;
	
	/**
	 * Runs after the probe in onSurfaceCreated, so for a product name containing "morrison" it
	 * overrides whatever the probe decided.
	 */
	private static void checkDeviceQuirks() {
		if(Build.PRODUCT.contains("morrison")) {
			useVertexBuffers = false;
		}
	}

	public static void setPendingCommand (int command) {
		// Commands 22 and 23 also copy GameConfig.secondaryKey into primaryKey before the command
		// is stored.
		if ((command == 23) || (command == 22)) {
			GameConfig.primaryKey = GameConfig.secondaryKey; 
		}
		pendingCommand = command;
	}
	
	@Override
	public final void onDrawFrame(GL10 gl) { 
	
		
		if (AppCtrl.started && !MenuScreen.initializing) {
			AppCtrl.glView.setDebugFlags(0);
			// A pending reload waits until more than 800 ms separate now and reloadStartTime; abs
			// makes a clock that stepped backwards count as well.
			if (AssetManager.reloadPending && Math.abs(System.currentTimeMillis() - AssetManager.reloadStartTime) > 800L) {
				AssetManager.reload();
				AssetManager.reloadPending = false;
			}
			
			// One queued touch event is handed on per frame, so touch input reaches the game on
			// this thread.
			AppCtrl.glView.dispatchNextEvent();

			if (gameState == 0) {

				GameTimer.update();
				
				MenuScreen.render(gl);  
			} else {
				
				
				// While suspended, timer and input advance only on a frame with resumeRequested,
				// which is cleared at once so it allows a single frame; the scene is still drawn
				// every frame.
				if ((!suspended || resumeRequested) && !MenuConfig.exitRequested) {
					resumeRequested = false;
					GameTimer.update();
					InputProcessor.process();
				}
				
				SceneRenderer.render(gl);
			
			    MenuRenderer.render(gl); 
			    
				// A pause request stops the timer and opens menu screen 0, passing pendingCommand,
				// or 0 when none is set. Only a pause (no result command) saves the match as resumable.
				if (pendingAction) {
					frameRequested = true;
					
					GameTimer.pause();

					MenuScreen.matchPaused = pendingCommand < 0;
					MenuScreen.startGame(0, (pendingCommand >= 0) ? pendingCommand : 0);

					pendingAction = false;
				}
			}
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		if(height == 0) height = 1;
		
		gl.glViewport(0, 0, width, height);
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The frustum does not depend on the surface size: about ±0.624 wide by ±0.416 high at the
		// near plane 1, a 3:2 shape, reaching to 450.
		gl.glFrustumf(
			-24.0F * 0.026F,
			 24.0F * 0.026F,
			-16.0F * 0.026F,
			 16.0F * 0.026F, 1.0F, 450.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);

		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		
		MenuScreen.screenHeight = height;
		MenuScreen.screenWidth = width;
		wideScreen = MenuScreen.screenWidth > 480;
		
		// sizeScale ends as the square of 6.5% of the width in integer maths: a 480 wide screen
		// gives 480*65/1000 = 31, then 961.
		MenuRenderer.sizeScale = MenuScreen.screenWidth*65/1000;
		MenuRenderer.sizeScale *= MenuRenderer.sizeScale; 

		
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glShadeModel(GL10.GL_SMOOTH);
		
		gl.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
		
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		// initialized takes the result of the VibrationManager.equals check, so if it returns
		// false, DeviceProbe and the check run again on the next surface creation.
		if(!initialized) {
			new DeviceProbe();
			initialized = VibrationManager.getInstance().equals(GameConfig.getValues());
		}
		
		MenuScreen.startGame(0, 3);
		 
		
		final String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
		String version = gl.glGetString(GL10.GL_VERSION);
		boolean isSoftwareRendered = gl.glGetString(GL10.GL_RENDERER).contains("PixelFlinger");
		boolean isVersion10 = version.contains("1.0");
		// software rendering and plain ES 1.0 without the VBO extension cannot use vertex buffers
		useVertexBuffers = !isSoftwareRendered && (!isVersion10 || extensions.contains("vertex_buffer_object"));

		

		checkDeviceQuirks();
	}

}
