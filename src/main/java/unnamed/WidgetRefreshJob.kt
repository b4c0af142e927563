/*
 * Two suspend extensions on the widget receiver, each passing its scope, context and widget ids
 * unchanged to one receiver method: one to the update routine, one to the reload routine.
 */
package unnamed

import android.content.Context
import ca.evratec.wlednativeandroid.widget.WledWidgetReceiver
import kotlinx.coroutines.CoroutineScope

suspend fun WledWidgetReceiver.refreshWidgets(
    scope: CoroutineScope,
    context: Context,
    widgetIds: IntArray,
) {
    updateWidgets(scope, context, widgetIds)
}

suspend fun WledWidgetReceiver.refreshWidgetData(
    scope: CoroutineScope,
    context: Context,
    widgetIds: IntArray,
) {
    reloadWidgets(scope, context, widgetIds)
}
