package com.velrodor.sdk.user.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The watch-list order rests on these positions: a position taken before, after or between
 * neighbours sorts there however often the same gap is split, and two items given the same place
 * still differ by their field.
 */
@RunWith(RobolectricTestRunner.class)
public class UPUniquePositionJNITest {

    @Test
    public void positionsKeepTheirOrderUnderRepeatedInserts() {
        Random random = new Random(7);
        List<String> list = new ArrayList<>();
        list.add(UPUniquePositionJNI.safeInitialPosition("01|00|600519|u"));
        for (int i = 0; i < 400; i++) {
            String field = "00|00|" + i + "|u";
            int at = random.nextInt(list.size() + 1);
            String position;
            if (at == 0) {
                position = UPUniquePositionJNI.safeGetBefore(list.get(0), field);
            } else if (at == list.size()) {
                position = UPUniquePositionJNI.safeGetAfter(list.get(at - 1), field);
            } else {
                position = UPUniquePositionJNI.safeGetBetween(list.get(at - 1), list.get(at), field);
            }
            list.add(at, position);
        }
        for (int i = 1; i < list.size(); i++) {
            assertEquals(-1, UPUniquePositionJNI.comparePosition(list.get(i - 1), list.get(i)));
        }

        String a = UPUniquePositionJNI.safeGetAfter(list.get(0), "01|00|000001|u");
        String b = UPUniquePositionJNI.safeGetAfter(list.get(0), "00|00|000001|u");
        assertTrue(UPUniquePositionJNI.comparePosition(a, b) != 0);
        assertEquals(1, UPUniquePositionJNI.comparePosition("", a));
        assertEquals("", UPUniquePositionJNI.safeGetBefore("", "x"));
    }
}
