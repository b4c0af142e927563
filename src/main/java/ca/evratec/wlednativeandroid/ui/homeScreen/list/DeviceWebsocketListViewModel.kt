/*
 * Keeps one WebsocketClient per stored device, keyed by MAC address. The init collector passes
 * each emission of allDevices to updateClients, which closes, updates or creates clients and
 * publishes their deviceState objects as devices. The UI reads devices and the two preference
 * flows, sends power and brightness through the matching client, and onCleared destroys every
 * client.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.wledapi.JsonPost
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import ca.evratec.wlednativeandroid.service.websocket.WebsocketClient
import ca.evratec.wlednativeandroid.service.websocket.WebsocketClientFactory
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The stored devices with their live state: one websocket client per device, kept in step with
 * the device table.
 */
@HiltViewModel
class DeviceWebsocketListViewModel @Inject constructor(
    userPreferencesRepository: UserPreferencesRepository,
    private val deviceRepository: DeviceRepository,
    private val websocketClientFactory: WebsocketClientFactory,
    private val widgetManager: WledWidgetManager,
    @ApplicationContext private val applicationContext: Context,
) : ViewModel() {
    /**
     * viewModelScope runs on the main dispatcher, so the collector and the methods called from the
     * UI use this map on the main thread.
     */
    private val clients = mutableMapOf<String, WebsocketClient>()

    private val _devices = MutableStateFlow<List<DeviceWithState>>(emptyList())
    val devices: StateFlow<List<DeviceWithState>> = _devices.asStateFlow()

    /**
     * WhileSubscribed(5000) keeps the preference flow running for 5 s after the last collector
     * leaves, so a quick configuration change does not restart it. The value is false until the
     * first preference arrives.
     */
    val showHiddenDevices: StateFlow<Boolean> = userPreferencesRepository.showHiddenDevices
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val showOfflineDevicesLast: StateFlow<Boolean> = userPreferencesRepository.showOfflineDevicesLast
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    init {
        viewModelScope.launch {
            // Runs for the life of the view model. Each emission is the full device list, so
            // updateClients compares it against the map.
            deviceRepository.allDevices.collect { updateClients(it) }
        }
    }

    /** Closes the clients of removed devices, hands changes on, and connects new devices. */
    private fun updateClients(storedDevices: List<Device>) {
        val macAddresses = storedDevices.map { it.macAddress }.toSet()
        // filter copies the stale keys first, so the map is not changed while it is being
        // iterated.
        clients.keys.filter { it !in macAddresses }.forEach { macAddress ->
            Log.d(TAG, "Closing the websocket of removed device $macAddress")
            clients.remove(macAddress)?.destroy()
        }
        // The order follows storedDevices, and groupDevices sorts later. Existing clients receive
        // the new device through updateDevice and keep their connection, while new clients are
        // connected at once.
        _devices.value = storedDevices.map { device ->
            val client = clients[device.macAddress]
            if (client == null) {
                websocketClientFactory.create(device).also {
                    clients[device.macAddress] = it
                    it.connect()
                }
            } else {
                client.updateDevice(device)
                client
            }.deviceState
        }
    }

    /** Opens again the websockets that are not connected. */
    fun refresh() {
        Log.d(TAG, "Refreshing the device websockets")
        // Only clients that are not online are restarted, and connected ones are left alone.
        clients.values.filter { !it.deviceState.isOnline }.forEach {
            it.disconnect()
            it.connect()
        }
    }

    fun setDevicePower(device: DeviceWithState, isOn: Boolean) {
        sendState(device, JsonPost(isOn = isOn))
    }

    fun setBrightness(device: DeviceWithState, brightness: Int) {
        sendState(device, JsonPost(brightness = brightness))
    }

    private fun sendState(device: DeviceWithState, jsonPost: JsonPost) {
        val client = clients[device.device.macAddress]
        // A missing client and a false result are treated alike: a warning is logged and nothing
        // is retried.
        if (client?.sendState(jsonPost) != true) {
            Log.w(TAG, "Could not send the state to ${device.device.address}")
        }
    }

    /** Removes the device and resets the widgets that showed it. */
    fun deleteDevice(device: Device) {
        viewModelScope.launch {
            // If allDevices then emits without this device, updateClients destroys its client.
            deviceRepository.delete(device)
            widgetManager.clearDeviceWidgets(applicationContext, device.macAddress)
        }
    }

    override fun onCleared() {
        // Destroys every client, then empties the map so none of them is used again.
        clients.values.forEach { it.destroy() }
        clients.clear()
    }

    private companion object {
        const val TAG = "DeviceWebsocketListVM"
    }
}
