/*
 * Holds battery readings sent under keys that contain spaces; each is a list of untyped JSON
 * values, or null when absent.
 */
package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMods(
    @Json(name = "Battery level") @JvmField val batteryLevel: List<Any>? = null,
    @Json(name = "Battery voltage") @JvmField val batteryVoltage: List<Any>? = null,
)
