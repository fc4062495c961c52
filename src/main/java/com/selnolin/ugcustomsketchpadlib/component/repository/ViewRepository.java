package com.selnolin.ugcustomsketchpadlib.component.repository;

/**
 * The <code>ViewRepository class</code>
 */
public abstract class ViewRepository {
}
