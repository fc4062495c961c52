package app.notes.adapter.model;

/**
 * base type for adapter models
 */
public class EmptyModel {
}
