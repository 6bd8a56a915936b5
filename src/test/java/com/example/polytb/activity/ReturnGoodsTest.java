/*
 * Runs the return flow end to end and checks each order's status against the server. A PNG is
 * first written into the media store so the album picker has a picture to offer. Finished order
 * 2003 is then returned with that photo and a remark, and order 2004 in the returns tab is sent
 * back with shipping details. open, rowOf and tap come from MyOrdersTest and open an order tab and
 * find rows by order number. Jobs waits on the lists that load asynchronously and reads toasts.
 */
package com.example.polytb.activity;

import static com.example.polytb.activity.MyOrdersTest.open;
import static com.example.polytb.activity.MyOrdersTest.rowOf;
import static com.example.polytb.activity.MyOrdersTest.tap;
import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.polytb.Jobs;
import com.example.polytb.R;
import com.example.polytb.chooseimg.AlbumPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Returns: a finished order is returned with a photo from the device, and goods awaited back are sent. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsTest {

	@Test
	public void returnWithAPhotoShowsInReturnsAndSendingTheGoodsBackMovesIt() throws Exception {
		// Orders and return requests belong to the logged-in user, so the login must come first.
		Jobs.logIn();
		ContentValues picture = new ContentValues(); // a picture on the device
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "jade.png");
		picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		ContentResolver device = RuntimeEnvironment.getApplication().getContentResolver();
		// Inserting the row makes the resolver assign it a DATA path; querying that column back
		// gives the file that the album will read.
		Cursor saved = device.query(device.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		saved.moveToFirst();
		File file = new File(saved.getString(0));
		// The folders on the assigned path may not exist yet, so they are made before the file is
		// written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 40 by 40 bitmap saved as PNG gives the media row real image bytes to decode.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// open(4, ...) opens the order screen on the finished-orders tab and returns its list.
		ListView finished = open(4, R.id.alreadyfinish_list);
		// Building the row with getView attaches its button listener; on a finished row, the
		// payment button starts the return application.
		finished.getAdapter().getView(rowOf(finished, "2003"), null, finished).findViewById(R.id.myorder_list_payment).performClick();
		ApplyRefundGoodsActivity apply = Jobs.next((Activity) finished.getContext(), ApplyRefundGoodsActivity.class);
		GridView photos = apply.findViewById(R.id.published_topic_noScrollgridview);
		// While no picture is chosen, the grid holds only the add cell, at position 0.
		photos.performItemClick(null, 0, 0); // the "add" picture
		ShadowDialog.getLatestDialog().findViewById(R.id.imagechoose_album).performClick();
		AlbumPicActivity album = Jobs.next(apply, AlbumPicActivity.class);
		((GridView) album.findViewById(R.id.albumpic_gridview)).performItemClick(null, 0, 0);
		album.findViewById(R.id.albumpic_finish).performClick();
		// Restarting the apply activity makes it take in the album's choice. The grid then holds
		// the picture plus the add cell, which is why the wait is for a count of 2.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(apply);
		Jobs.waitFor(() -> photos.getAdapter().getCount() == 2);

		((EditText) apply.findViewById(R.id.applyrefundgoods_remark)).setText("颜色与图片不符");
		apply.findViewById(R.id.applyrefundgoods_commit).performClick();
		// toastOf clicks the confirm button of the hint dialog and returns the toast that the
		// click shows.
		assertEquals("申请退货成功，请等待审核", Jobs.toastOf(ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm)));
		// Confirming opens MyOrderActivity, and its returns list loads asynchronously, hence the
		// wait that follows.
		ListView returns = Jobs.next(apply, MyOrderActivity.class).findViewById(R.id.returnded_goods_list);
		Jobs.waitFor(() -> returns.getAdapter() != null && rowOf(returns, "2003") >= 0);
		assertEquals("申请退货", text(returns.getAdapter().getView(rowOf(returns, "2003"), null, returns), R.id.myorder_list_status));

		MyOrderInfoActivity info = Jobs.next(tap(returns, "2004"), MyOrderInfoActivity.class);
		info.findViewById(R.id.myorderinfo_btn3).performClick(); // 寄出商品
		ReturnedGoodsInfoActivity sendBack = Jobs.next(info, ReturnedGoodsInfoActivity.class);
		((EditText) sendBack.findViewById(R.id.returnedgoodsinfo_name)).setText("顺丰速运");
		((EditText) sendBack.findViewById(R.id.returnedgoodsinfo_code)).setText("SF2026121601");
		((EditText) sendBack.findViewById(R.id.returnedgoodsinfo_price)).setText("20");
		// All three fields are filled, so the confirm button submits instead of refusing.
		assertEquals("提交成功", Jobs.toastOf(sendBack.findViewById(R.id.returnedgoodsinfo_confirm)));
		// open(3, ...) opens a fresh order screen on the returns tab, so the status shown comes
		// from the server.
		ListView again = open(3, R.id.returnded_goods_list);
		assertEquals("退货中", text(again.getAdapter().getView(rowOf(again, "2004"), null, again), R.id.myorder_list_status));
	}
}
