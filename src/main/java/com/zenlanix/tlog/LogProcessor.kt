package com.zenlanix.tlog

/**
 * log is called only for priorities where isLoggable returns true, with the message already
 * formatted.
 */
interface LogProcessor {

    /**
     * Dispatch a logger to a subclass implementation.
     *
     * @param priority The [PRIORITY] log.
     * @param tag The tag to log. Is always supplied even if not called with [Logger2.tag].
     * @param message The message to log.
     */
    fun log(priority: PRIORITY, tag: String, message: String)

    /**
     * Check if this [PRIORITY] should be logged or not.
     *
     * @param priority The priority to check.
     * @return `true` if the priority should be logged, else `false`.
     */
    fun isLoggable(priority: PRIORITY): Boolean

}
