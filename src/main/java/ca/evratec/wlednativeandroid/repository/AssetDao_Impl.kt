/*
 * Reads and writes Asset rows through the shared RoomDatabase. Writes go through two statement
 * adapters built once in init, and each write runs in its own write transaction. Both reads share
 * __findAll, which binds one Long, walks the rows and maps each one to an Asset.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import ca.evratec.wlednativeandroid.model.Asset

import kotlin.reflect.KClass

/**
 * Room access for the Asset table, written in the form Room 2.7 generates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class AssetDao_Impl(
  __db: RoomDatabase,
) : AssetDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAsset: EntityInsertAdapter<Asset>

  private val __deleteAdapterOfAsset: EntityDeleteOrUpdateAdapter<Asset>

  init {
    this.__db = __db
    // The column order here must match the bind indexes below. nullif turns an id of 0 into NULL,
    // so SQLite assigns a new id. OR REPLACE removes any row that clashes on the primary key or on
    // the unique (versionId, name) index before inserting.
    this.__insertAdapterOfAsset = object : EntityInsertAdapter<Asset>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Asset` (`id`,`versionId`,`name`,`size`,`downloadUrl`,`assetId`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Asset) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.versionId)
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.size)
        statement.bindText(5, entity.downloadUrl)
        statement.bindLong(6, entity.assetId)
      }
    }
    // Only the id is bound, so a delete matches on the primary key alone and ignores every other
    // field.
    this.__deleteAdapterOfAsset = object : EntityDeleteOrUpdateAdapter<Asset>() {
      protected override fun createQuery(): String = "DELETE FROM `Asset` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Asset) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * The whole list is written inside one write transaction; an empty list writes nothing.
   */
  public override suspend fun insertMany(assets: List<Asset>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAsset.insert(_connection, assets)
  }

  public override suspend fun delete(asset: Asset): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAsset.handle(_connection, asset)
  }

  public override suspend fun getAssetsByVersionId(versionId: Long): List<Asset> = __findAll("SELECT * FROM Asset WHERE versionId = ?", versionId)

  public override suspend fun getAssetsByRepositoryId(repositoryId: Long): List<Asset> = __findAll("SELECT Asset.* FROM Asset INNER JOIN Version ON Asset.versionId = Version.id WHERE Version.repositoryId = ?", repositoryId)

  /**
   * Opens a read-only connection with no transaction, binds _arg to the single placeholder and
   * builds one Asset per row; no rows gives an empty list.
   */
  private suspend fun __findAll(_sql: String, _arg: Long): List<Asset> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.bindLong(1, _arg)
      // The column indexes are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter; a missing column throws.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfVersionId: Int = getColumnIndexOrThrow(_stmt, "versionId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_stmt, "downloadUrl")
      val _columnIndexOfAssetId: Int = getColumnIndexOrThrow(_stmt, "assetId")
      val _result: MutableList<Asset> = mutableListOf()
      while (_stmt.step()) {
        // The arguments follow the Asset constructor order: id, versionId, name, size,
        // downloadUrl, assetId.
        _result.add(Asset(
          _stmt.getLong(_columnIndexOfId),
          _stmt.getLong(_columnIndexOfVersionId),
          _stmt.getText(_columnIndexOfName),
          _stmt.getLong(_columnIndexOfSize),
          _stmt.getText(_columnIndexOfDownloadUrl),
          _stmt.getLong(_columnIndexOfAssetId),
        ))
      }
      _result
    } finally {
      // The finally block closes the statement even when binding or reading throws.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The Asset queries use no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
