/*
 * Only dismisses the dialog passed to onClick, whatever button index which holds.
 */
package com.priroren.android.sdk;

import android.content.DialogInterface;

/**
 * "cancle" on the close prompt: closes the prompt.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	final AppLongClickListener owner;

	DeleteCancelListener(AppLongClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
