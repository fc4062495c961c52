package com.evtatec.iink.text;

/**
 * Measures text for the engine (Editor.setFontMetricsProvider); handed to native code as is.
 */
public interface IFontMetricsProvider
{
}
