/*
 * Draws the home-screen widget with Glance from the JSON that GlanceWidgetStorage keeps under
 * WIDGET_DATA. provideGlance resolves the platform widget id and hands it to WidgetRoot, which
 * decodes the stored data on each composition. With data, DeviceTheme provides WidgetColors
 * through LocalWidgetColors around DeviceContent; without data, a prompt opens the configure
 * activity. DeviceContent sizes padding, spacing and text from the exact widget size. Taps go to
 * TogglePowerAction, RefreshAction or the app. Every composable that reads LocalWidgetColors has
 * to run inside DeviceTheme.
 */
package ca.evratec.wlednativeandroid.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import ca.evratec.wlednativeandroid.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.serialization.json.Json
import java.text.DateFormat
import java.util.Date

/**
 * The home-screen widget: one stored device with its name, state and colour, a power toggle and a
 * refresh; a tap opens the device in the app. A widget without data asks to be configured.
 */
class WledWidget : GlanceAppWidget() {
    /** How the widget's actions reach the app's objects; the Hilt singleton component implements it. */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WidgetEntryPoint {
        /**
         * Lets actions that Glance creates reach the shared WledWidgetManager without constructor
         * injection.
         */
        fun widgetManager(): WledWidgetManager
    }

    /**
     * Exact mode makes LocalSize report the widget's real size, which the dp thresholds below
     * compare against.
     */
    override val sizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The platform id is needed by the configure intent, which carries it as
        // EXTRA_APPWIDGET_ID.
        val appWidgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)
        provideContent { WidgetRoot(context, appWidgetId) }
    }
}

/** Widgets narrower than this use the compact device layout. */
private val WidgetWidthDp = 160.dp

/** Widgets shorter than this use 10dp spacing instead of 14dp. */
private val WidgetHeightDp = 90.dp

/** Widgets at least this tall show two lines of the device name. */
private val TwoLineHeightDp = 104.dp

/** The widget's colours, made from the device's colour. */
data class WidgetColors(
    val widgetBackground: Color,
    val onColor: Color,
    val offColor: Color,
    val offlineColor: Color,
    val onTextColor: Color,
    val offTextColor: Color,
    val badgeTint: Color,
)

/**
 * This local has no usable default: reading it outside DeviceTheme throws with "No widget
 * colours".
 */
private val LocalWidgetColors = staticCompositionLocalOf<WidgetColors> { error("No widget colours") }

@Composable
private fun DeviceTheme(device: WidgetStateData, content: @Composable () -> Unit) {
    // Only the on and on-text colours come from the device, through brightenColor with factor
    // 0.35; every other colour is the same for all devices.
    val deviceColor = Color(brightenColor(device.color, 0.35f))
    val colors = WidgetColors(
        widgetBackground = Color(0xFF202124),
        onColor = deviceColor,
        offColor = Color(0xFF80868B),
        offlineColor = Color(0xFFE57373),
        onTextColor = deviceColor,
        offTextColor = Color(0xFFDADCE0),
        badgeTint = Color(0xFF3C4043),
    )
    CompositionLocalProvider(LocalWidgetColors provides colors, content = content)
}

@Composable
private fun WidgetRoot(context: Context, appWidgetId: Int) {
    // If widget_data is missing or unreadable, the configuration prompt is shown instead of a device.
    val json = currentState<Preferences>()[GlanceWidgetStorage.WIDGET_DATA]
    // runCatching turns any decoding error into null, so a corrupt value shows the prompt instead
    // of breaking the widget; a new save appears here once the widget is updated.
    val device = json?.let { runCatching { Json.decodeFromString<WidgetStateData>(it) }.getOrNull() }
    if (device != null) {
        DeviceTheme(device) { DeviceContent(device) }
    } else {
        NotConfigured(context, appWidgetId)
    }
}

@Composable
private fun NotConfigured(context: Context, appWidgetId: Int) {
    // The extra tells the configure activity which widget to set up.
    val intent = Intent(context, WledWidgetConfigureActivity::class.java)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // The whole prompt area is the tap target.
    Column(
        GlanceModifier.fillMaxSize().background(Color(0xFF202124)).padding(12.dp)
            .clickable(actionStartActivity(intent)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            context.getString(R.string.widget_not_configured),
            style = TextStyle(color = ColorProvider(Color.White), fontSize = 14.sp),
        )
    }
}

