/*
 * Holds the nightlight settings inside State. The adapter maps the short JSON keys to these names,
 * and a missing key stays null.
 */
package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Nightlight(
    @Json(name = "on") @JvmField val isOn: Boolean? = null,
    @Json(name = "dur") @JvmField val duration: Int? = null,
    @Json(name = "fade") @JvmField val fade: Boolean? = null,
    @Json(name = "mode") @JvmField val mode: Int? = null,
    @Json(name = "tbri") @JvmField val targetBrightness: Int? = null,
    @Json(name = "rem") @JvmField val remainingDuration: Int? = null,
)
