/*
 * Runs DownloadService as the system would, with start and stop intents that carry a
 * DownloadFileInfo, and downloads a file that Backend.start serves. A registered receiver collects
 * the percent in each update broadcast. A ThreadInfoDAOImpl reads the progress that the stop
 * leaves in the database. After the start again, the test expects the saved file to match the
 * served bytes, the kept progress to be gone, the service to have stopped itself, and every
 * percent to be no lower than the kept share.
 */
package com.example.polytb.dowmloadfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.example.polytb.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The file download, started as the system starts DownloadService, stopped midway and started again. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private static final String URL = "http://203.0.113.10:8009/download/polytb.apk";

	@Test
	public void stopKeepsTheProgressAndAStartAgainFinishesTheWholeFile() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		// the device's Download folder, as on a phone
		new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
		List<Integer> progress = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// An update without the extra would be recorded as -1, which fails the range check
				// at the end.
				progress.add(intent.getIntExtra("alreadyFinished", -1));
			}
		}, new IntentFilter(LocalVariables.DOWNLOAD_ACTION_UPDATE));
		DownloadFileInfo file = new DownloadFileInfo(URL, "polytb.apk");
		DownloadService service = Robolectric.buildService(DownloadService.class,
				command(LocalVariables.DOWNLOAD_ACTION_START, file)).create().startCommand(0, 1).get();
		// A first update means the download is under way before the stop command is sent.
		Jobs.waitFor(() -> !progress.isEmpty());

		service.onStartCommand(command(LocalVariables.DOWNLOAD_ACTION_STOP, file), 0, 2);
		ThreadInfoDAO progressKept = new ThreadInfoDAOImpl(app);
		// The stop saves progress on another thread, so the test waits until a positive amount is
		// stored.
		Jobs.waitFor(() -> progressKept.getThreadInfos(URL).get(0).getAlreadyFinished() > 0);
		int kept = progressKept.getThreadInfos(URL).get(0).getAlreadyFinished();
		byte[] served = served();
		// Less than the whole file must be kept, so the second start has a part left to resume.
		assertTrue(kept < served.length);

		progress.clear();
		service.onStartCommand(command(LocalVariables.DOWNLOAD_ACTION_START, file), 0, 3);
		// The progress rows are deleted once the download completes, so an empty list marks the
		// end.
		Jobs.waitFor(() -> progressKept.getThreadInfos(URL).isEmpty());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertArrayEquals(served, Files.readAllBytes(new File(LocalVariables.DOWNLOAD_PATH, "polytb.apk").toPath()));
		// counted on from the kept part, never past the whole
		assertTrue(progress.size() > 0);
		for (int percent : progress) {
			// The kept share is the lowest allowed percent: 300 bytes kept of 1000 gives 30. The
			// long arithmetic keeps kept * 100 from overflowing an int.
			assertTrue(progress.toString(), percent >= kept * 100L / served.length && percent <= 100);
		}
	}

	private static Intent command(String action, DownloadFileInfo file) {
		return new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).setAction(action)
				.putExtra("downloadFileInfo", file);
	}

	private static byte[] served() throws Exception {
		// Reads the whole file from the same URL the service downloads, for the byte comparison.
		try (InputStream in = new URL(URL).openStream()) {
			return in.readAllBytes();
		}
	}
}
