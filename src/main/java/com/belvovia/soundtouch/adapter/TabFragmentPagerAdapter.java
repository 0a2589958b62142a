/*
 * Builds one tab page per VoiceType.LabelsBean; each tab is titled with the label's text and
 * filled by a SimpleCardFragment made for that label. FragmentPagerAdapter calls getItem only when
 * it has no fragment for a position yet. behavior is passed through to it unchanged.
 */
package com.belvovia.soundtouch.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvovia.soundtouch.api.response.VoiceType;
import com.belvovia.soundtouch.fragment.SimpleCardFragment;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<VoiceType.LabelsBean> labels;

    public TabFragmentPagerAdapter(FragmentManager fm, int behavior, List<VoiceType.LabelsBean> labels) {
        super(fm, behavior);
        this.labels = labels;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position).getLabel();
    }


    @Override
    public int getCount() {
        if (labels == null) return 0;
        return labels.size();
    }

    @Override
    public Fragment getItem(int position) {
        return SimpleCardFragment.getInstance(labels.get(position));
    }

}
