/*
 * Keeps Glance app widgets for WLED devices in step with those devices: each widget's stored data
 * is loaded and a JSON request is posted to the device. The result, or an offline mark, is then
 * written back. All result writes go through saveWidget, which matches widgets by stored MAC, so
 * every widget placed for the same device ends up with the same data. updateWidget and
 * toggleWidget wrap applyWidgetUpdate and turn any exception into an offline state, while
 * updateWidgetDetails and clearDeviceWidgets react to a device being edited or deleted.
 * WidgetHelper turns a device and the state it answered with into the data that is stored.
 */
package ca.evratec.wlednativeandroid.widget

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.wledapi.JsonPost
import ca.evratec.wlednativeandroid.model.wledapi.State
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory
import javax.inject.Inject

class WledWidgetManager @Inject constructor(
    val deviceApiFactory: DeviceApiFactory,
    val deviceRepository: DeviceRepository
) {
    /**
     * Only widgets whose stored MAC equals macAddress are reset, and widgets with no stored data
     * are skipped. A failure on one widget is logged, and the loop goes on to the others.
     */
    suspend fun clearDeviceWidgets(context: Context, macAddress: String) {
        GlanceAppWidgetManager(context).getGlanceIds(WledWidget::class.java).forEach { glanceId ->
            val widgetState = GlanceWidgetStorage.loadWidgetData(context, glanceId)
            if (widgetState != null && widgetState.macAddress == macAddress) {
                try {
                    GlanceWidgetStorage.resetWidgetData(context, glanceId)
                    Log.d("WledWidgetManager", "Cleared widget data for deleted device: $macAddress")
                } catch (e: Exception) {
                    Log.e("WledWidgetManager", "Error clearing widget for device $macAddress", e)
                }
            }
        }
    }

    suspend fun updateWidget(context: Context, glanceId: GlanceId) {
        // A widget with no stored data is skipped silently, so nothing is saved for it.
        val widgetState = GlanceWidgetStorage.loadWidgetData(context, glanceId) ?: return
        try {
            // No isOn is passed here, unlike toggleWidget, so the stored on state is the fallback.
            applyWidgetUpdate(widgetState, context, JsonPost(verbose = true))
        } catch (e: Exception) {
            Log.e("WledWidgetManager", "Exception updating widget ${widgetState.address}", e)
            // Any failure, including a network error, keeps the stored name and colour but marks
            // the widget offline and stamps the current time.
            saveWidget(context, widgetState.macAddress, widgetState.copy(isOnline = false, lastUpdated = System.currentTimeMillis()))
        }
    }

    /**
     * Exceptions from the request are not caught here; they reach the caller, which decides what
     * to store.
     */
    suspend fun applyWidgetUpdate(widgetState: WidgetStateData, context: Context, options: JsonPost) {
        val device = deviceRepository.findDeviceByMacAddress(widgetState.macAddress)
        // The repository's address for this MAC wins over the widget's cached one, so a device
        // that has moved is still reached.
        val address = device?.address ?: widgetState.address
        val response = deviceApiFactory.create(address).postJson(options)
        val state = response.body()
        // Both checks are needed, because a successful response can still carry a null body.
        if (response.isSuccessful && state != null) {
            // currentOnState uses the requested target when toggling, else the stored state, and
            // buildWidgetUpdate still prefers the isOn the device reported. lastUpdate 0L makes it
            // stamp the current time.
            val widgetUpdate = WidgetHelper.buildWidgetUpdate(
                device = device,
                cachedAddress = address,
                lastUpdateText = context.getString(R.string.widget_last_update),
                state = state,
                online = true,
                cachedMac = widgetState.macAddress,
                currentOnState = options.isOn ?: widgetState.isOn,
                lastUpdate = 0L
            )
            // The data is saved under the old MAC, so widgets keyed by it get the new data even if
            // the device now reports another MAC.
            saveWidget(context, widgetState.macAddress, widgetState.copy(macAddress = widgetUpdate.macAddress, address = widgetUpdate.address, name = widgetUpdate.name, isOn = widgetUpdate.isOn, isOnline = widgetUpdate.isOnline, color = widgetUpdate.color, lastUpdated = widgetUpdate.lastUpdated))
            return
        }
        // Reached on a non-success status or an empty body.
        saveWidget(context, widgetState.macAddress, widgetState.copy(isOnline = false, lastUpdated = System.currentTimeMillis()))
    }

    suspend fun toggleWidget(context: Context, glanceId: GlanceId, targetState: Boolean) {
        val widgetState = GlanceWidgetStorage.loadWidgetData(context, glanceId) ?: return
        try {
            // For example, targetState false sends isOn = false, and a reply without isOn still
            // shows the widget as off.
            applyWidgetUpdate(widgetState, context, JsonPost(isOn = targetState, verbose = true))
        } catch (e: Exception) {
            Log.e("WledWidgetManager", "Exception toggling widget ${widgetState.macAddress}", e)
            saveWidget(context, widgetState.macAddress, widgetState.copy(isOnline = false, lastUpdated = System.currentTimeMillis()))
        }
    }

    suspend fun updateWidgetDetails(context: Context, device: Device) {
        // The title is computed once for all matching widgets and falls back to the last-update
        // text when the display name is blank.
        val title = WidgetHelper.formatTitle(device, context.getString(R.string.widget_last_update))
        GlanceAppWidgetManager(context).getGlanceIds(WledWidget::class.java).forEach { glanceId ->
            val widgetState = GlanceWidgetStorage.loadWidgetData(context, glanceId)
            if (widgetState != null && widgetState.macAddress == device.macAddress) {
                Log.d("WledWidgetManager", "Updating widget details for MAC ${device.macAddress} to $title at ${device.address}")
                // Only address and name change; colour, on state and online flag stay as stored
                // until the next update.
                GlanceWidgetStorage.saveWidgetData(context, glanceId, widgetState.copy(address = device.address, name = title))
            }
        }
    }

    /**
     * The same widgetState is written into every widget whose stored MAC equals macAddress.
     * Widgets with no stored data are skipped, so this never creates data for a new widget.
     */
    suspend fun saveWidget(context: Context, macAddress: String, widgetState: WidgetStateData) {
        GlanceAppWidgetManager(context).getGlanceIds(WledWidget::class.java).forEach { glanceId ->
            val storedState = GlanceWidgetStorage.loadWidgetData(context, glanceId)
            if (storedState != null && storedState.macAddress == macAddress) {
                Log.d("WledWidgetManager", "Updating widget for MAC $macAddress")
                GlanceWidgetStorage.saveWidgetData(context, glanceId, widgetState)
            }
        }
    }
}

