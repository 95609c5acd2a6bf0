/*
 * Times out a socket: when the watchdog fires, the socket is closed, and the timeout is reported
 * as a SocketTimeoutException. Failures while closing are logged through the shared Okio logger
 * rather than thrown.
 */
package app.io;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import app.binding.ClickBindingAdapter;

public final class DebugFlags extends TimeoutWatcher {
    public final Socket socket;

    public DebugFlags(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void timedOut() {
        // Closing forces any blocked read or write on this socket to fail, which ends the
        // timed-out operation.
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (AssertionError error) {
            // Only errors the helper judges ignorable are logged; every other AssertionError
            // propagates to the caller.
            if (!ClickBindingAdapter.isIgnorableError(error)) {
                throw error;
            }
            Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, error);
        } catch (Exception e) {
            Okio.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }

    /**
     * Always returns a new exception with the message "timeout", chaining the given exception as
     * its cause when it is non-null.
     */
    public final IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }
}
