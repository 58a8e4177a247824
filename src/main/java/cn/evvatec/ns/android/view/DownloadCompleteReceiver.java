/*
 * On each download-complete broadcast, finds the finished download in DownloadManager by the id
 * carried in the intent and, if it succeeded, opens its local file with an APK install viewer. The
 * banner, interstitial and splash views each register an instance to follow downloads started from
 * their ad WebViews.
 */
package cn.evvatec.ns.android.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * @Description 广播监听类
 * @see BroadcastReceiver
 * Description: 继承自BroadcastReceiver,监听下载，并且自动安装
 */
final class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
            DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            // A missing id extra yields -1, which matches no download, so moveToFirst fails and
            // nothing is launched.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            query.setFilterById(id);
            Cursor cur = dm.query(query);
            if(cur.moveToFirst()){
                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Only a successful status leads to the install prompt; failed, pending or paused
                // downloads are ignored.
                if(DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)){
                    String uri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Uri downloadUri = Uri.parse(uri);

                    Intent installIntent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context need not be
                    // an Activity, and starting an activity from a non-Activity context requires
                    // it.
                    installIntent
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.setAction(Intent.ACTION_VIEW);

                    installIntent
                            .setDataAndType(downloadUri,
                                    "application/vnd.android.package-archive"); // 同样设置type
                    context.startActivity(installIntent);
                }
            }
            // The cursor is closed whether or not a row matched.
            cur.close();
        }
    }
}
