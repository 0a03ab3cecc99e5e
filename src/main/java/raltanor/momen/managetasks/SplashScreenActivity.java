package raltanor.momen.managetasks;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.SDKAdManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorsatix.Constants;
import com.lorsatix.DspShowManager;
import com.lorsatix.Logger;
import com.lorsatix.RequestManager;
import com.lorsatix.ScreenOnView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zz.sdk.AdInitManager;
import com.zz.sdk.core.DspAdApi;
import com.zz.sdk.core.DspAdManager;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.http.ZZHttpParameUtils;
import com.zz.sdk.core.common.http.ZZHttpRequestUtils;
import com.zz.sdk.framework.thread.ThreadExecutorProxy;
import com.zz.sdk.framework.utils.DeviceUtils;
import com.zz.sdk.framework.utils.LogUtils;
import com.zz.sdk.framework.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener, DspAdApi.ICallback {

    private String[] permissionArray = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ScreenOnView contentView;

    public static final String APPID = "1108189484";
    public static final String AD_ID = "5050350708179508";

    public static final int RESULT_CODE = 1109;

    //webview的userAgent
    public static String UA = "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 4 Build/MOB31K; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/51.0.2704.106 Mobile Safari/537.36";

    public static String IP = DeviceUtils.getHostIP();
    ImageView imgBg;
    LinearLayout ll_bottom_pra;
    /**
     * 广告倒计时秒数
     */
    private int adCountdown = 6;
    /**
     * 是否暂停，设置暂停为 true
     */
    boolean isOnPause = false;

    int timeoutCountdown = 7;
    //true 已结束开屏页
    boolean isToMain = false;
    /**
     * 全屏关闭时发送
     */
    public static String INTER_VIEW_CLOSE_ACTION = "com.action.CLOSE_INTER_VIEW";

    public static SplashScreenActivity splashScreenActivity;
private    RelativeLayout rootView;

    private RelativeLayout container;

    //显示广告区域
    Handler jumHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
                container.setBackgroundColor(Color.WHITE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        DspShowManager.getInstance(this).addDayOpen();
        //自定义全屏接收
        closeReceiver();
        chuangeRequestPackage();

        splashScreenActivity = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissionArray, 0);
            } else {
                initRunAD();
            }
        } else {
            initRunAD();
        }

        //取得WebView的UA
        UA = new WebView(this).getSettings().getUserAgentString();
        super.onCreate(savedInstanceState);

        setMainView();
        //开始定时跳转
        timeOut();
        setResult(RESULT_CODE);
    }

    private void chuangeRequestPackage() {
        try {
            this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setMainView() {
         RelativeLayout  contentView = new RelativeLayout(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View bottomView = LayoutInflater.from(SplashScreenActivity.this).inflate(R.layout.view_splash_bottom, null);
        ll_bottom_pra = (LinearLayout) bottomView.findViewById(R.id.ll_bottom_pra);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomView.setLayoutParams(bottomParams);


        rootView = new RelativeLayout(this);
        rootView.setBackgroundColor(Color.WHITE);

        imgBg = new ImageView(this);
        imgBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams imgBgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgBg.setLayoutParams(imgBgParams);
        imgBg.setImageResource(R.drawable.splash);
        rootView.addView(imgBg);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        params.addRule(RelativeLayout.ABOVE, R.id.splash_bottom);

        LinearLayout rootBellow = new LinearLayout(this);
        RelativeLayout.LayoutParams rootBellowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootBellowParams.addRule(RelativeLayout.ABOVE, ll_bottom_pra.getId());
        rootBellow.setLayoutParams(rootBellowParams);


        contentView.addView(bottomView);
        contentView.addView(rootView);
        contentView.addView(rootBellow);

        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isOnPause = false;
        try {
            if (!isOnPause) {
                autoMainScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        isOnPause = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    /**
     * 每秒倒计时一次，结束后关闭开屏页
     */
    private void autoMainScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOnPause) {
                    adCountdown--;
                    if (adCountdown <= 0) {
                        jumpNextActivity();
                    } else {
                        autoMainScreen();
                        if (adCountdown == 5) {

                            SDKAdManager.showSplashAd(SplashScreenActivity.this, rootView, new SDKAdManager.AdCallback() {
                                @Override
                                public void onShowFail(int i, String s) {

                                    jumpNextActivity();
                                }

                                @Override
                                public void onShowSucc(View v) {

                                    DspShowManager.getInstance(SplashScreenActivity.this).addSplashCount();
                                }

                                @Override
                                public void onLoadFail(int i, String s) {

                                    jumpNextActivity();
                                }

                                @Override
                                public void onLoadSucc(String s) {

                                }

                                @Override
                                public void onClose() {

                                    jumpNextActivity();
                                }

                                @Override
                                public void onClick(View v) {

                                }
                            });

                        }
                    }
                }
            }
        }, 1000);

    }

    /**
     * 关闭开屏页。
     */

    private void jumpNextActivity() {
        try {
            if (!isToMain) {
                DspAdManager.getInstance();
                DspAdManager.canUpload = false;

                finish();
                isToMain = true;
            }

        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                System.exit(0);
            } else if (i == grantResults.length - 1) {
                // every result was granted: start the ads once
                initRunAD();
            }
        }
    }

    private void initRunAD() {
        AdInitManager.getInstance(getApplicationContext()).init();
        getIP();
        DspAdApi.onPolling();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 从assets目录中获得生成相应背景图的drawable
     */
    public static Drawable getDrawableByAssets(Context context, String name) {
        Bitmap bmp = getAssetsBitmap(context, name);
        Drawable drawable = null;
        if ((name.indexOf(".9.")) > 0) {
            byte[] chunk = bmp.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            Resources res = context.getResources();
            if (result) {
                Rect padding = new Rect();
                drawable = new NinePatchDrawable(res, bmp, chunk, padding, name);
            } else {
                drawable = new BitmapDrawable(res, bmp);
            }
        } else {
            drawable = new BitmapDrawable(context.getResources(), bmp);
        }
        return drawable;
    }

    /**
     * 从assets目录中获得bitmap
     */
    public static Bitmap getAssetsBitmap(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        Bitmap image = null;
        try {
            InputStream is = context.getResources().getAssets().open(name);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFail(String adType, Bundle adData) {

    }

    /**
     * 请求广告
     */
    public void requestAd() {
        container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(container);


        RequestManager.commonRequest(Constants.AD_TYPE_WELCOME, container, this);
    }

    /**
     * 跳过计数
     */
    public void timeOut() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOnPause) {
                    timeoutCountdown--;
                    if (timeoutCountdown <= 0) {
                        jumpNextActivity();

                    } else {
                        if (!isToMain) {
                            timeOut();
                        }
                    }
                }
            }
        }, 1000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(closerReciver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String adType, Bundle adData) {
        if (adData != null) {
            ZZAdEntity zzAdEntity = (ZZAdEntity) adData.getSerializable("zzAdEntity");
            if (zzAdEntity != null && zzAdEntity.getDspType() == Constants.AD_TYPE_WELCOME) {
                Logger.e("<展示开屏> 广告:   " + "getDspType:" +zzAdEntity.getDspType());
                jumHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 获取公网IP地址
     */
    public void getIP() {
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                try {

                    String imei = ZZHttpParameUtils.getIMEI(SplashScreenActivity.this);
                    String imsi = ZZHttpParameUtils.getIMSI(SplashScreenActivity.this);
                    String mid = ZZHttpParameUtils.getMId(SplashScreenActivity.this);
                    String appId = ZZHttpParameUtils.getAppId(SplashScreenActivity.this);
                    param.put("imei", imei);
                    param.put("imsi", imsi);
                    param.put("mid", mid);
                    param.put("appid", appId);
                    param.put("version", "2.4.5");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String content = StringUtils.toString(param);
                String requestUrl = "https://ic.oo66.net/domain/domainConfig.do";
                LogUtils.i("DSP_CONFIG", "<DSP配置>DSP配置信息请求链接[" + requestUrl + "]" + ", 参数::->" + content);

                ZZHttpRequestUtils.sendAGHttpRequestForPost(SplashScreenActivity.this,
                        null,
                        requestUrl,
                        content,
                        new ZZHttpRequestUtils.HttpRequestCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                if (obj != null && obj instanceof JSONObject) {
                                    try {
                                        IP = ((JSONObject) obj).optString("ip");

                                        Logger.e("[配置公网IP onSuccess]  " + IP );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                            }

                            @Override
                            public void onFailed(Object obj) {
                                Logger.e("[配置公网IP onFailed]  " + obj);
                            }

                            @Override
                            public void onException(String exception) {
                                Logger.e("[配置公网IP onException]  " + exception);

                            }
                        });
            }
        });
    }

    public void requestCSJ() {

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Constants.SOL_ID_CSJ_SPLASH) //广告位id
                .setSupportDeepLink(true)

                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int i, String s) {
                Logger.e("穿山甲:"+s);
            }

            @Override
            @MainThread
            public void onTimeout() {

            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                View splashView = ad.getSplashView();
                rootView.addView(splashView);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                TextView text = new TextView(SplashScreenActivity.this);
                text.setLayoutParams(layoutParams);
                text.setText("广告");
                text.setBackgroundColor(Color.parseColor("#6D000000"));
                text.setTextColor(Color.WHITE);
                rootView.addView(text);

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdTimeOver() {

                    }

                    @Override
                    public void onAdSkip() {
                        jumpNextActivity();
                    }

                });
            }
        }, 3000);
    }


    public void closeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SplashScreenActivity.INTER_VIEW_CLOSE_ACTION);
        registerReceiver(closerReciver, filter);
    }

    BroadcastReceiver closerReciver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    jumpNextActivity();

                }
            };


    public void gdtAD() {
        new SplashAD(this, rootView, Constants.APP_ID_GDT, Constants.SOL_ID_GDT_SPLASH, new SplashADListener() {
            @Override
            public void onADDismissed() {
                jumpNextActivity();
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.e("[GDT_ERRROR  code：" + error.getErrorCode()  +"]  "+error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                DspShowManager.getInstance(SplashScreenActivity.this).addSplashCount();
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }
        },5000);

    }
}
