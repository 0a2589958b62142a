/*
 * Sets the member title and shows the opened text only when VipUtils.getVipState() returns exactly
 * 1; any other value, including 0 or an error code, shows the not-opened text.
 */
package com.belvovia.soundtouch.activity;

import android.widget.TextView;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.utils.VipUtils;

/**
 * The premium-member screen: shows the member state that VipUtils reports (1: member).
 */
public class VipActivity extends BaseUiActivity {

    @Override
    public void initView() {
        navigationBar.setTitleText(R.string.home_vip_title);
        TextView state = findViewById(R.id.vip_state);
        state.setText(VipUtils.getVipState() == 1 ? R.string.home_vip_opened : R.string.home_vip_not_opened);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_vip;
    }
}
