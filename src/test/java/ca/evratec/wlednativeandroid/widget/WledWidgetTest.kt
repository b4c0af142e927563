package ca.evratec.wlednativeandroid.widget

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.test.core.app.ApplicationProvider
import ca.evratec.wlednativeandroid.model.Device
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LedControllerStub

@RunWith(RobolectricTestRunner::class)
class WledWidgetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val kitchen = LedControllerStub("Kitchen", "aabbccddee01", "0.14.4").start()
    private val porch = LedControllerStub("Porch", "aabbccddee02", "0.14.4").start()
    private val launcher = WidgetLauncher(context, compose)
    private val widgetManager =
        EntryPointAccessors.fromApplication(context, WledWidget.WidgetEntryPoint::class.java).widgetManager()

    init {
        runBlocking {
            for ((stub, name) in listOf(kitchen to "Kitchen", porch to "Porch")) {
                widgetManager.deviceRepository.insert(Device(stub.mac(), stub.address(), originalName = name))
            }
        }
    }

    @After
    fun tearDown() {
        kitchen.stop()
        porch.stop()
    }

    @Test
    fun aConfiguredWidgetShowsItsDeviceAndItsToggleTurnsTheDeviceOff() {
        val widget = launcher.placeWidget("Kitchen")
        waitUntil { launcher.texts(widget).containsAll(listOf("Kitchen", "On")) }

        launcher.tap(widget, "Power")
        waitUntil { launcher.texts(widget).contains("Off") }
        assertFalse(kitchen.isOn)
    }

    @Test
    fun aDeviceThatStopsAnsweringShowsOfflineAfterARefresh() {
        val widget = launcher.placeWidget("Kitchen")
        waitUntil { launcher.texts(widget).contains("On") }

        kitchen.stop()
        launcher.tap(widget, "Refresh")
        waitUntil { launcher.texts(widget).contains("Offline") }
    }

    @Test
    fun deletingADeviceClearsOnlyItsWidgets() = runBlocking {
        val kitchenWidget = launcher.placeWidget("Kitchen")
        val porchWidget = launcher.placeWidget("Porch")

        widgetManager.clearDeviceWidgets(context, kitchen.mac())

        val glance = GlanceAppWidgetManager(context)
        assertNull(GlanceWidgetStorage.loadWidgetData(context, glance.getGlanceIdBy(kitchenWidget)))
        assertEquals("Porch", GlanceWidgetStorage.loadWidgetData(context, glance.getGlanceIdBy(porchWidget))?.name)
        waitUntil { launcher.texts(kitchenWidget) == listOf("Tap to choose a device") }
        waitUntil { launcher.texts(porchWidget).contains("Porch") }
    }
}
