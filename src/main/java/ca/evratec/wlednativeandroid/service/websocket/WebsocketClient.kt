/*
 * Holds one device's websocket and turns each state message it pushes into observable state and,
 * through storeDeviceInfo, into writes of the stored device. connect and disconnect set isClosed,
 * open makes the socket, and the Listener's close and failure callbacks reach onLost, which
 * schedules open again. The @Synchronized methods guard the socket fields with the instance lock.
 * storeMutex runs stores and update checks one at a time, whether they come from a message,
 * updateDevice or the release collector in init.
 */
package ca.evratec.wlednativeandroid.service.websocket

import android.content.Context
import android.util.Log
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.model.wledapi.JsonPost
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.service.update.DeviceUpdateManager
import ca.evratec.wlednativeandroid.service.update.ReleaseService
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import com.squareup.moshi.Moshi
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The websocket of one device (ws://address/ws). Each message the device pushes becomes the
 * live state of [deviceState] and keeps the stored device in step. A lost connection is opened
 * again after a pause until [disconnect].
 */
class WebsocketClient(
    device: Device,
    private val applicationContext: Context,
    private val deviceRepository: DeviceRepository,
    private val widgetManager: WledWidgetManager,
    private val deviceUpdateManager: DeviceUpdateManager,
    private val okHttpClient: OkHttpClient,
    moshi: Moshi,
    private val repositoryDao: RepositoryDao,
) {
    val deviceState = DeviceWithState(device)

    private val stateInfoAdapter = moshi.adapter(DeviceStateInfo::class.java)
    private val jsonPostAdapter = moshi.adapter(JsonPost::class.java)
    /**
     * SupervisorJob keeps one failed child from cancelling the release collector or other stores;
     * only destroy cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Lets one store or update check run at a time, so two quick messages cannot interleave their
     * read, compare and write of the stored device.
     */
    private val storeMutex = Mutex()
    private var webSocket: WebSocket? = null
    private var reconnectJob: Job? = null
    /**
     * Starts true, so nothing opens before connect; onLost reads it to decide whether to
     * reconnect.
     */
    private var isClosed = true

    init {
        // Releases stored after the device's last message may change what it is offered.
        scope.launch { deviceUpdateManager.releaseChanges.collect { storeMutex.withLock { checkForUpdate() } } }
    }

    @Synchronized
    fun connect() {
        // Must be cleared first, because open returns at once while closed.
        isClosed = false
        open()
    }

    @Synchronized
    fun disconnect() {
        isClosed = true
        reconnectJob?.cancel()
        webSocket?.close(NORMAL_CLOSURE, "Client closed")
        // With webSocket null, the old socket's onClosed fails the identity check in onLost, so it
        // neither marks the status nor schedules a reconnect.
        webSocket = null
        deviceState.websocketStatus.value = WebsocketStatus.DISCONNECTED
    }

    /** Disconnects for good; the client is not used again. */
    fun destroy() {
        disconnect()
        // Stops the release collector and any store in flight, which run in scope rather than on
        // the socket.
        scope.cancel()
    }

    /** Sends a state change to the device; false when the websocket is not open. */
    fun sendState(jsonPost: JsonPost): Boolean =
        webSocket?.send(jsonPostAdapter.toJson(jsonPost)) ?: false

    /**
     * Takes a newer copy of the stored device; lastSeen only moves forward, a new address connects
     * again, a new channel or skipped version checks again for an update.
     */
    @Synchronized
    fun updateDevice(device: Device) {
        val addressChanged = device.address != deviceState.device.address
        val offerChanged = device.branch != deviceState.device.branch || device.skipUpdateTag != deviceState.device.skipUpdateTag
        // maxOf keeps lastSeen from going back, since the stored copy lags behind; holding 100_000
        // and given 80_000, it stays 100_000.
        deviceState.device = device.copy(lastSeen = maxOf(device.lastSeen, deviceState.device.lastSeen))
        // Launched rather than run inline: storeDeviceInfo calls this method while holding
        // storeMutex, and the new coroutine just waits its turn.
        if (offerChanged) scope.launch { storeMutex.withLock { checkForUpdate() } }
        // Only a socket in use is replaced; while a reconnect is pending, its open reads the new
        // address anyway.
        if (addressChanged && webSocket != null) {
            Log.d(TAG, "Address changed for ${device.macAddress} to ${device.address}; reconnecting")
            webSocket?.close(NORMAL_CLOSURE, "Address changed")
            webSocket = null
            open()
        }
    }

    @Synchronized
    private fun open() {
        if (isClosed || webSocket != null) return
        reconnectJob?.cancel()
        deviceState.websocketStatus.value = WebsocketStatus.CONNECTING
        val request = Request.Builder().url("ws://${deviceState.device.address}/ws").build()
        webSocket = okHttpClient.newWebSocket(request, Listener())
    }

    @Synchronized
    private fun isCurrent(socket: WebSocket) = socket === webSocket

    @Synchronized
    private fun onLost(socket: WebSocket) {
        if (socket !== webSocket) return
        webSocket = null
        deviceState.websocketStatus.value = WebsocketStatus.DISCONNECTED
        if (!isClosed) {
            // After the 5 s pause, open checks isClosed and webSocket again, so a disconnect or a
            // newer socket in between wins.
            reconnectJob = scope.launch {
                delay(RECONNECT_DELAY_MS)
                open()
            }
        }
    }

    private fun onStateInfo(stateInfo: DeviceStateInfo) {
        val now = System.currentTimeMillis()
        deviceState.stateInfo.value = stateInfo
        // The live lastSeen moves with every message, while the stored one is written at most
        // every 30 s.
        deviceState.device = deviceState.device.copy(lastSeen = now)
        // Storing runs off the socket's thread; cancellation is rethrown so the scope can end, and
        // other failures are only logged.
        scope.launch {
            try {
                storeDeviceInfo(stateInfo.info, now)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Failed to store the state of ${deviceState.device.macAddress}", e)
            }
        }
    }

    /**
     * Keeps the stored device in step with what it reports: its name (a blank one is never
     * written), its update channel (taken from its version while unknown), its repository, and
     * lastSeen at most once every 30 s. Then checks for a firmware update.
     */
    private suspend fun storeDeviceInfo(info: Info, now: Long) {
        storeMutex.withLock {
            // A device that is no longer stored gets nothing done, not even the update check.
            val stored = deviceRepository.findDeviceByMacAddress(deviceState.device.macAddress) ?: return
            val version = info.version
            // A known channel is kept; while it is unknown, version 0.15.0-b2 gives BETA and
            // 0.14.4 gives STABLE, and a missing version leaves it UNKNOWN.
            val branch = when {
                stored.branch != Branch.UNKNOWN || version.isNullOrBlank() -> stored.branch
                version.contains("-b") -> Branch.BETA
                else -> Branch.STABLE
            }
            // For lastSeen, stored 1_000_000 and now 1_020_000 keeps the stored value; at
            // 1_030_000 it is written.
            val updated = stored.copy(
                originalName = info.name?.takeUnless { it.isBlank() } ?: stored.originalName,
                branch = branch,
                repositoryId = ReleaseService.lookupRepositoryId(repositoryDao, ReleaseService.getRepositoryKey(info)),
                lastSeen = if (now - stored.lastSeen >= LAST_SEEN_WRITE_INTERVAL_MS) now else stored.lastSeen,
            )
            if (updated != stored) {
                deviceRepository.update(updated)
                if (updated.originalName != stored.originalName) {
                    widgetManager.updateWidgetDetails(applicationContext, updated)
                }
            }
            // Hands the stored fields to the live device with this message's time; a stored
            // address unlike the one in use reconnects.
            updateDevice(updated.copy(lastSeen = now))
            // Runs after updateDevice so it sees the newest channel and skip tag.
            checkForUpdate()
        }
    }

    /** Sets the update the device is offered, from its last message; called holding [storeMutex]. */
    private suspend fun checkForUpdate() {
        val info = deviceState.stateInfo.value?.info ?: return
        deviceState.updateVersionTagAvailable.value = deviceUpdateManager.getUpdateVersionTag(deviceState.device, info)
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (isCurrent(webSocket)) deviceState.websocketStatus.value = WebsocketStatus.CONNECTED
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (!isCurrent(webSocket)) return
            // A message that fails to parse, or parses to null, is dropped and the socket stays
            // open.
            val stateInfo = try {
                stateInfoAdapter.fromJson(text)
            } catch (e: Exception) {
                Log.w(TAG, "Unreadable message from ${deviceState.device.address}", e)
                null
            } ?: return
            onStateInfo(stateInfo)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the device's close; the onClosed that follows goes to onLost.
            webSocket.close(NORMAL_CLOSURE, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = onLost(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Log.w(TAG, "Websocket of ${deviceState.device.address} failed: ${t.message}")
            onLost(webSocket)
        }
    }

    private companion object {
        const val TAG = "WebsocketClient"
        const val NORMAL_CLOSURE = 1000
        const val RECONNECT_DELAY_MS = 5_000L
        const val LAST_SEEN_WRITE_INTERVAL_MS = 30_000L
    }
}
