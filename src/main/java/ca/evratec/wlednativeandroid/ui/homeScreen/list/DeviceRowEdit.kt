package ca.evratec.wlednativeandroid.ui.homeScreen.list

import androidx.compose.material3.SwipeToDismissBoxState
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState

private suspend fun editAfterSwipeReset(
    swipeDismissState: SwipeToDismissBoxState,
    onEdit: (DeviceWithState) -> Unit,
    device: DeviceWithState
) {
    // Returns the swiped row to its settled position before onEdit runs.
    swipeDismissState.reset()
    onEdit(device)
}
