/*
 * Runs the home screen of a voice-changing app: it records while the record icon is held and opens
 * other screens from buttons. It also shows a floating control panel over other apps, using a
 * two-step permission flow. Normal runtime permissions are checked first (showFloatWindow,
 * showTips, the EasyPermissions callbacks), then the overlay permission (doShowFloatWindow,
 * requestWindowPermission, onActivityResult). The panel and its minimized icon are two FloatWindow
 * instances, looked up by the two tag constants, and only one of them is visible at a time. A
 * record press starts SoundTouchClient and a one-second timer in onTouch. The matching release
 * stops both and passes the elapsed seconds to SetVoiceActivity.
 */
package com.belvovia.soundtouch.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.SoundTouchClient;
import com.belvovia.soundtouch.helper.Util;
import com.belvovia.soundtouch.widget.MyFloatView;
import com.tc.library.utils.DebugLogUtil;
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

public class MainTapActivity extends BaseUiActivity implements EasyPermissions.PermissionCallbacks, View.OnTouchListener {
    /**
     * Registry keys for the two floating windows. doShowFloatWindow and the icon's click listener
     * both look windows up by these keys, so the names must stay in step.
     */
    public static final String FLOW_WINDOW_TAG_LAYOUT = "FLOW_WINDOW_TAG_LAYOUT";
    public static final String FLOW_WINDOW_TAG_VIEW = "FLOW_WINDOW_TAG_VIEW";

