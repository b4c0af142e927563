package unnamed

import java.util.concurrent.CancellationException

class DeviceDiscoverer(
    val dataStore: DeviceLookup,
    val deviceApi: DeviceApi,
    val urlFactory: UrlFactory,
    val deviceDao: ComposableFunction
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
            DiscoveryLog.error("Failed to fetch/upsert discovered device at $deviceIp", e)
        }
    }

    /**
     * Updates the stored address of an already known device without contacting it.
     * Returns false when [macAddress] is empty or no device is stored for it, so
     * callers can fetch full device info once over HTTP.
     */
    suspend fun fastUpdateAddress(macAddress: String?, deviceIp: String): Boolean {
        if (macAddress.isNullOrEmpty()) return false
        val url = AddressUtils.buildBaseUrl(deviceIp)
        val existing = deviceApi.findByMac(macAddress) ?: return false
        val resolvedIp = normalizeIpAddress(existing.ip, url)
        // The address counts as changed only when the stored value is a literal IP that differs
        // from the new URL.
        val addressChanged = existing.ip != resolvedIp

        if (!addressChanged) {
            DiscoveryLog.debug("Fast update: Device address unchanged for $macAddress")
            return true
        }

        DiscoveryLog.info("Fast update: IP changed for ${existing.model} ($macAddress)")
        return try {
            // The API update runs before the local save, so a failed save leaves the API already
            // holding the new address.
            deviceApi.updateIpAddress(resolvedIp, existing.mac)
            deviceDao.save(existing.copy(ip = resolvedIp))
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DiscoveryLog.error("Failed to save fast update for $macAddress", e)
            true
        }
    }

    /** Upserts device info for a host by probing the device at [deviceIp]. */
    suspend fun discoverDevice(deviceIp: String): DeviceInfo2 {
        val baseUrl = AddressUtils.buildBaseUrl(deviceIp)

        DiscoveryLog.debug("Trying to contact device at: $baseUrl")

        val deviceInfo = requestDeviceInfo(baseUrl)
        val macAddress = deviceInfo.macAddress

        // Without a MAC there is no key to match or insert an entry, so discovery fails.
        if (macAddress.isNullOrEmpty()) {
            DiscoveryLog.error("Could not retrieve MAC address for device at $baseUrl. Response: $deviceInfo")
            throw DeviceException("Could not retrieve MAC address for device at $baseUrl", null)
        }

        val existingDevice = deviceApi.findByMac(macAddress)
        return if (existingDevice != null) {
            upsertDevice(existingDevice, baseUrl, deviceInfo)
        } else {
            DiscoveryLog.debug("No existing device found for MAC: $macAddress. Creating new entry.")
            createDeviceEntry(macAddress, baseUrl, deviceInfo)
        }
    }

    suspend fun requestDeviceInfo(baseUrl: String): DeviceInfo {
        val response = try {
            DeviceInfoRequest(
                UrlFactory.deviceInfoUrl(baseUrl),
                urlFactory.client
            ).execute()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw DeviceException("Request to device at $baseUrl failed: ${e.message}", e)
        }

        val data = response.body
        // A non-success status and an empty body are both treated as errors.
        if (response.isSuccessful() && data != null) return data

        DiscoveryLog.error("Device at $baseUrl responded with HTTP ${response.code}")
        throw DeviceException("Device at $baseUrl responded with HTTP ${response.code}", null)
    }

    suspend fun createDeviceEntry(
        macAddress: String,
        baseUrl: String,
        deviceInfo: DeviceInfo
    ): DeviceInfo2 {
        DiscoveryLog.debug("Creating new device entry for MAC: $macAddress at address: $baseUrl")
        val updateSpeed = DeviceUpdates.updateSpeed(deviceInfo)
        val updateSpeedInMillis = lookupDeviceId(dataStore, updateSpeed)
        val deviceInfo2 = DeviceInfo2(
            mac = macAddress,
            ip = baseUrl,
            model = deviceInfo.model,
            updateSpeedInMillis = updateSpeedInMillis
        )
        deviceApi.insert(deviceInfo2)
        return deviceInfo2
    }

    suspend fun upsertDevice(
        deviceEntry: DeviceInfo2,
        baseUrl: String,
        remoteDeviceInfo: DeviceInfo
    ): DeviceInfo2 {
        val resolvedBaseUrl = normalizeIpAddress(deviceEntry.ip, baseUrl)
        val updateSpeed = DeviceUpdates.updateSpeed(remoteDeviceInfo)
        val updateSpeedInMillis = lookupDeviceId(dataStore, updateSpeed)
        val isIpAddressSame = deviceEntry.ip == resolvedBaseUrl
        val isModelSame = deviceEntry.model == remoteDeviceInfo.model
        val isUpdateSpeedSame = deviceEntry.updateSpeedInMillis == updateSpeedInMillis

        // No API or DAO writes happen when all three fields already match.
        if (isIpAddressSame && isModelSame && isUpdateSpeedSame) {
            DiscoveryLog.debug("Device already exists for MAC and is unchanged: ${deviceEntry.mac}")
            return deviceEntry
        }

        DiscoveryLog.debug("Updating existing device for MAC: ${deviceEntry.mac}")

        // Only changed fields go to the API, but the DAO always saves the whole record.
        if (!isIpAddressSame) {
            deviceApi.updateIpAddress(resolvedBaseUrl, deviceEntry.mac)
        }
        if (!isModelSame) {
            deviceApi.updateModel(remoteDeviceInfo.model, deviceEntry.mac)
        }
        if (!isUpdateSpeedSame) {
            deviceApi.setUpdateSpeed(updateSpeedInMillis, deviceEntry.mac)
        }
        val updated = deviceEntry.copy(
            ip = resolvedBaseUrl,
            model = remoteDeviceInfo.model,
            updateSpeedInMillis = updateSpeedInMillis
        )
        deviceDao.save(updated)
        return updated
    }

    companion object {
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
            val left = AddressUtils.splitHextets(fields[0])
            val right = if (fields.size == 2) AddressUtils.splitHextets(fields[1]) else emptyList()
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
