/*
 * Runs MainActivity, stores a LedControllerStub device, and drives the edit pane opened by a right
 * swipe on its row. A custom name typed there must be stored and then shown in the list instead of
 * the reported name. "Hide this device" must set isHidden, so that with showHiddenDevices off the
 * row disappears. showList puts a fresh DeviceListDetail back as content to see the list after
 * each edit. awaitTrue idles the main looper on every poll, because the edits are stored by
 * coroutines that run there.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.AppContainer
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.controls.WledControlsService
import ca.evratec.wlednativeandroid.ui.homeScreen.DeviceListDetail
import ca.evratec.wlednativeandroid.ui.MainActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.LedControllerStub

/** The edit screen in the running app, with its list. */
@RunWith(RobolectricTestRunner::class)
class DeviceEditTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The app's own Hilt-provided repository, so stored() reads what the edit pane wrote.
     */
    private val devices = EntryPointAccessors.fromApplication(
        app,
        WledControlsService.ControlsEntryPoint::class.java,
    ).deviceRepository()
    /**
     * Started with the test instance, so the device answers with its name "Porch" as soon as it is
     * stored; tearDown stops it.
     */
    private val porch = LedControllerStub("Porch", "a0b1c2d3e411", "0.15.0").start()

    @After
    fun tearDown() = porch.stop()

    @Test
    fun customNameAndHiddenFlagAreStoredAndShownInTheList() {
        runBlocking {
            // Hidden devices must not be listed, so the hidden row's disappearance can be checked
            // at the end.
            AppContainer.provideUserPreferencesRepository(app).updateShowHiddenDevices(false)
            devices.insert(Device(porch.mac(), porch.address()))
        }
        // Online: the name the device reports is stored and listed.
        awaitTrue { listedAs("Porch") }

        // A swipe to the right on the row opens the edit pane.
        compose.onNodeWithTag(porch.mac()).performTouchInput { swipeRight() }
        // Selects the text field labelled "Custom name", not any other text field in the pane.
        val customName = hasSetTextAction() and hasText("Custom name")
        awaitAssert { compose.onNode(customName).assertExists() }
        compose.onNode(customName).performTextInput("Garage")
        // The typed name reaches the database before the list is shown again.
        awaitTrue { stored().customName == "Garage" }
        // Shows the list again, so the row must now read "Garage".
        showList()
        awaitTrue { listedAs("Garage") }

        compose.onNodeWithTag(porch.mac()).performTouchInput { swipeRight() }
        awaitAssert { compose.onNodeWithText("Hide this device").assertExists() }
        compose.onNodeWithText("Hide this device").performClick()
        // isHidden is stored as soon as the option is clicked, before the list is shown again.
        awaitTrue { stored().isHidden }
        showList()
        // Hidden devices are listed only when the settings say so.
        awaitAssert { compose.onNodeWithTag(porch.mac()).assertDoesNotExist() }
    }

    /**
     * Replaces the activity content with a fresh DeviceListDetail, which shows the list.
     */
    private fun showList() = compose.activity.setContent { DeviceListDetail() }

    /**
     * Unlike onNode, fetching all matches does not fail when nothing matches, so this can serve as
     * a polled condition.
     */
    private fun listedAs(name: String) =
        compose.onAllNodes(hasText(name) and hasAnyAncestor(hasTestTag(porch.mac()))).fetchSemanticsNodes().isNotEmpty()

    /**
     * The !! fails the test if the device is no longer stored under its MAC.
     */
    private fun stored() = runBlocking { devices.findDeviceByMacAddress(porch.mac())!! }

    /** The edits are stored by coroutines that go on on the main looper. */
    private fun awaitTrue(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * A failing assertion counts as "not yet", so it is retried until it passes or ten seconds
     * pass.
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
