/*
 * Reports whether the phone has an active network as a StateFlow. A default-network callback feeds
 * the flow. The flow starts with the active network at construction time. The callback is
 * registered only while the flow is collected, and it is unregistered five seconds after the last
 * collector leaves.
 */
package ca.evratec.wlednativeandroid.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

/** Whether the phone has a network to reach the devices over. */
class NetworkConnectivityManager(context: Context, coroutineScope: CoroutineScope) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** True while there is an active network; it changes as networks come and go. */
    val isOnline: StateFlow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Re-reads activeNetwork on every event instead of trusting the event's network,
                // so losing one network while another stays active still reports true.
                trySend(connectivityManager.activeNetwork != null)
            }

            override fun onLost(network: Network) {
                trySend(connectivityManager.activeNetwork != null)
            }
        }
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Keeps the flow open until sharing stops, then unregisters the callback so that it does
        // not outlive its collectors.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(5_000), connectivityManager.activeNetwork != null)
}
