/*
 * Negative button of the install prompt: it dismisses the dialog and logs the declined file name,
 * leaving the notification untouched.
 */
package com.mirerio.mix;

import android.content.DialogInterface;

final class CancelInstallListener
  implements DialogInterface.OnClickListener
  {
	private ApkDownloadTask task;
	 CancelInstallListener(ApkDownloadTask task)
	{
	  this.task = task;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
	  dialog.dismiss();
	  AdLog.info("cancel to install :" + this.task.fileName);
	}
  }
