/*
 * A single-method boolean test on one value of type T.
 */
package com.evtatec.util;

/**
 * A test on one value, handed to native code (Editor.listStyleClasses).
 */
public interface IPredicate<T>
{
  boolean test(T value);
}
