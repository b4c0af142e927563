package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.controls.WledControlsService
import ca.evratec.wlednativeandroid.ui.MainActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LedControllerStub

/** The edit screen as the app opens it: swiping a device's row on the home screen. */
@RunWith(RobolectricTestRunner::class)
class DeviceEditTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val devices = EntryPointAccessors.fromApplication(
        ApplicationProvider.getApplicationContext<Application>(),
        WledControlsService.ControlsEntryPoint::class.java,
    ).deviceRepository()
    private val porch = LedControllerStub("Porch", "a0b1c2d3e411", "0.15.0").start()

    @After
    fun tearDown() = porch.stop()

    @Test
    fun customNameAndHiddenFlagAreStoredAndShownInTheList() {
        runBlocking { devices.insert(Device(porch.mac(), porch.address())) }
        val row = compose.onNodeWithTag(porch.mac())
        // Online: the name the device reports is stored.
        awaitTrue { listedAs("Porch") }

        row.performTouchInput { swipeRight() }
        val customName = hasSetTextAction() and hasText("Custom name")
        awaitAssert { compose.onNode(customName).assertExists() }
        compose.onNode(customName).performTextInput("Garage")
        awaitTrue { stored().customName == "Garage" }
        compose.onNodeWithContentDescription("Back").performClick()
        awaitTrue { listedAs("Garage") }

        row.performTouchInput { swipeRight() }
        awaitAssert { compose.onNodeWithText("Hide this device").assertExists() }
        compose.onNodeWithText("Hide this device").performClick()
        awaitTrue { stored().isHidden }
        compose.onNodeWithContentDescription("Back").performClick()
        // Hidden devices are listed only when the settings say so.
        awaitAssert { row.assertDoesNotExist() }
    }

    private fun listedAs(name: String) =
        compose.onAllNodes(hasText(name) and hasAnyAncestor(hasTestTag(porch.mac()))).fetchSemanticsNodes().isNotEmpty()

    private fun stored() = runBlocking { devices.findDeviceByMacAddress(porch.mac())!! }

    private fun awaitTrue(condition: () -> Boolean) = compose.waitUntil(10_000) { condition() }

    private fun awaitAssert(assertion: () -> Unit) = compose.waitUntil(10_000) {
        try {
            assertion()
            true
        } catch (e: AssertionError) {
            false
        }
    }
}
