/*
 * Tests the DeviceWebView composable inside a bare ComponentActivity under Robolectric, pointed at
 * a stub LED controller. Robolectric's WebView loads nothing, so each test finds the WebView in
 * the view tree and calls the program's own clients and download listener through its shadow, as a
 * real WebView would. Each test then checks what the composable shows or does. showPage also
 * places an outer BackHandler around the view, so back presses the page lets through are counted
 * in outerBacks.
 */
package ca.evratec.wlednativeandroid.ui.components

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.LedControllerStub

@RunWith(RobolectricTestRunner::class)
class DeviceWebViewTest {
    // The test activity of ui-test-manifest is not in the app's manifest: make it resolvable.
    @get:Rule(order = 0)
    val testActivity = object : ExternalResource() {
        // Rule order 0 runs this before the compose rule launches its activity, which could not be
        // resolved otherwise.
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()
    private val stub = LedControllerStub("Kitchen", "a0b1c2d3e4f6", "0.15.0").start()
    /**
     * Matches any node with progress range info, the loading indicator expected between page start
     * and page finish.
     */
    private val progressBar = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
    private var outerBacks = 0

    @After
    fun tearDown() = stub.stop()

    private fun showPage(): WebView {
        val device = DeviceWithState(Device(stub.mac(), stub.address(), originalName = "Kitchen"))
        compose.setContent {
            // Composed before DeviceWebView, so a back handler that DeviceWebView registers later
            // is asked first.
            BackHandler { outerBacks++ }
            DeviceWebView(device)
        }
        compose.waitForIdle()
        // The !! fails the test if the composable put no WebView into the activity's views.
        return findWebView(compose.activity.window.decorView)!!
    }

    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    @Test
    fun devicePageLoadsShowsItsTitleAndSavesItsDataLink() {
        val webView = showPage()
        val shadow = shadowOf(webView)
        val url = "http://${stub.address()}"
        // The composable must load the device's address with an http scheme and no path.
        assertEquals(url, shadow.lastLoadedUrl)

        // Robolectric's WebView neither fetches nor parses: fetch the page the program pointed it at
        // and hand what a WebView reads from it to the program's own clients and listener.
        val page = URL(url).readText()
        val title = Regex("<title>(.*)</title>").find(page)!!.groupValues[1]
        compose.runOnIdle { shadow.webViewClient.onPageStarted(webView, url, null) }
        compose.onNode(progressBar).assertExists()
        compose.runOnIdle {
            shadow.webChromeClient.onReceivedTitle(webView, title)
            shadow.webViewClient.onPageFinished(webView, url)
        }
        compose.onNodeWithText(title).assertIsDisplayed()
        compose.onNode(progressBar).assertDoesNotExist()

        // The page's first data: link; the part after its comma is Base64, decoded below to
        // compare with the saved bytes.
        val dataUri = Regex("href=\"(data:[^\"]+)\"").find(page)!!.groupValues[1]
        val saved = ByteArrayOutputStream()
        val resolver = shadowOf(webView.context.contentResolver)
        // The shadow resolver's first insert returns the Downloads URI with id 1; registering that
        // URI captures what the program writes to the file.
        resolver.registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), saved)
        compose.runOnIdle { shadow.downloadListener.onDownloadStart(dataUri, "", "", "application/json", 0) }
        // single() also checks that exactly one row was inserted; the expected file name joins the
        // device name with downloadfile.json.
        val values = resolver.insertStatements.single().contentValues
        assertEquals("Kitchen-downloadfile.json", values.getAsString(MediaStore.Downloads.DISPLAY_NAME))
        assertEquals(String(Base64.getDecoder().decode(dataUri.substringAfter(","))), saved.toString())
    }

    @Test
    fun onlyAMainFrameErrorShowsUntilTheNextPageStarts() {
        val webView = showPage()
        val client = shadowOf(webView).webViewClient
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // An error for a subresource, not for the main frame, must leave the page without an error
        // message.
        compose.runOnIdle { client.onReceivedError(webView, request("http://${stub.address()}/skin.css", false), error) }
        compose.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertDoesNotExist()
        compose.runOnIdle { client.onReceivedError(webView, request("http://${stub.address()}", true), error) }
        compose.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertIsDisplayed()
        // A new page start clears the shown main-frame error.
        compose.runOnIdle { client.onPageStarted(webView, "http://${stub.address()}", null) }
        compose.onNodeWithText("net::ERR_NAME_NOT_RESOLVED").assertDoesNotExist()
    }

    @Test
    fun backGoesBackInThePageHistoryBeforeLeavingIt() {
        val webView = showPage()
        val shadow = shadowOf(webView)
        val root = "http://${stub.address()}/"
        val back = { compose.runOnIdle { compose.activity.onBackPressedDispatcher.onBackPressed() } }
        // What a WebView reports while the user follows a link on the device page.
        compose.runOnIdle {
            // Two history updates stand for loading the root page and then following a link to
            // settings.
            shadow.webViewClient.doUpdateVisitedHistory(webView, root, false)
            shadow.webViewClient.doUpdateVisitedHistory(webView, root + "settings", false)
        }
        back()
        // The first back loads the root URL in the web view instead of reaching the outer handler.
        assertEquals(root, shadow.lastLoadedUrl)
        assertEquals(0, outerBacks)
        compose.runOnIdle { shadow.webViewClient.doUpdateVisitedHistory(webView, root, false) }
        back()
        // Once the web view is back at the root, the page no longer takes back, and the press
        // reaches the outer BackHandler.
        assertEquals(1, outerBacks)
    }

    /**
     * A minimal WebResourceRequest: only the URL and the main-frame flag vary, and every other
     * member returns a fixed value.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
