/*
 * Drives the running MainActivity home screen with Compose test APIs against two LedControllerStub
 * controllers on this machine. Devices enter through the same DeviceRepository that the app reads,
 * taken from its Hilt entry point, and each row is found by a test tag equal to the device MAC.
 * The tests cover live power and brightness, moving a silent device under "Offline devices",
 * swipe-to-delete with confirmation, adding a device found by NSD discovery, and adding one by
 * typed address. Every wait goes through awaitTrue or awaitAssert, which poll for up to ten
 * seconds because device traffic is asynchronous. tearDown stops both controllers and restores the
 * two preferences these tests change.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen

import android.app.Application
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.AppContainer
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.controls.WledControlsService
import ca.evratec.wlednativeandroid.ui.MainActivity
import dagger.hilt.android.EntryPointAccessors
import java.net.InetAddress
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubs.LedControllerStub

/** The home screen as the app starts it, with stand-in devices on this machine. */
@RunWith(RobolectricTestRunner::class)
class DeviceListDetailTest {
    /**
     * The rule launches MainActivity before each test, so the home screen is already showing when
     * a test inserts devices.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The repository comes from the app's own Hilt graph, so inserts and deletes here are the same
     * data the screen shows.
     */
    private val devices = EntryPointAccessors.fromApplication(app, WledControlsService.ControlsEntryPoint::class.java)
        .deviceRepository()
    /**
     * Both tearDown and the offline test write to this preferences store.
     */
    private val preferences = AppContainer.provideUserPreferencesRepository(app)
    /**
     * Both controllers are started as the test instance is built, so each test has them listening
     * before it runs; tearDown stops them.
     */
    private val porch = LedControllerStub("Porch", "a0b1c2d3e401", "0.15.0").start()
    private val kitchen = LedControllerStub("Kitchen", "a0b1c2d3e402", "0.15.0").start()

    @After
    fun tearDown() {
        porch.stop()
        kitchen.stop()
        // Preferences outlive the test instance, so the values changed here are written back to
        // their defaults.
        runBlocking {
            // The defaults, for the tests that run after these in the same process.
            preferences.updateShowOfflineDeviceLast(true)
            preferences.updateAutoDiscovery(true)
        }
    }

    @Test
    fun storedDevicesShowTheirLiveStateAndTakePowerAndBrightness() {
        // Only the MAC and address are stored; the names and power states shown come from the
        // controllers themselves.
        store(porch, kitchen)
        awaitAssert { power(porch).assertIsOn() }
        awaitAssert { power(kitchen).assertIsOn() }
        // The slider reports 128 on a 0 to 255 range, the value the controller starts with.
        brightness(porch).assert(hasProgress(128f))

        // A tap on Kitchen's switch must reach only that controller; Porch's switch must stay on.
        power(kitchen).performClick()
        awaitTrue { !kitchen.isOn() }
        // The switch follows what the device reports back.
        awaitAssert { power(kitchen).assertIsOff() }
        power(porch).assertIsOn()

        // SetProgress with 200 stands in for a slider drag; the controller's brightness must
        // become exactly 200.
        brightness(porch).performSemanticsAction(SemanticsActions.SetProgress) { it(200f) }
        awaitTrue { porch.brightness() == 200 }
        // Kitchen keeps 128, so the brightness change went only to Porch.
        assertEquals(128, kitchen.brightness())
    }

    // The app's own classes read the clock that the test moves.
    @Config(instrumentedPackages = ["ca.evratec.wlednativeandroid"])
    @Test
    fun deviceThatStopsAnsweringMovesToTheOfflineDevices() {
        // With this preference on, offline devices are grouped under their own label after the
        // online ones.
        runBlocking { preferences.updateShowOfflineDeviceLast(true) }
        store(porch, kitchen)
        awaitAssert { power(porch).assertIsOn() }
        awaitAssert { power(kitchen).assertIsOn() }
        // While both devices answer, no "Offline devices" label exists.
        compose.onNodeWithText("Offline devices").assertDoesNotExist()

        // Once stopped, Kitchen answers no more requests and is first shown with a "last seen"
        // text.
        kitchen.stop()
        awaitAssert { compose.onNodeWithText("Offline, last seen", substring = true).assertExists() }
        // Not seen for a minute.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
        // The Compose clock is moved as well, so UI work that waits on that clock runs without
        // real waiting.
        compose.mainClock.advanceTimeBy(15_000)
        awaitAssert { compose.onNodeWithText("Offline devices").assertExists() }
        val label = compose.onNodeWithText("Offline devices").fetchSemanticsNode().boundsInRoot
        val kitchenRow = compose.onNodeWithTag(kitchen.mac()).fetchSemanticsNode().boundsInRoot
        val porchRow = compose.onNodeWithTag(porch.mac()).fetchSemanticsNode().boundsInRoot
        // Porch stays above the label and Kitchen is listed below it, so only the silent device
        // moved.
        assertTrue(porchRow.top < label.top && label.top < kitchenRow.top)
    }

