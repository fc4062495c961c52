/*
 * One app-wide int mode, 0 until some code assigns it.
 */
package config;

public class DisplayState {
    public static int mode;
}
