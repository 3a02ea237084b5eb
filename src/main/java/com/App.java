/*
 * Holds app-wide singletons for the pet camera app: the current instance, the greenDAO master and
 * session, the Volley request queue, the share controller, cached screen metrics and the
 * image-loader display options. onCreate configures the global ImageLoader first, records the
 * instance and then sets up sharing. Everything else is built lazily on first call and kept in
 * fields, so later callers get the same object. Screen size and density feed the adaptation object
 * and the dp/px helpers.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.util.AdaptationClass;
import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.sylerix.petcamera.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.fb.util.Res;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;

public class App extends Application {

	public static final String TAG = App.class.getSimpleName();
	/**
	 * Filled on first use by any screen getter from the resource display metrics, unless
	 * setDisplayMetrics supplies it earlier.
	 */
	private DisplayMetrics displayMetrics = null;
	private AdaptationClass mAdaptationClass;

	/**
	 * Created on first getRequestQueue call, so cancelPendingRequests does nothing before any
	 * request has been queued.
	 */
	private RequestQueue mRequestQueue;

	/**
	 * Set by the constructor and again in onCreate, so it points at the instance the platform
	 * created.
	 */
	protected static App mInstance;
	private static DaoMaster daoMaster;

	private static DaoSession daoSession;

	/**
	 * Each of these three is built once by its getter and then reused.
	 */
	DisplayImageOptions nofadingOptions;
	DisplayImageOptions options;
	DisplayImageOptions greyOptions;

	public App() {
		App.mInstance = this;
	}

	/**
	 * Returns the recorded instance; if none exists yet, it constructs one and runs onCreate on
	 * it.
	 */
	public static App getApp() {
		if (mInstance != null && mInstance instanceof App) {
		} else {
			mInstance = new App();
			mInstance.onCreate();
		}
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The global ImageLoader is initialised before any other setup, so code that displays
		// images later finds it configured.
		initImageLoader();
		App.mInstance = this;
		initUMengShare();
	}

	/**
	 * 初始化友盟分享
	 */
	public void initUMengShare() {
		// Registers a Sina SSO handler, turns off the share library's toasts, and points Res at
		// the package that holds R.
		mUMController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mUMController.getConfig().setSsoHandler(new SinaSsoHandler());
		mUMController.getConfig().closeToast();
		Res.setPackageName(R.class.getPackage().getName());
	}

	UMSocialService mUMController;

	/**
	 * 图片加载灰色设置
	 */
	public DisplayImageOptions getImageLoaderGreyOption() {
		if (greyOptions != null) {
			return greyOptions;
		}

		// Uses the background colour for the loading, empty-URI and failure images, with a 300 ms
		// fade-in and RGB_565 bitmaps to halve the memory per pixel.
		greyOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.bg_color)
				.showImageForEmptyUri(R.color.bg_color)
				.showImageOnFail(R.color.bg_color).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		return greyOptions;
	}

	public UMSocialService getShareController() {
		// Toasts are switched off again on every call, not only during initialisation.
		mUMController.getConfig().closeToast();
		return mUMController;
	}

	public DisplayImageOptions getImageLoaderOption() {
		if (options != null) {
			return options;
		}

		options = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.white)
				.showImageForEmptyUri(android.R.color.white)
				.showImageOnFail(android.R.color.white).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		return options;
	}

	public DisplayImageOptions getImageLoaderNoFadingOption() {
		if (nofadingOptions != null) {
			return nofadingOptions;
		}

		// Unlike the other two options, it sets no loading image and no fade, and it resets the
		// view before loading, so the old picture is cleared immediately.
		nofadingOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(android.R.color.white)
				.showImageOnFail(android.R.color.white).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();

		return nofadingOptions;
	}

	public void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * Both DAO objects are static, so the first context passed opens the "petcamera" database and
	 * later contexts reuse that connection.
	 */
	public static DaoMaster getDaoMaster(Context context) {
		if (daoMaster == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,
					"petcamera", null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	public static DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster(context);
			}
			// A single session is created and shared, which means its identity cache is shared by
			// every caller.
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

	/**
	 * Built from the screen metrics on first use; CommonFunction.initApplicationConfig replaces it
	 * with the window's metrics.
	 */
	public AdaptationClass getAdaptation() {
		if (mAdaptationClass == null) {
			mAdaptationClass = new AdaptationClass(getScreenWidth(), getScreenHeight());
		}
		return mAdaptationClass;
	}

	public void setAdaptation(AdaptationClass adaptationClass) {
		this.mAdaptationClass = adaptationClass;
	}

	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)
				.build();

		// Loads run on three threads at priority 3 (NORM_PRIORITY 5 minus 2), newest request first
		// (LIFO), with an MD5-named disk cache of 100 MB and no memory caching by default.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(defaultOptions)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(3).build();
		ImageLoader.getInstance().init(config);
	}

	public float getScreenDensity() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return displayMetrics.density;
	}

	public int getScreenHeight() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return displayMetrics.heightPixels;
	}

	public int getScreenWidth() {
		if (displayMetrics == null) {
			setDisplayMetrics(getResources().getDisplayMetrics());
		}
		return displayMetrics.widthPixels;
	}

	public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	public int dp2px(float dpValue) {
		// Rounds to nearest: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which truncates to
		// 21 px.
		return (int) (dpValue * getScreenDensity() + 0.5F);
	}

	public int px2dp(float pxValue) {
		// At density 3.0, 45 px gives 15.0 + 0.5, which truncates to 15 dp.
		return (int) (pxValue / getScreenDensity() + 0.5F);

	}

	public String getFilesDirPath() {
		return getFilesDir().getAbsolutePath();
	}

	public String getCacheDirPath() {
		return getCacheDir().getAbsolutePath();
	}

	/**
	 * 获取Volley请求队列
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

}
