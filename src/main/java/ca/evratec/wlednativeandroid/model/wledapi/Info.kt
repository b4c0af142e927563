package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.Json

/**
 * Reply of GET /json/info. It has no generated adapter: Moshi reads it through
 * KotlinJsonAdapterFactory (di.NetworkModule), and keys that are not listed here are skipped.
 */
data class Info(
    val name: String? = null,
    @param:Json(name = "ver") val version: String? = null,
    val mac: String? = null,
    val ip: String? = null,
    val leds: Leds? = null,
    val wifi: Wifi? = null,
    @param:Json(name = "u") val userMods: UserMods? = null,
    val arch: String? = null,
    val brand: String? = null,
    val product: String? = null,
    val release: String? = null,
    val repo: String? = null,
    /** Build options; bit 0x1 is set when the device takes firmware updates over the air. */
    @param:Json(name = "opt") val options: Int? = null,
)
