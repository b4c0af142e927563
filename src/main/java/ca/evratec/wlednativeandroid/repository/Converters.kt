/*
 * Stores Branch constants as their names in text columns.
 */
package ca.evratec.wlednativeandroid.repository

import androidx.room.TypeConverter
import ca.evratec.wlednativeandroid.model.Branch

class Converters {
    @TypeConverter
    fun fromBranch(branch: Branch): String = branch.name

    /**
     * Throws IllegalArgumentException when the text matches no Branch constant name.
     */
    @TypeConverter
    fun toBranch(value: String): Branch = Branch.valueOf(value)
}
