/*
 * Shows the app name in the navigation bar above the about-screen layout.
 */
package com.belvovia.soundtouch.activity;

import com.belvovia.soundtouch.R;

public class AboutActivity extends BaseUiActivity {

    @Override
    public void initView() {
        navigationBar.setTitleText(getString(R.string.app_name));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_about;
    }
}
