package ca.evratec.wlednativeandroid.repository

import androidx.room.withTransaction
import ca.evratec.wlednativeandroid.model.Asset
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.model.Version
import ca.evratec.wlednativeandroid.model.VersionWithAssets
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** The firmware releases of the repositories: each Version with its Assets. */
class VersionWithAssetsRepository @Inject constructor(
    private val database: DevicesDatabase,
    private val repositoryDao: RepositoryDao,
    private val versionDao: VersionDao,
    private val assetDao: AssetDao,
) {
    /**
     * Stores [repository] with its releases in one transaction. Stored versions and assets that
     * are no longer listed are removed. The versions and assets given need no ids: the
     * repository's and the stored versions' ids are filled in here.
     */
    suspend fun updateRepository(repository: Repository, versionsWithAssets: Map<Version, List<Asset>>) {
        database.withTransaction {
            val existing = repositoryDao.findRepositoryByOwnerAndRepo(repository.ownerAndRepo)
            // The main firmware repository is always stored under id 1.
            val source = if (repository.ownerAndRepo.equals(MAIN_REPOSITORY, ignoreCase = true)) {
                repository.copy(id = 1)
            } else {
                repository
            }
            val repositoryId = if (existing == null) {
                repositoryDao.insert(source)
            } else {
                repositoryDao.update(source.copy(id = existing.id))
                existing.id
            }
            val storedVersions = versionDao.getVersionsByRepositoryId(repositoryId)
            val storedAssets = assetDao.getAssetsByRepositoryId(repositoryId)

            val tagNames = versionsWithAssets.keys.map { it.tagName }.toSet()
            for (version in storedVersions.filter { it.tagName !in tagNames }) {
                versionDao.delete(version)
            }
            versionDao.insertMany(versionsWithAssets.keys.map { it.copy(repositoryId = repositoryId) })

            // Versions are read back so that assets link to the ids actually stored.
            val savedVersions = versionDao.getVersionsByRepositoryId(repositoryId).associateBy { it.tagName }
            val newAssets = ArrayList<Asset>()
            val linkedKeys = HashSet<Pair<Long, String>>()
            for ((version, assets) in versionsWithAssets) {
                val saved = savedVersions[version.tagName] ?: continue
                for (asset in assets) {
                    newAssets.add(asset.copy(versionId = saved.id))
                    linkedKeys.add(saved.id to asset.name)
                }
            }
            for (asset in storedAssets.filter { (it.versionId to it.name) !in linkedKeys }) {
                assetDao.delete(asset)
            }
            assetDao.insertMany(newAssets)
        }
    }

    /** Emits at once, and again each time the stored releases change. */
    val versionChanges: Flow<Set<String>> get() = database.invalidationTracker.createFlow("Version")

    /** The latest release that is not a pre-release. */
    suspend fun getLatestStableVersionWithAssets(repositoryId: Long): VersionWithAssets? =
        versionDao.getLatestStableVersion(repositoryId)?.let { withAssets(it) }

    /** The latest release, pre-releases included. */
    suspend fun getLatestBetaVersionWithAssets(repositoryId: Long): VersionWithAssets? =
        versionDao.getLatestBetaVersion(repositoryId)?.let { withAssets(it) }

    suspend fun getVersionByTag(repositoryId: Long, tagName: String): VersionWithAssets? =
        versionDao.getVersionByTag(repositoryId, tagName)?.let { withAssets(it) }

    private suspend fun withAssets(version: Version) =
        VersionWithAssets(version, assetDao.getAssetsByVersionId(version.id))

    companion object {
        private const val MAIN_REPOSITORY = "wled/WLED"
    }
}
