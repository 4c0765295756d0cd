// Stand-in for the Fragmentation library's ISupportFragment: only what this app calls.
package me.yokeyword.fragmentation;

/**
 * Marks the fragments that SupportActivity and SupportFragment load, show, hide and start.
 * Every implementation is an android.support.v4.app.Fragment (SupportFragment).
 */
public interface ISupportFragment {
}
