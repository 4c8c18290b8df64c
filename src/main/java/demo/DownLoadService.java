/*
 * Bound service that downloads an upgrade APK through the system DownloadManager and opens the
 * package installer when that download completes. Clients bind, call startDownload with a URL to
 * get the download id, then poll getProgress with that id. The receiver registered in onCreate
 * checks each completion broadcast against the most recently started id, so only the latest
 * download leads to an install.
 */
package demo;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

public class DownLoadService extends Service {
    private DownloadManager mDownloadManager;
    private final DownloadBinder mBinder = new DownloadBinder();
    /**
     * -1 means no download has started yet. Each startDownload overwrites it, so if an earlier
     * download finishes later, its broadcast is ignored.
     */
    private long mDownloadId = -1;
    private boolean mInstallMode;

    private final BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != mDownloadId) {
                return;
            }
            Uri apk = mDownloadManager.getUriForDownloadedFile(id);
            Log.v("DownLoadService", "install " + apk);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a service context. The read grant
            // lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Stays registered for the service's whole lifetime and is released in onDestroy, so
        // completions are seen only while the service exists.
        registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mCompleteReceiver);
        super.onDestroy();
    }

    public class DownloadBinder extends Binder {
        public long startDownload(String url) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // Every download writes to the same upgrade.apk name in the app's external Downloads
            // directory.
            request.setDestinationInExternalFilesDir(DownLoadService.this, Environment.DIRECTORY_DOWNLOADS, "upgrade.apk");
            mDownloadId = mDownloadManager.enqueue(request);
            return mDownloadId;
        }

        public int getProgress(long id) {
            Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(id));
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // The total size stays unknown (-1) until the server reports it, and the check
                    // below keeps it out of the division.
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    if (total > 0) {
                        // Integer percentage with multiplication done first: 100 of 200 bytes
                        // gives 100*100/200 = 50.
                        return (int) (done * 100 / total);
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
            // Returns 0 for an unknown id, a null cursor or a total that is not yet known.
            return 0;
        }

        public void setInstallMode(boolean installMode) {
            mInstallMode = installMode;
        }
    }
}
