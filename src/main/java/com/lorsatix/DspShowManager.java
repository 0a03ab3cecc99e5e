/*
 * Decides whether a banner, screen or splash ad may show, using an open counter and per-type show
 * counters kept through ShareprefereUtil. addDayOpen runs once per app open: it either bumps
 * APP_DAY_OPEN or, once a day has passed since SHOW_LAST_TIME, resets the counters; show(type)
 * then reads the open count. isOneDay moves SHOW_LAST_TIME forward when it returns true, so only
 * the first caller after a day boundary sees true. addDayOpen must therefore run before any show
 * call on a new day, or the reset is used up and the counters stay uncleared. The add*Count
 * methods record each shown ad.
 */
package com.lorsatix;

import android.content.Context;

public class DspShowManager {

    public static final String TAG = "[展示控制]";

    private static final String APP_DAY_OPEN = "APP_DAY_OPEN";// 统计App每天打开次数
    private static final String SPLASH_COUNT = "SPLASH_COUNT";
    private static final String BANNER_COUNT = "BANNER_COUNT";
    private static final String SCREEN_COUNT = "SCREEN_COUNT";
    private static final String SHOW_LAST_TIME = "SHOW_LAST_TIME";
    private static final int SPLASH_MAX = 3;
    private static final int BANNER_MAX = 3;
    private static final int SCREEN_MAX = 2;
    public static final int AD_FROM_TYPE_IAD = 0;
    public static final int AD_FROM_TYPE_GDT = 1;
    public static final int AD_FROM_TYPE_BAIDU = 2;
    public static final int AD_FROM_TYPE_CSJ = 3;

    public static final int SHOW_BANNER = 10268;
    public static final int SHOW_SCREEN = 10269;
    public static final String KEY_SHOW_SCREEN_BANNER = "KEY_SHOW_SCREEN_BANNER";

    //广告来源  0:iadmob, 1:广点通   2:百度  3:穿山甲
    public static final String PROP_KEY_SDK_INIT_AD_FROM = "PROP_KEY_SDK_INIT_AD_FROM";
    public static final String PROP_KEY_SDK_INIT_VERSION = "PROP_KEY_SDK_INIT_VERSION";

    private String[] IDS = {Constants.ID_BAIDU, Constants.ID_QIJI, Constants.ID_360, Constants.ID_SINA, Constants.ID_TN
            , Constants.ID_ADVIEW, Constants.ID_KDXF, Constants.ID_JICHENG, Constants.ID_LINGJI, Constants.ID_BINGRU, Constants.ID_SHENMI
            , Constants.ID_OUPENG, Constants.ID_JUGAO, Constants.ID_IAD};

    private static Context mContext;
    public static DspShowManager dspShowManager;

    private DspShowManager() {
    }

    /**
     * Lazy singleton with no synchronization; the context from the first call is kept in a static
     * field, and contexts passed later are ignored.
     */
    public static DspShowManager getInstance(Context context) {
        if (dspShowManager == null) {
            mContext = context;
            dspShowManager = new DspShowManager();
        }
        return dspShowManager;
    }

    /**
     * Types with no case here, such as AD_TYPE_NATIVE, return false.
     */
    public boolean show(int type) {
        switch (type) {
            case Constants.AD_TYPE_BANNER:
                return showBanner();
            case Constants.AD_TYPE_SCREEN:
                return showScreen();
            case Constants.AD_TYPE_WELCOME:
                return showSplash();
        }
        return false;
    }

    private boolean showBanner() {
        // True means a day has passed; isOneDay has already moved the timestamp, so this call only
        // refuses.
        boolean isSpace = isOneDay();
        if (isSpace) {
            return false;
        } else {
            int cont = getOpenCont();
            int bannerCont = ShareprefereUtil.getInstance(mContext).getData(BANNER_COUNT, 0);
            // Opens 2, 4 and 6 always allow a banner and 1, 3 and 5 never do; for 0 or 7 onward
            // fewer than 3 banners must have shown, e.g. open 7 with 2 shown gives true, with 3
            // shown false.
            if (cont == 2 || cont == 4 || cont == 6) {
                return true;
            } else {
                if (bannerCont < BANNER_MAX && cont != 1 && cont != 3 && cont != 5) {
                    return true;
                } else {
                    Logger.e(TAG + "当前横幅展示数:" + bannerCont);
                    return false;
                }
            }
        }
    }

    /**
     * The counters are only reset in addDayOpen's new-day branch.
     */
    public void addBannerCount() {
        int currentSplashCount = ShareprefereUtil.getInstance(mContext).getData(BANNER_COUNT, 0);
        currentSplashCount++;
        ShareprefereUtil.getInstance(mContext).saveData(BANNER_COUNT, currentSplashCount);
    }

