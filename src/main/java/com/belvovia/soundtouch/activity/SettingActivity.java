package com.belvovia.soundtouch.activity;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.fragment.MyFragment;

/**
 * The settings screen: hosts MyFragment, whose layout and handlers are the settings entries.
 */
public class SettingActivity extends BaseUiActivity {

    @Override
    public void initView() {
        navigationBar.setTitleText(R.string.home_setting);
        if (getSupportFragmentManager().findFragmentById(R.id.setting_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.setting_container, new MyFragment()).commit();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setting_frame;
    }
}
