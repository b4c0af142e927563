package ca.evratec.wlednativeandroid.service

import android.content.Context
import android.util.Log
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.repository.DeviceRepository
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory
import ca.evratec.wlednativeandroid.service.update.ReleaseService
import ca.evratec.wlednativeandroid.widget.WledWidgetManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject

/** A device could not be contacted, or its answer could not be stored. */
class DeviceException(message: String, cause: Throwable?) : Exception(message, cause)

class DeviceFirstContactService @Inject constructor(
    val repositoryDao: RepositoryDao,
    val repository: DeviceRepository,
    val deviceApiFactory: DeviceApiFactory,
    val widgetManager: WledWidgetManager,
    @ApplicationContext val applicationContext: Context,
) {
    /**
     * Discovers and processes a device at a discovered IP address.
     * Soft-fails: logs a [DeviceException] rather than throwing.
     */
    suspend fun upsertDiscoveredDevice(deviceIp: String, macAddress: String?) {
        try {
            // The HTTP probe runs only when the fast path cannot find a stored device for the MAC.
            if (!fastUpdateAddress(macAddress, deviceIp)) discoverDevice(deviceIp)
        } catch (e: DeviceException) {
            Log.e(TAG, "Failed to fetch/upsert discovered device at $deviceIp", e)
        }
    }

    /**
     * Updates the stored address of an already known device without contacting it.
     * Returns false when [macAddress] is empty or no device is stored for it, so
     * callers can fetch full device info once over HTTP.
     */
    suspend fun fastUpdateAddress(macAddress: String?, deviceIp: String): Boolean {
        if (macAddress.isNullOrEmpty()) return false
        val url = buildBaseUrl(deviceIp)
        val existing = repository.findDeviceByMacAddress(macAddress) ?: return false
        val resolvedIp = normalizeIpAddress(existing.address, url)
        // The address counts as changed only when the stored value is a literal IP that differs
        // from the new URL.
        val addressChanged = existing.address != resolvedIp

        if (!addressChanged) {
            Log.d(TAG, "Fast update: Device address unchanged for $macAddress")
            return true
        }

        Log.i(TAG, "Fast update: IP changed for ${existing.originalName} ($macAddress)")
        return try {
            // The stored device is updated before its widgets, so a failed widget update leaves
            // the device already holding the new address.
            val updated = existing.copy(address = resolvedIp)
            repository.update(updated)
            widgetManager.updateWidgetDetails(applicationContext, updated)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Failed to save fast update for $macAddress", e)
            true
        }
    }

    /** Upserts device info for a host by probing the device at [deviceIp]. */
    suspend fun discoverDevice(deviceIp: String): Device {
        val baseUrl = buildBaseUrl(deviceIp)

        Log.d(TAG, "Trying to contact device at: $baseUrl")

        val deviceInfo = requestDeviceInfo(baseUrl)
        val macAddress = deviceInfo.mac

        // Without a MAC there is no key to match or insert an entry, so discovery fails.
        if (macAddress.isNullOrEmpty()) {
            Log.e(TAG, "Could not retrieve MAC address for device at $baseUrl. Response: $deviceInfo")
            throw DeviceException("Could not retrieve MAC address for device at $baseUrl", null)
        }

        val existingDevice = repository.findDeviceByMacAddress(macAddress)
        return if (existingDevice != null) {
            upsertDevice(existingDevice, baseUrl, deviceInfo)
        } else {
            Log.d(TAG, "No existing device found for MAC: $macAddress. Creating new entry.")
            createDeviceEntry(macAddress, baseUrl, deviceInfo)
        }
    }

    suspend fun requestDeviceInfo(baseUrl: String): Info {
        val response = try {
            deviceApiFactory.create(baseUrl).getInfo()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw DeviceException("Request to device at $baseUrl failed: ${e.message}", e)
        }

        val data = response.body()
        // A non-success status and an empty body are both treated as errors.
        if (response.isSuccessful && data != null) return data

        Log.e(TAG, "Device at $baseUrl responded with HTTP ${response.code()}")
        throw DeviceException("Device at $baseUrl responded with HTTP ${response.code()}", null)
    }

    suspend fun createDeviceEntry(
        macAddress: String,
        baseUrl: String,
        deviceInfo: Info
    ): Device {
        Log.d(TAG, "Creating new device entry for MAC: $macAddress at address: $baseUrl")
        val repositoryKey = ReleaseService.getRepositoryKey(deviceInfo)
        val repositoryId = ReleaseService.lookupRepositoryId(repositoryDao, repositoryKey)
        val device = Device(
            macAddress = macAddress,
            address = baseUrl,
            originalName = deviceInfo.name ?: "",
            repositoryId = repositoryId
        )
        repository.insert(device)
        return device
    }

    suspend fun upsertDevice(
        deviceEntry: Device,
        baseUrl: String,
        remoteDeviceInfo: Info
    ): Device {
        val resolvedBaseUrl = normalizeIpAddress(deviceEntry.address, baseUrl)
        val repositoryKey = ReleaseService.getRepositoryKey(remoteDeviceInfo)
        val repositoryId = ReleaseService.lookupRepositoryId(repositoryDao, repositoryKey)
        val name = remoteDeviceInfo.name ?: deviceEntry.originalName
        val isIpAddressSame = deviceEntry.address == resolvedBaseUrl
        val isNameSame = deviceEntry.originalName == name
        val isRepositorySame = deviceEntry.repositoryId == repositoryId

        // No writes happen when all three fields already match.
        if (isIpAddressSame && isNameSame && isRepositorySame) {
            Log.d(TAG, "Device already exists for MAC and is unchanged: ${deviceEntry.macAddress}")
            return deviceEntry
        }

        Log.d(TAG, "Updating existing device for MAC: ${deviceEntry.macAddress}")

        // The whole record is stored, then its widgets get the new name and address.
        val updated = deviceEntry.copy(
            address = resolvedBaseUrl,
            originalName = name,
            repositoryId = repositoryId
        )
        repository.update(updated)
        widgetManager.updateWidgetDetails(applicationContext, updated)
        return updated
    }

    companion object {
        private const val TAG = "DeviceFirstContactService"

        /**
         * The device's address as stored: host (IPv6 in brackets), with a port if one is given;
         * a scheme or path typed with it is dropped.
         */
        private fun buildBaseUrl(address: String): String {
            val host = address.trim().substringAfter("://").substringBefore('/')
            return if (host.count { it == ':' } > 1 && !host.startsWith("[")) "[$host]" else host
        }

        /** The ':'-separated groups of one side of an IPv6 literal; null when it holds an IPv4 tail. */
        private fun splitHextets(part: String): List<String>? = when {
            part.isEmpty() -> emptyList()
            part.contains('.') -> null
            else -> part.split(':')
        }

        /**
         * Returns [ipv4Fallback] when [address], with surrounding whitespace and
         * square brackets removed, is a literal IPv4 or IPv6 address; otherwise
         * returns [address] unchanged.
         */
        @JvmStatic
        fun normalizeIpAddress(address: String, ipv4Fallback: String): String {
            // Brackets are dropped so URL-style IPv6 such as "[fe80::1]" is checked as a bare
            // literal.
            val clean = address.trim().removeSurrounding("[", "]")
            val parts = clean.split('.')
            if (parts.size == 4 && parts.all(::isIpv4Octet)) return ipv4Fallback
            if (!clean.contains(':')) return address
            val fields = clean.split("::")
            // More than one "::" is never a valid IPv6 literal.
            if (fields.size > 2) return address
            val left = splitHextets(fields[0])
            val right = if (fields.size == 2) splitHextets(fields[1]) else emptyList()
            if (left == null || right == null) return address
            val total = left.size + right.size
            // With "::" at least one group is compressed, so fewer than 8 explicit groups are
            // required; without it exactly 8 are.
            if ((fields.size == 2 && total >= 8) || (fields.size == 1 && total != 8)) return address
            val blocks = left + right
            // Each group must be 1 to 4 hex digits.
            if (blocks.any { it.isEmpty() || it.length > 4 || it.any { ch -> Character.digit(ch, 16) < 0 } }) return address
            return ipv4Fallback
        }

        /**
         * Returns true if [value] is a valid IPv4 octet (0-255, no leading zeros
         * except for 0 itself). Rejects things like "01", "00", "256".
         */
        private fun isIpv4Octet(value: String): Boolean {
            // Digits only and at most 3 characters, so "256" reaches the range check but "1000"
            // does not.
            if (value.isEmpty() || value.length >= 4 || value.any { !Character.isDigit(it) }) return false
            if (value.length != 1 && value.startsWith('0')) return false
            return value.toIntOrNull() in 0..255
        }
    }
}