    @Test
    fun deleteRemovesTheDeviceOnlyAfterConfirmation() {
        store(porch, kitchen)
        awaitAssert { power(porch).assertIsOn() }

        // A left swipe on Porch's row opens the confirmation with Cancel and Delete.
        compose.onNodeWithTag(porch.mac()).performTouchInput { swipeLeft() }
        awaitAssert { compose.onNodeWithText("Cancel").assertExists() }
        compose.onNodeWithText("Cancel").performClick()
        compose.waitForIdle()
        // After Cancel the confirmation is gone, and the count below shows both devices still
        // stored.
        compose.onNodeWithText("Delete").assertDoesNotExist()
        assertEquals(2, runBlocking { devices.getAllDevices() }.size)

        compose.onNodeWithTag(porch.mac()).performTouchInput { swipeLeft() }
        awaitAssert { compose.onNodeWithText("Delete").assertExists() }
        compose.onNodeWithText("Delete").performClick()
        // Delete removes Porch from the repository first; the row then leaves the list while
        // Kitchen's stays.
        awaitTrue { runBlocking { devices.findDeviceByMacAddress(porch.mac()) } == null }
        awaitAssert { compose.onNodeWithTag(porch.mac()).assertDoesNotExist() }
        compose.onNodeWithTag(kitchen.mac()).assertExists()
    }

    @Test
    fun discoveryAddsAFoundDeviceThatWasNotStored() {
        store(porch)
        // Discovery must be on for the app to register an NSD listener for "_wled._tcp.".
        runBlocking { preferences.updateAutoDiscovery(true) }
        val nsd = shadowOf(app.getSystemService(Context.NSD_SERVICE) as NsdManager)
        // The test cannot report a found service until the app has registered its listener, so it
        // waits for that first.
        awaitTrue { !nsd.getDiscoveryListeners("_wled._tcp.").isNullOrEmpty() }

        // What the network's mDNS answers for the kitchen stand-in.
        val found = NsdServiceInfo().apply {
            serviceName = "kitchen"
            serviceType = "_wled._tcp."
        }
        // single() fails the test if the app registered more than one listener for the type.
        nsd.getDiscoveryListeners("_wled._tcp.")!!.single().onServiceFound(found)
        val resolved = NsdServiceInfo().apply {
            serviceName = "kitchen"
            serviceType = "_wled._tcp."
            host = InetAddress.getByName("127.0.0.1")
            port = kitchen.port()
            setAttribute("mac", kitchen.mac())
        }
        // The app asks NSD to resolve the found service, and the answer it gets carries host, port
        // and the "mac" attribute.
        nsd.getResolveListeners(found)!!.single().onServiceResolved(resolved)

        // The resolved device is stored under its MAC with an address that must equal Kitchen's
        // address.
        awaitTrue { runBlocking { devices.findDeviceByMacAddress(kitchen.mac()) }?.address == kitchen.address() }
        awaitAssert { power(kitchen).assertIsOn() }
    }

    @Test
    fun addByAddressStoresAndListsTheDevice() {
        compose.onNodeWithContentDescription("Add a device").performClick()
        // The add dialog has one text field, found by its set-text action.
        compose.onNode(hasSetTextAction()).performTextInput(porch.address())
        compose.onNodeWithText("Add").performClick()

        awaitAssert { power(porch).assertIsOn() }
        // Once the device answers, the dialog closes, so no text field is left.
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        // Exactly one device is stored, under the typed address.
        assertEquals(listOf(porch.address()), runBlocking { devices.getAllDevices() }.map { it.address })
    }

    /**
     * The devices are written with runBlocking, so they are stored before the test's first wait.
     */
    private fun store(vararg stubs: LedControllerStub) = runBlocking {
        stubs.forEach { devices.insert(Device(it.mac(), it.address())) }
    }

    /**
     * Each row carries its MAC as test tag, so the power control of one device is the "power" node
     * under that row.
     */
    private fun power(stub: LedControllerStub): SemanticsNodeInteraction =
        compose.onNode(hasContentDescription("power") and hasAnyAncestor(hasTestTag(stub.mac())))

    private fun brightness(stub: LedControllerStub): SemanticsNodeInteraction =
        compose.onNode(hasContentDescription("brightness") and hasAnyAncestor(hasTestTag(stub.mac())))

    /**
     * Expects both the current value and the 0 to 255 range the brightness slider reports.
     */
    private fun hasProgress(value: Float) =
        SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo(value, 0f..255f))

    /**
     * waitUntil rechecks the condition until it holds and fails the test after 10,000 ms.
     */
    private fun awaitTrue(condition: () -> Boolean) = compose.waitUntil(10_000) { condition() }

    /**
     * Failed assertions count as "not yet", so the assertion is retried until it passes or the ten
     * seconds run out.
     */
    private fun awaitAssert(assertion: () -> Unit) = compose.waitUntil(10_000) {
        try {
            assertion()
            true
        } catch (e: AssertionError) {
            false
        }
    }
}
