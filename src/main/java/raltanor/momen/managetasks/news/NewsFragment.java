/*
 * Shows a paged list of news rows fetched as JSON and puts native ad views into rows whose
 * position is a nonzero multiple of 5. onCreateView builds the list and schedules getNews. getNews
 * runs on a worker thread, parses a page into tempList, advances the paging cursor and hands off
 * through handler to initDate. initDate appends the page to listNews and creates or refreshes
 * AdapterNews. Reaching the last row requests the next page, and per-row state in showIndex and
 * adViewList lets every rebind reattach ad views that have already loaded.
 */
package raltanor.momen.managetasks.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sdk.ad.SDKAdManager;
import com.zz.sdk.core.DspAdApi;
import com.zz.sdk.core.DspAdManager;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.http.ZZHttpRequestUtils;
import com.zz.sdk.core.common.statistics.StatisticsUtils;
import com.zz.sdk.framework.thread.ThreadExecutorProxy;
import com.zz.sdk.framework.utils.DeviceUtils;
import com.zz.sdk.framework.utils.DrawUtils;
import com.zz.sdk.framework.utils.LogUtils;
import com.zz.sdk.framework.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorsatix.Constants;
import com.lorsatix.Logger;
import com.lorsatix.widget.library.PullToRefreshBase;
import com.lorsatix.widget.library.PullToRefreshListView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.zz.sdk.core.common.view.RoundRecImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import raltanor.momen.managetasks.R;
import raltanor.momen.managetasks.activity.NewDetialActivity;

/***
 *这里用了广电通 
 
 ****/
public class NewsFragment
{
	private LinearLayout ll_loading;
	private PullToRefreshListView listView;
	private RelativeLayout rl_new_root;
	private List<NewsBean> listNews;
	private AdapterNews adapterNews;
	public static final String URL_NEW_LIST_LOCAL = "http://192.168.0.243:9988/front/list";
	/**
	 * getNews uses the "news_list_url" default shared preference when it is set, and falls back to
	 * URL_NEW_LIST_SERVICE otherwise; the query string is appended to whichever one is chosen.
	 */
	public static final String URL_NEW_LIST_SERVICE = "http://news.example/front/list";
	public static final String URL_NEW_DETAIL_LOCAL = "http://news.example/front/list";
	public static final String URL_NEW_DETAIL_SERVICE = "http://news.example/detail/detailInfo";
	/*********************        extra info         *********************/
	private int newsIndex = 1;
	/**
	 * newsLastID, pubtime and weight form the paging cursor: they are copied from the last item of
	 * the latest page and sent with the next request. newsIndex is sent as num, starts at 1 and
	 * grows by one for each page applied in initDate.
	 */
	private int newsLastID = 0;
	private long pubtime = 0;
	private int weight = 1;
	boolean layzLoad = true;


    Context mContext;
	View rootView;

