/*
 * Writes dialog.coupon as a full-quality PNG, named after the ad id, into the public Pictures
 * folder, and shows a toast whether it succeeds or fails.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The coupon ad's button: saves the coupon as a picture.
 */
class SaveCouponListener implements View.OnClickListener {
	final AdDialog dialog;

	SaveCouponListener(AdDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The name depends only on the ad id, so saving the same coupon again overwrites the file;
		// any IOException or RuntimeException, such as one from a null coupon, ends in the failure
		// toast.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "coupon_" + dialog.adId + ".png"))) {
			dialog.coupon.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(dialog.context, "优惠劵已保存", Toast.LENGTH_SHORT).show();
		} catch (IOException | RuntimeException e) {
			Toast.makeText(dialog.context, "优惠劵保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
