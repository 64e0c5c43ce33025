/*
 * Compass directions; Dms.getDecimalValue negates values for WEST and SOUTH.
 */
package com.evnenor.takvimi.util;

public enum Direction
{
    EAST,
    NORTH ,
    SOUTH,
    WEST
};
