package ca.evratec.wlednativeandroid.model

/** A stored Version with the Assets that belong to it. */
data class VersionWithAssets(
    val version: Version,
    val assets: List<Asset>,
)
