/*
 * Publishes a forum topic with album photos and checks that it leads both the forum and the user's
 * released posts. Pictures answers media-store queries with the paths in its static list, so the
 * album sees exactly the PNG files the test writes under DCIM. The test drives each screen change
 * by hand. It pauses and stops the screen that starts another, builds or takes the next one, and
 * restarts the first, so refreshes tied to the lifecycle run as they would on a device. Native
 * graphics mode lets the written PNGs be real images.
 */
package com.example.polytb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.chooseimg.AlbumPicActivity;
import com.example.polytb.chooseimg.PublishedPhotoActivity;
import com.example.polytb.fragmet.MyReleasedFragment;
import com.example.polytb.fragmet.NewBBSJobsTest;
import com.example.polytb.model.MyReleasedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Publishing a topic from the forum with photos from the device's pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishedTopicJobsTest {

	/** The system's media store, as far as the album asks it: the pictures on the device, newest first. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static, so the test can fill it before the provider is registered, and every query then
		 * reads it.
		 */
		static final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the DATA column is provided; selection, arguments and sort order are ignored,
			// so every query returns all paths in the order they were added.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			paths.forEach(path -> cursor.addRow(new Object[] { path }));
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every URI reports a PNG type, matching the files the test writes.
		 */
		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Writes are not supported: insert gives null, and delete and update change nothing.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aTopicWithPhotosShowsFirstInTheForumAndUnderMyPosts() throws Exception {
		// Two solid 64 by 64 PNGs, green then blue, each named by its colour's int value, so the
		// album lists two distinct files.
		for (int colour : new int[] { Color.GREEN, Color.BLUE }) {
			File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + colour + ".png");
			picture.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(picture)) {
				Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(colour);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			Pictures.paths.add(picture.getPath());
		}
		// Registered under the media store's authority so the album's queries reach Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		Jobs.logIn();
		ActivityController<MainActivity> home = Jobs.home();
		NewBBSJobsTest.open(home.get());
		home.get().findViewById(R.id.bbs_publishedbtn).performClick();
		// The home is paused and stopped as it would be under the publish screen, and restarted at
		// the end so it reloads the forum.
		home.pause().stop();
		ActivityController<PublishedTopicActivity> publish = Robolectric.buildActivity(PublishedTopicActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup();
		GridView photos = publish.get().findViewById(R.id.published_topic_noScrollgridview);

		// With no photos chosen yet, position 0 is the add button.
		photos.performItemClick(null, 0, 0); // the add button: pictures from the album
		ShadowDialog.getLatestDialog().findViewById(R.id.imagechoose_album).performClick();
		publish.pause().stop();
		AlbumPicActivity album = Jobs.next(publish.get(), AlbumPicActivity.class);
		GridView pictures = album.findViewById(R.id.albumpic_gridview);
		// Picks both album pictures, at positions 0 and 1, before finishing.
		pictures.performItemClick(null, 0, 0);
		pictures.performItemClick(null, 1, 1);
		album.findViewById(R.id.albumpic_finish).performClick();
		// Clears earlier toasts so the wait below matches only the upload message raised after
		// returning.
		ShadowToast.reset();
		publish.restart().start().resume();
		Jobs.waitFor(() -> "上传图片完成".equals(ShadowToast.getTextOfLatestToast()));

		// Position 0 is now the first chosen photo; deleting it in the photo viewer leaves one
		// photo.
		photos.performItemClick(null, 0, 0); // the first photo viewed and taken out
		publish.pause().stop();
		PublishedPhotoActivity photo = Jobs.next(publish.get(), PublishedPhotoActivity.class);
		photo.findViewById(R.id.publishedphoto_bt_del).performClick();
		photo.findViewById(R.id.publishedphoto_bt_cancel).performClick();
		publish.restart().start().resume();
		Jobs.settle();
		// Two adapter items: the photo left plus the add button.
		assertEquals(2, photos.getAdapter().getCount()); // one photo and the add button

		// Sending with an empty title and message is refused.
		assertEquals("输入为空", Jobs.toastOf(publish.get().findViewById(R.id.published_topic_send)));
		((EditText) publish.get().findViewById(R.id.published_topic_title)).setText("新入手的翡翠手镯");
		((EditText) publish.get().findViewById(R.id.published_topic_message)).setText("请大家看看种水如何");
		assertEquals("发布成功", Jobs.toastOf(publish.get().findViewById(R.id.published_topic_send)));
		// The publish screen is destroyed before the home resumes, as it would be when it closes
		// after sending.
		publish.pause().stop().destroy();

		home.restart().start().resume();
		ExpandableListView forum = home.get().findViewById(R.id.new_bbs_expandablelist);
		Jobs.waitFor(() -> NewBBSJobsTest.titles(forum).get(0).equals("新入手的翡翠手镯"));
		// The post's description holds the path of the only photo left, the second one chosen; the
		// deleted one is not sent.
		assertEquals("/upload/forum/u2.png", NewBBSJobsTest.post(forum, 0).getArticleDescription()); // the first went

		// A fresh my-posts screen must list the new topic in the first row after the headers of
		// the released page.
		MyKamPoActivity mine = Robolectric.buildActivity(MyKamPoActivity.class).setup().get();
		ListView released = MyKamPoJobsTest.list(mine, MyReleasedFragment.class);
		int first = released.getHeaderViewsCount();
		assertEquals("新入手的翡翠手镯", ((MyReleasedInfo) released.getAdapter().getItem(first)).ArticleTitle);
	}
}
