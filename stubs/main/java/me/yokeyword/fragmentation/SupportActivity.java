// Stand-in for the Fragmentation library's SupportActivity: only what this app calls.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * An AppCompatActivity that loads, finds and switches root fragments in its support fragment
 * manager. Fragments loaded from onCreate are attached when the activity starts.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Returns the fragment of that class already added to this activity (also after a state
     * restore), or null.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentOps.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * Adds all fragments to containerId, showing the one at showPosition and hiding the rest.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentOps.loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    /**
     * Shows the fragment and hides the other fragments of its container.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentOps.showHideFragment(getSupportFragmentManager(), showFragment);
    }
}
