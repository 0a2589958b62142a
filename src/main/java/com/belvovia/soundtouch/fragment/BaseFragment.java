/*
 * Calls the subclass's init() from onActivityCreated, which runs after the fragment's view has
 * been created.
 */
package com.belvovia.soundtouch.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public abstract void init();
}
