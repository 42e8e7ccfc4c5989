/*
 * Orders optionals by descending position, reusing the native position comparison with its
 * arguments swapped.
 */
package com.velrodor.sdk.user.internal;

import com.velrodor.sdk.user.entity.UPOptional;

import java.util.Comparator;

class PositionDescComparator implements Comparator<UPOptional> {
    final OptionalManager owner;

    PositionDescComparator(OptionalManager optionalManager) {
        this.owner = optionalManager;
    }

    public int compare(UPOptional o1, UPOptional o2) {
        return this.compareByPositionDesc(o1, o2);
    }

    public int compareByPositionDesc(UPOptional left, UPOptional right) {
        // Swapping the arguments flips the sign, so where ascending order puts a before b, this
        // puts a after b.
        return UPUniquePositionJNI.comparePosition(right.position, left.position);
    }
}
