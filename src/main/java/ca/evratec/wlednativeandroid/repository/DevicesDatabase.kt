/*
 * Defines the Room database over the Device2, Repository, Version and Asset tables and hands out
 * one DAO per table.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ca.evratec.wlednativeandroid.model.Asset
import ca.evratec.wlednativeandroid.model.Device
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.model.Version

/**
 * Schema version 1 with no exported schema; the entity list must match the tables that
 * DevicesDatabase_Impl tracks and clears.
 */
@Database(
    entities = [Device::class, Repository::class, Version::class, Asset::class],
    version = 1,
    exportSchema = false,
)
/**
 * Lets Room store Branch fields through Converters.
 */
@TypeConverters(Converters::class)
abstract class DevicesDatabase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao

    abstract fun repositoryDao(): RepositoryDao

    abstract fun versionDao(): VersionDao

    abstract fun assetDao(): AssetDao
}
