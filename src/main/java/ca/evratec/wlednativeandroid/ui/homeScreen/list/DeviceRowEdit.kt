package ca.evratec.wlednativeandroid.ui.homeScreen.list

import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import kotlinx.coroutines.launch

private suspend fun editAfterSwipeReset(
    swipeDismissState: SwipeToDismissBoxState,
    onEdit: (DeviceWithState) -> Unit,
    device: DeviceWithState
) {
    // Returns the swiped row to its settled position before onEdit runs.
    swipeDismissState.reset()
    onEdit(device)
}

/**
 * What a swipe does once the row has settled: towards the end it opens the edit screen, towards
 * the start it asks whether to delete; a closed confirmation puts the row back.
 */
@Composable
fun DeviceRowSwipeEffect(
    swipeDismissState: SwipeToDismissBoxState,
    onEdit: (DeviceWithState) -> Unit,
    device: DeviceWithState,
    isConfirmingDelete: MutableState<Boolean>,
) {
    // The row's scope, not the effect's: settling the row restarts the effect.
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the settled value: while the swipe's own settle animation runs, reset() would be
    // cancelled by it.
    LaunchedEffect(swipeDismissState.settledValue) {
        when (swipeDismissState.settledValue) {
            SwipeToDismissBoxValue.StartToEnd -> coroutineScope.launch {
                editAfterSwipeReset(swipeDismissState, onEdit, device)
            }
            SwipeToDismissBoxValue.EndToStart -> isConfirmingDelete.value = true
            SwipeToDismissBoxValue.Settled -> Unit
        }
    }
    LaunchedEffect(isConfirmingDelete.value) {
        if (!isConfirmingDelete.value && swipeDismissState.currentValue == SwipeToDismissBoxValue.EndToStart) {
            swipeDismissState.reset()
        }
    }
}
