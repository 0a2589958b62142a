/*
 * Settings page whose four rows each open a screen or show a message; Butter Knife wires the
 * clicks through MyFragment_ViewBinding, which calls these @OnClick methods.
 */
package com.belvovia.soundtouch.fragment;

import android.content.Intent;
import android.widget.Toast;

import butterknife.OnClick;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.activity.AboutActivity;
import com.belvovia.soundtouch.activity.FeedbackActivity;
import com.belvovia.soundtouch.activity.VipActivity;

public class MyFragment  extends BaseUiFragment {

    //高级会员
    @OnClick(R.id.openVip)
    public void openVip(){
        startActivity(new Intent(getContext(),VipActivity.class));
    }

    //关于我们
    @OnClick(R.id.about_view)
    public void openAbout(){
        startActivity(new Intent(getContext(), AboutActivity.class));
    }

    //用户反馈
    @OnClick(R.id.feedback)
    public void feedback(){
        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    //版本更新
    @OnClick(R.id.update)
    public void update(){
        // Always shows the same up-to-date message, with no version check.
        Toast.makeText(getContext(), "您当前已是最新版本!", Toast.LENGTH_SHORT).show();
    }


    @Override
    public int getContentLayoutId() {
        // This layout must contain openVip, about_view, feedback and update, since the binding
        // requires each one.
        return R.layout.activity_setting;
    }

    @Override
    public void init() {

    }
}
