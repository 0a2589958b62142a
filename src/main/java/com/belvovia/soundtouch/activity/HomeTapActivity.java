/*
 * Home screen with a grid of buttons that open other screens, a press-and-hold record button, and
 * a floating overlay window. The first record press only runs the PermissionX request. Once
 * permissionsGranted is true, pressing starts SoundTouchClient recording and a one-second RxJava
 * ticker that updates the mm:ss label. Releasing stops both and opens SetVoiceActivity with the
 * elapsed seconds. The overlay runs showFloatWindow → doShowFloatWindow, which checks
 * draw-over-apps access and, if it is missing, sends the user to the settings page and retries in
 * onActivityResult. With access it builds two tagged FloatWindow views, an expanded panel and a
 * small icon, and switches between them.
 */
package com.belvovia.soundtouch.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvovia.soundtouch.Ad.AdManager;
import com.belvovia.soundtouch.Ad.CSJ.CSJRewardAdLisener;
import com.belvovia.soundtouch.Ad.CSJ.utils.TToast;
import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.SoundTouchClient;
import com.belvovia.soundtouch.dailog.InfoDialog;
import com.belvovia.soundtouch.helper.Util;
import com.belvovia.soundtouch.widget.MyFloatView;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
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

public class HomeTapActivity extends BaseUiActivity implements View.OnTouchListener {
    private static final String TAG = "HomeTapActivity";

