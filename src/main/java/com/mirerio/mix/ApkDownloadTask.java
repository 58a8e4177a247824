/*
 * Downloads a file from a URL in the background into the download directory or app-private
 * storage, and shows a status-bar notification with percentage progress. doInBackground runs
 * download, which returns 0, 1 or 2. onProgressUpdate rewrites the notification and, at 100%,
 * makes tapping it open an install view for the file. onPostExecute either asks whether to install
 * a fresh download or hands an already complete file to MIXViewActivity. filePath, notification
 * and notificationManager are set inside download and read later by the UI-thread callbacks and
 * the install listeners, so those callbacks depend on download having reached them.
 */
package com.mirerio.mix;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

final class ApkDownloadTask extends AsyncTask<String, Integer, Integer>
{
    NotificationManager notificationManager;
    String fileName;
    int notificationId;
    /**
     * Read once, at construction; it chooses between a FileOutputStream on filePath and
     * Context.openFileOutput for the write.
     */
    private boolean useSdCard = AdNetwork.hasExternalStorage();
    private String filePath = null;
    private Notification notification;
    private PendingIntent pendingIntent = null;
    /**
     * Static counter shared by all instances; each download that reaches the notification step
     * takes the next value, so concurrent downloads keep separate notifications.
     */
    private static int notificationIdSeed = 20121220;
    Context context;

    public ApkDownloadTask(Context context)
    {
      this.context = context;
    }

    // Returns 0 on failure, 1 after a fresh download, 2 if the file is already complete.
    private Integer download(String... urls) {
      String downloadUrl = urls[0];
      // The name is everything after the last slash, so a/b/app.apk gives app.apk.
      this.fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());

      InputStream is = null;
      FileOutputStream fos = null;
      URLConnection connection = null;

      try
      {
        String storePath = CacheManager.getDownloadDir();
        // With no download directory, the method fails before any connection is opened.
        if (storePath == null) {
          return Integer.valueOf(0);
        }

        this.filePath = (storePath + this.fileName);
        File localFile = new File(this.filePath);
        URL url = new URL(downloadUrl);
        connection = url.openConnection();
        // Identity encoding keeps the body uncompressed, so getContentLength matches the bytes
        // actually read and the progress and completeness checks hold.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.connect();
        long size = connection.getContentLength();

        // An unknown length (-1) or an empty body counts as failure, because progress and
        // completeness are both measured against size.
        if (size <= 0L) {
          return Integer.valueOf(0);
        }

        if (localFile.exists())
        {
          // A local file at least as long as the remote one counts as already downloaded and
          // returns 2 without reading the stream. A shorter file is a partial leftover and is
          // deleted before the new write.
          if (localFile.length() >= size) {
            return Integer.valueOf(2);
          }

          localFile.delete();
        }

        is = connection.getInputStream();
        if (is == null) {
          AdLog.error("Can't get file from remote server");
          return Integer.valueOf(0);
        }

        // The ad is closed only once a stream is in hand, just before the notification appears.
        MIXViewActivity.closeAd();
        this.notificationManager = ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE));

        this.notification = new Notification(android.R.drawable.stat_sys_download, "", System.currentTimeMillis());
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;

        // On API 10 and below the notification gets an empty PendingIntent. Newer versions pass
        // null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
          this.pendingIntent = PendingIntent.getActivity(this.context, 0, null, 0);
          this.notification.setLatestEventInfo(this.context, this.fileName, "0%    正在下载...", this.pendingIntent);
        }
        else
        {
          this.notification.setLatestEventInfo(this.context, this.fileName, "0%    正在下载...", null);
        }

        this.notificationId = (notificationIdSeed++);
        this.notificationManager.notify(this.notificationId, this.notification);

        if (this.useSdCard)
          fos = new FileOutputStream(localFile);
        else {
          fos = this.context.openFileOutput(this.fileName, Context.MODE_WORLD_READABLE);
        }
        long downloadSize = 0L;
        byte[] buffer = new byte[1024];
        int chunks;
        int num = chunks = 0;
        while (true)
        {
          if ((num = is.read(buffer)) <= 0)
            break;

          fos.write(buffer, 0, num);
          downloadSize += num;

          // Report progress once every 500 chunks
          chunks++; if (chunks == 500) {
            chunks = 0;

            int i = (int)(100L * downloadSize / size);
            publishProgress(new Integer[] { Integer.valueOf(i) });
          }

        }
        // the server closed the connection before the advertised length
        if (downloadSize < size) {
          return Integer.valueOf(0);
        }

        // The final 100 is published here so onProgressUpdate switches to the completed
        // notification even when the last batch had fewer than 500 reads.
        publishProgress(new Integer[] { Integer.valueOf(100) });
        AdLog.info(new String[] { "Download completed" });

        return Integer.valueOf(1);
      }
      catch (ConnectTimeoutException localConnectTimeoutException)
      {
        AdLog.error("Download failed, due to connection timeout.");
      }
      catch (Exception e)
      {
        AdLog.error("Download failed：" + e.toString());
      }
      finally {
        if (is != null) {
          try {
            is.close(); } catch (Exception localException3) {
            
            }
        }
        if (fos != null)
          try {
            fos.close();
          }
          catch (Exception localException4)
          {
          }
        if (connection instanceof HttpURLConnection) {
          ((HttpURLConnection) connection).disconnect();
        }
      }
      return Integer.valueOf(0);
    }

    protected final Integer doInBackground(String... urls)
    {
      return download(urls);
    }

    protected final void onPostExecute(Integer result)
    {
      super.onPostExecute(result);

      // A failure does nothing more here, so any notification already posted stays as it was last
      // updated.
      if (result.intValue() == 0) {
        return;
      }

      File file = new File(this.filePath);

      if (result.intValue() == 1)
      {
        // A fresh download with no file at filePath ends here, with no report and no prompt.
        if (!file.exists()) {
          return;
        }

        // The download report is sent only when MIXView has a report URL.
        if (MIXView.downloadReportUrl != null) {
          new StatsSendThread(this).start();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MIXView.activity);
        builder.setMessage("现在是否要安装 " + this.fileName + " ?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new InstallClickListener(this, file));
        builder.setNegativeButton("取消", new CancelInstallListener(this));

        // If the dialog fails to show, the error is swallowed and no install prompt appears.
        try {
          AlertDialog dialog = builder.create();
          dialog.show();
        }
        catch (Exception localException)
        {
        }
      }
      else if (result.intValue() == 2) {
        // An already complete file skips the prompt and goes straight to MIXViewActivity.instance.
        MIXViewActivity.instance.onFileDownloaded(this.fileName, file);
      }
    }

    protected final void onProgressUpdate(Integer... values)
    {
      super.onProgressUpdate(values);

      // The same notification object and id are reused, so the status-bar entry is replaced rather
      // than duplicated.
      this.notification.setLatestEventInfo(this.context, this.fileName, values[0] + "%    正在下载...", this.pendingIntent);

      this.notificationManager.notify(this.notificationId, this.notification);

      // At 100 the icon, ticker and tap target change. The tap opens the file with the APK MIME
      // type, and FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0.
      if (values[0].intValue() == 100)
      {
        this.notification.tickerText = "下载完成";

        this.notification.icon = android.R.drawable.stat_sys_download_done;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri = Uri.fromFile(new File(this.filePath));

        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        this.notification.setLatestEventInfo(this.context, "下载完成", this.fileName + "已下载完成", pendingIntent);
        this.notificationManager.notify(this.notificationId, this.notification);
      }
    }
}
