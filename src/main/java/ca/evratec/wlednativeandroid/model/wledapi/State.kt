package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Reply of GET /json/state, also pushed over the websocket. */
@JsonClass(generateAdapter = true)
data class State(
    @Json(name = "on") @JvmField val isOn: Boolean? = null,
    @Json(name = "bri") @JvmField val brightness: Int? = null,
    @Json(name = "transition") @JvmField val transition: Int? = null,
    @Json(name = "ps") @JvmField val presetId: Int? = null,
    @Json(name = "pl") @JvmField val playlistId: Int? = null,
    @Json(name = "nl") @JvmField val nightlight: Nightlight? = null,
    @Json(name = "lor") @JvmField val liveOverride: Int? = null,
    @Json(name = "mainseg") @JvmField val mainSegment: Int? = null,
    @Json(name = "seg") @JvmField val segment: List<Segment>? = null,
)
