package ca.evratec.wlednativeandroid.repository

import ca.evratec.wlednativeandroid.model.Device
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * The stored devices. The DAO's blocking reads run here on the IO dispatcher, so that every
 * call is safe from the main thread.
 */
class DeviceRepository @Inject constructor(
    private val deviceDao: DeviceDao,
) {
    /** All devices in name order (custom name), then address; emits again after every change. */
    val allDevices: Flow<List<Device>> = deviceDao.getAlphabetizedDevices()

    suspend fun insert(device: Device) = deviceDao.insert(device)

    suspend fun update(device: Device) = deviceDao.update(device)

    suspend fun delete(device: Device) = deviceDao.delete(device)

    suspend fun findDeviceByAddress(address: String): Device? = deviceDao.findDeviceByAddress(address)

    /** Letter case is ignored; an empty MAC finds nothing. */
    suspend fun findDeviceByMacAddress(macAddress: String): Device? =
        deviceDao.findDeviceByMacAddress(macAddress)

    suspend fun getAllDevices(): List<Device> = withContext(Dispatchers.IO) { deviceDao.getAllDevices() }

    suspend fun getUsedRepositoryIds(): List<Long> = withContext(Dispatchers.IO) {
        deviceDao.getUsedRepositoryIds()
    }

    suspend fun countHiddenDevices(): Int = deviceDao.countHiddenDevices()
}
