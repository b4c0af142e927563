/*
 * Holds suspend helpers for an update checker. filterAndCollect chains filters over a value.
 * runMutation and runPriorityMutation claim a shared mutation slot, cancel the job they replace,
 * and run a block under the gate's lock. downloadReleaseBinary checks a download response and
 * streams the body to disk, passing progress to a flow collector. refreshRepositories and
 * insertBuiltInRepositories sync GitHub releases and the built-in repository list into storage.
 * readAnimationScale emits the system animator scale whenever a change signal arrives.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

/**
 * Filters run in list order and each match replaces the running value, so later filters see
 * earlier output. Each match also appends one FilterCleanup. With an empty list, firstValue is
 * returned unchanged.
 */
internal suspend fun <T> filterAndCollect(
    filters: List<ValueFilter<T>>,
    firstValue: T,
    results: ArrayList<FilterCleanup>,
): T {
    var value = firstValue
    for (filter in filters) {
        if (filter.matches(value)) {
            results.add(FilterCleanup(filter, null, 1))
            value = filter.transform(value)
        }
    }
    return value
}

internal suspend fun <R> CoroutineScope.runMutation(
    priority: Priority,
    gate: MutexGate,
    block: suspend () -> R,
): R {
    // The `!!` throws if the calling context has no Job.
    val mutation = Mutation(priority, coroutineContext[Job]!!)
    val owner = gate.currentMutation
    // Replace the running mutation, cancelling it, unless it has a higher priority.
    while (true) {
        val current = owner.get()
        // Only a strictly lower priority is rejected, so an equal priority replaces the current
        // mutation.
        if (current != null && mutation.priority.compareTo(current.priority) < 0) {
            throw CancellationException("Current mutation had a higher priority")
        }
        // If another caller changed the slot between get and compareAndSet, the loop rereads it
        // and checks the priority again.
        if (owner.compareAndSet(current, mutation)) {
            // Cancelling after taking the slot means the cancelled block's finally finds its own
            // compareAndSet failing, so it cannot clear the newer mutation.
            current?.job?.cancel(null)
            break
        }
    }
    // The lock waits until a cancelled block has left, so two blocks never run at once.
    return gate.lock.withLock {
        try {
            block()
        } finally {
            // The slot is cleared only if it still holds this mutation, so a newer replacement
            // stays registered.
            owner.compareAndSet(mutation, null)
        }
    }
}

internal suspend fun <R> CoroutineScope.runPriorityMutation(
    priority: Priority,
    gate: PriorityMutex,
    block: suspend () -> R,
): R {
    val mutation = PriorityMutation(priority, coroutineContext[Job]!!)
    // This has the same shape as runMutation, but the gate decides on replacement and
    // cancellation.
    gate.tryMutateOrCancel(mutation)
    return gate.lock.withLock {
        try {
            block()
        } finally {
            gate.currentMutation.compareAndSet(mutation, null)
        }
    }
}

internal suspend fun <T> downloadReleaseBinary(
    response: DownloadResponse,
    context: String,
    downloader: BinaryDownloader,
    tempPath: DownloadPath,
    outputPath: DownloadPath,
    completion: CompletionFlag,
    collector: FlowCollector<T>,
): Unit {
    if (!isSuccess(response.status)) {
        throw IOException("Download failed: HTTP ${response.status.code} ${response.status.description}")
    }
    // Compare the content type without its parameters.
    val contentType = contentType(response)?.let {
        // Parameters are dropped, so "application/json; charset=utf-8" compares equal to plain
        // application/json.
        if (it.parameters.isEmpty()) it else MediaType(it.type, it.subtype)
    }
    // A structured suffix also counts as JSON, for example "application/vnd.github+json".
    val isJson = contentType == ApplicationTypes.Json ||
        contentType?.subtype?.endsWith("+json", ignoreCase = true) == true
    if (isJson) {
        Log2.error("Unexpected JSON response when downloading release binary from $context")
        // This returns without setting completion.done, so a caller can tell it apart from a
        // finished download.
        return
    }
    val body = readBody(response)
    // -1 means the length is unknown.
    val size = contentLength(response) ?: -1L
    downloader.download(body, tempPath, outputPath, size) { progress: T -> collector.emit(progress) }
    // This is set only if download returns without throwing.
    completion.done = true
}

/**
 * Returns true only when no fetch failed. Empty release lists are skipped without counting as
 * failures, and an empty repos set returns true.
 */
