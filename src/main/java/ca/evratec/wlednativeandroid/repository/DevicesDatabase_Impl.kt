/*
 * Builds the concrete database. It hands out one lazily made DAO per table, each sharing this
 * instance. It supplies the open delegate that creates and checks the schema and starts the
 * invalidation tracker on open. The tracker watches the four tables so that Flow queries re-run
 * after writes.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

import kotlin.Lazy
import kotlin.reflect.KClass

/**
 * The database Room builds for DevicesDatabase, in the form Room 2.7 generates. The schema, its
 * check and the identity hash live in DevicesDatabase_OpenDelegate.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class DevicesDatabase_Impl : DevicesDatabase() {
  /**
   * Each DAO is built on first use and then reused; every DAO receives this database.
   */
  private val _deviceDao: Lazy<DeviceDao> = lazy {
    DeviceDao_Impl(this)
  }

  private val _repositoryDao: Lazy<RepositoryDao> = lazy {
    RepositoryDao_Impl(this)
  }

  private val _versionDao: Lazy<VersionDao> = lazy {
    VersionDao_Impl(this)
  }

  private val _assetDao: Lazy<AssetDao> = lazy {
    AssetDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 and this identity hash must match the hash that createAllTables writes into
    // room_master_table, or Room treats the stored schema as a different one.
    val _openDelegate: RoomOpenDelegate = object : DevicesDatabase_OpenDelegate(1, "13ca74103b3e09b3e1c0586a59890dc5", "13ca74103b3e09b3e1c0586a59890dc5") {
      // The tracker starts when the database opens, so the Flow queries learn of later table
      // changes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow or view tables exist; the four names listed are the tables whose changes are
    // reported.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Device2", "Repository", "Version", "Asset")
  }

  public override fun clearAllTables() {
    // true tells Room that these tables carry foreign keys (Version and Asset do) while it empties
    // all four.
    super.performClear(true, "Device2", "Repository", "Version", "Asset")
  }

  /**
   * Maps each DAO interface to the converter classes that its implementation reports through
   * getRequiredConverters.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DeviceDao::class, DeviceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RepositoryDao::class, RepositoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VersionDao::class, VersionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AssetDao::class, AssetDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations exist, so both the spec set and the migration list are empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same lazily built DAO on every call.
   */
  public override fun deviceDao(): DeviceDao = _deviceDao.value

  public override fun repositoryDao(): RepositoryDao = _repositoryDao.value

  public override fun versionDao(): VersionDao = _versionDao.value

  public override fun assetDao(): AssetDao = _assetDao.value
}
