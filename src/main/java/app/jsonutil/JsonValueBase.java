/*
 * Declares an empty abstract class extending JsonBaseGenerator, adding no members.
 */
package app.jsonutil;

public abstract class JsonValueBase extends JsonBaseGenerator
{
}
