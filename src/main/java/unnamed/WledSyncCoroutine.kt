/*
 * Suspend lambda that merges one incoming source, with its groups and their entries, into storage
 * reached through the repository's source, group and entry DAOs. It finds or creates the source to
 * obtain its id, then runs a DAO block on each stored group whose key is missing from the incoming
 * groups. Next it writes every incoming group under that id and reloads the groups to learn their
 * saved ids. It then rebuilds the incoming entries against those ids and runs a DAO block on each
 * stored entry that no rebuilt entry matches. Finally it writes the rebuilt entries.
 */
package unnamed

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class WledSyncCoroutine(
    @JvmField val repository: ReleaseClient,
    @JvmField val source: SourceRecord,
    @JvmField val groupEntries: LinkedHashMap<*, *>,
    completion: LambdaContinuation?
) : SuspendLambdaBase(2, completion), Lambda2 {

    /**
     * These fields mirror locals of invokeSuspend so they survive a suspension. Each is set just
     * before a suspending call and read back only in the state case that resumes after it.
     */
    @JvmField var existingSource: SourceRecord? = null
    @JvmField var storedGroups: List<*>? = null
    @JvmField var storedEntries: List<*>? = null
    @JvmField var groupLoopRepository: ReleaseClient? = null
    @JvmField var staleGroups: Iterator<*>? = null
    @JvmField var newEntries: ArrayList<Any?>? = null
    @JvmField var entryLoopRepository: ReleaseClient? = null
    @JvmField var staleEntries: Iterator<*>? = null
    @JvmField var isWled = false
    @JvmField var sourceId = 0L
    /**
     * The resume point: 0 means start, 1 to 9 mean after the matching suspending call, and 10
     * means after the final entry write.
     */
    @JvmField var state: Byte = 0

    override fun invokeSuspend(result: Any?): Any? {
        var source = this.source
        val name = source.name
        var repository = this.repository
        // DAOs are taken from the constructor repository. The stale-entry loop instead uses the
        // copy saved in entryLoopRepository, which holds the same reference.
        val entryDao = repository.entryDao
        val sourceDao = repository.sourceDao
        val groupDao = repository.groupDao
        val groupEntries = this.groupEntries
        val unit = UnitValue.INSTANCE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        var value = result
        var sourceId = 0L
        var isWled = false
        var existing: SourceRecord? = null
        lateinit var storedGroups: List<*>
        lateinit var storedEntries: List<*>
        lateinit var groupLoopRepository: ReleaseClient
        lateinit var staleGroups: Iterator<*>
        lateinit var newEntries: ArrayList<Any?>
        lateinit var staleEntries: Iterator<*>

        // Each resume continues at the stage with the same number; stage 11 loads the stored groups.
        var stage: Int
        // Each case restores the locals its later stages need and checks the result, rethrowing a
        // failure, then falls into the stage loop.
        when (state.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                state = 1
                // A null result means no source with this name is stored yet.
                value = sourceDao.findByName(name, this)
                if (value === suspended) {
                    return suspended
                }
                stage = 1
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
                stage = 1
            }
            2 -> {
                isWled = this.isWled
                existing = this.existingSource
                ResultChecks.throwOnFailure(result)
                stage = 2
            }
            3 -> {
                isWled = this.isWled
                ResultChecks.throwOnFailure(result)
                stage = 3
            }
            4 -> {
                sourceId = this.sourceId
                isWled = this.isWled
                ResultChecks.throwOnFailure(result)
                stage = 4
            }
            5 -> {
                sourceId = this.sourceId
                isWled = this.isWled
                storedGroups = this.storedGroups!!
                ResultChecks.throwOnFailure(result)
                stage = 5
            }
            6 -> {
                sourceId = this.sourceId
                isWled = this.isWled
                staleGroups = this.staleGroups!!
                groupLoopRepository = this.groupLoopRepository!!
                storedEntries = this.storedEntries!!
                ResultChecks.throwOnFailure(result)
                stage = 6
            }
            7 -> {
                sourceId = this.sourceId
                isWled = this.isWled
                storedEntries = this.storedEntries!!
                ResultChecks.throwOnFailure(result)
                stage = 7
            }
            8 -> {
                sourceId = this.sourceId
                isWled = this.isWled
                storedEntries = this.storedEntries!!
                ResultChecks.throwOnFailure(result)
                stage = 8
            }
            9 -> {
                sourceId = this.sourceId
                isWled = this.isWled
                staleEntries = this.staleEntries!!
                repository = this.entryLoopRepository!!
                newEntries = this.newEntries!!
                ResultChecks.throwOnFailure(result)
                stage = 9
            }
            10 -> {
                ResultChecks.throwOnFailure(result)
                return unit
            }
            else -> {
                Failures.raiseIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        while (true) {
            when (stage) {
                1 -> {
                    existing = value as SourceRecord?
                    isWled = StringChecks.matches(name, "wled/WLED", true)
                    if (isWled) {
                        source = SourceRecord.copyWith(source, 1L, null, null, null, false, 254)
                    }
                    if (existing == null) {
                        this.existingSource = null
                        this.isWled = isWled
                        this.state = 3
                        // New source: the block's result arrives either here or on resume at state
                        // 3, and is read as the new source id.
                        value = DbRunner.perform(this, SourceDaoBlock(sourceDao, source, 0), sourceDao.database, false, true)
                        if (value === suspended) {
                            return suspended
                        }
                        stage = 3
                    } else {
                        // Existing source: the same data is written under the stored id. The id is
                        // then taken from existing, so the update's result is not used.
                        val updated = SourceRecord.copyWith(source, existing.id, null, null, null, false, 254)
                        this.existingSource = existing
                        this.isWled = isWled
                        this.state = 2
                        if (sourceDao.update(updated, this) === suspended) {
                            return suspended
                        }
                        stage = 2
                    }
                }
                2 -> {
                    sourceId = existing!!.id
                    stage = 11
                }
                3 -> {
                    sourceId = (value as Number).toLong()
                    stage = 11
                }
                11 -> {
                    this.existingSource = null
                    this.isWled = isWled
                    this.sourceId = sourceId
                    this.state = 4
                    value = groupDao.findBySource(sourceId, this)
                    if (value === suspended) {
                        return suspended
                    }
                    stage = 4
                }
                4 -> {
                    // The groups already stored for this source; they are compared by key against
                    // the incoming groups.
                    storedGroups = value as List<*>
                    this.existingSource = null
                    this.storedGroups = storedGroups
                    this.isWled = isWled
                    this.sourceId = sourceId
                    this.state = 5
                    // Stored entries are loaded now, before any group is changed, and kept for the
                    // later staleness check.
                    value = DbRunner.perform(this, QueryBlock(sourceId, 1), entryDao.database, true, false)
                    if (value === suspended) {
                        return suspended
                    }
                    stage = 5
                }
                5 -> {
                    storedEntries = value as List<*>
                    val keys = groupEntries.keys
                    val keyNames = ArrayList<Any?>(CollectionHelpers.sizeOrDefault(keys, 10))
                    for (key in keys) {
                        keyNames.add((key as GroupRecord).key)
                    }
                    // Example: stored keys {a, b, c} and incoming keys {a, c, d} leave group b as
                    // the only stale group.
                    val keptKeys = CollectionConversions.toSet(keyNames)
                    val removedGroups = ArrayList<Any?>()
                    val iterator = storedGroups.iterator()
                    while (iterator.hasNext()) {
                        val group = iterator.next()
                        if (!keptKeys.contains((group as GroupRecord).key)) {
                            removedGroups.add(group)
                        }
                    }
                    // The iterator and the repository are kept in fields during the loop, so a
                    // resume at state 6 continues with the next stale group.
                    staleGroups = removedGroups.iterator()
                    groupLoopRepository = repository
                    stage = 6
                }
                6 -> {
                    // Delete stored groups that are no longer present.
                    while (staleGroups.hasNext()) {
                        val group = staleGroups.next() as GroupRecord
                        val dao = groupLoopRepository.groupDao
                        this.existingSource = null
                        this.storedGroups = null
                        this.storedEntries = storedEntries
                        this.groupLoopRepository = groupLoopRepository
                        this.staleGroups = staleGroups
                        this.newEntries = null
                        this.isWled = isWled
                        this.sourceId = sourceId
                        this.state = 6
                        var outcome = DbRunner.perform(this, GroupDaoBlock(dao, group, 11), dao.database, false, true)
                        // Any result that is not the suspended marker counts as done; the block's
                        // value itself is not used.
                        if (outcome !== suspended) {
                            outcome = unit
                        }
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    // Store all groups again under the current source id.
                    val keys = groupEntries.keys
                    val relinked = ArrayList<Any?>(CollectionHelpers.sizeOrDefault(keys, 10))
                    for (key in keys) {
                        val group = key as GroupRecord
                        // Every incoming group is copied under this source id, keeping its own id,
                        // key and other fields.
                        relinked.add(GroupRecord(group.id, sourceId, group.key, group.title, group.type, group.visible, group.format, group.extra))
                    }
                    this.existingSource = null
                    this.storedGroups = null
                    this.storedEntries = storedEntries
                    this.groupLoopRepository = null
                    this.staleGroups = null
                    this.newEntries = null
                    this.isWled = isWled
                    this.sourceId = sourceId
                    this.state = 7
                    val outcome = DbRunner.perform(this, GroupDaoBlock(groupDao, relinked, 10), groupDao.database, false, true)
                    if ((if (outcome !== suspended) unit else outcome) === suspended) {
                        return suspended
                    }
                    stage = 7
                }
                7 -> {
                    this.existingSource = null
                    this.storedGroups = null
                    this.storedEntries = storedEntries
                    this.isWled = isWled
                    this.sourceId = sourceId
                    this.state = 8
                    // The groups are reloaded after the write so that entries can be linked to the
                    // ids the stored groups actually have.
                    value = groupDao.findBySource(sourceId, this)
                    if (value === suspended) {
                        return suspended
                    }
                    stage = 8
                }
                8 -> {
                    val groups = value as List<*>
                    val capacity = MapSizing.capacityFor(CollectionHelpers.sizeOrDefault(groups, 10))
                    // Sized from the group count, with a floor of 16. A later group with a
                    // repeated key replaces the earlier one.
                    val groupsByKey = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
                    for (group in groups) {
                        groupsByKey.put((group as GroupRecord).key, group)
                    }
                    newEntries = ArrayList()
                    val linkedKeys = LinkedHashSet<Any?>()
                    for (entry in groupEntries.entries) {
                        val key = entry.key as GroupRecord
                        val items = entry.value as List<*>
                        // An incoming group with no stored match by key contributes no entries.
                        val saved = groupsByKey[key.key] as GroupRecord?
                        if (saved != null) {
                            for (item in items) {
                                val record = item as EntryRecord
                                // Each entry is moved under the saved group's id, and its (group
                                // id, entry key) pair is recorded. For example, group id 7 with
                                // entry key x gives (7, x).
                                newEntries.add(EntryRecord(record.id, saved.id, record.key, record.timestamp, record.content, record.position))
                                linkedKeys.add(ValuePair(saved.id, record.key))
                            }
                        }
                    }
                    val obsolete = ArrayList<Any?>()
                    val iterator = storedEntries.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        val record = item as EntryRecord
                        // A stored entry is kept only if its (group id, key) pair was recorded
                        // above. For example, a stored (7, y) with no incoming y is stale.
                        if (!linkedKeys.contains(ValuePair(record.groupId, record.key))) {
                            obsolete.add(item)
                        }
                    }
                    staleEntries = obsolete.iterator()
                    stage = 9
                }
                9 -> {
                    // Delete stored entries that are no longer linked, then store the new ones.
                    var outcome: Any? = null
                    // Each stale entry gets its own DAO call. A synchronous finish moves straight
                    // to the next entry, while a suspension returns, and a resume at state 9
                    // continues from the saved iterator.
                    do {
                        if (!staleEntries.hasNext()) {
                            // Every field is cleared before the last write, because state 10 only
                            // checks the result and returns.
                            this.existingSource = null
                            this.storedGroups = null
                            this.storedEntries = null
                            this.groupLoopRepository = null
                            this.staleGroups = null
                            this.newEntries = null
                            this.entryLoopRepository = null
                            this.staleEntries = null
                            this.isWled = isWled
                            this.sourceId = sourceId
                            this.state = 10
                            val last = DbRunner.perform(this, EntryDaoBlock(entryDao, newEntries, 7), entryDao.database, false, true)
                            if ((if (last !== suspended) unit else last) === suspended) {
                                // Breaking out leads to returning the suspended marker; the resume
                                // at state 10 then completes with Unit.
                                break
                            }
                            return unit
                        }
                        val record = staleEntries.next() as EntryRecord
                        val dao = repository.entryDao
                        this.existingSource = null
                        this.storedGroups = null
                        this.storedEntries = null
                        this.groupLoopRepository = null
                        this.staleGroups = null
                        this.newEntries = newEntries
                        this.entryLoopRepository = repository
                        this.staleEntries = staleEntries
                        this.isWled = isWled
                        this.sourceId = sourceId
                        this.state = 9
                        outcome = DbRunner.perform(this, EntryDaoBlock(dao, record, 6), dao.database, false, true)
                        if (outcome !== suspended) {
                            outcome = unit
                        }
                    } while (outcome !== suspended)
                    return suspended
                }
            }
        }
    }

    override fun create(completion: LambdaContinuation, value: Any?): LambdaContinuation {
        // The value argument is ignored. Each copy starts again at state 0 with the same
        // repository, source and group map.
        return WledSyncCoroutine(repository, source, groupEntries, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is passed along but never read; p2 is the completion that receives the final result.
        return (create(p2 as LambdaContinuation, p1) as WledSyncCoroutine)
            .invokeSuspend(UnitValue.INSTANCE)
    }
}
