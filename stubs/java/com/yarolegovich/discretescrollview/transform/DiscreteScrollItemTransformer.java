// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), written from the app's callers (MainNoteFragment).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes a child by its position: 0 = centred, -1/1 = one item before/after the centre. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
