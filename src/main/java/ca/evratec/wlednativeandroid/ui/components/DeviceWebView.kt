package ca.evratec.wlednativeandroid.ui.components

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import kotlinx.coroutines.flow.MutableStateFlow

private const val TAG = "ui.components.DeviceWebView"

/**
 * Initializing until the first progress report, then Loading with a fraction from 0 to 1, then
 * Finished.
 */
sealed class LoadingState {
    data object Initializing : LoadingState()
    data class Loading(val progress: Float) : LoadingState()
    data object Finished : LoadingState()
}

data class WebViewError(val request: WebResourceRequest?, val error: WebResourceError)

/** What the device page shows: set by [DeviceWebViewClient] and the chrome client. */
class WebViewState {
    @JvmField val lastLoadedUrl: MutableState<String?> = mutableStateOf(null)
    @JvmField val loadingState: MutableState<LoadingState> = mutableStateOf(LoadingState.Initializing)
    /**
     * Every error received, main frame or not; the cover shows only the newest main-frame one.
     */
    @JvmField val errors: SnapshotStateList<WebViewError> = mutableStateListOf()
    @JvmField val pageTitle: MutableState<String?> = mutableStateOf(null)

    /** True after the main frame failed to load, until the next page starts. */
    var hasError by mutableStateOf(false)
}

/** The page's own history: [DeviceWebViewClient] keeps [backStack]; back loads its newest entry. */
class WebViewNavigator {
    @JvmField val backStack = ArrayDeque<String>()
    @JvmField val skipNextUpdate = mutableStateOf(false)
    @JvmField val canGoBack = mutableStateOf(false)
    @JvmField val canGoForward = mutableStateOf(false)

    /** Loading a stacked URL makes the client drop it and what came after it. */
    fun navigateBack(webView: WebView) {
        // An empty stack loads nothing.
        backStack.lastOrNull()?.let { webView.loadUrl(it) }
    }

    /** Starts a new history at [url], without stacking the page that was shown before. */
    fun loadRoot(webView: WebView, url: String) {
        // Cleared before loading, so the new root has nothing to go back to.
        backStack.clear()
        canGoBack.value = false
        skipNextUpdate.value = true
        webView.loadUrl(url)
    }
}

private class DeviceWebChromeClient(private val state: WebViewState) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        state.pageTitle.value = title
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Once Finished, late progress reports are ignored so the bar does not show again.
        if (state.loadingState.value is LoadingState.Finished) return
        // Progress 45 becomes 0.45f.
        state.loadingState.value = LoadingState.Loading(newProgress / 100.0f)
    }
}

/** The name a download from [device]'s page is saved under: the device's name, then the file's. */
fun getFileName(device: Device, url: String?, contentDisposition: String?, mimeType: String?): String {
    val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
    // With displayName Desk and a guessed presets.json, the file is Desk-presets.json; a blank
    // name leaves presets.json.
    return if (device.displayName.isBlank()) fileName else "${device.displayName}-$fileName"
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun DeviceWebView(device: DeviceWithState, modifier: Modifier = Modifier) {
    val url = "http://${device.device.address}"
    // remember keeps these objects across recompositions, so history and page state survive until
    // the composable leaves.
    val state = remember { WebViewState() }
    val navigator = remember { WebViewNavigator() }
    val client = remember { DeviceWebViewClient() }
    val chromeClient = remember { DeviceWebChromeClient(state) }
    // Set by DownloadStartListener once a download is written.
    val downloadCompleted = remember { MutableStateFlow(false) }
    var webView by remember { mutableStateOf<WebView?>(null) }
    // Set on every composition, so the remembered client writes to the state and navigator in use.
    client.state = state
    client.navigator = navigator

    // Keyed on both: runs when factory stores the WebView and again when the address changes,
    // resetting history each time.
    LaunchedEffect(webView, url) {
        webView?.let { navigator.loadRoot(it, url) }
    }
    // Enabled only while the page has history; otherwise back goes to the enclosing screen's
    // handlers.
    BackHandler(enabled = navigator.canGoBack.value) {
        webView?.let { navigator.navigateBack(it) }
    }

    Column(modifier = modifier) {
        state.pageTitle.value?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
        val loadingState = state.loadingState.value
        if (loadingState is LoadingState.Loading) {
            LinearProgressIndicator(
                progress = { loadingState.progress },
                modifier = Modifier.fillMaxWidth()
            )
        }
        Box(modifier = Modifier.weight(1f)) {
            // factory runs once per view; storing the view in webView triggers the LaunchedEffect
            // that loads the root page.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = client
                        webChromeClient = chromeClient
                    }.also { webView = it }
                },
                update = { view ->
                    Log.d(TAG, "update!")
                    // A new download listener replaces the previous one on every update.
                    view.setDownloadListener(
                        DownloadStartListener(device.device, view.context, downloadCompleted)
                    )
                },
                modifier = Modifier.fillMaxSize()
            )
            // The cover hides the WebView after a main-frame failure; with no main-frame error
            // recorded, its text is empty.
            if (state.hasError) {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Box(contentAlignment = Alignment.Center) {
                        Text(
                            text = state.errors
                                .lastOrNull { it.request?.isForMainFrame == true }
                                ?.error?.description?.toString().orEmpty(),
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            }
        }
    }
}
