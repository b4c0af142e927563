/*
 * Drives UpdateInstallingViewModel over EditFixture against a LedControllerStub reporting 0.14.4.
 * install stores the device, refreshes "wled/WLED" from GithubStub, picks version 0.15.0 and
 * starts the update. It then waits until the state is Installed or Failed. One test uses the
 * default release data and expects the new version on the device, with no firmware file left in
 * the cache. The other serves a release whose file is not a firmware image and expects Failed,
 * with the device and its stored row unchanged.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.update

import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.VersionWithAssets
import ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit.EditFixture
import ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit.awaitValue
import ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit.esp32Info
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LedControllerStub

@RunWith(RobolectricTestRunner::class)
class UpdateInstallingViewModelTest {
    /**
     * Reports version 0.14.4 until an update is accepted; tearDown stops it.
     */
    private val ledController = LedControllerStub("WLED", "aabbcc000003", "0.14.4").start()
    /**
     * Each test builds the fixture with its own GitHub data, so it must be set before install runs
     * and before tearDown closes it.
     */
    private lateinit var fixture: EditFixture

    @After
    fun tearDown() {
        ledController.stop()
        fixture.close()
    }

    /**
     * Returns the stored device with the final state, so a test can compare the device row after a
     * failure.
     */
    private fun install(): Pair<Device, UpdateInstallingState> {
        val device = Device(ledController.mac(), ledController.address(), originalName = "WLED")
        runBlocking { fixture.deviceRepository.insert(device) }
        val version: VersionWithAssets = runBlocking {
            // Reads releases from GithubStub into the database before the version is looked up.
            fixture.releaseService.refreshRepositories(setOf("wled/WLED"), fixture.githubApi)
            // The !! fails the test if no version tagged "0.15.0" was stored by the refresh.
            fixture.versions.getVersionByTag(1, "0.15.0")!!
        }
        val viewModel = UpdateInstallingViewModel_Factory.newInstance(
            fixture.deviceRepository, fixture.database.repositoryDao(), fixture.deviceApiFactory, fixture.githubApi,
        )
        // The device reports 0.14.4, and the app's cache directory is where the asset is
        // downloaded.
        viewModel.startUpdate(device.macAddress, esp32Info("0.14.4"), version, fixture.context.cacheDir)
        // Only a final state ends the wait; intermediate states are passed over.
        val result = awaitValue {
            viewModel.state.value.takeIf { it is UpdateInstallingState.Installed || it is UpdateInstallingState.Failed }
        }
        return device to result
    }

    @Test
    fun updateDownloadsTheAssetAndTheDeviceReportsTheNewVersion() {
        fixture = EditFixture()
        val (_, result) = install()
        assertEquals(UpdateInstallingState.Installed("0.15.0"), result)
        // The controller itself now reports the new version, not just the view model.
        assertEquals("0.15.0", ledController.version())
        // The downloaded asset is gone from the cache after a successful install.
        assertTrue(File(fixture.context.cacheDir, "WLED_0.15.0_ESP32.bin").exists().not())
    }

    @Test
    fun failedUploadShowsTheFailureAndLeavesTheDeviceAsItWas() {
        // A release whose file the device refuses.
        val data = Files.createTempDirectory("github")
        // GithubStub serves this directory's layout: an assets folder beside releases.json under
        // wled/WLED.
        val repo = Files.createDirectories(data.resolve("wled/WLED/assets"))
        // The controller refuses this content, so the upload step fails.
        Files.writeString(repo.resolve("WLED_0.15.0_ESP32.bin"), "not a firmware image")
        Files.writeString(
            repo.parent.resolve("releases.json"),
            """[{"id": 2, "tag_name": "v0.15.0", "name": "0.15.0", "prerelease": false,
               "published_at": "2024-12-01T12:00:00Z", "body": "",
               "assets": [{"id": 201, "name": "WLED_0.15.0_ESP32.bin"}]}]""",
        )
        // This fixture serves the release written above instead of the default data.
        fixture = EditFixture(data)
        val (device, result) = install()
        // The failure carries R.string.update_failed as its message.
        assertEquals(R.string.update_failed, (result as UpdateInstallingState.Failed).messageId)
        assertEquals("0.14.4", ledController.version())
        // The stored row equals the inserted device, so a failed update changes nothing stored.
        assertEquals(device, runBlocking { fixture.deviceRepository.findDeviceByMacAddress(device.macAddress) })
    }
}
