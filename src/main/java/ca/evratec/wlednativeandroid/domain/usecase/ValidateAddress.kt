package ca.evratec.wlednativeandroid.domain.usecase

import androidx.annotation.StringRes
import ca.evratec.wlednativeandroid.R
import javax.inject.Inject

/** The outcome of [ValidateAddress]. */
sealed interface AddressValidation {
    /** [address] is the host with its port, if any, without scheme or path. */
    data class Valid(val address: String) : AddressValidation

    data class Invalid(@StringRes val errorMessage: Int) : AddressValidation
}

/**
 * Checks what the user typed as a device address: an IP address, a host name or an http(s) URL,
 * each with an optional port.
 */
class ValidateAddress @Inject constructor() {
    operator fun invoke(input: String): AddressValidation {
        var address = input.trim()
        if (address.isEmpty()) return AddressValidation.Invalid(R.string.error_address_empty)
        val scheme = SCHEME.find(address)
        if (scheme != null) {
            if (scheme.groupValues[1].lowercase() !in setOf("http", "https")) {
                return AddressValidation.Invalid(R.string.error_address_invalid)
            }
            address = address.substring(scheme.range.last + 1)
        }
        address = address.substringBefore('/')
        val match = HOST_AND_PORT.matchEntire(address)
            ?: return AddressValidation.Invalid(R.string.error_address_invalid)
        val host = match.groupValues[1]
        val port = match.groupValues[2].toIntOrNull()
        val validHost = when {
            host.startsWith("[") -> host.length > 2 && host.drop(1).dropLast(1).all { it == ':' || it.isLetterOrDigit() }
            host.all { it.isDigit() || it == '.' } -> IPV4.matches(host)
            else -> host.split('.').all { HOST_LABEL.matches(it) }
        }
        if (!validHost || (match.groupValues[2].isNotEmpty() && port !in 1..65535)) {
            return AddressValidation.Invalid(R.string.error_address_invalid)
        }
        return AddressValidation.Valid(address)
    }

    private companion object {
        val SCHEME = Regex("^([A-Za-z][A-Za-z0-9+.-]*)://")
        val HOST_AND_PORT = Regex("(\\[[^\\]]*\\]|[^:\\[\\]]+)(?::(\\d{1,5}))?")
        val IPV4 = Regex("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)")
        val HOST_LABEL = Regex("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?")
    }
}
