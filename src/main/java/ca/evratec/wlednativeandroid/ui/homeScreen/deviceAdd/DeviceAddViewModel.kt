/*
 * Holds the add-device form in one state flow. addDevice validates the typed text synchronously
 * and stops with an error on Invalid. Otherwise it contacts the device in viewModelScope and
 * records success as addedDevice or failure as an error string. Typing clears the error, and reset
 * returns everything to defaults.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd

import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.evratec.wlednativeandroid.R
import ca.evratec.wlednativeandroid.domain.usecase.AddressValidation
import ca.evratec.wlednativeandroid.domain.usecase.ValidateAddress
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.service.DeviceFirstContactService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * errorMessage is a string resource id, shown under the field; a null id shows no error.
 */
data class DeviceAddUiState(
    val address: String = "",
    @StringRes val errorMessage: Int? = null,
    val isLoading: Boolean = false,
    /** The device once it answered and was stored. */
    val addedDevice: Device? = null,
)

/** Adds a device by the address the user types: validated, contacted, then stored. */
@HiltViewModel
class DeviceAddViewModel @Inject constructor(
    private val validateAddress: ValidateAddress,
    private val deviceFirstContactService: DeviceFirstContactService,
) : ViewModel() {
    /**
     * Only this class writes the state; the screen reads it through uiState.
     */
    private val _uiState = MutableStateFlow(DeviceAddUiState())
    val uiState: StateFlow<DeviceAddUiState> = _uiState.asStateFlow()

    /**
     * Each keystroke clears the error, so a message disappears as soon as the user edits;
     * isLoading is not touched.
     */
    fun onAddressChange(address: String) {
        _uiState.update { it.copy(address = address, errorMessage = null) }
    }

    fun addDevice() {
        // Validation runs on the raw text; the address inside Valid, not the typed text, is what
        // gets contacted.
        val validation = validateAddress(_uiState.value.address)
        if (validation is AddressValidation.Invalid) {
            _uiState.update { it.copy(errorMessage = validation.errorMessage) }
            return
        }
        // Any result that is not Invalid is cast to Valid here.
        val address = (validation as AddressValidation.Valid).address
        // The error is cleared and loading set before the launch, so the dialog disables its
        // inputs at once.
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                val device = deviceFirstContactService.discoverDevice(address)
                _uiState.update { it.copy(isLoading = false, addedDevice = device) }
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so a cancelled add ends quietly instead of showing the
                // add error.
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Could not add the device at $address", e)
                // Any other failure is logged with the address and shown as the generic add error,
                // and loading stops.
                _uiState.update { it.copy(isLoading = false, errorMessage = R.string.error_add_device) }
            }
        }
    }

    /** Clears the form for the next time it opens. */
    fun reset() {
        // Also drops addedDevice and isLoading, not only the text.
        _uiState.value = DeviceAddUiState()
    }

    private companion object {
        const val TAG = "DeviceAddViewModel"
    }
}
