/*
 * Draws one row of the device list. DeviceRow wraps a DeviceCard in a SwipeToDismissBox whose
 * background, DeviceRowSwipeBackground, follows the swipe. DeviceRowSwipeEffect receives the same
 * swipe state and the isConfirmingDelete flag, and DeviceDeleteConfirmation is shown while that
 * flag is true. DeviceCard reads the device's live state and sends power and brightness changes to
 * DeviceWebsocketListViewModel. deviceStatus and DeviceColorIndicator turn the last-seen time and
 * the websocket status into a line of text and a filled or outlined dot, with the list's now value
 * keeping the relative time current.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list

import android.text.format.DateUtils
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import ca.evratec.wlednativeandroid.service.websocket.WebsocketStatus

/**
 * One device of the list: swiped towards the end it opens the edit screen, towards the start it
 * asks whether to delete the device.
 */
@Composable
fun DeviceRow(
    device: DeviceWithState,
    isSelected: Boolean,
    now: Long,
    actions: DeviceListActions,
    viewModel: DeviceWebsocketListViewModel,
    modifier: Modifier = Modifier,
) {
    // Passed to DeviceRowSwipeEffect and DeviceDeleteConfirmation. The confirmation is composed
    // only while this is true.
    val isConfirmingDelete = remember { mutableStateOf(false) }
    // One swipe state per row is shared by the box, its background, the effect and the
    // confirmation, so all of them see the same position. Because list items are keyed by MAC
    // address, this remembered state stays with its device when rows move.
    val swipeDismissState = rememberSwipeToDismissBoxState()
    DeviceRowSwipeEffect(swipeDismissState, actions.onEdit, device, isConfirmingDelete)
    // The MAC address used as the test tag lets UI tests find a row by device.
    SwipeToDismissBox(
        state = swipeDismissState,
        backgroundContent = { DeviceRowSwipeBackground(swipeDismissState, device) },
        modifier = modifier.testTag(device.device.macAddress),
    ) {
        DeviceCard(
            device = device,
            isSelected = isSelected,
            now = now,
            onClick = { actions.onSelect(device) },
            onPowerChange = { viewModel.setDevicePower(device, it) },
            onBrightnessChange = { viewModel.setBrightness(device, it) },
        )
    }
    if (isConfirmingDelete.value) {
        DeviceDeleteConfirmation(swipeDismissState, viewModel, device, isConfirmingDelete)
    }
}

/** Behind a swiped row: the pen towards the end, the bin towards the start, on a colour that says which. */
@Composable
private fun RowScope.DeviceRowSwipeBackground(swipeDismissState: SwipeToDismissBoxState, device: DeviceWithState) {
    // targetValue is where the box would settle from the current drag, so the colour changes as
    // soon as the drag passes the threshold, before any dismissal. The change between surface,
    // primaryContainer and errorContainer is animated.
    val color by animateColorAsState(
        when (swipeDismissState.targetValue) {
            SwipeToDismissBoxValue.Settled -> MaterialTheme.colorScheme.surface
            SwipeToDismissBoxValue.StartToEnd -> MaterialTheme.colorScheme.primaryContainer
            SwipeToDismissBoxValue.EndToStart -> MaterialTheme.colorScheme.errorContainer
        },
        label = "swipeBackground",
    )
    // The 6 dp bottom padding and the card shape match DeviceCard, so the coloured area sits
    // exactly behind the card.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 6.dp)
            .background(color, CardDefaults.shape)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // dismissDirection is the side being dragged towards. The icon stays outlined while
        // dragging and turns filled once currentValue has settled in that direction.
        if (swipeDismissState.dismissDirection == SwipeToDismissBoxValue.StartToEnd) {
            Icon(
                if (swipeDismissState.currentValue == SwipeToDismissBoxValue.StartToEnd) Icons.Filled.Edit else Icons.Outlined.Edit,
                contentDescription = "pen icon",
                modifier = Modifier.padding(end = 16.dp),
            )
        }
        // Weight 1 lets the name take the space between the icons and end in an ellipsis when too
        // long.
        Text(
            device.device.displayName,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The bin at the end follows the same rule for the opposite direction.
        if (swipeDismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
            Icon(
                if (swipeDismissState.currentValue == SwipeToDismissBoxValue.EndToStart) Icons.Filled.Delete else Icons.Outlined.Delete,
                contentDescription = "delete icon",
                modifier = Modifier.padding(start = 16.dp),
            )
        }
    }
}

