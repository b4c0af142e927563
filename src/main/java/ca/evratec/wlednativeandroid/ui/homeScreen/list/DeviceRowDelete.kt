/*
 * Asks the user to confirm deleting a swiped device row. Confirming launches a coroutine that
 * slides the row back, closes the dialog and only then asks the view model to delete the device.
 * Cancelling or dismissing only clears the confirmation flag.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import kotlinx.coroutines.launch

private suspend fun deleteAfterSwipeReset(
    swipeDismissState: SwipeToDismissBoxState,
    viewModel: DeviceWebsocketListViewModel,
    device: DeviceWithState,
    isConfirmingDelete: MutableState<Boolean>
) {
    // Suspends until the row has animated back, so deletion starts from a resting row.
    swipeDismissState.reset()
    // Once this is cleared, DeviceRowSwipeEffect finds the row already settled and does not reset
    // it again.
    isConfirmingDelete.value = false
    // Passes the stored device, not the wrapper with its live state.
    viewModel.deleteDevice(device.device)
}

/** Asks whether the swiped device is to be deleted; the device is removed only on confirmation. */
@Composable
fun DeviceDeleteConfirmation(
    swipeDismissState: SwipeToDismissBoxState,
    viewModel: DeviceWebsocketListViewModel,
    device: DeviceWithState,
    isConfirmingDelete: MutableState<Boolean>,
) {
    // Click handlers cannot suspend, so reset() runs in a scope tied to this dialog.
    val coroutineScope = rememberCoroutineScope()
    AlertDialog(
        onDismissRequest = { isConfirmingDelete.value = false },
        confirmButton = {
            TextButton(onClick = {
                coroutineScope.launch {
                    deleteAfterSwipeReset(swipeDismissState, viewModel, device, isConfirmingDelete)
                }
            }) {
                Text(stringResource(R.string.delete))
            }
        },
        dismissButton = {
            TextButton(onClick = { isConfirmingDelete.value = false }) {
                Text(stringResource(R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.delete_device)) },
        text = { Text(stringResource(R.string.delete_device_confirmation, device.device.displayName)) },
    )
}
