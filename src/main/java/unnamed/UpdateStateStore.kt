/*
 * Keeps a list of device entries and, for each repository, a cache record holding a connection, a
 * refresh job and expiry and last-seen times, and publishes the list as a read-only StateFlow. Two
 * loops start in the constructor on a supervised child scope. One loop refreshes a repository when
 * a pass finds its version or channel changed or its update check expired, and drops cache records
 * whose repositories left the list. The other loop disconnects dropped connections and persists
 * newer last-seen times. A refresh persists name, channel and numeric ID changes, asks the API for
 * an available update and merges the result into the current list.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class UpdateStateStore(
    private val component: Component,
    private val storage: Storage,
    private val clock: Clock,
    private val api: Api,
    private val injector: Injector,
    parentScope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val cacheDurations: CacheDurations,
) {
    private var job: Job? = null

    private val timeSource: () -> Long = { System.currentTimeMillis() }
    private val scope: CoroutineScope
    private val entries: MutableStateFlow<List<Entry>>
    val derivedEntries: StateFlow<List<Entry>>

    private val stopped = MutableStateFlow<Boolean>(false)

    /**
     * Guards cacheEntries, repositoryIds and the mutable fields of each cache record; suspending
     * calls always run after it is released, since Kotlin rejects suspension points inside
     * synchronized blocks.
     */
    private val lock = Any()
    private val cacheEntries = LinkedHashMap<String, CacheEntry>()
    /**
     * Numeric IDs by repository key; only successful lookups are stored, so a failed lookup is
     * tried again on the next refresh.
     */
    private val repositoryIds = LinkedHashMap<String, Long>()

    init {
        // The SupervisorJob is a child of the parent's Job, so cancelling the parent stops both
        // loops and every refresh job, while one failing refresh does not cancel the others.
        scope =
            CoroutineScope(parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job]) + mainDispatcher)
        entries = MutableStateFlow<List<Entry>>(emptyList())
        derivedEntries = entries.asStateFlow()
        updateLoop()
        maintenanceLoop()
    }


    private fun updateLoop() = scope.launch {
        // Version and channel of each repository from the previous pass; it is recorded even when
        // the pass could not start a refresh.
        val lastSnapshot = HashMap<String, DeviceInfo2>()
        while (currentCoroutineContext().isActive) {
            if (stopped.value) {
                delay(cacheDurations.interval)
                continue
            }
            val currentEntries = entries.value
            val activeRepositories = mutableSetOf<String>()
            for (entry in currentEntries) {
                val repositoryId = entry.deviceInfo2.repositoryId
                activeRepositories.add(repositoryId)
                val info = entry.deviceInfo2
                val previous = lastSnapshot[repositoryId]
                // True on the first pass that sees a repository and whenever its version or
                // channel differs from the previous pass.
                val shouldRefresh = previous == null
                        || previous.version != info.version
                        || previous.channel != info.channel
                synchronized(lock) {
                    // Without a cache record or repository info there is nothing to refresh
                    // against, so the entry is skipped this pass.
                    val cacheEntry = cacheEntries[repositoryId] ?: return@synchronized
                    val repositoryInfo = entry.repositoryInfo ?: return@synchronized
                    // Expiry starts no refresh while one runs, so the next pass one second later
                    // does not start the same refresh again; checkForUpdate moves the expiry.
                    if (shouldRefresh || (timeSource() >= cacheEntry.expiresAt && cacheEntry.job?.isActive != true)) {
                        // A change in version or channel cancels a refresh still running, so only
                        // the newest one writes its result.
                        cacheEntry.job?.cancel()
                        cacheEntry.job = scope.launch {
                            refreshRepository(
                                repositoryId = repositoryId,
                                connection = cacheEntry.connection,
                                repositoryInfo = repositoryInfo
                            )
                        }
                    }
                }
                lastSnapshot.put(repositoryId, info)
            }
            synchronized(lock) {
                // Iterating a sorted copy lets records be removed from the map inside the loop;
                // the oldest last-seen times come first.
                for ((id, cache) in cacheEntries.entries.sortedBy { it.value.lastSeenAt }) {
                    if (id !in activeRepositories) {
                        cache.job?.cancel()
                        cacheEntries.remove(id)?.let {
                            // Disconnecting runs later on the IO dispatcher in its own coroutine,
                            // not while the lock is held.
                            scope.launch(ioDispatcher) { it.connection.disconnect() }
                        }
                    }
                }
            }
            // Forgetting repositories that left the list means one that returns counts as new and
            // is refreshed at once.
            lastSnapshot.keys.retainAll(activeRepositories)
            delay(1.seconds)
        }
    }

    /**
     * Runs every second independently of updateLoop, also while stopped, though disconnectStale
     * returns early then.
     */
    private fun maintenanceLoop() = scope.launch {
        while (currentCoroutineContext().isActive) {
            disconnectStale()
            flushLastSeen()
            delay(1.seconds)
        }
    }

    private suspend fun flushLastSeen() {
        val snapshot = entries.value
        // Only last-seen times newer than the cache record are taken, and the record is bumped
        // under the lock so a later flush does not write the same time again: cache 50_000 and
        // entry 80_000 writes 80_000, entry 40_000 writes nothing.
        val entries = synchronized(lock) {
            snapshot.mapNotNull { entry ->
                val repositoryId = entry.deviceInfo2.repositoryId
                val entryLastSeen = entry.deviceInfo2.lastSeen
                val cache = cacheEntries[repositoryId]
                if (cache != null && entryLastSeen > cache.lastSeenAt) {
                    cache.lastSeenAt = entryLastSeen
                    repositoryId to entryLastSeen
                } else null
            }
        }
        // A failed write is logged and not written again, because the record was already bumped.
        for ((repositoryId, time) in entries) {
            try {
                component.lastSeenWrite(time, repositoryId)
            } catch (ex: Exception) {
                // Cancellation is rethrown so a cancelled scope ends the coroutine instead of
                // being logged as a failure.
                if (ex is CancellationException) throw ex
                Logs.e("Failed to flush lastSeen for $repositoryId", ex)
            }
        }
    }

    /**
     * Forces a fresh update check for each entry that has repository info; entries without it are
     * skipped.
     */
    fun refreshAll() {
        for (entry in entries.value) {
            val was = entry.repositoryInfo ?: continue
            val deviceInfo2 = entry.deviceInfo2
            restartJob(deviceInfo2.repositoryId, deviceInfo2, entry, was)
        }
    }

    private fun disconnectStale() {
        if (stopped.value) return
        // Connections are collected under the lock and disconnected after it is released.
        val disconnections = synchronized(lock) {
            cacheEntries.values
                .map { it.connection }
                .filter { it.client.connectionState.value == ConnectionState.DISCONNECTED }
        }
        disconnections
            .forEach { it.disconnect() }
    }

    private suspend fun refreshRepository(
        repositoryId: String,
        connection: Connection,
        repositoryInfo: RepositoryInfo,
    ) {
        // A job started for a connection that is no longer the cached one, compared by identity,
        // ends without changes.
        synchronized(lock) {
            val cacheEntry = cacheEntries[repositoryId]
            if (cacheEntry?.connection !== connection) return
        }
        val now = timeSource()
        // Reads the entry as it is now, not as it was when the job was started.
        val entry = entries.value.firstOrNull { entry ->
            entry.deviceInfo2.repositoryId == repositoryId
        } ?: return
        val info = entry.deviceInfo2
        val originalName = repositoryInfo.details.name
        // A known channel is kept; an UNKNOWN one is derived from the reported version: "1.2.0-b3"
        // gives BETA, "1.2.0" gives STABLE, and a null or blank version leaves UNKNOWN.
        val channel = run {
            val was = info.channel
            if (was != ReleaseChannel.UNKNOWN) return@run was
            val channel = repositoryInfo.details.version
            if (channel.isNullOrBlank()) return@run was
            if (channel.contains("-b")) ReleaseChannel.BETA else ReleaseChannel.STABLE
        }
        val rawRepositoryId = DeviceUpdates.repositoryKey(repositoryInfo.details)
        // Falls back to the entry's stored numeric ID when the lookup fails.
        val resolvedRepositoryId = resolveRepositoryId(rawRepositoryId, info.numericRepositoryId)
        updateRepositoryInfo(
            repositoryId,
            info,
            originalName,
            channel,
            resolvedRepositoryId,
        )
        // Throttled to at most one write per 30 seconds per repository.
        updateLastSeen(repositoryId, now)
        // A blank reported name keeps the stored one, the same condition under which
        // updateRepositoryInfo skips persisting it.
        val updated = info.copy(
            originalName = originalName.takeUnless { it.isBlank() } ?: info.originalName,
            channel = channel,
            lastSeen = now,
            numericRepositoryId = resolvedRepositoryId,
        )
        val availableUpdate = checkForUpdate(
            entry = entry,
            info = updated,
            repositoryInfo = repositoryInfo,
            repositoryId = repositoryId,
            currentTime = now,
        )
        // The list may have changed during the suspending calls, so the merge works on its current
        // value: a channel set meanwhile wins over the derived one, and lastSeen takes the larger
        // of both.
        entries.update { old ->
            old.map { it1 ->
                when (it1.deviceInfo2.repositoryId) {
                    repositoryId -> {
                        val deviceInfo =
                            it1.deviceInfo2.copy(
                                originalName = updated.originalName,
                                channel = it1.deviceInfo2.channel.takeUnless { ch ->
                                    ch == ReleaseChannel.UNKNOWN
                                } ?: updated.channel,
                                numericRepositoryId = updated.numericRepositoryId,
                                lastSeen = maxOf(
                                    it1.deviceInfo2.lastSeen,
                                    updated.lastSeen
                                ),
                            )
                        it1.copy(
                            deviceInfo2 = deviceInfo,
                            repositoryInfo = repositoryInfo,
                            // an update equal to the installed version is not offered
                            availableUpdate = availableUpdate.takeUnless { deviceInfo.version.isNotEmpty() && it == deviceInfo.version },
                        )
                    }
                    else -> it1
                }
            }
        }
    }

    private suspend fun updateLastSeen(
        repositoryId: String,
        timestamp: Long,
    ) {
        // With the record at 100_000, a timestamp of 125_000 is a delta of 25_000 and writes
        // nothing, while 130_000 writes and becomes the new mark; without a record nothing is
        // written.
        val shouldUpdate = synchronized(lock) {
            val cache = cacheEntries[repositoryId] ?: return@synchronized false
            val delta = timestamp - cache.lastSeenAt
            if (delta >= 30_000L) {
                cache.lastSeenAt = timestamp
                true
            } else false
        }
        if (!shouldUpdate) return
        try {
            component.lastSeenWrite(timestamp, repositoryId)
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            Logs.e("Failed to update lastSeen for $repositoryId", ex)
        }
    }

    private suspend fun updateRepositoryInfo(
        repositoryId: String,
        info: DeviceInfo2,
        originalName: String,
        channel: ReleaseChannel,
        resolvedRepositoryId: Long,
    ) {
        // Each field is written and its failure logged on its own, so one failed write does not
        // stop the others.
        if (originalName != info.originalName && originalName.isNotBlank()) {
            try {
                component.renameWrite(originalName, repositoryId)
            } catch (ex: Exception) {
                if (ex is CancellationException) throw ex
                Logs.e("Failed to update originalName for $repositoryId", ex)
            }
        }
        if (channel != info.channel) {
            try {
                component.branchWrite(channel, repositoryId)
            } catch (ex: Exception) {
                if (ex is CancellationException) throw ex
                Logs.e("Failed to update branch for $repositoryId", ex)
            }
        }
        if (resolvedRepositoryId != info.numericRepositoryId) {
            try {
                component.repositoryIdWrite(resolvedRepositoryId, repositoryId)
            } catch (ex: Exception) {
                if (ex is CancellationException) throw ex
                Logs.e("Failed to update repositoryId for $repositoryId", ex)
            }
        }
    }

    private suspend fun resolveRepositoryId(repositoryId: String, fallback: Long): Long {
        synchronized(lock) {
            val cached = repositoryIds[repositoryId]
            if (cached != null) return cached
        }
        // The lookup runs outside the lock; two refreshes that miss the cache at once both look
        // up, and the later result is stored.
        return try {
            val lookup = injector.get<DeviceLookup>()
            val resolved = lookup.lookupRepositoryId(repositoryId)
            synchronized(lock) {
                repositoryIds[repositoryId] = resolved
            }
            resolved
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            Logs.e("Failed to resolve repository ID for $repositoryId", ex)
            // A failed lookup yields null here, which the elvis below turns into the fallback
            // without caching it.
            null
        } ?: fallback
    }

    private suspend fun checkForUpdate(
        entry: Entry,
        info: DeviceInfo2,
        repositoryInfo: RepositoryInfo,
        repositoryId: String,
        currentTime: Long,
    ): String? {
        val info2 = entry.deviceInfo2
        // True only when previous repository info exists and version, build ID, commit, hardware
        // model and revision, and the entry's channel and version all equal the new values.
        val revision = entry.repositoryInfo?.let { was ->
            val current = repositoryInfo.details
            val previous = was.details
            val matchesCommit = previous.version == current.version
                    && previous.buildId == current.buildId
                    && previous.commit == current.commit
            val matchesVersion = previous.hardwareModel == current.hardwareModel
                    && previous.hardwareRevision == current.hardwareRevision
            val matchesFingerprint = info2.channel == info.channel
                    && info2.version == info.version
            matchesCommit && matchesVersion && matchesFingerprint
        } ?: false
        synchronized(lock) {
            // Without a cache record the previous result is returned and no request is made.
            val cacheEntry = cacheEntries[repositoryId] ?: return entry.availableUpdate
            // unchanged repositories are only checked again once the previous result expired
            if (revision && currentTime < cacheEntry.expiresAt) {
                return entry.availableUpdate
            } else {
                // The 60-second expiry is set before the request, so a failing or still running
                // check is not repeated within a minute: at 1_000_000 it becomes 1_060_000, and
                // success replaces it with the configured interval.
                cacheEntry.expiresAt = currentTime + 60 * 1000L
            }
        }
        return try {
            api.fetchUpdate(info = info, repositoryInfo = repositoryInfo).also { update ->
                synchronized(lock) {
                    cacheEntries[repositoryId]?.let { cacheEntry ->
                        cacheEntry.expiresAt = currentTime + cacheDurations.updateCheckInterval
                    }
                }
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) throw ex
            Logs.e("Failed to check update for $repositoryId", ex)
            // On failure the previous result stays, so a failed request does not clear an offered
            // update.
            entry.availableUpdate
        }
    }


    /**
     * Cancels any running job for the repository and starts only an update check, without the
     * name, channel and ID writes of refreshRepository, writing back nothing but availableUpdate.
     */
    fun restartJob(
        repositoryId: String,
        deviceInfo2: DeviceInfo2,
        entry: Entry,
        repositoryInfo: RepositoryInfo,
    ) {
        synchronized(lock) {
            val cacheEntry = cacheEntries[repositoryId] ?: return@synchronized
            // A zero expiry makes currentTime < expiresAt false in checkForUpdate, so the request
            // goes out even when nothing changed, as when refreshAll passes an entry together with
            // its own repository info.
            cacheEntry.expiresAt = 0
            cacheEntry.job?.cancel()
            cacheEntry.job = scope.launch {
                val availableUpdate = checkForUpdate(
                    entry = entry,
                    info = deviceInfo2,
                    repositoryInfo = repositoryInfo,
                    repositoryId = repositoryId,
                    currentTime = timeSource(),
                )
                entries.update { old ->
                    old.map {
                        when (it.deviceInfo2.repositoryId) {
                            repositoryId -> it.copy(availableUpdate = availableUpdate)
                            else -> it
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the overrides in the list at once, sends them over the cached connection and, when
     * sending returns false, rolls back the fields this call set; returns false without a cache
     * record or list entry.
     */
    suspend fun applyOverrides(
        repositoryId: String,
        overrides: Overrides,
    ): Boolean {
        val connection = synchronized(lock) {
            cacheEntries[repositoryId]?.connection
        } ?: return false
        // the list before the change keeps the overrides to roll back to
        val previous = entries.getAndUpdate { old ->
            old.map {
                when (it.deviceInfo2.repositoryId) {
                    repositoryId -> {
                        val repositoryInfo = it.repositoryInfo ?: return@map it
                        val overrides0 = repositoryInfo.overrides
                        // A null field in the request keeps the current value, so callers send
                        // only the fields they change.
                        val overrides = Overrides(
                            enabled = overrides.enabled ?: overrides0.enabled,
                            brightness = overrides.brightness ?: overrides0.brightness,
                            volume = overrides.volume ?: overrides0.volume,
                            timeout = overrides.timeout ?: overrides0.timeout,
                            interval = overrides.interval ?: overrides0.interval,
                            mode = overrides.mode ?: overrides0.mode,
                            minimum = overrides.minimum ?: overrides0.minimum,
                            maximum = overrides.maximum ?: overrides0.maximum,
                            items = overrides.items ?: overrides0.items,
                        )
                        it.copy(
                            repositoryInfo = repositoryInfo.copy(overrides = overrides)
                        )
                    }
                    else -> it
                }
            }
        }
        val entry = previous.firstOrNull {
            it.deviceInfo2.repositoryId == repositoryId
        } ?: return false
        val before = entry.repositoryInfo?.overrides
        val appended = connection.update(overrides)
        // Without prior repository info there is nothing to roll back to.
        if (!appended && before != null) {
            entries.update { old ->
                old.map {
                    when (it.deviceInfo2.repositoryId) {
                        repositoryId -> {
                            val repositoryInfo = it.repositoryInfo ?: return@map it
                            val current = repositoryInfo.overrides
                            // A field is restored only where it still holds the value this call
                            // set: with brightness 40 before and 70 requested, 70 goes back to 40,
                            // but a 55 written meanwhile by another call stays.
                            val overrides = Overrides(
                                enabled = replaceIfEqual(current.enabled, overrides.enabled, before.enabled),
                                brightness = replaceIfEqual(current.brightness, overrides.brightness, before.brightness),
                                volume = replaceIfEqual(current.volume, overrides.volume, before.volume),
                                timeout = replaceIfEqual(current.timeout, overrides.timeout, before.timeout),
                                interval = replaceIfEqual(current.interval, overrides.interval, before.interval),
                                mode = replaceIfEqual(current.mode, overrides.mode, before.mode),
                                minimum = replaceIfEqual(current.minimum, overrides.minimum, before.minimum),
                                maximum = replaceIfEqual(current.maximum, overrides.maximum, before.maximum),
                                items = replaceIfEqual(current.items, overrides.items, before.items),
                            )
                            it.copy(
                                repositoryInfo = repositoryInfo.copy(overrides = overrides)
                            )
                        }
                        else -> it
                    }
                }
            }
        }
        return appended
    }

    private companion object {
        /**
         * A null from means the request did not touch the field, so current is kept.
         */
        fun <T> replaceIfEqual(current: T, from: T, to: T) =
            if (from != null && current == from) to else current
    }
}
