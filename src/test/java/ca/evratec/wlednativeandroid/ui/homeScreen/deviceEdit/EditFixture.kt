/*
 * Builds the edit and update view models' dependencies over one in-memory Room database and a
 * running GithubStub, optionally serving data from githubData. Construction points the
 * GITHUB_API_URL system property at the stub, builds the GitHub client through NetworkModule, and
 * stores the built-in repositories. close restores the property's earlier value, or clears it if
 * it had none, then stops the stub and closes the database; the tests call it in tearDown.
 * awaitValue and esp32Info are shared by the edit and update tests.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.di.NetworkModule
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.DevicesDatabase
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository
import ca.evratec.wlednativeandroid.service.api.github.GithubApi
import ca.evratec.wlednativeandroid.service.update.ReleaseService
import ca.evratec.wlednativeandroid.service.websocket.DeviceStateInfo
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import ca.evratec.wlednativeandroid.model.wledapi.State
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.GithubStub

/** The edit and update jobs' parts, joined as the program's modules join them, on an in-memory database and the GitHub stand-in. */
internal class EditFixture(githubData: Path? = null) {
    val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every repository and DAO below shares this one database, so what the view models write, the
     * tests read back.
     */
    val database: DevicesDatabase = Room.inMemoryDatabaseBuilder(context, DevicesDatabase::class.java).build()
    val deviceRepository = DeviceRepository(database.deviceDao())
    val versions = VersionWithAssetsRepository(
        database, database.repositoryDao(), database.versionDao(), database.assetDao(),
    )
    val releaseService = ReleaseService(versions, database.repositoryDao())
    /**
     * With no githubData the stub uses its default data; start() runs it before baseUrl() is read
     * in init.
     */
    val github: GithubStub = (githubData?.let { GithubStub(it) } ?: GithubStub()).start()
    val okHttpClient = NetworkModule.provideOkHttpClient(context)
    /**
     * Assigned in init, after the GitHub URL property points at the stub.
     */
    val githubApi: GithubApi
    val deviceApiFactory = NetworkModule.provideDeviceApiFactory(okHttpClient)
    val widgetManager = WledWidgetManager(deviceApiFactory, deviceRepository)

    /**
     * Read while fields initialize, before init overwrites it, so close can put back the value the
     * process had.
     */
    private val githubApiUrl: String? = System.getProperty(GITHUB_API_URL)

    init {
        // Points the GitHub API URL at the stub for as long as this fixture lives.
        System.setProperty(GITHUB_API_URL, github.baseUrl())
        githubApi = GithubApi(
            NetworkModule.provideGithubApiEndpoints(
                NetworkModule.provideGithubRetrofit(okHttpClient, NetworkModule.provideMoshi()),
            ),
        )
        // The built-in repositories are stored up front, so release lookups have repository rows
        // to work with.
        runBlocking { releaseService.insertBuiltInRepositories() }
    }

    /**
     * Each call builds a new view model over this fixture's shared dependencies.
     */
    fun editViewModel() = DeviceEditViewModel_Factory.newInstance(
        deviceRepository, database.repositoryDao(), versions, githubApi, releaseService, widgetManager, context,
    )

    /** A stored device that reports [info], as its websocket brings it. */
    fun storedDevice(device: Device, info: Info): DeviceWithState {
        runBlocking { deviceRepository.insert(device) }
        // The device row is stored first; the returned wrapper carries a default State and the
        // given info.
        return DeviceWithState(device).apply { stateInfo.value = DeviceStateInfo(State(), info) }
    }

    fun close() {
        // Puts back the value saved at construction, or clears the property if there was none.
        githubApiUrl?.let { System.setProperty(GITHUB_API_URL, it) } ?: System.clearProperty(GITHUB_API_URL)
        github.stop()
        database.close()
    }
}

/**
 * The system property name the fixture sets and restores.
 */
private const val GITHUB_API_URL = "wled.githubApiUrl"

/** Runs the main looper until [read] gives a value. */
internal fun <T : Any> awaitValue(read: () -> T?): T {
    // Ten seconds from the first call; past it the check throws IllegalStateException "timed out".
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        // Posted work runs before each read, so a value produced by a coroutine on the main looper
        // can be seen.
        shadowOf(Looper.getMainLooper()).idle()
        // The first non-null value ends the wait and is returned.
        read()?.let { return it }
        // The deadline is checked after the read, so a value that arrives just at the limit is
        // still returned.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}

/** A device on the main firmware for ESP32 that takes updates over the air. */
internal fun esp32Info(version: String) =
    Info(name = "WLED", version = version, release = "ESP32", arch = "esp32", repo = "wled/WLED", options = 1)
