/*
 * Orders optionals by ascending position, comparing the position values natively through
 * UPUniquePositionJNI.
 */
package com.velrodor.sdk.user.internal;

import com.velrodor.sdk.user.entity.UPOptional;

import java.util.Comparator;

class PositionAscComparator implements Comparator<UPOptional> {
    final OptionalManager owner;

    PositionAscComparator(OptionalManager optionalManager) {
        this.owner = optionalManager;
    }

    public int compare(UPOptional o1, UPOptional o2) {
        return this.compareByPosition(o1, o2);
    }

    public int compareByPosition(UPOptional left, UPOptional right) {
        // The native result's sign is passed through unchanged, so sorting follows the native
        // ordering, smallest first.
        return UPUniquePositionJNI.comparePosition(left.position, right.position);
    }
}
