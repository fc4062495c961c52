/*
 * Implements the pager callback with an empty body, so passing it discards every result.
 */
package com.selnolin.ugcustomsketchpadlib.component.repository;

import androidx.annotation.Keep;

@Keep
public class IBookPagerCallbackImpl implements IBookPagerCallback {

    @Override
    public void onPagerCallback(int errorCode, int totalCount, String message) {

    }
}
