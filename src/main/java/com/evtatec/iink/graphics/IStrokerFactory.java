package com.evtatec.iink.graphics;

/**
 * Creates custom strokers for the renderer (Renderer.registerStroker); handed to native code as is.
 */
public interface IStrokerFactory
{
}
