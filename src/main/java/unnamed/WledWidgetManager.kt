package unnamed

import android.content.Context
import android.util.Log

class WledWidgetManager(
    val requestFactory: RequestFactory,
    val deviceRepository: DeviceRepository
) {
    suspend fun clearDeviceWidgets(context: Context, macAddress: String) {
        val widgetHelper = TransferCurve.FLAT
        // A failure on one widget is logged and the loop moves on to the rest.
        ComponentFinder(context).find(WidgetReceiver::class.java).forEach { widgetInfo ->
            val widgetState = widgetHelper.loadWidgetState(context, widgetInfo)
            if (widgetState != null && widgetState.macAddress == macAddress) {
                try {
                    widgetHelper.refreshWidget(context, widgetInfo)
                    Log.d("WledWidgetManager", "Cleared widget data for deleted device: $macAddress")
                } catch (e: Exception) {
                    Log.e("WledWidgetManager", "Error clearing widget for device $macAddress", e)
                }
            }
        }
    }

    suspend fun updateWidget(context: Context, widgetInfo: WidgetInfo) {
        // Widgets with no stored state are left untouched.
        val widgetState = TransferCurve.FLAT.loadWidgetState(context, widgetInfo) ?: return
        try {
            applyWidgetUpdate(widgetState, context, WidgetOptions())
        } catch (e: Exception) {
            Log.e("WledWidgetManager", "Exception updating widget ${widgetState.address}", e)
            saveWidget(context, widgetState.macAddress, widgetState.copy(id = false, status = WidgetStatus.OFFLINE, lastUpdate = System.currentTimeMillis()))
        }
    }

    suspend fun applyWidgetUpdate(widgetState: WidgetState, context: Context, options: WidgetOptions) {
        val device = deviceRepository.getDevice(widgetState.macAddress)
        // Prefer the repository's current address, and fall back to the address cached in the
        // widget when the device is unknown.
        val deviceNameForRequest = device?.address ?: widgetState.address
        val response = requestFactory.create(5, deviceNameForRequest).execute(options) as ApiResponse
        val state = response.body
        if (response.isSuccessful && state != null) {
            // An explicit toggle target in options overrides the cached on state, while a plain
            // refresh keeps it.
            val widgetUpdate = WidgetHelper.buildWidgetUpdate(
                device = device,
                cachedName = deviceNameForRequest,
                lastUpdateText = context.getString(R.string.widget_last_update),
                state = state,
                online = true,
                cachedMac = widgetState.macAddress,
                currentOnState = options.flag ?: widgetState.isOn,
                status = widgetState.status,
                lastUpdate = 0L
            )
            // The lookup key stays the old stored MAC, so widgets are still found when the update
            // changes their MAC.
            saveWidget(context, widgetState.macAddress, widgetState.copy(macAddress = widgetUpdate.macAddress, address = widgetUpdate.address, title = widgetUpdate.title, isOn = widgetUpdate.isOn, id = widgetUpdate.id, color = widgetUpdate.color, status = widgetUpdate.status, lastUpdate = widgetUpdate.lastUpdate))
            return
        }
        // A failed response or empty body marks the widgets offline, stamped with the current
        // time. Exceptions from the request are not caught here, so callers handle them.
        saveWidget(context, widgetState.macAddress, widgetState.copy(id = false, status = WidgetStatus.OFFLINE, lastUpdate = System.currentTimeMillis()))
    }

    suspend fun toggleWidget(context: Context, widgetInfo: WidgetInfo, targetState: Boolean) {
        val widgetState = TransferCurve.FLAT.loadWidgetState(context, widgetInfo) ?: return
        try {
            applyWidgetUpdate(widgetState, context, WidgetOptions(flag = targetState))
        } catch (e: Exception) {
            Log.e("WledWidgetManager", "Exception toggling widget ${widgetState.macAddress}", e)
            saveWidget(context, widgetState.macAddress, widgetState.copy(id = false, status = WidgetStatus.OFFLINE, lastUpdate = System.currentTimeMillis()))
        }
    }

    suspend fun updateWidgetDetails(context: Context, device: DeviceInfo2) {
        val widgetHelper = TransferCurve.FLAT
        // The title is built once and shared by every matching widget.
        val title = WidgetHelper.formatTitle(device, context.getString(R.string.widget_last_update))
        ComponentFinder(context).find(WidgetReceiver::class.java).forEach { widgetInfo ->
            val widgetState = widgetHelper.loadWidgetState(context, widgetInfo)
            if (widgetState != null && widgetState.macAddress == device.macAddress) {
                Log.d("WledWidgetManager", "Updating widget details for MAC ${device.macAddress} to $title at ${device.address}")
                widgetHelper.saveWidgetState(context, widgetInfo, widgetState.copy(address = device.address, title = title))
            }
        }
    }

    /**
     * Every widget whose stored MAC matches gets the same state, and widgets with no stored state
     * are skipped.
     */
    suspend fun saveWidget(context: Context, macAddress: String, widgetState: WidgetState) {
        val widgetHelper = TransferCurve.FLAT
        ComponentFinder(context).find(WidgetReceiver::class.java).forEach { widgetInfo ->
            val entity = widgetHelper.loadWidgetState(context, widgetInfo)
            if (entity != null && entity.macAddress == macAddress) {
                Log.d("WledWidgetManager", "Updating widget for MAC $macAddress")
                widgetHelper.saveWidgetState(context, widgetInfo, widgetState)
            }
        }
    }
}
