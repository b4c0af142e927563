package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates, drops and validates a four-table schema. Any change to a CREATE statement must be
 * mirrored in onValidateSchema, or validation reports a mismatch.
 */
public abstract class RoomSchemaDelegate {
    public final int version;

    public final String identityHash;

    public final String legacyIdentityHash;

    public RoomSchemaDelegate(int version2, String identityHash2, String legacyIdentityHash2) {
        this.version = version2;
        this.identityHash = identityHash2;
        this.legacyIdentityHash = legacyIdentityHash2;
    }

    /**
     * IF NOT EXISTS makes a rerun harmless. Tables are created parents first, Repository before
     * Version before Asset, following their foreign keys.
     */
    public void createAllTables(SqliteDatabase db) {
        // Device2.repositoryId defaults to 1 but has no foreign key, which matches the empty
        // foreign-key set checked for Device2.
        SqlExecutor.execSql(db, "CREATE TABLE IF NOT EXISTS `Device2` (`macAddress` TEXT NOT NULL, `address` TEXT NOT NULL, `isHidden` INTEGER NOT NULL, `originalName` TEXT NOT NULL DEFAULT '', `customName` TEXT NOT NULL DEFAULT '', `skipUpdateTag` TEXT NOT NULL DEFAULT '', `branch` TEXT NOT NULL DEFAULT 'UNKNOWN', `lastSeen` INTEGER NOT NULL DEFAULT 0, `repositoryId` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`macAddress`))");
        // The NOCASE collation on ownerAndRepo, together with its unique index, keeps ownerAndRepo
        // values unique regardless of letter case.
        SqlExecutor.execSql(db, "CREATE TABLE IF NOT EXISTS `Repository` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `ownerAndRepo` TEXT NOT NULL COLLATE NOCASE, `description` TEXT NOT NULL, `htmlUrl` TEXT NOT NULL, `isDefault` INTEGER NOT NULL DEFAULT 0, `isEnabled` INTEGER NOT NULL DEFAULT 1, `isUpdateEnabled` INTEGER NOT NULL DEFAULT 1)");
        SqlExecutor.execSql(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Repository_ownerAndRepo` ON `Repository` (`ownerAndRepo`)");
        // When foreign keys are enforced, deleting a Repository row removes its Version rows, and
        // through Asset's key their assets too.
        SqlExecutor.execSql(db, "CREATE TABLE IF NOT EXISTS `Version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `repositoryId` INTEGER NOT NULL, `tagName` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `isPrerelease` INTEGER NOT NULL, `publishedDate` TEXT NOT NULL, `htmlUrl` TEXT NOT NULL, FOREIGN KEY(`repositoryId`) REFERENCES `Repository`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execSql(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Version_repositoryId_tagName` ON `Version` (`repositoryId`, `tagName`)");
        // Asset names are unique per version. The separate versionId index is also checked by
        // validation, so dropping it breaks the check.
        SqlExecutor.execSql(db, "CREATE TABLE IF NOT EXISTS `Asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `versionId` INTEGER NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `downloadUrl` TEXT NOT NULL, `assetId` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`versionId`) REFERENCES `Version`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SqlExecutor.execSql(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Asset_versionId_name` ON `Asset` (`versionId`, `name`)");
        SqlExecutor.execSql(db, "CREATE INDEX IF NOT EXISTS `index_Asset_versionId` ON `Asset` (`versionId`)");
        SqlExecutor.execSql(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps exactly one row under the fixed id, overwriting any earlier identity
        // hash.
        SqlExecutor.execSql(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13710fd8b1a759005021321784b7f197')");
    }

    /**
     * Only the four data tables are dropped; room_master_table stays in place.
     */
    public void dropAllTables(SqliteDatabase db) {
        SqlExecutor.execSql(db, "DROP TABLE IF EXISTS `Device2`");
        SqlExecutor.execSql(db, "DROP TABLE IF EXISTS `Repository`");
        SqlExecutor.execSql(db, "DROP TABLE IF EXISTS `Version`");
        SqlExecutor.execSql(db, "DROP TABLE IF EXISTS `Asset`");
    }

    public void onPreMigrate(SqliteDatabase db) {
    }

    /**
     * Downgrading always throws IllegalStateException.
     */
    public void onDowngrade(SqliteDatabase db) {
        throw new IllegalStateException("NOP delegate should never be called");
    }

    public void onPostMigrate(SqliteDatabase db) {
    }

    public void onOpen(SqliteDatabase db) {
        dx.D(db);
    }

    /**
     * Tables are checked in the order Device2, Repository, Version, Asset. The first mismatch
     * returns at once with the expected and found descriptions and false, and later tables go
     * unchecked. Only a full match returns null and true.
     */
    public el3 onValidateSchema(SqliteDatabase db) {
        Map<String, k84> _columnsDevice = new LinkedHashMap<>();
        _columnsDevice.put("macAddress", new k84("macAddress", "TEXT", true, 1, null, 1));
        _columnsDevice.put("address", new k84("address", "TEXT", true, 0, null, 1));
        _columnsDevice.put("isHidden", new k84("isHidden", "INTEGER", true, 0, null, 1));
        // Default values are kept as SQL text, so the empty-string default appears quoted as "''".
        _columnsDevice.put("originalName", new k84("originalName", "TEXT", true, 0, "''", 1));
        _columnsDevice.put("customName", new k84("customName", "TEXT", true, 0, "''", 1));
        _columnsDevice.put("skipUpdateTag", new k84("skipUpdateTag", "TEXT", true, 0, "''", 1));
        _columnsDevice.put("branch", new k84("branch", "TEXT", true, 0, "'UNKNOWN'", 1));
        _columnsDevice.put("lastSeen", new k84("lastSeen", "INTEGER", true, 0, "0", 1));
        _columnsDevice.put("repositoryId", new k84("repositoryId", "INTEGER", true, 0, "1", 1));
        Set<l84> _foreignKeysDevice = new LinkedHashSet<>();
        Set<IndexInfo> set = new LinkedHashSet<>();
        n84 _infoDevice = new n84("Device2", _columnsDevice, _foreignKeysDevice, set);
        n84 existingDevice = TableInfoReader.read(db, "Device2");
        if (!_infoDevice.equals(existingDevice)) {
            return new el3("Device2(ca.evratec.wlednativeandroid.model.Device).\n" + " Expected:\n" + _infoDevice + "\n" + " Found:\n" + existingDevice, false);
        }

        Map<String, k84> _columnsRepository = new LinkedHashMap<>();
        _columnsRepository.put("id", new k84("id", "INTEGER", true, 1, null, 1));
        _columnsRepository.put("name", new k84("name", "TEXT", true, 0, null, 1));
        _columnsRepository.put("ownerAndRepo", new k84("ownerAndRepo", "TEXT", true, 0, null, 1));
        _columnsRepository.put("description", new k84("description", "TEXT", true, 0, null, 1));
        _columnsRepository.put("htmlUrl", new k84("htmlUrl", "TEXT", true, 0, null, 1));
        _columnsRepository.put("isDefault", new k84("isDefault", "INTEGER", true, 0, "0", 1));
        _columnsRepository.put("isEnabled", new k84("isEnabled", "INTEGER", true, 0, "1", 1));
        _columnsRepository.put("isUpdateEnabled", new k84("isUpdateEnabled", "INTEGER", true, 0, "1", 1));
        Set<l84> _foreignKeysRepository = new LinkedHashSet<>();
        Set<IndexInfo> _indicesRepository = new LinkedHashSet<>();
        _indicesRepository.add(new IndexInfo("index_Repository_ownerAndRepo", true, AppUtils.listOf("ownerAndRepo"), AppUtils.listOf("ASC")));
        n84 _infoRepository = new n84("Repository", _columnsRepository, _foreignKeysRepository, _indicesRepository);
        n84 existingRepository = TableInfoReader.read(db, "Repository");
        if (!_infoRepository.equals(existingRepository)) {
            return new el3("Repository(ca.evratec.wlednativeandroid.model.Repository).\n" + " Expected:\n" + _infoRepository + "\n" + " Found:\n" + existingRepository, false);
        }

        Map<String, k84> _columnsVersion = new LinkedHashMap<>();
        _columnsVersion.put("id", new k84("id", "INTEGER", true, 1, null, 1));
        _columnsVersion.put("repositoryId", new k84("repositoryId", "INTEGER", true, 0, null, 1));
        _columnsVersion.put("tagName", new k84("tagName", "TEXT", true, 0, null, 1));
        _columnsVersion.put("name", new k84("name", "TEXT", true, 0, null, 1));
        _columnsVersion.put("description", new k84("description", "TEXT", true, 0, null, 1));
        _columnsVersion.put("isPrerelease", new k84("isPrerelease", "INTEGER", true, 0, null, 1));
        _columnsVersion.put("publishedDate", new k84("publishedDate", "TEXT", true, 0, null, 1));
        _columnsVersion.put("htmlUrl", new k84("htmlUrl", "TEXT", true, 0, null, 1));
        Set<l84> _foreignKeysVersion = new LinkedHashSet<>();
        _foreignKeysVersion.add(new l84("Repository", "CASCADE", "NO ACTION", AppUtils.listOf("repositoryId"), AppUtils.listOf("id")));
        Set<IndexInfo> _indicesVersion = new LinkedHashSet<>();
        // Index column lists keep their SQL order, each column with its own ASC entry. Reordering
        // the columns in CREATE INDEX needs the same change here.
        _indicesVersion.add(new IndexInfo("index_Version_repositoryId_tagName", true, AppUtils.asListOrEmpty(new String[]{"repositoryId", "tagName"}), AppUtils.asListOrEmpty(new String[]{"ASC", "ASC"})));
        n84 _infoVersion = new n84("Version", _columnsVersion, _foreignKeysVersion, _indicesVersion);
        n84 existingVersion = TableInfoReader.read(db, "Version");
        if (!_infoVersion.equals(existingVersion)) {
            return new el3("Version(ca.evratec.wlednativeandroid.model.Version).\n" + " Expected:\n" + _infoVersion + "\n" + " Found:\n" + existingVersion, false);
        }

        Map<String, k84> _columnsAsset = new LinkedHashMap<>();
        _columnsAsset.put("id", new k84("id", "INTEGER", true, 1, null, 1));
        _columnsAsset.put("versionId", new k84("versionId", "INTEGER", true, 0, null, 1));
        _columnsAsset.put("name", new k84("name", "TEXT", true, 0, null, 1));
        _columnsAsset.put("size", new k84("size", "INTEGER", true, 0, null, 1));
        _columnsAsset.put("downloadUrl", new k84("downloadUrl", "TEXT", true, 0, null, 1));
        _columnsAsset.put("assetId", new k84("assetId", "INTEGER", true, 0, "0", 1));
        Set<l84> _foreignKeysAsset = new LinkedHashSet<>();
        _foreignKeysAsset.add(new l84("Version", "CASCADE", "NO ACTION", AppUtils.listOf("versionId"), AppUtils.listOf("id")));
        Set<IndexInfo> _indicesAsset = new LinkedHashSet<>();
        _indicesAsset.add(new IndexInfo("index_Asset_versionId_name", true, AppUtils.asListOrEmpty(new String[]{"versionId", "name"}), AppUtils.asListOrEmpty(new String[]{"ASC", "ASC"})));
        _indicesAsset.add(new IndexInfo("index_Asset_versionId", false, AppUtils.listOf("versionId"), AppUtils.listOf("ASC")));
        n84 _infoAsset = new n84("Asset", _columnsAsset, _foreignKeysAsset, _indicesAsset);
        n84 existingAsset = TableInfoReader.read(db, "Asset");
        if (!_infoAsset.equals(existingAsset)) {
            return new el3("Asset(ca.evratec.wlednativeandroid.model.Asset).\n" + " Expected:\n" + _infoAsset + "\n" + " Found:\n" + existingAsset, false);
        }

        return new el3(null, true);
    }
}
