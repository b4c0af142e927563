/*
 * Renders the settings screen from the preferences flow of SettingsViewModel: a radio group for
 * the theme and three switches. The controls hold no local state. Each one reads its value from
 * the latest preferences and sends changes through a ViewModel setter, so the screen updates only
 * when the stored value comes back through the flow. Until the first value is read, only the top
 * bar is drawn.
 */
package ca.evratec.wlednativeandroid.ui.settingsScreen

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.repository.ThemeSettings

/**
 * Each theme is paired with its label resource, and the list order is the order of the radio rows.
 */
private val THEME_OPTIONS = listOf(
    ThemeSettings.Auto to R.string.theme_auto,
    ThemeSettings.Light to R.string.theme_light,
    ThemeSettings.Dark to R.string.theme_dark,
)

/** The settings screen: theme, automatic discovery, offline devices last, hidden devices. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Settings(
    navigateUp: () -> Unit,
    viewModel: SettingsViewModel = viewModel(),
) {
    // Collection pauses while the screen is below STARTED and resumes with the latest value.
    val preferences by viewModel.preferences.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings)) },
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.description_back_button),
                        )
                    }
                },
            )
        },
    ) { innerPadding ->
        val current = preferences ?: return@Scaffold
        // This is reached only once preferences is non-null; before that the scaffold body stays
        // empty.
        Column(
            Modifier
                .padding(innerPadding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(stringResource(R.string.theme), style = MaterialTheme.typography.titleMedium)
            // A row counts as selected when its theme equals the stored one, so the row matching
            // the stored value is the one marked.
            THEME_OPTIONS.forEach { (theme, label) ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = current.theme == theme,
                            role = Role.RadioButton,
                            onClick = { viewModel.setTheme(theme) },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so that the row's selectable modifier takes the tap, which
                    // makes the whole row one target for clicks and accessibility.
                    RadioButton(selected = current.theme == theme, onClick = null)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(label))
                }
            }
            // Each switch shows one stored flag and passes the new value to the matching setter.
            SettingSwitch(R.string.automatic_discovery, current.automaticDiscovery, viewModel::setAutomaticDiscovery)
            SettingSwitch(R.string.show_offline_devices_last, current.showOfflineLast, viewModel::setShowOfflineLast)
            SettingSwitch(R.string.show_hidden_devices, current.showHiddenDevices, viewModel::setShowHiddenDevices)
        }
    }
}

/**
 * A full-width row with a label and a switch that toggles as one unit; a tap anywhere on it calls
 * onCheckedChange with the opposite of checked.
 */
@Composable
private fun SettingSwitch(@StringRes label: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the label take all the width left over, which pushes the switch to the end
        // of the row.
        Text(stringResource(label), Modifier.weight(1f))
        // A null handler leaves the tap to the row's toggleable, so the tap is not handled twice.
        Switch(checked = checked, onCheckedChange = null)
    }
}
