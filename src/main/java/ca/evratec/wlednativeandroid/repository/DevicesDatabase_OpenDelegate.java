/*
 * Keeps a fixed SQL schema in step with the database file: Device2 stands alone, Version rows hang
 * off Repository and Asset rows off Version, each through a cascading foreign key. createAllTables
 * runs idempotent CREATE statements and then writes the schema hash row into room_master_table.
 * onValidateSchema rebuilds the expected shape of each table as TableInfo and compares it with
 * what TableInfo.read finds on the connection. onCreate, onPreMigrate and onPostMigrate add no
 * steps of their own.
 */
package ca.evratec.wlednativeandroid.repository;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates, drops and validates a four-table schema. Any change to a CREATE statement must be
 * mirrored in onValidateSchema, or validation reports a mismatch. DevicesDatabase_Impl creates it
 * and supplies onOpen, which starts the database's invalidation tracker.
 */
public abstract class DevicesDatabase_OpenDelegate extends RoomOpenDelegate {
    /**
     * Hands the schema version and both hashes to RoomOpenDelegate unchanged; the class keeps no
     * state of its own.
     */
    public DevicesDatabase_OpenDelegate(int version, String identityHash, String legacyIdentityHash) {
        super(version, identityHash, legacyIdentityHash);
    }

    /**
     * Nothing is seeded after creation, so a new database starts with all four tables empty.
     */
    @Override
    public void onCreate(SQLiteConnection db) {
    }

    public void createAllTables(SQLiteConnection db) {
        // Device2 is keyed by macAddress and has no foreign key, so repositoryId may name a
        // Repository row that does not exist. The defaults fill omitted columns: a row given only
        // macAddress, address and isHidden gets branch 'UNKNOWN', lastSeen 0 and repositoryId 1.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Device2` (`macAddress` TEXT NOT NULL, `address` TEXT NOT NULL, `isHidden` INTEGER NOT NULL, `originalName` TEXT NOT NULL DEFAULT '', `customName` TEXT NOT NULL DEFAULT '', `skipUpdateTag` TEXT NOT NULL DEFAULT '', `branch` TEXT NOT NULL DEFAULT 'UNKNOWN', `lastSeen` INTEGER NOT NULL DEFAULT 0, `repositoryId` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`macAddress`))");
        // ownerAndRepo is COLLATE NOCASE, and the unique index below is built on it. So
        // "wled/WLED" and "WLED/wled" count as the same key, and a second insert of either breaks
        // the constraint. AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Repository` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `ownerAndRepo` TEXT NOT NULL COLLATE NOCASE, `description` TEXT NOT NULL, `htmlUrl` TEXT NOT NULL, `isDefault` INTEGER NOT NULL DEFAULT 0, `isEnabled` INTEGER NOT NULL DEFAULT 1, `isUpdateEnabled` INTEGER NOT NULL DEFAULT 1)");
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Repository_ownerAndRepo` ON `Repository` (`ownerAndRepo`)");
        // ON DELETE CASCADE ties each Version to its Repository: removing a Repository row removes
        // its Version rows, and through the Asset key below, their Asset rows too.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `repositoryId` INTEGER NOT NULL, `tagName` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `isPrerelease` INTEGER NOT NULL, `publishedDate` TEXT NOT NULL, `htmlUrl` TEXT NOT NULL, FOREIGN KEY(`repositoryId`) REFERENCES `Repository`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique per (repositoryId, tagName): one tag may appear under two repositories, but only
        // once within each.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Version_repositoryId_tagName` ON `Version` (`repositoryId`, `tagName`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `versionId` INTEGER NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `downloadUrl` TEXT NOT NULL, `assetId` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`versionId`) REFERENCES `Version`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique per (versionId, name), so one version cannot hold two assets with the same name.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Asset_versionId_name` ON `Asset` (`versionId`, `name`)");
        // This plain index on versionId is listed in onValidateSchema as well, so dropping it here
        // alone would fail validation.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_Asset_versionId` ON `Asset` (`versionId`)");
        // room_master_table is created here but not dropped by dropAllTables, and onValidateSchema
        // does not check it.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 leaves exactly one row, however often this runs.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13710fd8b1a759005021321784b7f197')");
    }

