/*
 * Packs many unrelated suspend bodies into one state-machine class. The byte variant chosen at
 * construction picks the body that invokeSuspend runs, and resumeLabel records where that body
 * must continue when it is resumed. invoke casts its first argument and passes it to create, which
 * builds a fresh block of the same variant from this block's primary and secondary (for some
 * variants it puts the argument in primary), and then starts that copy with invokeSuspend. Each
 * body stores the next label before a call that may suspend and returns the suspended marker if
 * the call suspended. On resume a body checks the label, rethrows any failure carried in result
 * and goes on; some bodies rewrite primary to keep a value across a suspension.
 */
package unnamed

import android.content.Context
import android.database.SQLException
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import androidx.glance.appwidget.AsyncRequestWorker
import androidx.glance.appwidget.action.ActionCallbackBroadcastReceiver
import ca.evratec.wlednativeandroid.widget.WledWidgetReceiver
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Message raised when invokeSuspend finds a resumeLabel that its variant does not accept, so the
 * block was resumed in a state the body has no resume point for.
 */
private const val RESUME_ERROR = "call to 'resume' before 'invoke' with coroutine"

/** Suspend block whose body is selected by [variant]; [resumeLabel] holds the resume point. */
class CoroutineBlock : SuspendLambdaBase, ComposableFunction {
    /**
     * Starts at 0, which each body treats as its first entry. A body sets it just before a call
     * that may suspend, so the next invokeSuspend jumps to the code after that call. Labels a body
     * does not accept end in the RESUME_ERROR illegal-state failure.
     */
    @JvmField
    var resumeLabel: Byte = 0
    /**
     * Fixed at construction and read by invoke, create and invokeSuspend to pick a branch. The two
     * constructors without a variant parameter set 6 and 4, and create passes 17 for any variant
     * outside 0 to 16, so the final else branch of invokeSuspend serves variant 17.
     */
    @JvmField
    val variant: Byte
    /**
     * Per-variant slot for the first captured value. For variants 2, 3, 11, 13, 15 and 16 it is
     * the argument that create received. Several bodies rewrite it before suspending: variant 12
     * keeps the pending action here across a receive, and variant 16 keeps the connection. Others
     * set it to null once they no longer read it.
     */
    @JvmField
    var primary: Any?
    @JvmField
    val secondary: Any?

    constructor(
        dataStore: SettingsDataStore,
        onSettingsChanged: DataUpdate,
        marker: SlotMarker?,
        completion: TaskContinuation?
    ) : super(2, completion) {
        // Variant-6 block that applies a settings update: primary holds the store and secondary
        // the update. The arity 2 passed to the base matches the two-argument invoke.
        variant = 6
        this.primary = dataStore
        this.secondary = onSettingsChanged
    }

    /**
     * Variant-4 constructor: primary holds the response that a socket session is read from, and
     * secondary holds the deferred that is completed with that session.
     */
    constructor(
        response: HttpResponseHolder,
        completion: TaskContinuation?,
        session: SessionDeferred
    ) : super(2, completion) {
        variant = 4
        this.primary = response
        this.secondary = session
    }

    /**
     * Used for variants whose primary is filled in later by create, or not used at all. primary
     * starts null and the single captured object goes in secondary.
     */
    constructor(
        target: Any?,
        completion: TaskContinuation?,
        variant: Byte
    ) : super(2, completion) {
        this.variant = variant
        this.primary = null
        this.secondary = target
    }

    /**
     * General constructor: the caller's variant number picks the body, and the two captured values
     * go into primary and secondary in that order.
     */
    constructor(
        eventDispatcher: Any?,
        event: Any?,
        completion: TaskContinuation?,
        variant: Byte
    ) : super(2, completion) {
        this.variant = variant
        this.primary = eventDispatcher
        this.secondary = event
    }

