package ca.evratec.wlednativeandroid.service.controls

import android.service.controls.Control
import android.service.controls.actions.ControlAction
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Flow
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric

/**
 * Stand-in for the system UI that shows device controls (a host program): it binds the app's
 * controls service, subscribes to its controls and performs actions on them, as the system does.
 */
class ControlsSystemUi {
    private val service = Robolectric.setupService(WledControlsService::class.java)

    /** The controls offered when the user adds controls. */
    fun available(): List<Control> = Panel(service.createPublisherForAllAvailable()).all()

    /** The live controls of these ids, as the controls panel shows them: first their state, then each change. */
    fun open(controlIds: List<String>) = Panel(service.createPublisherFor(controlIds))

    /** Performs the action and returns the app's response (ControlAction.RESPONSE_*). */
    fun perform(controlId: String, action: ControlAction): Int {
        val response = CompletableFuture<Int>()
        service.performControlAction(controlId, action) { response.complete(it) }
        return response.get(10, TimeUnit.SECONDS)
    }

    class Panel(publisher: Flow.Publisher<Control>) : Flow.Subscriber<Control> {
        private val received = LinkedBlockingQueue<Any>()

        init {
            publisher.subscribe(this)
        }

        override fun onSubscribe(subscription: Flow.Subscription) = subscription.request(Long.MAX_VALUE)
        override fun onNext(item: Control) { received.add(item) }
        override fun onError(throwable: Throwable) { received.add(throwable) }
        override fun onComplete() { received.add(Unit) }

        /** The next control that arrives, or null at the end of the publisher. */
        fun next(): Control? = when (val item = received.poll(10, TimeUnit.SECONDS)) {
            is Control -> item
            is Throwable -> throw item
            Unit -> null
            else -> error("no control arrived")
        }

        /** Every control, up to the end of the publisher. */
        fun all(): List<Control> = generateSequence { next() }.toList()
    }
}
