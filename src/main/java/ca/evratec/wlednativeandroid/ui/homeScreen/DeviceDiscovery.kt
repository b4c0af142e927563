/*
 * Finds WLED devices on the local network over NSD. Each found service is resolved, and the
 * callback gets its address and "mac" TXT entry. start and stop keep one discovery listener under
 * lock, with isDiscovering mirroring whether a run is registered. onStartDiscoveryFailed undoes a
 * start the system rejected later. discoverFor10s wraps start and stop in a timed run behind a
 * suspending check. Callers must pair each start with a stop, since a second start while a run is
 * registered does nothing.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

private const val TAG = "DeviceListDetailViewModel"

/**
 * NSD (mDNS) discovery of the devices on the local network. Each resolved service is handed to
 * [onDeviceResolved] with its address ("host" or "host:port") and the MAC of its TXT record.
 */
class DeviceDiscovery(
    context: Context,
    private val onDeviceResolved: (address: String, macAddress: String?) -> Unit,
) {
    /**
     * Guards listener and isDiscovering together, so the check-then-set in start cannot interleave
     * with stop or with the failure callback.
     */
    val lock = Any()
    /**
     * True from a discoverServices call that did not throw until stop or onStartDiscoveryFailed;
     * the view model exposes it as isScanning.
     */
    val isDiscovering = MutableStateFlow(false)
    /**
     * Non-null while a run is registered; stopServiceDiscovery needs this same instance to end the
     * run.
     */
    var listener: NsdManager.DiscoveryListener? = null
    /**
     * Null when the system has no NSD service; start then logs and returns without discovering.
     */
    val nsdManager: NsdManager? = context.getSystemService(Context.NSD_SERVICE) as NsdManager?

    /**
     * The timed discovery of [DeviceListDetailViewModel.startDiscovery]: does nothing when [isEnabled]
     * says no, else discovers for 10 s and stops.
     */
    suspend fun discoverFor10s(isEnabled: suspend () -> Boolean) {
        // The check is made once, before starting; the view model passes the first value of the
        // auto-discovery setting.
        if (!isEnabled()) {
            return
        }
        Log.i(TAG, "Starting timed device discovery")
        start()
        delay(10000L)
        Log.i(TAG, "Timed device discovery elapsed, stopping discovery")
        stop()
    }

    fun start() {
        synchronized(lock) {
            // Either value set means a run is already registered, so this start returns instead of
            // registering a second listener.
            if (isDiscovering.value || listener != null) {
                Log.d(TAG, "Service discovery already active")
                return
            }
            val nsdManager = nsdManager
            if (nsdManager == null) {
                Log.w(TAG, "NsdManager not available")
                return
            }
            val listener = DiscoveryListener()
            // The listener is stored before registering so stop can find it; each catch below
            // clears it again so a later start is not blocked.
            this.listener = listener
            try {
                nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
                // Set only after the call returns without throwing; a failure the system reports
                // later through onStartDiscoveryFailed turns it back off.
                isDiscovering.value = true
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "Failed to start service discovery due to invalid argument", e)
                this.listener = null
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Failed to start service discovery due to invalid state", e)
                this.listener = null
            }
        }
    }

    fun stop() {
        synchronized(lock) {
            // With no listener, stop returns at once, so a second stop call does nothing.
            val listener = listener ?: return
            // State is cleared before stopServiceDiscovery, so even if that call throws, the next
            // start is allowed.
            this.listener = null
            isDiscovering.value = false
            try {
                nsdManager?.stopServiceDiscovery(listener)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "Service discovery was not running", e)
            }
        }
    }

    private inner class DiscoveryListener : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(serviceType: String) {
            Log.d(TAG, "Service discovery started")
        }

        override fun onServiceFound(serviceInfo: NsdServiceInfo) {
            Log.d(TAG, "Service found: ${serviceInfo.serviceName}")
            // Each found service gets a new ResolveListener, so resolves of several services do
            // not share one listener.
            @Suppress("DEPRECATION")
            nsdManager?.resolveService(serviceInfo, ResolveListener())
        }

        override fun onServiceLost(serviceInfo: NsdServiceInfo) {
            Log.d(TAG, "Service lost: ${serviceInfo.serviceName}")
        }

        override fun onDiscoveryStopped(serviceType: String) {
            Log.i(TAG, "Service discovery stopped")
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Log.e(TAG, "Service discovery failed to start: $errorCode")
            synchronized(lock) {
                // Clearing both values lets the next start register again.
                listener = null
                isDiscovering.value = false
            }
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            Log.e(TAG, "Service discovery failed to stop: $errorCode")
        }
    }

    private inner class ResolveListener : NsdManager.ResolveListener {
        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Log.w(TAG, "Resolve failed for ${serviceInfo.serviceName}: $errorCode")
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            @Suppress("DEPRECATION")
            val host = serviceInfo.host?.hostAddress ?: return
            val port = serviceInfo.port
            val address = when {
                port == 0 || port == 80 -> host
                host.contains(':') -> "[$host]:$port"
                else -> "$host:$port"
            }
            // Null when the TXT record has no mac entry or the entry has no value; the bytes are
            // read as UTF-8 text.
            val macAddress = serviceInfo.attributes["mac"]?.let { String(it) }
            Log.i(TAG, "Device resolved at $address")
            // Runs on the thread NSD delivers on; the view model's callback moves the work into a
            // coroutine.
            onDeviceResolved(address, macAddress)
        }
    }

    companion object {
        const val SERVICE_TYPE = "_wled._tcp."
    }
}
