/*
 * Tests CityPicker's three linked levels directly. It checks the starting selection and that the
 * listener is fired. It also checks that changing the province or the city resets the levels below
 * to their first entry. The listener stores its flag in the selected field.
 */
package com.example.polytb.choosecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	private boolean selected;

	@Test
	public void choosingAProvinceOrCityResetsTheLevelsBelow() {
		CityPicker picker = new CityPicker(RuntimeEnvironment.getApplication());
		picker.setOnSelectingListener(s -> selected = s);
		// The three levels are joined by two tabs, and each level starts at its first entry.
		assertEquals("北京市\t\t北京市\t\t东城区", picker.getCity_string());

		NumberPicker province = (NumberPicker) picker.getChildAt(0);
		NumberPicker city = (NumberPicker) picker.getChildAt(1);
		province.setValue(2);
		// setValue does not notify listeners, so onValueChange is called as the picker would
		// receive it.
		picker.onValueChange(province, 0, 2);
		assertTrue(selected);
		assertEquals("广东省", picker.getProvince());
		assertEquals("广州市", picker.getCity());
		assertEquals("越秀区", picker.getCouny());

		city.setValue(1);
		picker.onValueChange(city, 0, 1);
		// City 1 under Guangdong is Shenzhen, and its district resets to the first one.
		assertEquals("广东省\t\t深圳市\t\t罗湖区", picker.getCity_string());

		province.setValue(0);
		picker.onValueChange(province, 2, 0);
		assertEquals("北京市", picker.getCity());
		// Beijing's city list has a single entry, so its maximum index is 0.
		assertEquals(0, city.getMaxValue());
	}
}
