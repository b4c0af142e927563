/*
 * Runs the app's own Moshi instance on sample WLED replies and commands to pin the JSON shape of
 * State, Info, JsonPost and JsonWithoutUpdate. Reading checks that short wire keys map to the
 * Kotlin properties. Writing checks which fields are emitted, and the second test checks that a
 * required field is enforced.
 */
package ca.evratec.wlednativeandroid.model

import ca.evratec.wlednativeandroid.di.NetworkModule
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.model.wledapi.JsonPost
import ca.evratec.wlednativeandroid.model.wledapi.JsonWithoutUpdate
import ca.evratec.wlednativeandroid.model.wledapi.State
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class WledApiJsonTest {
    private val moshi = NetworkModule.provideMoshi()

    @Test
    fun deviceRepliesAreReadAndCommandsWritten() {
        val stateAdapter = moshi.adapter(State::class.java)
        // Confirms that the adapter is the Moshi codegen one by matching its toString text.
        assertTrue(stateAdapter.toString().contains("GeneratedJsonAdapter(State)"))
        val state = stateAdapter.fromJson(
            """{"on":true,"bri":128,"transition":7,"ps":-1,"pl":-1,"nl":{"on":false,"dur":60,"mode":1,"tbri":0,"rem":-1},
            "udpn":{"send":false},"lor":0,"mainseg":0,"seg":[{"id":0,"start":0,"stop":30,"len":30,"grp":1,"spc":0,
            "on":true,"bri":255,"col":[[255,160,0],[0,0,0],[0,0,0]],"fx":0,"sx":128,"ix":128,"pal":0,"sel":true,"rev":false,"mi":false}]}""",
        )!!
        assertEquals(true, state.isOn)
        assertEquals(128, state.brightness)
        assertEquals(60, state.nightlight!!.duration)
        // The sample nightlight object has no fade key, so the property reads as null.
        assertNull(state.nightlight!!.fade)
        // The single segment's first colour slot is the RGB triple 255, 160, 0.
        assertEquals(listOf(255, 160, 0), state.segment!!.single().colors!!.first())

        val info = moshi.adapter(Info::class.java).fromJson(
            """{"ver":"0.14.4","vid":2405180,"leds":{"count":30,"pwr":0,"fps":42,"maxpwr":850,"maxseg":32},"name":"Kitchen",
            "wifi":{"bssid":"00:11:22:33:44:55","rssi":-60,"signal":80,"channel":6},"arch":"esp32","brand":"WLED",
            "mac":"aabbccddeeff","ip":"192.168.1.10","opt":79,"u":{"Battery level":[87,"%"]}}""",
        )!!
        assertEquals("Kitchen", info.name)
        assertEquals("0.14.4", info.version)
        assertEquals("aabbccddeeff", info.mac)
        assertEquals(30, info.leds!!.count)
        assertEquals(80, info.wifi!!.signal)
        // Moshi reads a number inside an untyped list as a Double, hence 87.0 beside the unit
        // string.
        assertEquals(listOf(87.0, "%"), info.userMods!!.batteryLevel)

        val postAdapter = moshi.adapter(JsonPost::class.java)
        // Unset fields are left out, but v is always written: JsonPost(brightness = 10) still
        // emits "v":false, so verbose defaults to false.
        assertEquals("""{"on":true,"bri":128,"v":true}""", postAdapter.toJson(JsonPost(isOn = true, brightness = 128, verbose = true)))
        assertEquals("""{"bri":10,"v":false}""", postAdapter.toJson(JsonPost(brightness = 10)))
        // A body holding only on reads back equal to JsonPost(isOn = false), so the other fields
        // take their defaults on reading too.
        assertEquals(JsonPost(isOn = false), postAdapter.fromJson("""{"on":false}"""))
    }

    @Test
    fun aPostReplyWithoutItsSuccessFlagIsRejected() {
        val adapter = moshi.adapter(JsonWithoutUpdate::class.java)
        assertEquals(JsonWithoutUpdate(true), adapter.fromJson("""{"success":true}"""))
        // A body without success fails with JsonDataException instead of taking a default, so an
        // error reply cannot be read as a success.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"error":9}""") }
    }
}
