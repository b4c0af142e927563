/*
 * Shows the home screen as a list-detail scaffold. Selection, editing and the add dialog are kept
 * as saveable MAC strings and a flag, and the navigator moves between panes keyed by MAC. The
 * selected MAC is looked up in the devices flow of DeviceWebsocketListViewModel, falling back to
 * an access-point placeholder. DeviceListDetailViewModel is added as a lifecycle observer, so
 * discovery follows the host's start and stop. The list's refresh action asks that view model for
 * another discovery.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffold
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.domain.DeepLinkHandler
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import ca.evratec.wlednativeandroid.ui.components.DeviceWebView
import ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd.DeviceAdd
import ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit.DeviceEdit
import ca.evratec.wlednativeandroid.ui.homeScreen.list.DeviceList
import ca.evratec.wlednativeandroid.ui.homeScreen.list.DeviceListActions
import ca.evratec.wlednativeandroid.ui.homeScreen.list.DeviceWebsocketListViewModel
import kotlinx.coroutines.launch

/**
 * The home screen: the device list, the selected device's own page beside it (or instead of it
 * on a narrow screen), and the edit screen of a swiped device.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun DeviceListDetail(
    modifier: Modifier = Modifier,
    selectedMacAddress: String? = null,
    onOpenSettings: () -> Unit = {},
) {
    // Discovery follows the foreground and background of the activity that shows this screen.
    val viewModel: DeviceListDetailViewModel = viewModel()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on lifecycle and viewModel, so a new owner or view model re-registers. Removing the
    // observer on dispose stops callbacks once the screen leaves composition. Adding to a
    // lifecycle already started delivers onStart at once, so discovery begins on first
    // composition.
    DisposableEffect(lifecycle, viewModel) {
        lifecycle.addObserver(viewModel)
        onDispose { lifecycle.removeObserver(viewModel) }
    }
    val listViewModel: DeviceWebsocketListViewModel = viewModel()
    val devices by listViewModel.devices.collectAsStateWithLifecycle()
    // Pane content is the device MAC as a String.
    val navigator = rememberListDetailPaneScaffoldNavigator<String>()
    val coroutineScope = rememberCoroutineScope()
    // Kept separately from the selectedMacAddress argument, so user taps change the selection
    // without changing the argument.
    var selectedMac by rememberSaveable { mutableStateOf<String?>(null) }
    var editedMac by rememberSaveable { mutableStateOf<String?>(null) }
    var isAddingDevice by rememberSaveable { mutableStateOf(false) }

    // navigateTo suspends, so it runs in the composition's coroutine scope; the state change is
    // immediate.
    val select = { macAddress: String ->
        selectedMac = macAddress
        coroutineScope.launch { navigator.navigateTo(ListDetailPaneScaffoldRole.Detail, macAddress) }
    }
    // Reruns only when the argument changes, so each distinct deep-link MAC is selected once; a
    // null argument leaves the current selection alone.
    LaunchedEffect(selectedMacAddress) {
        selectedMacAddress?.let { select(it) }
    }
    // Remembered, so the same placeholder instance is used across recompositions; it carries the
    // AP-mode MAC and access-point address.
    val apModeDevice = remember {
        DeviceWithState(Device(DeepLinkHandler.AP_MODE_MAC_ADDRESS, DeepLinkHandler.accessPointAddress))
    }
    // A listed device with that MAC wins. The placeholder is used only when selectedMac is the
    // AP-mode MAC. Otherwise, such as when the selected device is gone from the list, the result
    // is null and the detail pane shows the prompt.
    val selectedDevice = devices.find { it.device.macAddress == selectedMac }
        ?: apModeDevice.takeIf { selectedMac == DeepLinkHandler.AP_MODE_MAC_ADDRESS }
    // Null once the edited device leaves the list, which leaves the extra pane empty.
    val editedDevice = devices.find { it.device.macAddress == editedMac }

    // Enabled only when the navigator can go back; otherwise Back goes to the system.
    BackHandler(navigator.canNavigateBack()) {
        coroutineScope.launch { navigator.navigateBack() }
    }
    ListDetailPaneScaffold(
        directive = navigator.scaffoldDirective,
        value = navigator.scaffoldValue,
        modifier = modifier,
        listPane = {
            AnimatedPane {
                // Edit sets editedMac before navigating, so the extra pane finds the device when
                // it appears.
                DeviceList(
                    selectedDevice = selectedDevice,
                    actions = DeviceListActions(
                        onSelect = { select(it.device.macAddress) },
                        onEdit = {
                            editedMac = it.device.macAddress
                            coroutineScope.launch {
                                navigator.navigateTo(ListDetailPaneScaffoldRole.Extra, it.device.macAddress)
                            }
                        },
                        onAdd = { isAddingDevice = true },
                        onSettings = onOpenSettings,
                        onRefresh = { viewModel.startDiscovery() },
                    ),
                    viewModel = listViewModel,
                )
            }
        },
        detailPane = {
            AnimatedPane {
                // A null selection shows the "select a device" prompt instead of a page.
                if (selectedDevice != null) {
                    DeviceWebView(selectedDevice, Modifier.fillMaxSize())
                } else {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(stringResource(R.string.select_a_device))
                    }
                }
            }
        },
        extraPane = {
            AnimatedPane {
                // Nothing is drawn when editedMac matches no listed device.
                editedDevice?.let { device ->
                    DeviceEdit(
                        device = device,
                        navigateUp = { coroutineScope.launch { navigator.navigateBack() } },
                        onDeviceRemoved = {
                            if (selectedMac == device.device.macAddress) {
                                // Only a selection pointing at the removed device is cleared;
                                // another selected device stays shown.
                                selectedMac = null
                            }
                            editedMac = null
                            coroutineScope.launch { navigator.navigateTo(ListDetailPaneScaffoldRole.List) }
                        },
                    )
                }
            }
        },
    )
    // The dialog sits over the scaffold; both callbacks only close it, and the added Device value
    // is not used here.
    if (isAddingDevice) {
        DeviceAdd(
            onDismiss = { isAddingDevice = false },
            onDeviceAdded = { isAddingDevice = false },
        )
    }
}
