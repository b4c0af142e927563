/*
 * Decides which stored firmware release a device is offered, and fills that store from GitHub.
 * refreshRepositories writes each repository's releases through VersionWithAssetsRepository, with
 * tag names stripped of a leading "v". checkForUpdate later reads the newest stable or beta
 * release of the device's repository from the same store and compares its tag with the version the
 * device reports. insertBuiltInRepositories keeps the repository table in step with
 * Repository.BUILT_IN_REPOSITORIES. The companion helpers turn a device's reported repo into a
 * stored repository id.
 */
package ca.evratec.wlednativeandroid.service.update

import android.util.Log
import ca.evratec.wlednativeandroid.model.Asset
import ca.evratec.wlednativeandroid.model.Branch
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.model.Version
import ca.evratec.wlednativeandroid.model.wledapi.Info
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository
import ca.evratec.wlednativeandroid.service.api.github.GithubApi
import io.github.z4kn4fein.semver.toVersion
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class ReleaseService @Inject constructor(
    private val versionWithAssetsRepository: VersionWithAssetsRepository,
    private val repositoryDao: RepositoryDao,
) {
    /** Emits at once, and again each time the stored releases change. */
    val releaseChanges: Flow<Set<String>> get() = versionWithAssetsRepository.versionChanges

    /**
     * The checks run in order and each can end with null: no version, the options bit, an unknown
     * repository, no stored release, then an ignored or identical tag. Only after these are the
     * channel and the versions compared.
     */
    suspend fun checkForUpdate(
        device: Info,
        channel: Branch,
        ignoredVersion: String?
    ): String? {
        val currentVer = device.version ?: return null
        if (currentVer.isEmpty()) return null
        val flags = device.options
        // When options is reported and its lowest bit is clear, no update is offered; a device
        // that reports no options is not held back here.
        if (flags != null && (flags and 0x1) == 0) return null
        val repositoryKey = getRepositoryKey(device)
        // Unlike lookupRepositoryId this never inserts, so a repository that is not stored yet
        // gets no offer.
        val repository = repositoryDao.findRepositoryByOwnerAndRepo(repositoryKey) ?: return null
        // BETA reads the newest beta release; every other channel reads the newest stable one.
        val fetchRelease = if (channel == Branch.BETA) {
            versionWithAssetsRepository::getLatestBetaVersionWithAssets
        } else {
            versionWithAssetsRepository::getLatestStableVersionWithAssets
        }
        val release = fetchRelease(repository.id) ?: return null
        val latestVer = release.version.tagName
        // These are plain string comparisons, so the tag the user chose to skip and the running
        // version both end here before any parsing.
        if (latestVer == ignoredVersion || latestVer == currentVer) return null
        // This is a case-insensitive substring test: current "0.15.0-b2" counts as a pre-release,
        // while "0.14.4" does not.
        val isPreRelease = listOf("-a", "-b", "-rc").any { currentVer.contains(it, true) }
        Log.d(TAG, "Checking update eligibility for device ${device.mac}: " +
                "current $currentVer -> latest $latestVer")
        // Switching between stable and pre-release: offer the latest release without comparing versions.
        if ((channel == Branch.STABLE && isPreRelease) ||
            (channel == Branch.BETA && !isPreRelease)) return latestVer
        // Parsed non-strictly; a tag the library rejects becomes null instead of throwing.
        val latestSemVer = try { latestVer.toVersion(false) } catch (e: Exception) { null }
        val currentSemVer = try { currentVer.toVersion(false) } catch (e: Exception) { null }
        if (latestSemVer != null && currentSemVer != null) {
            // When both tags parse, only a strictly newer release is offered: current 0.15.0 with
            // latest 0.14.4 gives null, while current 0.14.4 with latest 0.15.0 gives "0.15.0".
            if (latestSemVer <= currentSemVer) return null
        } else {
            Log.i(TAG, "Non-SemVer version detected (current: '$currentVer', " +
                    "latest: '$latestVer'), offering update as it differs from current.")
        }
        return latestVer
    }

    /**
     * Fetches the releases of each repository ("owner/repo") from GitHub and stores them with
     * their assets. True only when every fetch succeeded; true for an empty set.
     */
    suspend fun refreshRepositories(repos: Set<String>, githubApi: GithubApi): Boolean {
        // Counts only failed fetches; a repository that returns zero releases is skipped without
        // being counted.
        var failures = 0
        for (repoUrl in repos) {
            val (owner, repo) = repoUrl.split('/', limit = 2)
            Log.i(TAG, "Fetching releases from $repoUrl")
            // A failed fetch is logged and counted, and the loop moves on to the next repository.
            val releases = githubApi.fetchReleases(owner, repo).getOrElse { error ->
                Log.w(TAG, "Failed to refresh versions from $repoUrl", error)
                failures++
                null
            } ?: continue
            if (releases.isEmpty()) {
                Log.w(TAG, "GitHub returned 0 releases for $repoUrl.")
                continue
            }
            val repositoryEntry = githubRepository(repoUrl)
            // Each release becomes a Version mapped to its assets, with its tag stripped of a
            // leading "v" (for example "v0.15.0" becomes "0.15.0"); each asset keeps its GitHub
            // asset id.
            val versionAssets = releases.associate { release ->
                val version = Version(
                    0L,
                    0L,
                    release.tagName.removePrefix("v"),
                    release.name,
                    release.body,
                    release.prerelease,
                    release.publishedAt,
                    release.htmlUrl,
                )
                version to release.assets.mapTo(ArrayList()) { asset ->
                    Asset(0L, 0L, asset.name, asset.size, asset.downloadUrl, asset.id)
                }
            }
            Log.i(TAG, "Updating ${versionAssets.size} versions and assets for $repoUrl")
            // Called once per repository, with all of its fetched releases together.
            versionWithAssetsRepository.updateRepository(repositoryEntry, versionAssets)
        }
        return failures == 0
    }

    /** Stores the built-in repositories, and takes the default mark from those no longer built in. */
    suspend fun insertBuiltInRepositories() {
        val keepUrls = Repository.BUILT_IN_REPOSITORIES.map { it.ownerAndRepo }
        for (builtInRepo in Repository.BUILT_IN_REPOSITORIES) {
            val existingRepo = repositoryDao.findRepositoryByOwnerAndRepo(builtInRepo.ownerAndRepo)
            if (existingRepo == null) {
                repositoryDao.insert(builtInRepo)
                Log.d(TAG, "Inserted built-in repository: ${builtInRepo.ownerAndRepo}")
                continue
            }
            // copy keeps the stored id and the other fields, while the descriptive fields and
            // isDefault come from the built-in entry.
            val updatedRepo = existingRepo.copy(
                name = builtInRepo.name,
                description = builtInRepo.description,
                htmlUrl = builtInRepo.htmlUrl,
                isDefault = true,
            )
            // Uses data-class equality, so the row is written only when one of those fields
            // differs.
            if (existingRepo != updatedRepo) {
                repositoryDao.update(updatedRepo)
                Log.d(TAG, "Updated built-in repository: ${builtInRepo.ownerAndRepo}")
            }
        }
        // Repositories still marked as default that are no longer built in.
        val staleRepos = repositoryDao.getAllRepositories().first()
            .filter { repo -> repo.isDefault && keepUrls.none { it.equals(repo.ownerAndRepo, ignoreCase = true) } }
        // Stale repositories only lose the default mark; they are not deleted.
        for (staleRepo in staleRepos) {
            repositoryDao.update(staleRepo.copy(isDefault = false))
            Log.d(TAG, "Removed default status from repository: ${staleRepo.ownerAndRepo}")
        }
    }

    companion object {
        private const val TAG = "ReleaseService"

        /** The "owner/repo" whose releases the device runs; devices that don't say run the main firmware. */
        fun getRepositoryKey(info: Info): String =
            info.repo?.takeUnless { it.isBlank() } ?: Repository.BUILT_IN_REPOSITORIES.first().ownerAndRepo

        /** The id of the stored repository "owner/repo"; one that is not stored yet is added. */
        suspend fun lookupRepositoryId(repositoryDao: RepositoryDao, ownerAndRepo: String): Long {
            // A stored match returns its id without any write.
            repositoryDao.findRepositoryByOwnerAndRepo(ownerAndRepo)?.let { return it.id }
            // Otherwise the bare GitHub entry is inserted and the id returned by insert is used,
            // so a device on an unknown repository still gets an id.
            return repositoryDao.insert(githubRepository(ownerAndRepo))
        }

        /** The GitHub repository "owner/repo", known by nothing more than that. */
        private fun githubRepository(ownerAndRepo: String) = Repository(
            name = ownerAndRepo.substringAfter('/'),
            ownerAndRepo = ownerAndRepo,
            description = "",
            htmlUrl = "https://github.com/$ownerAndRepo",
        )
    }
}
