/*
 * Shows the home screen's device list. DeviceList collects the devices and two display preferences
 * from DeviceWebsocketListViewModel, groups them with groupDevices and hands the groups to
 * deviceListItems, which builds the LazyColumn rows. A clock value, now, is updated on a timer and
 * fed both to the grouping and to each row. The offline split and the last-seen texts therefore
 * age even when no new device data arrives. Pulling down asks the view model to reconnect and also
 * calls the caller's onRefresh, while the buttons and rows only forward to DeviceListActions.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** A device that is not connected and was last seen this long ago or earlier counts as offline. */
const val OFFLINE_AFTER_MS = 60_000L

/** What the list's rows and buttons open. */
class DeviceListActions(
    val onSelect: (DeviceWithState) -> Unit = {},
    val onEdit: (DeviceWithState) -> Unit = {},
    val onAdd: () -> Unit = {},
    val onSettings: () -> Unit = {},
    val onRefresh: () -> Unit = {},
)

/** The shown devices: all, and split into online and offline ones. */
class DeviceGroups(
    val devices: List<DeviceWithState>,
    val onlineDevices: List<DeviceWithState>,
    val offlineDevices: List<DeviceWithState>,
)

/**
 * Hides the hidden devices unless [showHidden], sorts by name and splits the rest into online
 * and offline devices (not connected and not seen for [OFFLINE_AFTER_MS]).
 */
fun groupDevices(devices: List<DeviceWithState>, showHidden: Boolean, now: Long): DeviceGroups {
    // Sorting on displayName ignores case and is stable, so "alpha" comes before "Beta" and equal
    // names keep the order of the input list.
    val sorted = devices
        .filter { showHidden || !it.device.isHidden }
        .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.device.displayName })
    // partition returns the matching items first, hence offline before online. With now = 100_000,
    // a disconnected device seen at 30_000 is 70_000 ms old and goes offline, one seen at 50_000
    // is 50_000 ms old and stays online, and a connected device is online whatever its lastSeen.
    // Both halves keep the sorted order.
    val (offline, online) = sorted.partition { !it.isOnline && now - it.device.lastSeen >= OFFLINE_AFTER_MS }
    // devices keeps the hidden filter and the sort but not the split, for the layout that mixes
    // both groups.
    return DeviceGroups(sorted, online, offline)
}

