package com.fenrilio.helper.activity;

import android.app.Fragment;
import android.content.Intent;

/**
 * Fragment base with startVerifyActivity, as in AppActivity.
 */
public class AppFragment extends Fragment {

    /** Goes through the two-argument form, so an override of it also covers these calls. */
    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    public void startVerifyActivity(Class<?> cls, Intent intent) {
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }
}
