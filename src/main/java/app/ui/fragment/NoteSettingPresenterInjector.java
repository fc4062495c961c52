/*
 * Writes the given AuthPresenter into a NoteSettingPresenter's public presenter field, replacing
 * any earlier value.
 */
package app.ui.fragment;

import app.notebook.presenter.AuthPresenter;

/**
 * Field injector for the settings page; it writes the public presenter field.
 */
public final class NoteSettingPresenterInjector {
  public static void injectPresenter(NoteSettingPresenter instance, AuthPresenter presenter) {
    instance.presenter = presenter;
  }
}
