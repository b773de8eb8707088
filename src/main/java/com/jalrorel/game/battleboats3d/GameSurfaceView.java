/*
 * Turns Android key, touch and focus events into shared flags and a small touch queue that the GL
 * thread drains. Touch downs and ups are queued under a lock on the UI thread as rows of x, y and
 * type. GameRenderer.onDrawFrame calls dispatchNextEvent once per frame to take the oldest row and
 * write it into AssetManager fields. Key handlers set or clear AssetManager.keys slots directly,
 * and key and touch input are swallowed while an asset reload is pending; menu keys and focus
 * changes in play request a pause through GameRenderer.pendingAction.
 */
package com.jalrorel.game.battleboats3d;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalrorel.game.battleboats3d.menu.GameConfig;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;
import com.jalrorel.game.battleboats3d.menu.MenuRenderer;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;

import java.lang.reflect.Array;

public final class GameSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback
{
    /**
     * The queue has 20 rows and this is the highest index, so queueSize runs from -1 (empty) to
     * 19.
     */
    private static final int SAFE_EVENT_COUNT = 20-1;
    private boolean handled;
    private int lastAction;
    private int eventType;
    private int queueIndex;
    private int eventY;
    private int eventX;
    /**
     * Each row holds x, y and a type, where 0 is a press and 1 a release.
     */
    private final int eventQueue[][];
	public int queueSize;

	public GameSurfaceView() {
		super(AppCtrl.activity);
    	int dim[] = 
    		new  int[] {
    			SAFE_EVENT_COUNT + 1 ,
    			3
    		};
    	// Builds the same 20 by 3 array as new int[20][3].
    	eventQueue = (int[][]) Array.newInstance(int.class, dim);
    	queueSize = -1;
        handled = false;
        lastAction = 0; 
		setFocusable(true);
		setFocusableInTouchMode(true);
	} 
	private void queuePress(int x, int y) {
		enqueueTouch(x, y, 0);
	}
	private final void enqueueTouch(int x, int y, int type)
	{
		synchronized (eventQueue) {
			// A press that arrives while the queue is full is dropped.
			if (queueSize < SAFE_EVENT_COUNT) {
				queueSize++;
				eventQueue[queueSize][0] = x;      
				eventQueue[queueSize][1] = y;
				eventQueue[queueSize][2] = type;
			} else if (type == 1) {
				// a full queue still keeps the latest release
				eventQueue[SAFE_EVENT_COUNT][0] = x;
				eventQueue[SAFE_EVENT_COUNT][1] = y;
				eventQueue[SAFE_EVENT_COUNT][2] = type;
			}
		}
	}
	private void queueRelease(int x, int y) {
		enqueueTouch(x, y, 1);
	}
	
	private static void dispatchPress (int x, int y)
	{
	    // Presses act only outside the menu; in state 0 only releases count, and they set tapX and
	    // tapY.
	    if (GameRenderer.gameState != 0) {
	    	AssetManager.touchX = x; 
			AssetManager.touchY = y; 
			AssetManager.touchType = 0;
	    }
	}
	private static void dispatchRelease (int x, int y)
	{
	    if (GameRenderer.gameState != 0) {
	    	// A release in play also clears key slots 6 and 4, which the Y, Back, centre and Z
	    	// keys set.
	    	AssetManager.keys[6] = false;
	    	
			AssetManager.touchX = x; 
			AssetManager.touchY = y; 
			AssetManager.touchType = 1;
			
			AssetManager.keys[4] = false;
	    } else {
			AssetManager.tapX = x; 
			AssetManager.tapY = y; 
	    }
	    
	}
	
