/*
 * Checks that settings written through UserPreferencesRepository survive closing and reopening the
 * DataStore file. open builds a store on a given file whose scope carries the supplied Job.
 * Cancelling that job shuts the first store down before a second store reads the same file,
 * because DataStore permits only one active instance per file.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.datastore.core.DataStoreFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPreferencesRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The Job in the scope owns the store's lifetime; cancelling it releases the file.
     */
    private fun open(file: File, job: Job) = UserPreferencesRepository(
        DataStoreFactory.create(UserPreferencesSerializer, scope = CoroutineScope(Dispatchers.IO + job)) { file },
    )

    @Test
    fun settingsAreReadBackAfterTheStoreIsOpenedAgain() = runBlocking {
        val file = File(folder.root, "user_prefs.pb")
        val firstJob = Job()
        val first = open(file, firstJob)
        // A new store starts with discovery on and offline devices last.
        assertTrue(first.autoDiscovery.first())
        assertTrue(first.showOfflineDevicesLast.first())
        assertEquals(ThemeSettings.Auto, first.themeMode.first())

        first.updateThemeMode(ThemeSettings.Dark)
        first.updateAutoDiscovery(false)
        first.updateShowOfflineDeviceLast(false)
        first.updateShowHiddenDevices(true)
        first.updateLastUpdateCheckDate(1234L)
        // Waits for the first store to stop completely, so the second one does not open the file
        // while it is still active.
        firstJob.cancelAndJoin()

        val second = open(file, Job())
        assertEquals(ThemeSettings.Dark, second.themeMode.first())
        assertFalse(second.autoDiscovery.first())
        assertFalse(second.showOfflineDevicesLast.first())
        assertTrue(second.showHiddenDevices.first())
        assertEquals(1234L, second.lastUpdateCheckDate.first())
        // Writing settings also sets the fetch data's last-written timestamp above zero.
        assertTrue(second.fetchData.first().dateLastWritten > 0)
    }
}
