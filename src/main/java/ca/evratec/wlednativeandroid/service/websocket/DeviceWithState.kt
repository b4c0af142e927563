package ca.evratec.wlednativeandroid.service.websocket

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.model.wledapi.State

enum class WebsocketStatus { CONNECTING, CONNECTED, DISCONNECTED }

/** What the device pushes over its websocket (and answers on GET /json). */
data class DeviceStateInfo(val state: State, val info: Info)

/**
 * A stored device with its live state. The values are Compose state: screens that read them
 * are redrawn when the websocket brings a change.
 */
class DeviceWithState(device: Device) {
    /** The stored device; lastSeen here is the time of the last message, also between writes. */
    var device: Device by mutableStateOf(device)
    val stateInfo = mutableStateOf<DeviceStateInfo?>(null)
    val websocketStatus = mutableStateOf(WebsocketStatus.DISCONNECTED)
    /** The newer firmware version the device is offered, null when none. */
    val updateVersionTagAvailable = mutableStateOf<String?>(null)

    val isOnline: Boolean
        get() = websocketStatus.value == WebsocketStatus.CONNECTED
}