    /**
     * Entry for the two-argument call. p2 is the completion continuation, and p1 is handed to
     * create, which keeps it in primary only for the variants that use it. Each branch builds a
     * fresh block and runs it from label 0. The branches differ only in how p1 is cast, except
     * variant 5, which ignores what the body returned and returns the suspended marker.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Unit is the first result, so the throwOnFailure at the start of each body finds no
        // failure to rethrow.
        val unit = UnitValue.instance
        return when (variant.toInt()) {
            2 -> {
                val producer = p1 as ChannelProducer?
                (create(p2 as TaskContinuation?, producer) as CoroutineBlock).invokeSuspend(unit)
            }
            5 -> {
                val scope = p1 as TaskScope?
                (create(p2 as TaskContinuation?, scope) as CoroutineBlock).invokeSuspend(unit)
                CoroutineState.COROUTINE_SUSPENDED
            }
            13 -> {
                val sink = p1 as ChannelSink?
                (create(p2 as TaskContinuation?, sink) as CoroutineBlock).invokeSuspend(unit)
            }
            15 -> {
                val flow = p1 as DataFlow?
                (create(p2 as TaskContinuation?, flow) as CoroutineBlock).invokeSuspend(unit)
            }
            16 -> {
                val connection = p1 as DbConnection?
                (create(p2 as TaskContinuation?, connection) as CoroutineBlock).invokeSuspend(unit)
            }
            else -> {
                val scope = p1 as TaskScope?
                (create(p2 as TaskContinuation?, scope) as CoroutineBlock).invokeSuspend(unit)
            }
        }
    }

    /**
     * Makes a new block of the same variant for a new completion, so each invocation has its own
     * resumeLabel starting at 0. It reuses this block's primary and secondary, except that
     * variants 2, 3, 11, 13, 15 and 16 put value in primary and variant 12 leaves primary null.
     * The other variants ignore value.
     */
    override fun create(completion: TaskContinuation?, value: Any?): TaskContinuation {
        val target = secondary
        when (variant.toInt()) {
            0 -> return CoroutineBlock(primary as ScrollNode, target as VelocityHolder, completion, 0.toByte())
            1 -> return CoroutineBlock(primary as PressSource, target as PressReceiver, completion, 1.toByte())
            2 -> {
                val block = CoroutineBlock(target as ConnectivityObserver, completion, 2.toByte())
                block.primary = value as TaskContinuation?
                return block
            }
            3 -> {
                val block = CoroutineBlock(target as AsyncRequestWorker, completion, 3.toByte())
                block.primary = value
                return block
            }
            // Goes through the variant-4 constructor, whose parameter order (response, completion,
            // session) differs from the general one.
            4 -> return CoroutineBlock(primary as HttpResponseHolder, completion, target as SessionDeferred)
            5 -> return CoroutineBlock(primary as JobHandle?, target as BlinkState, completion, 5.toByte())
            // Goes through the settings constructor, which fixes variant 6 itself; no slot marker
            // is passed.
            6 -> return CoroutineBlock(primary as SettingsDataStore, target as DataUpdate, null, completion)
            7 -> return CoroutineBlock(primary as DeviceSaveViewModel, target as DeviceEntry, completion, 7.toByte())
            8 -> return CoroutineBlock(primary as DiscoveryGate, target as DeviceListDetailViewModel, completion, 8.toByte())
            9 -> return CoroutineBlock(primary as SharedDataFlow, target as ChannelSink, completion, 9.toByte())
            10 -> return CoroutineBlock(primary as DeepLink?, target as MainViewModel, completion, 10.toByte())
            11 -> {
                val block = CoroutineBlock(target as IndicationDrawer, completion, 11.toByte())
                block.primary = value
                return block
            }
            12 -> return CoroutineBlock(target as SerialWorker, completion, 12.toByte())
            13 -> {
                val block = CoroutineBlock(target as DataFlow, completion, 13.toByte())
                block.primary = value
                return block
            }
            14 -> return CoroutineBlock(primary as JobHandle, target as Refresher, completion, 14.toByte())
            15 -> {
                val block = CoroutineBlock(target as ScaffoldNavigator, completion, 15.toByte())
                block.primary = value
                return block
            }
            16 -> {
                val block = CoroutineBlock(target as TableObserver, completion, 16.toByte())
                block.primary = value
                return block
            }
            else -> return CoroutineBlock(primary as JobRef, target as SyncTask, completion, 17.toByte())
        }
    }

