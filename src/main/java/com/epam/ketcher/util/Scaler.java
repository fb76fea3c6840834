/*
 * Holds zoom state (scale factor, previous scale and pivot point) and moves it into and out of
 * Android storage. toBundle and fromBundle round-trip all four values under fixed keys. saveScale
 * writes only the scale and the two pivots to the default shared preferences, using the same key
 * strings.
 */
package com.epam.ketcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class Scaler {

	private float scaleFactor;
	private float prevScale;
	private float xPivot;
	private float yPivot;

	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setPrevScale(float prevScale) {
		this.prevScale = prevScale;
	}

	public void setxPivot(float xPivot) {
		this.xPivot = xPivot;
	}

	public void setyPivot(float yPivot) {
		this.yPivot = yPivot;
	}

	public void saveScale(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// apply() commits the edit in the background and does not report failure.
		sharedPreferences.edit()
				.putFloat("BUNDLE_SCALE", scaleFactor)
				.putFloat("BUNDLE_X_PIVOT", xPivot)
				.putFloat("BUNDLE_Y_PIVOT", yPivot).apply();
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putFloat("BUNDLE_SCALE", scaleFactor);
		b.putFloat("BUNDLE_X_PIVOT", xPivot);
		b.putFloat("BUNDLE_Y_PIVOT", yPivot);
		b.putFloat("BUNDLE_PREV_SCALE", prevScale);
		return b;
	}

	/**
	 * Bundle.getFloat returns 0f for any key that is absent, so a bundle that lacks these keys
	 * resets the state to zero.
	 */
	public void fromBundle(Bundle bundle) {
		scaleFactor = bundle.getFloat("BUNDLE_SCALE");
		xPivot = bundle.getFloat("BUNDLE_X_PIVOT");
		yPivot = bundle.getFloat("BUNDLE_Y_PIVOT");
		prevScale = bundle.getFloat("BUNDLE_PREV_SCALE");
	}
}
