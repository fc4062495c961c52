/*
 * Adds nothing to IStack, giving presenters a named stack interface type.
 */
package com.selnolin.ugcustomsketchpadlib.component.presenter;

import com.selnolin.ugcustomsketchpadlib.component.stack.IStack;

public interface IStackPresenter extends IStack {

}
