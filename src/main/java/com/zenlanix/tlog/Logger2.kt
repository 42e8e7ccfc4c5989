package com.zenlanix.tlog

/**
 * tag and addProcessor return a Logger2 so calls can be chained, as in tag(tag).info(message). The
 * tag applies to the next log call only.
 */
interface Logger2 {

    /**
     * set a custom tag to next log call,this tag will only used once.
     *
     * @param tag an string tag
     */
    fun tag(tag: String): Logger2

    /**
     * add log processor
     *
     * @param processor LogProcessor instance
     */
    fun addProcessor(processor: LogProcessor): Logger2

    /**
     * Log a debug message with a tag and optional arguments.
     *
     * @param message The message to send to the target.
     * @param args Optional arguments inserted into `message`
     */
    fun debug(message: String, vararg args: Any?)

    /**
     * Log an info message with a tag and optional arguments.
     *
     * @param message The message to send to the target.
     * @param args Optional arguments inserted into `message`
     */
    fun info(message: String, vararg args: Any?)

    /**
     * Log an error arg.
     *
     * @param error to send to the target.
     */
    fun error(error: Throwable)

}
