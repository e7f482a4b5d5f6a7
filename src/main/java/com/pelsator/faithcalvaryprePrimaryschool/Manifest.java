/*
 * Exposes the C2D_MESSAGE permission name as a string constant for code.
 */
package com.pelsator.faithcalvaryprePrimaryschool;

public final class Manifest {
  
  public static final class permission {
    public static final String C2D_MESSAGE="com.pelsator.faithcalvaryprePrimaryschool.permission.C2D_MESSAGE";
  }
}
