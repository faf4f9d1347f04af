package com.raldanor.core.debug;

/**
 * An immutable point.
 * <p>The sentinel value {@link #UNSET} is used to indicate an
 * uninitialised point.</p>
 */
public final class DebugPoint
{
    public final int x;
    public final int y;

    public DebugPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Sentinel value indicating the point has not been set.
     */
    public static final DebugPoint UNSET = new DebugPoint(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Returns {@code true} if this point has been set to real coordinates.
     *
     * @return {@code true} if neither coordinate is {@link Integer#MIN_VALUE}.
     */
    public boolean isSet()
    {
        // A point is unset when either coordinate is Integer.MIN_VALUE, so (0, MIN_VALUE) counts
        // as unset too.
        return x != Integer.MIN_VALUE && y != Integer.MIN_VALUE;
    }

    /**
     * A set point with non-negative canvas coordinates.
     */
    public boolean isOnScreen()
    {
        return isSet() && x >= 0 && y >= 0;
    }
}
