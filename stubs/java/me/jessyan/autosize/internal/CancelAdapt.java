// Stand-in for AndroidAutoSize (me.jessyan.autosize.internal), written from the app's callers
// (LaunchPageActivity, NoteBookPagerActivity, NoteBookPageFragment).
package me.jessyan.autosize.internal;

/** Marker: pages implementing it are not adapted. */
public interface CancelAdapt {
}
