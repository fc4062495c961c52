package app.jsonutil;

/**
 * Marker interface.
 */
public interface JsonMarker {}
