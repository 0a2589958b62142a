/*
 * Shows a screen with a top-right icon that opens StringListActivity and a back button that closes
 * the screen. It also has a share button that only shows a toast and a save button. Saving copies
 * the file at App's recordingCanByModify path to its savePathOfVoiceChange path and reports the
 * result in a toast.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;

import butterknife.OnClick;

import com.belvovia.soundtouch.App;
import com.belvovia.soundtouch.R;
import com.tc.library.utils.FileUtil;
import com.tc.library.utils.ToastUtil;

/**
 * 调音台
 *
 */
public class SetVoiceActivity extends BaseUiActivity {


    @Override
    public void initView() {
        navigationBar.setTitleText("调音台");
        navigationBar.addTopRightDrawableView(R.drawable.ic_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringListActivity.launchActivity(SetVoiceActivity.this);
            }
        });
    }


    @OnClick({
            R.id.share
    })
    public void share() {
        // todo 分享功能待完成
        ToastUtil.toast(this, "敬请期待...");
    }

    @OnClick({
            R.id.btn_back
    })
    public void btn_back() {
        finish();
    }

    @OnClick({
            R.id.btn_save
    })
    public void btn_save() {
        saveModifiedSound();
    }

    private void saveModifiedSound() {
        // The toast follows copyFile's boolean result: true shows the success text and false shows
        // the failure text.
        if (FileUtil.copyFile(App.getApplication().recordingCanByModify(), App.getApplication().savePathOfVoiceChange())) {
            ToastUtil.toast(this, "保存成功");
        } else {
            ToastUtil.toast(this, "保存失败");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_set_voice;
    }

}
