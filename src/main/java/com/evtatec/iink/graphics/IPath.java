package com.evtatec.iink.graphics;

import java.util.EnumSet;

/**
 * An interface for incremental construction of paths.
 */
public interface IPath {

	/**
	 * Starts a new sub-path at the specified coordinates.<br>
	 * @param x The x-coord of the start point for a new sub-path
	 * @param y The y-coord of the start point for a new sub-path
	 */
	void moveTo(float x, float y);

    /**
     * Adds a line to string to the path.
     *
     * @param x The x-coord of the end point for the line
     * @param y The y-coord of the end point for the line
     */
    void lineTo(float x, float y);

    /**
     * Adds a quadratic bezier curve beginning at the current point to the path.
     *
     * @param cx The x-coord of the control point for the curve
     * @param cy The y-coord of the control point for the curve
     * @param x The x-coord of the end point for the curve
     * @param y The y-coord of the end point for the curve
     */
	void quadTo(float cx, float cy, float x, float y);

	/**
	 * Adds a cubic bezier curve beginning at the current point to the path.
	 * @param cx1 The x-coord of the first control point for the curve
	 * @param cy1 The y-coord of the first control point for the curve
	 * @param cx2 The x-coord of the second control point for the curve
	 * @param cy2 The y-coord of the second control point for the curve
	 * @param x The x-coord of the end point for the curve
	 * @param y The y-coord of the end point for the curve
	 */
	void curveTo(float cx1, float cy1, float cx2, float cy2, float x, float y);

	/**
	 * Adds an arc to the path beginning at the current point (the start point for
	 * the arc is the current point in the path).
	 *
	 * @see <a href="http://www.w3.org/TR/SVG/paths.html#PathDataEllipticalArcCommands">W3C SVG documentation</a>
	 * @param rx The radius along the x axis
	 * @param ry The radius along the y axis
	 * @param angle The angle of the ellipse
	 * @param largeArc True for a large arc
	 * @param sweep True for a sweeping arc
	 * @param x The x-coord of the end point for the arc
	 * @param y The y-coord of the end point for the arc
	 */
    void arcTo(float rx, float ry, float angle, boolean largeArc, boolean sweep, float x, float y);

	/**
	 * Path operations a target may decline; lineTo, moveTo and closePath are not listed, so every
	 * IPath must support them.
	 */
	public enum OperationType {
		/**
		 * Cubic bezier segments.
		 */
		CURVE_OPS, // curveTo
		/**
		 * Quadratic bezier segments.
		 */
		QUAD_OPS,  // quadTo
		/**
		 * Elliptical arc segments.
		 */
		ARC_OPS;   // arcTo
	}

	/**
	 * Returns the set of unsupported operations in a path. By default,
	 * an IPath must support all operations, meaning that this set must be empty
	 *
	 * @return the set of the unsupported operations
	 */
	EnumSet<OperationType> unsupportedOperations();

	/**
	 * Closes the current sub-path of a path by drawing a straight line from
	 * the current point to the initial point of the sub-path.
	 */
	void closePath();

}
