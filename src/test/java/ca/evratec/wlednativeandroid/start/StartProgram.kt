package ca.evratec.wlednativeandroid.start

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.ui.MainActivity
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.GithubStub
import stubs.LedControllerStub
import stubs.NsdStandIn

/**
 * The start of the program under Robolectric: with the stand-ins of stubs/ running (two LED
 * controllers, found through the NSD stand-in, and the GitHub releases server), Robolectric creates
 * DevicesApplication and this launches MainActivity as the launcher does, or with the deep link
 * -Dstart.uri as a browser hands it on. The stand-in devices listen on 127.0.0.1:8081 and :8082. It keeps the program running for -Dstart.seconds (default
 * 15), then prints the text on the screen and, with -Drobolectric.graphicsMode=NATIVE, writes a PNG
 * screenshot to -Dstart.png (default target/start.png). The access-point address of http://4.3.2.1 links is the first stand-in's.
 *
 *   mvn test -Dtest=StartProgram [-Dstart.uri=wled://127.0.0.1:8082] [-Dstart.seconds=15]
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartProgram {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val devices = listOf(
            LedControllerStub("Living room", "02000000a001", "0.14.4").start(8081),
            LedControllerStub("Kitchen", "02000000a002", "0.14.1").start(8082),
        )
        val github = GithubStub().start()
        System.setProperty("wled.githubApiUrl", github.baseUrl())
        System.setProperty("wled.accessPointAddress", devices.first().address())
        devices.forEach { println("stand-in device ${it.mac()} at ${it.address()}") }
        println("stand-in GitHub at ${github.baseUrl()}")
        val nsd = NsdStandIn(devices)

        val uri = System.getProperty("start.uri").orEmpty()
        val intent = if (uri.isBlank()) {
            Intent.makeMainActivity(ComponentName(app, MainActivity::class.java))
        } else {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName)
            val activity = app.packageManager.resolveActivity(link, 0)?.activityInfo
                ?: error("No activity of the app opens $uri")
            link.setClassName(activity.packageName, activity.name)
        }
        // What Android does before the app runs and Robolectric leaves out: it starts the
        // manifest's providers (androidx.startup: ProcessLifecycleOwner, WorkManager).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        try {
            ActivityScenario.launch<MainActivity>(intent).use { scenario ->
                val end = System.nanoTime() + Duration.ofSeconds(System.getProperty("start.seconds", "15").toLong()).toNanos()
                var shownPage: String? = null
                while (System.nanoTime() < end) {
                    nsd.report(app)
                    scenario.onActivity { shownPage = loadPage(it.window.decorView, shownPage) }
                    Thread.sleep(100)
                    // The clocks of the main looper and of Compose follow the real one, so delayed
                    // work runs on time.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    compose.mainClock.advanceTimeBy(100)
                }
                printScreenText()
                // Only native graphics draw the screen; their library ships for Linux x86_64 and macOS.
                if (System.getProperty("robolectric.graphicsMode") == "NATIVE") scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    val file = File(System.getProperty("start.png", "target/start.png")).absoluteFile
                    file.parentFile?.mkdirs()
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("screenshot: $file")
                }
            }
        } finally {
            devices.forEach { it.stop() }
            github.stop()
        }
    }

    /**
     * Robolectric's WebView neither fetches nor renders a page: for a device page newly shown, this
     * does a WebView's part that the app sees, fetching the page and handing its title to the app's
     * clients. Returns the page now shown.
     */
    private fun loadPage(view: View, shownPage: String?): String? {
        val webView = findWebView(view) ?: return null
        val shadow = shadowOf(webView)
        val url = shadow.lastLoadedUrl
        if (url == null || url == shownPage) return url
        shadow.webViewClient.onPageStarted(webView, url, null)
        val page = runCatching { URL(url).readText() }.getOrDefault("")
        Regex("<title>(.*)</title>").find(page)?.let { shadow.webChromeClient.onReceivedTitle(webView, it.groupValues[1]) }
        shadow.webViewClient.onPageFinished(webView, url)
        return url
    }

    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    private fun printScreenText() {
        val shown = SemanticsMatcher("shows text") {
            it.config.getOrNull(SemanticsProperties.Text) != null ||
                it.config.getOrNull(SemanticsProperties.EditableText) != null
        }
        println("--- screen text ---")
        compose.onAllNodes(shown, useUnmergedTree = true)
            .fetchSemanticsNodes(atLeastOneRootRequired = false)
            .forEach { node ->
                val text = node.config.getOrNull(SemanticsProperties.EditableText)?.text
                    ?: node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text }
                println(text)
            }
        println("--- end of screen text ---")
    }
}
