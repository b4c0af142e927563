package unnamed

class UpdateChecker(
    private val api: ReleaseClient,
    private val resolver: DeviceLookup,
    private val settings: ObjectPool,
) {
    suspend fun checkForUpdate(
        device: DeviceInfo,
        channel: ReleaseChannel,
        ignoredVersion: String?
    ): String? {
        // A null or empty current version means no check is made at all.
        val currentVer = device.version ?: return null
        if (currentVer.isEmpty()) return null
        val flags = device.flags
        // When flags are present, bit 0x1 must be set to go on; null flags skip this check.
        if (flags != null && flags and 0x1 == 0) return null
        val keys = DeviceUpdates.lookupKey(device)
        val wid = resolver.findByKey(keys) ?: return null
        // The channel decides which release fetch is used.
        val fetchRelease = if (channel == ReleaseChannel.BETA) {
            api::latestBetaRelease
        } else {
            api::latestRelease
        }
        val release = fetchRelease(wid.id) ?: return null
        val latestVer = release.info.version ?: return null
        // An ignored version, or one equal to the current version, never produces an offer.
        if (latestVer == ignoredVersion || latestVer == currentVer) return null
        val isPreRelease = listOf("-a", "-b", "-rc").any { currentVer.l0(it, true) }
        DeviceUpdates.logger.debug { "Checking update eligibility for device ${device.identifier}: " +
                "current $currentVer -> latest $latestVer" }
        // Switching between stable and pre-release: offer the latest release without comparing versions.
        if ((channel == ReleaseChannel.STABLE && isPreRelease) ||
            (channel == ReleaseChannel.BETA && !isPreRelease)) return latestVer
        // If either conversion throws, it becomes null, the ordering check is skipped, and
        // latestVer is offered.
        val latestSemVer = try { latestVer.D(false) } catch (e: Exception) { null }
        val currentSemVer = try { currentVer.D(false) } catch (e: Exception) { null }
        if (latestSemVer != null && currentSemVer != null) {
            if (latestSemVer <= currentSemVer) return null
        } else {
            DeviceUpdates.logger.info { "Non-SemVer version detected (current: '$currentVer', " +
                    "latest: '$latestVer'), offering update as it differs from current." }
        }
        return latestVer
    }
}
