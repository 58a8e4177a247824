package com.priroren.android.sdk;

import java.util.Comparator;

class PointDistanceComparator implements Comparator
{
	private final AdSize2 origin;
	final AdScaleRegistry sorter;

	PointDistanceComparator(AdScaleRegistry sorter, AdSize2 origin)
	{
		this.sorter = sorter;
		this.origin = origin;
	}

	public int compareArea(AdSize2 str1, AdSize2 str2)
	{
		Integer int1 = Integer.valueOf(Math.abs((str1.width - origin.width)*(str1.height - origin.height)));
		Integer int2 = Integer.valueOf(Math.abs((str2.width - origin.width)*(str2.height - origin.height)));

		return int1.compareTo(int2);
	}


	@Override
	public int compare(Object x, Object y)
	{
		return compareArea((AdSize2)x, (AdSize2)y);
	}

}
