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
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DownloadStartListener implements DownloadListener {
    public final Context context;
    public final Device settings;
    public final MutableStateFlow<Boolean> completionSink;

    public DownloadStartListener(Device deviceInfo, Context context, MutableStateFlow<Boolean> mutableStateFlow) {
        this.settings = deviceInfo;
        this.context = context;
        this.completionSink = mutableStateFlow;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // getClass throws NullPointerException early if any argument is null.
        url.getClass();
        contentDisposition.getClass();
        mimeType.getClass();
        Function0<Unit> callback = () -> {
            completionSink.setValue(true);
            return Unit.INSTANCE;
        };
        Device deviceInfo = settings;
        deviceInfo.getClass();
        Context context = this.context;
        context.getClass();
        int i = Build.VERSION.SDK_INT;
        // MediaStore.Downloads needs API 29, so older devices only get a toast. Toast duration 1
        // is LENGTH_LONG.
        if (i < 29) {
            Toast.makeText(context, context.getString(R.string.download_no_download_manager), 1).show();
            return;
        }
        Uri parse = Uri.parse(url);
        parse.getClass();
        String scheme = parse.getScheme();
        if (scheme != null) {
            // Each hash case re-checks with equals, because different strings can share a hash.
            switch (scheme.hashCode()) {
                case 3076010:
                    if (!scheme.equals("data")) {
                        break;
                    } else {
                        try {
                            // The comma separates the data URI header from its payload.
                            int commaIndex = url.indexOf(',');
                            if (commaIndex == -1) {
                                Log.e("ui.components.DeviceWebView", "Invalid data URI format");
                                Toast.makeText(context, context.getString(R.string.download_invalid_data_uri), 0).show();
                                return;
                            } else if (!url.substring(0, commaIndex).endsWith(";base64")) {
                                Log.w("ui.components.DeviceWebView", "Non-base64 data URIs are not currently supported");
                                Toast.makeText(context, context.getString(R.string.download_data_uri_non_base64_warning), 0).show();
                                return;
                            } else {
                                // Malformed base64 throws IllegalArgumentException, which the
                                // catch below turns into a failure toast.
                                byte[] decode = Base64.decode(url.substring(commaIndex + 1), 0);
                                // A data URI has no URL or Content-Disposition, so only the mime
                                // type feeds the file name.
                                String fileName = DeviceWebViewKt.getFileName(deviceInfo, null, null, mimeType);
                                ContentValues contentvalues = new ContentValues();
                                contentvalues.put("_display_name", fileName);
                                contentvalues.put("mime_type", mimeType);
                                // Places the file in the public Downloads collection.
                                contentvalues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                                ContentResolver contentResolver = context.getContentResolver();
                                Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentvalues);
                                // If the MediaStore insert fails, the method returns without
                                // running the callback.
                                if (uri == null) {
                                    Toast.makeText(context, context.getString(R.string.download_failed_media_store), 0).show();
                                    return;
                                }
                                OutputStream outputStream = contentResolver.openOutputStream(uri);
                                // A null stream writes nothing, yet the callback still runs.
                                if (outputStream != null) {
                                    try {
                                        outputStream.write(decode);
                                    } catch (Throwable th) {
                                        try {
                                            throw th;
                                        } catch (Throwable th2) {
                                            CloseableKt.closeFinally(outputStream, th);
                                            throw th2;
                                        }
                                    }
                                }
                                CloseableKt.closeFinally(outputStream, null);
                            }
                            // Runs only after a successful write; every failure path returns
                            // first.
                            callback.invoke();
                            return;
                        } catch (Exception e) {
                            Log.e("ui.components.DeviceWebView", "Data URI download failed", e);
                            Toast.makeText(context, context.getString(R.string.download_data_uri_failed), 0).show();
                            return;
                        }
                    }
                case 99617003:
                // Both hash cases share one branch; equals decides between https and http.
                case 3213448:
                    if (!scheme.equals("https") && !scheme.equals("http")) {
                        break;
                    } else {
                        DownloadManager.Request request = new DownloadManager.Request(Objects.requireNonNull(Uri.parse(url)));
                        // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification stays
                        // after completion.
                        request.setNotificationVisibility(1);
                        String fileName = DeviceWebViewKt.getFileName(deviceInfo, url, contentDisposition, mimeType);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
                        // Without a DownloadManager the method returns silently, with no toast and
                        // no callback.
                        if (downloadManager != null) {
                            try {
                                long downloadId = downloadManager.enqueue(request);
                                Toast toast = Toast.makeText(context, context.getString(R.string.download_started_toast, fileName), 0);
                                toast.show();
                                DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(downloadId, toast, downloadManager, callback);
                                // Registering on the application context keeps the receiver
                                // independent of this context's lifecycle.
                                Context applicationContext = context.getApplicationContext();
                                IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                                if (i >= 33) {
                                    // Flag 2 is Context.RECEIVER_EXPORTED, so the broadcast from
                                    // the system download service can reach the receiver.
                                    applicationContext.registerReceiver(receiver, intentFilter, 2);
                                } else if (i >= 26) {
                                    applicationContext.registerReceiver(receiver, intentFilter, 2);
                                } else {
                                    applicationContext.registerReceiver(receiver, intentFilter, null, null);
                                }
                            } catch (Exception err) {
                                Log.e("ui.components.DeviceWebView", "DownloadManager failed: " + err.getMessage());
                                String message = err.getMessage();
                                String shownMessage = message == null ? "Unknown error" : message;
                                Toast.makeText(context, context.getString(R.string.download_failed_toast, shownMessage), 0).show();
                            }
                            return;
                        } else {
                            return;
                        }
                    }
            }
        }
        // Reached for a null scheme and for any scheme other than data, http and https.
        Log.w("ui.components.DeviceWebView", "Unsupported download scheme: " + parse.getScheme());
        Toast.makeText(context, context.getString(R.string.download_unsupported_scheme_error, parse.getScheme()), 1).show();
    }
}
