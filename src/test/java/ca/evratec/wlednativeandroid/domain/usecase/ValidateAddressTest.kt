/*
 * Checks that ValidateAddress trims the input, drops an http or https scheme in any letter case
 * along with any path, and keeps a port and a bracketed IPv6 host.
 */
package ca.evratec.wlednativeandroid.domain.usecase

import ca.evratec.wlednativeandroid.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ValidateAddressTest {
    private val validateAddress = ValidateAddress()

    @Test
    fun givesTheHostAndPortOfAnAddressOrUrl() {
        // Each case passes its input as the assertion message, so a failure names the address that
        // broke.
        mapOf(
            " 192.168.1.42 " to "192.168.1.42",
            "wled-kitchen.local:8080" to "wled-kitchen.local:8080",
            "HTTP://192.168.1.42/settings" to "192.168.1.42",
            "https://[fe80::1]:81/" to "[fe80::1]:81",
        ).forEach { (input, address) -> assertEquals(input, AddressValidation.Valid(address), validateAddress(input)) }
    }

    @Test
    fun refusesAnEmptyOrMalformedAddress() {
        assertEquals(AddressValidation.Invalid(R.string.error_address_empty), validateAddress("  "))
        // Out-of-range octets, other schemes, ports above 65535, bad hostnames, an empty port and
        // spaces all give the generic invalid message.
        listOf("192.168.1.256", "ftp://192.168.1.42", "192.168.1.42:70000", "-bad-.local", "host:", "a b").forEach {
            assertEquals(it, AddressValidation.Invalid(R.string.error_address_invalid), validateAddress(it))
        }
    }
}
