/*
 * Holds the Wi-Fi block of Info; the "ap" key is read into isApMode, and a missing key stays null.
 */
package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Wifi(
    @JvmField val bssid: String? = null,
    @JvmField val rssi: Int? = null,
    @JvmField val signal: Int? = null,
    @JvmField val channel: Int? = null,
    @Json(name = "ap") @JvmField val isApMode: Boolean? = null,
)
