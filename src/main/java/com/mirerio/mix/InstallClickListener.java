/*
 * Positive button of the install prompt: it dismisses the dialog, opens the package installer view
 * for the downloaded file, then removes the task's download notification.
 */
package com.mirerio.mix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class InstallClickListener implements DialogInterface.OnClickListener
  {
    private ApkDownloadTask task;
    private final File apkFile;

   InstallClickListener(ApkDownloadTask task, File apkFile)
    {
      this.task = task;
      this.apkFile = apkFile;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();

      AdLog.info("ready to install :" + this.task.fileName);
      Intent intent = new Intent();
      // This flag lets startActivity work even when task.context is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(this.apkFile), "application/vnd.android.package-archive");
      task.context.startActivity(intent);
      // Cancels the notification by the id that download assigned, so the completed entry does not
      // linger after the installer opens.
      task.notificationManager.cancel(task.notificationId);
    }
  }