/** The device's name and state, the update it is offered, its colour, a power switch and a brightness slider. */
@Composable
private fun DeviceCard(
    device: DeviceWithState,
    isSelected: Boolean,
    now: Long,
    onClick: () -> Unit,
    onPowerChange: (Boolean) -> Unit,
    onBrightnessChange: (Int) -> Unit,
) {
    // Null until the device has reported a state, in which case the switch shows off and the
    // slider shows 0.
    val state = device.stateInfo.value?.state
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 6.dp),
        colors = if (isSelected) {
            // The selected device stands out on secondaryContainer, and every other card uses the
            // default colours.
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        } else {
            CardDefaults.cardColors()
        },
    ) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                DeviceColorIndicator(device)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        device.device.displayName,
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        deviceStatus(device, now),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // A line appears only while a tag is offered. Reading the state value here
                    // recomposes the card when the tag changes.
                    device.updateVersionTagAvailable.value?.let { tag ->
                        Text(
                            "${stringResource(R.string.update_available)}: $tag",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
                // The switch does not change anything locally, because checked follows
                // state?.isOn. A tap only calls onPowerChange, and the switch flips when the
                // device's new state arrives.
                Switch(
                    checked = state?.isOn ?: false,
                    onCheckedChange = onPowerChange,
                    modifier = Modifier.semantics { contentDescription = "power" },
                )
            }
            // Keyed on the reported brightness, so dragging changes only this local value and a
            // new brightness from the device replaces it. For example, a reported 128 starts the
            // slider at 128f.
            var brightness by remember(state?.brightness) { mutableFloatStateOf((state?.brightness ?: 0).toFloat()) }
            // The change is sent once per gesture, at its end. toInt truncates, so a drag ending
            // at 200.7 sends 200 within the 0 to 255 range.
            Slider(
                value = brightness,
                onValueChange = { brightness = it },
                onValueChangeFinished = { onBrightnessChange(brightness.toInt()) },
                valueRange = 0f..255f,
                modifier = Modifier.semantics { contentDescription = "brightness" },
            )
        }
    }
}

/** The device's address, or for a device that is not connected, when it was last seen. */
@Composable
private fun deviceStatus(device: DeviceWithState, now: Long): String {
    // There are three cases. Connected gives the address, not connected with a lastSeen of 0 or
    // less gives the plain offline text, and anything else gives the relative time.
    if (device.isOnline || device.device.lastSeen <= 0) {
        return if (device.isOnline) device.device.address else stringResource(R.string.device_offline)
    }
    // The relative phrase has minute resolution and is measured against now. For example, a
    // lastSeen 3 minutes before now gives a phrase such as "3 minutes ago", and it advances with
    // each tick.
    val lastSeen = DateUtils.getRelativeTimeSpanString(device.device.lastSeen, now, DateUtils.MINUTE_IN_MILLIS)
    return stringResource(R.string.device_last_seen, lastSeen)
}

/** The device's colour, filled; only an outline while its websocket is disconnected. */
@Composable
private fun DeviceColorIndicator(device: DeviceWithState) {
    // Takes the first colour of the first segment. No state, or fewer than three components, falls
    // back to the theme's outline colour.
    val rgb = device.stateInfo.value?.state?.segment?.firstOrNull()?.colors?.firstOrNull()
    val color by animateColorAsState(
        if (rgb != null && rgb.size >= 3) Color(rgb[0], rgb[1], rgb[2]) else MaterialTheme.colorScheme.outline,
        label = "deviceColor",
    )
    // Reading the value during composition recomposes the dot when the websocket status changes.
    val status = device.websocketStatus.value
    Canvas(Modifier.size(24.dp)) {
        val path = Path().apply { addOval(Rect(0f, 0f, size.width, size.height)) }
        // A 1.7 dp outline is drawn only for DISCONNECTED, and every other status draws a filled
        // dot.
        drawPath(path, color, style = if (status == WebsocketStatus.DISCONNECTED) Stroke(1.7.dp.toPx()) else Fill)
    }
}
