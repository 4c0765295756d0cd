// Stand-in for the overscroll-decor library's OverScrollDecoratorHelper: only what this app calls.
package me.everything.android.ui.overscroll;

import android.view.View;
import android.widget.ScrollView;

/**
 * Gives a scroll view its over-scroll effect at both ends.
 */
public class OverScrollDecoratorHelper {

    /** Turns the platform's over-scroll effect on for the view, whatever its content size. */
    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
