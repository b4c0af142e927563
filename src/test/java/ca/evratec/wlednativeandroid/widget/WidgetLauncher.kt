package ca.evratec.wlednativeandroid.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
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
        // The app process starts WorkManager (Glance runs its sessions in it) through its startup
        // provider; Robolectric creates no providers, so the host makes a fresh one here.
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
        )
        shadowOf(appWidgetManager).addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
    }

    /** Places a new widget and picks [deviceName] in the app's configure activity; returns the widget's id. */
    fun placeWidget(deviceName: String): Int {
        val appWidgetId = bind()
        val intent = Intent(context, WledWidgetConfigureActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        val scenario = ActivityScenario.launchActivityForResult<WledWidgetConfigureActivity>(intent)
        // The stored devices arrive from the database a moment after the activity starts.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(deviceName).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(deviceName).performClick()
        var finishing = false
        waitUntil { scenario.onActivity { finishing = it.isFinishing }; finishing }
        // A launcher keeps the widget only when the configure activity answers OK.
        check(scenario.result.resultCode == Activity.RESULT_OK) { "widget not configured" }
        scenario.close()
        return appWidgetId
    }

    /**
     * Allocates a new widget id, binds it to the app's provider at a size of 4 x 2 cells and sends the
     * first update, as a launcher does; returns the id.
     */
    fun bind(): Int {
        val appWidgetId = ++lastAppWidgetId
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 250)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 110)
            putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(250f, 110f)))
        }
        shadowOf(appWidgetManager).setAllowedToBindAppWidgets(true)
        check(appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, provider, options))
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        )
        idle()
        return appWidgetId
    }

    /** The texts the widget shows. */
    fun texts(appWidgetId: Int): List<String> {
        idle()
        return shadowOf(appWidgetManager).getViewFor(appWidgetId)?.let { views(it) }
            ?.filterIsInstance<TextView>()?.map { it.text.toString() }.orEmpty()
    }

    /** Taps the part of the widget whose text starts with [text]. */
    fun tap(appWidgetId: Int, text: String) {
        var view: View? = views(shadowOf(appWidgetManager).getViewFor(appWidgetId))
            .first { it is TextView && it.text.startsWith(text) }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "nothing to tap at $text" }.performClick()
        idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private companion object {
        // Ids are never reused, as on a device: Glance keeps each widget's session and state by its id.
        var lastAppWidgetId = 0
    }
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