/**
 * Builds the widget data that WledWidgetManager stores from a device and the state it answered with.
 */
object WidgetHelper {
    /**
     * The device's own name, or the given fallback when the device has none.
     */
    fun formatTitle(device: Device, lastUpdateText: String): String =
        device.displayName.ifBlank { lastUpdateText }

    /**
     * [cachedAddress] (the widget's cached address) and [cachedMac] stand in when the device is no longer
     * stored. A [lastUpdate] of 0 stamps the current time.
     */
    fun buildWidgetUpdate(
        device: Device?,
        cachedAddress: String,
        lastUpdateText: String,
        state: State,
        online: Boolean,
        cachedMac: String,
        currentOnState: Boolean,
        lastUpdate: Long
    ): WidgetStateData {
        // The segment whose id equals mainSegment is used, else the first one. With no segment
        // list there is no colour.
        val segment = state.segment?.firstOrNull { it.id == state.mainSegment } ?: state.segment?.firstOrNull()
        // For example, a first colour of [255, 128, 0] gives Color.rgb(255, 128, 0), while fewer
        // than three entries gives white.
        val rgb = segment?.colors?.firstOrNull()
        // With no stored device, the name becomes the cached address.
        return WidgetStateData(
            macAddress = device?.macAddress ?: cachedMac,
            address = device?.address ?: cachedAddress,
            name = device?.let { formatTitle(it, lastUpdateText) } ?: cachedAddress,
            isOn = state.isOn ?: currentOnState,
            isOnline = online,
            color = if (rgb != null && rgb.size >= 3) Color.rgb(rgb[0], rgb[1], rgb[2]) else Color.WHITE,
            lastUpdated = if (lastUpdate == 0L) System.currentTimeMillis() else lastUpdate
        )
    }
}
