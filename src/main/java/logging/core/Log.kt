package logging.core

import timber.log.Timber

/**
 * Debug logging of the app's own code; the planted Timber trees receive it.
 */
object Log {

    fun debug(message: String) {
        Timber.d(message)
    }
}
