package ca.evratec.wlednativeandroid.ui.homeScreen.list

import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.MutableState
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState

private suspend fun deleteAfterSwipeReset(
    swipeDismissState: SwipeToDismissBoxState,
    viewModel: DeviceWebsocketListViewModel,
    device: DeviceWithState,
    isConfirmingDelete: MutableState<Boolean>
) {
    // Settles the swiped row and closes the delete confirmation before the device is removed.
    swipeDismissState.reset()
    isConfirmingDelete.value = false
    viewModel.deleteDevice(device.device)
}
