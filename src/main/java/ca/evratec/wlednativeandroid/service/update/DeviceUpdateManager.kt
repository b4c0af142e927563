package ca.evratec.wlednativeandroid.service.update

import ca.evratec.wlednativeandroid.model.Asset
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.VersionWithAssets
import ca.evratec.wlednativeandroid.model.wledapi.Info
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** Which firmware update a device is offered, and which release file fits it. */
class DeviceUpdateManager @Inject constructor(
    private val releaseService: ReleaseService,
) {
    /** Emits at once, and again each time the stored releases change: an offer may have changed. */
    val releaseChanges: Flow<Set<String>> get() = releaseService.releaseChanges

    /** The version tag offered to [device] (running what [info] reports), or null when there is none. */
    suspend fun getUpdateVersionTag(device: Device, info: Info): String? =
        releaseService.checkForUpdate(info, device.branch, device.skipUpdateTag)

    companion object {
        /**
         * The firmware file of [version] built for the device's hardware: its name ends with
         * "_<release>.bin" (the release name the device reports, else its architecture), e.g.
         * WLED_0.15.0_ESP32.bin. Null when the release has none for it.
         */
        fun findCompatibleAsset(info: Info, version: VersionWithAssets): Asset? {
            val release = info.release?.takeUnless { it.isBlank() } ?: info.arch ?: return null
            return version.assets.firstOrNull { it.name.endsWith("_$release.bin", ignoreCase = true) }
        }
    }
}
