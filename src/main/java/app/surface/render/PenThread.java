/*
 * Empty abstract Thread subclass; extending it makes every BasePen a Thread.
 */
package app.surface.render;

public abstract class PenThread extends Thread {
}
