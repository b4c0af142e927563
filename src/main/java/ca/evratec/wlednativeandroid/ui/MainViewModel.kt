/*
 * Runs the startup release refresh and turns widget taps and deep links into the device the screen
 * should open. Constructing the view model launches refreshReleases in viewModelScope. In
 * handleIntent, a widget's MAC extra sets deviceLookupState at once. Each recognised link is
 * handled in a coroutine that replaces any earlier one: a MAC link goes through lookupDeviceByMac,
 * a host link through firstContactByAddress, and an access-point link is set directly.
 * deviceLookupState starts at DeviceIdle and is written only by these methods.
 */
package ca.evratec.wlednativeandroid.ui

import android.content.Intent
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.domain.AccessPointLink
import ca.evratec.wlednativeandroid.domain.DeepLink
import ca.evratec.wlednativeandroid.domain.DeepLinkHandler
import ca.evratec.wlednativeandroid.domain.HostLink
import ca.evratec.wlednativeandroid.domain.MacAddressLink
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository
import ca.evratec.wlednativeandroid.service.DeviceFirstContactService
import ca.evratec.wlednativeandroid.service.api.github.GithubApi
import ca.evratec.wlednativeandroid.service.update.ReleaseService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import java.util.Locale

/** What a deep link or a widget tap has led to: the device to open, or why there is none. */
sealed interface DeviceState
/**
 * Initial value, before any intent has been handled.
 */
data object DeviceIdle : DeviceState
/**
 * Set only while first contact with an unknown address runs; the lookups of stored devices go
 * straight to found or error.
 */
data object DeviceLoading : DeviceState
data class DeviceFound(val device: DeviceAddress) : DeviceState
/**
 * value holds the MAC or address that was looked up, and messageId names the string resource shown
 * with it.
 */
data class DeviceError(val value: String, @StringRes val messageId: Int) : DeviceState

/** The key of the device to open: its MAC address, or [DeepLinkHandler.AP_MODE_MAC_ADDRESS]. */
data class DeviceAddress(val macAddress: String)

