/*
 * True only for a collection that is not null and holds at least one element.
 */
package com.ixterio.common.util.collection;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
