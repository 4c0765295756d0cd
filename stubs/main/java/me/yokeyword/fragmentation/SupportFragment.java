// Stand-in for the Fragmentation library's SupportFragment: only what this app calls.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A support Fragment that loads, finds and switches root fragments in its child fragment
 * manager, and can start a fragment on top of itself.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    /** The hosting activity, set in onAttach. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    /**
     * Returns the child fragment of that class already added to this fragment (also after a
     * state restore), or null.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentOps.findFragment(getChildFragmentManager(), fragmentClass);
    }

    /**
     * Adds all fragments to containerId of the child manager, showing the one at showPosition
     * and hiding the rest.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentOps.loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    /**
     * Shows the child fragment and hides the other child fragments of its container.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentOps.showHideFragment(getChildFragmentManager(), showFragment);
    }

    /**
     * Puts the fragment on top of this one, in the container that holds this fragment: this one
     * is hidden, and Back pops the pair off the back stack, showing this one again.
     */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        getFragmentManager().beginTransaction()
                .add(getId(), fragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Whether this fragment handles Back itself (default false). Nothing here dispatches Back to
     * it: the activity's own Back handling applies, which also pops what start() pushed.
     */
    public boolean onBackPressedSupport() {
        return false;
    }
}
