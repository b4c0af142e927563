package unnamed

import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import java.util.Locale

class DeviceLookupViewModel(
    private val repository: ResourceHolder,
    private val settings: UpdateChecker,
    private val deviceService: DeviceService,
    private val deviceRegistry: DeviceRegistry,
    private val deviceStore: DeviceStore,
    private val deviceMapper: DeviceMapper,
    private val deepLinkParser: DeepLinkParser
) : ViewModel() {
    private var deepLinkJob: Job? = null

    private val _deviceLookupState = MutableStateFlow<DeviceState>(DeviceIdle)
    val deviceLookupState: StateFlow<DeviceState> = _deviceLookupState.asStateFlow()

    private val startupJob: Job = viewModelScope.launch { }

    suspend fun lookupDeviceByMac(mac: String) {
        Log.d("MainViewModel", "Looking up device by MAC: $mac")
        val existingDevice = deviceRegistry.lookupByMac(mac)
        if (existingDevice != null) {
            val uniqueId = existingDevice.name
            Log.d("MainViewModel", "Found device: $uniqueId")
            _deviceLookupState.value = DeviceFound(DeviceAddress(uniqueId))
        } else {
            Log.w("MainViewModel", "Device not found for MAC: $mac")
            // The error carries the MAC that was not found. No first contact is tried by MAC.
            _deviceLookupState.value = DeviceError(mac, R.string.device_stored_data_failed)
        }
    }

    suspend fun firstContactByAddress(address: String) {
        Log.d("MainViewModel", "Looking up device by address: $address")
        val existingDevice = deviceRegistry.lookupByAddress(address)
        if (existingDevice != null) {
            val uniqueId = existingDevice.name
            Log.d("MainViewModel", "Found existing device: $uniqueId")
            _deviceLookupState.value = DeviceFound(DeviceAddress(uniqueId))
        } else {
            Log.d("MainViewModel", "Device not found, attempting first contact at: $address")
            // Loading is only set on the network path. A registry hit goes straight to
            // DeviceFound.
            _deviceLookupState.value = DeviceLoading
            try {
                val config = deviceMapper.firstContact(address)
                Log.d("MainViewModel", "First contact successful: ${config.name}")
                // The found state uses the name returned by firstContact, not the address passed
                // in.
                _deviceLookupState.value = DeviceFound(DeviceAddress(config.name))
            } catch (e: Exception) {
                Log.e("MainViewModel", "First contact failed for address: $address", e)
                _deviceLookupState.value = DeviceError(address, R.string.error_add_device)
            }
        }
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val macAddress = intent.getStringExtra("device_mac_address")
        if (macAddress != null) {
            Log.d("MainViewModel", "Handling widget intent with MAC: $macAddress")
            // A widget MAC extra takes priority over any deep link. It is emitted without a
            // registry lookup, unlike lookupDeviceByMac.
            _deviceLookupState.value = DeviceFound(DeviceAddress(macAddress))
            return
        }
        val deepLink = if (intent.action == "android.intent.action.VIEW") {
            intent.data?.let { uri ->
                val scheme = uri.scheme?.lowercase(Locale.ROOT)
                if (scheme == "wled") {
                    // A missing or blank host gives no link, so nothing is launched.
                    uri.host?.trim()?.takeIf { it.isNotEmpty() }?.let { host ->
                        if (DeepLinkParser.isMacAddress(host)) {
                            // Upper-casing with Locale.ROOT keeps the MAC independent of the
                            // device locale.
                            MacAddressLink(host.uppercase(Locale.ROOT))
                        } else {
                            HostLink(host)
                        }
                    }
                } else if (scheme == "http" && uri.host == "4.3.2.1") {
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
            // Cancelling the previous job keeps only the latest deep link running, so two quick
            // intents cannot both write the state.
            deepLinkJob?.cancel(null)
            deepLinkJob = viewModelScope.launch(Dispatchers.Main) { handleDeepLink(link) }
        }
    }
}
