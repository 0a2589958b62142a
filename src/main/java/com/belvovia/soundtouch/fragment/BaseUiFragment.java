/*
 * Inflates the layout id that the subclass returns, binds ButterKnife fields to it, and keeps the
 * root in contentView. $ and findViewById search that root, so they only work once onCreateView
 * has run.
 */
package com.belvovia.soundtouch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belvovia.soundtouch.R;

public abstract class BaseUiFragment extends BaseFragment {

    protected View contentView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view that is returned.
        contentView = inflater.inflate(getContentLayoutId(), container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    public View inflateListVoiceLayout(LayoutInflater inflater) {
        // With a null parent, the layout_* attributes on the inflated root are not applied.
        return inflater.inflate(R.layout.fragment_list_voice, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) contentView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong type fails with a ClassCastException where the caller
        // assigns the result.
        return (T) contentView.findViewById(id);
    }

    public abstract int getContentLayoutId();
}
