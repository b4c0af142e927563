/*
 * Launches MainActivity through ActivityScenario under Robolectric and checks what the home screen
 * and deep links show. A stub LED controller and a stub GitHub API serve the requests, and the
 * API's base URL is passed in through the wled.githubApiUrl system property. Devices are written
 * straight into DeviceRepository, either before or after launch. Each test launches at most one
 * activity, so tearDown can close that one scenario, stop both stubs and clear the system
 * properties the tests set, keeping them out of later tests.
 */
package ca.evratec.wlednativeandroid.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.AppContainer
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.controls.WledControlsService
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.GithubStub
import stubs.LedControllerStub

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val stub = LedControllerStub("Porch", "a0b1c2d3e4f7", "0.14.4").start()
    /**
     * Set while the field initializes, so the property is in place before any activity is
     * launched.
     */
    private val github = GithubStub().start().also { System.setProperty("wled.githubApiUrl", it.baseUrl()) }
    private val deviceRepository =
        EntryPointAccessors.fromApplication(app, WledControlsService.ControlsEntryPoint::class.java).deviceRepository()
    private val kitchen = Device("a0b1c2d3e4f1", "127.0.0.1:1", originalName = "Kitchen")
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun tearDown() {
        scenario?.close()
        stub.stop()
        github.stop()
        System.clearProperty("wled.githubApiUrl")
        System.clearProperty("wled.accessPointAddress")
    }

    /**
     * Blocks until each insert finishes, so the rows exist before the activity is launched.
     */
    private fun store(vararg devices: Device) = runBlocking { devices.forEach { deviceRepository.insert(it) } }

    private fun launch(intent: Intent) {
        scenario = ActivityScenario.launch(intent)
    }

    /** The link as a browser hands it on: the activity that the manifest's filters choose. */
    private fun link(uri: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName)
        // The !! fails the test here if no activity's filter matches the link, before anything is
        // launched.
        val activity = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        return intent.setClassName(activity.packageName, activity.name)
    }

    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

    /** The address of the device whose own page is shown. */
    private fun shownPage(): String? {
        var url: String? = null
        // Reads lastLoadedUrl from the shadow of the first WebView found depth-first in the
        // activity's view tree; null while no WebView is shown.
        scenario!!.onActivity { activity -> url = findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } }
        return url
    }

    /**
     * Waits up to 10 s until at least one node's text equals text exactly; unlike onNodeWithText,
     * an empty result does not fail while waiting.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun startsToTheHomeScreenWithTheStoredDevices() {
        store(kitchen, Device(stub.mac(), stub.address(), originalName = "Porch"))
        launch(Intent.makeMainActivity(ComponentName(app, MainActivity::class.java)))
        compose.onNodeWithText("Smart Lumen").assertIsDisplayed()
        waitForText("Porch")
        compose.onAllNodesWithText("Kitchen").onFirst().assertIsDisplayed()
        compose.onAllNodesWithText("Porch").onFirst().assertIsDisplayed()
    }

    @Test
    fun theListShowsWhichDevicesAreOfferedAFirmwareUpdate() {
        val upToDate = LedControllerStub("Attic", "a0b1c2d3e4f2", "0.15.0").start()
        // Releases were not checked yet: this start refreshes them. The devices come after that, as found ones do.
        val preferences = AppContainer.provideUserPreferencesRepository(app)
        runBlocking { preferences.updateLastUpdateCheckDate(0) }
        launch(Intent.makeMainActivity(ComponentName(app, MainActivity::class.java)))
        // The main looper is idled on each poll so posted work can run; the wait ends once the
        // stored last-check date is no longer the 0 written above.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { preferences.lastUpdateCheckDate.first() } != 0L
        }
        store(Device(stub.mac(), stub.address()), Device(upToDate.mac(), upToDate.address()))

        // The GitHub stand-in's newest stable release is 0.15.0.
        compose.waitUntil(10_000) { offer(stub.mac()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Update available: 0.15.0") and hasAnyAncestor(hasTestTag(stub.mac()))).assertExists()
        waitForText("Attic")
        // Checked only after Attic's row is shown, so a missing offer cannot be just a row that
        // has not rendered yet.
        assertEquals(0, offer(upToDate.mac()).fetchSemanticsNodes().size)
        upToDate.stop()
    }

    private fun offer(mac: String) =
        compose.onAllNodes(hasText("Update available", substring = true) and hasAnyAncestor(hasTestTag(mac)))

    @Test
    fun aLinkWithAStoredMacOpensThatDevice() {
        store(kitchen, Device(stub.mac(), stub.address(), originalName = "Porch"))
        // The link's MAC is upper-cased while the stored one is lower-case, so the device must be
        // matched regardless of case.
        launch(link("wled://${stub.mac().uppercase()}"))
        compose.waitUntil(10_000) { shownPage() == "http://${stub.address()}" }
    }

    @Test
    fun aLinkWithAnUnknownMacShowsTheError() {
        launch(link("wled://A0B1C2D3E4F9"))
        waitForText("${app.getString(R.string.device_stored_data_failed)}: A0B1C2D3E4F9")
    }

    @Test
    fun aLinkWithTheAddressOfANewDeviceAddsItByFirstContact() {
        launch(link("wled://${stub.address()}"))
        compose.waitUntil(10_000) { shownPage() == "http://${stub.address()}" }
        // Once the page is shown, the stored row, found by the stub's MAC, must carry the name the
        // stub reports.
        assertEquals("Porch", runBlocking { deviceRepository.findDeviceByMacAddress(stub.mac()) }?.originalName)
    }

    @Test
    fun anAccessPointLinkOpensThePageAtTheAccessPointAddress() {
        System.setProperty("wled.accessPointAddress", stub.address())
        launch(link("http://4.3.2.1"))
        compose.waitUntil(10_000) { shownPage() == "http://${stub.address()}" }
    }
}
