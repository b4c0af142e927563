/*
 * Handles file downloads started from a WebView by saving them into the public Downloads folder,
 * and sets completionSink to true once a save finishes. Base64 data URIs are decoded and written
 * through MediaStore right away. HTTP and HTTPS URLs are queued with the system DownloadManager,
 * and a DownloadCompleteReceiver registered on the application context receives the completion
 * callback. Other schemes, malformed data URIs and devices below Android 10 only get a toast.
 * DeviceWebViewKt.getFileName builds the file name in both save paths.
 */
package ca.evratec.wlednativeandroid.ui.components;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import ca.evratec.wlednativeandroid.R;
import ca.evratec.wlednativeandroid.model.Device;

import java.io.OutputStream;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DownloadStartListener implements DownloadListener {
    public final Context context;
    public final Device device;
    /**
     * Receives true through the callback built in onDownloadStart and never receives false from
     * this class.
     */
    public final MutableStateFlow<Boolean> completionSink;

    public DownloadStartListener(Device device, Context context, MutableStateFlow<Boolean> completionSink) {
        this.device = device;
        this.context = context;
        this.completionSink = completionSink;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Throws NullPointerException early if any argument is null.
        Objects.requireNonNull(url);
        Objects.requireNonNull(contentDisposition);
        Objects.requireNonNull(mimeType);
        // A Kotlin Function0 so the same completion action can run inline for data URIs or be
        // passed to DownloadCompleteReceiver for queued downloads.
        Function0<Unit> callback = () -> {
            completionSink.setValue(true);
            return Unit.INSTANCE;
        };
        Objects.requireNonNull(device);
        Objects.requireNonNull(context);
        // MediaStore.Downloads needs API 29, so older devices only get a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Toast.makeText(context, context.getString(R.string.download_no_download_manager), Toast.LENGTH_LONG).show();
            return;
        }
        Uri parsedUrl = Uri.parse(url);
        String scheme = parsedUrl.getScheme();
        if (scheme != null) {
            // The switch is on the scheme's hash code, and each case confirms the scheme with
            // equals, so a string whose hash collides breaks out of the switch to the
            // unsupported-scheme warning at the end.
            switch (scheme.hashCode()) {
                case 3076010:
                    if (!scheme.equals("data")) {
                        break;
                    } else {
                        try {
                            // The first comma splits the header from the payload: for
                            // "data:application/json;base64,e30=" the header
                            // "data:application/json;base64" ends with ";base64", and "e30=" is
                            // what goes to Base64.decode.
                            int commaIndex = url.indexOf(',');
                            if (commaIndex == -1) {
                                Log.e("ui.components.DeviceWebView", "Invalid data URI format");
                                Toast.makeText(context, context.getString(R.string.download_invalid_data_uri), Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!url.substring(0, commaIndex).endsWith(";base64")) {
                                Log.w("ui.components.DeviceWebView", "Non-base64 data URIs are not currently supported");
                                Toast.makeText(context, context.getString(R.string.download_data_uri_non_base64_warning), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                byte[] bytes = Base64.decode(url.substring(commaIndex + 1), Base64.DEFAULT);
                                // A data URI has no useful URL or content disposition, so the name
                                // is built from the device and MIME type alone.
                                String fileName = DeviceWebViewKt.getFileName(device, null, null, mimeType);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                                // RELATIVE_PATH puts the new MediaStore row under Downloads, and
                                // insert returns null if the provider refuses the row.
                                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                                ContentResolver contentResolver = context.getContentResolver();
                                Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                                if (uri == null) {
                                    Toast.makeText(context, context.getString(R.string.download_failed_media_store), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Try-with-resources closes the stream. If openOutputStream
                                // returns null, nothing is written, yet the callback below still
                                // runs.
                                try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                                    if (outputStream != null) {
                                        outputStream.write(bytes);
                                    }
                                }
                            }
                            callback.invoke();
                            return;
                        } catch (Exception e) {
                            Log.e("ui.components.DeviceWebView", "Data URI download failed", e);
                            Toast.makeText(context, context.getString(R.string.download_data_uri_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                case 99617003:
                case 3213448:
                    if (!scheme.equals("https") && !scheme.equals("http")) {
                        break;
                    } else {
                        DownloadManager.Request request = new DownloadManager.Request(Objects.requireNonNull(Uri.parse(url)));
                        // The notification stays after completion.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Unlike the data URI path, the URL and content disposition are available
                        // here to build the name.
                        String fileName = DeviceWebViewKt.getFileName(device, url, contentDisposition, mimeType);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        // If the download service is unavailable, the method returns without a
                        // toast and without signalling completion.
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        if (downloadManager != null) {
                            try {
                                // The returned id is given to the receiver so it can match the
                                // completion broadcast to this download.
                                long downloadId = downloadManager.enqueue(request);
                                Toast toast = Toast.makeText(context, context.getString(R.string.download_started_toast, fileName), Toast.LENGTH_SHORT);
                                toast.show();
                                // completionSink is not set here: the callback goes to the
                                // receiver instead of being run on enqueue.
                                DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(downloadId, toast, downloadManager, callback);
                                // Registration goes on the application context, which lives as
                                // long as the process and not just as long as the context passed
                                // in.
                                Context applicationContext = context.getApplicationContext();
                                IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    // Exported, so the broadcast from the system download service
                                    // can reach the receiver.
                                    applicationContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    applicationContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                                } else {
                                    // Below Android 8 the four-argument overload is used, with no
                                    // permission and the default handler.
                                    applicationContext.registerReceiver(receiver, intentFilter, null, null);
                                }
                            } catch (Exception err) {
                                Log.e("ui.components.DeviceWebView", "DownloadManager failed: " + err.getMessage());
                                String message = err.getMessage();
                                String shownMessage = message == null ? "Unknown error" : message;
                                Toast.makeText(context, context.getString(R.string.download_failed_toast, shownMessage), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        } else {
                            return;
                        }
                    }
            }
        }
        // Reached when the scheme is null or is not data, http or https, and a null scheme is
        // printed as "null".
        Log.w("ui.components.DeviceWebView", "Unsupported download scheme: " + parsedUrl.getScheme());
        Toast.makeText(context, context.getString(R.string.download_unsupported_scheme_error, parsedUrl.getScheme()), Toast.LENGTH_LONG).show();
    }
}
