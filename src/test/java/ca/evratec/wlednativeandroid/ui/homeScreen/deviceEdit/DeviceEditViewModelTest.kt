/*
 * Checks the update offer of DeviceEditViewModel for an ESP32 device on 0.14.4, with releases read
 * from GithubStub through EditFixture. The device first sees the newer stable release. Switching
 * to the beta channel offers the beta, and skipping that beta stores its tag and clears the offer.
 * A later checkForUpdates offers it again. Each step waits with awaitValue, which runs the main
 * looper until the view model's state matches.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit

import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceEditViewModelTest {
    /**
     * A new fixture, with its own database and GithubStub, for each test instance; tearDown closes
     * it.
     */
    private val fixture = EditFixture()
    private val viewModel = fixture.editViewModel()

    @After
    fun tearDown() = fixture.close()

    @Test
    fun olderDeviceIsOfferedTheNewerVersionOfItsChannelUntilItIsSkipped() {
        val device = Device("AA:BB:CC:00:00:02", "192.168.1.11", branch = Branch.STABLE)
        // The device is stored, and it reports version 0.14.4 on ESP32 as if its websocket had
        // sent that.
        val withState = fixture.storedDevice(device, esp32Info("0.14.4"))

        // The releases come from the GitHub stand-in when the screen opens.
        viewModel.loadLatestVersion(withState)
        // Waits until a latest version is known; the assertions then read that state snapshot.
        val stable = awaitValue { viewModel.uiState.value.takeIf { it.latestVersion != null } }
        assertEquals("0.15.0", stable.latestVersion)
        assertEquals("wled/WLED", stable.onlineRepositoryInfo?.ownerAndRepo)
        // The offered release must carry the file for this device's release name,
        // WLED_0.15.0_ESP32.bin.
        assertTrue(stable.updateVersion!!.assets.any { it.name == "WLED_0.15.0_ESP32.bin" })

        // A change of channel must lead to the beta tag being offered.
        viewModel.updateBranch(withState, Branch.BETA)
        awaitValue { viewModel.uiState.value.takeIf { it.latestVersion == "0.15.1-b2" } }

        viewModel.skipUpdate(withState, "0.15.1-b2")
        // Skipping ends with nothing offered and loading finished, and the skipped tag is stored
        // on the device.
        awaitValue { viewModel.uiState.value.takeIf { !it.isLoadingLatestVersion && it.latestVersion == null } }
        assertEquals("0.15.1-b2", runBlocking { fixture.deviceRepository.findDeviceByMacAddress(device.macAddress) }?.skipUpdateTag)

        // Checking again forgets the skipped version.
        viewModel.checkForUpdates(withState)
        awaitValue { viewModel.uiState.value.takeIf { it.latestVersion == "0.15.1-b2" } }
    }
}
