/*
 * Drives one install through UpdateInstallingViewModel and renders its state. The ViewModel is
 * keyed by device and release, so recomposition keeps the same instance and its running job, while
 * another device or version gets a fresh one. The effect keyed on that ViewModel calls startUpdate
 * when it enters composition. Each new state comes back through collectAsStateWithLifecycle into
 * the when block that picks the text and indicator.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.VersionWithAssets
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState

/**
 * Installs [version] on [device] as soon as it shows: the download progress, then the upload,
 * then the result. It can be closed only when the install is over.
 */
@Composable
fun UpdateInstallingDialog(
    device: DeviceWithState,
    version: VersionWithAssets,
    onDismiss: () -> Unit,
) {
    val macAddress = device.device.macAddress
    // Example: a device with MAC m updating to tag t uses the key "update-m-t", so the same pair
    // always maps to the same stored ViewModel.
    val viewModel: UpdateInstallingViewModel = viewModel(key = "update-$macAddress-${version.version.tagName}")
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read during composition because LocalContext cannot be read inside the effect; the cache
    // directory holds the downloaded file until it is uploaded.
    val downloadDirectory = LocalContext.current.cacheDir
    LaunchedEffect(viewModel) {
        // A device that has reported no info yet is sent with a default Info() instead of skipping
        // the install.
        val info = device.stateInfo.value?.info ?: Info()
        viewModel.startUpdate(macAddress, info, version, downloadDirectory)
    }
    // Both Installed and Failed end the install, and this one flag gates closing by back press,
    // outside tap and the Close button alike.
    val isOver = state is UpdateInstallingState.Installed || state is UpdateInstallingState.Failed
    AlertDialog(
        onDismissRequest = { if (isOver) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = isOver, dismissOnClickOutside = isOver),
        title = { Text(stringResource(R.string.updating_device, device.device.displayName)) },
        text = {
            Column {
                when (val current = state) {
                    // Idle shares the downloading branch, so the dialog shows 0% before the first
                    // progress value arrives.
                    UpdateInstallingState.Idle, is UpdateInstallingState.Downloading -> {
                        val progress = (current as? UpdateInstallingState.Downloading)?.progress ?: 0
                        Text(stringResource(R.string.update_downloading, version.version.tagName, progress))
                        // Progress is taken as a percentage: 42 becomes 0.42 of the bar.
                        LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
                    }
                    // The upload reports no progress, so this branch uses an indeterminate bar.
                    UpdateInstallingState.Installing -> {
                        Text(stringResource(R.string.update_installing, version.version.tagName))
                        LinearProgressIndicator(Modifier.fillMaxWidth())
                    }
                    is UpdateInstallingState.Installed ->
                        Text(stringResource(R.string.update_installed, current.versionTag))
                    is UpdateInstallingState.Failed -> Text(
                        stringResource(current.messageId, current.detail),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss, enabled = isOver) {
                Text(stringResource(R.string.update_close))
            }
        },
    )
}
