package com.valnerio;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name for C2D_MESSAGE, kept under the com.valnerio package prefix.
     */
    public static final String C2D_MESSAGE="com.valnerio.permission.C2D_MESSAGE";
  }
}
