/*
 * Declares the Room queries on the Device2 table, whose primary key is macAddress. The suspend
 * methods run off the caller's thread, while the plain functions block the caller.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import ca.evratec.wlednativeandroid.model.Device
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceDao {
    /**
     * A device with an existing macAddress replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device: Device)

    @Delete
    suspend fun delete(device: Device)

    @Update
    suspend fun update(device: Device)

    @Query("SELECT * FROM Device2 WHERE address = ?")
    suspend fun findDeviceByAddress(address: String): Device?

    @Query("SELECT * FROM Device2 WHERE address = ?")
    fun findLiveDeviceByAddress(address: String): Flow<Device?>

    /**
     * Rows with an empty macAddress never match. LOWER on both sides makes "AA:BB" find "aa:bb".
     */
    @Query("SELECT * FROM Device2 WHERE macAddress != '' AND LOWER(macAddress) = LOWER(?)")
    suspend fun findDeviceByMacAddress(address: String): Device?

    @Query("SELECT COUNT() FROM Device2 WHERE address = ?")
    fun count(address: String): Int

    @Query("SELECT * FROM Device2")
    fun getAllDevices(): List<Device>

    @Query("SELECT DISTINCT repositoryId FROM Device2")
    fun getUsedRepositoryIds(): List<Long>

    /**
     * An empty customName falls back to originalName: customName '' with originalName "Kitchen"
     * sorts as "kitchen". Ties are broken by the lowercased address.
     */
    @Query("SELECT * FROM Device2 ORDER BY LOWER(COALESCE(NULLIF(customName, ''), originalName)) ASC, LOWER(address) ASC")
    fun getAlphabetizedDevices(): Flow<List<Device>>

    /**
     * Only rows that store isHidden as 1 are counted.
     */
    @Query("SELECT COUNT() FROM Device2 WHERE isHidden = 1")
    suspend fun countHiddenDevices(): Int

    @Query("DELETE FROM Device2")
    suspend fun deleteAll()

    @RawQuery
    suspend fun insert(query: SupportSQLiteQuery): Device
}
