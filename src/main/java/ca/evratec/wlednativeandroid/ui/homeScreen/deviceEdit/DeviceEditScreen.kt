/*
 * Shows the edit screen for one device. DeviceEdit gets a per-device DeviceEditViewModel, turns
 * its calls into DeviceEditActions, and hosts DeviceEditContent plus the install dialog.
 * DeviceEditContent keeps only local field state and reports each change through the actions,
 * which lets previews drive it without a view model. Update data comes from the view model's
 * uiState. Compatibility is worked out in DeviceEdit from the device's live Info and the update
 * version. previewDevice builds a sample device for the previews.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.VersionWithAssets
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.model.wledapi.State
import ca.evratec.wlednativeandroid.service.update.DeviceUpdateManager
import ca.evratec.wlednativeandroid.service.websocket.DeviceStateInfo
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState
import ca.evratec.wlednativeandroid.ui.homeScreen.update.UpdateInstallingDialog

// The labels, spinner and previews of this screen are the checked-in
// `ComposableSingletons$DeviceEditKt` (ComposableSingletonsDeviceEdit.kt). This file is not
// named DeviceEdit.kt, which would make the compiler emit a second class of that name.
private typealias Singletons = `ComposableSingletons$DeviceEditKt`

/** What the edit screen does; each defaults to nothing, as in the previews. */
class DeviceEditActions(
    val onCustomNameChange: (String) -> Unit = {},
    val onHiddenChange: (Boolean) -> Unit = {},
    val onBranchChange: (Branch) -> Unit = {},
    val onCheckForUpdates: () -> Unit = {},
    val onSkipVersion: (String) -> Unit = {},
    val onInstallUpdate: () -> Unit = {},
    val onRemoveDevice: (onRemoved: () -> Unit) -> Unit = {},
)

