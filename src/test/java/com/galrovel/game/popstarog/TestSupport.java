/*
 * Helpers that let tests act like a player: launch the activity and wait out the splash screens,
 * tap engine button sprites, click dialog views by their text and read toasts. tapButton turns a
 * sprite's scene position into render-view pixels through tap. Time moves only through idle, which
 * steps the paused main looper in 50 ms slices with short real sleeps so background network
 * threads progress. await repeats that until a condition holds. Entity searches walk the engine's
 * scene graph; view searches walk Android view trees.
 */
package com.galrovel.game.popstarog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.popstar.sina.R;
import com.orange.entity.Entity;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.entity.text.Text;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** 测试共用：像玩家一样启动游戏、点屏幕、点对话框按钮、读 Toast。 */
public final class TestSupport {

	private TestSupport() {
	}

	/** 启动替身服务器与 PopStar，一直运行到 SinaLoginScene（或已登录时的 MainScene）。 */
	public static PopStar launch() {
		StandInServer.start();
		PopStar activity = Robolectric.buildActivity(PopStar.class).create().start().resume().visible().get();
		// 5.5 seconds covers both splash scenes and reaches the login scene.
		idle(5.5);
		return activity;
	}

	/** 以游客身份进入主界面。 */
	public static PopStar launchAsGuest() {
		PopStar activity = launch();
		tapButton(activity, activity.getCurrentScene(), "guest_login");
		click(latestDialog(), "确定");
		idle(0.5);
		return activity;
	}

	public static MainScene mainScene(PopStar activity) {
		return (MainScene) activity.getCurrentScene();
	}

	/** 主线程运行给定的秒数，其间让后台线程（网络请求）有机会完成。 */
	public static void idle(double seconds) {
		// Steps 50 ms at a time and rounds up: 0.1 runs 2 slices, 0.05 runs 1, 0.125 runs 3.
		for (long ms = 0; ms < seconds * 1000; ms += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// The 2 ms real sleep lets background threads post their results to the looper.
				Thread.sleep(2);
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** 让主线程运行直到 done 成立：网络请求与截图在后台线程上，要给它们真实的时间（最多约 10 秒）。 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 50 ms idle plus 20 ms real sleep; the condition is checked first,
		// so one already true returns at once.
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i >= 500) {
				throw new AssertionError("timed out");
			}
			idle(0.05);
			Thread.sleep(20);
		}
	}

	/** 在 640x960 场景坐标 (x, y) 处点一下渲染视图。 */
	public static void tap(PopStar activity, float x, float y) {
		View view = activity.getRenderLayout();
		// Scales from a 640x960 design; on a 320x480 view, (320, 480) becomes (160, 240).
		float px = x * view.getWidth() / 640f;
		float py = y * view.getHeight() / 960f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		idle(0.1);
	}

	/** 点 root 之下图片为 imageName 的按钮的中心。 */
	public static void tapButton(PopStar activity, Entity root, String imageName) {
		ButtonSprite button = findButton(root, imageName);
		if (button == null) {
			throw new AssertionError("no button " + imageName);
		}
		// Starts at the centre in the button's own space and adds each ancestor's x and y, which
		// leaves out any rotation or scaling in that chain.
		float x = button.getWidth() / 2, y = button.getHeight() / 2;
		for (Entity e = button; e != null; e = e.getParent()) {
			x += e.getX();
			y += e.getY();
		}
		tap(activity, x, y);
	}

	public static ButtonSprite findButton(Entity root, String imageName) {
		// Depth-first, root itself included; returns the first match or null.
		if (root instanceof ButtonSprite && imageName.equals(((ButtonSprite) root).getTextureRegion().getName())) {
			return (ButtonSprite) root;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			ButtonSprite found = findButton(root.getChildByIndex(i), imageName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** 点对话框里文字为 text 的视图。 */
	public static void click(Dialog dialog, String text) {
		View view = findByText(dialog.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no view with text " + text);
		}
		view.performClick();
		// Gives the click handler and any posted work 0.2 seconds to run.
		idle(0.2);
	}

	public static View findByText(View root, String text) {
		// Matches the whole text exactly; contentEquals compares with the CharSequence directly.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 最近一个 Toast 的文字（ToastUtils 用自定义视图）。 */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// Reads the custom toast view's toast_tipsView; a toast without that view throws
		// NullPointerException here.
		return ((TextView) toast.getView().findViewById(R.id.toast_tipsView)).getText().toString();
	}

	/** root 之下所有 type 类型的视图。 */
	public static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		// Recurses only into ViewGroups, collecting matches in depth-first order into the given
		// list.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			views(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	/** root 的直接子实体中是否有显示着 text 的 Text。 */
	public static boolean hasText(Entity root, String text) {
		// Only direct children count, and only visible ones.
		for (int i = 0; i < root.getChildCount(); i++) {
			Entity e = root.getChildByIndex(i);
			if (e instanceof Text && e.isVisible() && text.equals(((Text) e).getText())) {
				return true;
			}
		}
		return false;
	}
}
