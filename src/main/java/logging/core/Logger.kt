package logging.core

import timber.log.Timber

/**
 * Logging of the order draft steps; a message with args is a String.format pattern.
 */
object Logger {

    fun log(message: String, vararg args: Any?) {
        Timber.d(message, *args)
    }

    fun logError(t: Throwable) {
        Timber.e(t)
    }
}
