/*
 * Checks ThreadInfoDAOImpl's progress rows, keyed by URL and thread id. It covers insertion,
 * lookup, a progress update, reading through a second DAO, and deletion. A row for a second URL
 * must stay untouched.
 */
package com.example.polytb.dowmloadfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadInfoDAOImplTest {

	private static final String URL = "http://files.example/app.apk";

	@Test
	public void storesResumesAndForgetsProgress() {
		ThreadInfoDAO dao = new ThreadInfoDAOImpl(RuntimeEnvironment.getApplication());
		assertFalse(dao.isExists(URL, 0));
		// Read back as id 0, this URL, start 0, end 10485760 and 0 bytes finished.
		dao.insertThreadInfo(new DownloadThreadInfo(0, URL, 0, 10485760, 0));
		dao.insertThreadInfo(new DownloadThreadInfo(0, "http://files.example/other.apk", 0, 10, 0));
		assertTrue(dao.isExists(URL, 0));
		// The same URL with thread 1 is not found, because a row is matched on both the URL and
		// the thread id.
		assertFalse(dao.isExists(URL, 1));

		dao.updateThreadInfo(URL, 0, 4096);
		// a new DAO (the service started again) reads the saved progress
		List<DownloadThreadInfo> infos = new ThreadInfoDAOImpl(RuntimeEnvironment.getApplication())
				.getThreadInfos(URL);
		assertEquals(1, infos.size());
		assertEquals(0, infos.get(0).getId());
		assertEquals(URL, infos.get(0).getUrl());
		assertEquals(10485760, infos.get(0).getEnd());
		assertEquals(4096, infos.get(0).getAlreadyFinished());

		dao.deleteThreadInfo(URL, 0);
		assertEquals(0, dao.getThreadInfos(URL).size());
		// Deleting this URL's thread leaves the other URL's row in place.
		assertEquals(1, dao.getThreadInfos("http://files.example/other.apk").size());
	}
}
