package com.calveto.delegate

/** Hooks of the preference delegates. */
object PrefsDelegate {
    /** Receives the errors of a store; [isEnabled] says whether it wants them. */
    interface Logger {
        fun error(msg: String, throwable: Throwable?)
        fun isEnabled(): Boolean
    }
}
