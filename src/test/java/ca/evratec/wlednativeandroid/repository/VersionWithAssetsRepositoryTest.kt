/*
 * Checks VersionWithAssetsRepository over an in-memory Room database: updateRepository stores a
 * repository's versions and assets, and calling it again replaces that repository's set. Small
 * builders make rows with zero ids and empty text, and the test then expects the rows linked to
 * the stored repository. storedTags reads versions through the DAO. allStoredAssets uses raw SQL,
 * so any asset row left behind by a removed version would still show.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.model.Asset
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.model.Version
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VersionWithAssetsRepositoryTest {
    private lateinit var database: DevicesDatabase
    private lateinit var releases: VersionWithAssetsRepository

    @Before
    fun setUp() {
        database = Room.inMemoryDatabaseBuilder(
            ApplicationProvider.getApplicationContext(),
            DevicesDatabase::class.java,
        ).build()
        releases = VersionWithAssetsRepository(
            database, database.repositoryDao(), database.versionDao(), database.assetDao(),
        )
    }

    @After
    fun tearDown() = database.close()

    /**
     * The name and ownerAndRepo get the same text; the other fields are empty.
     */
    private fun repository(ownerAndRepo: String) =
        Repository(name = ownerAndRepo, ownerAndRepo = ownerAndRepo, description = "", htmlUrl = "")

    private fun version(tagName: String, isPrerelease: Boolean, publishedDate: String) =
        Version(repositoryId = 0, tagName = tagName, name = tagName, description = "",
            isPrerelease = isPrerelease, publishedDate = publishedDate, htmlUrl = "")

    /**
     * Every asset gets assetId 7 and all of them are still expected to be stored, so assetId is
     * not treated as unique.
     */
    private fun asset(name: String) =
        Asset(versionId = 0, name = name, size = 1, downloadUrl = "http://127.0.0.1/$name", assetId = 7)

    /**
     * Sorted so that the comparison does not depend on row order.
     */
    private suspend fun storedTags(repositoryId: Long) =
        database.versionDao().getVersionsByRepositoryId(repositoryId).map { it.tagName }.sorted()

    /** Every row of the Asset table, also rows whose version is gone. */
    private suspend fun allStoredAssets() = withContext(Dispatchers.IO) {
        // Moved to the IO dispatcher because database.query is blocking and Room rejects such
        // calls on the main thread; the cursor is advanced once per counted row.
        database.query("SELECT name FROM Asset ORDER BY name", null).use { cursor ->
            List(cursor.count) { cursor.moveToNext(); cursor.getString(0) }
        }
    }

    @Test
    fun releasesAreStoredThenReplaced() = runBlocking {
        releases.updateRepository(repository("wled/WLED"), mapOf(
            version("0.14.0", false, "2024-01-01T00:00:00Z") to listOf(asset("a.bin"), asset("b.bin")),
            version("0.15.0-b1", true, "2024-03-01T00:00:00Z") to listOf(asset("c.bin")),
        ))
        releases.updateRepository(repository("MoonModules/WLED-MM"), mapOf(
            version("v1", false, "2024-01-01T00:00:00Z") to listOf(asset("mm.bin")),
        ))
        // The main repository is kept under id 1, the other one gets the next id.
        val mainId = database.repositoryDao().findRepositoryByOwnerAndRepo("WLED/wled")!!.id
        val otherId = database.repositoryDao().findRepositoryByOwnerAndRepo("MoonModules/WLED-MM")!!.id
        assertEquals(listOf(1L, 2L), listOf(mainId, otherId))
        // The stable query skips the pre-release 0.15.0-b1 even though it was published later.
        val stable = releases.getLatestStableVersionWithAssets(mainId)!!
        assertEquals("0.14.0", stable.version.tagName)
        assertEquals(listOf("a.bin", "b.bin"), stable.assets.map { it.name }.sorted())
        assertEquals("0.15.0-b1", releases.getLatestBetaVersionWithAssets(mainId)!!.version.tagName)

        // This call drops 0.15.0-b1, cuts 0.14.0 down to b.bin and adds 0.15.0 with d.bin.
        releases.updateRepository(repository("wled/WLED"), mapOf(
            version("0.14.0", false, "2024-01-01T00:00:00Z") to listOf(asset("b.bin")),
            version("0.15.0", false, "2024-04-01T00:00:00Z") to listOf(asset("d.bin")),
        ))

        assertEquals(listOf("0.14.0", "0.15.0"), storedTags(mainId))
        // a.bin and c.bin are removed from the table, not just unlinked, while the other
        // repository's mm.bin is untouched.
        assertEquals(listOf("b.bin", "d.bin", "mm.bin"), allStoredAssets())
        // With no pre-release left, the beta query returns the newest stable release, 0.15.0, so
        // beta also covers stable versions.
        assertEquals("0.15.0", releases.getLatestBetaVersionWithAssets(mainId)!!.version.tagName)
        // The latest stable is now 0.15.0 by published date, and it carries only its own asset.
        assertEquals(listOf("d.bin"), releases.getLatestStableVersionWithAssets(mainId)!!.assets.map { it.name })
        assertEquals(listOf("v1"), storedTags(otherId))
    }
}
