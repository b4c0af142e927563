/*
 * Drives WledControlsService through ControlsSystemUi against two LedControllerStub devices,
 * Kitchen and Porch. The init block inserts both into the app's own device repository, reached
 * through the widget's Hilt entry point, before the service is bound. Tests check which controls
 * are offered, each control's status and state, and that a power toggle reaches the device and is
 * published back to the open panel.
 */
package ca.evratec.wlednativeandroid.service.controls

import android.content.Context
import android.service.controls.Control
import android.service.controls.actions.BooleanAction
import android.service.controls.actions.ControlAction
import android.service.controls.templates.ToggleRangeTemplate
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.widget.WledWidget
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LedControllerStub

@RunWith(RobolectricTestRunner::class)
class WledControlsServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val kitchen = LedControllerStub("Kitchen", "aabbccddee01", "0.14.4").start()
    private val porch = LedControllerStub("Porch", "aabbccddee02", "0.14.4").start()
    private val systemUi: ControlsSystemUi

    init {
        // Takes the repository held by the app's WledWidgetManager, so the devices land in the
        // same Hilt-provided store the service is expected to list.
        val repository = EntryPointAccessors.fromApplication(context, WledWidget.WidgetEntryPoint::class.java)
            .widgetManager().deviceRepository
        runBlocking {
            repository.insert(Device(kitchen.mac(), kitchen.address(), originalName = "Kitchen"))
            repository.insert(Device(porch.mac(), porch.address(), originalName = "Porch"))
        }
        systemUi = ControlsSystemUi()
    }

    @After
    fun tearDown() {
        kitchen.stop()
        porch.stop()
    }

    /**
     * Reads power from the toggle part of the ToggleRangeTemplate; the cast throws if a control
     * uses another template.
     */
    private val Control.isOn get() = (controlTemplate as ToggleRangeTemplate).isChecked

    @Test
    fun storedDevicesAreOfferedAsControlsWithTheirState() {
        assertEquals(listOf("Kitchen", "Porch"), systemUi.available().map { it.title.toString() }.sorted())

        // Stopping Porch before the panel opens makes its control come back with STATUS_ERROR.
        porch.stop()
        val panel = systemUi.open(listOf(kitchen.mac(), porch.mac()))
        // Controls may arrive in either order, so they are keyed by id, and each control id is the
        // device MAC.
        val controls = listOf(panel.next()!!, panel.next()!!).associateBy { it.controlId }
        val kitchenControl = controls.getValue(kitchen.mac())
        assertEquals(Control.STATUS_OK, kitchenControl.status)
        assertEquals(true, kitchenControl.isOn)
        // The range part of the template reads 128 for the kitchen stub.
        assertEquals(128f, (kitchenControl.controlTemplate as ToggleRangeTemplate).range.currentValue)
        assertEquals(Control.STATUS_ERROR, controls.getValue(porch.mac()).status)
    }

    @Test
    fun aToggleTurnsTheDeviceOffAndTheControlReportsIt() {
        val panel = systemUi.open(listOf(kitchen.mac()))
        assertEquals(true, panel.next()!!.isOn)

        // The action targets the template id "power" and asks for off; perform waits up to ten
        // seconds for the response.
        assertEquals(ControlAction.RESPONSE_OK, systemUi.perform(kitchen.mac(), BooleanAction("power", false)))

        // The stub itself is now off, and the open panel receives a new control that shows it off.
        assertFalse(kitchen.isOn)
        assertEquals(false, panel.next()!!.isOn)
    }
}
