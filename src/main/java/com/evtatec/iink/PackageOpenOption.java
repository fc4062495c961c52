package com.evtatec.iink;

/**
 * Passed to native code by ordinal, so constants must not be reordered.
 */
public enum PackageOpenOption
{
  /** Open an existing package. */
  EXISTING,
  
  /** Create a package. */
  CREATE,
  
  /** Create a new package. */
  CREATE_NEW,
  
  /** Open an existing package and truncate its file. */
  TRUNCATE_EXISTING;
}
