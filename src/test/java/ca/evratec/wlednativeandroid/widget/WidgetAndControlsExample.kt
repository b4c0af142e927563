/*
 * A runnable walk-through that prints what the app's home-screen widget and device controls show
 * for two LedControllerStub devices. The devices are stored through the widget's Hilt entry point.
 * WidgetLauncher then places widgets, picks Kitchen and taps Power, waiting each time until the
 * widget text changes. ControlsSystemUi then lists the available controls, opens a panel for both
 * MACs and switches Kitchen on, and describe prints each control's title, status and, for a
 * toggle-range control, the checked flag and brightness. It asserts nothing; the waits fail only
 * if a change never shows.
 */
package ca.evratec.wlednativeandroid.widget

import android.content.Context
import android.service.controls.Control
import android.service.controls.actions.BooleanAction
import android.service.controls.templates.ToggleRangeTemplate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.controls.ControlsSystemUi
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LedControllerStub

/**
 * Example (not part of the test run): the app's home-screen widget and device controls, driven by
 * the stand-ins of their host programs (WidgetLauncher, ControlsSystemUi) against two stand-in
 * devices. Run: mvn -o test -Dtest=WidgetAndControlsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class WidgetAndControlsExample {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Each name is paired with its controller, so the stored originalName matches what the
        // controller reports.
        val devices = listOf("Kitchen" to LedControllerStub("Kitchen", "aabbccddee01", "0.14.4").start(),
            "Porch" to LedControllerStub("Porch", "aabbccddee02", "0.14.4").start())
        // The repository comes from the widget's own Hilt graph, so the widget reads the devices
        // stored here.
        val repository = EntryPointAccessors.fromApplication(context, WledWidget.WidgetEntryPoint::class.java)
            .widgetManager().deviceRepository
        runBlocking { devices.forEach { (name, stub) -> repository.insert(Device(stub.mac(), stub.address(), originalName = name)) } }
        val kitchen = devices.first().second

        val launcher = WidgetLauncher(context, compose)
        val placed = launcher.bind()
        // A widget that is placed but not yet set up still shows some text, which is printed
        // before a device is chosen.
        waitUntil { launcher.texts(placed).isNotEmpty() }
        println("widget placed, not set up:   ${launcher.texts(placed)}")
        val widget = launcher.placeWidget("Kitchen")
        // "On" appears once Kitchen's state has reached the widget.
        waitUntil { "On" in launcher.texts(widget) }
        println("widget, Kitchen chosen:      ${launcher.texts(widget)}")
        launcher.tap(widget, "Power")
        // The tap turns Kitchen off, and the printed device state should agree.
        waitUntil { "Off" in launcher.texts(widget) }
        println("widget, Power tapped:        ${launcher.texts(widget)}  (device on: ${kitchen.isOn})")

        val systemUi = ControlsSystemUi()
        println("controls offered:            ${systemUi.available().map { "${it.title} (${it.subtitle})" }}")
        // A panel for both devices yields one control per MAC, read in turn by next().
        val panel = systemUi.open(devices.map { it.second.mac() })
        println("controls panel:              ${listOf(panel.next()!!, panel.next()!!).map(::describe)}")
        // The power action goes to Kitchen by MAC, and the next panel update shows it switched on.
        systemUi.perform(kitchen.mac(), BooleanAction("power", true))
        println("Kitchen switched on:         ${describe(panel.next()!!)}  (device on: ${kitchen.isOn})")
        // Both controllers are stopped at the end, since no tearDown does it here.
        devices.forEach { it.second.stop() }
    }

    private fun describe(control: Control): String {
        // Controls without a toggle-range template print only title and status.
        val template = control.controlTemplate as? ToggleRangeTemplate
        return "${control.title}: ${control.statusText}" +
            (template?.let { ", checked ${it.isChecked}, brightness ${it.range.currentValue.toInt()}" } ?: "")
    }
}
