/*
 * Declares the Room queries on the Asset table; AssetDao_Impl carries them out.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ca.evratec.wlednativeandroid.model.Asset

@Dao
interface AssetDao {
    /**
     * A row that collides on a unique key, such as the same name under one version, is replaced by
     * the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMany(assets: List<Asset>)

    @Delete
    suspend fun delete(asset: Asset)

    @Query("SELECT * FROM Asset WHERE versionId = ?")
    suspend fun getAssetsByVersionId(versionId: Long): List<Asset>

    /**
     * Joins through Version, so it returns only the assets of versions whose repositoryId matches.
     */
    @Query("SELECT Asset.* FROM Asset INNER JOIN Version ON Asset.versionId = Version.id WHERE Version.repositoryId = ?")
    suspend fun getAssetsByRepositoryId(repositoryId: Long): List<Asset>
}
