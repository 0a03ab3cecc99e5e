/*
 * Loads one splash ad through the ad SDK's native loader and, once it arrives, places the ad view
 * with a small "广告" label in the caller's container, reporting the outcome through the callback.
 * showAd starts the request, and every exit it handles (load error, timeout, skip, countdown end)
 * calls onDestroy, which empties the container and nulls all four fields. So showAd must not run
 * again after onDestroy, since mActivity is then null. onShowSucc fires as soon as the view is
 * attached, before the ad's own show event.
 */
package com.android.sdk.ad.tt;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.SDKAdManager;
import com.android.sdk.ad.common.utils.LogUtils;
import com.zz.sdk.framework.utils.DrawUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 穿山甲开屏(自渲染) 广告
 */
public class TTSplash {
    private Activity mActivity;
    private String mAdId;
    private ViewGroup mAdContainerView;
    private SDKAdManager.AdCallback mAdCallback;

    /**
     * Only stores references; nothing is requested until showAd.
     */
    public TTSplash(Activity activity, String adId, ViewGroup adContainerView, SDKAdManager.AdCallback adCallback) {
        mActivity = activity;
        mAdId = adId;
        mAdContainerView = adContainerView;
        mAdCallback = adCallback;
    }

    public void showAd() {
        LogUtils.info("<开屏>调用展示穿山甲(自渲染)广告接口:" + mAdId);
        // Asks for a 1080x1920 image with deep links allowed; the trailing 3000 is the fetch
        // timeout in milliseconds handed to loadSplashAd, after which onTimeout is expected.
        TTAdMgr.getTTAdManager(mActivity.getApplicationContext()).createAdNative(mActivity.getApplicationContext()).
                loadSplashAd(new AdSlot.Builder().setCodeId(mAdId).
                        setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                        .build(), new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.error("<开屏>拉取穿山甲(自渲染)广告失败:" + i + ", " + s);
                        if (mAdCallback != null)
                            mAdCallback.onLoadFail(i, s);
                        // Tearing down after a failure nulls the callback too, so no later event
                        // reaches the caller.
                        onDestroy();
                    }

                    @Override
                    public void onTimeout() {
                        LogUtils.error("<开屏>拉取穿山甲(自渲染)广告超时.");
                        if (mAdCallback != null)
                            mAdCallback.onLoadFail(-1, "timeout");
                        onDestroy();
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        LogUtils.info("<开屏>拉取穿山甲(自渲染)广告成功:" + (mAdContainerView != null ? (mAdContainerView.getVisibility() == View.VISIBLE) : "NULL"));
                        // The ad is used only if the container exists and is visible; otherwise it
                        // is dropped with no callback and no onDestroy, so the fields stay set.
                        if (mAdContainerView != null && mAdContainerView.getVisibility() == View.VISIBLE) {
                            // Clears earlier content so only this ad's wrapper is left in the
                            // container.
                            mAdContainerView.removeAllViews();
                            RelativeLayout adContainer = new RelativeLayout(mActivity.getApplicationContext());
                            adContainer.addView(ad.getSplashView());
                            //广告标志
                            TextView adFlag = new TextView(mActivity.getApplicationContext());
                            // ARGB with alpha 0x90, so the grey label is partly see-through over
                            // the ad.
                            adFlag.setBackgroundColor(Color.parseColor("#90666666"));
                            // The same value pads all four sides of the label.
                            int size = DrawUtils.calculateWidth(mActivity.getApplicationContext(), 2);
                            adFlag.setPadding(size, size, size, size);
                            adFlag.setGravity(Gravity.CENTER);
                            adFlag.setText("广告");
                            adFlag.setTextColor(Color.parseColor("#FFFFFF"));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Pins the label to the bottom-left corner; it is added after the
                            // splash view, so it draws on top.
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            adFlag.setLayoutParams(layoutParams);
                            adContainer.addView(adFlag);
                            mAdContainerView.addView(adContainer);
                            if (mAdCallback != null)
                                mAdCallback.onShowSucc(adContainer);
                            // Skip and countdown end both report onClose and tear down; click and
                            // show events are only logged.
                            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    LogUtils.info("<开屏>点击穿山甲(自渲染)广告:" + type);
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    LogUtils.info("<开屏>展示穿山甲(自渲染)广告:" + type);
                                }

                                @Override
                                public void onAdSkip() {
                                    LogUtils.info("<开屏>跳过穿山甲(自渲染)广告.");
                                    if (mAdCallback != null)
                                        mAdCallback.onClose();
                                    onDestroy();
                                }

                                @Override
                                public void onAdTimeOver() {
                                    LogUtils.info("<开屏>穿山甲(自渲染)广告倒计时结束.");
                                    if (mAdCallback != null)
                                        mAdCallback.onClose();
                                    onDestroy();
                                }
                            });
                        }
                    }
                }, 3000);
    }

    public void onDestroy() {
        LogUtils.error("<开屏>穿山甲(自渲染)广告被销毁了");
        mActivity = null;
        mAdId = null;
        if (mAdContainerView != null) {
            mAdContainerView.removeAllViews();
            mAdContainerView = null;
        }
        mAdCallback = null;
    }
}
