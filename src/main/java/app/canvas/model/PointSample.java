/*
 * Declares a public class PointSample that has no members.
 */
package app.canvas.model;

public class PointSample {
}
