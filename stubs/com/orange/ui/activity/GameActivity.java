/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the game activity. It builds the engine, shows a root FrameLayout holding the render view (a plain View: nothing is drawn, it takes the touches), loads resources once the render view has its size, keeps the scene stack, ticks the current scene on the main looper while resumed, maps touches to the camera and passes Back, pause and resume to the current scene.
 */
package com.orange.ui.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.orange.content.SceneBundle;
import com.orange.engine.Engine;
import com.orange.engine.camera.Camera;
import com.orange.engine.options.EngineOptions;
import com.orange.engine.options.PixelPerfectEngineOptions;
import com.orange.entity.scene.Scene;
import com.orange.input.touch.TouchEvent;
import com.orange.res.RegionRes;
import com.orange.res.SoundRes;

public abstract class GameActivity extends Activity {

	/** About 60 ticks a second. */
	private static final long TICK_MILLIS = 16;

	private Engine engine;
	private FrameLayout rootLayout;
	private View renderLayout;
	private final List<Scene> scenes = new ArrayList<Scene>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long lastTickMillis;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float secondsElapsed = (now - lastTickMillis) / 1000f;
			lastTickMillis = now;
			Scene scene = getCurrentScene();
			if (scene != null) {
				scene.onUpdate(secondsElapsed);
			}
			handler.postDelayed(this, TICK_MILLIS);
		}
	};

	public abstract EngineOptions onCreateEngineOptions();

	public abstract Engine onCreateEngine(EngineOptions pEngineOptions);

	protected abstract PixelPerfectEngineOptions onCreatePixelPerfectEngineOptions();

	protected abstract void onLoadResources();

	protected abstract void onLoadComplete();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		engine = onCreateEngine(onCreateEngineOptions());
		onCreatePixelPerfectEngineOptions();
		RegionRes.setAssetManager(getAssets());
		SoundRes.setAssetManager(getAssets());

		rootLayout = new FrameLayout(this);
		renderLayout = new View(this);
		rootLayout.addView(renderLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(rootLayout);

		renderLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View pView, MotionEvent pEvent) {
				Scene scene = getCurrentScene();
				if (scene != null) {
					Camera camera = engine.getEngineOptions().getCamera();
					scene.dispatchTouchEvent(new TouchEvent(pEvent.getActionMasked(),
							pEvent.getX() * camera.getWidth() / pView.getWidth(),
							pEvent.getY() * camera.getHeight() / pView.getHeight()));
				}
				return true;
			}
		});
		renderLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (renderLayout.getWidth() == 0) {
							return;
						}
						renderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						// posted, so that the activity's own layout listeners (added after this one)
						// have run first
						handler.post(new Runnable() {
							@Override
							public void run() {
								onLoadResources();
								onLoadComplete();
							}
						});
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		lastTickMillis = SystemClock.uptimeMillis();
		handler.postDelayed(tick, TICK_MILLIS);
		Scene scene = getCurrentScene();
		if (scene != null) {
			scene.onSceneResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(tick);
		Scene scene = getCurrentScene();
		if (scene != null) {
			scene.onScenePause();
		}
	}

	@Override
	public void onBackPressed() {
		Scene scene = getCurrentScene();
		if (scene != null) {
			scene.onBackKeyDown();
		}
		if (scenes.isEmpty()) {
			finish();
		}
	}

	public Engine getEngine() {
		return engine;
	}

	public ViewGroup getRootLayout() {
		return rootLayout;
	}

	public View getRenderLayout() {
		return renderLayout;
	}

	/** The scene on top of the stack, or null. */
	public Scene getCurrentScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	/** Creates the scene (no-argument constructor) on top of the stack; the one below is paused. */
	public void startScene(Class<? extends Scene> pSceneClass) {
		Scene scene;
		try {
			scene = pSceneClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + pSceneClass, e);
		}
		Scene below = getCurrentScene();
		if (below != null) {
			below.onScenePause();
		}
		scenes.add(scene);
		scene.create(this);
	}

	/**
	 * Engine-internal (Scene.finish): takes the scene off the stack and destroys it. If it was on
	 * top, the scene below resumes and gets the result code, when one was set.
	 */
	public void finishScene(Scene pScene, Integer pResultCode) {
		int index = scenes.indexOf(pScene);
		if (index < 0) {
			return;
		}
		scenes.remove(index);
		pScene.onSceneDestroy();
		if (index == scenes.size() && index > 0) {
			Scene below = scenes.get(index - 1);
			below.onSceneResume();
			if (pResultCode != null) {
				below.onSceneResult(0, pResultCode, new SceneBundle());
			}
		}
	}
}
