/*
 * Declares an empty abstract base class with no members.
 */
package app.jsonutil;

public abstract class JsonBaseGenerator
{
}
