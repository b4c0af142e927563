package ca.evratec.wlednativeandroid.model

/** Update channel of a device. Stored by name in Device2.branch (see repository.Converters). */
enum class Branch {
    UNKNOWN,
    STABLE,
    BETA,
}
