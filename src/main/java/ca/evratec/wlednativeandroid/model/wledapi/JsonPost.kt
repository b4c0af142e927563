package ca.evratec.wlednativeandroid.model.wledapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body of POST /json/state. With verbose set the device answers with its whole State, else with JsonWithoutUpdate. */
@JsonClass(generateAdapter = true)
data class JsonPost(
    @Json(name = "on") @JvmField val isOn: Boolean? = null,
    @Json(name = "bri") @JvmField val brightness: Int? = null,
    @Json(name = "v") @JvmField val verbose: Boolean = false,
)
