/*
 * Describes one stored release row that belongs to a Repository row. Deleting the repository
 * cascades to its versions, and the unique (repositoryId, tagName) index rejects a second row with
 * the same tag in one repository.
 */
package ca.evratec.wlednativeandroid.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** One firmware release of a Repository. */
@Entity(
    foreignKeys = [
        ForeignKey(
            entity = Repository::class,
            parentColumns = ["id"],
            childColumns = ["repositoryId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index(value = ["repositoryId", "tagName"], unique = true)],
)
/**
 * An id of 0 marks a row not yet stored, so Room assigns the next id on insert.
 */
data class Version(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val repositoryId: Long,
    val tagName: String,
    val name: String,
    val description: String,
    val isPrerelease: Boolean,
    val publishedDate: String,
    val htmlUrl: String,
)
