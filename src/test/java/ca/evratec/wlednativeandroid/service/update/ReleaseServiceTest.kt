/*
 * Checks ReleaseService and GithubApi against a local GithubStub instead of the public GitHub API.
 * The init block points the API base URL at the stub through the wled.githubApiUrl system
 * property, builds the Retrofit client and inserts the built-in repositories; tearDown clears the
 * property and stops the stub and database. The first test covers a refresh, the latest stable and
 * beta per repository, asset choice by release name and a download. The second covers which update
 * checkForUpdate offers.
 */
package ca.evratec.wlednativeandroid.service.update

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.di.NetworkModule
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.repository.DevicesDatabase
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository
import ca.evratec.wlednativeandroid.service.api.github.DownloadState
import ca.evratec.wlednativeandroid.service.api.github.GithubApi
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.GithubStub

@RunWith(RobolectricTestRunner::class)
class ReleaseServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = Room.inMemoryDatabaseBuilder(context, DevicesDatabase::class.java).build()
    private val versions =
        VersionWithAssetsRepository(database, database.repositoryDao(), database.versionDao(), database.assetDao())
    private val releaseService = ReleaseService(versions, database.repositoryDao())
    private val github = GithubStub().start()
    private val githubApi: GithubApi

    init {
        // Set before the Retrofit client below is built.
        System.setProperty("wled.githubApiUrl", github.baseUrl())
        val okHttpClient = NetworkModule.provideOkHttpClient(context)
        githubApi = GithubApi(
            NetworkModule.provideGithubApiEndpoints(
                NetworkModule.provideGithubRetrofit(okHttpClient, NetworkModule.provideMoshi()),
            ),
        )
        // Stores the built-in repositories so that refreshRepositories has rows to fill; the tests
        // then read wled/WLED under id 1.
        runBlocking { releaseService.insertBuiltInRepositories() }
    }

    @After
    fun tearDown() {
        System.clearProperty("wled.githubApiUrl")
        github.stop()
        database.close()
    }

    @Test
    fun releasesRefreshedFromGithubAreStoredAndTheirFilesDownload() = runBlocking<Unit> {
        // One repository that GitHub does not know fails the refresh; the others are still stored.
        assertFalse(releaseService.refreshRepositories(setOf("wled/WLED", "MoonModules/WLED-MM", "nobody/nothing"), githubApi))

        // Stable is 0.15.0 while beta is the newer pre-release 0.15.1-b2.
        val latest = versions.getLatestStableVersionWithAssets(1)!!
        assertEquals("0.15.0", latest.version.tagName)
        assertEquals("0.15.1-b2", versions.getLatestBetaVersionWithAssets(1)!!.version.tagName)
        val fork = database.repositoryDao().findRepositoryByOwnerAndRepo("MoonModules/WLED-MM")!!
        assertEquals("0.14.1", versions.getLatestStableVersionWithAssets(fork.id)!!.version.tagName)

        // An Info with only release set to ESP8266 picks the asset named for that release from
        // 0.15.0's assets.
        val asset = DeviceUpdateManager.findCompatibleAsset(Info(release = "ESP8266"), latest)!!
        assertEquals("WLED_0.15.0_ESP8266.bin", asset.name)
        val file = File.createTempFile("firmware", ".bin")
        // The download is a flow of states, and toList collects it to the end, so the last state
        // is the final one.
        val states = githubApi.downloadReleaseBinary(database.repositoryDao().findRepositoryById(1)!!, asset, file).toList()
        assertEquals(DownloadState.Downloaded(file), states.last())
        // Compared with the stub's fixture file, found through a path relative to the working
        // directory.
        assertEquals(File("stubs/data/github/wled/WLED/assets/WLED_0.15.0_ESP8266.bin").readText(), file.readText())
        file.delete()
    }

    @Test
    fun anUpdateIsOfferedByChannelSkippedVersionAndPreReleaseSwitch() = runBlocking {
        releaseService.refreshRepositories(setOf("wled/WLED"), githubApi)
        // options defaults to 1, which lets an update be offered; only the version, options and
        // repo change between cases.
        fun info(version: String, options: Int = 1, repo: String = "wled/WLED") =
            Info(version = version, repo = repo, options = options)
        suspend fun offer(info: Info, channel: Branch, skipped: String = "") =
            releaseService.checkForUpdate(info, channel, skipped)

        assertEquals("0.15.0", offer(info("0.14.4"), Branch.STABLE))
        // A skipped version is not offered, and no older version is offered in its place.
        assertNull(offer(info("0.14.4"), Branch.STABLE, skipped = "0.15.0"))
        // A device already on the latest stable release, or newer than it, is offered nothing.
        assertNull(offer(info("0.15.0"), Branch.STABLE))
        assertNull(offer(info("0.16.0"), Branch.STABLE))
        // Switching channel offers the other channel's latest, even an older one.
        assertEquals("0.15.1-b2", offer(info("0.15.0"), Branch.BETA))
        // Here 0.15.0 is offered although the running 0.15.1-b3 is newer.
        assertEquals("0.15.0", offer(info("0.15.1-b3"), Branch.STABLE))
        // No over-the-air updates, or a repository that is not stored: nothing is offered.
        assertNull(offer(info("0.14.4", options = 0), Branch.STABLE))
        assertNull(offer(info("0.14.4", repo = "someone/unknown"), Branch.STABLE))
    }
}