    public void addSplashCount() {
        int currentSplashCount = ShareprefereUtil.getInstance(mContext).getData(SPLASH_COUNT, 0);
        currentSplashCount++;
        ShareprefereUtil.getInstance(mContext).saveData(SPLASH_COUNT, currentSplashCount);
    }

    public void addScreenCount() {
        int currentScreenCount = ShareprefereUtil.getInstance(mContext).getData(SCREEN_COUNT, 0);
        currentScreenCount++;
        ShareprefereUtil.getInstance(mContext).saveData(SCREEN_COUNT, currentScreenCount);
    }

    private boolean showScreen() {
        boolean isSpace = isOneDay();
        if (isSpace) {
            return false;
        } else {
            int cont = getOpenCont();
            int screenCont = ShareprefereUtil.getInstance(mContext).getData(SCREEN_COUNT, 0);

            // Opens 3 and 5 always allow a screen ad and 1, 2 and 4 never do; for 0, 6 or later
            // fewer than 2 must have shown, e.g. open 6 with 1 shown gives true.
            if (cont == 3 || cont == 5) {
                return true;
            } else {
                if (screenCont < SCREEN_MAX && cont != 1 && cont != 2 && cont != 4) {
                    return true;
                } else {
                    Logger.e(TAG + "当前插屏展示数:" + screenCont);
                    return false;
                }
            }
        }
    }

    private boolean showSplash() {
        boolean isSpace = isOneDay();
        if (isSpace) {
            return false;
        } else {
            int cont = getOpenCont();
            int splashCont = ShareprefereUtil.getInstance(mContext).getData(SPLASH_COUNT, 0);
            boolean show = false;
            if (cont == 2 || cont == 4 || cont == 6) {
                show = true;
            }
            // Past opens 2, 4 and 6, only even counts (0, 8, 10 and so on) qualify, and only while
            // fewer than 3 splashes have shown; open 7 gives false, and open 8 with 3 shown gives
            // false.
            if (SPLASH_MAX > splashCont && cont != 1 && cont != 3 && cont != 5 && cont % 2 == 0) {
                show = true;
            }
            Logger.e(TAG + "当前开屏展示数:" + splashCont);
            return show;
        }
    }

    public void addDayOpen() {
        // A new day restarts the open count at 1 so this open counts, zeroes the three show
        // counters and resets the screen/banner key and ad source to SHOW_SCREEN and
        // AD_FROM_TYPE_IAD.
        if (isOneDay()) {
            Logger.e(TAG + "间隔一天 \n清除每天打开记录了数");
            // 间隔一天,清除
            ShareprefereUtil.getInstance(mContext).saveData(APP_DAY_OPEN, 1);
            //清除所有专属展示记录数
            Logger.e(TAG + "清除开屏数记录...");
            ShareprefereUtil.getInstance(mContext).saveData(SPLASH_COUNT, 0);
            ShareprefereUtil.getInstance(mContext).saveData(BANNER_COUNT, 0);
            ShareprefereUtil.getInstance(mContext).saveData(SCREEN_COUNT, 0);
            ShareprefereUtil.getInstance(mContext).saveData(KEY_SHOW_SCREEN_BANNER, SHOW_SCREEN);
            ShareprefereUtil.getInstance(mContext).saveData(PROP_KEY_SDK_INIT_AD_FROM,AD_FROM_TYPE_IAD);
        } else {
            // A missing key reads as 0, so the very first open stores 1.
            int cont = ShareprefereUtil.getInstance(mContext).getData(APP_DAY_OPEN, 0);
            cont++;
            ShareprefereUtil.getInstance(mContext).saveData(APP_DAY_OPEN, cont);
            Logger.e(TAG + "每天打开记录数  : " + ShareprefereUtil.getInstance(mContext).getData(APP_DAY_OPEN, 0));
        }
    }

    private int getOpenCont() {
        return ShareprefereUtil.getInstance(mContext).getData(APP_DAY_OPEN, 0);
    }

    private boolean isOneDay() {
        // -1 marks that no time was ever stored; the first call stores now and returns false
        // because space stays 0.
        long lastTime = ShareprefereUtil.getInstance(mContext).getData(SHOW_LAST_TIME, -1L);
        long space = 0;
        if (lastTime != -1) {
            space = System.currentTimeMillis() - lastTime;
            long day = 1000 * 60 * 60 * 24;
            Logger.e(TAG + "当前间隔 --> 间隔毫秒  " + space + "   " + (space / day) + "天");
        } else {
            ShareprefereUtil.getInstance(mContext).saveData(SHOW_LAST_TIME, System.currentTimeMillis());
        }
        // 1000*60*60*24 is 86,400,000 ms, which fits in an int; exactly 24 hours counts as a day,
        // and the window restarts from this reset, not from midnight.
        if (space >= 1000 * 60 * 60 * 24) {
            ShareprefereUtil.getInstance(mContext).saveData(SHOW_LAST_TIME, System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

}
