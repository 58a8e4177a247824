/*
 * Orders RatioType values by how far their ratio from AdScaleRegistry lies from a fixed center,
 * nearest first.
 */
package com.priroren.android.sdk;

import java.util.Comparator;

class DistanceComparator implements Comparator
{
    private final int center;
    final AdScaleRegistry sorter;

    DistanceComparator(AdScaleRegistry sorter, int center)
    {
        this.sorter = sorter;
        this.center = center;
    }

    public int compareDistance(RatioType str1, RatioType str2)
    {
        // With center 150, ratios 120 and 200 give distances 30 and 50, so the first sorts ahead.
        Integer int1 = Integer.valueOf(Math.abs(this.sorter.ratioOf(str1) - center));
        Integer int2 = Integer.valueOf(Math.abs(this.sorter.ratioOf(str2) - center));

        return int1.compareTo(int2);
    }

    @Override
    public int compare(Object x, Object y)
    {
        return compareDistance((RatioType)x, (RatioType)y);
    }
}
