/*
 * Turns any value into log text and expands arrays, which toString would print as a type name and
 * hash.
 */
package com.zenlanix.tlog

internal class ObjectFormatter {

    internal companion object {
        fun format(any: Any?): String {
            if (any == null) return "null"
            if (!any.javaClass.isArray) return any.toString()
            // Each primitive array type needs its own contentToString; object arrays use the deep
            // variant so nested arrays expand too.
            return when (any) {
                is BooleanArray -> any.contentToString()
                is ByteArray    -> any.contentToString()
                is CharArray    -> any.contentToString()
                is ShortArray   -> any.contentToString()
                is IntArray     -> any.contentToString()
                is LongArray    -> any.contentToString()
                is FloatArray   -> any.contentToString()
                is DoubleArray  -> any.contentToString()
                is Array<*>     -> any.contentDeepToString()
                else            -> "Couldn't find a correct type for the any"
            }
        }
    }

}
