package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One LED segment; colors holds up to three [r, g, b(, w)] lists, the first is the main colour. */
@JsonClass(generateAdapter = true)
data class Segment(
    @JvmField val id: Int? = null,
    @JvmField val start: Int? = null,
    @JvmField val stop: Int? = null,
    @JvmField val len: Int? = null,
    @JvmField val grp: Int? = null,
    @JvmField val spc: Int? = null,
    @Json(name = "on") @JvmField val isOn: Boolean? = null,
    @Json(name = "bri") @JvmField val brightness: Int? = null,
    @Json(name = "col") @JvmField val colors: List<List<Int>>? = null,
    @Json(name = "fx") @JvmField val effectId: Int? = null,
    @Json(name = "sx") @JvmField val effectSpeed: Int? = null,
    @Json(name = "ix") @JvmField val effectIntensity: Int? = null,
    @Json(name = "pal") @JvmField val paletteId: Int? = null,
    @Json(name = "sel") @JvmField val isSelected: Boolean? = null,
    @Json(name = "rev") @JvmField val isReversed: Boolean? = null,
    @Json(name = "mi") @JvmField val isMirrored: Boolean? = null,
)