/** The home screen's device list, with the live state of each device. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceList(
    selectedDevice: DeviceWithState?,
    actions: DeviceListActions,
    modifier: Modifier = Modifier,
    viewModel: DeviceWebsocketListViewModel = viewModel(),
) {
    val devices by viewModel.devices.collectAsStateWithLifecycle()
    val showHidden by viewModel.showHiddenDevices.collectAsStateWithLifecycle()
    val showOfflineLast by viewModel.showOfflineDevicesLast.collectAsStateWithLifecycle()
    val isInitialLoading by rememberInitialLoading()
    // Replaced every TICK_MS by the loop below. Because it is a key of the grouping's remember,
    // each tick regroups the devices, so a device can cross OFFLINE_AFTER_MS up to 10 s before it
    // moves.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on Unit, the loop starts once when DeviceList enters composition and is cancelled when
    // it leaves.
    LaunchedEffect(Unit) {
        while (true) {
            delay(TICK_MS)
            now = System.currentTimeMillis()
        }
    }
    // The result is kept until one of the three keys changes, so a connection change that leaves
    // devices equal shows in the grouping by the next tick at the latest.
    val groups = remember(devices, showHidden, now) { groupDevices(devices, showHidden, now) }
    // Turned on when the user pulls. It is then handed to resetRefreshing in the composition's
    // coroutine scope, which is cancelled if DeviceList leaves composition.
    val isRefreshing = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.devices)) },
                actions = {
                    IconButton(onClick = actions.onAdd) {
                        Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.add_device))
                    }
                    IconButton(onClick = actions.onSettings) {
                        Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.settings))
                    }
                },
            )
        },
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                viewModel.refresh()
                actions.onRefresh()
                coroutineScope.launch { resetRefreshing(isRefreshing) }
            },
            modifier = Modifier.padding(innerPadding),
        ) {
            LazyColumn(
                state = rememberLazyListState(),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp),
            ) {
                deviceListItems(groups, selectedDevice, now, isInitialLoading, showOfflineLast, actions, viewModel)
            }
        }
    }
}

private fun LazyListScope.deviceListItems(
    groups: DeviceGroups,
    selectedDevice: DeviceWithState?,
    now: Long,
    isLoading: Boolean,
    showOfflineLast: Boolean,
    actions: DeviceListActions,
    viewModel: DeviceWebsocketListViewModel,
) {
    // A LazyColumn keeps the first visible item's key in place. While the list is at the top, this
    // fixed first item stays the anchor, so a device that sorts in above the old first row is
    // shown rather than scrolled out of view.
    item(key = "first_invisible") {
        Spacer(Modifier.padding(1.dp).height(0.dp))
    }
    // Empty also covers every stored device being hidden. The return below skips the end spacer in
    // both cases.
    if (groups.devices.isEmpty()) {
        if (isLoading) {
            // Three unkeyed placeholder rows are shown while the first load is pending. They share
            // a content type, so their compositions can be reused.
            items(3, contentType = { "placeholder" }) { LoadingPlaceholder() }
        } else {
            item(key = "no_devices") { NoDevices(actions) }
        }
        return
    }
    // Keys are MAC addresses, which must be unique within the LazyColumn. partition puts each
    // device in exactly one group, and the keys let animateItem animate a row moving between
    // groups.
    val rows = { list: List<DeviceWithState> ->
        items(list, key = { it.device.macAddress }, contentType = { "device" }) { device ->
            DeviceRow(
                device = device,
                isSelected = device.device.macAddress == selectedDevice?.device?.macAddress,
                now = now,
                actions = actions,
                viewModel = viewModel,
                modifier = Modifier.animateItem(),
            )
        }
    }
    // With offline-last on, online rows come first, and the label and offline rows appear only if
    // there are any. Otherwise all rows form one list sorted by name.
    if (showOfflineLast) {
        rows(groups.onlineDevices)
        if (groups.offlineDevices.isNotEmpty()) {
            item(key = "offline_label") {
                Text(
                    stringResource(R.string.offline_devices),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = 8.dp),
                )
            }
            rows(groups.offlineDevices)
        }
    } else {
        rows(groups.devices)
    }
    // 42 dp of padding on every side leaves 84 dp of blank space after the last row.
    item(key = "end_spacer_buffer") {
        Spacer(Modifier.padding(42.dp))
    }
}

/**
 * Shown instead of rows when there is nothing to list and loading is over. Its button calls the
 * same onAdd as the top bar's plus icon.
 */
@Composable
private fun NoDevices(actions: DeviceListActions) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.no_devices))
        TextButton(onClick = actions.onAdd) {
            Text(stringResource(R.string.add_device))
        }
    }
}

/** A grey stand-in for a device row while the list loads. */
@Composable
private fun LoadingPlaceholder() {
    // The fill is applied after each clip, so it is drawn inside the rounded shape. Widths of 0.6
    // and 0.4 of the column give two uneven text bars.
    val placeholder = Modifier.background(MaterialTheme.colorScheme.surfaceVariant)
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Spacer(Modifier.height(16.dp).fillMaxWidth(0.6f).clip(RoundedCornerShape(4.dp)).then(placeholder))
                Spacer(Modifier.height(8.dp))
                Spacer(Modifier.height(12.dp).fillMaxWidth(0.4f).clip(RoundedCornerShape(4.dp)).then(placeholder))
            }
            Spacer(Modifier.padding(8.dp))
            // A 50 by 30 dp pill where a device card shows its power switch.
            Spacer(Modifier.size(50.dp, 30.dp).clip(RoundedCornerShape(16.dp)).then(placeholder))
        }
        Spacer(Modifier.height(16.dp))
        // A full-width bar where a device card shows its brightness slider.
        Spacer(Modifier.height(24.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp)).then(placeholder))
    }
}

/**
 * DeviceList's clock tick: 10_000 ms, a sixth of OFFLINE_AFTER_MS.
 */
private const val TICK_MS = 10_000L
