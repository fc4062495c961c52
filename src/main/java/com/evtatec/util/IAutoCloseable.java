/*
 * Narrows AutoCloseable so that close() throws no checked exception, and try-with-resources then
 * needs no catch.
 */
package com.evtatec.util;

/**
 * An object holding a native handle that must be released with close().
 */
public interface IAutoCloseable extends AutoCloseable
{
  @Override
  void close();
}
