/*
 * Registers ad sizes under ratio types and returns the id of a registered size for a requested
 * size. The request's integer scale orders the ratio types with DistanceComparator, and the sizes
 * under the first type are then sorted with PointDistanceComparator. The registry map is static,
 * so every instance reads and writes the same registered sizes.
 */
package com.priroren.android.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdScaleRegistry {
  private static Map registry = new HashMap();

  public int ratioOf(RatioType ratio) {
    if (RatioType.SIX_TO_ONE.equals(ratio)) {
      return 6;
    }
    if (RatioType.TWELVE_TO_ONE.equals(ratio)) {
      return 12;
    }
    // Only SIX_TO_ONE and TWELVE_TO_ONE have values; any other type, including null, gives 0.
    return 0;
  }

  /**
   * Divides the longer side by the shorter with integer division, so 640x100 gives 6, 100x640
   * gives 6 and 100x100 gives 1; a zero side throws.
   */
  public int getScale(AdSize size) {
    if (size.height == 0 || size.width == 0) {
      throw new RuntimeException("getScale input error!");
    } else if (size.width > size.height) {
        return size.width / size.height;
    } else if (size.width < size.height) {
        return size.height / size.width;
    } else {
        return size.height / size.width;
    }
  }

  public void addSize(RatioType ratio, AdSize size) {
    List list = (List)registry.get(ratio);
    if (list == null) {
      list = new ArrayList();
      registry.put(ratio, list);
    }
    // Duplicate sizes are not added twice; this depends on AdSize's equals.
    if (!list.contains(size)) {
      list.add(size);
    }
  }

  public int findClosestSize(AdSize size) {
    RatioType[] ratios = RatioType.values();
    int givenScale = getScale(size);
    Arrays.sort(ratios, new DistanceComparator(this, givenScale));

    // Only sizes registered under the first-sorted ratio type are considered, and that list is
    // re-sorted in place.
    List list = (List)registry.get(ratios[0]);
    Collections.sort(list, new PointDistanceComparator(this, size));

    return ((AdSize)list.get(0)).id;
  }
}
