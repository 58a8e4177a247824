/*
 * Orders AdSize values by the absolute product of their width and height differences from origin,
 * smallest first.
 */
package com.priroren.android.sdk;

import java.util.Comparator;

class PointDistanceComparator implements Comparator
{
	private final AdSize origin;
	final AdScaleRegistry sorter;

	PointDistanceComparator(AdScaleRegistry sorter, AdSize origin)
	{
		this.sorter = sorter;
		this.origin = origin;
	}

	public int compareArea(AdSize str1, AdSize str2)
	{
		// With origin 320x50, a 300x60 size gives |(-20)*10| = 200. A size that matches origin in
		// either dimension scores 0.
		Integer int1 = Integer.valueOf(Math.abs((str1.width - origin.width)*(str1.height - origin.height)));
		Integer int2 = Integer.valueOf(Math.abs((str2.width - origin.width)*(str2.height - origin.height)));

		return int1.compareTo(int2);
	}


	@Override
	public int compare(Object x, Object y)
	{
		return compareArea((AdSize)x, (AdSize)y);
	}

}