@Composable
private fun DeviceContent(device: WidgetStateData) {
    val context = LocalContext.current
    val size = LocalSize.current
    // Example: a widget 150dp wide is compact, so it gets 14dp padding, 14sp name text and a
    // refresh label without the time; at 160dp or wider it gets 16dp padding and 16sp text.
    val compact = size.width < WidgetWidthDp
    val padding = if (compact) 14.dp else 16.dp
    // Example: a widget 80dp tall gets 10dp between the two rows, and one 90dp or taller gets
    // 14dp.
    val spacing = if (size.height < WidgetHeightDp) 10.dp else 14.dp
    // The whole background is clickable and opens this device in the app.
    Box(
        GlanceModifier.fillMaxSize().background(LocalWidgetColors.current.widgetBackground)
            .clickable(actionStartActivity(device.toOpenWidgetInAppIntent(context))),
    ) {
        Column(GlanceModifier.fillMaxSize().padding(padding)) {
            Row(GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // defaultWeight lets the card take the width left over after the 44dp power
                // button.
                DeviceCard(device, compact, GlanceModifier.defaultWeight())
                PowerButton(device)
            }
            Spacer(GlanceModifier.height(spacing))
            Row(GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                StatusBadge(device)
                // The weighted spacer pushes the refresh button to the far end of the row.
                Spacer(GlanceModifier.defaultWeight())
                RefreshButton(device.lastUpdated, compact)
            }
        }
    }
}

@Composable
private fun DeviceCard(device: WidgetStateData, compact: Boolean, modifier: GlanceModifier) {
    // Widgets at least 104dp tall allow two lines of the name; compact cards use 14sp text, others 16sp.
    val lineCount = if (LocalSize.current.height >= TwoLineHeightDp) 2 else 1
    Column(modifier) {
        Text(
            device.name,
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = if (compact) 14.sp else 16.sp,
                fontWeight = FontWeight.Bold,
            ),
            maxLines = lineCount,
        )
    }
}

@Composable
private fun PowerButton(device: WidgetStateData) {
    val colors = LocalWidgetColors.current
    // The target is fixed at composition as the opposite of the shown state, so a device shown as
    // on sends false.
    val target = actionParametersOf(TogglePowerAction.stateKey to !device.isOn)
    Box(
        GlanceModifier.size(44.dp).clickable(actionRunCallback<TogglePowerAction>(target)),
        contentAlignment = Alignment.Center,
    ) {
        // The on and off drawables differ, and the tint uses onColor when the device is on and
        // offColor when it is off.
        Image(
            ImageProvider(if (device.isOn) R.drawable.widget_power_on else R.drawable.widget_power_off),
            contentDescription = LocalContext.current.getString(R.string.widget_power),
            modifier = GlanceModifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(ColorProvider(if (device.isOn) colors.onColor else colors.offColor)),
        )
        // The label sits centred over the icon inside the 44dp box.
        Text(
            LocalContext.current.getString(R.string.widget_power),
            // Dark text on the filled (on) button, light text inside the ring (off).
            style = TextStyle(
                color = ColorProvider(if (device.isOn) Color.Black else colors.offTextColor),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}

@Composable
private fun StatusBadge(device: WidgetStateData) {
    val colors = LocalWidgetColors.current
    val context = LocalContext.current
    // An offline device always shows offline, whatever its on flag says.
    val mainColor = when {
        !device.isOnline -> colors.offlineColor
        device.isOn -> colors.onColor
        else -> colors.offColor
    }
    // The accent text colour is used only for an online device that is on; an offline device keeps
    // the off text colour even when isOn is true.
    val textColor = if (device.isOnline && device.isOn) colors.onTextColor else colors.offTextColor
    // The label follows the same order of checks as the dot colour, so offline takes precedence
    // over on.
    val label = context.getString(
        when {
            !device.isOnline -> R.string.widget_offline
            device.isOn -> R.string.widget_on
            else -> R.string.widget_off
        }
    )
    // The badge drawable is tinted with badgeTint, and the 999dp radius rounds its ends fully
    // whatever the text height.
    Row(
        GlanceModifier.background(ImageProvider(R.drawable.widget_badge), colorFilter = ColorFilter.tint(ColorProvider(colors.badgeTint)))
            .cornerRadius(999.dp).padding(horizontal = 9.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An 8dp box with 4dp corners draws a round status dot.
        Box(GlanceModifier.size(8.dp).cornerRadius(4.dp).background(mainColor)) {}
        Spacer(GlanceModifier.width(6.dp))
        Text(label, style = TextStyle(color = ColorProvider(textColor), fontSize = 12.sp))
    }
}

@Composable
private fun RefreshButton(lastUpdated: Long, compact: Boolean) {
    val context = LocalContext.current
    // The time is formatted on every composition, even when the label leaves it out.
    val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(lastUpdated))
    // A lastUpdated of 0 counts as never updated. Otherwise a wide widget shows the refresh text,
    // a dot separator, the last-update text and the short local time.
    val label = if (compact || lastUpdated == 0L) context.getString(R.string.widget_refresh)
    else context.getString(R.string.widget_refresh) + " · " + context.getString(R.string.widget_last_update) + " " + time
    Box(
        GlanceModifier.cornerRadius(8.dp).clickable(actionRunCallback<RefreshAction>()).padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, style = TextStyle(color = ColorProvider(Color(0xFFDADCE0)), fontSize = 11.sp))
    }
}
