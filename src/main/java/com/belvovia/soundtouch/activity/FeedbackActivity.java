/*
 * Feedback screen: tapping submit shows a short success toast and closes the activity.
 */
package com.belvovia.soundtouch.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.belvovia.soundtouch.R;

public class FeedbackActivity extends BaseUiActivity {
    @BindView(R.id.submit)
    Button button;

    @Override
    public void initView() {
        navigationBar.setTitleText("意见反馈");
        button.setOnClickListener(v -> {
            Toast.makeText(FeedbackActivity.this,"反馈成功!",Toast.LENGTH_SHORT).show();
            // The toast is handed to the system before finish(), so it stays on screen after the
            // activity closes.
            finish();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_feedback;
    }
}
