/*
 * Lets a caller hand an android.app.Fragment to its host.
 */
package app.core.ui;

import android.app.Fragment;

public interface FragmentHost {
    void setFragment(Fragment fragment);
}
