/*
 * Drives the game's update download and push notifications under Robolectric against
 * StandInServer, whose answers are shaped by StandInData entries that each test writes before
 * acting. Robolectric only records started services, so each hop is run by hand: run() executes
 * the recorded UpdateService or GalrovelNotifyService, and update() waits until that service
 * starts its follow-up (UpdateCompleteService or UpdateFailedService) and runs it too. The tests
 * then compare the file on disk with served(), read the posted notifications and their
 * PendingIntents, and count entries in the server's request log.
 */
package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.TestSupport.*;
import static com.galrovel.game.popstarog.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elralix.android.e7appsdk.utils.BreakpointResumeDownloader;
import com.elralix.android.e7appsdk.utils.SDHandler;
import com.galrovel.android.sdk.notify.GalrovelNotifier;
import com.galrovel.android.sdk.notify.alarmandservice.GalrovelNotifyService;
import com.galrovel.game.popstarog.utils.Encrypter;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInData;
import standin.StandInServer;

/** 更新（下载、断点续传、失败重试）与推送通知：经由替身服务器。 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndPushTest {

	/**
	 * The update's download URL; the local file is named by its lowercase MD5 (see apk()), and the
	 * retry intent must carry it unchanged.
	 */
	static final String APK = "http://game.example/download/popstar_2.0.apk";
	/**
	 * Byte count the server serves for the file and the size advertised in the update entry; a
	 * full local copy makes the next range request start at this offset.
	 */
	static final int SIZE = 150000;

	/**
	 * Starts the server, reloads its data, then writes an "update" entry of type 0 offering APK;
	 * tests add keys such as cut_after or refuse to that same object.
	 */
	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		StandInData.reload();
		StandInData.get().put("update", new JSONObject().put("updateType", 0).put("updateContent", "2.0版：新增道具商店")
				.put("downloadurl", APK).put("size", SIZE));
	}

	@After
	public void tearDown() {
		// Drops whatever entries a test wrote into StandInData.
		StandInData.reload();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Robolectric 只记下 startService：由测试运行最近启动的 type 服务（丢掉其余的）。 */
	static void run(Class<? extends Service> type) {
		Intent found = null;
		// Drains every recorded start; a later match overwrites found, so the last start of type
		// wins and all other recorded intents are discarded, which keeps stale starts away from
		// the next run().
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
			if (type.getName().equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		assertNotNull(type.getSimpleName(), found);
		// Runs onStartCommand synchronously with flags 0 and start id 1; any background work it
		// starts is awaited by the callers.
		Robolectric.buildService(type, found).create().startCommand(0, 1);
	}

	/** 运行 UpdateService，等下载结束后它启动的服务 next。 */
	static void update(Class<? extends Service> next) throws InterruptedException {
		run(UpdateService.class);
		// Peeks rather than takes, so run(next) can still drain the start that marks the end of
		// the download.
		await(() -> shadowOf(app()).peekNextStartedService() != null);
		run(next);
	}

	static File apk() {
		return new File(SDHandler.getSDRootDIR() + "/e7studio/popstar_og/update/", Encrypter.doMD5EncodeWithLowercase(APK));
	}

	static byte[] served() {
		return StandInServer.fileContent("/download/popstar_2.0.apk", SIZE);
	}

	@Test
	public void offeredUpdateDownloadsTheApkAndOffersToInstallIt() throws Exception {
		launch();
		Dialog offer = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last shown dialog holding the "进行更新" button; if none has it, offer stays
			// null and the next line throws.
			if (findByText(d.getWindow().getDecorView(), "进行更新") != null) {
				offer = d;
			}
		}
		assertNotNull(findByText(offer.getWindow().getDecorView(), "2.0版：新增道具商店"));
		click(offer, "进行更新");
		update(UpdateCompleteService.class);

		assertArrayEquals(served(), Files.readAllBytes(apk().toPath()));
		// Notification id 2 is the one carrying the install intent, which must open the APK file
		// with the package-archive MIME type.
		Intent install = shadowOf(shadowOf(notifications()).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void interruptedDownloadFailsThenItsRetryResumesFromTheBytesAlreadyThere() throws Exception {
		// With cut_after set to 40000, the test expects the first attempt to leave exactly 40000
		// bytes on disk and to end in UpdateFailedService.
		StandInData.get().getJSONObject("update").put("cut_after", 40000);
		app().startService(new Intent(app(), UpdateService.class).putExtra("url", APK));
		update(UpdateFailedService.class);
		assertEquals(40000, apk().length());
		// Id 1 holds the failure notice; id 2, the install notice, must not be posted after a
		// failed download.
		Notification failed = shadowOf(notifications()).getNotification(1);
		assertNull(shadowOf(notifications()).getNotification(2));

		// Sending the failure notification's PendingIntent records a new start of UpdateService
		// with the same url extra.
		failed.contentIntent.send();
		Intent retry = shadowOf(app()).peekNextStartedService();
		assertEquals(UpdateService.class.getName(), retry.getComponent().getClassName());
		assertEquals(APK, retry.getStringExtra("url"));
		update(UpdateCompleteService.class);
		// Log entries read "METHOD host/path status range"; a 206 for bytes=40000- shows that the
		// retry resumed from the bytes already on disk and did not start again from zero.
		assertTrue(StandInServer.requests().contains("GET game.example/download/popstar_2.0.apk 206 bytes=40000-"));
		assertArrayEquals(served(), Files.readAllBytes(apk().toPath()));
		assertNotNull(shadowOf(notifications()).getNotification(2));
	}

	@Test
	public void downloaderAnswers3ForACompleteFileAnd2WhenRefused() throws Exception {
		String dir = app().getCacheDir() + "/dl/";
		new File(dir).mkdirs();
		// A complete copy makes the range request start at SIZE, past the end, so the server
		// answers 416 and the downloader returns 3.
		Files.write(new File(dir, "apk").toPath(), served());
		assertEquals(3, BreakpointResumeDownloader.doBreakpointResumeDownload(app(), APK, dir, "apk", null));
		assertTrue(StandInServer.requests().contains("GET game.example/download/popstar_2.0.apk 416 bytes=" + SIZE + "-"));

		StandInData.get().getJSONObject("update").put("refuse", true);
		// With refuse set, the downloader returns 2 and leaves no file behind.
		assertEquals(2, BreakpointResumeDownloader.doBreakpointResumeDownload(app(), APK, dir, "new", null));
		assertFalse(new File(dir, "new").exists());
	}

	/** 运行一次推送拉取，等到有 count 条通知。 */
	static void fetchPush(int count) throws InterruptedException {
		run(GalrovelNotifyService.class);
		// Pushes are posted in the background, so this polls until exactly count notifications are
		// shown.
		await(() -> shadowOf(notifications()).size() == count);
	}

	static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void eachPushMessageBecomesOneNotificationWhoseIconIsFetchedOnce() throws Exception {
		// The request log spans the whole run, so only entries added after this index are counted.
		int before = StandInServer.requests().size();
		GalrovelNotifier.startWork(app());
		fetchPush(2);
		for (String[] m : new String[][] { { "9001", "新关卡上线啦，快来挑战！" }, { "9002", "今日签到送幸运星" } }) {
			// Each push is looked up by its message id as the tag, together with id 6.
			Notification n = shadowOf(notifications()).getNotification(m[0], 6);
			assertEquals(m[1], text(n));
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(PopStar.class.getName(), open.getComponent().getClassName());
			assertEquals(m[0], open.getStringExtra("id"));
			// The iconPath extra must name a file that exists, which shows the icon was
			// downloaded.
			assertTrue(new File(open.getStringExtra("iconPath")).isFile());
		}

		// 闹钟再次启动服务：只有内容变了的 9002 再显示，替换原来的通知，图标不再下载
		Notification shown9001 = shadowOf(notifications()).getNotification("9001", 6);
		// Only message 9002 changes text, so the next fetch sees one changed message and one
		// unchanged.
		StandInData.get().getJSONArray("push").getJSONObject(1).put("msg", "签到今天送双倍");
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Firing the scheduled alarm records another start of the notify service, which run() then
		// executes.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		run(GalrovelNotifyService.class);
		await(() -> text(shadowOf(notifications()).getNotification("9002", 6)).equals("签到今天送双倍"));
		assertEquals(2, shadowOf(notifications()).size());
		// The same Notification object for 9001 shows that the unchanged message was not posted
		// again.
		assertSame(shown9001, shadowOf(notifications()).getNotification("9001", 6));
		List<String> requests = StandInServer.requests().subList(before, StandInServer.requests().size());
		// Each icon is fetched exactly once across both fetches, so the second fetch reuses the
		// stored icons.
		assertEquals(1, Collections.frequency(requests, "GET game.example/push/icon_9001.png 200"));
		assertEquals(1, Collections.frequency(requests, "GET game.example/push/icon_9002.png 200"));
	}

	@Test
	public void messageWhoseIconCannotBeFetchedStillShowsWithoutIconPath() throws Exception {
		// With icon_missing set on the second message, 9002 must still be shown, but without an
		// iconPath extra or a large icon, while 9001 keeps its icon.
		StandInData.get().getJSONArray("push").getJSONObject(1).put("icon_missing", true);
		GalrovelNotifier.startWork(app());
		fetchPush(2);
		Notification n = shadowOf(notifications()).getNotification("9002", 6);
		assertEquals("今日签到送幸运星", text(n));
		assertFalse(shadowOf(n.contentIntent).getSavedIntent().hasExtra("iconPath"));
		assertNull(n.getLargeIcon());
		assertNotNull(shadowOf(notifications()).getNotification("9001", 6).getLargeIcon());
	}
}