@HiltViewModel
class MainViewModel @Inject constructor(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val releaseService: ReleaseService,
    private val githubApi: GithubApi,
    private val deviceRepository: DeviceRepository,
    private val repositoryDao: RepositoryDao,
    private val deviceFirstContactService: DeviceFirstContactService,
    private val deepLinkHandler: DeepLinkHandler
) : ViewModel() {
    /**
     * The coroutine handling the latest link; it is cancelled when another link arrives, so the
     * lookup of an earlier link does not keep running.
     */
    private var deepLinkJob: Job? = null

    private val _deviceLookupState = MutableStateFlow<DeviceState>(DeviceIdle)
    val deviceLookupState: StateFlow<DeviceState> = _deviceLookupState.asStateFlow()

    /**
     * Starts when the view model is created and is cancelled along with viewModelScope when the
     * view model is cleared.
     */
    private val startupJob: Job = viewModelScope.launch { refreshReleases() }

    /**
     * Keeps the built-in repositories stored and refreshes their releases and those of the
     * repositories that the stored devices use, at most once per [UPDATE_CHECK_INTERVAL_MS] since
     * the last check: devices found later at this start are offered updates too.
     */
    private suspend fun refreshReleases() {
        // Runs before the interval check, so the built-in repositories are stored at every start,
        // even when no refresh follows.
        releaseService.insertBuiltInRepositories()
        val now = System.currentTimeMillis()
        val lastCheck = userPreferencesRepository.lastUpdateCheckDate.first()
        // For example, a check 10 hours ago gives 36,000,000 ms, which is under the 86,400,000 ms
        // interval, so nothing is fetched.
        if (now - lastCheck < UPDATE_CHECK_INTERVAL_MS) {
            Log.d("MainViewModel", "Releases were checked recently, not refreshing")
            return
        }
        // Built as a set, so a built-in repository that devices also use is fetched once;
        // repository ids that no stored repository matches are dropped.
        val repositories = Repository.BUILT_IN_REPOSITORIES.map { it.ownerAndRepo }.toSet() +
            deviceRepository.getUsedRepositoryIds().mapNotNull { repositoryDao.findRepositoryById(it)?.ownerAndRepo }
        // The date is saved only when every fetch succeeded, so after a failure the next start
        // tries again instead of waiting a day.
        if (releaseService.refreshRepositories(repositories, githubApi)) {
            userPreferencesRepository.updateLastUpdateCheckDate(now)
        }
    }

    /**
     * Reads only stored devices, with no network call; an unknown MAC ends in DeviceError with the
     * stored-data message.
     */
    suspend fun lookupDeviceByMac(mac: String) {
        Log.d("MainViewModel", "Looking up device by MAC: $mac")
        val existingDevice = deviceRepository.findDeviceByMacAddress(mac)
        if (existingDevice != null) {
            val uniqueId = existingDevice.macAddress
            Log.d("MainViewModel", "Found device: $uniqueId")
            _deviceLookupState.value = DeviceFound(DeviceAddress(uniqueId))
        } else {
            Log.w("MainViewModel", "Device not found for MAC: $mac")
            _deviceLookupState.value = DeviceError(mac, R.string.device_stored_data_failed)
        }
    }

    /**
     * An address already stored opens that device. Otherwise first contact asks the device for its
     * info and stores or updates it, while the screen shows loading meanwhile.
     */
    suspend fun firstContactByAddress(address: String) {
        Log.d("MainViewModel", "Looking up device by address: $address")
        val existingDevice = deviceRepository.findDeviceByAddress(address)
        if (existingDevice != null) {
            val uniqueId = existingDevice.macAddress
            Log.d("MainViewModel", "Found existing device: $uniqueId")
            _deviceLookupState.value = DeviceFound(DeviceAddress(uniqueId))
        } else {
            Log.d("MainViewModel", "Device not found, attempting first contact at: $address")
            _deviceLookupState.value = DeviceLoading
            try {
                val device = deviceFirstContactService.discoverDevice(address)
                Log.d("MainViewModel", "First contact successful: ${device.macAddress}")
                // The found state uses the MAC address returned by first contact, not the address
                // passed in.
                _deviceLookupState.value = DeviceFound(DeviceAddress(device.macAddress))
            } catch (e: Exception) {
                Log.e("MainViewModel", "First contact failed for address: $address", e)
                // The error keeps the address as it was given, for use in the message.
                _deviceLookupState.value = DeviceError(address, R.string.error_add_device)
            }
        }
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // A widget's MAC extra takes precedence over any link data and is used as is, with no
        // lookup.
        val macAddress = intent.getStringExtra(DeepLinkHandler.EXTRA_DEVICE_MAC_ADDRESS)
        if (macAddress != null) {
            Log.d("MainViewModel", "Handling widget intent with MAC: $macAddress")
            _deviceLookupState.value = DeviceFound(DeviceAddress(macAddress))
            return
        }
        // Only ACTION_VIEW intents are read as links; any other action gives no link.
        val deepLink = if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let { uri ->
                val scheme = uri.scheme?.lowercase(Locale.ROOT)
                if (scheme == "wled") {
                    uri.host?.trim()?.takeIf { it.isNotEmpty() }?.let { host ->
                        if (DeepLinkHandler.isMacAddress(host)) {
                            // The MAC is upper-cased before the lookup.
                            MacAddressLink(host.uppercase(Locale.ROOT))
                        } else {
                            // The port, when the link gives one, is part of the address.
                            HostLink(if (uri.port != -1) "$host:${uri.port}" else host)
                        }
                    }
                } else if (scheme == "http" && uri.host == "4.3.2.1") {
                    // An http link to exactly this host opens DeepLinkHandler.AP_MODE_MAC_ADDRESS
                    // instead of a stored device.
                    AccessPointLink
                } else {
                    null
                }
            }
        } else {
            null
        }
        deepLink?.let { link ->
            Log.d("MainViewModel", "Handling deep link: $link")
            // Cancels the previous link's lookup before the new one starts.
            deepLinkJob?.cancel(null)
            // Runs on the main dispatcher within viewModelScope, so it ends when the view model is
            // cleared.
            deepLinkJob = viewModelScope.launch(Dispatchers.Main) { handleDeepLink(link) }
        }
    }

    private suspend fun handleDeepLink(link: DeepLink) {
        when (link) {
            is MacAddressLink -> lookupDeviceByMac(link.macAddress)
            is HostLink -> firstContactByAddress(link.host)
            // No lookup is made; the access-point key is opened directly.
            AccessPointLink -> {
                Log.d("MainViewModel", "Handling AP mode deep link")
                _deviceLookupState.value = DeviceFound(DeviceAddress(DeepLinkHandler.AP_MODE_MAC_ADDRESS))
            }
        }
    }

    private companion object {
        /**
         * 24 hours in milliseconds: 86,400,000.
         */
        const val UPDATE_CHECK_INTERVAL_MS = 24 * 60 * 60 * 1000L
    }
}
