/*
 * Acts as the home screen: toolbar share, five buttons that open other screens, a floating overlay
 * window, and press-and-hold voice recording. The overlay path runs from showFloatWindow, through
 * an EasyPermissions request with code 1000 if needed, to doShowFloatWindow. That method then
 * either asks for overlay access (a settings screen from API 23, a runtime request with code 2000
 * below it) or builds and shows the two FloatWindow views. Recording happens in onTouch: a press
 * starts soundTouchClient and a one-second counter, storing the subscription in mDisposable and
 * seconds in countTime. Release reads both, then opens SetVoiceActivity with the elapsed seconds.
 */
package com.belvovia.soundtouch.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.SoundTouchClient;
import com.belvovia.soundtouch.activity.changeVoice.ChangeVoiceActivity;
import com.belvovia.soundtouch.helper.Util;
import com.belvovia.soundtouch.widget.MyFloatView;
import com.tc.library.utils.DebugLogUtil;
import com.tc.library.utils.ToastUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.Screen;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首界面
 *
 */
public class HomeActivity extends BaseUiActivity implements EasyPermissions.PermissionCallbacks, View.OnTouchListener {

    /**
     * Created on the first press that has the needed permissions, then reused for every later
     * press.
     */
    private SoundTouchClient soundTouchClient;
    /**
     * Recording status panel, shown from press to release.
     */
    private View recordLay;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        navigationBar.setTitleText(R.string.app_name);
        navigationBar.hideTopLeftView();
        // The share icon passes a fixed title and text to Util.goShare.
        navigationBar.addTopRightDrawableView(R.drawable.icon_share, v -> {
            Util.goShare(this,"变声器分享","分享给朋友");
        });
        // A touch listener rather than a click handler, because recording must start on press and
        // stop on release.
        findViewById(R.id.icon_sound_recording).setOnTouchListener(this);
        timeCount = findViewById(R.id.coutTime);
        recordLay = findViewById(R.id.recordLay);
    }

    @OnClick(R.id.home_window)
    public void home_window() {
        //打开悬浮窗
        showFloatWindow();
    }

    @OnClick(R.id.home_course)
    public void home_course() {
        startActivity(new Intent(this,ChangeVoiceActivity.class));
    }

    @OnClick(R.id.home_voice)
    public void home_voice() {
        startActivity(new Intent(this, LocalActivity.class));
    }

    @OnClick(R.id.home_collection)
    public void home_collection() {
        CollectionListActivity.launchActivity(getString(R.string.my_collection), this);
    }

    @OnClick(R.id.icon_voice_library)
    public void icon_voice_library() {
        startActivity(new Intent(this,VoiceLibraryActivity.class));
    }


    @OnClick(R.id.icon_my)
    public void icon_my() {
        startActivity(new Intent(this,SettingActivity.class));
    }


    /*****************悬浮窗************/
    private static final int PERMISSION_REQUEST_FLOAT_WINDOW = 1000;
    /**
     * Used only below API 23, where overlay access is a runtime permission; a grant goes straight
     * on to doShowFloatWindow.
     */
    private static final int PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW = 2000;
    /**
     * onPermissionsGranted has no branch for this code, so a grant starts nothing; the user must
     * press again.
     */
    private static final int PERMISSION_REQUEST_RECORD = 1001;
    /**
     * Tags are the keys for FloatWindow.get: LAYOUT is the expanded panel, VIEW the small icon
     * that reopens it.
     */
    public static final String FLOW_WINDOW_TAG_LAYOUT = "FLOW_WINDOW_TAG_LAYOUT";
    public static final String FLOW_WINDOW_TAG_VIEW = "FLOW_WINDOW_TAG_VIEW";
    /**
     * Below API 23 overlay access is requested along with the rest; from API 23 getPermissions
     * returns perms_no_window.
     */
    private String[] perms_contain_window = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW};
    private String[] perms_no_window = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_FLOAT_WINDOW) {
            // A grant may cover only part of the set, so the full set is checked again before
            // continuing.
            if (EasyPermissions.hasPermissions(this, getPermissions())) {
                doShowFloatWindow();
            }
        } else if (requestCode == PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW) {
            doShowFloatWindow();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial gets the dialog pointing to app settings; an ordinary denial is
        // dropped without notice.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.explaining_permissions_message)
                    .setNegativeButton("不行")
                    .setPositiveButton("好的")
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from either settings screen only shows a toast; the user must tap again to
        // retry.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            ToastUtil.toast(this, "请重新操作");
        } else if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION) {
            ToastUtil.toast(this, "请重新操作");
        }
    }

    private void showFloatWindow() {
        if (EasyPermissions.hasPermissions(this, getPermissions())) {
            doShowFloatWindow();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.explaining_permissions_message),
                    PERMISSION_REQUEST_FLOAT_WINDOW, getPermissions());
        }
    }

    private String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return perms_no_window;
        } else {
            return perms_contain_window;
        }
    }

    private boolean hasSystemAlertWindowPermission() {
        // From API 23 overlay access is a special permission that Settings.canDrawOverlays
        // reports, not a runtime grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        } else {
            return EasyPermissions.hasPermissions(this, Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
    }

    private static final int ACTION_MANAGE_OVERLAY_PERMISSION = 3000;

    private void requestWindowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package URI opens the overlay settings page for this app itself.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.explaining_permissions_message),
                    PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW, Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
    }

    private void doShowFloatWindow() {
        if (!hasSystemAlertWindowPermission()) {
            requestWindowPermission();
        } else {
            // Both windows are built together, so if the panel's tag exists the icon's does too.
            if (FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT) != null) {
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            } else {
                // Sizes and positions are fractions of the screen: the panel is 55% wide and 31%
                // tall at x 20%, y 30%; the icon is 15% by 15% at the left edge, y 30%.
                initFloatWindow(new MyFloatView(this), 0.55f, 0.31f,
                        0.2f, 0.3f, FLOW_WINDOW_TAG_LAYOUT, null);
                initFloatWindow(getImageViewOfFloatWindow(), 0.15f, 0.15f,
                        0, 0.3f, FLOW_WINDOW_TAG_VIEW, null);
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            }
        }
    }


    private View getImageViewOfFloatWindow() {
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_float));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon swaps back to the panel, the same show/hide pair
                // doShowFloatWindow uses.
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            }
        });
        return imageView;
    }

    private void initFloatWindow(View view, float w, float h, float x, float y, String tag, PermissionListener permissionListener) {
        // Built on the application context, not this activity; w, h, x and y scale Screen.width
        // and Screen.height.
        FloatWindow.with(getApplicationContext())
                .setView(view)
                .setWidth(Screen.width, w)
                .setHeight(Screen.height, h)
                .setX(Screen.width, x)
                .setY(Screen.height, y)
                .setDesktopShow(true)
                .setTag(tag)
                .setPermissionListener(permissionListener)
                .setMoveType(3)
                .build();
    }


    /*****************悬浮窗************/

    /*************************变声*************************/

    public Disposable mDisposable;
    /**
     * Shows elapsed recording time as mm:ss; reset to 00:00 on release.
     */
    public TextView timeCount;
    /**
     * Seconds from the latest counter tick; sent to SetVoiceActivity as the "time" extra.
     */
    public long countTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            //开始录音并且显示状态图标
            boolean voice = EasyPermissions.hasPermissions(this, getPermissions());
            if (!voice) {
                EasyPermissions.requestPermissions(this, getString(R.string.explaining_permissions_message),
                        PERMISSION_REQUEST_RECORD, getPermissions());
                // Without permissions the press only triggers the request; recording waits for a
                // later press.
                return false;
            } else {
                DebugLogUtil.d("ACTION_DOWN voice permission is " + voice);
                if (soundTouchClient == null) {
                    soundTouchClient = new SoundTouchClient(new Handler());
                }
                soundTouchClient.startRecording();
                recordLay.setVisibility(View.VISIBLE);
                // Cleared so a fresh recording never reports the previous one's length.
                countTime = 0;
                //开始计数
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(2 * 60)
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                return aLong;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so the release branch can stop the counter.
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                countTime = aLong;
                                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                                // With GMT, a count in milliseconds formats as a plain duration:
                                // 75 seconds gives 75000 and "01:15".
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                timeCount.setText(sdf.format(aLong * 1000));
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            //停止录音
            boolean voice = EasyPermissions.hasPermissions(this, getPermissions());
            DebugLogUtil.d("ACTION_UP voice permission is " + voice);
            if (voice) {
                soundTouchClient.stopRecording();
                recordLay.setVisibility(View.GONE);
                //停止计数
                mDisposable.dispose();
                timeCount.setText("00:00");

                //设置变声
                Intent intent = new Intent(this, SetVoiceActivity.class);
                intent.putExtra("time", countTime);
                startActivity(intent);
            }
        }
        // Returning true claims the gesture, so this listener keeps getting its events up to
        // ACTION_UP or ACTION_CANCEL.
        return true;
    }

    /*************************变声*************************/
}
