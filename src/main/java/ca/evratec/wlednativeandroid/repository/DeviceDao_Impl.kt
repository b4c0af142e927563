/*
 * Maps Device objects to and from rows of the Device2 SQLite table through Room. Writes (insert,
 * update, delete, deleteAll) run through performSuspending on a writable connection inside a
 * transaction, while reads use read-only connections, either suspending, blocking the caller, or
 * as Flows from createFlow that re-run whenever Device2 changes. Each read prepares a statement,
 * binds its argument at index 1, resolves column indexes by name, and steps rows into Device
 * instances, turning isHidden from an integer and branch from text through Converters. Each read
 * closes its statement in a finally block. The only shared state is the database handle, the three
 * entity adapters and one Converters instance, all set once at construction.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery.Companion.copyFrom
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery

import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Device

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements DeviceDao against a single RoomDatabase; every query below goes through that one
 * handle, so all methods see the same tables and transactions.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class DeviceDao_Impl(
  __db: RoomDatabase,
) : DeviceDao {
  /**
   * Database handle passed to every performSuspending, performBlocking and createFlow call; it
   * supplies the connections that statements are prepared on.
   */
  private val __db: RoomDatabase

  /**
   * Writes every Device column with INSERT OR REPLACE, so a row that collides on a uniqueness
   * constraint is replaced instead of making the insert fail.
   */
  private val __insertAdapterOfDevice: EntityInsertAdapter<Device>

  /**
   * Deletes by macAddress alone; the other fields of the passed Device play no part in choosing
   * the row.
   */
  private val __deleteAdapterOfDevice: EntityDeleteOrUpdateAdapter<Device>

  /**
   * Rewrites all nine columns of the row whose macAddress equals the entity's; OR ABORT makes a
   * constraint violation abort the statement and raise an error.
   */
  private val __updateAdapterOfDevice: EntityDeleteOrUpdateAdapter<Device>

  /**
   * One Converters instance that turns Branch into text when writing and back into Branch when
   * reading; every write and read path uses it.
   */
  private val __converters: Converters = Converters()

  init {
    this.__db = __db
    this.__insertAdapterOfDevice = object : EntityInsertAdapter<Device>() {
      // The column list order fixes the parameter positions, so the bind calls below must use
      // indexes 1 to 9 in exactly this order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Device2` (`macAddress`,`address`,`isHidden`,`originalName`,`customName`,`skipUpdateTag`,`branch`,`lastSeen`,`repositoryId`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Device) {
        statement.bindText(1, entity.macAddress)
        statement.bindText(2, entity.address)
        // Booleans are stored as 1 or 0; readers treat any nonzero value as true, and
        // countHiddenDevices looks for exactly 1.
        statement.bindLong(3, if (entity.isHidden) 1L else 0L)
        statement.bindText(4, entity.originalName)
        statement.bindText(5, entity.customName)
        statement.bindText(6, entity.skipUpdateTag)
        // Branch is stored as the text the converter produces; reads must pass that same text back
        // through toBranch.
        val _tmp: String = __converters.fromBranch(entity.branch)
        statement.bindText(7, _tmp)
        statement.bindLong(8, entity.lastSeen)
        statement.bindLong(9, entity.repositoryId)
      }
    }
    this.__deleteAdapterOfDevice = object : EntityDeleteOrUpdateAdapter<Device>() {
      protected override fun createQuery(): String = "DELETE FROM `Device2` WHERE `macAddress` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Device) {
        // Only the key is bound; if no row has this macAddress the statement changes nothing and
        // raises no error.
        statement.bindText(1, entity.macAddress)
      }
    }
    this.__updateAdapterOfDevice = object : EntityDeleteOrUpdateAdapter<Device>() {
      // The same macAddress is bound in both SET and WHERE, so this update can never move a row to
      // a different macAddress.
      protected override fun createQuery(): String = "UPDATE OR ABORT `Device2` SET `macAddress` = ?,`address` = ?,`isHidden` = ?,`originalName` = ?,`customName` = ?,`skipUpdateTag` = ?,`branch` = ?,`lastSeen` = ?,`repositoryId` = ? WHERE `macAddress` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Device) {
        statement.bindText(1, entity.macAddress)
        statement.bindText(2, entity.address)
        statement.bindLong(3, if (entity.isHidden) 1L else 0L)
        statement.bindText(4, entity.originalName)
        statement.bindText(5, entity.customName)
        statement.bindText(6, entity.skipUpdateTag)
        val _tmp: String = __converters.fromBranch(entity.branch)
        statement.bindText(7, _tmp)
        statement.bindLong(8, entity.lastSeen)
        statement.bindLong(9, entity.repositoryId)
        // Parameter 10 is the WHERE key; it is the entity's own macAddress, so only the row that
        // already has that key is rewritten.
        statement.bindText(10, entity.macAddress)
      }
    }
  }

  /**
   * Runs as a write inside a transaction; Flows from createFlow that watch Device2 re-query once
   * it commits.
   */
  public override suspend fun insert(device: Device): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDevice.insert(_connection, device)
  }

  /**
   * Removes the row whose macAddress matches; a Device not in the table leaves the table
   * unchanged.
   */
  public override suspend fun delete(device: Device): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDevice.handle(_connection, device)
  }

  /**
   * Replaces the stored columns of the row with this macAddress; if no such row exists, nothing is
   * inserted.
   */
  public override suspend fun update(device: Device): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDevice.handle(_connection, device)
  }

  /**
   * Looks up by exact address on a read-only connection and returns null when no row matches; if
   * several rows share the address, only the first one stepped is returned.
   */
  public override suspend fun findDeviceByAddress(address: String): Device? {
    val _sql: String = "SELECT * FROM Device2 WHERE address = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, address)
        // getColumnIndexOrThrow fails here, before any row is read, if SELECT * does not yield a
        // column with this name.
        val _columnIndexOfMacAddress: Int = getColumnIndexOrThrow(_stmt, "macAddress")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfOriginalName: Int = getColumnIndexOrThrow(_stmt, "originalName")
        val _columnIndexOfCustomName: Int = getColumnIndexOrThrow(_stmt, "customName")
        val _columnIndexOfSkipUpdateTag: Int = getColumnIndexOrThrow(_stmt, "skipUpdateTag")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfRepositoryId: Int = getColumnIndexOrThrow(_stmt, "repositoryId")
        val _result: Device?
        if (_stmt.step()) {
          val _tmpMacAddress: String
          _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and any nonzero value becomes true, matching how
          // bind writes 1 or 0.
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpOriginalName: String
          _tmpOriginalName = _stmt.getText(_columnIndexOfOriginalName)
          val _tmpCustomName: String
          _tmpCustomName = _stmt.getText(_columnIndexOfCustomName)
          val _tmpSkipUpdateTag: String
          _tmpSkipUpdateTag = _stmt.getText(_columnIndexOfSkipUpdateTag)
          val _tmpBranch: Branch
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfBranch)
          // Rebuilds the Branch from its stored text with the same converter the write path used.
          _tmpBranch = __converters.toBranch(_tmp_1)
          val _tmpLastSeen: Long
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          val _tmpRepositoryId: Long
          _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryId)
          // Arguments follow the Device constructor's positional order, which must stay in step
          // with the nine reads above.
          _result = Device(_tmpMacAddress,_tmpAddress,_tmpIsHidden,_tmpOriginalName,_tmpCustomName,_tmpSkipUpdateTag,_tmpBranch,_tmpLastSeen,_tmpRepositoryId)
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
   * Returns a Flow that runs this query once on collection and again each time Device2 is
   * invalidated by a write, emitting the matching Device or null each time.
   */
  public override fun findLiveDeviceByAddress(address: String): Flow<Device?> {
    val _sql: String = "SELECT * FROM Device2 WHERE address = ?"
    // The table name array tells createFlow which table changes should trigger a re-query; false
    // means the block does not run inside a transaction.
    return createFlow(__db, false, arrayOf("Device2")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, address)
        val _columnIndexOfMacAddress: Int = getColumnIndexOrThrow(_stmt, "macAddress")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfOriginalName: Int = getColumnIndexOrThrow(_stmt, "originalName")
        val _columnIndexOfCustomName: Int = getColumnIndexOrThrow(_stmt, "customName")
        val _columnIndexOfSkipUpdateTag: Int = getColumnIndexOrThrow(_stmt, "skipUpdateTag")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfRepositoryId: Int = getColumnIndexOrThrow(_stmt, "repositoryId")
        val _result: Device?
        if (_stmt.step()) {
          val _tmpMacAddress: String
          _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpOriginalName: String
          _tmpOriginalName = _stmt.getText(_columnIndexOfOriginalName)
          val _tmpCustomName: String
          _tmpCustomName = _stmt.getText(_columnIndexOfCustomName)
          val _tmpSkipUpdateTag: String
          _tmpSkipUpdateTag = _stmt.getText(_columnIndexOfSkipUpdateTag)
          val _tmpBranch: Branch
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfBranch)
          _tmpBranch = __converters.toBranch(_tmp_1)
          val _tmpLastSeen: Long
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          val _tmpRepositoryId: Long
          _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryId)
          _result = Device(_tmpMacAddress,_tmpAddress,_tmpIsHidden,_tmpOriginalName,_tmpCustomName,_tmpSkipUpdateTag,_tmpBranch,_tmpLastSeen,_tmpRepositoryId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findDeviceByMacAddress(address: String): Device? {
    // LOWER on both sides makes the comparison case-insensitive, so an argument "AA:BB" matches a
    // stored "aa:bb". Rows whose stored macAddress is empty are excluded, so they never match.
    val _sql: String = "SELECT * FROM Device2 WHERE macAddress != '' AND LOWER(macAddress) = LOWER(?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, address)
        val _columnIndexOfMacAddress: Int = getColumnIndexOrThrow(_stmt, "macAddress")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfOriginalName: Int = getColumnIndexOrThrow(_stmt, "originalName")
        val _columnIndexOfCustomName: Int = getColumnIndexOrThrow(_stmt, "customName")
        val _columnIndexOfSkipUpdateTag: Int = getColumnIndexOrThrow(_stmt, "skipUpdateTag")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfRepositoryId: Int = getColumnIndexOrThrow(_stmt, "repositoryId")
        val _result: Device?
        if (_stmt.step()) {
          val _tmpMacAddress: String
          _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpOriginalName: String
          _tmpOriginalName = _stmt.getText(_columnIndexOfOriginalName)
          val _tmpCustomName: String
          _tmpCustomName = _stmt.getText(_columnIndexOfCustomName)
          val _tmpSkipUpdateTag: String
          _tmpSkipUpdateTag = _stmt.getText(_columnIndexOfSkipUpdateTag)
          val _tmpBranch: Branch
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfBranch)
          _tmpBranch = __converters.toBranch(_tmp_1)
          val _tmpLastSeen: Long
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          val _tmpRepositoryId: Long
          _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryId)
          _result = Device(_tmpMacAddress,_tmpAddress,_tmpIsHidden,_tmpOriginalName,_tmpCustomName,_tmpSkipUpdateTag,_tmpBranch,_tmpLastSeen,_tmpRepositoryId)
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
   * Blocks the calling thread until the count is read; a matching address counts once per row.
   */
  public override fun count(address: String): Int {
    val _sql: String = "SELECT COUNT() FROM Device2 WHERE address = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, address)
        val _result: Int
        // COUNT() always yields one row, so the else branch only guards against an empty result
        // and gives 0.
        if (_stmt.step()) {
          val _tmp: Int
          // The count comes back as a Long and is narrowed to Int for the return type.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row with no ORDER BY, so the order is whatever SQLite yields; an empty table
   * gives an empty list.
   */
  public override fun getAllDevices(): List<Device> {
    val _sql: String = "SELECT * FROM Device2"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMacAddress: Int = getColumnIndexOrThrow(_stmt, "macAddress")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfOriginalName: Int = getColumnIndexOrThrow(_stmt, "originalName")
        val _columnIndexOfCustomName: Int = getColumnIndexOrThrow(_stmt, "customName")
        val _columnIndexOfSkipUpdateTag: Int = getColumnIndexOrThrow(_stmt, "skipUpdateTag")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfRepositoryId: Int = getColumnIndexOrThrow(_stmt, "repositoryId")
        val _result: MutableList<Device> = mutableListOf()
        // Each step that returns true is one row; the loop ends when step returns false after the
        // last row.
        while (_stmt.step()) {
          val _item: Device
          val _tmpMacAddress: String
          _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpOriginalName: String
          _tmpOriginalName = _stmt.getText(_columnIndexOfOriginalName)
          val _tmpCustomName: String
          _tmpCustomName = _stmt.getText(_columnIndexOfCustomName)
          val _tmpSkipUpdateTag: String
          _tmpSkipUpdateTag = _stmt.getText(_columnIndexOfSkipUpdateTag)
          val _tmpBranch: Branch
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfBranch)
          _tmpBranch = __converters.toBranch(_tmp_1)
          val _tmpLastSeen: Long
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          val _tmpRepositoryId: Long
          _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryId)
          _item = Device(_tmpMacAddress,_tmpAddress,_tmpIsHidden,_tmpOriginalName,_tmpCustomName,_tmpSkipUpdateTag,_tmpBranch,_tmpLastSeen,_tmpRepositoryId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns each repositoryId once. For example, devices with ids 1, 1 and 2 give [1, 2]; the
   * order is not fixed because there is no ORDER BY.
   */
  public override fun getUsedRepositoryIds(): List<Long> {
    val _sql: String = "SELECT DISTINCT repositoryId FROM Device2"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          // The single selected column is at index 0, so no lookup by name is needed.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAlphabetizedDevices(): Flow<List<Device>> {
    // NULLIF turns an empty customName into NULL, so COALESCE falls back to originalName; LOWER
    // makes the sort case-insensitive. For example, customName "" with originalName "Kitchen"
    // sorts as "kitchen" and customName "Attic" sorts as "attic", so Attic comes first. Equal
    // names are then ordered by lowercased address.
    val _sql: String = "SELECT * FROM Device2 ORDER BY LOWER(COALESCE(NULLIF(customName, ''), originalName)) ASC, LOWER(address) ASC"
    // Re-emits the full sorted list after every change to Device2, so callers see inserts, updates
    // and deletes without querying again.
    return createFlow(__db, false, arrayOf("Device2")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfMacAddress: Int = getColumnIndexOrThrow(_stmt, "macAddress")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
        val _columnIndexOfOriginalName: Int = getColumnIndexOrThrow(_stmt, "originalName")
        val _columnIndexOfCustomName: Int = getColumnIndexOrThrow(_stmt, "customName")
        val _columnIndexOfSkipUpdateTag: Int = getColumnIndexOrThrow(_stmt, "skipUpdateTag")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfLastSeen: Int = getColumnIndexOrThrow(_stmt, "lastSeen")
        val _columnIndexOfRepositoryId: Int = getColumnIndexOrThrow(_stmt, "repositoryId")
        val _result: MutableList<Device> = mutableListOf()
        while (_stmt.step()) {
          val _item: Device
          val _tmpMacAddress: String
          _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpOriginalName: String
          _tmpOriginalName = _stmt.getText(_columnIndexOfOriginalName)
          val _tmpCustomName: String
          _tmpCustomName = _stmt.getText(_columnIndexOfCustomName)
          val _tmpSkipUpdateTag: String
          _tmpSkipUpdateTag = _stmt.getText(_columnIndexOfSkipUpdateTag)
          val _tmpBranch: Branch
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfBranch)
          _tmpBranch = __converters.toBranch(_tmp_1)
          val _tmpLastSeen: Long
          _tmpLastSeen = _stmt.getLong(_columnIndexOfLastSeen)
          val _tmpRepositoryId: Long
          _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryId)
          _item = Device(_tmpMacAddress,_tmpAddress,_tmpIsHidden,_tmpOriginalName,_tmpCustomName,_tmpSkipUpdateTag,_tmpBranch,_tmpLastSeen,_tmpRepositoryId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countHiddenDevices(): Int {
    // Matches only the value 1, which is exactly what the bind code writes for a hidden device.
    val _sql: String = "SELECT COUNT() FROM Device2 WHERE isHidden = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one write transaction; Flows watching Device2 then emit null or an empty
   * list.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM Device2"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so a single step is enough to execute it and its result is not
        // checked.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the caller's query on a read-only connection and maps its first row to a Device. An empty
   * result throws IllegalStateException instead of returning null.
   */
  public override suspend fun insert(query: SupportSQLiteQuery): Device {
    // Copies the SQL and its bound arguments out of the passed query so they can be replayed on
    // this connection's statement.
    val _rawQuery: RoomRawQuery = copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    return performSuspending(__db, true, false) { __connection ->
      val _stmt: SQLiteStatement = __connection.prepare(_sql)
      try {
        // Bindings must be applied before the first step, or the query runs with unbound
        // parameters.
        _rawQuery.getBindingFunction().invoke(_stmt)
        return@performSuspending if (_stmt.step()) __entityStatementConverter_caEvratecWlednativeandroidModelDevice(_stmt) else throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ca.evratec.wlednativeandroid.model.Device'.")
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps a row whose columns may not all be present, finding each by name with getColumnIndex,
   * which returns -1 when the column is absent. Missing text columns raise IllegalStateException
   * through error(), while missing isHidden, lastSeen or repositoryId fall back to false, 0 and 0.
   * For example, a query selecting only the six text columns still yields a Device with isHidden
   * false, lastSeen 0 and repositoryId 0.
   */
  private fun __entityStatementConverter_caEvratecWlednativeandroidModelDevice(statement: SQLiteStatement): Device {
    val _columnIndexOfMacAddress: Int = getColumnIndex(statement, "macAddress")
    val _columnIndexOfAddress: Int = getColumnIndex(statement, "address")
    val _columnIndexOfIsHidden: Int = getColumnIndex(statement, "isHidden")
    val _columnIndexOfOriginalName: Int = getColumnIndex(statement, "originalName")
    val _columnIndexOfCustomName: Int = getColumnIndex(statement, "customName")
    val _columnIndexOfSkipUpdateTag: Int = getColumnIndex(statement, "skipUpdateTag")
    val _columnIndexOfBranch: Int = getColumnIndex(statement, "branch")
    val _columnIndexOfLastSeen: Int = getColumnIndex(statement, "lastSeen")
    val _columnIndexOfRepositoryId: Int = getColumnIndex(statement, "repositoryId")
    val _result: Device
    // The check comes before getText, so an absent column fails with a clear message instead of
    // reading at index -1.
    if (_columnIndexOfMacAddress == -1) error("Missing column 'macAddress' for a NON-NULL value, column not found in result.")
    val _tmpMacAddress: String
    _tmpMacAddress = statement.getText(_columnIndexOfMacAddress)
    val _tmpAddress: String
    if (_columnIndexOfAddress == -1) error("Missing column 'address' for a NON-NULL value, column not found in result.")
    _tmpAddress = statement.getText(_columnIndexOfAddress)
    val _tmpIsHidden: Boolean
    // An absent isHidden column gives false instead of an error.
    if (_columnIndexOfIsHidden == -1) {
      _tmpIsHidden = false
    } else {
      val _tmp: Int
      _tmp = statement.getLong(_columnIndexOfIsHidden).toInt()
      _tmpIsHidden = _tmp != 0
    }
    val _tmpOriginalName: String
    if (_columnIndexOfOriginalName == -1) error("Missing column 'originalName' for a NON-NULL value, column not found in result.")
    _tmpOriginalName = statement.getText(_columnIndexOfOriginalName)
    val _tmpCustomName: String
    if (_columnIndexOfCustomName == -1) error("Missing column 'customName' for a NON-NULL value, column not found in result.")
    _tmpCustomName = statement.getText(_columnIndexOfCustomName)
    val _tmpSkipUpdateTag: String
    if (_columnIndexOfSkipUpdateTag == -1) error("Missing column 'skipUpdateTag' for a NON-NULL value, column not found in result.")
    _tmpSkipUpdateTag = statement.getText(_columnIndexOfSkipUpdateTag)
    val _tmpBranch: Branch
    val _tmp_1: String
    if (_columnIndexOfBranch == -1) error("Missing column 'branch' for a NON-NULL value, column not found in result.")
    _tmp_1 = statement.getText(_columnIndexOfBranch)
    // Same Branch conversion as the other read paths, applied only once the column is known to
    // exist.
    _tmpBranch = __converters.toBranch(_tmp_1)
    val _tmpLastSeen: Long
    // An absent lastSeen column gives 0; repositoryId below is handled the same way.
    _tmpLastSeen = if (_columnIndexOfLastSeen == -1) {
      0
    } else {
      statement.getLong(_columnIndexOfLastSeen)
    }
    val _tmpRepositoryId: Long
    _tmpRepositoryId = if (_columnIndexOfRepositoryId == -1) {
      0
    } else {
      statement.getLong(_columnIndexOfRepositoryId)
    }
    _result = Device(_tmpMacAddress,_tmpAddress,_tmpIsHidden,_tmpOriginalName,_tmpCustomName,_tmpSkipUpdateTag,_tmpBranch,_tmpLastSeen,_tmpRepositoryId)
    return _result
  }

  /**
   * getRequiredConverters returns no classes; this class builds its Converters instance itself in
   * the field initializer.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
