package com.norvario.mobilecountyalsheriff;

// Explicitly reference the permission in the manifest.
public final class Manifest {
  /**
   * Holds the app's C2D_MESSAGE permission name as a constant.
   */
  public static final class permission {
      public static final String C2D_MESSAGE =
              "com.norvario.mobilecountyalsheriff.permission.C2D_MESSAGE";
      
      
  }
}
