/*
 * Checks that Dms turns a decimal degree into parts and back: NORTH and EAST keep the sign, SOUTH
 * and WEST negate a positive value, and negative inputs such as -0.25 round-trip within 1e-9.
 */
package com.evnenor.takvimi.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class DmsTest {
    @Test
    public void decimalToDmsAndBackKeepsValueAndSign() {
        Dms lat = new Dms(42.6629);
        assertEquals(42.6629, lat.getDecimalValue(Direction.NORTH), 1e-9);
        assertEquals(-42.6629, lat.getDecimalValue(Direction.SOUTH), 1e-9);
        assertEquals(-21.1655, new Dms(21.1655).getDecimalValue(Direction.WEST), 1e-9);
        for (double d : new double[]{-1.5, -21.1655, -0.25, -179.99})
            assertEquals(d, new Dms(d).getDecimalValue(Direction.EAST), 1e-9);
    }
}
