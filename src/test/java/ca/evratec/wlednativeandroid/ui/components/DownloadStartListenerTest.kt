/*
 * Checks how DownloadStartListener handles a download link for the device named "Porch": links it
 * refuses, and an http link handed to DownloadManager. A refused link shows a toast and leaves the
 * content resolver with no inserted rows. For the http link, the test reads the request from
 * Robolectric's DownloadManager shadow, marks it successful, and sends completion broadcasts. Only
 * the broadcast for the request's own id sets the shared completed flag, and the completion
 * receiver must be unregistered afterwards.
 */
package ca.evratec.wlednativeandroid.ui.components

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Device
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadStartListenerTest {
    /**
     * The application context serves as the listener's context, so its toasts, content resolver
     * and registered receivers are the ones the assertions inspect.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The listener sets this flag once its download finishes; the last test reads it to tell an
     * ignored completion from an accepted one.
     */
    private val completed = MutableStateFlow(false)
    /**
     * The device's originalName "Porch" becomes the prefix of the saved file name, as the http
     * test's destination and toast show.
     */
    private val listener = DownloadStartListener(Device("a0b1c2d3e4f7", "127.0.0.1:1", originalName = "Porch"), context, completed)

    @Test
    fun anUnsupportedSchemeShowsItsMessage() {
        // Only the scheme "ftp" goes into the error text, so the assertion builds the expected
        // string from the same resource and argument.
        listener.onDownloadStart("ftp://127.0.0.1/presets.json", "", "", "application/json", 0)
        assertEquals(context.getString(R.string.download_unsupported_scheme_error, "ftp"), ShadowToast.getTextOfLatestToast())
        // No row is inserted through the content resolver, so a refused link stores nothing.
        assertTrue(shadowOf(context.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun aDataUriWithoutBase64IsRefused() {
        // ";base64" inside the payload is no marker: only the header before the comma counts.
        listener.onDownloadStart("data:text/plain,;base64", "", "", "text/plain", 0)
        // The header "data:text/plain" has no base64 marker, so the URI is refused with a warning
        // and never decoded.
        assertEquals(context.getString(R.string.download_data_uri_non_base64_warning), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(context.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun anHttpLinkGoesToDownloadManagerAndItsEndIsReported() {
        // The file name comes from the Content-Disposition header, "presets.json", not from the
        // URL path.
        listener.onDownloadStart("http://127.0.0.1:1/presets.json", "", "attachment; filename=\"presets.json\"", "application/json", 0)
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // The first and only enqueued request is read back from the shadow to check its
        // destination and, later, to set its status.
        val request = shadowOf(downloads.getRequest(0))
        // The device name is joined to the file name with a hyphen: "Porch" and "presets.json"
        // give "Porch-presets.json".
        assertTrue(request.destination.toString().endsWith("/Porch-presets.json"))
        assertEquals(context.getString(R.string.download_started_toast, "Porch-presets.json"), ShadowToast.getTextOfLatestToast())

        // The status is set before any broadcast, so the listener sees a successful download when
        // it looks the request up.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Id 1 belongs to no request of this listener, so after the looper runs the flag must
        // still be false.
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L))
        // Broadcast receivers run on the main looper, which stays paused until idle() runs the
        // queued delivery.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(completed.value)
        // Id 0 is the id the shadow gave the single enqueued request, so this broadcast completes
        // it.
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(completed.value)
        // After its own download completes, the receiver has unregistered itself, so no
        // DownloadCompleteReceiver stays registered.
        assertTrue(shadowOf(context as android.app.Application).registeredReceivers.none { it.broadcastReceiver is DownloadCompleteReceiver })
    }
}
