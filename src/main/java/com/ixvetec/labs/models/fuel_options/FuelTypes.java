/*
 * Engine type names whose positions in TYPES select columns of the fuel tables; indexOf returns
 * the first exact, case-sensitive match or -1, also for null.
 */
package com.ixvetec.labs.models.fuel_options;

public class FuelTypes {

  public static final String GASOLINE = "Gasoline";
  public static final String DIESEL = "Diesel";
  public static final String HYBRID = "Hybrid";
  public static final String ELECTRO = "Electro";

  public static final String NONE = "";

  public static final String[] TYPES = {
      GASOLINE,
      DIESEL,
      HYBRID,
      ELECTRO,
      NONE,
  };

  public static int indexOf(final String type) {
    for (int i = 0; i < TYPES.length; i++) {
      if (TYPES[i].equals(type)) {
        return i;
      }
    }
    return -1;
  }
}
