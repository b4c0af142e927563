package ca.evratec.wlednativeandroid.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A GitHub repository that publishes firmware releases, "owner/repo" in ownerAndRepo. */
@Entity(indices = [Index(value = ["ownerAndRepo"], unique = true)])
data class Repository(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    @ColumnInfo(collate = ColumnInfo.NOCASE)
    val ownerAndRepo: String,
    val description: String,
    val htmlUrl: String,
    @ColumnInfo(defaultValue = "0")
    val isDefault: Boolean = false,
    @ColumnInfo(defaultValue = "1")
    val isEnabled: Boolean = true,
    @ColumnInfo(defaultValue = "1")
    val isUpdateEnabled: Boolean = true,
) {
    companion object {
        /** The main firmware repository is stored under id 1, the default of Device.repositoryId. */
        val BUILT_IN_REPOSITORIES = listOf(
            Repository(
                id = 1,
                name = "WLED",
                ownerAndRepo = "wled/WLED",
                description = "Official WLED firmware releases",
                htmlUrl = "https://github.com/wled/WLED",
                isDefault = true,
            ),
            Repository(
                name = "WLED-MM",
                ownerAndRepo = "MoonModules/WLED-MM",
                description = "WLED firmware fork with audio reactive and matrix features",
                htmlUrl = "https://github.com/MoonModules/WLED-MM",
                isDefault = true,
            ),
        )
    }
}
