package ca.evratec.wlednativeandroid.ui.components

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import ca.evratec.wlednativeandroid.R

/**
 * Waits for the end of one DownloadManager download started from the device page: it takes down
 * the "started" [toast], then runs [onComplete] when the file is there or shows the failure.
 * [DownloadStartListener] registers it at run time.
 */
class DownloadCompleteReceiver(
    private val downloadId: Long,
    private val toast: Toast,
    private val downloadManager: DownloadManager,
    private val onComplete: () -> Unit,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
        context.applicationContext.unregisterReceiver(this)
        toast.cancel()
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
            if (!cursor.moveToFirst()) return
            if (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                onComplete()
            } else {
                val reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                Toast.makeText(
                    context,
                    context.getString(R.string.download_failed_toast, reason.toString()),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
