// Stand-in for the Fragmentation library's fragment loading helpers: only what this app calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * The fragment-manager work shared by SupportActivity (its support manager) and SupportFragment
 * (its child manager). Each fragment is tagged with its class name, so findFragment finds it
 * again after a state restore. Transactions use commit(): they run once the host has reached
 * at least its activity-created state, so the fragments have their views when onHiddenChanged
 * reaches them.
 */
final class FragmentOps {

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T findFragment(FragmentManager manager, Class<T> fragmentClass) {
        return (T) manager.findFragmentByTag(fragmentClass.getName());
    }

    /**
     * Adds all fragments to the container in one transaction; the one at showPosition stays
     * visible and the others are added hidden.
     */
    static void loadMultipleRootFragment(FragmentManager manager, int containerId, int showPosition,
                                         ISupportFragment... fragments) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Shows the given fragment and hides every other fragment of the manager that sits in the
     * same container, so onHiddenChanged runs in each one whose state changes.
     */
    static void showHideFragment(FragmentManager manager, ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != show && fragment.getId() == show.getId() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.show(show).commit();
    }
}
