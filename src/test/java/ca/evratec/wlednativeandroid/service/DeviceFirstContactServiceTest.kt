/*
 * Checks DeviceFirstContactService against a local LedControllerStub that answers as a controller
 * named Porch. JUnit makes a new instance for each test, so the in-memory database, repository,
 * HTTP client and running stub in the field initializers are rebuilt each time, and tearDown stops
 * and closes them. The tests cover first contact storing the device, a discovery hit that only
 * moves a known device's address, an unreachable address raising DeviceException, and which
 * addresses normalizeIpAddress replaces.
 */
package ca.evratec.wlednativeandroid.service

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.di.NetworkModule
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.DevicesDatabase
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LedControllerStub

@RunWith(RobolectricTestRunner::class)
class DeviceFirstContactServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = Room.inMemoryDatabaseBuilder(context, DevicesDatabase::class.java).build()
    private val devices = DeviceRepository(database.deviceDao())
    private val deviceApiFactory = NetworkModule.provideDeviceApiFactory(NetworkModule.provideOkHttpClient(context))
    private val service = DeviceFirstContactService(
        database.repositoryDao(), devices, deviceApiFactory, WledWidgetManager(deviceApiFactory, devices), context,
    )
    /**
     * start() returns the stub, so the field holds a running server from construction on.
     */
    private val stub = LedControllerStub("Porch", "a0b1c2d3e4f5", "0.14.4").start()

    @After
    fun tearDown() {
        stub.stop()
        database.close()
    }

    @Test
    fun firstContactStoresTheDeviceAndAKnownMacOnlyMovesItsAddress() = runBlocking {
        // A full URL with a scheme and a trailing slash is accepted as the address.
        val stored = service.discoverDevice("http://${stub.address()}/")

        // The stored device takes its MAC and name from the stub's reply and is linked to
        // repositoryId 1.
        val expected = Device("a0b1c2d3e4f5", stub.address(), originalName = "Porch", repositoryId = 1)
        assertEquals(expected, stored)
        // Looked up in upper case against the lower-case stored MAC.
        assertEquals(expected, devices.findDeviceByMacAddress("A0B1C2D3E4F5"))

        // A discovery hit with a known MAC and a new literal IP updates the address without a request.
        devices.update(expected.copy(address = "127.0.0.2"))
        service.upsertDiscoveredDevice("127.0.0.3", "a0b1c2d3e4f5")
        assertEquals("127.0.0.3", devices.findDeviceByMacAddress("a0b1c2d3e4f5")?.address)
    }

    @Test
    fun aDeviceThatDoesNotAnswerIsAnErrorAndNothingIsStored() = runBlocking {
        // Binding port 0 picks a free port, and use releases it, so nothing listens there when
        // discovery connects.
        val freePort = ServerSocket(0).use { it.localPort }
        assertThrows(DeviceException::class.java) {
            // runBlocking is nested because assertThrows takes a plain lambda that cannot suspend.
            runBlocking { service.discoverDevice("127.0.0.1:$freePort") }
        }
        // The failed discovery left the database empty.
        assertEquals(emptyList<Device>(), devices.getAllDevices())
    }

    @Test
    fun onlyLiteralIpAddressesAreReplacedByTheNewAddress() {
        val new = "10.0.0.9"
        assertEquals(new, DeviceFirstContactService.normalizeIpAddress("192.168.1.5", new))
        assertEquals(new, DeviceFirstContactService.normalizeIpAddress("[fe80::1]", new))
        // Full IPv6 without brackets counts as a literal IP too.
        assertEquals(new, DeviceFirstContactService.normalizeIpAddress("2001:db8:0:0:0:0:0:1", new))
        assertEquals("wled.local", DeviceFirstContactService.normalizeIpAddress("wled.local", new))
        // A zero-padded octet, seven IPv6 groups and an address with a port are not read as
        // literal IPs, so each one is kept as it is.
        assertEquals("192.168.01.5", DeviceFirstContactService.normalizeIpAddress("192.168.01.5", new))
        assertEquals("1:2:3:4:5:6:7", DeviceFirstContactService.normalizeIpAddress("1:2:3:4:5:6:7", new))
        assertEquals("127.0.0.1:8080", DeviceFirstContactService.normalizeIpAddress("127.0.0.1:8080", new))
    }
}
