package com.zenlanix.tlog

/**
 * DEBUG to ERROR use the android.util.Log level numbers; REPORT (8) has no Log constant.
 */
enum class PRIORITY(private val priority: Int) {

    /**
     * DEBUG
     */
    DEBUG(3),

    /**
     * INFO
     */
    INFO(4),

    /**
     * WARN
     */
    WARN(5),

    /**
     * ERROR
     */
    ERROR(6),

    /**
     * REPORT
     */
    REPORT(8);

    /**
     * Return the log priority.
     *
     * @return int
     */
    fun getPriority(): Int {
        return priority
    }
}
