// Stand-in for GuideView's guide component (com.binioter.guideview.Component): a view placed
// next to the highlighted target.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    /**
     * Side of the target: 1 left, 2 right, 3 top, 4 bottom, 5 over it.
     */
    int getAnchor();

    /**
     * Alignment along that side: 16 start, 32 end, 48 center.
     */
    int getFitPosition();

    /**
     * Shift in dp after placing.
     */
    int getXOffset();

    int getYOffset();
}
