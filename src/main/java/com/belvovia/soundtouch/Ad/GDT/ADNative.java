/*
 * Loads one native express ad into a caller-supplied container and keeps at most one ad view alive
 * at a time. The constructor starts the request with this object as listener, so the SDK later
 * calls onADLoaded or onNoAD on it. onADLoaded replaces any earlier view and attaches the new one.
 * onADClosed detaches and destroys it. destroy() lets the host release whatever view is current.
 */
package com.belvovia.soundtouch.Ad.GDT;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ADNative implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {

    private String _LOG_TAG = "GDT_NativeExpressAD 广告";
    private int _native_ad_gravity = Gravity.CENTER;
    private ViewGroup _native_express_ad_show;
    private NativeExpressADView _native_express_ad_view;

    /**
     * Only the container reference is kept; the activity and size go straight into the SDK
     * request.
     */
    public ADNative(Activity activity, ViewGroup ad_show, int width, int heigth) {
        _native_express_ad_show = ad_show;
        ADSize adSize = new ADSize(width, heigth);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, ADConfigGDT.NativeExpressAD_ID, this);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)// 自动播放时为静音
                .build();
        // Video settings are applied before loadAD so they govern the ad that comes back.
        nativeExpressAD.setVideoOption(videoOption);
        nativeExpressAD.setVideoPlayPolicy(1);
        // Requests a single ad, which is why onADLoaded reads only the first list element.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onNoAD(AdError e) {
        Log.e(_LOG_TAG, "Error code:" + e.getErrorCode() + "   Error Message:" + e.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.e(_LOG_TAG, "广告加载成功");
        Log.i(_LOG_TAG, "onADLoaded: " + ads.size());

        // Destroys the previous view before the field is overwritten, so a repeated load does not
        // leave the earlier ad undestroyed.
        if (_native_express_ad_view != null) {
            _native_express_ad_view.destroy();
        }
        // No size check guards this read, so an empty list would throw here.
        _native_express_ad_view = ads.get(0);
        // 视频广告时设置 MediaListener
        if (_native_express_ad_view.getBoundData().getAdPatternType() == 2) {
            _native_express_ad_view.setMediaListener(this);
        }
        // The view is rendered before it is attached, and the container is emptied first so the ad
        // ends up as its only child.
        _native_express_ad_view.render();
        if (_native_express_ad_show.getChildCount() > 0) {
            _native_express_ad_show.removeAllViews();
        }
        _native_express_ad_show.addView(_native_express_ad_view);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // 关闭时销毁广告视图以释放内存
        if (_native_express_ad_view != null) {
            _native_express_ad_show.removeView(_native_express_ad_view);
            _native_express_ad_view.destroy();
            _native_express_ad_view = null;
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Releases the current view; it stays attached to the container and the field keeps its
     * reference.
     */
    public void destroy() {
        if (_native_express_ad_view != null) {
            _native_express_ad_view.destroy();
        }
    }
}
