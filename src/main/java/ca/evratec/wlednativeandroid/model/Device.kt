package ca.evratec.wlednativeandroid.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Device2")
data class Device(
    @PrimaryKey
    val macAddress: String,
    val address: String,
    val isHidden: Boolean = false,
    @ColumnInfo(defaultValue = "")
    val originalName: String = "",
    @ColumnInfo(defaultValue = "")
    val customName: String = "",
    @ColumnInfo(defaultValue = "")
    val skipUpdateTag: String = "",
    @ColumnInfo(defaultValue = "UNKNOWN")
    val branch: Branch = Branch.UNKNOWN,
    @ColumnInfo(defaultValue = "0")
    val lastSeen: Long = 0,
    @ColumnInfo(defaultValue = "1")
    val repositoryId: Long = 1,
) {
    /** A device known only by the name it reports, as the previews build it. */
    constructor(macAddress: String, address: String, name: String) :
        this(macAddress, address, originalName = name)

    /** The custom name when one is set, else the name the device reports. */
    val displayName: String
        get() = customName.ifBlank { originalName }
}
