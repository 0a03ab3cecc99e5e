/*
 * Gathers shared constants: ad unit ids for the GDT and CSJ networks, DSP event node codes, ad
 * type, format and action codes, a storage path, DSP source ids and broadcast action names.
 */
package com.lorsatix;

public class Constants {
	/**
	 * The ad ids are static but not final, so other code may reassign them at runtime; the
	 * constants from NODE_REQUEST on are final.
	 */
	public static String APP_ID_GDT = "YOUR_GDT_APP_ID";
	public static String SOL_ID_GDT_BANNER = "YOUR_GDT_BANNER_ID";
	public static String SOL_ID_GDT_SPLASH = "YOUR_GDT_SPLASH_ID";
	public static String SOL_ID_GDT_SCREEN = "YOUR_GDT_SCREEN_ID";
	public static String SOL_ID_GDT_NATIVE = "";
	public static String SOL_ID_GDT_NATIVE_MODEL = "YOUR_GDT_NATIVE_MODEL_ID";

	public static String APP_ID_CSJ = "YOUR_CSJ_APP_ID";
	public static String SOL_ID_CSJ_BANNER = "";
	public static String SOL_ID_CSJ_SPLASH = "YOUR_CSJ_SPLASH_ID";
	public static String SOL_ID_CSJ_SCREEN = "";
	public static String SOL_ID_CSJ_NATIVE = "YOUR_CSJ_NATIVE_ID";
	public static String SOL_ID_CSJ_NATIVE_MODEL = "YOUR_CSJ_NATIVE_MODEL_ID";

	// DSP网络请求节点
	public static final String NODE_REQUEST = "REQT";
	// DSP拉取成功/失败
	public static final String NODE_PULL = "PULL";
	// 广告开始展示
	public static final String NODE_SHOW = "SHOW";
	// 广告点击
	public static final String NODE_CLICK = "CLICK";
	// 广告开始下载
	public static final String NODE_DOWN_START = "DOWN";
	// 广告点击开始安装
	public static final String NODE_INSTALL_START = "INSTL";
	// 广告关闭
	public static final String NODE_CANCEL = "CANCEL";
	// 广告失败
	public static final String NODE_FAIL = "FAIL";
	// 广告自动关闭
	public static final String NODE_AUTOC = "AUTOC";
	// 广告跳开屏
	public static final String NODE_ABAN = "ABAN";
	// 下载完成
	public static final String NODE_DOWN_DONE = "DOWNS";
	// 下载失败
	public static final String NODE_DOWN_FAILED = "DOWNF";
	// 安装结束
	public static final String NODE_INSTALL_DONE = "INSLS";
	// 安装失败
	public static final String NODE_INSTALL_FAILED = "INSLF";
	// 打开
	public static final String NODE_OPEN = "OPEN";

	/**
	 * DspShowManager.show switches on these codes; AD_TYPE_NATIVE has no case there, so it always
	 * yields false.
	 */
	public static final int AD_TYPE_BANNER = 1;
	public static final int AD_TYPE_SCREEN = 2;
	public static final int AD_TYPE_WELCOME = 3;
	public static final int AD_TYPE_NATIVE = 4;

	/**
	 * Starts and ends with a slash, so text on either side joins without adding separators.
	 */
	public static final String DSP_PATH = "/.data/dsp/";

	/**
	 * DspShowManager copies every one of these ids except ID_HUZHONG into its IDS array.
	 */
	public static final String ID_IAD = "dsp_iadmob";
	public static final String ID_BAIDU = "dsp_22450232";
	public static final String ID_JUGAO = "dsp_jugao";
	public static final String ID_JICHENG = "dsp_jicheng";
	public static final String ID_SHENMI = "dsp_shenmi";
	public static final String ID_OUPENG = "dsp_oupeng";
	public static final String ID_QIJI = "dsp_qiji";
	public static final String ID_360 = "dsp_360";
	public static final String ID_SINA = "dsp_sina";
	public static final String ID_BINGRU = "dsp_bingru";
	public static final String ID_TN = "dsp_tangnuo";
	public static final String ID_ADVIEW = "dsp_adview";
	public static final String ID_KDXF = "dsp_kdxf";
	public static final String ID_LINGJI = "dsp_lingji";
	public static final String ID_HUZHONG ="dsp_huzhong";

	/**
	 * Banner and screen formats share one range from 1 to 7 with no repeats, so one int names both
	 * the placement and the content kind.
	 */
	public static final int BANNER_TYPE_IMG = 1;
	public static final int BANNER_TYPE_TXT = 2;
	public static final int BANNER_TYPE_IMG_TXT = 3;
	public static final int SCREEN_TYPE_IMG = 4;
	public static final int SCREEN_TYPE_TXT = 5;
	public static final int BANNER_TYPE_H5 = 6;
	public static final int SCREEN_TYPE_H5 = 7;

	/**
	 * Action codes 1 to 3, a separate range from the format codes above.
	 */
	public static final int ACTION_TYPE_BROWSER = 1;
	public static final int ACTION_TYPE_OPEN = 2;
	public static final int ACTION_TYPE_WEBVIEW = 3;

	/**
	 * 之前动作展示过没
	 */
	public static final String ACTION_SHOW = "com.sunrise.security.ACTION_SHOW";
	/**
	 * 开屏展示时间到了
	 */
	public static final String ACTION_ACTIVE = "com.sunrise.security.ACTION_ACTIVE";
	/**
	 * 用户点击Home键
	 */
	public static final String ACTION_HOME_KEY = "com.sunrise.security.ACTION_HOME_KEY";
	/**
	 * 打开广告之后的动作
	 */
	public static final String ACTION_OPEN = "com.sunrise.security.ACTION_OPEN";
	/**
	 * Same package-style prefix as the four actions above, keeping all six action strings in one
	 * namespace.
	 */
	public static final String ACTION_INSTALL="com.sunrise.security.ACTION_INSTALL";
	public static final String ACTION_PHONE_CALL="com.sunrise.security.ACTION_PHONE_CALL";

}
