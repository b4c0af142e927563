package ca.evratec.wlednativeandroid.widget

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Keeps each widget's WidgetStateData as JSON in its Glance state, and redraws the widget after a change.
 */
object GlanceWidgetStorage {
    val WIDGET_DATA = stringPreferencesKey("widget_data")

    /**
     * Returns the stored data, or null when nothing is stored or the stored JSON fails to decode.
     */
    suspend fun loadWidgetData(context: Context, widgetId: GlanceId): WidgetStateData? {
        val json = getAppWidgetState(context, PreferencesGlanceStateDefinition, widgetId)[WIDGET_DATA] ?: return null
        // A value that fails to decode is logged and treated the same as a missing one.
        return try {
            Json.decodeFromString<WidgetStateData>(json)
        } catch (e: IllegalArgumentException) {
            Log.e("GlanceWidgetStorage", "Failed to parse widget data", e)
            null
        }
    }

    suspend fun saveWidgetData(context: Context, widgetId: GlanceId, data: WidgetStateData) {
        updateAppWidgetState(context, widgetId) { it[WIDGET_DATA] = Json.encodeToString(data) }
        WledWidget().update(context, widgetId)
    }

    /**
     * Removes the widget's data, so that it asks to be configured again.
     */
    suspend fun resetWidgetData(context: Context, widgetId: GlanceId) {
        updateAppWidgetState(context, widgetId) { it.remove(WIDGET_DATA) }
        WledWidget().update(context, widgetId)
    }
}
