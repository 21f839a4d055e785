/*
 * Compile-time constants describing this build: its release type with debug off, flavor,
 * application id, and version code and name.
 */
package com.renvania.voice;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pugxqyy.voice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 2020;
  public static final String VERSION_NAME = "2.0.2";
}
