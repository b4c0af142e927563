/*
 * Runs DeviceRepository over a fresh in-memory Room database for each test, built in setUp and
 * closed in tearDown. The first test covers lookup by address and by MAC, list order, the hidden
 * count, update and delete. The second covers an insert that reuses a MAC replacing the earlier
 * row, and an empty MAC never being matched.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceRepositoryTest {
    private lateinit var database: DevicesDatabase
    private lateinit var repository: DeviceRepository

    @Before
    fun setUp() {
        database = Room.inMemoryDatabaseBuilder(
            ApplicationProvider.getApplicationContext(),
            DevicesDatabase::class.java,
        ).build()
        repository = DeviceRepository(database.deviceDao())
    }

    @After
    fun tearDown() = database.close()

    @Test
    fun devicesAreStoredFoundListedCountedAndDeleted() = runBlocking {
        val kitchen = Device("AA:BB:CC:00:00:01", "192.168.1.10", customName = "kitchen")
        val attic = Device("AA:BB:CC:00:00:02", "192.168.1.11", isHidden = true, customName = "Attic")
        val bedroom = Device("aa:bb:cc:00:00:03", "192.168.1.12", customName = "Bedroom", branch = Branch.BETA)
        val basement = Device("AA:BB:CC:00:00:05", "192.168.1.13", originalName = "Basement")
        listOf(kitchen, attic, bedroom, basement).forEach { repository.insert(it) }

        assertEquals(attic, repository.findDeviceByAddress("192.168.1.11"))
        // The MAC was stored with lower-case letters and is looked up in upper case, so MAC
        // matching ignores case.
        assertEquals(bedroom, repository.findDeviceByMacAddress("AA:BB:CC:00:00:03"))
        // Sorted by name, with Basement's originalName used where no customName is set; the hidden
        // attic is still listed.
        assertEquals(listOf(attic, basement, bedroom, kitchen), repository.allDevices.first())
        assertEquals(1, repository.countHiddenDevices())

        // Kitchen's new address does not move it in the list, which stays ordered by name.
        repository.update(kitchen.copy(address = "192.168.1.20"))
        repository.delete(attic)
        assertEquals(
            listOf("192.168.1.13", "192.168.1.12", "192.168.1.20"),
            repository.allDevices.first().map { it.address },
        )
        // Deleting the only hidden device brings the count back to zero.
        assertEquals(0, repository.countHiddenDevices())
    }

    @Test
    fun insertReplacesTheDeviceWithTheSameMacAndAnEmptyMacFindsNothing() = runBlocking {
        repository.insert(Device("", "192.168.1.30"))
        repository.insert(Device("AA:BB:CC:00:00:04", "192.168.1.40", originalName = "Old"))
        repository.insert(Device("AA:BB:CC:00:00:04", "192.168.1.41", originalName = "New"))

        // The device stored with an empty MAC is not returned by an empty-MAC lookup.
        assertNull(repository.findDeviceByMacAddress(""))
        assertEquals("New", repository.findDeviceByMacAddress("aa:bb:cc:00:00:04")?.originalName)
        // Two rows remain, the empty-MAC device and one row for the shared MAC, so the second
        // insert replaced the first instead of adding a row.
        assertEquals(2, repository.getAllDevices().size)
    }
}
