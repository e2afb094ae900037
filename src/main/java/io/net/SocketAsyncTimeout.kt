/*
 * Closes a socket when an okio AsyncTimeout expires and reports the expiry as a
 * SocketTimeoutException. Errors from closing are logged instead of propagated. The one exception
 * is an AssertionError that isn't the known getsockname case, which is rethrown.
 */
package io.net

import okio.AsyncTimeout
import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Timeout that closes the given socket when it times out.
 */
private class SocketAsyncTimeout(private val socket: Socket) :
    AsyncTimeout() {

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            if (e.isAndroidGetsocknameError()) {
                // Only this known assertion is logged, any other one is rethrown
                logger.log(
                    Level.WARNING, "Failed to close timed out socket $socket", e
                )
            } else {
                throw e
            }
        }
    }

    override fun newTimeoutException(cause: IOException?): IOException {
        // When a cause is given it is attached to the new exception; when it is null, the
        // exception carries only the "timeout" message.
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }
}

private val logger = Logger.getLogger("okio.Okio")

/**
 * Both conditions must hold, so an assertion with a null cause or a null message yields false and
 * timedOut rethrows it.
 */
private fun AssertionError.isAndroidGetsocknameError() =
    cause != null && message?.contains("getsockname failed") ?: false
