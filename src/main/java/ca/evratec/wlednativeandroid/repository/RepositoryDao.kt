package ca.evratec.wlednativeandroid.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ca.evratec.wlednativeandroid.model.Repository
import kotlinx.coroutines.flow.Flow

@Dao
interface RepositoryDao {
    /** Returns the id of the new row. */
    @Insert
    suspend fun insert(repository: Repository): Long

    @Update
    suspend fun update(repository: Repository)

    /** ownerAndRepo is compared without regard to case (the column is COLLATE NOCASE). */
    @Query("SELECT * FROM repository WHERE ownerAndRepo = ? LIMIT 1")
    suspend fun findRepositoryByOwnerAndRepo(ownerAndRepo: String): Repository?

    @Query("SELECT * FROM Repository WHERE id = ?")
    suspend fun findRepositoryById(id: Long): Repository?

    @Query("SELECT * FROM Repository")
    fun getAllRepositories(): Flow<List<Repository>>
}
