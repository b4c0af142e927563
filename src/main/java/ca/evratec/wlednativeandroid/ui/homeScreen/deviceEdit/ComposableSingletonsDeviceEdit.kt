/*
 * Holds shared composable lambdas for the device edit screen: short text labels, a close icon, an
 * update spinner and a set of preview setups. Each preview lambda builds a DeviceWithState, a
 * DeviceEditUiState and a default DeviceEditActions, then passes them to DeviceEditContent with a
 * no-op removal callback. The previews differ only in the device, the state fields and the
 * compatibility flag they pass. The lambdas keep no state of their own and read only string
 * resources, the theme and the built-in repository list.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.service.websocket.DeviceWithState

object `ComposableSingletons$DeviceEditKt` {
    /**
     * Renders the resource text on its own, so a caller can drop it into any slot that takes a
     * plain composable, such as a text field label.
     */
    internal val addressLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.ip_address_or_url))
    }

    /**
     * The content description comes from a string resource, so screen readers announce localized
     * text for this icon.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Close,
            contentDescription = stringResource(R.string.description_back_button),
        )
    }

    internal val customNameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.custom_name))
    }

    internal val customNameHint: @Composable () -> Unit = {
        Text(stringResource(R.string.leave_this_empty_to_use_the_device_name))
    }

    /**
     * The receiver and String parameter match the content lambda of AnimatedContent, so it renders
     * whichever title string the animation currently supplies.
     */
    internal val updateTitleText: @Composable AnimatedContentScope.(String) -> Unit = {
        Text(it)
    }

    /**
     * The AnimatedVisibilityScope receiver lets this be passed directly as AnimatedVisibility
     * content.
     */
    internal val updateCheckSpinner: @Composable AnimatedVisibilityScope.() -> Unit = {
        // Spinner sized slightly below the title line height
        val size = MaterialTheme.typography.titleSmall.lineHeight.value - 4f
        CircularProgressIndicator(
            modifier = Modifier
                .padding(start = 10.dp)
                .padding(bottom = 2.dp)
                .width(size.dp)
                .height(size.dp),
        )
    }

    /**
     * The RowScope receiver matches the content slot of Material buttons, which lay their children
     * out in a row.
     */
    internal val updateDetailsButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.see_update_details))
    }

    /**
     * Uses the first built-in repository; first() throws NoSuchElementException if that list is
     * empty.
     */
    internal val defaultPreview: @Composable () -> Unit = {
        val device = previewDevice()
        val deviceEditUiState = DeviceEditUiState(
            onlineRepositoryInfo = Repository.BUILT_IN_REPOSITORIES.first(),
        )
        val deviceEditActions = DeviceEditActions()
        val onDeviceRemoved: () -> Unit = remember { {} }
        DeviceEditContent(
            device = device,
            deviceEditUiState = deviceEditUiState,
            deviceEditActions = deviceEditActions,
            isCompatible = true,
            onDeviceRemoved = onDeviceRemoved,
        )
    }

    /**
     * Builds exactly the same device, state and flags as defaultPreview.
     */
    internal val defaultPreviewCopy: @Composable () -> Unit = {
        val device = previewDevice()
        val deviceEditUiState = DeviceEditUiState(
            onlineRepositoryInfo = Repository.BUILT_IN_REPOSITORIES.first(),
        )
        val deviceEditActions = DeviceEditActions()
        val onDeviceRemoved: () -> Unit = remember { {} }
        DeviceEditContent(
            device = device,
            deviceEditUiState = deviceEditUiState,
            deviceEditActions = deviceEditActions,
            isCompatible = true,
            onDeviceRemoved = onDeviceRemoved,
        )
    }

    /**
     * Only isLoadingLatestVersion differs from the default state.
     */
    internal val loadingPreview: @Composable () -> Unit = {
        val device = previewDevice()
        val deviceEditUiState = DeviceEditUiState(
            isLoadingLatestVersion = true,
            onlineRepositoryInfo = Repository.BUILT_IN_REPOSITORIES.first(),
        )
        val deviceEditActions = DeviceEditActions()
        val onDeviceRemoved: () -> Unit = remember { {} }
        DeviceEditContent(
            device = device,
            deviceEditUiState = deviceEditUiState,
            deviceEditActions = deviceEditActions,
            isCompatible = true,
            onDeviceRemoved = onDeviceRemoved,
        )
    }

    /**
     * Pairs a device reporting 0.14.3 with a latest version of v0.15.0-b3, so the screen gets two
     * differing versions to compare.
     */
    internal val updateAvailablePreview: @Composable () -> Unit = {
        val device = previewDevice(
            version = "0.14.3"
        )
        val deviceEditUiState = DeviceEditUiState(
            latestVersion = "v0.15.0-b3",
            onlineRepositoryInfo = Repository.BUILT_IN_REPOSITORIES.first(),
        )
        val deviceEditActions = DeviceEditActions()
        val onDeviceRemoved: () -> Unit = remember { {} }
        DeviceEditContent(
            device = device,
            deviceEditUiState = deviceEditUiState,
            deviceEditActions = deviceEditActions,
            isCompatible = true,
            onDeviceRemoved = onDeviceRemoved,
        )
    }

    /**
     * Reads the second built-in repository by index, which throws IndexOutOfBoundsException if
     * fewer than two exist; a BETA device is shown with isCompatible set to false.
     */
    internal val incompatibleBetaPreview: @Composable () -> Unit = {
        val device = previewDevice(
            branch = Branch.BETA,
        )
        val deviceEditUiState = DeviceEditUiState(
            onlineRepositoryInfo = Repository.BUILT_IN_REPOSITORIES[1],
        )
        val deviceEditActions = DeviceEditActions()
        val onDeviceRemoved: () -> Unit = remember { {} }
        DeviceEditContent(
            device = device,
            deviceEditUiState = deviceEditUiState,
            deviceEditActions = deviceEditActions,
            isCompatible = false,
            onDeviceRemoved = onDeviceRemoved,
        )
    }

    /**
     * Builds the device directly with a fixed MAC, address and name instead of calling
     * previewDevice, leaving every other DeviceWithState and Device parameter at its default.
     */
    internal val plainDevicePreview: @Composable () -> Unit = {
        val device = DeviceWithState(
            device = Device(
                macAddress = "AP-MODE",
                address = "192.168.1.42",
                name = "Garage LEDs",
            ),
        )
        val deviceEditUiState = DeviceEditUiState(
            onlineRepositoryInfo = Repository.BUILT_IN_REPOSITORIES.first(),
        )
        val deviceEditActions = DeviceEditActions()
        val onDeviceRemoved: () -> Unit = remember { {} }
        DeviceEditContent(
            device = device,
            deviceEditUiState = deviceEditUiState,
            deviceEditActions = deviceEditActions,
            isCompatible = true,
            onDeviceRemoved = onDeviceRemoved,
        )
    }
}
