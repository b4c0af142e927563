/*
 * Routes each emitted value by caseIndex to one of several unrelated handlers, each casting owner
 * to the type it needs. The largest case reconciles a store's peer records with a newly reported
 * device list. It drops vanished peers, creates or replaces clients whose address changed, and
 * attaches connect jobs. It then merges lastSeen and connection state into the entries flow,
 * starts clients, and reports revision or token changes. Other cases start stylus handwriting,
 * refresh a result holder, feed a subscriber with demand tracking, set an address, store a float,
 * count active interactions, or scale a gesture amount.
 */
package unnamed

import android.os.Build
import android.view.View
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SessionSyncCollector(
    val owner: Any?,
    val caseIndex: Byte
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        when (caseIndex.toInt()) {
            0 -> {
                val host = owner as AppUtils
                // Below SDK level 34 this case does nothing.
                if (Build.VERSION.SDK_INT >= 34) {
                    host.inputMethodManager().startStylusHandwriting(host.view as View)
                }
            }
            1 -> awaitConnection()
            2 -> {
                val currentDevices = value as List<DeviceInfo2>
                val store = owner as UpdateStateStore
                val currentDeviceMap = currentDevices.associateBy { it.id }
                val oldDrafts = store.entries.value.associateBy { it.device.id }
                // Holds the ids that are still reported; peers whose key is absent from this set
                // are the ones removed below.
                val idsToRemove = currentDeviceMap.keys

                // Drop peers that are no longer reported and stop their jobs
                val deadJobs = synchronized(store.lock) {
                    (store.peers.keys - idsToRemove).mapNotNull { id ->
                        store.peers.remove(id)?.let { record ->
                            record.connectJob?.cancel(null)
                            record.monitorJob?.cancel(null)
                            record.client
                        }
                    }
                }

                // Removed clients are closed after the lock is released, so close never runs while
                // store.lock is held.
                deadJobs.forEach { it.close() }

                val clientsToStart = ArrayList<PeerClient>()
                val replacedClients = ArrayList<PeerClient>()
                val newConnections = ArrayList<Pair<String, PeerClient>>()
                synchronized(store.lock) {
                    for ((key, device) in currentDeviceMap) {
                        val record = store.peers[key]
                        // A record that already exists with the same address is left alone, so its
                        // client and jobs survive the sync.
                        if (record != null && record.address == device.address) {
                            continue
                        }
                        val factory = store.clientFactory as PeerClientFactory
                        val client = PeerClient(device.address, factory.transport, factory.serializer, factory.settings, store.scope)
                        if (record != null) {
                            val logger = StoreLog.logger
                            val tag = logger.tag
                            // Logs only when the configured minimum severity is Debug or lower.
                            if (logger.config.current.minSeverity.compareTo(LogSeverity.Debug) <= 0) {
                                logger.log(LogSeverity.Debug, tag, "Address changed for " + key + " to " + device.address + "; reconnecting", null)
                            }
                            record.connectJob?.cancel(null)
                            record.connectJob = null
                            // The replaced client is closed later, outside the lock, just like
                            // removed clients.
                            replacedClients.add(record.client)
                            record.address = device.address
                            record.client = client
                        } else {
                            store.peers[key] = PeerRecord().also {
                                it.address = device.address
                                it.client = client
                                it.connectJob = null
                                it.monitorJob = null
                                it.lastSeen = device.lastSeen
                                it.failedAt = 0L
                            }
                        }
                        newConnections.add(Pair(key, client))
                        // While the store is paused, new clients still get a record and a connect
                        // job, but they are not queued for start.
                        if (!(store.paused.value as Boolean)) {
                            clientsToStart.add(client)
                        }
                    }
                }

                replacedClients.forEach { it.close() }

                // Jobs are launched outside the lock and attached under it. If the record was
                // removed or its client replaced in the meantime, the new job is cancelled instead
                // of stored.
                for ((id, client) in newConnections) {
                    val job = store.scope.launch(block = PeerTaskLambda(client, store, id, null, 1.toByte()))
                    synchronized(store.lock) {
                        val record = store.peers[id]
                        // Only keep the job if the peer still uses this client
                        if (record != null && record.client === client) {
                            record.connectJob?.cancel(null)
                            record.connectJob = job
                        } else {
                            job.cancel(null)
                        }
                    }
                }

                val clientStates = synchronized(store.lock) {
                    for (device in currentDevices) {
                        val record = store.peers[device.id]
                        if (record != null) {
                            // lastSeen only moves forward: a record at 500 and a device reporting
                            // 400 keeps 500.
                            if (device.lastSeen > record.lastSeen) {
                                record.lastSeen = device.lastSeen
                            }
                        }
                    }
                    // Snapshots every peer's connection state under the same lock as the lastSeen
                    // merge.
                    store.peers.mapValues { it.value.client.session.state.value as PeerConnectionState }
                }

                store.entries.update { entries ->
                    val entryMap = entries.associateBy { it.device.id }
                    currentDevices.map { device ->
                        val existing = entryMap[device.id]
                        // Devices without a peer record are shown as DISCONNECTED.
                        val status = clientStates[device.id] ?: PeerConnectionState.DISCONNECTED
                        if (existing != null) {
                            // Keeps the larger lastSeen: an existing 700 and a reported 650 give
                            // 700.
                            val updated = device.copy(lastSeen = Math.max(existing.device.lastSeen, device.lastSeen))
                            // pendingToken is cleared once the device reports a nonempty token
                            // equal to it; for example, pending "abc" and reported "abc" give
                            // null. Otherwise it is kept.
                            existing.copy(
                                device = updated,
                                connectionState = status,
                                pendingToken = if (updated.token.length > 0 && updated.token == existing.pendingToken) null else existing.pendingToken
                            )
                        } else {
                            DeviceEntry(device, null, status)
                        }
                    }
                }

                // Clients start only after the entries flow has been updated.
                clientsToStart.forEach { it.start() }

                // Compares against entries captured before this update. Only devices that had an
                // entry with a non-null connection are checked, and onDeviceChanged fires when the
                // revision differs or the token went from nonempty to empty.
                for (device in currentDevices) {
                    val previous = oldDrafts[device.id]
                    val connection = previous?.connection
                    if (previous != null) {
                        val old = previous.device
                        if (connection != null) {
                            val id = device.id
                            val revisionChanged = device.revision != old.revision
                            val tokenLost = device.token.length == 0 && old.token.length > 0
                            if (revisionChanged || tokenLost) {
                                store.onDeviceChanged(id, device, previous, connection)
                            }
                        }
                    }
                }
            }
            3 -> {
                (owner as ObjectHolder).value = value
                // Stores the value, then throws with this collector attached, so the emitting flow
                // stops at its first value unless a caller catches the exception.
                throw ThrowableHandler(this)
            }
            4 -> {
                val bridge = owner as SubscriptionBridge
                bridge.subscriber.downstream.onNext(value)
                // Each value uses up one unit of requested demand. At zero or below, the producer
                // parks its continuation in producerUpdater and suspends until something resumes
                // it.
                if (SubscriptionBridge.requestedUpdater.decrementAndGet(bridge) <= 0L) {
                    // Wait until the subscriber requests more items
                    suspendCancellableCoroutine<Unit> { continuation ->
                        SubscriptionBridge.producerUpdater.set(bridge, continuation)
                    }
                } else {
                    // With demand remaining, it only checks for cancellation before returning.
                    bridge.context.ensureActive()
                }
            }
            5 -> setAddress(value as EndpointAddress)
            6 -> {
                (owner as FloatHolder).state.set((value as Number).toFloat())
            }
            7 -> {
                val event = value as InteractionEvent
                val state = owner as ModifierState
                // Press and enter events raise the count; release, exit and cancel events lower
                // it; any other event leaves it unchanged.
                if (event !is PressEvent && event !is EnterEvent) {
                    if (event is ReleaseEvent || event is ExitEvent || event is CancelEvent) {
                        state.setCount(state.count() - 1)
                    }
                } else {
                    state.setCount(state.count() + 1)
                }
            }
            else -> {
                val event = value as GestureEvent
                val target = owner as ConnectionState
                val amount = event.amount
                val edges = target.edges()
                val scaled = EasingCurves.standard.transform(amount)
                val unset = EdgeDefaults.unset
                // Counts how many of the three edges equal EdgeDefaults.unset. One unset edge
                // scales by 0.1, two by 0.15, and zero or three by 0.2, so an eased amount of 1.0
                // with two unset edges animates by 0.15.
                var matching = if (edges.first.equals(unset)) 1 else 0
                if (edges.second.equals(unset)) {
                    matching++
                }
                if (edges.third.equals(unset)) {
                    matching++
                }
                target.animateBy(scaled * (if (matching != 1) (if (matching != 2) 0.2f else 0.15f) else 0.1f))
            }
        }
    }

    suspend fun setAddress(address: EndpointAddress) {
        val target = owner as AddressTarget
        // The label is updated only when the address changes, but the background task below runs
        // on every call.
        if (target.address != address) {
            target.address = address
            target.labelState.updateState(null, LabelText(address.label))
        }
        withContext(BackgroundDispatcher.instance, AddressTaskLambda(target, null, 4.toByte()))
    }

    suspend fun awaitConnection() {
        val holder = owner as ResultHolder
        // Refreshes unless the holder's current state is a ClosedState.
        if (holder.state.current() !is ClosedState) {
            holder.refresh(true)
        }
    }
}
