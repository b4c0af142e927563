package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.model.VersionWithAssets
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository
import ca.evratec.wlednativeandroid.service.api.github.GithubApi
import ca.evratec.wlednativeandroid.service.update.ReleaseService
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class DeviceEditUiState(
    val isLoadingLatestVersion: Boolean = false,
    /** Tag of the firmware version the device is offered, null when it is offered none. */
    val latestVersion: String? = null,
    /** The offered version with its files and release notes. */
    val updateVersion: VersionWithAssets? = null,
    /** The repository whose releases the device follows. */
    val onlineRepositoryInfo: Repository? = null,
)

@HiltViewModel
class DeviceEditViewModel @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val repositoryDao: RepositoryDao,
    private val versionWithAssetsRepository: VersionWithAssetsRepository,
    private val githubApi: GithubApi,
    private val releaseService: ReleaseService,
    private val widgetManager: WledWidgetManager,
    @ApplicationContext private val applicationContext: Context,
) : ViewModel() {
    private val _uiState = MutableStateFlow(DeviceEditUiState())
    val uiState: StateFlow<DeviceEditUiState> = _uiState.asStateFlow()

    /** Edits are written one after the other, each on the latest stored copy of the device. */
    private val saveMutex = Mutex()
    private var loadJob: Job? = null

    /**
     * Refreshes the releases of the device's repository from GitHub, then finds the version it
     * is offered on its channel. A failed refresh still checks against the stored releases.
     */
    fun loadLatestVersion(device: DeviceWithState, refresh: Boolean = true) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoadingLatestVersion = true) }
            val repository = repositoryDao.findRepositoryById(device.device.repositoryId)
            if (refresh && repository != null) {
                releaseService.refreshRepositories(setOf(repository.ownerAndRepo), githubApi)
            }
            // The stored device holds the latest channel and skipped version.
            val stored = deviceRepository.findDeviceByMacAddress(device.device.macAddress) ?: device.device
            var latestVersion: String? = null
            var updateVersion: VersionWithAssets? = null
            val info = device.stateInfo.value?.info
            if (info != null) {
                latestVersion = releaseService.checkForUpdate(info, stored.branch, stored.skipUpdateTag)
                updateVersion = latestVersion?.let { tag ->
                    repositoryDao.findRepositoryByOwnerAndRepo(ReleaseService.getRepositoryKey(info))
                        ?.let { versionWithAssetsRepository.getVersionByTag(it.id, tag) }
                }
            }
            Log.d(TAG, "Device ${stored.macAddress} on ${stored.branch} is offered $latestVersion")
            _uiState.value = DeviceEditUiState(
                latestVersion = latestVersion,
                updateVersion = updateVersion,
                onlineRepositoryInfo = repository,
            )
        }
    }

    fun updateCustomName(device: Device, customName: String) = save(device) { it.copy(customName = customName) }

    fun updateIsHidden(device: Device, isHidden: Boolean) = save(device) { it.copy(isHidden = isHidden) }

    fun updateBranch(device: DeviceWithState, branch: Branch) = viewModelScope.launch {
        store(device.device) { it.copy(branch = branch) }
        loadLatestVersion(device, refresh = false)
    }

    fun skipUpdate(device: DeviceWithState, versionTag: String) = viewModelScope.launch {
        store(device.device) { it.copy(skipUpdateTag = versionTag) }
        loadLatestVersion(device, refresh = false)
    }

    /** Clears the skipped version, so that the check offers it again, and checks. */
    fun checkForUpdates(device: DeviceWithState) = viewModelScope.launch {
        store(device.device) { it.copy(skipUpdateTag = "") }
        loadLatestVersion(device)
    }

    fun removeDevice(device: Device, onRemoved: () -> Unit) = viewModelScope.launch {
        deviceRepository.delete(device)
        widgetManager.clearDeviceWidgets(applicationContext, device.macAddress)
        onRemoved()
    }

    private fun save(device: Device, change: (Device) -> Device) = viewModelScope.launch { store(device, change) }

    /** Stores [change] of the stored copy of [device], and hands it to the device's widgets. */
    private suspend fun store(device: Device, change: (Device) -> Device) = saveMutex.withLock {
        val stored = deviceRepository.findDeviceByMacAddress(device.macAddress) ?: return@withLock
        val updated = change(stored)
        if (updated != stored) {
            deviceRepository.update(updated)
            widgetManager.updateWidgetDetails(applicationContext, updated)
        }
    }

    private companion object {
        const val TAG = "DeviceEditViewModel"
    }
}
