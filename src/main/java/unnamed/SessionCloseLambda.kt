/*
 * Closes a socket session within a time limit. Case 0 sends a normal close with code 1000 and
 * returns true. Any other case runs case 0 under a one-second timeout and cancels the session if
 * the close does not finish in time or throws.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withTimeoutOrNull

class SessionCloseLambda(
    val session: SocketSession?,
    val caseIndex: Byte
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (caseIndex.toInt()) {
        0 -> {
            if (session != null) {
                SessionCloser.close(session, SessionCloseReason(1000.toShort(), "Session ended"))
            }
            true
        }
        else -> try {
            val closed = withTimeoutOrNull(1000L, SessionCloseLambda(session, 0.toByte()))
            // withTimeoutOrNull yields null on timeout, so any result other than true counts as an
            // unfinished close.
            if (closed as Boolean? != true && session != null) {
                session.cancel(CancellationException("Session close timed out"))
            }
            Unit
        } catch (e: Exception) {
            session?.cancel(CancellationException("Session close failed", e))
        }
    }
}
