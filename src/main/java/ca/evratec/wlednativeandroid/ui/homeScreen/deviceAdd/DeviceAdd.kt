/*
 * Shows the add-device dialog and binds it to DeviceAddViewModel. Typing goes to onAddressChange,
 * and both the keyboard Done action and the Add button call addDevice. While loading, the field
 * and button are disabled and a progress bar shows. When the state gains an addedDevice, an effect
 * resets the form and reports the device. Dismiss and Cancel also reset it first. The view model
 * belongs to the enclosing store owner rather than to the dialog, so without a reset a reopened
 * dialog would show the old text.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Device

/** The dialog that adds a device by its IP address or URL. */
@Composable
fun DeviceAdd(
    onDismiss: () -> Unit,
    onDeviceAdded: (Device) -> Unit,
    viewModel: DeviceAddViewModel = viewModel(),
) {
    // Collected with lifecycle awareness, so updates pause while the host is stopped.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Shared by outside taps, Back and Cancel.
    val close = {
        viewModel.reset()
        onDismiss()
    }
    // Keyed on addedDevice: a success sets it and runs this block. reset then sets it back to
    // null, which reruns the effect with nothing to do. Resetting before onDeviceAdded leaves the
    // form clean even if the caller removes the dialog.
    LaunchedEffect(uiState.addedDevice) {
        uiState.addedDevice?.let {
            viewModel.reset()
            onDeviceAdded(it)
        }
    }
    AlertDialog(
        onDismissRequest = close,
        title = { Text(stringResource(R.string.add_device)) },
        text = {
            Column {
                // The field is disabled while loading, so the Done action cannot start a second
                // add meanwhile.
                OutlinedTextField(
                    value = uiState.address,
                    onValueChange = viewModel::onAddressChange,
                    label = { Text(stringResource(R.string.ip_address_or_url)) },
                    singleLine = true,
                    enabled = !uiState.isLoading,
                    isError = uiState.errorMessage != null,
                    supportingText = uiState.errorMessage?.let { { Text(stringResource(it)) } },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { viewModel.addDevice() }),
                    modifier = Modifier.fillMaxWidth(),
                )
                // Shown only while discoverDevice runs.
                if (uiState.isLoading) {
                    LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 8.dp))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = viewModel::addDevice, enabled = !uiState.isLoading) {
                // The button is disabled while loading, so a tap cannot launch a second addDevice.
                Text(stringResource(R.string.add))
            }
        },
        dismissButton = {
            TextButton(onClick = close) {
                Text(stringResource(R.string.cancel))
            }
        },
    )
}
