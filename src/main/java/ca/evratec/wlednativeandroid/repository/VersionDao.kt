/*
 * Declares the Room queries on stored releases. Every lookup is scoped to one repositoryId. The
 * two "latest" queries pick the row with the greatest publishedDate, one skipping pre-releases and
 * one not.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ca.evratec.wlednativeandroid.model.Version

@Dao
interface VersionDao {
    /**
     * On a key conflict SQLite removes the stored row before inserting the new one, so the given
     * version wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMany(versions: List<Version>)

    @Delete
    suspend fun delete(version: Version)

    @Query("SELECT * FROM Version WHERE repositoryId = ?")
    suspend fun getVersionsByRepositoryId(repositoryId: Long): List<Version>

    /**
     * Returns the first matching row, or null when none match.
     */
    @Query("SELECT * FROM Version WHERE repositoryId = ? AND tagName = ?")
    suspend fun getVersionByTag(repositoryId: Long, tagName: String): Version?

    @Query("SELECT * FROM Version WHERE repositoryId = ? AND isPrerelease = 0 ORDER BY publishedDate DESC LIMIT 1")
    suspend fun getLatestStableVersion(repositoryId: Long): Version?

    /** The latest release of any kind, pre-releases included. */
    @Query("SELECT * FROM Version WHERE repositoryId = ? ORDER BY publishedDate DESC LIMIT 1")
    suspend fun getLatestBetaVersion(repositoryId: Long): Version?
}