/** The edit screen of [device], reached by swiping its row; its Close icon calls [navigateUp]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceEdit(
    device: DeviceWithState,
    navigateUp: () -> Unit,
    onDeviceRemoved: () -> Unit,
) {
    // Keyed by MAC, so each device gets its own view model in the store. For "AA:BB:CC:DD:EE:FF"
    // the key is "edit-AA:BB:CC:DD:EE:FF", and switching devices never reuses another device's
    // update state.
    val viewModel: DeviceEditViewModel = viewModel(key = "edit-${device.device.macAddress}")
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Non-null while the install dialog is shown; remember, not rememberSaveable, holds it.
    var installingVersion by remember { mutableStateOf<VersionWithAssets?>(null) }
    // Runs again whenever a different DeviceWithState instance is passed in.
    LaunchedEffect(device) { viewModel.loadLatestVersion(device) }

    // Null while the device has sent no state.
    val info = device.stateInfo.value?.info
    // True when there is no update version, since there is nothing to check. Otherwise it needs
    // both a known Info and an asset that findCompatibleAsset accepts. Example: with an update
    // found but the device offline, info is null, so the result is false; the warning shows and
    // the Install button is hidden.
    val isCompatible = uiState.updateVersion?.let { version ->
        info != null && DeviceUpdateManager.findCompatibleAsset(info, version) != null
    } ?: true
    // Rebuilt when viewModel or device changes, so each lambda captures the current device.
    // onInstallUpdate reads uiState.value at tap time rather than a captured value.
    val actions = remember(viewModel, device) {
        DeviceEditActions(
            onCustomNameChange = { viewModel.updateCustomName(device.device, it) },
            onHiddenChange = { viewModel.updateIsHidden(device.device, it) },
            onBranchChange = { viewModel.updateBranch(device, it) },
            onCheckForUpdates = { viewModel.checkForUpdates(device) },
            onSkipVersion = { viewModel.skipUpdate(device, it) },
            onInstallUpdate = { installingVersion = viewModel.uiState.value.updateVersion },
            onRemoveDevice = { onRemoved -> viewModel.removeDevice(device.device, onRemoved) },
        )
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(device.device.displayName) },
                navigationIcon = { IconButton(onClick = navigateUp, content = Singletons.closeIcon) },
            )
        },
    ) { innerPadding ->
        Box(Modifier.padding(innerPadding)) {
            // Gets isCompatible from here rather than working it out itself, so previews can pass
            // any value.
            DeviceEditContent(
                device = device,
                deviceEditUiState = uiState,
                deviceEditActions = actions,
                isCompatible = isCompatible,
                onDeviceRemoved = onDeviceRemoved,
            )
        }
    }
    // While a version is being installed, the dialog covers the screen. Its closing callback
    // clears the version and reloads the latest version with refresh = false.
    installingVersion?.let { version ->
        UpdateInstallingDialog(device, version) {
            installingVersion = null
            viewModel.loadLatestVersion(device, refresh = false)
        }
    }
}

/**
 * Draws from its arguments only: the stored device, the update state and the actions. Nothing here
 * talks to a view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceEditContent(
    device: DeviceWithState,
    deviceEditUiState: DeviceEditUiState,
    deviceEditActions: DeviceEditActions,
    isCompatible: Boolean,
    onDeviceRemoved: () -> Unit,
) {
    // Values from the stored Device seed the fields below; the live stateInfo supplies the
    // installed version.
    val stored = device.device
    // The fields keep what is typed; each change is stored as it is made.
    var customName by rememberSaveable(stored.macAddress) { mutableStateOf(stored.customName) }
    // Keyed on the MAC, so another device resets the fields to its stored values, while the same
    // device keeps what was typed even if stored values update.
    var isHidden by rememberSaveable(stored.macAddress) { mutableStateOf(stored.isHidden) }
    var branch by rememberSaveable(stored.macAddress) { mutableStateOf(stored.branch) }
    // Not saveable, so the details dialog closes on recreation.
    var showUpdateDetails by remember { mutableStateOf(false) }
    // Null while offline; the title then says offline unless a check is running or an update is
    // known.
    val deviceVersion = device.stateInfo.value?.info?.version
    val latestVersion = deviceEditUiState.latestVersion

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Read-only: the address is shown but cannot be edited here.
        OutlinedTextField(
            value = stored.address,
            onValueChange = {},
            readOnly = true,
            label = Singletons.addressLabel,
            modifier = Modifier.fillMaxWidth(),
        )
        // Every keystroke is passed on at once; the stored name is the placeholder while the field
        // is empty.
        OutlinedTextField(
            value = customName,
            onValueChange = {
                customName = it
                deviceEditActions.onCustomNameChange(it)
            },
            label = Singletons.customNameLabel,
            placeholder = { Text(stored.originalName) },
            supportingText = Singletons.customNameHint,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The whole row is the toggle with the Switch role. The Switch has no handler of its own,
        // so a tap anywhere on the row flips it once and accessibility sees a single control.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(value = isHidden, role = Role.Switch) {
                    isHidden = it
                    deviceEditActions.onHiddenChange(it)
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.hide_device), Modifier.weight(1f))
            Switch(checked = isHidden, onCheckedChange = null)
        }
        HorizontalDivider()

        // The first match wins: a running check, then a known update, then offline, then up to
        // date. Example: a check running while latestVersion is "0.15.0" still shows the checking
        // title.
        val title = stringResource(
            when {
                deviceEditUiState.isLoadingLatestVersion -> R.string.checking_for_updates
                latestVersion != null -> R.string.update_available
                deviceVersion == null -> R.string.update_device_offline
                else -> R.string.device_up_to_date
            }
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProvideTextStyle(MaterialTheme.typography.titleSmall) {
                // Keyed on the title string, so the change of wording is animated.
                AnimatedContent(targetState = title, label = "updateTitle", content = Singletons.updateTitleText)
            }
            // The spinner is shown only while the check runs.
            AnimatedVisibility(
                visible = deviceEditUiState.isLoadingLatestVersion,
                content = Singletons.updateCheckSpinner,
            )
        }
        // The repository line appears only once repository info is known.
        deviceEditUiState.onlineRepositoryInfo?.let {
            Text(stringResource(R.string.update_repository, it.ownerAndRepo))
        }
        deviceVersion?.let { Text(stringResource(R.string.installed_version, it)) }
        Text(stringResource(R.string.update_channel))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only these two choices are offered; a stored branch equal to neither leaves both
            // chips unselected.
            for (choice in listOf(Branch.STABLE, Branch.BETA)) {
                FilterChip(
                    selected = branch == choice,
                    onClick = {
                        branch = choice
                        deviceEditActions.onBranchChange(choice)
                    },
                    label = {
                        Text(stringResource(if (choice == Branch.BETA) R.string.branch_beta else R.string.branch_stable))
                    },
                )
            }
        }
        // The version, the compatibility warning and the details button all need a known latest
        // version.
        if (latestVersion != null) {
            Text(stringResource(R.string.latest_version, latestVersion))
            if (!isCompatible) {
                Text(stringResource(R.string.update_not_compatible), color = MaterialTheme.colorScheme.error)
            }
            Button(onClick = { showUpdateDetails = true }, content = Singletons.updateDetailsButtonText)
        }
        // Always shown, whatever the update state.
        TextButton(onClick = deviceEditActions.onCheckForUpdates) {
            Text(stringResource(R.string.check_for_updates))
        }
        HorizontalDivider()
        // The screen's onDeviceRemoved is handed to the action, which in DeviceEdit passes it on
        // to removeDevice.
        OutlinedButton(
            onClick = { deviceEditActions.onRemoveDevice(onDeviceRemoved) },
            colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
        ) {
            Text(stringResource(R.string.remove_device))
        }
    }

    // Both conditions are needed: if latestVersion turns null while the dialog is open, it
    // disappears even though the flag stays true.
    if (showUpdateDetails && latestVersion != null) {
        // The title uses the version's name unless it is null or blank, in which case it uses
        // latestVersion. A blank name with latestVersion "0.15.0" shows "0.15.0".
        val version = deviceEditUiState.updateVersion?.version
        AlertDialog(
            onDismissRequest = { showUpdateDetails = false },
            title = { Text(version?.name?.ifBlank { null } ?: latestVersion) },
            text = {
                Text(version?.description.orEmpty(), Modifier.verticalScroll(rememberScrollState()))
            },
            confirmButton = {
                if (isCompatible) {
                    // Shown only when compatible; the dialog closes first, then the action sets
                    // installingVersion in DeviceEdit.
                    TextButton(onClick = {
                        showUpdateDetails = false
                        deviceEditActions.onInstallUpdate()
                    }) { Text(stringResource(R.string.install_update)) }
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showUpdateDetails = false
                    deviceEditActions.onSkipVersion(latestVersion)
                }) { Text(stringResource(R.string.skip_this_version)) }
            },
        )
    }
}

/** A device running [version] on [branch], for the previews. */
fun previewDevice(version: String = "0.14.0", branch: Branch = Branch.STABLE): DeviceWithState =
    DeviceWithState(
        Device(macAddress = "AA:BB:CC:DD:EE:FF", address = "192.168.1.42", originalName = "WLED", branch = branch),
    ).apply {
        // The device is on at brightness 128, and version is what the screen shows as installed.
        stateInfo.value = DeviceStateInfo(State(isOn = true, brightness = 128), Info(name = "WLED", version = version))
    }
