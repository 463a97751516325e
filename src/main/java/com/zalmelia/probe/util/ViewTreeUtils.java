/*
 * Flattens a view hierarchy into a list by recursive descent.
 */
package com.zalmelia.probe.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewTreeUtils {
    public static List<View> getAllViews(final View view) {
        // A view that is not a group, null included, comes back as a one-element list of itself.
        if (!(view instanceof ViewGroup)) {
            List<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(view);
            return viewArrayList;
        }

        ViewGroup viewGroup = (ViewGroup) view;
        List<View> retList = new ArrayList<>();
        // The group is added again before each child's subtree, so a group G with leaf children A
        // and B gives G, A, G, B. A group with no children gives an empty list that does not
        // contain the group itself.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            List<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(view);
            viewArrayList.addAll(getAllViews(child));
            retList.addAll(viewArrayList);
        }
        return retList;
    }
}
