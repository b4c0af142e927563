/*
 * Handles a tap on the widget's refresh area. It fetches WledWidgetManager from the application's
 * Hilt singleton component through WidgetEntryPoint and asks it to update this widget.
 */
package ca.evratec.wlednativeandroid.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import dagger.hilt.android.EntryPointAccessors

/**
 * The widget's refresh button: reads the device's state again.
 */
class RefreshAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        EntryPointAccessors.fromApplication(context, WledWidget.WidgetEntryPoint::class.java)
            .widgetManager().updateWidget(context, glanceId)
    }
}
