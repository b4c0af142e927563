/*
 * Drives the settings screen of MainActivity under Robolectric and checks that each choice takes
 * effect. The dark theme is checked through the status bar appearance, showing hidden devices
 * through the home list, and automatic discovery through the NSD shadow's listeners. Every
 * launched scenario is recorded, so tearDown can close them all, even one a test already closed,
 * before stopping the GitHub stub and clearing its URL property. openSettings needs the home
 * screen shown, since it clicks the settings button by its content description.
 */
package ca.evratec.wlednativeandroid.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.nsd.NsdManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.WindowCompat
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.controls.WledControlsService
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import stubs.GithubStub

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val github = GithubStub().start().also { System.setProperty("wled.githubApiUrl", it.baseUrl()) }
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    @After
    fun tearDown() {
        scenarios.forEach { it.close() }
        github.stop()
        System.clearProperty("wled.githubApiUrl")
    }

    private fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(Intent.makeMainActivity(ComponentName(app, MainActivity::class.java)))
            .also { scenarios += it }

    private fun openSettings() {
        compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
        // The screen shows its choices once the stored settings are read.
        compose.waitUntil(10_000) { exists(app.getString(R.string.theme_dark)) }
    }

    /**
     * Used as the visible sign of the theme: light status bar icons are expected at first and none
     * after dark is chosen.
     */
    private fun lightStatusBar(scenario: ActivityScenario<MainActivity>): Boolean {
        var light = false
        scenario.onActivity { activity: Activity ->
            light = WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars
        }
        return light
    }

    /**
     * Searches the merged tree without failing when nothing matches, so it serves both as a wait
     * condition and as a negative check.
     */
    private fun exists(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun choosingDarkStoresItAndTheAppThemeTurnsDark() {
        val first = launch()
        compose.waitForIdle()
        assertTrue(lightStatusBar(first))
        openSettings()
        compose.onNodeWithText(app.getString(R.string.theme_dark)).performClick()
        compose.waitUntil(10_000) { !lightStatusBar(first) }
        first.close()
        // A new activity reads the theme from the stored settings.
        val second = launch()
        compose.waitForIdle()
        // Asserted right after idle, with no wait, so the new activity must take the dark theme
        // from the stored settings.
        assertFalse(lightStatusBar(second))
    }

    @Test
    fun showHiddenDevicesListsAHiddenDevice() {
        val deviceRepository =
            EntryPointAccessors.fromApplication(app, WledControlsService.ControlsEntryPoint::class.java).deviceRepository()
        runBlocking {
            deviceRepository.insert(Device("a0b1c2d3e4f1", "127.0.0.1:1", originalName = "Kitchen"))
            // Attic is stored hidden, so it must stay off the list until the setting is turned on.
            deviceRepository.insert(Device("a0b1c2d3e4f2", "127.0.0.1:2", isHidden = true, originalName = "Attic"))
        }
        launch()
        compose.waitUntil(10_000) { exists("Kitchen") }
        assertFalse(exists("Attic"))
        openSettings()
        compose.onNodeWithText(app.getString(R.string.show_hidden_devices), useUnmergedTree = true).performClick()
        // Back returns to the home list, where Attic must now appear.
        compose.onNodeWithContentDescription(app.getString(R.string.description_back_button)).performClick()
        compose.waitUntil(10_000) { exists("Attic") }
    }

    @Test
    fun turningOffAutomaticDiscoveryStopsDiscovery() {
        val nsd: ShadowNsdManager = Shadow.extract(app.getSystemService(NsdManager::class.java))
        // The host's part that Robolectric leaves out: Android starts the manifest's providers,
        // and so ProcessLifecycleOwner, before the app runs.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        launch()
        // Discovery counts as running while the shadow holds at least one listener for
        // _wled._tcp.; null and empty both count as none.
        compose.waitUntil(10_000) { !nsd.getDiscoveryListeners("_wled._tcp.").isNullOrEmpty() }
        openSettings()
        compose.onNodeWithText(app.getString(R.string.automatic_discovery), useUnmergedTree = true).performClick()
        // Turning the setting off must remove every listener for that service type.
        compose.waitUntil(10_000) { nsd.getDiscoveryListeners("_wled._tcp.").isNullOrEmpty() }
    }
}
