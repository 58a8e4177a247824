/*
 * A white top-to-bottom gradient, all three colors being -1 (opaque 0xffffffff), with every corner
 * radius set to corner*5+1, so 11 for corner 2.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.GradientDrawable;

public class RoundCornerDrawable extends GradientDrawable {

	public RoundCornerDrawable(float corner) {

		super(Orientation.TOP_BOTTOM, new int[] { -1, -1, -1 });
		applyCornerRadius(corner);
	}

	public void applyCornerRadius(float corner) {
		setCornerRadii(new float[] { corner * 5 + 1, corner * 5 + 1, corner * 5 + 1,
				corner * 5 + 1, corner * 5 + 1, corner * 5 + 1, corner * 5 + 1,
				corner * 5 + 1 });
	}

}
