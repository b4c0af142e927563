/*
 * Hosts the app's single Compose screen, which shows either Settings or a column with the brand
 * header, the device lookup status and DeviceListDetail. Launch and new intents go to
 * MainViewModel.handleIntent. Its deviceLookupState picks the device that DeviceListDetail
 * selects, and the progress bar or error shown above it. The showSettings flag is saved across
 * recreation, and the back button clears it.
 */
package ca.evratec.wlednativeandroid.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ca.evratec.wlednativeandroid.ui.components.SmartLumenBrandHeader
import ca.evratec.wlednativeandroid.ui.homeScreen.DeviceListDetail
import ca.evratec.wlednativeandroid.ui.settingsScreen.Settings
import ca.evratec.wlednativeandroid.ui.theme.SmartLumenTheme
import ca.evratec.wlednativeandroid.ui.theme.ThemeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    private val mainViewModel: MainViewModel by viewModels()
    private val themeViewModel: ThemeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its ViewModel, which has handled this intent already.
        if (savedInstanceState == null) {
            mainViewModel.handleIntent(intent)
        }
        setContent {
            // collectAsStateWithLifecycle stops collecting while the activity is below STARTED.
            val theme by themeViewModel.theme.collectAsStateWithLifecycle()
            val lookupState by mainViewModel.deviceLookupState.collectAsStateWithLifecycle()
            var showSettings by rememberSaveable { mutableStateOf(false) }
            // Enabled only while settings show; otherwise back is left to other handlers.
            BackHandler(enabled = showSettings) { showSettings = false }
            SmartLumenTheme(theme) {
                Surface(Modifier.fillMaxSize()) {
                    if (showSettings) {
                        Settings(navigateUp = { showSettings = false })
                    } else {
                        Column(Modifier.fillMaxSize()) {
                            SmartLumenBrandHeader(Modifier.fillMaxWidth().padding(vertical = 12.dp))
                            // An error reads as its message, a colon and the value, such as the
                            // address whose first contact failed; DeviceIdle and DeviceFound add
                            // nothing here.
                            when (val state = lookupState) {
                                DeviceLoading -> LinearProgressIndicator(Modifier.fillMaxWidth())
                                is DeviceError -> Text(
                                    text = "${stringResource(state.messageId)}: ${state.value}",
                                    color = MaterialTheme.colorScheme.error,
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                )
                                else -> Unit
                            }
                            // weight(1f) gives the list the height left under the header and
                            // status; any state but DeviceFound passes a null selection.
                            DeviceListDetail(
                                modifier = Modifier.weight(1f),
                                selectedMacAddress = (lookupState as? DeviceFound)?.device?.macAddress,
                                onOpenSettings = { showSettings = true },
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Unlike in onCreate, a new intent is always handled, since it reaches an activity that
        // already exists.
        mainViewModel.handleIntent(intent)
    }
}