	public static boolean canGetAd;
	/**
	 * Must be called before anything else, because every other method reads mContext or rootView.
	 * The first page is fetched about 3 s after this returns, and by then listNews exists for
	 * initDate to fill.
	 */
	public View onCreateView(Context mContext) {
		ThreadExecutorProxy.buildInstance();
		this.mContext=mContext;
		rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_news, null);
		rl_new_root = (RelativeLayout) rootView.findViewById(R.id.rl_new_root);
		initView();
		listNews = new ArrayList<NewsBean>();
		// This needs mContext, so it has to come after the assignment above.
		closeReceiver();
		delNewsHandler.sendEmptyMessageDelayed(0, 3000);
		return rootView;
	}

	/**
	 * 1=一张图新闻 ，2=大图新闻， 3=三张图新闻 4=无图新闻'
	 */
	Handler delNewsHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages come from onCreateView (3000 ms delay) and from the last-row listener (1000
			// ms delay), so a page request always starts from here.
			getNews();
		} 
		 
	};
	
	  
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object. The
	 * parsed page therefore reaches initDate, which touches views, on that thread and not on the
	 * worker thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 initDate();
		}
	};


	void initView()
	{
		ll_loading=(LinearLayout)rootView.findViewById(R.id.ll_loading);
		listView=new PullToRefreshListView(mContext);
		ListView views=listView.getRefreshableView();
		// A transparent cache hint stops the list from painting a solid color behind rows while
		// scrolling.
		views.setCacheColorHint(Color.parseColor("#00000000"));
		// Five times the default friction makes flings stop sooner.
		views.setFriction(ViewConfiguration.getScrollFriction() * 5);
        views.setDividerHeight(0);
        try {
			views.setSelector(new ColorDrawable(0));
		} catch (Exception e) {
			Logger.e(""+e.getMessage());
		}
        // -1 is MATCH_PARENT, so the list fills rl_new_root in both directions.
        listView.setLayoutParams(new ViewGroup.LayoutParams(new LinearLayout.LayoutParams(-1,-1)));
        // DISABLED turns off pull-to-refresh gestures. New pages come only from the last-item
        // listener below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				  if (layzLoad)
				  {
					  // layzLoad blocks repeated requests while the last row stays visible.
					  // It turns true again when the page arrives (initDate) or its request
					  // fails, so the next request carries the next page's cursor.
					  layzLoad=false;
					  delNewsHandler.sendEmptyMessageDelayed(0, 1000);
				  }
			 }
		});
        rl_new_root.addView(listView);
	}
	
	void initDate()
	{
		
		// The first page also builds the adapter and swaps the loading view for the list. Later
		// pages only append, and the adapter sees them because its mList is this same listNews
		// instance.
		if (newsIndex==1)
		{
			listNews.addAll(tempList);
			Logger.e(getClass().getSimpleName()+"===>>>新闻数据开始加载 初始化 ListView"+"   newsIndex="+newsIndex);
			adapterNews=new AdapterNews(listNews);
			listView.setAdapter(adapterNews);
			ll_loading.setVisibility(View.GONE);
			rl_new_root.setVisibility(View.VISIBLE);
		}else
		{
			 listNews.addAll(tempList);
			 adapterNews.notifyDataSetChanged();
		}
		// Advancing newsIndex here means a failed request retries the same page number with the
		// same cursor.
		newsIndex++;
		layzLoad = true;
	}

	List<NewsBean> tempList=new ArrayList<NewsBean>();
	public  void getNews()
	{
		Logger.e(" getNews() --->>> 获取新闻列表");
		ThreadExecutorProxy.execute(new Runnable() {
			@Override
			public void run() {
				// Example: with pubtime 0, weight 1, newsIndex 1 and newsLastID 0, the first
				// request ends in "&num=1&lastId=0", and later requests carry the last item's
				// values.
				String url=android.preference.PreferenceManager.getDefaultSharedPreferences(mContext).getString("news_list_url", URL_NEW_LIST_SERVICE)
						+"?labelId=36&pubtime="+pubtime+"&weight="+weight+"&columnId=101&domain=205&num="+newsIndex+"&lastId="+newsLastID;
				ZZHttpRequestUtils.HttpRequestCallback mCallback=new ZZHttpRequestUtils.HttpRequestCallback() {
					@Override
					public void onFailed(Object returnMsg) {
						layzLoad = true;
					}

					@Override
					public void onSuccess(Object returnMsg) {
						JSONObject json=(JSONObject)returnMsg;
						if(json!=null)
						{
							// tempList is shared with initDate, which reads it on the handler's
							// thread. It is cleared here and refilled before the handler message
							// is sent.
							tempList.clear();
							try {
							  // optJSONArray returns null when "news" is missing, and length()
							  // then throws inside the try. That is only logged at the catch, so
							  // initDate is not reached for that response.
							  JSONArray container= json.optJSONArray("news");
							  for (int i = 0; i <container.length(); i++) {
								  JSONObject item = container.getJSONObject(i);
								  if(item!=null)
								  {
									  NewsBean bean=new NewsBean();
									  bean.id=item.optInt("id");
									  bean.litpictype=item.optInt("litpictype");
									  bean.litpic=item.optString("litpic");
									  bean.title=item.optString("title");
									  bean.pubtime=item.optLong("pubtime");
									  bean.tag=item.optInt("tag");
									  bean.weight=item.optInt("weight");
									  bean.click1=item.optInt("click1");
									  bean.click2=item.optInt("click2");
									  bean.detailPath=item.optString("detailPath");
									  tempList.add(bean);

									  adtypeList.add(-1);
									  // index counts every row parsed since the fragment was
									  // created, across all pages, so ad slots continue from one
									  // page to the next. Because flag starts at 2, rows 5, 10,
									  // 15, 20 and 25 get types 2, 3, 1, 0 and 2, and every other
									  // row keeps -1.
									  int index = adtypeList.size()-1;
									  if (index%5==0&&index!=0)
									  {
										  switch (flag)
										  {
											  case 0:
											  {
												  Logger.e("CJSF:IAD");
												  adtypeList.set(index,0);
												  flag=2;
											  }break;
											  case 1:
											  {
												  Logger.e("CJSF:百度");
												  adtypeList.set(index,1);
												  flag=0;
											  }break;
											  case 2:
											  {
												  Logger.e("CJSF:穿山甲");
												  adtypeList.set(index,2);
												  flag=3;
											  }break;
											  case 3:
											  {

												  Logger.e("CJSF:广点通");
												  adtypeList.set(index,3);
												  flag=1;
											  }break;
										  }

									  }
									  // showIndex gets one entry per parsed row, so after initDate
									  // its size matches listNews and getView can index it by
									  // position.
									  showIndex.add(false);

									  // Only the last item of the array sets the cursor, so the
									  // next request continues after this page.
									  if (i==container.length()-1)
									  {
										  newsLastID=bean.id;
										  pubtime=bean.pubtime;
										  weight=bean.weight;
									  }
								  }
								 
							}
							  Logger.e("请求新闻数据成功....");
							  // This is sent only after the whole array has parsed. An exception
							  // on any item skips it, and the rows already put into tempList are
							  // not shown.
							  handler.sendEmptyMessage(0); 
							} catch (Exception e) {
								Logger.e(e.getMessage());
							}
						}
					}
					@Override
					public void onException(String returnMsg) {
						layzLoad = true;
					}
				};
				ZZHttpRequestUtils.sendHttpRequestForGet(mContext, null, url, null,false, mCallback);
			}
		});

	}

	/**
	 * One parsed news item. litpictype selects the row layout in viewData: S_ONE shows a right
	 * thumbnail, BIG_ONE a large image, THREE up to three images and NONE text only.
	 */
	public class NewsBean
	{
		public int id;
		public String title;
		public int click1;
		public int click2;
		public  long pubtime;
		public int tag;
		/**
		 * For THREE rows this holds comma-separated image URLs. For the other image types it is a
		 * single URL.
		 */
		public String litpic;
		public String detailPath;
		public static final int S_ONE=1;
		public static final int BIG_ONE=2;
		public static final int THREE=3;
		public static final int NONE=4;
		public int litpictype;
		public int weight;
	}
	

	/**
	 * Binds listNews rows and, at positions that are nonzero multiples of 5, attaches ad views.
	 * Each ad loader records the loaded view in adViewList and calls notifyDataSetChanged so that
	 * viewData reattaches it.
	 */
	class AdapterNews extends BaseAdapter
	{
		List<NewsBean> mList;
		LayoutInflater mInflator;
		String pkg;
		boolean dd=false;
		boolean isExp=false;
		public AdapterNews(List<NewsBean> mList) {
			super();
			this.mInflator=LayoutInflater.from(mContext);
			this.mList = mList;
			pkg=mContext.getPackageName();
		}
		@Override
		public int getCount() {
			return mList.size(); 
		}

		@Override
		public Object getItem(int arg0) {
			// Rows are read from mList by position, so no item object or stable id is supplied.
			return null;
		}
		
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		/**
		 * Each entry pairs a list position with an ad view. One position can appear more than
		 * once, and viewData attaches every match.
		 */
		List<ItemAdView> adViewList=new ArrayList<>();

		int requestSuccessCount=0;
		class ItemView
		{
			RoundRecImageView imgRight;
			RoundRecImageView imgOne;
			RoundRecImageView imgTwo;
			RoundRecImageView imgThree;
			RoundRecImageView imgBig;
			LinearLayout ll_threeImg;
			LinearLayout ll_oneImg;
			TextView msg;
			RelativeLayout adView;
			LinearLayout ll_img_container;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup mViewGroup)
		{
			ItemView item=null;

			// All rows inflate the same layout, which holds every variant, so any recycled view
			// can show any row type.
			if(convertView==null)
			{
				item=new ItemView();
				convertView=addToConvertViewFromLocal(item);
			}else
			{
				item=(ItemView) convertView.getTag();
			}
			try
			{
				// viewData runs before the ad check. On the first bind of an ad row, showIndex is
				// still false, so the ad area stays hidden until a later rebind.
				viewData(item,position);
				Logger.e("当前位置:"+position);
				if (position%5==0&&position!=0)
				{
					// Setting the flag before the request stops rebinds from starting duplicate
					// requests. Both failure callbacks clear it so that a later getView tries
					// again.
					if(!showIndex.get(position)){
						showIndex.set(position,true);
						// The cast requires mContext to be an Activity.
						SDKAdManager.showNativeAd((Activity) mContext, item.adView, new SDKAdManager.AdCallback() {
							@Override
							public void onLoadFail(int code, String msg) {
								showIndex.set(position,false);
							}

							@Override
							public void onShowFail(int code, String msg) {
								showIndex.set(position,false);
							}

							@Override
							public void onShowSucc(View adView) {
								if (adViewList!=null)
								{
									adViewList.add(new ItemAdView(position,(ViewGroup) adView));
								}
								// The rebind lets viewData move the loaded view into whichever row
								// view currently shows this position.
								notifyDataSetChanged();
							}

							@Override
							public void onClick(View adView) {

							}

							@Override
							public void onClose() {

							}

							@Override
							public void onLoadSucc(String msg) {

							}
						});
					}
				}
			}
			catch (Exception e)
			{
				Logger.e(""+e.getMessage());
			}
			return convertView;
		}

		private NativeExpressAD nativeExpressAD;
		private NativeExpressADView nativeExpressADView;
		/**
		 * Full width with automatic height, so the ad fits the row width.
		 */
		private ADSize getMyADSize() {
			return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
		}


		/**
		 * Coordinate keys: D is touch-down and U is up or cancel, X or Y is the axis, A is a raw
		 * screen value and R is relative to the view.
		 */
		public static final String UX_A="UX_A";
		public static final String UY_A="UY_A";
		public static final String UX_R="UX_R";
		public static final String UY_R="UY_R";
		public static final String DX_A="DX_A";
		public static final String DY_A="DY_A";
		public static final String DX_R="DX_R";
		public static final String DY_R="DY_R";

		/**
		 * This map is shared by every view wired through setClickAdEvent, and each ACTION_DOWN
		 * resets it.
		 */
		private Map<String,Integer> mClickCoordinatesMap=null;


		/*******************穿山甲*******************/
		TTAdNative mTtAdNative;
		/**
		 * Marks the row as taken before loading, so getView's check will not request another ad
		 * here. A load error is only logged and the flag stays true.
		 */
		public void getCSJ(final RelativeLayout container, final int position){
			showIndex.set(position,true);
			mTtAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
			// The ad width is the screen width minus 20 dp, in dp. Example: 1080 px at density 3
			// gives 1080 − 60 = 1020 px, which is 340 dp. Height is passed as 0.
			float dw=(float) DeviceUtils.getScreenSize(mContext)[0]- DeviceUtils.dip2px(mContext,20);
			int widthDp= DeviceUtils.px2dip(mContext,dw);
			String slot=Constants.SOL_ID_CSJ_NATIVE_MODEL;
			Logger.e("开始请求穿山甲信息流[模板] 位置:"+position+"[ 广告位ID:"+slot + " ] ");
			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId(slot)
					.setSupportDeepLink(true)
					.setImageAcceptedSize(640, 320)
					.setExpressViewAcceptedSize(widthDp, 0)
					.setAdCount(1)
					.build();
			mTtAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
				@Override
				public void onError(int i, String s) {
					Logger.e("穿山甲:"+s);
				}

				@Override
				public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
					Logger.e("穿山甲: onNativeExpressAdLoad");

					// Only the first ad is used. It is wrapped in a full-width, wrap-content
					// layout so viewData can move it between row views as a unit.
					if (list!=null&&list.size( )>0) {
						RelativeLayout layout = new RelativeLayout(mContext);
						layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
						TTNativeExpressAd expressAd = list.get(0);
						expressAd.render();
						layout.addView(expressAd.getExpressAdView());
						adViewList.add(new ItemAdView(position,layout));
						container.setVisibility(View.VISIBLE);
						showIndex.set(position,true);
						notifyDataSetChanged();
					}
				}
			});
		}

		/**
		 * Inflates a large-picture ad row, binds its text and click areas, and sizes the image to
		 * the screen while keeping the image's aspect ratio.
		 */
		private RelativeLayout getLargeAdView(TTFeedAd ad) {
			RelativeLayout convertView = (RelativeLayout)LayoutInflater.from(mContext).inflate(
					R.layout.listitem_ad_large_pic, null);

			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
			RelativeLayout mContainerImage = (RelativeLayout) convertView.findViewById(R.id.container_img);
			bindData(convertView, ad);
			if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
				TTImage image = ad.getImageList().get(0);
				if (image != null && image.isValid()) {
					// imgHeight and imgWidth are the image's own sizes, so the computation
					// below keeps the image's aspect ratio. For example, with a 980px target width
					// and a 640x320 image, the height is 980*320/640 = 490.
					int imgHeight = image.getHeight();
					int imgWidth = image.getWidth();
					int[] screenSize = DeviceUtils.getScreenSize(mContext);
					// The smaller screen dimension is used, so the width is the same in either
					// orientation.
					int screenWidth = Math.min(screenSize[0], screenSize[1]);
					int padding = DrawUtils.calculateWidth(mContext, 34);
					int realImageWidth = screenWidth - padding;
					int realImageHeight = (realImageWidth * imgHeight) / imgWidth;
					// The cap is 90% of screenSize[1], and the width is then recomputed to keep
					// the ratio. Example: with screenSize[1] 1920 the cap is 1728, so a 500x1000
					// image at width 980 (height 1960) becomes 864x1728. Both steps use integer
					// division.
					if (realImageHeight > screenSize[1] * 0.9) {
						realImageHeight = (int) (screenSize[1] * 0.9);
						realImageWidth = (realImageHeight * imgWidth) / imgHeight;
					}
					RelativeLayout.LayoutParams params =
							new RelativeLayout.LayoutParams(realImageWidth, realImageHeight);
					mContainerImage.setLayoutParams(params);
					imageView.setLayoutParams(params);
					Glide.with(mContext).load(image.getImageUrl()).into(imageView);
					Logger.e("穿山甲ImageURL:"+image.getImageUrl());
				}
			}
			return convertView;
		}

		/**
		 * Fills the ad row's views from the ad and registers them with the SDK: the whole row
		 * counts as a click area, and the creative button acts as the creative action.
		 */
		private void bindData(final View adView, TTFeedAd ad) {
			TextView tvTitle = (TextView) adView.findViewById(R.id.tv_listitem_ad_title);
			TextView tvDesc = (TextView) adView.findViewById(R.id.tv_listitem_ad_source);
			TextView tvSource = (TextView) adView.findViewById(R.id.tv_listitem_ad_desc);
			ImageView imgIcon = (ImageView) adView.findViewById(R.id.iv_listitem_icon);
			ImageView mAdWaterMark = (ImageView) adView.findViewById(R.id.ad_logo);
			Button creative = (Button) adView.findViewById(R.id.btn_listitem_creative);

			try {
				Bitmap iconBitmap = ad.getAdLogo();
				if (iconBitmap != null) {
					mAdWaterMark.setImageBitmap(iconBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 可点击的view
			List<View> clickViews = new ArrayList<>();
			clickViews.add(adView);
			List<View> creativeViews = new ArrayList<>();
			creativeViews.add(creative);
			//触发创意广告的view（点击下载或拨打电话）
			ad.registerViewForInteraction((ViewGroup) adView, clickViews, creativeViews,
					new TTNativeAd.AdInteractionListener() {
						@Override
						public void onAdClicked(View view, TTNativeAd ad) {
							if (ad != null) {
								boolean debug = Logger.DEBUG;
							}
						}
						@Override
						public void onAdCreativeClick(View view, TTNativeAd ad) {
						}

						@Override
						public void onAdShow(TTNativeAd ad) {


						}
					});
			tvTitle.setText(ad.getTitle());
			// The description goes into the view with id tv_listitem_ad_desc, and the source name
			// goes into tv_listitem_ad_source.
			tvSource.setText(ad.getDescription());
			String appName = ad.getSource();

			// A null source falls back to a fixed label, so that text view is never left unset.
			if (appName == null) {
				appName = "广告来源";
			}

			tvDesc.setText(appName);

			TTImage icon = ad.getIcon();
			if(icon != null && icon.isValid()){
				Glide.with(mContext).load(icon.getImageUrl()).fitCenter().into(imgIcon);
			}
		}



		/**
		 * Like getCSJ, this marks the row before loading, and a failed load leaves the flag set.
		 * nativeExpressADView keeps only the most recently loaded ad, whichever row it is for.
		 */
		public void getGDT(final RelativeLayout container, final int position)
		{
			showIndex.set(position,true);
			String slot=Constants.SOL_ID_GDT_NATIVE_MODEL;
			Logger.e("开始请求广点通信息流[模板] 位置:"+position+"[ 广告位ID:"+slot + " ] ");
			showIndex.set(position,true);
			try {
				nativeExpressAD = new NativeExpressAD(mContext, getMyADSize(), Constants.APP_ID_GDT,
						slot,
						new NativeExpressAD.NativeExpressADListener() {

							@Override
							public void onNoAD(AdError error) {
							}

							@Override
							public void onADLoaded(List<NativeExpressADView> adList) {
								if (adList!=null&&adList.size()>0)
								{
									nativeExpressADView=adList.get(0);
									RelativeLayout layout = new RelativeLayout(mContext);
									layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
									layout.addView(nativeExpressADView);
									nativeExpressADView.render();
									adViewList.add(new ItemAdView(position,layout));
									container.setVisibility(View.VISIBLE);
									notifyDataSetChanged();
								}
							}

							@Override
							public void onRenderFail(NativeExpressADView adView) {
							}

							@Override
							public void onRenderSuccess(NativeExpressADView adView) {
							}

							@Override
							public void onADExposure(NativeExpressADView adView) {
							}

							@Override
							public void onADClicked(NativeExpressADView adView) {
							}

							@Override
							public void onADClosed(NativeExpressADView adView) {

							}

							@Override
							public void onADLeftApplication(NativeExpressADView adView) {
							}

							@Override
							public void onADOpenOverlay(NativeExpressADView adView) {
							}



							@Override
							public void onADCloseOverlay(NativeExpressADView adView) {
							}
						});
				// Autoplay policy 0 with muted playback applies to video ads from this loader.
				nativeExpressAD.setVideoOption(
						new VideoOption.Builder()
								.setAutoPlayPolicy(0)
								.setAutoPlayMuted(true)
								.build());
				// Requests one ad. onADLoaded uses only the first one returned.
				nativeExpressAD.loadAD(1);
			} catch (NumberFormatException e) {
				return;
			}
		}

		public void loadBaiDuNativeAd(final RelativeLayout container, final int position)
		{
			showIndex.set(position,true);
			Logger.e("开始请求百度信息流");
		}


		/**
		 * Pairs a list position with the view group that holds its ad. The codes 0 to 3 are the
		 * same values getNews writes into adtypeList.
		 */
		class ItemAdView
	 	{
			public static final int AD_IAD=0;
			public static final int AD_BAIDU=1;
			public static final int AD_CSJ=2;
			public static final int AD_GDT=3;

			public int mPosition;
			public ViewGroup mView;
			public ItemAdView(int mPosition,ViewGroup mView)
			{
				this.mPosition=mPosition;
				this.mView=mView;
			}
		}
		
		
		/**
		 * View-holder setup: each child is looked up once here and cached in the tag, so getView
		 * reads the tag instead of searching again on recycled views.
		 */
		public View addToConvertViewFromLocal(ItemView item)
		{
			View upView=LayoutInflater.from(mContext).inflate(R.layout.item_new_sone, null);
				item.imgRight=(RoundRecImageView)upView.findViewById(R.id.img_right);
				item.imgOne=(RoundRecImageView)upView.findViewById(R.id.img_one);
				item.imgTwo=(RoundRecImageView)upView.findViewById(R.id.img_two);
				item.imgThree=(RoundRecImageView)upView.findViewById(R.id.img_three);
				item.ll_threeImg=(LinearLayout)upView.findViewById(R.id.ll_threeImg);
				item.ll_oneImg=(LinearLayout)upView.findViewById(R.id.ll_oneImg);
				item.imgBig=(RoundRecImageView)upView.findViewById(R.id.img_big);
                item.msg=(TextView)upView.findViewById(R.id.txt_msg);
                item.adView=(RelativeLayout)upView.findViewById(R.id.ad_view);
                item.ll_img_container=(LinearLayout)upView.findViewById(R.id.ll_img_container);
		      	upView.setTag(item);
			return upView;
		}

		public void viewData(ItemView item,final int position)
		{
			boolean showAd=showIndex.get(position);
			if (!showAd)
			{
				item.adView.setVisibility(View.GONE);
			}else
			{
				item.adView.setVisibility(View.VISIBLE);
				// A recycled row view may still hold another position's ad, so its children are
				// cleared before this position's views are attached.
				item.adView.removeAllViews();
				for (ItemAdView v:adViewList)
				{
					if (v.mPosition==position)
					{
						// A view can have only one parent. The call removes the old parent's first
						// child, which assumes the ad view is that parent's only child, as it is
						// for the wrapper layouts.
						if(v.mView.getParent()!=null) {
							((ViewGroup)v.mView.getParent()).removeViewAt(0);
						}
						item.adView.addView(v.mView);
					}
				}
			}

			// The listener is replaced on each bind, so it always opens the row's current
			// position. The cast means mContext must be an Activity.
			item.ll_img_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
							NewsBean output = listNews.get(position);
							if (output != null) {
								String path = output.detailPath;
								Intent intent = new Intent(mContext, NewDetialActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("url", path);
								((Activity) mContext).startActivityForResult(intent,999);
							}
				}
			});
			// Each case sets the visibility of every image view it uses, because a recycled view
			// still carries the previous row's visibility.
			NewsBean output =mList.get(position);
			switch (output.litpictype)
			{

				case NewsBean.NONE:
				{
					item.msg.setText(output.title);
					item.ll_oneImg.setVisibility(View.GONE);
					if (item.imgOne!=null)
						item.imgOne.setVisibility(View.GONE);

					if (item.imgTwo!=null)
					{
						item.imgTwo.setVisibility(View.GONE);
					}

					if (item.imgRight!=null)
					{
						item.imgRight.setVisibility(View.GONE);
					}

					if (item.imgThree != null) {
						item.imgThree.setVisibility(View.GONE);
					}
				}
				break;
				case NewsBean.S_ONE:
				{
					item.ll_threeImg.setVisibility(View.GONE);
					item.ll_oneImg.setVisibility(View.GONE);
					item.imgRight.setVisibility(View.VISIBLE);
					// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
					// bitmap memory. The same setting is used for every news image.
					Picasso.with(mContext).load(output.litpic).config(Bitmap.Config.RGB_565)
								.into(item.imgRight);
					item.msg.setText(output.title);
				}
				break;
				case  NewsBean.BIG_ONE:
				{
					Logger.e("绘制 大图新闻  position -->"+position);
					item.imgRight.setVisibility(View.GONE);
					item.ll_threeImg.setVisibility(View.GONE);
					item.ll_oneImg.setVisibility(View.VISIBLE);
					item.imgBig.setVisibility(View.VISIBLE);
					Picasso.with(mContext).load(output.litpic).config(Bitmap.Config.RGB_565)
						   .into(item.imgBig);
					item.msg.setText(output.title);
				}
				break;
				case NewsBean.THREE:
				{
					item.ll_oneImg.setVisibility(View.GONE);
					item.ll_threeImg.setVisibility(View.VISIBLE);
					item.imgRight.setVisibility(View.GONE);
					// Example: "a,b" gives two URLs, so imgOne and imgTwo load and imgThree stays
					// INVISIBLE. URLs beyond the third are ignored by the switch.
					String [] imgs=output.litpic.split(",");
					// a slot without a picture of this item hides the recycled row's one
					item.imgOne.setVisibility(View.VISIBLE);
					item.imgTwo.setVisibility(imgs.length > 1 ? View.VISIBLE : View.INVISIBLE);
					item.imgThree.setVisibility(imgs.length > 2 ? View.VISIBLE : View.INVISIBLE);
						for (int i = 0; i < imgs.length; i++) {
							switch(i)
							{
								case 0:
									Picasso.with(mContext).load(imgs[i]).config(Bitmap.Config.RGB_565)
						                   .into(item.imgOne);
								break;
								case 1:
									Picasso.with(mContext).load(imgs[i]).config(Bitmap.Config.RGB_565)
						                   .into(item.imgTwo);	
								break;
								case 2:
									Picasso.with(mContext).load(imgs[i]).config(Bitmap.Config.RGB_565)
						                    .into(item.imgThree);
								break;
							}
						}
					item.msg.setText(output.title);
				}
				break;
			}

		}


		/**
		 * Wires touch and click on an ad view. Touch events record down and up coordinates in
		 * mClickCoordinatesMap, and the click reports them with the ad and then hides the view.
		 */
		public void setClickAdEvent(View v, final ZZAdEntity mAd) {
			if (v == null)
				return;
			final View eventView = v;
			eventView.setTag(eventView); // 将view保存到tag字段，用于计算相对于view的点击坐标
			eventView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							int xs = StringUtils.floatToInt(motionEvent.getRawX(), 0);
							int ys = StringUtils.floatToInt(motionEvent.getRawY(), 0);
							int xr = StringUtils.floatToInt(motionEvent.getX(), 0);
							int yr = StringUtils.floatToInt(motionEvent.getY(), 0);
							if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
								if (mClickCoordinatesMap == null) {
									mClickCoordinatesMap = new HashMap<>();
								} else {
									mClickCoordinatesMap.clear();
								}
									// The tag was set to the view itself above, so the relative
									// coordinates can be computed from the view's on-screen
									// origin.
									if (view.getTag() != null && view.getTag() instanceof View) {
										int[] originXY = new int[2];
										try {
											((View) view.getTag()).getLocationOnScreen(originXY);
										} catch (Throwable e) {
											if (e != null)
												LogUtils.printStackTrace(e);
										}
										// An origin of (0,0) keeps the event's own x and y.
										// Example: origin (0, 600) with a raw touch at (300, 750)
										// gives DX_R 300 and DY_R 150.
										if (originXY[0] > 0 || originXY[1] > 0) {
											xr = xs - originXY[0]; // 获取相对于view的x坐标
											yr = ys - originXY[1];
										}
								}
								mClickCoordinatesMap.put(DX_A, xs);
								mClickCoordinatesMap.put(DY_A, ys);
								mClickCoordinatesMap.put(DX_R, xr);
								mClickCoordinatesMap.put(DY_R, yr);
							} else {
								if (mClickCoordinatesMap != null) {
									mClickCoordinatesMap.put(UX_A, xs);
									mClickCoordinatesMap.put(UY_A, ys);
									mClickCoordinatesMap.put(UX_R, xr);
									mClickCoordinatesMap.put(UY_R, yr);
								}
								LogUtils.d("DSP", "坐标信息::->" + StatisticsUtils.getOutputCoordinatesInfo(mClickCoordinatesMap));
							}
							break;
					}
					// Returning false leaves the event unconsumed, so the click listener below
					// still fires.
					return false;
				}
			});

			eventView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//点击事件通知
					DspAdManager.clickAd(mAd, mClickCoordinatesMap);
					// The view is hidden after the click is reported, so the ad is not shown again
					// in this view.
					eventView.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * Renders an ad into a fresh full-width wrapper. On a native-type result, the wrapper is
		 * added to container and recorded for this position. A failure changes nothing, so
		 * showIndex stays as it was.
		 */
		public void requestAd(final  RelativeLayout container, final int position) {
			final RelativeLayout view = new RelativeLayout(mContext);
			view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
			DspAdApi.showAd(view, 0, 0L, Constants.AD_TYPE_NATIVE, new DspAdApi.ICallback() {
				@Override
				public void onSuccess(String code, Bundle bundle) {
					if (bundle != null) {
						final ZZAdEntity mAd = (ZZAdEntity) bundle.getSerializable("zzAdEntity");
						if (mAd != null) {
							int dspType = mAd.getDspType();
							if (dspType == Constants.AD_TYPE_NATIVE) {
								((Activity)mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Everything in this block changes views or adapter state,
										// so it is posted to the UI thread through runOnUiThread.
										showIndex.set(position,true);
										Logger.e("信息流广告展示-->>  position = "+position);
										container.setVisibility(View.VISIBLE);
										// The wrapper is added to container and also recorded
										// here. On a later bind, viewData takes it back out of
										// container and attaches it to whichever row view shows
										// this position.
										adViewList.add(new ItemAdView(position,view));
										Logger.e("广告视图数量:"+adViewList.size());
										container.addView(view);
										notifyDataSetChanged();
										requestSuccessCount++;
										Logger.e("[广告请求成功次数]: "+requestSuccessCount +"  [广告个数]: "+adViewList.size()+" [当前位置] "+position);
									}
								});
							}
						}
					}
				}

				@Override
				public void onFail(String code, Bundle bundle) {

				}
			});


		}

		
		
		
		
		
	}
	
	
 	
 	
 	/*********************        extra data         *********************/
	
	int flag=2;
	/**
	 * One entry per parsed row, aligned with listNews by position. It is true once an ad is
	 * requested or attached at that row, and getView and viewData both read it.
	 */
	List<Boolean>showIndex=new ArrayList<Boolean>();
	/**
	 * One entry per parsed row: -1 for plain rows, otherwise an ad type from 0 to 3 chosen by
	 * rotating flag. flag starts at 2, so the first ad slot gets 2.
	 */
	List<Integer>adtypeList=new ArrayList<Integer>();

	BroadcastReceiver closerReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent mIntent) {
			// Does nothing until the first page has built the adapter. After that,
			// notifyDataSetChanged rebinds every visible row, and viewData reattaches the recorded
			// ad views.
			if (adapterNews!=null&&listView!=null)
			{
				listView.setFocusable(true);
				listView.setFocusableInTouchMode(true);
				listView.requestFocus();
				listView.requestFocusFromTouch();
				adapterNews.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Must run after mContext is set, because it registers through mContext's application context.
	 */
	public void closeReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.action.CLOSE_DSP_AD");
		// The receiver is registered on the application context, and the hosting
		// SheetBehaviorActivity unregisters it when it is destroyed. On "com.action.CLOSE_DSP_AD"
		// it refocuses the list and redraws the rows.
		mContext.getApplicationContext().registerReceiver(closerReciver, mFilter);
	}



}
