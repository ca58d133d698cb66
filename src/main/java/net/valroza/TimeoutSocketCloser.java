/*
 * Closes a socket when its timeout fires and builds the exception reported for that timeout. j
 * logs close failures at WARNING instead of throwing them. newTimeoutException creates a
 * SocketTimeoutException with the message "timeout" and attaches an optional underlying
 * IOException as its cause.
 */
package net.valroza;

import net.valroza.k_2;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TimeoutSocketCloser extends fn.f_2 {
    public final Socket socket;

    public TimeoutSocketCloser(Socket socket) {
        this.socket = socket;
    }

    // Closes the socket once the timeout has fired.
    @Override
    public final void j() {
        try {
            this.socket.close();
        } catch (AssertionError e) {
            // An AssertionError is logged and swallowed only when k_2.a accepts it; any other is
            // rethrown.
            if (k_2.a(e)) {
                Logger logger = k_2.a;
                Level level = Level.WARNING;
                logger.log(level, "Failed to close timed out socket " + this.socket, (Throwable) e);
                return;
            }
            throw e;
        } catch (Exception e2) {
            // Every other Exception from close is logged and swallowed, so j never throws it.
            Logger logger2 = k_2.a;
            Level level2 = Level.WARNING;
            logger2.log(level2, "Failed to close timed out socket " + this.socket, (Throwable) e2);
        }
    }

    public final IOException newTimeoutException(IOException ioe) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // With a null argument, the new exception has no cause.
        if (ioe != null) {
            socketTimeoutException.initCause(ioe);
        }
        return socketTimeoutException;
    }
}
