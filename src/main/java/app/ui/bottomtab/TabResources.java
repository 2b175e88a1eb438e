/*
 * Parallel arrays giving each bottom tab's title and icon, indexed by tab position 0 to 2.
 */
package app.ui.bottomtab;

import com.evlato.panther.R;

public interface TabResources {

    static final int[] titleIds = new int[]{R.string.tabPanther, R.string.tabCircle, R.string.tabMeProfile};
    static final int[] iconIds = new int[]{R.drawable.tab_track_selector, R.drawable.tab_circle_selector, R.drawable.tab_me_selector};
}