internal suspend fun UpdateChecker.refreshRepositories(repos: Set<String>, fetcher: ReleaseFetcher): Boolean {
    var failures = 0
    for (repoUrl in repos) {
        val (owner, repo) = parseRepository(repoUrl)
        // The severity is checked first, so the message is built only when it will be logged.
        if (logger.config.minSeverity <= LogSeverity.Info) {
            logger.log(LogSeverity.Info, logger.tag, "Fetching releases from $repoUrl", null)
        }
        // A failed fetch is counted, and the loop skips to the next repository.
        val releases = fetcher.fetchReleases(owner, repo).getOrElse { error ->
            if (logger.config.minSeverity <= LogSeverity.Warn) {
                logger.log(LogSeverity.Warn, logger.tag, "Failed to refresh versions from $repoUrl", error)
            }
            failures++
            null
        } ?: continue
        if (releases.isEmpty()) {
            if (logger.config.minSeverity <= LogSeverity.Warn) {
                logger.log(LogSeverity.Warn, logger.tag, "GitHub returned 0 releases for $repoUrl.", null)
            }
            continue
        }
        val repositoryEntry = RepoEntry(repo, repoUrl, "", "https://github.com/$repoUrl")
        // Ids start at 0 and a leading "v" is removed from the tag, so "v1.2.0" becomes "1.2.0".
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
                Asset(0L, 0L, asset.name, asset.size, asset.downloadUrl, asset.downloadCount)
            }
        }
        if (logger.config.minSeverity <= LogSeverity.Info) {
            logger.log(
                LogSeverity.Info,
                logger.tag,
                "Updating ${versionAssets.size} versions and assets for $repoUrl",
                null,
            )
        }
        releaseStore.updateRepository(repositoryEntry, versionAssets)
    }
    return failures == 0
}

internal suspend fun UpdateChecker.insertBuiltInRepositories(): Unit {
    val keepUrls = RepoEntry.builtIn.map { it.fullName }
    for (builtInRepo in RepoEntry.builtIn) {
        val existingRepo = repositoryDao.findByFullName(builtInRepo.fullName)
        if (existingRepo == null) {
            repositoryDao.insert(builtInRepo)
            if (logger.config.minSeverity <= LogSeverity.Debug) {
                logger.log(LogSeverity.Debug, logger.tag, "Inserted built-in repository: ${builtInRepo.fullName}", null)
            }
            continue
        }
        // Built-in fields overwrite the stored row and isDefault is forced true. The update runs
        // only when something differs, so repeated calls write nothing new.
        val updatedRepo = existingRepo.copy(
            name = builtInRepo.name,
            description = builtInRepo.description,
            url = builtInRepo.url,
            isDefault = true,
        )
        if (existingRepo != updatedRepo) {
            repositoryDao.update(updatedRepo)
            if (logger.config.minSeverity <= LogSeverity.Debug) {
                logger.log(LogSeverity.Debug, logger.tag, "Updated built-in repository: ${builtInRepo.fullName}", null)
            }
        }
    }
    // Repositories still marked as default that are no longer built in.
    val staleRepos = repositoryDao.observeAll().first()
        .filter { repo -> repo.isDefault && keepUrls.none { it.equals(repo.fullName, ignoreCase = true) } }
    // Names are compared case-insensitively, and stale repositories are demoted rather than
    // deleted.
    for (staleRepo in staleRepos) {
        repositoryDao.update(staleRepo.copy(isDefault = false))
        if (logger.config.minSeverity <= LogSeverity.Debug) {
            logger.log(
                LogSeverity.Debug,
                logger.tag,
                "Removed default status from repository: ${staleRepo.fullName}",
                null,
            )
        }
    }
}

internal suspend fun FlowCollector<Float>.readAnimationScale(
    contentResolver: ContentResolver,
    uri: Uri,
    observer: AnimationScaleObserver,
    changes: Channel<Unit>,
    context: Context,
): Unit {
    // The observer is registered before waiting, and the finally block unregisters it when the
    // channel closes or the collector is cancelled.
    contentResolver.registerContentObserver(uri, false, observer)
    try {
        // Emit the current scale each time the observer signals a change.
        for (change in changes) {
            // Each signal triggers a fresh read, which falls back to 1.0 when the setting is
            // absent.
            val scale = Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0F)
            emit(scale)
        }
    } finally {
        contentResolver.unregisterContentObserver(observer)
    }
}
