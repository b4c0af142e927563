/*
 * Handles a tap on the widget's power button by passing the requested on or off value to
 * WledWidgetManager.toggleWidget.
 */
package ca.evratec.wlednativeandroid.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import dagger.hilt.android.EntryPointAccessors

/**
 * The widget's power button: sets the widget's device to the state given under [stateKey].
 */
class TogglePowerAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // When no value is stored under the key, the tap is ignored.
        val targetState = parameters[stateKey] ?: return
        EntryPointAccessors.fromApplication(context, WledWidget.WidgetEntryPoint::class.java)
            .widgetManager().toggleWidget(context, glanceId, targetState)
    }

    companion object {
        /**
         * PowerButton writes the opposite of the state it shows under this same key.
         */
        val stateKey = ActionParameters.Key<Boolean>("targetState")
    }
}
