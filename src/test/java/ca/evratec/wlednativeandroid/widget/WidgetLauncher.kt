package ca.evratec.wlednativeandroid.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.Lifecycle
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the home-screen launcher, the host program of the app's widgets: it places a widget
 * as a launcher does (binds an id to the app's provider, asks for an update, opens the configure
 * activity), shows the views the app sends, and taps them.
 */
class WidgetLauncher(private val context: Context, private val compose: ComposeTestRule) {
    private val appWidgetManager = AppWidgetManager.getInstance(context)
    private val provider = ComponentName(context, WledWidgetReceiver::class.java)

    init {
        org.robolectric.shadows.ShadowLog.stream = System.out // DEBUG
        // The app process starts WorkManager (Glance runs its sessions in it) through its startup
        // provider; Robolectric creates no providers, so the host makes a fresh one here.
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
        )
        shadowOf(appWidgetManager).addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
    }

    /** Places a widget with this id and picks [deviceName] in the app's configure activity. */
    fun placeWidget(appWidgetId: Int, deviceName: String) {
        bind(appWidgetId)
        val intent = Intent(context, WledWidgetConfigureActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        val scenario = ActivityScenario.launch<WledWidgetConfigureActivity>(intent)
        compose.onNodeWithText(deviceName).performClick()
        waitUntil { scenario.state == Lifecycle.State.DESTROYED }
    }

    /** Binds the id to the app's provider and sends the first update, as a launcher does. */
    fun bind(appWidgetId: Int) {
        shadowOf(appWidgetManager).bindAppWidgetId(appWidgetId, provider)
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        )
        idle()
    }

    /** The texts the widget shows. */
    fun texts(appWidgetId: Int): List<String> {
        idle()
        return shadowOf(appWidgetManager).getViewFor(appWidgetId)?.let { views(it) }
            ?.filterIsInstance<TextView>()?.map { it.text.toString() }.orEmpty()
    }

    /** Taps the part of the widget that shows [text]. */
    fun tap(appWidgetId: Int, text: String) {
        var view: View? = views(shadowOf(appWidgetManager).getViewFor(appWidgetId))
            .first { it is TextView && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing to tap at $text" }.performClick()
        idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}

/**
 * Runs the main looper (Glance composes on it) until [condition] holds, for at most ten seconds; its
 * clock moves on with each round, so that delayed work such as Glance's frames comes due.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

private fun idle() = shadowOf(Looper.getMainLooper()).idle()
