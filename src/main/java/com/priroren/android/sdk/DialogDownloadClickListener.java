/*
 * On a download click, requires mounted external storage, then searches AdManager.downloadTasks
 * for a task matching the dialog's adType and adSlot. A matching task gets a status toast and a
 * DownloadDialog; with no match, a DownloadThread is started.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class DialogDownloadClickListener implements View.OnClickListener {
  final AdDetailDialog dialog;

  DialogDownloadClickListener(AdDetailDialog dialog) {
    this.dialog = dialog;
  }

  public void onClick(View v) {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      for (int i = 0; i < AdManager.downloadTasks.size(); i++) {
        ApkDownloader tmpl = AdManager.downloadTasks.get(i);
        if ((tmpl.adId.equals(this.dialog.adType)) && (tmpl.packageName.equals(this.dialog.adSlot))) {
          // A progress of 99 or more counts as downloaded, and downloadFinished then separates an
          // installed app from one that is only downloaded.
          if (tmpl.downloadProgress >= 99)
          {
            if (tmpl.downloadFinished)
              Toast.makeText(this.dialog.context, "已安装", 1000).show();
            else {
              Toast.makeText(this.dialog.context, "已完成下载", 1000).show();
            }
          }
          else {
            Toast.makeText(this.dialog.context, "正在下载，请稍等", 1000).show();
          }
          // For a matching task, the DownloadDialog opens whatever the progress is, and the early
          // return stops a second download from starting.
          DownloadDialog dialog = new DownloadDialog(this.dialog.context);
          dialog.setCanceledOnTouchOutside(true);
          dialog.show();

          return;
        }
      }
      new DownloadThread(this).start();
    } else {
      Toast.makeText(this.dialog.context, "未检测到sd卡，无法存储", 1000).show();
    }
  }
}
