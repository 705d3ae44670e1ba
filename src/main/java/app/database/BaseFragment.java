package app.database;

import android.app.Fragment;

/**
 * Built on the platform android.app.Fragment, not the androidx Fragment class.
 */
public class BaseFragment extends Fragment {
    public BaseFragment() {
        super();
    }
}
