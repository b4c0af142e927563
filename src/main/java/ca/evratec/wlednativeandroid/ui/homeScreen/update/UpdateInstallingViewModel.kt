/*
 * Runs a firmware install as a coroutine and publishes each step as an UpdateInstallingState.
 * startUpdate sets the first state synchronously and launches install. install looks up the stored
 * device, a matching asset and its repository, then streams the download into a file while
 * forwarding progress. It then posts the file to the device as multipart form data. The state that
 * install returns, or a Failed built from a caught exception, becomes the final value of the flow.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.update

import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.VersionWithAssets
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory
import ca.evratec.wlednativeandroid.service.api.github.DownloadState
import ca.evratec.wlednativeandroid.service.api.github.GithubApi
import ca.evratec.wlednativeandroid.service.update.DeviceUpdateManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The states run Idle, then Downloading with rising progress, then Installing, then Installed; any
 * step may end in Failed, from which startUpdate can start again.
 */
sealed interface UpdateInstallingState {
    data object Idle : UpdateInstallingState
    data class Downloading(val progress: Int) : UpdateInstallingState
    data object Installing : UpdateInstallingState
    data class Installed(val versionTag: String) : UpdateInstallingState
    /**
     * detail fills the message's format argument and stays empty when nothing is added, as for an
     * incompatible version.
     */
    data class Failed(@StringRes val messageId: Int, val detail: String = "") : UpdateInstallingState
}

/** Installs a firmware version on a device: its file is downloaded from GitHub, then uploaded to the device. */
@HiltViewModel
class UpdateInstallingViewModel @Inject constructor(
    private val deviceRepository: DeviceRepository,
    private val repositoryDao: RepositoryDao,
    private val deviceApiFactory: DeviceApiFactory,
    private val githubApi: GithubApi,
) : ViewModel() {
    private val _state = MutableStateFlow<UpdateInstallingState>(UpdateInstallingState.Idle)
    val state: StateFlow<UpdateInstallingState> = _state.asStateFlow()

    /**
     * Installs [version] on the stored device [macAddress], which runs what [info] reports. The
     * file is kept in [downloadDirectory] until it is uploaded. Nothing starts while an install
     * runs or after one succeeded.
     */
    fun startUpdate(macAddress: String, info: Info, version: VersionWithAssets, downloadDirectory: File) {
        val current = _state.value
        if (current != UpdateInstallingState.Idle && current !is UpdateInstallingState.Failed) return
        // This is set before launching, so a second call that arrives before the coroutine runs
        // already finds a busy state and returns.
        _state.value = UpdateInstallingState.Downloading(0)
        viewModelScope.launch {
            // Lookup misses come back from install as Failed values, while errors that are thrown
            // are turned into Failed below.
            _state.value = try {
                install(macAddress, info, version, downloadDirectory)
            } catch (e: CancellationException) {
                // Cancellation, for example when viewModelScope is cleared, is passed on instead
                // of being shown as a failed install.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Update of $macAddress to ${version.version.tagName} failed", e)
                // The detail falls back to toString() when the exception has no message.
                UpdateInstallingState.Failed(R.string.update_failed, e.message ?: e.toString())
            }
        }
    }

    private suspend fun install(
        macAddress: String,
        info: Info,
        version: VersionWithAssets,
        downloadDirectory: File,
    ): UpdateInstallingState {
        // A missing device reports its MAC as the detail; a missing repository reports the release
        // tag.
        val device = deviceRepository.findDeviceByMacAddress(macAddress)
            ?: return UpdateInstallingState.Failed(R.string.update_failed, macAddress)
        val asset = DeviceUpdateManager.findCompatibleAsset(info, version)
            ?: return UpdateInstallingState.Failed(R.string.update_not_compatible)
        val repository = repositoryDao.findRepositoryById(version.version.repositoryId)
            ?: return UpdateInstallingState.Failed(R.string.update_failed, version.version.tagName)
        // The asset's own name is used as the file name inside the caller's directory.
        val file = File(downloadDirectory, asset.name)
        try {
            // A Failed event is only recorded here and is thrown once collect has returned, so
            // download errors take the same path as thrown ones.
            var failure: Throwable? = null
            githubApi.downloadReleaseBinary(repository, asset, file).collect {
                when (it) {
                    is DownloadState.Downloading -> _state.value = UpdateInstallingState.Downloading(it.progress)
                    is DownloadState.Downloaded -> Unit
                    is DownloadState.Failed -> failure = it.error
                }
            }
            failure?.let { throw it }
            _state.value = UpdateInstallingState.Installing
            Log.i(TAG, "Uploading ${asset.name} to ${device.address}")
            val part = MultipartBody.Part.createFormData(
                "update",
                asset.name,
                file.asRequestBody("application/octet-stream".toMediaType()),
            )
            // Example: a 500 reply ends as Failed with the detail "HTTP 500", and the finally
            // block below still deletes the file.
            val response = deviceApiFactory.create(device.address).updateDevice(part)
            if (!response.isSuccessful) {
                return UpdateInstallingState.Failed(R.string.update_failed, "HTTP ${response.code()}")
            }
        } finally {
            // This runs on success, on an HTTP error, on an exception and on cancellation, so each
            // of these outcomes removes the downloaded file.
            file.delete()
        }
        return UpdateInstallingState.Installed(version.version.tagName)
    }

    private companion object {
        const val TAG = "UpdateInstallingViewModel"
    }
}
