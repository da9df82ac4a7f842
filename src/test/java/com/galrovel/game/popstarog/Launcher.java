/*
 * Starts the local test server and runs the app under Robolectric for a given number of seconds,
 * printing the log and the final scene's class name.
 */
package com.galrovel.game.popstarog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * 启动器（不在测试集中）：mvn -Pstart test -Dseconds=10
 * 启动本地替身服务器，在 Robolectric 中创建并显示 PopStar，运行主线程给定的秒数，打印日志与当前场景。
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws InterruptedException {
		ShadowLog.stream = System.out;
		StandInServer.start();
		// Marking external storage as mounted lets code that writes to the SD card run as it would
		// on a phone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 像手机一样有 SD 卡
		PopStar activity = Robolectric.buildActivity(PopStar.class).create().start().resume().visible().get();
		// The main looper is advanced 100 milliseconds per step, so the default 10 seconds gives
		// 100 steps.
		long steps = Long.getLong("seconds", 10) * 10;
		for (long i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5); // 让后台线程（网络请求）有机会运行
		}
		System.out.println("当前场景: " + activity.getCurrentScene().getClass().getSimpleName());
	}
}
