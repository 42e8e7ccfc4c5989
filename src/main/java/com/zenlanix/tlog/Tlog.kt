package com.zenlanix.tlog

/**
 * Each entry point sets the tag and then logs, so the tag covers that single call. debug passes no
 * arguments, so '%' in the formatted object is not interpreted.
 */
@Suppress("unused")
class Tlog {

    companion object {
        /**
         * By default, output goes to logcat through a single LogcatProcessor.
         */
        private var logger: Logger2 = DefaultLogger().also { it.addProcessor(LogcatProcessor()) }

        private fun getLogger() = logger

        /**
         * Replaces the whole logger, so the default LogcatProcessor is not carried over to the new
         * one.
         */
        private fun setLogger(newLogger: Logger2) {
            logger = newLogger
        }

        /**
         * Install a custom logger.
         */
        @JvmStatic
        fun install(logger: Logger2) = run { setLogger(logger) }

        /**
         * Log a debug message with a tag.
         *
         * @param tag The custom tag
         * @param any The object to send to the target.
         */
        @JvmStatic
        fun debug(tag: String, any: Any) = getLogger().tag(tag).debug(ObjectFormatter.format(any))

        /**
         * Log an info message with a tag and optional arguments.
         *
         * @param tag The custom tag
         * @param message The message to send to the target.
         * @param param Optional arguments inserted into `message`
         */
        @JvmStatic
        fun info(tag: String, message: String, vararg param: Any?) = getLogger().tag(tag).info(message, *param)

        /**
         * Log an error arg with a tag
         *
         * @param tag The custom tag
         * @param error The arg and message to send to the target.
         */
        @JvmStatic
        fun error(tag: String, error: Throwable) = getLogger().tag(tag).error(error)
    }

}
