/*
 * Reads and writes Repository rows through the shared RoomDatabase. Inserts and updates use
 * statement adapters built once in init and run in a write transaction. The two single-row lookups
 * and the list Flow read rows and map each one through __readRepository. The Flow re-runs its
 * query whenever the Repository table is reported as changed.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import ca.evratec.wlednativeandroid.model.Repository

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Room access for the Repository table, written in the form Room 2.7 generates.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class RepositoryDao_Impl(
  __db: RoomDatabase,
) : RepositoryDao {
  /**
   * Supplies the connection for every read and write below.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfRepository: EntityInsertAdapter<Repository>

  private val __updateAdapterOfRepository: EntityDeleteOrUpdateAdapter<Repository>

  init {
    this.__db = __db
    // The insert adapter aborts on any constraint clash, such as an ownerAndRepo already stored in
    // another letter case, because ownerAndRepo has a unique NOCASE index.
    this.__insertAdapterOfRepository = object : EntityInsertAdapter<Repository>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns the next id.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `Repository` (`id`,`name`,`ownerAndRepo`,`description`,`htmlUrl`,`isDefault`,`isEnabled`,`isUpdateEnabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // The bind indexes follow the column list of the INSERT statement, with id at 1.
      protected override fun bind(statement: SQLiteStatement, entity: Repository) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.ownerAndRepo)
        statement.bindText(4, entity.description)
        statement.bindText(5, entity.htmlUrl)
        // Booleans are stored as 1 or 0 in the INTEGER flag columns.
        statement.bindLong(6, if (entity.isDefault) 1L else 0L)
        statement.bindLong(7, if (entity.isEnabled) 1L else 0L)
        statement.bindLong(8, if (entity.isUpdateEnabled) 1L else 0L)
      }
    }
    // The update finds the row by entity.id and overwrites every column. If no row has that id,
    // nothing changes.
    this.__updateAdapterOfRepository = object : EntityDeleteOrUpdateAdapter<Repository>() {
      // id is bound twice, once to SET and once to WHERE, so the row keeps the same id.
      protected override fun createQuery(): String = "UPDATE OR ABORT `Repository` SET `id` = ?,`name` = ?,`ownerAndRepo` = ?,`description` = ?,`htmlUrl` = ?,`isDefault` = ?,`isEnabled` = ?,`isUpdateEnabled` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Repository) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.ownerAndRepo)
        statement.bindText(4, entity.description)
        statement.bindText(5, entity.htmlUrl)
        statement.bindLong(6, if (entity.isDefault) 1L else 0L)
        statement.bindLong(7, if (entity.isEnabled) 1L else 0L)
        statement.bindLong(8, if (entity.isUpdateEnabled) 1L else 0L)
        // The ninth parameter is the WHERE id, so it carries the same value as parameter 1.
        statement.bindLong(9, entity.id)
      }
    }
  }

  /**
   * Returns the row id that SQLite gives the new row. An entity with id 0 gets a newly assigned
   * id, and a clash on the unique index throws instead of returning.
   */
  public override suspend fun insert(repository: Repository): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRepository.insertAndReturnId(_connection, repository)
    _result
  }

  public override suspend fun update(repository: Repository): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfRepository.handle(_connection, repository)
  }

  /**
   * Finds at most one row. The column's NOCASE collation makes "Owner/Repo" match "owner/repo",
   * and the lowercase table name still resolves because SQLite table names ignore case.
   */
  public override suspend fun findRepositoryByOwnerAndRepo(ownerAndRepo: String): Repository? {
    val _sql: String = "SELECT * FROM repository WHERE ownerAndRepo = ? LIMIT 1"
    // The read runs on a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, ownerAndRepo)
        val _result: Repository?
        if (_stmt.step()) {
          _result = __readRepository(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        // The finally block closes the statement whether the read succeeds or throws.
        _stmt.close()
      }
    }
  }

  /**
   * Looks up the row by primary key and returns null when no row has that id.
   */
  public override suspend fun findRepositoryById(id: Long): Repository? {
    val _sql: String = "SELECT * FROM Repository WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _result: Repository?
        if (_stmt.step()) {
          _result = __readRepository(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The Flow runs the query first, then runs it again each time the Repository table is
   * invalidated; an empty table emits an empty list.
   */
  public override fun getAllRepositories(): Flow<List<Repository>> {
    val _sql: String = "SELECT * FROM Repository"
    return createFlow(__db, false, arrayOf("Repository")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Repository> = mutableListOf()
        // Each row is mapped through __readRepository in the order SQLite returns it, which the
        // query leaves unspecified.
        while (_stmt.step()) {
          _result.add(__readRepository(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps the current row of a SELECT * to a Repository. Any nonzero flag reads as true.
   */
  private fun __readRepository(_stmt: SQLiteStatement): Repository {
    // The indexes are looked up by column name for each row, so the column order of SELECT * does
    // not matter; a missing column throws.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfOwnerAndRepo: Int = getColumnIndexOrThrow(_stmt, "ownerAndRepo")
    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
    val _columnIndexOfHtmlUrl: Int = getColumnIndexOrThrow(_stmt, "htmlUrl")
    val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
    val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
    val _columnIndexOfIsUpdateEnabled: Int = getColumnIndexOrThrow(_stmt, "isUpdateEnabled")
    // The arguments follow the Repository constructor order: id, name, ownerAndRepo, description,
    // htmlUrl and then the three flags. A stored 2 reads as true, just as 1 does.
    return Repository(
      _stmt.getLong(_columnIndexOfId),
      _stmt.getText(_columnIndexOfName),
      _stmt.getText(_columnIndexOfOwnerAndRepo),
      _stmt.getText(_columnIndexOfDescription),
      _stmt.getText(_columnIndexOfHtmlUrl),
      _stmt.getLong(_columnIndexOfIsDefault).toInt() != 0,
      _stmt.getLong(_columnIndexOfIsEnabled).toInt() != 0,
      _stmt.getLong(_columnIndexOfIsUpdateEnabled).toInt() != 0,
    )
  }

  public companion object {
    /**
     * The Repository queries use no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
