/*
 * Tests the websocket client against a stub LED controller, with its collaborators built by hand
 * over an in-memory Room database rather than taken from dependency injection. Each test inserts a
 * device, creates a client through the factory and connects it. It then polls with await until the
 * client's state flows, the stored device row or the stub show the expected change. tearDown stops
 * the stub and closes the database after each test.
 */
package ca.evratec.wlednativeandroid.service.websocket

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.di.NetworkModule
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.model.Version
import ca.evratec.wlednativeandroid.model.wledapi.JsonPost
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.DevicesDatabase
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository
import ca.evratec.wlednativeandroid.service.update.DeviceUpdateManager
import ca.evratec.wlednativeandroid.service.update.ReleaseService
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LedControllerStub

@RunWith(RobolectricTestRunner::class)
class WebsocketClientTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * In-memory, so each test instance starts from an empty database; every repository and DAO
     * below reads this one instance.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, DevicesDatabase::class.java).build()
    private val devices = DeviceRepository(database.deviceDao())
    private val okHttpClient = NetworkModule.provideOkHttpClient(context)
    private val deviceApiFactory = NetworkModule.provideDeviceApiFactory(okHttpClient)
    private val versions =
        VersionWithAssetsRepository(database, database.repositoryDao(), database.versionDao(), database.assetDao())
    private val releaseService = ReleaseService(versions, database.repositoryDao())
    /**
     * The factory gets the same repository and DAO objects that the tests inspect, so rows the
     * client writes can be read back through devices and versions.
     */
    private val factory = WebsocketClientFactory(
        context, devices, WledWidgetManager(deviceApiFactory, devices), DeviceUpdateManager(releaseService),
        okHttpClient, NetworkModule.provideMoshi(), database.repositoryDao(),
    )
    private val stub = LedControllerStub("Porch", "a0b1c2d3e4f5", "0.15.0").start()

    @After
    fun tearDown() {
        stub.stop()
        database.close()
    }

    @Test
    fun liveStateReachesTheDeviceAndAPowerChangeReachesTheController() = runBlocking {
        val device = Device("a0b1c2d3e4f5", stub.address())
        devices.insert(device)
        val client = factory.create(device)
        client.connect()
        val state = client.deviceState

        // Connecting is asynchronous, so the first state pushed by the stub is awaited rather than
        // read right after connect.
        await { state.stateInfo.value?.state?.brightness == 128 }
        assertTrue(state.isOnline)
        // The stored device learns its name and channel, and when it was seen.
        await { runBlocking { devices.findDeviceByMacAddress(device.macAddress) }?.originalName == "Porch" }
        val stored = devices.findDeviceByMacAddress(device.macAddress)!!
        assertEquals(Branch.STABLE, stored.branch)
        assertTrue(stored.lastSeen > 0)

        // sendState reports whether the post went out; both sides are then checked: the stub's own
        // power flag and the client's echoed state.
        assertTrue(client.sendState(JsonPost(isOn = false)))
        await { !stub.isOn() }
        await { state.stateInfo.value?.state?.isOn == false }

        // A controller that stops answering shows as disconnected.
        stub.stop()
        await { state.websocketStatus.value == WebsocketStatus.DISCONNECTED }
        client.destroy()
    }

    @Test
    fun releasesStoredAfterTheDeviceSpokeAndASkippedVersionChangeTheOffer() = runBlocking {
        val device = Device("a0b1c2d3e4f5", stub.address())
        devices.insert(device)
        val client = factory.create(device)
        client.connect()
        val offer = client.deviceState.updateVersionTagAvailable
        await { runBlocking { devices.findDeviceByMacAddress(device.macAddress) }?.branch == Branch.STABLE }
        // Waiting for the stored branch first means the device has already spoken; with no stored
        // release newer than 0.15.0 there is no offer yet.
        assertNull(offer.value)

        // A newer release than the device's 0.15.0, stored as a release refresh stores it.
        val release = Version(0, 0, "0.15.1", "0.15.1", "", false, "2025-06-01T12:00:00Z", "")
        versions.updateRepository(Repository.BUILT_IN_REPOSITORIES.first(), mapOf(release to emptyList()))
        await { offer.value == "0.15.1" }

        // The edit screen stores the skipped version; the list hands the stored device on.
        client.updateDevice(devices.findDeviceByMacAddress(device.macAddress)!!.copy(skipUpdateTag = "0.15.1"))
        // The updated device is handed to the client directly; once it carries skipUpdateTag
        // 0.15.1, the offer for that same tag must clear to null.
        await { offer.value == null }
        client.destroy()
    }

    /**
     * Polls condition every 20 ms on the calling thread and throws IllegalStateException "timed
     * out" once 10 s have passed; a condition that is already true returns at once without
     * sleeping.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }
}
