/*
 * Four page background drawables, indexed by a page's background number.
 */
package config;

import com.xp.altenix.R;

public final class PagerBgResIds {

    public static final int[] pagerBgResIds = {R.drawable.bg_graffiti, R.drawable.bg_line, R.drawable.bg_square, R.drawable.bg_cell};

}
