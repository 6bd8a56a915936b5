/*
 * Goes from the home's scan button to CaptureActivity, types a barcode into its code field and
 * confirms. A known code must show its product's name on the ProductDetailsActivity that opens. An
 * unknown code still opens that activity but leaves a toast. scan returns the capture activity so
 * that Jobs.next can take the activity it started.
 */
package com.example.polytb.zxing;

import static com.example.polytb.Jobs.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.polytb.Jobs;
import com.example.polytb.MainActivity;
import com.example.polytb.R;
import com.example.polytb.activity.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The home's scan button: the code the camera would read is typed, and its product is looked up. */
@RunWith(RobolectricTestRunner.class)
public class CaptureCatalogueTest {

	@Test
	public void barcodeOpensItsProductAndAnUnknownOneIsRefused() throws Exception {
		Backend.start();
		MainActivity home = Jobs.home().get();
		home.findViewById(R.id.main_quickmark).performClick();
		ProductDetailsActivity details = Jobs.next(scan(home, "6901234500105"), ProductDetailsActivity.class);
		Jobs.waitFor(() -> text(details, R.id.product_details_name).equals("天然珍珠项链"));

		home.findViewById(R.id.main_quickmark).performClick();
		// The reset comes before the second scan, so the toast waited for is from this lookup and
		// not from earlier screens.
		ShadowToast.reset();
		Jobs.next(scan(home, "6901234599999"), ProductDetailsActivity.class);
		Jobs.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("未找到该条码对应的商品", ShadowToast.getTextOfLatestToast());
	}

	private static CaptureActivity scan(MainActivity home, String code) {
		CaptureActivity capture = Jobs.next(home, CaptureActivity.class);
		((EditText) capture.findViewById(R.id.capture_code)).setText(code);
		capture.findViewById(R.id.capture_confirm).performClick();
		return capture;
	}
}