	public final void dispatchNextEvent() {
		// Takes row 0 and shifts the rest down one, so events come out in arrival order; with
		// queueSize 2, rows 1 and 2 move to 0 and 1 and queueSize becomes 1.
		if (queueSize > -1) {
			synchronized (eventQueue) {
				eventX = eventQueue[0][0];
				eventY = eventQueue[0][1];
				eventType = eventQueue[0][2];
				for(queueIndex=0;queueIndex<queueSize;queueIndex++) {
					eventQueue[queueIndex][0] = eventQueue[queueIndex + 1][0];
					eventQueue[queueIndex][1] = eventQueue[queueIndex + 1][1];
					eventQueue[queueIndex][2] = eventQueue[queueIndex + 1][2];
				}
				queueSize--;
			}
			switch(eventType) {
				case 0:
				dispatchPress(eventX, eventY);
				break;
				case 1:
				dispatchRelease(eventX, eventY);
				break;
				default:
				break;
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// While a reload is pending, every key is consumed by returning true and no state changes.
		if(!AssetManager.reloadPending) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
  				// Back holds slot 4 in state 1 and sets keyUp elsewhere; both return true, so the
  				// superclass never sees Back.
  				if(GameRenderer.gameState == 1)   {
  					AssetManager.keys[4] = true;
  					return true;
  				} 
				AssetManager.keyUp = true;
				return true;
				case KeyEvent.KEYCODE_DPAD_UP:
				AssetManager.keys[0] = true;
				break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
				AssetManager.keys[1] = true;
				break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_BUTTON_SELECT:
				// Outside state 1, centre and select act as slot 4; in state 1, legacy devices set
				// selectPressed and others fall through to slot 2.
				if (GameRenderer.gameState != 1) {
					AssetManager.keys[4] = true;
					break;
				}
			    if (GameConfig.isLegacyDevice) {
			        AssetManager.selectPressed = true;
			        return true;
			    }
				// falls through
				case KeyEvent.KEYCODE_DPAD_LEFT:
				AssetManager.keys[2] = true;
				break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				AssetManager.keys[3] = true;
				break;
				case KeyEvent.KEYCODE_A:
				AssetManager.keys[2] = true;
				break;
				case KeyEvent.KEYCODE_C:
				AssetManager.keys[7] = true;
				break;
				case KeyEvent.KEYCODE_S:
				AssetManager.keys[3] = true;
				break;
				case KeyEvent.KEYCODE_Z:
				AssetManager.keys[4] = true;
				break;
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_SEARCH:
				case KeyEvent.KEYCODE_BUTTON_START:
				// A pause is requested only during unsuspended play; returning false leaves the
				// key for the system to handle as well.
				if (GameRenderer.gameState == 1 && !GameRenderer.suspended) { 
					GameRenderer.pendingAction = true;
	            }
				return false;
				case KeyEvent.KEYCODE_BUTTON_X:
				AssetManager.keyFire = true;
				return true;
				case KeyEvent.KEYCODE_BUTTON_Y:
				if (GameRenderer.gameState == 1) {
			    	AssetManager.keys[6] = true;
			    	return true;
				}
				AssetManager.keyStart = true;
				return true;
			    default:
			    	break;
			}
			// Keys that only set a slot and break still pass to the superclass.
			result = super.onKeyDown(keyCode, event);
		} else {
	    	result = true;
	    }
		return result;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		if(!AssetManager.reloadPending) {
			switch(keyCode) {
	  			case KeyEvent.KEYCODE_BACK:
				// Clears slot 4 only in play, matching what the press set.
				if (GameRenderer.gameState == 1) {
					AssetManager.keys[4] = false;
				} 
	  			break;
				case KeyEvent.KEYCODE_DPAD_UP:
	  			AssetManager.keys[0] = false;
	  			break;
	  			case KeyEvent.KEYCODE_DPAD_DOWN:
	  			AssetManager.keys[1] = false;
	  			break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
	  			AssetManager.keys[2] = false;
	  			break;
	  			case KeyEvent.KEYCODE_DPAD_RIGHT:
	  			AssetManager.keys[3] = false;
	  			break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
	  			AssetManager.keys[4] = false;
				break;
	  			case KeyEvent.KEYCODE_C:
	  			AssetManager.keys[7] = false;
	  			break;
	  			case KeyEvent.KEYCODE_S:
	  			AssetManager.keys[3] = false;
	  			break;
	  			case KeyEvent.KEYCODE_Z:
	  			AssetManager.keys[4] = false;
	  			break;
	  			case KeyEvent.KEYCODE_MENU:
	  			// On release, MENU clears slot 6 and SEARCH clears slot 2, and SEARCH returns
	  			// false without reaching the superclass.
	  			AssetManager.keys[6] = false;
	  			break;
	  			case KeyEvent.KEYCODE_SEARCH:
	  			AssetManager.keys[2] = false;
	  			return false;
	  			case KeyEvent.KEYCODE_BUTTON_Y:
				if (GameRenderer.gameState == 1) {
				    AssetManager.keys[6] = false;
				}
				break;
			    default:
			    	break;
			}
			result = super.onKeyUp(keyCode, event);
		} else {
	    	result = true;
	    }
		return result;
	}
	
	/**
	 * The gesture detector sees every event, since it is called before handled is tested; a down
	 * or up then returns true whatever the detector says.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean result;
		if(!AssetManager.reloadPending) {
			handled = false;
			lastAction = event.getAction();
			// Presses are queued only outside the menu, but the down is marked handled in every
			// state.
			if(lastAction == MotionEvent.ACTION_DOWN) {
			    if (GameRenderer.gameState != 0) {
			    	queuePress((int)event.getX(), (int)event.getY()); 
			    }
			    handled = true;
			} else if (lastAction == MotionEvent.ACTION_UP){
				
				// GestureHandler.onScroll records the drag as the offset from the down point; it
				// is checked and reset on each up.
				if (AssetManager.dragX != 0.0F) {
					// a long drag towards the top left corner after a double tap requests exit
					if (AssetManager.dragX < -MenuScreen.screenWidth * 8 / 10 &&
						AssetManager.dragY < -MenuScreen.screenHeight * 8 / 10 &&
						AssetManager.doubleTapped &&
						GameRenderer.gameState == 1) {
						// On a 480 by 800 screen the drag must exceed 384 pixels left and 640 up.
						MenuConfig.exitRequested = true;
						MenuConfig.exitConfirmed = true;
					}				
					AssetManager.dragY = 0.0F;
					AssetManager.dragX = 0.0F;
					AssetManager.doubleTapped = false;
				}				
				
				// Every up is queued in every state, so menu taps reach dispatchRelease.
				queueRelease((int)event.getX(), (int)event.getY());
				handled = true;
			}
			SystemClock.sleep(30L);
			result = !AppCtrl.instance.gestureDetector.onTouchEvent(event) && !handled ? super.onTouchEvent(event) : true;
		} else {
	    	result =  true;
	    }
		return result;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		// Only unsuspended play with no dialog reacts, by requesting a pause; in any other case
		// the superclass is not called.
		if (GameRenderer.gameState == 1 && !GameRenderer.suspended && !MenuRenderer.hasDialog) {
			super.onWindowFocusChanged(hasWindowFocus);
			GameRenderer.pendingAction = true;
		}
	}
}
