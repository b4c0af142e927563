/*
 * Lets the user pick which stored device a newly placed home-screen widget shows. onCreate reads
 * the widget id from the launching intent and sets a cancelled result first. It then renders a
 * Compose list fed by the repository's device flow, and tapping a row passes that id and device to
 * selectDevice. selectDevice runs on the lifecycle scope: it maps the id to a Glance id, saves the
 * device's identity with both flags false, asks the widget manager to refresh, and only then
 * reports RESULT_OK and finishes.
 */
package ca.evratec.wlednativeandroid.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.lifecycle.lifecycleScope
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.ui.theme.SmartLumenTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Opened by the launcher when a widget is placed: lists the stored devices, and the chosen one
 * becomes the widget's device.
 */
@AndroidEntryPoint(ComponentActivity::class)
class WledWidgetConfigureActivity : Hilt_WledWidgetConfigureActivity() {
    /**
     * Filled by Hilt during super.onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var deviceRepository: DeviceRepository

    @Inject
    lateinit var widgetManager: WledWidgetManager

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives INVALID_APPWIDGET_ID, which the check below treats as a launch
        // with no widget to configure.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // Backing out leaves the widget unplaced.
        setResult(RESULT_CANCELED, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        // With no valid id there is no widget to bind, so the activity closes with the cancelled
        // result already set.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        setContent {
            // Starts as an empty list until the flow first emits, so the screen shows no rows for
            // a moment instead of blocking.
            val devices by deviceRepository.allDevices.collectAsState(initial = emptyList())
            SmartLumenTheme {
                Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.widget_choose_device)) }) }) { padding ->
                    LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
                        // The MAC address is the item key, so rows keep their identity when the
                        // flow re-emits; Compose requires keys to be unique within the list.
                        items(devices, key = { it.macAddress }) { device ->
                            ListItem(
                                headlineContent = { Text(device.displayName) },
                                supportingContent = { Text(device.address) },
                                modifier = Modifier.clickable { selectDevice(appWidgetId, device) },
                            )
                        }
                    }
                }
            }
        }
    }

    private fun selectDevice(appWidgetId: Int, device: Device) {
        lifecycleScope.launch {
            // Converts the platform's integer widget id into the GlanceId that the storage and the
            // widget manager are keyed by.
            val glanceId = GlanceAppWidgetManager(this@WledWidgetConfigureActivity).getGlanceIdBy(appWidgetId)
            // The power and reachability flags start false until the update below reads the
            // device.
            val data = WidgetStateData(
                macAddress = device.macAddress,
                address = device.address,
                name = device.displayName,
                isOn = false,
                isOnline = false,
            )
            // Saved first, because updateWidget receives only the Glance id and not the device.
            GlanceWidgetStorage.saveWidgetData(this@WledWidgetConfigureActivity, glanceId, data)
            // Reads the device's live state into the widget.
            widgetManager.updateWidget(this@WledWidgetConfigureActivity, glanceId)
            // RESULT_OK with the widget id tells the launcher to keep the widget; the coroutine
            // sends it only after saving and updating have finished.
            setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
            finish()
        }
    }
}
