/*
 * Declares one callback carrying an error code, a total count and a message.
 */
package com.selnolin.ugcustomsketchpadlib.component.repository;

public interface IBookPagerCallback {

    void onPagerCallback(int errorCode, int totalCount, String message);
}
