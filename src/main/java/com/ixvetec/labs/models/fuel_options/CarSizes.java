/*
 * Vehicle size names whose array positions select rows of the fuel tables; indexOf does a
 * case-sensitive linear search and returns -1 for no match, including null.
 */
package com.ixvetec.labs.models.fuel_options;

public class CarSizes {
  public static final String MINI = "Mini";
  public static final String COMPACT = "Compact";
  public static final String FAMILY = "Family";
  public static final String RESERVED_1 = "";
  public static final String RESERVED_2 = "";
  public static final String RESERVED_3 = "";

  public static final String[] SIZES = {
      MINI,
      COMPACT,
      FAMILY,
      RESERVED_1,
      RESERVED_2,
      RESERVED_3,
  };

  public static int indexOf(final String type) {
    for (int i = 0; i < SIZES.length; i++) {
      if (SIZES[i].equals(type)) {
        return i;
      }
    }
    return -1;
  }
}