    private static final int PERMISSION_REQUEST_FLOAT_WINDOW = 1000;
    private static final int PERMISSION_REQUEST_FLOAT_WINDOW_ALERT_WINDOW = 2000;
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION = 3000;
    /**
     * FloatWindow looks up its windows by these tags, so the panel (LAYOUT) and the icon (VIEW)
     * can be shown or hidden from any method, including the icon's own click listener.
     */
    public static final String FLOW_WINDOW_TAG_LAYOUT = "FLOW_WINDOW_TAG_LAYOUT";
    public static final String FLOW_WINDOW_TAG_VIEW = "FLOW_WINDOW_TAG_VIEW";

    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded;
    private boolean videoCached;
    private EditText posIdEdt;
    AdManager mAdManager;
    InfoDialog mInfoDialog;
    /**
     * getPermissions picks one of these three lists by API level. Only the list for devices below
     * API 23 includes SYSTEM_ALERT_WINDOW.
     */
    private String[] perms_contain_window = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.SYSTEM_ALERT_WINDOW};

    private String[] perms_no_window = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Used on API 33 and up, where READ_MEDIA_AUDIO takes the place of the external storage
     * read/write pair.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.WAKE_LOCK};
    /**
     * Set to true only by checkPermissions' all-granted callback. onTouch and showFloatWindow both
     * test it before doing any work.
     */
    private boolean permissionsGranted = false;
    private View recordLay;
    /**
     * Handle to the running recording ticker. It is assigned in onSubscribe and disposed when the
     * finger lifts.
     */
    public Disposable mDisposable;
    /**
     * Last tick value received, in whole seconds since the press began. It is sent to
     * SetVoiceActivity as the "time" extra.
     */
    public long countTime;
    public TextView timeCount;
    /**
     * Created on the first granted press and then reused for every later recording.
     */
    private SoundTouchClient soundTouchClient;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        navigationBar.setTitleText(R.string.app_name);
        navigationBar.hideTopLeftView();
        navigationBar.addTopRightDrawableView(R.drawable.home_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.goShare(HomeTapActivity.this, "这款吃鸡变声器真的很6，快来下载吧~~", "分享给朋友");
            }
        });
        // A touch listener rather than a click listener, so that the press and the release can
        // start and stop recording separately.
        findViewById(R.id.icon_sound_recording).setOnTouchListener(this);
        timeCount = findViewById(R.id.coutTime);
        recordLay = findViewById(R.id.recordLay);
        adLoaded = false;
        videoCached = false;
    }

    /**
     * Requests the list from getPermissions through PermissionX. Only when every permission is
     * granted does permissionsGranted become true and the overlay open. Any denial leaves the flag
     * false and lists the denied names in a toast.
     */
    public void checkPermissions() {
        PermissionX.init(this)
                .permissions(getPermissions())
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        // Explanation dialog for permissions the user denied but that can still be
                        // asked for again.
                        scope.showRequestReasonDialog(deniedList, "需要您同意权限才能使用", "同意", "取消");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        // Settings dialog for permissions that can no longer be requested at
                        // runtime and must be turned on by hand.
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置中手动开启权限", "去设置");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            permissionsGranted = true;
                            // This also runs when the request came from a record-button press, so
                            // granting permissions there opens the overlay as well.
                            showFloatWindow();
                        } else {
                            Toast.makeText(HomeTapActivity.this, "您拒绝了以下权限" + deniedList, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 语音库
     */
    @OnClick(R.id.fragment_one_user_guide)
    public void voice_bag() {
        startActivity(new Intent(this, VoiceLibraryActivity.class));
    }

    /**
     * 悬浮开启
     */
    @OnClick(R.id.fragment_one_open_floatwin)
    public void home_window() {
        showFloatWindow();
    }

    /**
     * 声音修音
     */
    @OnClick(R.id.fragment_one_voice_change)
    public void home_course() {
        startActivity(new Intent(this, AlterActivity.class));
    }

    /**
     * 我的收藏
     */
    @OnClick(R.id.fragment_one_collection)
    public void home_collection() {
        CollectionListActivity.launchActivity(getString(R.string.my_collection),this);
    }

    /**
     * 设置
     */
    @OnClick(R.id.fragment_one_setting)
    public void icon_my() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * 本地录音
     */
    @OnClick(R.id.fragment_one_recordsave)
    public void icon_record() {
        startActivity(new Intent(this, LocalActivity.class));
    }

    /**
     * 变声指南
     */
    @OnClick(R.id.hold_view)
    public void icon_guid(){startActivity(new Intent(this,StringListActivity.class));}
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_one_shortcut;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the overlay settings page is handled. canDrawOverlays is checked
        // again because the user may come back without enabling it, and in that case only a log
        // line is written.
        switch (requestCode) {
            case ACTION_MANAGE_OVERLAY_PERMISSION:
                if (!Settings.canDrawOverlays(this)) {
                    Log.i("TAG", "false");
                } else {
                    doShowFloatWindow();
                }
                break;
        }
    }

    /**
     * permissionsGranted is only set after checkPermissions succeeds, so until then a tips dialog
     * is shown instead of the overlay.
     */
    private void showFloatWindow() {
        if (permissionsGranted) {
            doShowFloatWindow();
        } else {
            showTips();
        }
    }

    /**
     * 获取Android设备所需要的权限申请列表
     * @return
     */
    private String[] getPermissions() {
        // Example: on API 30 the second branch returns perms_no_window. On API 22 the last branch
        // returns perms_contain_window, because overlay access is requested through the settings
        // page only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return permissions;
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)){
            return perms_no_window;
        } else {
            return perms_contain_window;
        }
    }

    /**
     * 判断Android设备是否拥有系统悬窗权限
     * @return
     */
    private boolean hasSystemAlertWindowPermission() {
        // Below API 23, overlay access is granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // From API 27, the result of canDrawOverlays is used as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(this);
        }
        // On API 23–26 a false result is checked again by test-adding a window. A successful add
        // counts as access, and any exception falls through to return false.
        if (Settings.canDrawOverlays(this)) {
            return true;
        }
        try {
            WindowManager mgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (mgr == null) {
                return false; // 如果mgr为null，则接下来的逻辑会有空指针异常，因此要+判断
            }
            View viewToAdd = new View(this);
            // The window type is TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT below.
            // The zero size and the not-focusable/not-touchable flags keep the test window from
            // being seen or taking input.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            mgr.addView(viewToAdd, params);
            // The test view is removed at once, so a successful check leaves nothing on screen.
            mgr.removeView(viewToAdd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 请求Android设备的系统窗口
     */
    private void requestWindowPermission() {
        // From API 23 this opens this package's overlay settings page, and the result comes back
        // to onActivityResult under ACTION_MANAGE_OVERLAY_PERMISSION. Below 23 it reruns the
        // runtime request instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            this.startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION);
        } else {
            checkPermissions();
        }
    }

    /**
     * Without overlay access this only starts the permission flow, and the panel appears later
     * through onActivityResult. With access it always ends with the panel shown and the icon
     * hidden.
     */
    private void doShowFloatWindow() {
        if (!hasSystemAlertWindowPermission()) {
            requestWindowPermission();
        } else {
            // The windows are built once. A non-null lookup by tag means both already exist, so
            // they are reused rather than rebuilt.
            if (FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT) != null) {
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            } else {
                // Sizes and positions are fractions of the screen. On a 1080×2340 screen the panel
                // is about 594×725 px at (216, 702), and the icon is about 162×351 px at (0, 702).
                initFloatWindow(new MyFloatView(this), 0.55f, 0.31f, 0.2f, 0.3f, FLOW_WINDOW_TAG_LAYOUT, null);
                initFloatWindow(getImageViewOfFloatWindow(), 0.15f, 0.15f, 0f, 0.3f, FLOW_WINDOW_TAG_VIEW, null);
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            }
        }
    }

    private View getImageViewOfFloatWindow() {
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_float));
        // Tapping the collapsed icon brings the full panel back and hides the icon.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindow.get(FLOW_WINDOW_TAG_LAYOUT).show();
                FloatWindow.get(FLOW_WINDOW_TAG_VIEW).hide();
            }
        });
        return imageView;
    }

    private void initFloatWindow(View view, float widthPercent, float heightPercent, float xPercent, float yPercent, String tag, PermissionListener permissionListener) {
        // The windows are built on the application context, so they do not hold this activity.
        // setDesktopShow(true) keeps them visible outside the app. Both callers pass a null
        // permission listener.
        FloatWindow
                .with(getApplicationContext())
                .setView(view)
                .setWidth(Screen.width, widthPercent) //设置悬浮控件宽高
                .setHeight(Screen.height, heightPercent)
                .setX(Screen.width, xPercent)
                .setY(Screen.height, yPercent)
                .setDesktopShow(true)
                .setTag(tag)
                .setPermissionListener(permissionListener)
                .setMoveType(3)
                .build();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Without permissions a press only starts the request. The release branch below is
                // gated on the same flag, so this gesture's release does nothing.
                if (!permissionsGranted) {
                    checkPermissions();
                    return false;
                }
                if (soundTouchClient == null) {
                    soundTouchClient = new SoundTouchClient(new Handler());
                }
                soundTouchClient.startRecording();
                recordLay.setVisibility(View.VISIBLE);
                countTime = 0;
                // Emits 0, 1, 2, … once a second, starting at once. take(120) stops after 120
                // ticks, so the label stops at 01:59 while recording goes on until release.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(120)//倒计时总时间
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
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                countTime = aLong;
                                // The tick is in seconds, multiplied by 1000 for milliseconds and
                                // formatted in GMT so no time-zone offset shifts it. Example: tick
                                // 75 becomes 75000 ms, shown as "01:15".
                                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                                timeCount.setText(format.format(aLong * 1000));
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs on both lift and cancel, so a gesture cut off by the system still stops
                // recording and moves on to SetVoiceActivity.
                if (permissionsGranted) {
                    soundTouchClient.stopRecording();
                    recordLay.setVisibility(View.GONE);
                    mDisposable.dispose();
                    timeCount.setText("00:00");
                    Intent intent = new Intent(HomeTapActivity.this, SetVoiceActivity.class);
                    // countTime is the last tick seen. A release about 4.5 s after the press gives
                    // 4, because the first tick (0) fires at the moment of the press.
                    intent.putExtra("time", countTime);
                    startActivity(intent);
                }
                break;
        }
        // Returning true after a granted press lets this view keep receiving the gesture through
        // to ACTION_UP.
        return true;
    }

    private void showTips() {
        // The positive button, labelled cancel, only dismisses. The negative button, labelled
        // go_setting, reruns checkPermissions. Because the dialog cannot be cancelled, one of the
        // two must be chosen.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permissionsetting))
                .setMessage(getString(R.string.permission_android))
                .setPositiveButton( R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermissions();
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showWarnings() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("禁止使用变声器功能从事非法活动，申诉举报渠道：complaints@mail.example")
                .icon(getResources().getDrawable(R.mipmap.ic_launcher_round))
                .positiveText("好的")
                .cancelable(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeText("关闭")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // 获得当前日期
    public int getDay() {
        int day = 0;
        Time t = new Time();
        t.setToNow();
        day = t.year + (t.month + 1) + t.monthDay;
        return day;
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed twice within 2000 ms exits. mExitTime starts at 0, so the first press
        // always only shows the toast. Example: presses at 10000 ms and 11500 ms are 1500 ms
        // apart, which is not over 2000, so the process ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showRewardAd(){

            mInfoDialog = new InfoDialog.Builder(HomeTapActivity.this)
                    .setButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAdManager != null) {
                                mAdManager.fetchCsjRewardAD(HomeTapActivity.this, new CSJRewardAdLisener() {
                                    @Override
                                    public void FetchReward() {
                                        TToast.show(HomeTapActivity.this, "全部功能已解锁！");
                                        SharedPreferences sp = getSharedPreferences("date", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.putInt("currentDate", getDay());
                                        edit.commit();
                                    }
                                });
                            } else {
                                AdManager adManager = new AdManager();
                                adManager.fetchCsjRewardAD(HomeTapActivity.this, new CSJRewardAdLisener() {
                                    @Override
                                    public void FetchReward() {
                                        TToast.show(HomeTapActivity.this, "全部功能已解锁！");
                                        SharedPreferences sp = getSharedPreferences("date", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.putInt("currentDate", getDay());
                                        edit.commit();
                                    }
                                });
                            }
                        }
                    })
                    .create();
            mInfoDialog.show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its activity window.
        if (mInfoDialog != null) {
            mInfoDialog.dismiss();
        }
    }
}
