/*
 * Holds the LED block of an Info reply; a key missing from the JSON leaves its field null.
 */
package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Leds(
    @JvmField val count: Int? = null,
    @JvmField val pwr: Int? = null,
    @JvmField val fps: Int? = null,
    @JvmField val maxpwr: Int? = null,
    @JvmField val maxseg: Int? = null,
)
