package ca.evratec.wlednativeandroid.domain

import android.content.Context
import android.content.Intent
import ca.evratec.wlednativeandroid.ui.MainActivity
import javax.inject.Inject

/** A link that opens the app on a device. */
sealed interface DeepLink

/** `wled://<MAC>`: a stored device, looked up by its MAC address. */
data class MacAddressLink(val macAddress: String) : DeepLink

/** `wled://<host>`: a device at this address, stored or contacted for the first time. */
data class HostLink(val host: String) : DeepLink

/** `http://4.3.2.1`: a device in access-point mode. */
data object AccessPointLink : DeepLink

class DeepLinkHandler @Inject constructor() {
    companion object {
        const val EXTRA_DEVICE_MAC_ADDRESS = "device_mac_address"

        /** The device key that stands for the device in access-point mode. */
        const val AP_MODE_MAC_ADDRESS = "AP-MODE"

        /**
         * The address of a device in access-point mode. The system property
         * `wled.accessPointAddress` replaces it, so that a run can point it at this machine.
         */
        val accessPointAddress: String
            get() = System.getProperty("wled.accessPointAddress") ?: "4.3.2.1"

        private val MAC_ADDRESS = Regex("[0-9A-Fa-f]{12}")

        /** A MAC address as the devices report it: 12 hexadecimal digits, no separators. */
        fun isMacAddress(host: String): Boolean = MAC_ADDRESS.matches(host)

        /** Opens MainActivity on the device with this MAC address (used by the widget). */
        fun createDeviceIntent(context: Context, macAddress: String): Intent =
            Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_DEVICE_MAC_ADDRESS, macAddress)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
