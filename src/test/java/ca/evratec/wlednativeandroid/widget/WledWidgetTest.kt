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
import org.junit.Assert.assertTrue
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
        launcher.placeWidget(1, "Kitchen")
        waitUntil { launcher.texts(1).containsAll(listOf("Kitchen", "On")) }

        launcher.tap(1, "Power")
        waitUntil { launcher.texts(1).contains("Off") }
        assertFalse(kitchen.isOn)
    }

    @Test
    fun aDeviceThatStopsAnsweringShowsOfflineAfterARefresh() {
        launcher.placeWidget(1, "Kitchen")
        waitUntil { launcher.texts(1).contains("On") }

        kitchen.stop()
        launcher.tap(1, "Refresh")
        waitUntil { launcher.texts(1).contains("Offline") }
    }

    @Test
    fun deletingADeviceClearsOnlyItsWidgets() = runBlocking {
        launcher.placeWidget(1, "Kitchen")
        launcher.placeWidget(2, "Porch")

        widgetManager.clearDeviceWidgets(context, kitchen.mac())

        val glance = GlanceAppWidgetManager(context)
        assertNull(GlanceWidgetStorage.loadWidgetData(context, glance.getGlanceIdBy(1)))
        assertEquals("Porch", GlanceWidgetStorage.loadWidgetData(context, glance.getGlanceIdBy(2))?.name)
        waitUntil { launcher.texts(1) == listOf("Tap to choose a device") }
        assertTrue(launcher.texts(2).contains("Porch"))
    }
}
