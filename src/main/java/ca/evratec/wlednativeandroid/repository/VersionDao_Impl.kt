/*
 * Implements VersionDao on a RoomDatabase with prepared SQLite statements. The init block builds
 * two adapters once: the insert adapter binds all eight columns of a Version, and the delete
 * adapter binds only its id. Each method runs in performSuspending. Writes run in a transaction,
 * while reads are flagged read-only without one. Each query binds its parameters, steps through
 * the rows, maps each through __readVersion, and closes its statement in a finally block.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import ca.evratec.wlednativeandroid.model.Version

import kotlin.reflect.KClass

/**
 * Room access for the Version table, written in the form Room 2.7 generates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class VersionDao_Impl(
  __db: RoomDatabase,
) : VersionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfVersion: EntityInsertAdapter<Version>

  private val __deleteAdapterOfVersion: EntityDeleteOrUpdateAdapter<Version>

  init {
    this.__db = __db
    // nullif(?, 0) binds NULL in place of an id of 0, so a Version with id 0 does not write 0 as
    // its key; an id of 5 is written as 5.
    this.__insertAdapterOfVersion = object : EntityInsertAdapter<Version>() {
      // A version whose (repositoryId, tagName) is already stored replaces that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Version` (`id`,`repositoryId`,`tagName`,`name`,`description`,`isPrerelease`,`publishedDate`,`htmlUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Bind indexes are 1-based and follow the column list in createQuery, so reordering either
      // one means changing the other to match.
      protected override fun bind(statement: SQLiteStatement, entity: Version) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.repositoryId)
        statement.bindText(3, entity.tagName)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.description)
        // isPrerelease is stored as 0 or 1. The stable-version query's isPrerelease = 0 relies on
        // this, and __readVersion reads any nonzero value back as true.
        statement.bindLong(6, if (entity.isPrerelease) 1L else 0L)
        statement.bindText(7, entity.publishedDate)
        statement.bindText(8, entity.htmlUrl)
      }
    }
    this.__deleteAdapterOfVersion = object : EntityDeleteOrUpdateAdapter<Version>() {
      protected override fun createQuery(): String = "DELETE FROM `Version` WHERE `id` = ?"

      // Only the id is bound, so the other fields of the passed Version do not affect which row is
      // deleted.
      protected override fun bind(statement: SQLiteStatement, entity: Version) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * The whole list is inserted in one transaction, so a failure partway through rolls back the
   * rows already inserted.
   */
  public override suspend fun insertMany(versions: List<Version>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfVersion.insert(_connection, versions)
  }

  public override suspend fun delete(version: Version): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfVersion.handle(_connection, version)
  }

  public override suspend fun getVersionsByRepositoryId(repositoryId: Long): List<Version> {
    val _sql: String = "SELECT * FROM Version WHERE repositoryId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, repositoryId)
        val _result: MutableList<Version> = mutableListOf()
        // step() advances one row per call and returns false after the last one, so a repository
        // with no versions gives an empty list, not null.
        while (_stmt.step()) {
          _result.add(__readVersion(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getVersionByTag(repositoryId: Long, tagName: String): Version? {
    val _sql: String = "SELECT * FROM Version WHERE repositoryId = ? AND tagName = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, repositoryId)
        _stmt.bindText(2, tagName)
        // Only the first matching row is read. If several rows share the tag, the query does not
        // fix which one is returned.
        if (_stmt.step()) __readVersion(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLatestStableVersion(repositoryId: Long): Version? = __findOne("SELECT * FROM Version WHERE repositoryId = ? AND isPrerelease = 0 ORDER BY publishedDate DESC LIMIT 1", repositoryId)

  public override suspend fun getLatestBetaVersion(repositoryId: Long): Version? = __findOne("SELECT * FROM Version WHERE repositoryId = ? ORDER BY publishedDate DESC LIMIT 1", repositoryId)

  /**
   * Serves both latest-version queries, whose SQL takes the repository id as its only parameter.
   */
  private suspend fun __findOne(_sql: String, repositoryId: Long): Version? = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.bindLong(1, repositoryId)
      if (_stmt.step()) __readVersion(_stmt) else null
    } finally {
      _stmt.close()
    }
  }

  /**
   * Maps the current row of a SELECT * to a Version.
   */
  private fun __readVersion(_stmt: SQLiteStatement): Version {
    // Columns are found by name rather than position, so the mapping does not depend on the
    // table's column order. A missing column throws instead of reading the wrong value.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfRepositoryId: Int = getColumnIndexOrThrow(_stmt, "repositoryId")
    val _columnIndexOfTagName: Int = getColumnIndexOrThrow(_stmt, "tagName")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
    val _columnIndexOfIsPrerelease: Int = getColumnIndexOrThrow(_stmt, "isPrerelease")
    val _columnIndexOfPublishedDate: Int = getColumnIndexOrThrow(_stmt, "publishedDate")
    val _columnIndexOfHtmlUrl: Int = getColumnIndexOrThrow(_stmt, "htmlUrl")
    // Arguments are positional and must follow the parameter order of the Version constructor.
    return Version(
      _stmt.getLong(_columnIndexOfId),
      _stmt.getLong(_columnIndexOfRepositoryId),
      _stmt.getText(_columnIndexOfTagName),
      _stmt.getText(_columnIndexOfName),
      _stmt.getText(_columnIndexOfDescription),
      _stmt.getLong(_columnIndexOfIsPrerelease).toInt() != 0,
      _stmt.getText(_columnIndexOfPublishedDate),
      _stmt.getText(_columnIndexOfHtmlUrl),
    )
  }

  public companion object {
    /**
     * No type converters are needed, because each column is read and bound as a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