    /**
     * Request codes tell the callbacks apart. 1001 comes from a record press, 2000 from the
     * overlay request below M and from the tips dialog, and 3000 from the overlay settings page.
     */
    private static final int PERMISSION_REQUEST_FLOAT_WINDOW = 1000;
    private static final int PERMISSION_REQUEST_RECORD = 1001;
    private static final int PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW = 2000;
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION = 3000;
    /**
     * Seconds elapsed in the current recording, written by the timer and sent as the "time" extra
     * when the press ends.
     */
    public long countTime;
    public TextView timeCount;
    /**
     * Handle of the running timer subscription, set in onSubscribe and disposed when the finger
     * lifts, so that ticks stop updating the label.
     */
    public Disposable mDisposable;
    private View recordLay;
    /**
     * Used below M, where SYSTEM_ALERT_WINDOW is still requested like an ordinary permission.
     */
    private String[] perms_contain_window = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK,Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW};
    /**
     * Used from M on, where the overlay permission is granted on a system settings page instead
     * and is checked separately in hasSystemAlertWindowPermission.
     */
    private String[] perms_no_window = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK,Manifest.permission.READ_EXTERNAL_STORAGE};
    private SoundTouchClient soundTouchClient;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_home2;
    }
    @Override
    public void initView() {
        navigationBar.setTitleText(R.string.app_name);
        navigationBar.hideTopLeftView();
        navigationBar.addTopRightDrawableView(R.drawable.icon_share, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.goShare(MainTapActivity.this, "这款游戏变声器语音包真的很6，快来下载吧~~", "分享给朋友");
            }
        });
        // A touch listener rather than a click listener, so that onTouch sees both the press and
        // the release that start and stop recording.
        findViewById(R.id.icon_sound_recording).setOnTouchListener(this);
        timeCount=findViewById(R.id.coutTime);
        recordLay=findViewById(R.id.recordLay);

    }


    /**
     * Shares a shorter text than the navigation-bar button does; it is not bound through the
     * annotations below.
     */
    public void onShareClick(View view) {
        Util.goShare(MainTapActivity.this, "变声器分享", "分享给朋友");
    }
    @OnClick(R.id.iv_camera)
    public void voice_bag(){
        startActivity(new Intent(this,VoiceLibraryActivity.class));
    }
    @OnClick(R.id.iv_picture)
    public void home_window(){
        showFloatWindow();
    }
    @OnClick(R.id.re_driving)
    public void home_course(){
        startActivity(new Intent(this, AlterActivity.class));
    }

    @OnClick(R.id.iv_idcard)
    public void home_collection(){
        CollectionListActivity.launchActivity(getString(R.string.my_collection), MainTapActivity.this);

    }
    @OnClick(R.id.topicture)
    public void icon_my(){
        startActivity(new Intent(this, SettingActivity.class));
    }
    /**
     * 申请权限结果的回调方法
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A grant goes on in onPermissionsGranted. A float-window request that leaves a permission
        // denied shows the tips dialog again; a record press opens nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 再次检查权限并显示悬浮窗
        if (requestCode != PERMISSION_REQUEST_RECORD && !EasyPermissions.hasPermissions(this, getPermissions())) {
            showFloatWindow();
        }
    }

    //成功回调方法
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // This branch re-checks the whole set before continuing, because a grant callback can
        // cover only part of the requested permissions.
        if (requestCode == PERMISSION_REQUEST_FLOAT_WINDOW) {
            if (EasyPermissions.hasPermissions(this, getPermissions())) {
                doShowFloatWindow();
            }
        } else if (requestCode == PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW) {
            doShowFloatWindow();
        }
    }
    //失败回调方法
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial gets the app-settings dialog. An ordinary denial on a
        // float-window request is handled by the tips dialog that onRequestPermissionsResult shows
        // again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(R.string.explaining_permissions_message)
                    .setNegativeButton("不行")
                    .setPositiveButton("好的")
                    .build()
                    .show();
        }
    }
    //悬浮窗权限设置页返回的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Comes back from the overlay settings page opened in requestWindowPermission. The
            // result code is ignored and the permission is read again, because the settings page
            // does not report the user's choice.
            case ACTION_MANAGE_OVERLAY_PERMISSION:
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    Log.i("TAG","false");
                } else {
                    doShowFloatWindow();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 开始显示弹窗
     */
    private void showFloatWindow() {
        // Ordinary permissions come first; the overlay permission is checked only once these are
        // held.
        if (EasyPermissions.hasPermissions(this, getPermissions())) {
            doShowFloatWindow();
        } else {
            showTips();
        }
    }

    private String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return perms_no_window;
        }
        return perms_contain_window;
    }

    private boolean hasSystemAlertWindowPermission() {
        //大于等于 23 和 6.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, the overlay grant cannot be read through a runtime permission check, so
            // Settings.canDrawOverlays is queried instead.
            return Settings.canDrawOverlays(this);
        }
        return EasyPermissions.hasPermissions(this, Manifest.permission.SYSTEM_ALERT_WINDOW);
    }
    private void requestWindowPermission() {
        // From M on, the user must switch the overlay on by hand. The settings page is opened for
        // this package, and onActivityResult picks up the outcome under code 3000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.explaining_permissions_message),
                    PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW,
                    Manifest.permission.SYSTEM_ALERT_WINDOW);
        }

    }

    /**
     * 处理弹窗-原型图片
     */
    private void doShowFloatWindow() {
        if (!hasSystemAlertWindowPermission()) {
            requestWindowPermission();
        } else {
            // The windows are built only once. Later calls reuse the registered windows and just
            // show the panel again with the icon hidden.
            if (FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT) != null) {
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            } else {
                // Sizes and positions are fractions of the screen. On a 1080×1920 screen the panel
                // is about 0.55×1080 ≈ 594 px wide and 0.31×1920 ≈ 595 px tall, placed at x ≈ 216
                // and y ≈ 576. The icon is about 162 px square at the left edge, at the same
                // height.
                initFloatWindow(new MyFloatView(this), 0.55f, 0.31f, 0.2f, 0.3f, FLOW_WINDOW_TAG_LAYOUT, null);
                initFloatWindow(getImageViewOfFloatWindow(), 0.15f, 0.15f, 0, 0.3f, FLOW_WINDOW_TAG_VIEW, null);
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            }
        }
    }

    //获取主窗体最小化后显示的view
    private View getImageViewOfFloatWindow() {
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_float));
        // Tapping the minimized icon reverses the swap, showing the panel and hiding the icon.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            }
        });
        return iv;
    }
    /**
     * 初始化弹窗main（原型图片）
     */
    private void initFloatWindow(View view, float width, float height, float x, float y, String tag, PermissionListener listener) {
        // Built with the application context, so the windows are not tied to this activity's
        // context.
        FloatWindow.with(getApplicationContext())
                .setView(view)
                .setWidth(Screen.width, width)
                .setHeight(Screen.height, height)
                .setX(Screen.width, x)
                .setY(Screen.height, y)
                .setDesktopShow(true)
                .setTag(tag)
                .setPermissionListener(listener)
                .setMoveType(3)
                .build();
    }

    /**
     * 监听record按下与抬起事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The full permission set, including the record permission, is required before any
                // recording starts.
                boolean voicePermission= EasyPermissions.hasPermissions(this, getPermissions());
                if (!voicePermission) {
                    // 没有权限则先申请
                    EasyPermissions.requestPermissions(
                            this,
                            getString(R.string.explaining_permissions_message),
                            PERMISSION_REQUEST_RECORD,
                            getPermissions());
                    // Returning false leaves the down event unconsumed, and nothing is started.
                    // The user must press again after granting.
                    return false;
                }

                DebugLogUtil.d("ACTION_DOWN voice permission is " + voicePermission);

                // Created once, on first use, with a Handler for the main thread, and reused by
                // later presses.
                if (soundTouchClient == null) {
                    soundTouchClient = new SoundTouchClient(new Handler());
                }
                soundTouchClient.startRecording();
                recordLay.setVisibility(View.VISIBLE);
                countTime = 0;
                // Emits 0 at once, then one value each second. take(120) caps it at 120 values (0
                // to 119), so the label stops at 01:59 even if the press continues.
                Observable.interval(0, 1, TimeUnit.SECONDS).take(120)
                        .map(new Function<Long, Long>() {

                            @Override
                            public Long apply(Long aLong) throws Exception {

                                //因为返回的long类型，我们一般是想要算出来当前是几分几秒或者几时几分几秒之类的
                                //根据自己的需求写自己的逻辑
                                return aLong;
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                countTime = aLong;
                                // Seconds are turned into milliseconds and formatted in GMT so
                                // that no time-zone offset is added. For example, 75 becomes 75000
                                // ms, which shows as "01:15".
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                timeCount.setText(simpleDateFormat.format(aLong * 1000));
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The stop path runs only when permissions are held, which mirrors the down branch
                // that started recording only in that case.
                boolean voicePermission2= EasyPermissions.hasPermissions(this, getPermissions());
                DebugLogUtil.d("ACTION_UP voice permission is " + voicePermission2);

                if(voicePermission2) {
                    soundTouchClient.stopRecording();
                    //处理逻辑
                    recordLay.setVisibility(View.GONE);
                    // Stops the timer before the next screen opens, so that countTime keeps the
                    // last second shown.
                    mDisposable.dispose();
                    timeCount.setText("00:00");
                    Intent intent = new Intent(this, SetVoiceActivity.class);
                    intent.putExtra("time", countTime);
                    startActivity(intent);
                }
                break;
        }
        // The event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void showTips() {
        // Not cancelable, so the dialog closes only through one of its two buttons. The button
        // labeled go_setting asks for the runtime permissions under code 2000, and a grant then
        // continues through onPermissionsGranted.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permissionsetting))
                .setMessage(getString(R.string.permission_android))
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        EasyPermissions.requestPermissions(
                                MainTapActivity.this,
                                getString(R.string.explaining_permissions_message),
                                PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW,
                                getPermissions());
                    }
                })
                .setCancelable(false)
                .show();
    }



}