    /**
     * Runs or resumes the body for variant, and state is the label saved at the last suspension.
     * Each suspending call gets this block as its continuation, so when the call completes it
     * calls invokeSuspend again with its outcome in result, and the label routes control to the
     * code right after that call. Returning the suspended marker means the body is still waiting;
     * any other value is the body's final result.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val state = resumeLabel.toInt()
        when (variant.toInt()) {
            // Flings a scrollable node with a stored velocity. The packed velocity is multiplied
            // by -1 when the node is reversed, and then the component for the node's orientation
            // is taken. For example, a reversed vertical node with velocity (3, 8) becomes (-3,
            // -8) and flings with -8.
            0 -> {
                val node = primary as ScrollNode
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val velocity = (secondary as VelocityHolder).packedValue
                    val scaled = if (node.isReversed()) {
                        VelocityMath.times(velocity, -1.0f)
                    } else {
                        VelocityMath.times(velocity, 1.0f)
                    }
                    val amount = if (node.orientation == ScrollOrientation.Vertical) {
                        VelocityMath.y(scaled)
                    } else {
                        VelocityMath.x(scaled)
                    }
                    resumeLabel = 1
                    // When fling returns without suspending, or is later resumed, the body ends
                    // with Unit and drops fling's result.
                    if (node.fling(amount, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.instance
            }

            // Waits one frame on the frame clock in this block's context, then collects the press
            // source's state into the press receiver. If the source has no press state, the body
            // ends with Unit right after the frame.
            1 -> {
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            Errors.illegalState(RESUME_ERROR)
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                        // The body treats collectState as never finishing normally. Resuming at
                        // label 2 rethrows any failure and otherwise calls Errors.nothingValue.
                        Errors.nothingValue()
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val tick = FrameTick(13.toByte())
                    resumeLabel = 1
                    val lambdaContext = this.context
                    if (FrameClocks.clockOf(lambdaContext).withFrameNanos(this, FrameLambda(tick, 1.toByte())) === suspended) {
                        return suspended
                    }
                }
                val pressState = (primary as PressSource).pressState() ?: return UnitValue.instance
                val collector = FlowCollectorAdapter(secondary as PressReceiver, 0.toByte())
                resumeLabel = 2
                ObservableStateImpl.collectState(pressState as ObservableStateImpl, collector, this)
                // The suspended marker is returned whatever collectState returned, so the body
                // continues only through a resume at label 2.
                return suspended
            }

            // Feeds network status into the channel producer taken from primary. Without a
            // connectivity manager it offers one status made from two false flags and waits for
            // the channel to close. Otherwise it registers a default-network callback and waits
            // for close with an unregister action that is told whether registration worked.
            2 -> {
                val errorSeverity = Severity.Error
                val unit = UnitValue.instance
                val producer = (primary as TaskContinuation?) as ChannelProducer?
                if (state == 0) {
                    ResultUtils.throwOnFailure(result)
                    if ((secondary as ConnectivityObserver).connectivityManager == null) {
                        val logger = ConnectivityLog.logger
                        val tag = logger.tag
                        val warn = Severity.Warn
                        // Logs only when the logger's minimum severity is at or below Warn; the
                        // same check guards every log call in this body.
                        if (logger.config.minSeverity.compareTo(warn) <= 0) {
                            logger.log(warn, tag, "ConnectivityManager not available", null)
                        }
                        producer!!.offer(NetworkStatus(false, false))
                        val closeAction = EmptyCloseAction(9.toByte())
                        // primary is cleared before awaitClose; after this point the body reads
                        // the producer only from the local value.
                        primary = null
                        resumeLabel = 1
                        if (ProducerAwait.awaitClose(producer, closeAction, this) === suspended) {
                            return suspended
                        }
                    } else {
                        val callback = DefaultNetworkCallback(secondary as ConnectivityObserver, producer)
                        // Starts false and becomes true only if registerDefaultNetworkCallback
                        // returns. UnregisterAction gets this holder, so it can tell whether
                        // registration took place. A failed registration is logged, and the
                        // producer still waits for close.
                        val registered = BooleanHolder()
                        // SecurityException, IllegalStateException and IllegalArgumentException
                        // from registration are each logged at Error and then swallowed; other
                        // exceptions leave the body.
                        try {
                            (secondary as ConnectivityObserver).connectivityManager!!.registerDefaultNetworkCallback(callback)
                            registered.value = true
                        } catch (e: SecurityException) {
                            val logger = ConnectivityLog.logger
                            val tag = logger.tag
                            if (logger.config.minSeverity.compareTo(errorSeverity) <= 0) {
                                logger.log(errorSeverity, tag, "SecurityException while registering network callback", e)
                            }
                        } catch (e: IllegalStateException) {
                            val logger = ConnectivityLog.logger
                            val tag = logger.tag
                            if (logger.config.minSeverity.compareTo(errorSeverity) <= 0) {
                                logger.log(errorSeverity, tag, "IllegalStateException while registering network callback", e)
                            }
                        } catch (e: IllegalArgumentException) {
                            val logger = ConnectivityLog.logger
                            val tag = logger.tag
                            if (logger.config.minSeverity.compareTo(errorSeverity) <= 0) {
                                logger.log(errorSeverity, tag, "IllegalArgumentException while registering network callback", e)
                            }
                        }
                        val observer = secondary as ConnectivityObserver
                        val unregister = UnregisterAction(registered, observer, callback, 0.toByte())
                        primary = null
                        resumeLabel = 2
                        // awaitClose receives the unregister action for when the producer closes.
                        // Both waiting paths resume at label 1 or 2 and end with Unit.
                        if (ProducerAwait.awaitClose(producer, unregister, this) === suspended) {
                            return suspended
                        }
                    }
                } else {
                    if (state != 1 && state != 2) {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                }
                return unit
            }

            // Carries out one widget request from the worker: update, delete, trigger, action
            // callback, refresh or options. They are tested in that order, and only the first one
            // present is handled. Receivers and callbacks are built by reflection from class names
            // in the request, through their no-argument constructors. The body reports success
            // with empty work data once the chosen call finishes, when no request kind is present,
            // or when the built receiver is not a WledWidgetReceiver.
            3 -> {
                val worker = secondary as AsyncRequestWorker
                val appContext: Context = worker.g
                val request = worker.p
                when (state) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val scope = primary as TaskScope?
                        run dispatch@{
                            if (request.hasUpdate()) {
                                val update = request.updateRequest()
                                val instance = Class.forName(update.receiverClass()).getDeclaredConstructor().newInstance()
                                // An instance of any other type ends the request at once with
                                // success, and nothing is dispatched.
                                val receiver = instance as? WledWidgetReceiver ?: return@dispatch
                                val ids = CollectionUtils.toIntArray(update.appWidgetIds())
                                resumeLabel = 1
                                if (receiver.updateWidgets(scope, appContext, ids, this) !== suspended) {
                                    return@dispatch
                                }
                            } else if (request.hasDelete()) {
                                val delete = request.deleteRequest()
                                val instance = Class.forName(delete.receiverClass()).getDeclaredConstructor().newInstance()
                                val receiver = instance as? WledWidgetReceiver ?: return@dispatch
                                val ids = CollectionUtils.toIntArray(delete.appWidgetIds())
                                resumeLabel = 2
                                if (receiver.deleteWidgets(scope, appContext, ids, this) !== suspended) {
                                    return@dispatch
                                }
                            } else if (request.hasTrigger()) {
                                val trigger = request.triggerRequest()
                                val instance = Class.forName(trigger.receiverClass()).getDeclaredConstructor().newInstance()
                                val receiver = instance as? WledWidgetReceiver ?: return@dispatch
                                val appWidgetId = trigger.appWidgetId()
                                val actionKey = trigger.actionKey()
                                resumeLabel = 3
                                if (receiver.triggerAction(scope, appContext, appWidgetId, actionKey, this) !== suspended) {
                                    return@dispatch
                                }
                            } else if (request.hasCallback()) {
                                val callbackRequest = request.callbackRequest()
                                val className = callbackRequest.callbackClass()
                                val widgetRef = AppWidgetRef(callbackRequest.widgetId())
                                val data = callbackRequest.parameters()
                                val size = data.size()
                                val bytes: ByteArray
                                // An empty parameter blob uses the shared empty array instead of a
                                // new allocation. Otherwise size bytes are copied out of the
                                // request data.
                                if (size == 0) {
                                    bytes = ByteArrays.EMPTY
                                } else {
                                    bytes = ByteArray(size)
                                    data.copyTo(size, bytes)
                                }
                                val receiverMarker = ActionCallbackBroadcastReceiver.a
                                // The bytes are unmarshalled into a Parcel, which is rewound to
                                // position 0 and read back as a Bundle. The parcel is recycled
                                // right after the bundle is created.
                                val parcel = Parcel.obtain()
                                parcel.unmarshall(bytes, 0, bytes.size)
                                parcel.setDataPosition(0)
                                val bundle = Bundle.CREATOR.createFromParcel(parcel)
                                parcel.recycle()
                                val parameters = ActionParameterBundles.toParameters(bundle)
                                // The label is set before the class check. A class that does not
                                // implement WidgetActionCallback fails with an illegal-state error
                                // instead of being created.
                                resumeLabel = 4
                                val callbackType = WidgetActionCallback::class.java
                                val callbackClass = Class.forName(className)
                                if (!callbackType.isAssignableFrom(callbackClass)) {
                                    Errors.illegalState("Provided class must implement ActionCallback.")
                                    return null
                                }
                                val callback = callbackClass.getDeclaredConstructor().newInstance()
                                val outcome = (callback as WidgetActionCallback).onAction(appContext, widgetRef, parameters, this)
                                // A callback outcome that is not the suspended marker counts as
                                // Unit and ends the request with success.
                                if ((if (outcome !== suspended) UnitValue.instance else outcome) !== suspended) {
                                    return@dispatch
                                }
                            } else if (request.hasRefresh()) {
                                val refresher = WidgetRefresher(appContext)
                                resumeLabel = 5
                                if (refresher.refresh(this) !== suspended) {
                                    return@dispatch
                                }
                            } else {
                                // No request kind matched; the worker still reports success.
                                if (!request.hasOptions()) {
                                    return@dispatch
                                }
                                val options = request.optionsRequest()
                                val instance = Class.forName(options.receiverClass()).getDeclaredConstructor().newInstance()
                                val receiver = instance as? WledWidgetReceiver ?: return@dispatch
                                val appWidgetId = options.appWidgetId()
                                val data = options.options()
                                val size = data.size()
                                val bytes: ByteArray
                                if (size == 0) {
                                    bytes = ByteArrays.EMPTY
                                } else {
                                    bytes = ByteArray(size)
                                    data.copyTo(size, bytes)
                                }
                                // Options are read back into a Bundle the same way as the callback
                                // parameters, and the parcel is recycled before the receiver call.
                                val parcel = Parcel.obtain()
                                parcel.unmarshall(bytes, 0, bytes.size)
                                parcel.setDataPosition(0)
                                val bundle = Bundle.CREATOR.createFromParcel(parcel)
                                parcel.recycle()
                                resumeLabel = 6
                                if (receiver.updateOptions(scope, appContext, appWidgetId, bundle, this) !== suspended) {
                                    return@dispatch
                                }
                            }
                            return suspended
                        }
                    }
                    // Resuming after any of the six dispatch calls only rethrows that call's
                    // failure and then falls through to success.
                    1, 2, 3, 4, 5, 6 -> ResultUtils.throwOnFailure(result)
                    else -> {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                }
                return WorkResultSuccess(WorkData.EMPTY)
            }

            // Reads the response body as a socket session and completes the deferred with it. The
            // body then waits until the session's job has finished. The type info is built from
            // the session class and, when it can be obtained, its full type; any error while
            // getting that type is ignored and null is used.
            4 -> {
                val body: Any?
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultUtils.throwOnFailure(result)
                            return UnitValue.instance
                        }
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    // Label 1 resumes with the received body in result.
                    body = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val call = (primary as HttpResponseHolder).call()
                    val sessionClass = Reflection.classOf(SocketSession::class.java)
                    var sessionType: KTypeRef? = null
                    try {
                        sessionType = Reflection.typeOf(SocketSession::class.java)
                    } catch (e: Throwable) {
                    }
                    val typeInfo = TypeInfoData(sessionClass, false, sessionType)
                    resumeLabel = 1
                    body = call.receiveBody(typeInfo, this)
                    if (body === suspended) {
                        return suspended
                    }
                }
                // A null body is rejected with the same message as a failed cast to a non-null
                // type.
                if (body == null) {
                    throw NullPointerException("null cannot be cast to non-null type io.ktor.client.plugins.websocket.DefaultClientWebSocketSession")
                }
                val session = body as SocketSession
                // The deferred is completed before the completion handler is attached to the
                // session job, so waiters on the deferred get the session while this body waits on
                // done at label 2.
                val done = CoroutineHelpers.newCompletion()
                (secondary as SessionDeferred).complete(session)
                session.delegate.job().invokeOnCompletion(CompletionHandlerAdapter(done, 4.toByte()))
                resumeLabel = 2
                if (done.await(this) !== suspended) {
                    return UnitValue.instance
                }
                return suspended
            }

            // Blinks an indicator. Any earlier job is cancelled and joined, and then the indicator
            // is shown. If blinking is on, alpha switches between 0 and 1 every 500 ms for as long
            // as the block runs. If blinking is off, the indicator stays visible and the body
            // waits for cancellation.
            5 -> {
                val blink = secondary as BlinkState
                if (state == 0) {
                    ResultUtils.throwOnFailure(result)
                    val job = primary as JobHandle?
                    if (job != null) {
                        resumeLabel = 1
                        job.cancel(null)
                        val joined = job.join(this)
                        // A join result that is not the suspended marker counts as Unit.
                        if ((if (joined !== suspended) UnitValue.instance else joined) === suspended) {
                            return suspended
                        }
                    }
                } else if (state == 1) {
                    ResultUtils.throwOnFailure(result)
                } else if (state != 2 && state != 3 && state != 4) {
                    Errors.illegalState(RESUME_ERROR)
                    return null
                }
                // Any failure while blinking leaves the indicator hidden.
                try {
                    // Labels 0 and 1 get here after the earlier job has ended. Labels 2 to 4 skip
                    // to their resume point inside the try, so a failure there also goes through
                    // the catch.
                    if (state <= 1) {
                        blink.alpha.setFloatValue(1.0f)
                        if (!blink.shouldBlink) {
                            resumeLabel = 2
                            Delays.awaitCancellation(this)
                            return suspended
                        }
                    }
                    // awaitCancellation only resumes with a failure, so label 2 rethrows it. The
                    // NothingValueException covers a resume without a failure, which that call
                    // does not produce.
                    if (state == 2) {
                        ResultUtils.throwOnFailure(result)
                        throw NothingValueException()
                    }
                    // Label 4 means the hidden half of a cycle has ended, so alpha goes back to 1
                    // before the visible 500 ms wait.
                    if (state == 4) {
                        ResultUtils.throwOnFailure(result)
                        blink.alpha.setFloatValue(1.0f)
                    }
                    // Label 3 resumes after a visible wait and goes straight to the loop. Every
                    // other entry starts that visible 500 ms wait here.
                    if (state != 3) {
                        resumeLabel = 3
                        if (Delays.delay(500L, this) === suspended) {
                            return suspended
                        }
                    } else {
                        ResultUtils.throwOnFailure(result)
                    }
                    // One cycle is hidden for 500 ms (label 4) and then visible for 500 ms (label
                    // 3), so a full blink takes 1000 ms. The loop has no exit, so the body ends
                    // only by throwing.
                    while (true) {
                        blink.alpha.setFloatValue(0.0f)
                        resumeLabel = 4
                        if (Delays.delay(500L, this) === suspended) {
                            return suspended
                        }
                        blink.alpha.setFloatValue(1.0f)
                        resumeLabel = 3
                        if (Delays.delay(500L, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    // This catch also receives the cancellation that stops the endless loop.
                    blink.alpha.setFloatValue(0.0f)
                    throw e
                }
            }

            // Applies a settings transform through the store's write actor. When data is loaded,
            // it writes at once. When nothing is loaded or the last read failed, it rereads first,
            // unless the current state is a different object from update.lastState; then the read
            // error is thrown. A closed store throws its stored error.
            6 -> {
                val update = secondary as DataUpdate
                val store = primary as SettingsDataStore
                if (state != 0) {
                    if (state == 1) {
                        ResultUtils.throwOnFailure(result)
                        // Label 1 resumes after the immediate write, and label 3 after the write
                        // that follows a reread. In both cases the write's result becomes the
                        // body's result.
                        return result
                    }
                    if (state != 2) {
                        if (state != 3) {
                            Errors.illegalState(RESUME_ERROR)
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                        return result
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val current = store.stateHolder.current()
                    if (current is DataLoaded) {
                        val transform = update.transform
                        val callerContext = update.callerContext
                        resumeLabel = 1
                        val written = store.writeActor().run(this, TransformLambda(store, null, callerContext, transform, null))
                        if (written === suspended) {
                            return suspended
                        }
                        return written
                    }
                    // A state that is neither ReadFailed nor NotLoaded must be Closed or
                    // UnexpectedState. An UnexpectedState fails with an illegal-state error, and
                    // any other type calls Errors.noWhenBranch.
                    if (current !is ReadFailed && current !is NotLoaded) {
                        if (current is Closed) {
                            throw current.error
                        }
                        if (current is UnexpectedState) {
                            Errors.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        Errors.noWhenBranch()
                        return null
                    }
                    // Only the exact state object the update saw is retried by reading again. A
                    // newer failed state is reported through its error instead.
                    if (current !== update.lastState) {
                        throw (current as ReadFailed).error
                    }
                    resumeLabel = 2
                    // The reread runs through runInScope, and a non-suspended result counts as
                    // Unit. The write at label 3 then follows on both the direct and the resumed
                    // path.
                    val read = CoroutineHelpers.runInScope(this, ReadLambda(store, null))
                    if ((if (read !== suspended) UnitValue.instance else read) === suspended) {
                        return suspended
                    }
                }
                val transform = update.transform
                val callerContext = update.callerContext
                resumeLabel = 3
                val written = store.writeActor().run(this, TransformLambda(store, null, callerContext, transform, null))
                if (written !== suspended) {
                    return written
                }
                return suspended
            }

            // Saves a device entry. It sets the view model's busy flag, writes an empty string
            // through the device store for the entry's address, runs the save lambda on the
            // worker's dispatcher and then refreshes the notifier.
            7 -> {
                val entry = secondary as DeviceEntry
                val viewModel = primary as DeviceSaveViewModel
                val busy = viewModel.isBusy
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    // Label 2 skips this and rethrows its failure inside the try, so a failed save
                    // still clears the busy flag.
                    if (state == 1) {
                        ResultUtils.throwOnFailure(result)
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    busy.updateState(null, true)
                    val store = viewModel.deviceStore
                    val address = entry.address
                    resumeLabel = 1
                    if (store.updateField(address, "", this) === suspended) {
                        return suspended
                    }
                }
                // The busy flag is cleared once saving ends, also on failure.
                try {
                    if (state == 2) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        val worker = viewModel.worker
                        val source = viewModel.widgetSource
                        resumeLabel = 2
                        // withContext runs the save lambda on the worker's dispatcher, and the
                        // body resumes after it at label 2.
                        if (ContextSwitch.withContext(worker.dispatcher, SaveLambda(worker, entry, source, null, 9.toByte()), this) === suspended) {
                            return suspended
                        }
                    }
                    viewModel.notifier.refresh()
                } catch (e: Throwable) {
                    busy.updateState(null, false)
                    throw e
                }
                // Reached only when saving and the notifier refresh succeed; the catch clears the
                // flag when either fails.
                busy.updateState(null, false)
                return UnitValue.instance
            }

            // Runs timed discovery. If the gate reports that discovery is enabled, the body starts
            // service discovery unless it is already active, waits 10000 ms and then stops the
            // discovery service. If the gate reports false, the body ends at once and nothing is
            // started or stopped.
            8 -> {
                val enabled: Any?
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultUtils.throwOnFailure(result)
                            Log.i("DeviceListDetailViewModel", "Timed device discovery elapsed, stopping discovery")
                            (secondary as DeviceListDetailViewModel).discoveryService.stop()
                            return UnitValue.instance
                        }
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                    // Label 1 resumes with the gate's answer, which is read as a Boolean.
                    enabled = result
                } else {
                    ResultUtils.throwOnFailure(result)
                    val gate = primary as DiscoveryGate
                    resumeLabel = 1
                    enabled = gate.isEnabled(this)
                    if (enabled === suspended) {
                        return suspended
                    }
                }
                if (!(enabled as Boolean)) {
                    return UnitValue.instance
                }
                Log.i("DeviceListDetailViewModel", "Starting timed device discovery")
                val discovery = (secondary as DeviceListDetailViewModel).discoveryService
                // Discovery starts only when it is not already discovering and no listener is set,
                // and it also needs an NsdManager and a granted permission. The whole check and
                // start run under discovery.lock.
                synchronized(discovery.lock) {
                    if (!(discovery.isDiscovering.getValue() as Boolean) && discovery.listener == null) {
                        if (discovery.nsdManager == null) {
                            val logger = DiscoveryLog.logger
                            val tag = logger.tag
                            val warn = Severity.Warn
                            if (logger.config.minSeverity.compareTo(warn) <= 0) {
                                logger.log(warn, tag, "NsdManager not available", null)
                            }
                        } else if (!(discovery.permissionCheck.isGranted() as Boolean)) {
                            val logger = DiscoveryLog.logger
                            val tag = logger.tag
                            val warn = Severity.Warn
                            if (logger.config.minSeverity.compareTo(warn) <= 0) {
                                logger.log(
                                    warn, tag,
                                    "ACCESS_LOCAL_NETWORK permission not granted; skipping mDNS discovery",
                                    null
                                )
                            }
                        } else {
                            // The listener is stored before discoverServices is called. If the
                            // start throws IllegalArgumentException or IllegalStateException, the
                            // error is logged, resources are released and the listener is cleared
                            // again, and isDiscovering is left unchanged.
                            discovery.prepare()
                            val listener = DiscoveryListener(discovery)
                            discovery.listener = listener
                            try {
                                discovery.nsdManager!!.discoverServices("_wled._tcp.", 1, listener)
                                discovery.isDiscovering.updateState(null, true)
                            } catch (e: IllegalArgumentException) {
                                val logger = DiscoveryLog.logger
                                val tag = logger.tag
                                val error = Severity.Error
                                if (logger.config.minSeverity.compareTo(error) <= 0) {
                                    logger.log(error, tag, "Failed to start service discovery due to invalid argument", e)
                                }
                                discovery.releaseResources()
                                discovery.listener = null
                            } catch (e: IllegalStateException) {
                                val logger = DiscoveryLog.logger
                                val tag = logger.tag
                                val error = Severity.Error
                                if (logger.config.minSeverity.compareTo(error) <= 0) {
                                    logger.log(error, tag, "Failed to start service discovery due to invalid state", e)
                                }
                                discovery.releaseResources()
                                discovery.listener = null
                            }
                        }
                    } else {
                        val logger = DiscoveryLog.logger
                        val tag = logger.tag
                        val debug = Severity.Debug
                        if (logger.config.minSeverity.compareTo(debug) <= 0) {
                            logger.log(debug, tag, "Service discovery already active", null)
                        }
                    }
                }
                // The 10000 ms wait and the stop happen even when this body did not start
                // discovery, so a discovery that was already active is stopped too.
                resumeLabel = 2
                if (Delays.delay(10000L, this) !== suspended) {
                    // Same log and stop as the label-2 resume path, for when delay returns without
                    // suspending.
                    Log.i("DeviceListDetailViewModel", "Timed device discovery elapsed, stopping discovery")
                    (secondary as DeviceListDetailViewModel).discoveryService.stop()
                    return UnitValue.instance
                }
                return suspended
            }

            // Collects the shared flow captured in primary into a forwarding collector for the
            // sink, and ends with Unit when collection returns.
            9 -> {
                val sink = secondary as ChannelSink
                val flow: DataFlow = primary as SharedDataFlow
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val collector = ForwardingCollector(sink, 0.toByte())
                    resumeLabel = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.instance
            }

            // Handles a deep link. Device links and address links are opened through suspending
            // view-model calls, and an AP mode link sets the navigation state to the device route.
            // Any other link, or null, calls Errors.noWhenBranch.
            10 -> {
                val viewModel = secondary as MainViewModel
                if (state == 0) {
                    ResultUtils.throwOnFailure(result)
                    val link = primary as DeepLink?
                    if (link is DeviceDeepLink) {
                        val value = link.value
                        resumeLabel = 1
                        if (viewModel.openDeviceLink(value, this) === suspended) {
                            return suspended
                        }
                    } else if (link !is AddressDeepLink) {
                        if (link !is ApModeDeepLink) {
                            Errors.noWhenBranch()
                            return null
                        }
                        Log.d("MainViewModel", "Handling AP mode deep link")
                        val navigation = viewModel.navigation
                        // The AP mode route uses the fixed id string shown here, not a value taken
                        // from the link.
                        val target = NavigateTo(DeviceRoute("AP-MODE"))
                        navigation.updateState(null, target)
                    } else {
                        val value = link.value
                        resumeLabel = 2
                        if (viewModel.openAddressLink(value, this) === suspended) {
                            return suspended
                        }
                    }
                } else {
                    if (state != 1 && state != 2) {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    // Resuming after either open call only rethrows its failure and then ends with
                    // Unit.
                    ResultUtils.throwOnFailure(result)
                }
                return UnitValue.instance
            }

            // While the scope's job stays active, takes each interaction event from the drawer's
            // channel and animates the drawer's shape for it. The two sizes, 6.0 and 1.0, are
            // converted to pixels with the drawer's density on every event.
            11 -> {
                val drawer = secondary as IndicationDrawer
                if (state == 0) {
                    ResultUtils.throwOnFailure(result)
                } else if (state != 1 && state != 2) {
                    Errors.illegalState(RESUME_ERROR)
                    return null
                }
                val scope = primary as TaskScope
                // The drawer's job is cleared once the loop ends, also on failure.
                try {
                    var event: Any? = null
                    // pending marks that the block resumed at label 1 with an event already in
                    // result. That event is animated before the next receive.
                    var pending = state == 1
                    if (pending) {
                        ResultUtils.throwOnFailure(result)
                        event = result
                    } else if (state == 2) {
                        ResultUtils.throwOnFailure(result)
                    }
                    while (true) {
                        if (!pending) {
                            // The loop stops when the scope's job is no longer active. The check
                            // runs only before a receive, not between the receive and the
                            // animation.
                            if (!Jobs.isActive(scope.scopeContext())) {
                                break
                            }
                            val events = drawer.events
                            // primary is rewritten with the scope before each suspension, and the
                            // body casts it again at the top after it resumes.
                            primary = scope
                            resumeLabel = 1
                            event = events.receive(this)
                            if (event === suspended) {
                                return suspended
                            }
                        }
                        pending = false
                        val interaction = event as InteractionEvent
                        val outer = drawer.density.toPx(6.0f)
                        val inner = drawer.density.toPx(1.0f)
                        val shape = drawer.shape
                        primary = scope
                        resumeLabel = 2
                        if (drawer.animateTo(shape, interaction, outer, inner, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    drawer.job = null
                    throw e
                }
                drawer.job = null
                return UnitValue.instance
            }

            // Drains the worker's queue. Each received item goes to the worker's action, and after
            // each action the pending counter is decremented, stopping when it reaches 0. The
            // counter must be positive on entry, or the body fails with Check failed. For example,
            // with pending at 2 the body handles two items: the decrements give 1 and then 0, and
            // it returns Unit.
            12 -> {
                val worker = secondary as SerialWorker
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            Errors.illegalState(RESUME_ERROR)
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                    } else {
                        // Label 1 resumes with the received item in result, with the action kept
                        // in primary across the receive.
                        val action: ComposableFunction = primary as SuspendAction
                        ResultUtils.throwOnFailure(result)
                        primary = null
                        resumeLabel = 2
                        if (action.invoke(result, this) === suspended) {
                            return suspended
                        }
                    }
                    // After a resumed action the counter is decremented here. A count other than 0
                    // goes on into the loop for the next item.
                    if (((worker.pending as CounterBox).counter as AtomicInteger).decrementAndGet() == 0) {
                        return UnitValue.instance
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    if (((worker.pending as CounterBox).counter as AtomicInteger).get() <= 0) {
                        Errors.illegalState("Check failed.")
                        return null
                    }
                }
                do {
                    // Throws if the worker's scope has been cancelled; this check runs before
                    // every receive.
                    Jobs.ensureActive((worker.scope as ScopeHolder).scopeContext())
                    val action: ComposableFunction = worker.action as SuspendAction
                    val queue = worker.queue as EventChannel
                    primary = action
                    resumeLabel = 1
                    val next = queue.receive(this)
                    if (next === suspended) {
                        return suspended
                    }
                    primary = null
                    resumeLabel = 2
                    if (action.invoke(next, this) === suspended) {
                        return suspended
                    }
                } while (((worker.pending as CounterBox).counter as AtomicInteger).decrementAndGet() != 0)
                return UnitValue.instance
            }

            // Collects the flow captured in secondary into a forwarding collector for the sink
            // that create stored in primary, and ends with Unit.
            13 -> {
                val flow = secondary as DataFlow
                if (state != 0) {
                    if (state != 1 && state != 2) {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val sink = primary as ChannelSink
                    val collector = ForwardingCollector(sink, 1.toByte())
                    resumeLabel = 1
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.instance
            }

            // Joins the job in primary and then runs the refresher. The join result is not
            // inspected, so the refresher runs however the job ended.
            14 -> {
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultUtils.throwOnFailure(result)
                            return UnitValue.instance
                        }
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val job = primary as JobHandle
                    resumeLabel = 1
                    if (job.join(this) === suspended) {
                        return suspended
                    }
                }
                val refresher = secondary as Refresher
                resumeLabel = 2
                if (refresher.run(this) !== suspended) {
                    return UnitValue.instance
                }
                return suspended
            }

            // Collects the data flow into the navigator and then records a change named
            // PopUntilScaffoldValueChange. If either step is cancelled, a restore lambda runs in a
            // non-cancellable context, and the body then ends with Unit without rethrowing the
            // cancellation.
            15 -> {
                val navigator = secondary as ScaffoldNavigator
                // Label 3 resumes after the restore lambda, and only its failure is rethrown.
                if (state == 3) {
                    ResultUtils.throwOnFailure(result)
                    return UnitValue.instance
                }
                if (state != 0 && state != 1 && state != 2) {
                    Errors.illegalState(RESUME_ERROR)
                    return null
                }
                // The flow is read from primary only on the first entry; later labels do not use
                // it.
                var flow: DataFlow? = null
                if (state == 0) {
                    ResultUtils.throwOnFailure(result)
                    flow = primary as DataFlow
                }
                try {
                    if (state == 0) {
                        val collector = FlowCollectorAdapter(navigator, 8.toByte())
                        resumeLabel = 1
                        if (flow!!.collect(collector, this) === suspended) {
                            return suspended
                        }
                    } else {
                        ResultUtils.throwOnFailure(result)
                    }
                    // Label 2 means recordChange has already finished, so it is not run again.
                    if (state != 2) {
                        resumeLabel = 2
                        if (navigator.recordChange("PopUntilScaffoldValueChange", this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: CancellationException) {
                    // Restore the navigator state even though this block was cancelled.
                    val context = NonCancellableMarker.INSTANCE
                    val restore = RestoreLambda(navigator, null, 2.toByte())
                    resumeLabel = 3
                    if (ContextSwitch.withContext(context, restore, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.instance
            }

            // Refreshes the table observer inside an IMMEDIATE transaction, unless the connection
            // is already in a transaction, and returns the set produced by the refresh. An
            // existing transaction, or an SQLException from the transaction, gives the empty set.
            16 -> {
                val empty = EmptySets.EMPTY
                val rows: Any?
                if (state == 2) {
                    // A failure delivered on resume is checked as well: an SQLException from the
                    // transaction becomes the empty set, and other failures propagate.
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: SQLException) {
                        return empty
                    }
                    rows = result
                } else {
                    val connection: DbConnection
                    val inTransaction: Any?
                    if (state == 1) {
                        connection = primary as DbConnection
                        ResultUtils.throwOnFailure(result)
                        inTransaction = result
                    } else if (state == 0) {
                        ResultUtils.throwOnFailure(result)
                        connection = primary as DbConnection
                        // The connection is kept in primary because label 1 resumes with only the
                        // inTransaction answer in result.
                        primary = connection
                        resumeLabel = 1
                        inTransaction = connection.inTransaction(this)
                        if (inTransaction === suspended) {
                            return suspended
                        }
                    } else {
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    if (inTransaction as Boolean) {
                        return empty
                    }
                    rows = try {
                        val mode = TransactionType.IMMEDIATE
                        val refresh = RefreshLambda(secondary as TableObserver, null, 25.toByte())
                        // primary is cleared before the transaction; label 2 resumes with the
                        // changed set in result and does not need the connection.
                        primary = null
                        resumeLabel = 2
                        val changed = connection.withTransaction(mode, refresh, this)
                        if (changed === suspended) {
                            return suspended
                        }
                        changed
                    } catch (e: SQLException) {
                        return empty
                    }
                }
                return rows as Set<*>
            }

            else -> {
                // Serves variant 17 and any other variant not listed: joins the referenced job if
                // there is one, then executes the sync task and ends with Unit.
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultUtils.throwOnFailure(result)
                            return UnitValue.instance
                        }
                        Errors.illegalState(RESUME_ERROR)
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val job = (primary as JobRef).job as JobHandle?
                    if (job != null) {
                        resumeLabel = 1
                        // A null job skips the join and goes straight to the task.
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    }
                }
                val task = secondary as SyncTask
                resumeLabel = 2
                val tag = SyncTask.TAG
                if (task.execute(this) === suspended) {
                    return suspended
                }
                return UnitValue.instance
            }
        }
    }
}