    /**
     * IF EXISTS lets this run on a partly created database without failing. Only the four schema
     * tables are dropped.
     */
    public void dropAllTables(SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Device2`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Repository`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Version`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Asset`");
    }

    /**
     * Empty: no extra work is done before migrations run.
     */
    public void onPreMigrate(SQLiteConnection db) {
    }

    /**
     * Empty: no extra work is done after migrations run.
     */
    public void onPostMigrate(SQLiteConnection db) {
    }

    /**
     * Tables are checked in the order Device2, Repository, Version, Asset. The first mismatch
     * returns at once, so later tables go unchecked. The message carries both the Expected and the
     * Found description.
     */
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        Map<String, TableInfo.Column> _columnsDevice = new LinkedHashMap<>();
        // The Column arguments are name, type, notNull, primary-key position and default value,
        // then the last argument. Position 1 marks the first key column and 0 a column outside the
        // key.
        _columnsDevice.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 1, null, 1));
        _columnsDevice.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsDevice.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, 1));
        // Defaults are compared as SQL text with their quotes, so "''" stands for DEFAULT ''.
        _columnsDevice.put("originalName", new TableInfo.Column("originalName", "TEXT", true, 0, "''", 1));
        _columnsDevice.put("customName", new TableInfo.Column("customName", "TEXT", true, 0, "''", 1));
        _columnsDevice.put("skipUpdateTag", new TableInfo.Column("skipUpdateTag", "TEXT", true, 0, "''", 1));
        _columnsDevice.put("branch", new TableInfo.Column("branch", "TEXT", true, 0, "'UNKNOWN'", 1));
        _columnsDevice.put("lastSeen", new TableInfo.Column("lastSeen", "INTEGER", true, 0, "0", 1));
        _columnsDevice.put("repositoryId", new TableInfo.Column("repositoryId", "INTEGER", true, 0, "1", 1));
        Set<TableInfo.ForeignKey> _foreignKeysDevice = new LinkedHashSet<>();
        Set<TableInfo.Index> _indicesDevice = new LinkedHashSet<>();
        TableInfo _infoDevice = new TableInfo("Device2", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        // The actual shape is read from the open connection. A missing table or any differing
        // column, key or index makes the equals check fail.
        TableInfo existingDevice = TableInfo.read(db, "Device2");
        if (!_infoDevice.equals(existingDevice)) {
            return new RoomOpenDelegate.ValidationResult(false, "Device2(ca.evratec.wlednativeandroid.model.Device).\n" + " Expected:\n" + _infoDevice + "\n" + " Found:\n" + existingDevice);
        }

        Map<String, TableInfo.Column> _columnsRepository = new LinkedHashMap<>();
        _columnsRepository.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRepository.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsRepository.put("ownerAndRepo", new TableInfo.Column("ownerAndRepo", "TEXT", true, 0, null, 1));
        _columnsRepository.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsRepository.put("htmlUrl", new TableInfo.Column("htmlUrl", "TEXT", true, 0, null, 1));
        _columnsRepository.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, "0", 1));
        _columnsRepository.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, "1", 1));
        _columnsRepository.put("isUpdateEnabled", new TableInfo.Column("isUpdateEnabled", "INTEGER", true, 0, "1", 1));
        Set<TableInfo.ForeignKey> _foreignKeysRepository = new LinkedHashSet<>();
        Set<TableInfo.Index> _indicesRepository = new LinkedHashSet<>();
        // Index names, uniqueness and column order must match the CREATE INDEX statement word for
        // word; ASC is the order used when a statement gives none.
        _indicesRepository.add(new TableInfo.Index("index_Repository_ownerAndRepo", true, Collections.singletonList("ownerAndRepo"), Collections.singletonList("ASC")));
        TableInfo _infoRepository = new TableInfo("Repository", _columnsRepository, _foreignKeysRepository, _indicesRepository);
        TableInfo existingRepository = TableInfo.read(db, "Repository");
        if (!_infoRepository.equals(existingRepository)) {
            return new RoomOpenDelegate.ValidationResult(false, "Repository(ca.evratec.wlednativeandroid.model.Repository).\n" + " Expected:\n" + _infoRepository + "\n" + " Found:\n" + existingRepository);
        }

        Map<String, TableInfo.Column> _columnsVersion = new LinkedHashMap<>();
        _columnsVersion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsVersion.put("repositoryId", new TableInfo.Column("repositoryId", "INTEGER", true, 0, null, 1));
        _columnsVersion.put("tagName", new TableInfo.Column("tagName", "TEXT", true, 0, null, 1));
        _columnsVersion.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsVersion.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsVersion.put("isPrerelease", new TableInfo.Column("isPrerelease", "INTEGER", true, 0, null, 1));
        _columnsVersion.put("publishedDate", new TableInfo.Column("publishedDate", "TEXT", true, 0, null, 1));
        _columnsVersion.put("htmlUrl", new TableInfo.Column("htmlUrl", "TEXT", true, 0, null, 1));
        Set<TableInfo.ForeignKey> _foreignKeysVersion = new LinkedHashSet<>();
        // The ForeignKey arguments are the parent table, the ON DELETE action and the ON UPDATE
        // action, then the child and parent columns. This one mirrors ON DELETE CASCADE ON UPDATE
        // NO ACTION on repositoryId.
        _foreignKeysVersion.add(new TableInfo.ForeignKey("Repository", "CASCADE", "NO ACTION", Collections.singletonList("repositoryId"), Collections.singletonList("id")));
        Set<TableInfo.Index> _indicesVersion = new LinkedHashSet<>();
        _indicesVersion.add(new TableInfo.Index("index_Version_repositoryId_tagName", true, Arrays.asList("repositoryId", "tagName"), Arrays.asList("ASC", "ASC")));
        TableInfo _infoVersion = new TableInfo("Version", _columnsVersion, _foreignKeysVersion, _indicesVersion);
        TableInfo existingVersion = TableInfo.read(db, "Version");
        if (!_infoVersion.equals(existingVersion)) {
            return new RoomOpenDelegate.ValidationResult(false, "Version(ca.evratec.wlednativeandroid.model.Version).\n" + " Expected:\n" + _infoVersion + "\n" + " Found:\n" + existingVersion);
        }

        Map<String, TableInfo.Column> _columnsAsset = new LinkedHashMap<>();
        _columnsAsset.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAsset.put("versionId", new TableInfo.Column("versionId", "INTEGER", true, 0, null, 1));
        _columnsAsset.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAsset.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsAsset.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", true, 0, null, 1));
        // assetId is the only Asset column with a default, "0", matching DEFAULT 0 in the CREATE
        // statement.
        _columnsAsset.put("assetId", new TableInfo.Column("assetId", "INTEGER", true, 0, "0", 1));
        Set<TableInfo.ForeignKey> _foreignKeysAsset = new LinkedHashSet<>();
        _foreignKeysAsset.add(new TableInfo.ForeignKey("Version", "CASCADE", "NO ACTION", Collections.singletonList("versionId"), Collections.singletonList("id")));
        Set<TableInfo.Index> _indicesAsset = new LinkedHashSet<>();
        _indicesAsset.add(new TableInfo.Index("index_Asset_versionId_name", true, Arrays.asList("versionId", "name"), Arrays.asList("ASC", "ASC")));
        // false marks this index as non-unique, unlike index_Asset_versionId_name above it.
        _indicesAsset.add(new TableInfo.Index("index_Asset_versionId", false, Collections.singletonList("versionId"), Collections.singletonList("ASC")));
        TableInfo _infoAsset = new TableInfo("Asset", _columnsAsset, _foreignKeysAsset, _indicesAsset);
        TableInfo existingAsset = TableInfo.read(db, "Asset");
        if (!_infoAsset.equals(existingAsset)) {
            return new RoomOpenDelegate.ValidationResult(false, "Asset(ca.evratec.wlednativeandroid.model.Asset).\n" + " Expected:\n" + _infoAsset + "\n" + " Found:\n" + existingAsset);
        }

        // Reached only when all four tables matched; a valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
