/*
 * Builds three side-by-side NumberPickers from a JSON tree read once from a raw resource and keeps
 * them in step: the province value picks a city array, and the city value picks an area array.
 * Every change refills the lower pickers before the listener is told, so the getters read a
 * matching set.
 */
package com.example.polytb.choosecity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.polytb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省、市、县（区）三级联动的选择器，数据在 res/raw/citypicker_areas.json。
 * 换了省，市和县回到该省的第一个；换了市，县回到该市的第一个。每次选择后回调 OnSelectingListener。
 */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	/** 选择变化的回调 */
	public interface OnSelectingListener {
		void selected(boolean selected);
	}

	private NumberPicker mProvincePicker;
	private NumberPicker mCityPicker;
	private NumberPicker mCounyPicker;
	/** 省的数组，每项 {"name", "city": [{"name", "area": [...]}]} */
	private JSONArray mProvinces;
	private OnSelectingListener mOnSelectingListener;

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The data has to be loaded before any picker is filled; an unreadable or malformed
		// resource makes the constructor throw.
		mProvinces = loadAreas(context);
		mProvincePicker = addPicker(context);
		mCityPicker = addPicker(context);
		mCounyPicker = addPicker(context);
		setValues(mProvincePicker, names(mProvinces));
		// Fills the cities and then the counties of the first province, so all three pickers start
		// at value 0.
		updateCities();
	}

	private NumberPicker addPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		// Blocking descendant focus keeps the picker's text field from taking focus and raising a
		// keyboard; weight 1 with zero width gives three equal columns.
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private static JSONArray loadAreas(Context context) {
		InputStream in = context.getResources().openRawResource(R.raw.citypicker_areas);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// All bytes are collected before decoding, so a UTF-8 character split across two reads
			// stays whole.
			return new JSONArray(out.toString("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}

	private static String[] names(JSONArray array) {
		String[] names = new String[array.length()];
		for (int i = 0; i < names.length; i++) {
			JSONObject item = array.optJSONObject(i);
			// An object entry gives its name field; any other entry is read as a plain string,
			// which lets the lowest level be a string array.
			names[i] = item != null ? item.optString("name") : array.optString(i);
		}
		return names;
	}

	private static void setValues(NumberPicker picker, String[] values) {
		// Displayed values are cleared before the range changes, so the old array never has to fit
		// the new range; an empty list still gives one blank entry at value 0.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(0, values.length - 1));
		picker.setDisplayedValues(values.length > 0 ? values : new String[] { "" });
		picker.setValue(0);
	}

	private JSONArray cities() {
		return mProvinces.optJSONObject(mProvincePicker.getValue()).optJSONArray("city");
	}

	private void updateCities() {
		setValues(mCityPicker, names(cities()));
		updateCounies();
	}

	private void updateCounies() {
		// Reads the current city of the current province, so updateCities must set the city picker
		// before this runs.
		setValues(mCounyPicker, names(cities().optJSONObject(mCityPicker.getValue()).optJSONArray("area")));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == mProvincePicker) {
			updateCities();
		} else if (picker == mCityPicker) {
			updateCounies();
		}
		if (mOnSelectingListener != null) {
			// The listener always gets true, whichever picker moved.
			mOnSelectingListener.selected(true);
		}
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		mOnSelectingListener = onSelectingListener;
	}

	public String getProvince() {
		return mProvincePicker.getDisplayedValues()[mProvincePicker.getValue()];
	}

	public String getCity() {
		return mCityPicker.getDisplayedValues()[mCityPicker.getValue()];
	}

	/** 县（区） */
	public String getCouny() {
		return mCounyPicker.getDisplayedValues()[mCounyPicker.getValue()];
	}

	/** 显示用的“省 市 县” */
	public String getCity_string() {
		return getProvince() + "\t\t" + getCity() + "\t\t" + getCouny();
	}
}
