/*
 * Lets the user place stickers, combinations and text bubbles over a photo, save the composed
 * picture behind a share panel, and publish the photo or upload the stickers as a graffito. A
 * sticker catalogue lives in greenDAO tables. It is filled either from a bundled JSON asset, which
 * a worker thread reads and the UI thread parses, or from the server reply handled in onSuccess,
 * and the list fragments in the sliding bottom panel show it. Fragments and share screens call
 * back through the EventBus onEvent methods, which add SingleTouchView stickers to frameEditArea,
 * change bubble fonts or start shares. Every HTTP call first sets mCurPostType, and onSuccess,
 * onErrorResponse and onNetErrorClick all branch on that one shared value. getChartletJson turns
 * the sticker views into ChartletData rows held in mOrignChartLet, which the save thread, the
 * upload calls and the share helpers then read.
 */
package com.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MD5Util;
import com.common.util.CommonFunction;
import com.common.util.NetWorkUtils;
import com.obtevo.MyToast;
import com.obtevo.SingleTouchView;
import com.event.BubbleClickEvent;
import com.event.ChartletEvent;
import com.event.ChartletListEvent;
import com.event.FontChooseEvent;
import com.event.PersonInfoChangeEvent;
import com.event.SharBackEvent;
import com.event.SharToQQEvent;
import com.event.SharToQZoneEvent;
import com.event.SharToWeixinCircleEvent;
import com.event.SharToWeixinEvent;
import com.event.SharToXinlangEvent;
import com.event.WeixinShareEvent;
import com.quarevex.AddGraffitoSuccessFragment;
import com.quarevex.BubbleFontFragment;
import com.quarevex.CharletsListFragment;
import com.quarevex.SharFragment;
import com.greendao.Chartlet;
import com.greendao.ChartletDao;
import com.greendao.ChartletData;
import com.greendao.ChartletDataDao;
import com.greendao.Combination;
import com.greendao.CombinationDao;
import com.greendao.DaoSession;
import com.greendao.Font;
import com.greendao.FontDao;
import com.greendao.Menu;
import com.greendao.MenuDao;
import com.greendao.Tag;
import com.greendao.TagDao;
import com.interfaces.CharletListener;
import com.interfaces.PublishListener;
import com.sylerix.petcamera.R;
import com.model.Graffito;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.HandlerRequestCode;
import com.umeng.socialize.sso.UMSsoHandler;
import com.util.AppJsonFileReader;
import com.util.FileUtils;
import com.util.GraffitoUtil;
import com.util.ImageController;
import com.util.LogUtil;
import com.util.PreferencesUtils;
import com.util.ShareUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPhotoActivity extends EditPhotoBaseActivity implements View.OnClickListener,
        CharletListener, PublishListener {
    private static final String TAG = "EditPhotoActivity";

    /**
     * Request kinds written to mCurPostType just before each call. Only the most recently sent
     * kind is remembered, so a reply is always interpreted as whatever request was issued last.
     */
    private static final int POST_TYPE_UPLOAD_GRAFFITO = 1;
    private static final int POST_TYPE_PUBLISH_PIC = 2;
    private static final int POST_TYPE_GET_CHARTLETS = 3;
    private static final int POST_TYPE_MODIFY_GRAFFITO = 4;
    private static final int POST_TYPE_CHECK_GRAFFITO_STATUS = 5;
    /**
     * Added to the edit area's child count wherever that count is read. Being 0 it changes
     * nothing, so upload tests for more than one child and addChartlet inserts at the current end
     * of the child list.
     */
    private static final int SHOW_AREA_DEFAULT_CHILD_COUNT = 0;
    /**
     * Asset file name read by getLocalChartletsConfig to get the bundled catalogue.
     */
    private static final String MENU_CONFIG_NAME = "local_data.json";
    /**
     * Indexes shared by mTabButton, mTabButtonNormal and mTabButtonDown, so the four tabs must
     * keep the same order in all three arrays.
     */
    private static final int TAB_INDEX_COMBINATION = 0;
    private static final int TAB_INDEX_CHARTLET = 1;
    private static final int TAB_INDEX_SERIES = 2;
    private static final int TAB_INDEX_BUBBLE = 3;
    /**
     * Compared with the raw child count of the edit area in addChartletWithData. That count
     * includes the first child, which the chartlet list event never removes, and a count above 5
     * refuses the new sticker.
     */
    private static final int MAX_NUM = 5;
    int baseSize;

    /** 涂鸦相关 start */
    private FrameLayout frameLayout;
    /**
     * Backdrop behind the sliding menu panel. Tab clicks make it visible, and a touch on the edit
     * area hides it 400 ms after the panel starts sliding down.
     */
    private FrameLayout mFmBg;
    private FrameLayout frameCombination;
    private FrameLayout frameCharlet;
    private FrameLayout frameSeries;
    private FrameLayout frameBubble;
    /**
     * Holds one SingleTouchView per sticker or bubble next to its first child. getChartletJson,
     * clearEditableGraffito and the font event scan its children, and ChartletListEvent keeps only
     * the first one.
     */
    FrameLayout frameEditArea;

    private CharletsListFragment mCombinationFragment;
    private CharletsListFragment mCharletFragment;
    private CharletsListFragment mSeriesFragment;
    /** 涂鸦相关 end */
    private BubbleFontFragment mBubbleFragment;

    private FragmentManager mFragmentMan;
    /**
     * Fragment currently visible in the menu panel. switchContent hides this one and compares
     * against it, so it must always name the fragment that is actually shown.
     */
    private Fragment mContent;

    /**
     * Sent as 1 or 0 by upload; publish sets it from its boolean argument.
     */
    private int mIsBanGraffito;
    private ImageView mImageView;
    /**
     * File path of the photo, resolved from the intent Uri or taken from the path extra. It is
     * used for the picture hash, the saved image and the share URLs, and it is deleted in
     * onDestroy when no Uri was given.
     */
    String mPicPath;
    String mRecordPath;
    String mRecordDuring;

    private String mWord;
    private String mPetId;
    private int mPetDetailId;
    /**
     * Pixel size of the decoded bitmap, set only when the image loader completes. It stays 0 if
     * loading fails or has not finished, and it is passed to the save and share helpers.
     */
    private int mPicWidth;
    private int mPicHeight;
    private int mCurPostType = POST_TYPE_GET_CHARTLETS;// 当前post请求类型,默认为获取涂鸦列表
    /**
     * Every new or focused sticker takes ++mCurLevel, so its level is above all earlier ones.
     */
    private int mCurLevel = 0;// 当前最高的level
    ArrayList<Graffito> mGraffitoList = new ArrayList<Graffito>();
    /**
     * Rebuilt from the current stickers by each getChartletJson call. The save thread, the success
     * page and the graffito share calls read it, so it reflects the stickers as of the last call,
     * not necessarily what is on screen now.
     */
    ArrayList<ChartletData> mOrignChartLet = new ArrayList<ChartletData>();
    private boolean mIsRecorded = false;
    int mPetAlbumId = 0;
    int mListPosition;
    /**
     * Share choices stored by publish and read when a publish reply arrives. Sina is checked
     * first, then Weixin, then QZone, so only the first true flag is acted on.
     */
    private boolean mIsShareToQZone = false;
    private boolean mIsShareToSina = false;
    private boolean mIsShareToWx = false;
    /**
     * Set when the graffito success page is shown, so the next back press returns the list
     * position and closes this screen.
     */
    private boolean mIsGraffitoSuccessShow = false;

    /**
     * Unselected and selected icons, indexed by the TAB_INDEX constants through setTabMenu.
     */
    private static final int[] mTabButtonNormal = {R.drawable.quick_paint_unselect,
            R.drawable.paster_unselect, R.drawable.series_unselect, R.drawable.bubble_unselect};
    private static final int[] mTabButtonDown = {R.drawable.quick_paint_select,
            R.drawable.paster_select, R.drawable.series_select, R.drawable.bubble_select};
    private LinearLayout mLlTab;
    TextView[] mTabButton = new TextView[4];
    EditText mEditBubbleText;
    /**
     * Watcher currently attached to the bubble text box. It is kept so showEditText can detach it
     * before attaching the one for another bubble.
     */
    TextWatcher mBubbleTextWatcher;
    LinearLayout mllBubbleText;
    private View mView;
    /**
     * Font given to new bubbles. It is read from preferences in onCreate and replaced and stored
     * again by FontChooseEvent.
     */
    private long mFontId = 0;

    /**
     * Created once by mSaveHandler. Later saves show the same instance again after SharBackEvent
     * has hidden it.
     */
    SharFragment sharFragment;
    String shareTitle;
    String shareContent;
    String mPicture;
    String mGraffitoId;

    /**
     * DAOs looked up in onSuccess for the server catalogue. The parallel set below is filled by
     * initLocalDao for the bundled catalogue.
     */
    ChartletDataDao chartletDataDao;
    ChartletDao chartletdao;
    TagDao tagDao;
    CombinationDao combinationDao;
    MenuDao menuDao;

    /**
     * Built with the thread's looper when the activity is constructed, so the dialog dismissal and
     * fragment transaction run on the UI thread after the save thread sends its message.
     */
    Handler mSaveHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            if (sharFragment == null) {
                sharFragment = SharFragment.newInstance();
            }
            // The first save adds the share panel. A later save finds it still added, hidden by
            // SharBackEvent, and shows it instead of adding a second copy.
            if (!sharFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(com.imagezoom.R.anim.abc_fade_in, com.imagezoom.R.anim.abc_fade_out)
                        .add(R.id.base_container, sharFragment).commitAllowingStateLoss();
            }else {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(com.imagezoom.R.anim.abc_fade_in, com.imagezoom.R.anim.abc_fade_out)
                        .show(sharFragment).commitAllowingStateLoss();
            }
        };
    };

    /** 涂鸦相关 处理本地json start*/
    private String mStrLocalMenuConfig;
    /**
     * Receives the message sent by the file-reading thread, so parsing and database inserts start
     * on the UI thread only after mStrLocalMenuConfig has been set.
     */
    Handler mLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            parseLocalJson();
        }
    };

    CombinationDao mCombinationDao;
    FontDao mFontDao;
    TagDao mTagDao;
    ChartletDao mChartletDao;
    ChartletDataDao mChartletDataDao;
    MenuDao mMenuDao;
    /**
     * Rows collected by the parse methods for batch inserts. mChartletList gathers the new bubbles
     * from parseBubble as well as the stickers from parseChartlet, and is inserted once at the end
     * of parseChartlet.
     */
    ArrayList<Combination> mCombinationList = new ArrayList<Combination>();
    ArrayList<Font> mFontList = new ArrayList<Font>();
    ArrayList<Tag> mTagList = new ArrayList<Tag>();
    ArrayList<Menu> mMenuList = new ArrayList<Menu>();
    ArrayList<Chartlet> mChartletList = new ArrayList<Chartlet>();
    ArrayList<ChartletData> mChartletDataList = new ArrayList<ChartletData>();

    /** 涂鸦相关  end*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonFunction.initShareWxAndQQ(this);
        MobclickAgent.onEvent(this, "bjzp");
        mFragmentMan = getSupportFragmentManager();
        // A font id saved by an earlier FontChooseEvent becomes the font for bubbles added in this
        // session.
        mFontId = PreferencesUtils.getLongPreferences(EditPhotoActivity.this, "font_id");

        // Read from the app's adaptation object once per screen.
        baseSize = App.getApp().getAdaptation().getBaseGraffitoSize();
        setContentView(R.layout.activity_edit_photo);
        mPetId = getIntent().getStringExtra("pet_id");
        mListPosition = getIntent().getIntExtra("position", -1);

        // The guidance animation shows only on the first visit, because the flag is written
        // straight after it starts.
        boolean isHasEdit = PreferencesUtils.getBooleanPreferences(EditPhotoActivity.this,
                "is_has_edit");
        if (!isHasEdit) {
            showGuidance();
            PreferencesUtils.setBooleanPreferences(EditPhotoActivity.this, "is_has_edit", true);
        }

        // These frames are assigned in initView. From here the panel opens on the combination tab:
        // that tab's frame is made unclickable, and the panel slides from 300 scaled units below
        // up to its rest position over 500 ms, staying there because fillAfter is set.
        mFmBg.setVisibility(View.VISIBLE);
        frameCombination.setClickable(false);
        frameCharlet.setClickable(true);
        frameSeries.setClickable(true);
        frameBubble.setClickable(true);
        TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, CommonFunction.getZoomX(300), 0.0f);
        slideUp.setDuration(500);
        slideUp.setFillAfter(true);
        frameLayout.startAnimation(slideUp);
        mFmBg.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(EditPhotoActivity.this, "pz_ty_st");// 统计故事图标涂鸦点击统计
        if (mContent != mCombinationFragment) {
            recoveryTab();
            setTabMenu(TAB_INDEX_COMBINATION, true);
            switchContent(mContent, mCombinationFragment);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Tab bar is 84 scaled units high and pinned to the bottom.
        LinearLayout.LayoutParams fmPara = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(84));
        fmPara.gravity = Gravity.BOTTOM;
        mLlTab = (LinearLayout) findViewById(R.id.tab_container);
        mLlTab.setLayoutParams(fmPara);
        frameLayout = (FrameLayout) findViewById(R.id.menu_content_frame);

        mFmBg = (FrameLayout) findViewById(R.id.fm_bg);
        // Backdrop is 300 scaled units high, the same as the menu panel and its slide distance,
        // and starts invisible until a tab opens the panel.
        LinearLayout.LayoutParams llfmbg = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(300));
        mFmBg.setLayoutParams(llfmbg);
        mFmBg.setVisibility(View.INVISIBLE);

        mTitleView.setVisibility(View.VISIBLE);
        mIvTopBack.setImageResource(R.drawable.top_back);

        mTitleView.setBackgroundResource(R.color.camera_bg);
        findViewById(R.id.title_divider).setVisibility(View.GONE);

        // 0 means a new photo; any other album id shows the modify title.
        mPetAlbumId = getIntent().getIntExtra("pet_album_id", 0);
        mTitle.setTextColor(Color.WHITE);
        mTvConfirm.setTextColor(getResources().getColor(R.color.main_font_green));
        mTvConfirm.setText("保存");
        if (mPetAlbumId == 0) {
            mTitle.setText(getResources().getString(R.string.edit_photo));
        }else {
            mTitle.setText(getResources().getString(R.string.modify_graffito));
        }
        hideLoading();
        // Looked up before initTab and the layout code below, which size it and attach both click
        // and touch listeners.
        frameEditArea = (FrameLayout) findViewById(R.id.frame_edit_area);

        initTab();

        // Sizes the edit area as a 3:4 portrait frame from the screen width. For example, a 1080
        // pixel wide screen gives 1080 * 4 / 3 = 1440 pixels of height, computed in integer
        // arithmetic.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                width * 4 / 3);
        frameEditArea.setLayoutParams(linearLp);
        frameEditArea.setOnClickListener(this);

        FrameLayout.LayoutParams llPara = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                CommonFunction.getZoomX(300));
        frameLayout.setLayoutParams(llPara);

        mView = findViewById(R.id.id_view);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        Log.d("height is ", "" + height);
        // mView takes what is left of the screen height after the scaled 300, 92 and 84 heights
        // and the status bar height.
        LinearLayout.LayoutParams llv = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height
                - CommonFunction.getZoomX(300) - CommonFunction.getZoomX(92)
                - CommonFunction.getZoomX(84) - CommonFunction.getStatusBarHeight(this));
        mView.setLayoutParams(llv);
        // A touch that starts on the edit area slides the panel down by 300 scaled units over 500
        // ms and hides its backdrop 400 ms later. All four tab frames become clickable again so
        // any tab can reopen the panel.
        frameEditArea.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        frameCombination.setClickable(true);
                        frameCharlet.setClickable(true);
                        frameSeries.setClickable(true);
                        frameBubble.setClickable(true);
                        TranslateAnimation slideDown = new TranslateAnimation(0.0f, 0.0f, 0.0f, CommonFunction.getZoomX(300));
                        slideDown.setDuration(500);
                        frameLayout.startAnimation(slideDown);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFmBg.setVisibility(View.INVISIBLE);
                            }
                        },400);
                    }
                    break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still runs and onClick receives frame_edit_area.
                return false;
            }
        });

        TextView tvRight = (TextView) findViewById(R.id.tv_confirm);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.edit_photo);
        // With a Uri in the intent, the Uri is resolved to a file path for hashing and sharing,
        // and the Uri string itself goes to the image loader. Without one, the path extra is
        // loaded as a file URL.
        if (getIntent().getData() != null) {
            mPicPath = getRealFilePath(this,getIntent().getData());
            ImageLoader.getInstance().loadImage(getIntent().getData().toString(),
                    new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Bitmap size is stored for the save and share helpers before the photo is
                    // displayed. The failure and cancel callbacks do nothing, so the size then
                    // stays 0.
                    mPicWidth = bitmap.getWidth();
                    mPicHeight = bitmap.getHeight();
                    LogUtil.d("bitmap width is " + mPicWidth + ",height is " + mPicHeight);
                    mImageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            mPicPath = getIntent().getStringExtra("path");
            ImageLoader.getInstance().loadImage("file:///" + mPicPath,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mPicWidth = bitmap.getWidth();
                        mPicHeight = bitmap.getHeight();
                        LogUtil.d("bitmap width is " + mPicWidth + ",height is " + mPicHeight);
                        mImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        }
        // Off wifi the bundled catalogue is always read. On wifi it is read only until the
        // is_loaded_local_config flag is set, and after that the server is asked directly.
        // parseLocalJson sets that flag and then asks the server as well.
        if (!NetWorkUtils.getNetworkTypeName(EditPhotoActivity.this).equals("wifi")) {
            getLocalChartletsConfig();
        } else {
            if (!PreferencesUtils.getBooleanPreferences(EditPhotoActivity.this,"is_loaded_local_config")) {
                getLocalChartletsConfig();
            } else {
                getChartletsConfig();
            }

        }
        // The catalogue callbacks arrive through the message queue after this method returns, so
        // the list fragments created here already exist when those callbacks call refresh.
        initMainPage();
    }

    /**
     * Returns the path part when the Uri has no scheme or the file scheme. For a content Uri it
     * returns the DATA column of the first row. It returns null for a null Uri, any other scheme,
     * an empty cursor or a missing column; for example, a file Uri of /sdcard/a.jpg yields
     * /sdcard/a.jpg.
     */
    public static String getRealFilePath(Context context, Uri uri ) {
        String data = null;
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        if (null == scheme) data = uri.getPath();
        else if ( "file".equals(scheme)) {
            data = uri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{
                    MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if ( index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row or the column was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Creates the panel fragments and adds the combination list as the first content of the menu
     * frame. switchContent hides and shows from then on and expects mContent to be this added
     * fragment.
     */
    private void initMainPage() {
        initTabFragment();
        mContent = mCombinationFragment;
        FragmentTransaction transaction = mFragmentMan.beginTransaction();
        transaction.add(R.id.menu_content_frame, mContent).commitAllowingStateLoss();
    }

    private void initTabFragment() {
        // The number passed distinguishes the three CharletsListFragment lists; bubbles and fonts
        // get their own fragment.
        mCombinationFragment = CharletsListFragment.newInstance(1);
        mCharletFragment = CharletsListFragment.newInstance(2);
        mSeriesFragment = CharletsListFragment.newInstance(3);
        mBubbleFragment = BubbleFontFragment.newInstance();
    }

    /**
     * Click listeners go on the tab frames, while the TextViews inside are kept by tab index so
     * setTabMenu can restyle them.
     */
    private void initTab() {
        TextView tabCombination = (TextView) findViewById(R.id.tv_combination);
        TextView tabCharlet = (TextView) findViewById(R.id.tv_picture);
        TextView tabSeries = (TextView) findViewById(R.id.tv_series);
        TextView tabBubble = (TextView) findViewById(R.id.tv_bubble);

        frameCombination = (FrameLayout) findViewById(R.id.frame_combination);
        frameCharlet = (FrameLayout) findViewById(R.id.frame_picture);
        frameSeries = (FrameLayout) findViewById(R.id.frame_series);
        frameBubble = (FrameLayout) findViewById(R.id.frame_bubble);

        frameCombination.setOnClickListener(this);
        frameCharlet.setOnClickListener(this);
        frameSeries.setOnClickListener(this);
        frameBubble.setOnClickListener(this);

        mTabButton[TAB_INDEX_COMBINATION] = tabCombination;
        mTabButton[TAB_INDEX_CHARTLET] = tabCharlet;
        mTabButton[TAB_INDEX_SERIES] = tabSeries;
        mTabButton[TAB_INDEX_BUBBLE] = tabBubble;
    }

    private void recoveryTab() {
        // Resets all four tabs to the unselected style, so the caller can then mark exactly one as
        // selected.
        for (int i = 0; i < mTabButton.length; i++) {
            setTabMenu(i, false);
        }
    }

    private void setTabMenu(int tabIndex, boolean isDown) {
        Drawable img;
        if (isDown) {
            mTabButton[tabIndex].setTextColor(getResources().getColor(R.color.main_font_red));
            img = getResources().getDrawable(mTabButtonDown[tabIndex]);
        } else {
            mTabButton[tabIndex].setTextColor(getResources().getColor(R.color.main_font_grey));
            img = getResources().getDrawable(mTabButtonNormal[tabIndex]);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is given its minimum
        // size first.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mTabButton[tabIndex].setCompoundDrawables(img, null, null, null);
    }

    /**
     * 校验涂鸦请求状态
     */
    private void checkGraffitoStatus(){
        // The reply, handled in onSuccess, says whether this album already has a graffito; if it
        // does, onSuccess rebuilds its stickers in the edit area.
        mCurPostType = POST_TYPE_CHECK_GRAFFITO_STATUS;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferencesUtils.getPreferences(this, "user_id"));
        params.put("token", PreferencesUtils.getPreferences(this, "token"));
        params.put("pet_album_id", mPetAlbumId + "");
        sendSessionHttpRequest("https://api.photoedit.example/v1/fnpetalbumgraffitov2status", params,TAG);
    }

    private void upload() {
        mCurPostType = POST_TYPE_PUBLISH_PIC;
        HashMap<String, String> fileParams = new HashMap<String, String>();
        HashMap<String, String> params = CommonFunction
                .getParamsWithUserInfo(this);

        // The SHA-256 of the picture file is sent as picture_hash when it can be computed.
        String picHash = FileUtils.fileToSHA256(mPicPath);//将图片转为字符串
        if (picHash != null) {
            params.put("picture_hash", picHash);
        } else {//如何图片转字符串失败 生成128位唯一标示
            // Fallback value: the current time plus a random amount from 100000 up to, but not
            // including, 1000000, since Math.random() * 9 + 1 lies in [1, 10). The MD5 of that
            // sum's text is sent as picture_hash.
            params.put("picture_hash", MD5Util.MD5(""
                    + (System.currentTimeMillis() + (Math.random() * 9 + 1) * 100000)));
        }

        if (!TextUtils.isEmpty(mWord)) {
            params.put("word", mWord);
        }

        if (!TextUtils.isEmpty(mPetId)) {
            params.put("pet_id", "" + mPetId);
        }

        params.put("is_ban_graffito", "" + mIsBanGraffito);
        fileParams.put("picture", mPicPath);
        // Graffito JSON is attached only when the edit area has more than its first child.
        if (frameEditArea.getChildCount() + SHOW_AREA_DEFAULT_CHILD_COUNT > 1) {
            params.put("graffito", getChartletJson());
        }

        // The voice file and its duration are attached only when publish reported a recording, and
        // the duration only when it is not empty.
        if (mIsRecorded) {
            fileParams.put("voice", mRecordPath);
            if (!TextUtils.isEmpty(mRecordDuring)) {
                params.put("voice_duration", mRecordDuring);
            }
        }
        if (fileParams.size() <= 0) {
            sendSessionHttpRequest("https://api.photoedit.example/v1/fnpetalbumaddv2", params, null);
        }
    }

    /**
     * Replaces the stored graffito named by mGraffitoId, which the status reply fills when one
     * exists, with the current stickers.
     */
    private void modifyGraffito(){
        mCurPostType = POST_TYPE_MODIFY_GRAFFITO;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferencesUtils.getPreferences(this, "user_id"));
        params.put("token", PreferencesUtils.getPreferences(this, "token"));
        params.put("id", mGraffitoId+"");
        params.put("graffito", getChartletJson());
        sendSessionHttpRequest("https://api.photoedit.example/v1/fnpetalbumgraffitov2editv2", params, null);
    }

    /**
     * Adds a new graffito for album mPetAlbumId built from the current stickers.
     */
    private void uploadGraffito(){
        mCurPostType = POST_TYPE_UPLOAD_GRAFFITO;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferencesUtils.getPreferences(this, "user_id"));
        params.put("token", PreferencesUtils.getPreferences(this, "token"));
        params.put("pet_album_id", mPetAlbumId+"");
        params.put("graffito", getChartletJson());
        sendSessionHttpRequest("https://api.photoedit.example/v1/fnpetalbumgraffitov2addv2", params, null);
    }

    /**
     * 将编辑区域内的涂鸦数据对象转成json字符串
     */
    private String getChartletJson() {
        // The list is cleared first so it mirrors the children at this moment; children that are
        // not SingleTouchView are skipped.
        mOrignChartLet.clear();
        for (int i = 0; i < frameEditArea.getChildCount(); i++) {
            if (frameEditArea.getChildAt(i) instanceof SingleTouchView) {
                SingleTouchView singleTouchView = (SingleTouchView) frameEditArea.getChildAt(i);
                ChartletData chartletOrign = new ChartletData();
                chartletOrign.setType(singleTouchView.getmType());
                chartletOrign.setChartlet_id(singleTouchView.getmChartletId());
                chartletOrign.setChartlet_font_id(singleTouchView.getmChartletFontId());
                chartletOrign.setLevel(singleTouchView.getLevel());

                if (singleTouchView.getIsTurn()) {
                    chartletOrign.setIs_turn(1);
                } else {
                    chartletOrign.setIs_turn(0);
                }
                // The text rectangle is stored only for stickers that have a word. Others get an
                // empty word and leave the rectangle fields at their defaults.
                if (TextUtils.isEmpty(singleTouchView.getWord())) {
                    chartletOrign.setWord("");
                } else {
                    chartletOrign.setWord(singleTouchView.getWord());
                    chartletOrign.setRect_upper_left_x(singleTouchView.getmAvailableSpaceRect().left);
                    chartletOrign.setRect_upper_left_y(singleTouchView.getmAvailableSpaceRect().top);
                    chartletOrign.setRect_width((int)singleTouchView.getmAvailableSpaceRect().width());
                    chartletOrign.setRect_height((int)singleTouchView.getmAvailableSpaceRect().height());
                }

                // Both coordinates are divided by the same adapted width, so y is also measured in
                // screen widths. For example, on a layout 1080 wide, a center 1080 pixels down is
                // stored as one width.
                chartletOrign.setCenter_x(singleTouchView.getCenterX()
                        / App.getApp().getAdaptation().getCurWidth());
                chartletOrign.setCenter_y(singleTouchView.getCenterY()
                        / App.getApp().getAdaptation().getCurWidth());
                chartletOrign.setZoom(singleTouchView.getZoom());
                chartletOrign.setAngle(singleTouchView.getAngle());
                if (!TextUtils.isEmpty(singleTouchView.getmPicture())) {
                    chartletOrign.setPicture(singleTouchView.getmPicture());
                }

                mOrignChartLet.add(chartletOrign);
            }
        }
        return mOrignChartLet.size() > 0 ? mGson.toJson(mOrignChartLet) : "";// 将涂鸦的json对象解析成字符串
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:{
                MobclickAgent.onEvent(EditPhotoActivity.this, "bjzp_fh");
                finish();
            }
            break;
            case R.id.frame_edit_area: {
                // Tapping the edit area closes an open bubble box without writing to any bubble,
                // since the watcher copies text as it is typed, and then turns off editing on
                // every sticker.
                if (mllBubbleText != null && mllBubbleText.isShown()) {
                    onBubbleTextFinish(null);
                }
                clearEditableGraffito();
            }
            break;
            // Each tab case makes only its own frame unclickable, so a second tap on the open tab
            // does nothing. It then slides the panel up from 300 scaled units below and switches
            // fragments only when that tab's fragment is not already showing.
            case R.id.frame_combination: {
                mFmBg.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(EditPhotoActivity.this, "bjzp_st");
                frameCombination.setClickable(false);
                frameCharlet.setClickable(true);
                frameSeries.setClickable(true);
                frameBubble.setClickable(true);
                TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, CommonFunction.getZoomX(300), 0.0f);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                frameLayout.startAnimation(slideUp);
                mFmBg.setVisibility(View.VISIBLE);
                if (mContent != mCombinationFragment) {
                    recoveryTab();
                    setTabMenu(TAB_INDEX_COMBINATION, true);
                    switchContent(mContent, mCombinationFragment);
                }
                break;
            }
            case R.id.frame_picture: {
                MobclickAgent.onEvent(EditPhotoActivity.this, "bjzp_tz");
                frameCombination.setClickable(true);
                frameCharlet.setClickable(false);
                frameSeries.setClickable(true);
                frameBubble.setClickable(true);
                TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, CommonFunction.getZoomX(300), 0.0f);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                frameLayout.startAnimation(slideUp);
                mFmBg.setVisibility(View.INVISIBLE);
                mFmBg.setVisibility(View.VISIBLE);
                if (mContent != mCharletFragment) {
                    recoveryTab();
                    setTabMenu(TAB_INDEX_CHARTLET, true);
                    switchContent(mContent, mCharletFragment);
                }
            }
                break;
            case R.id.frame_series: {
                MobclickAgent.onEvent(EditPhotoActivity.this, "bjzp_xl");
                frameCombination.setClickable(true);
                frameCharlet.setClickable(true);
                frameSeries.setClickable(false);
                frameBubble.setClickable(true);
                TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, CommonFunction.getZoomX(300), 0.0f);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                frameLayout.startAnimation(slideUp);
                mFmBg.setVisibility(View.VISIBLE);
                if (mContent != mSeriesFragment) {
                    recoveryTab();
                    setTabMenu(TAB_INDEX_SERIES, true);
                    switchContent(mContent, mSeriesFragment);
                }
            }
                break;
            case R.id.frame_bubble: {
                MobclickAgent.onEvent(EditPhotoActivity.this, "bjzp_qp");
                frameCombination.setClickable(true);
                frameCharlet.setClickable(true);
                frameSeries.setClickable(true);
                frameBubble.setClickable(false);
                TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, CommonFunction.getZoomX(300), 0.0f);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                frameLayout.startAnimation(slideUp);
                mFmBg.setVisibility(View.VISIBLE);
                if (mContent != mBubbleFragment) {
                    recoveryTab();
                    setTabMenu(TAB_INDEX_BUBBLE, true);
                    switchContent(mContent, mBubbleFragment);
                }
            }
                break;
            case R.id.tv_confirm: {
                MobclickAgent.onEvent(EditPhotoActivity.this, "bjzp_bc");

                // Called for its side effect of refreshing mOrignChartLet, which the save thread
                // reads next; the returned string is not used here.
                getChartletJson();
                showProgressDialog();
                // The picture is saved off the UI thread. mSaveHandler then closes the dialog and
                // shows the share panel.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GraffitoUtil.savePic(EditPhotoActivity.this,mPicPath,mOrignChartLet,mPicWidth,mPicHeight);
                        mSaveHandler.sendEmptyMessage(1);
                    }
                }).start();
                MobclickAgent.onEvent(EditPhotoActivity.this, "bcfx");
                // A bubble box left open with empty text is closed; passing null means no word is
                // written.
                if (mEditBubbleText != null && mEditBubbleText.isShown() && TextUtils.isEmpty(mEditBubbleText.getText())) {
                    onBubbleTextFinish(null);
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * A fragment shown for the first time is added next to the one being hidden. One added earlier
     * is only shown again, and its onResume is called directly because hide and show do not move a
     * fragment through its lifecycle.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = mFragmentMan.beginTransaction();
            if (!to.isAdded()) { 
                transaction.hide(from)
                        .add(R.id.menu_content_frame, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
                to.onResume();
            }

        }
    }

    /**
     * Renders the edit area into a JPEG and returns that file's path, or returns mPicPath when no
     * bitmap could be made. The view is measured without limits and laid out at that size before
     * its drawing cache is built; if the cache is null, it is drawn into a new bitmap of its
     * current size instead.
     */
    private String getPicThumb() {
        frameEditArea.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        frameEditArea.layout(0, 0, frameEditArea.getMeasuredWidth(), frameEditArea.getMeasuredHeight());
        frameEditArea.buildDrawingCache(true);
        Bitmap bmp = frameEditArea.getDrawingCache();
        if (bmp == null) {
            try {
                bmp = convertViewToBitmap(frameEditArea, frameEditArea.getWidth(), frameEditArea.getHeight());
            } catch (Exception e) {
            }
        }

        String filename;
        if (bmp == null) {
            filename = mPicPath;
        } else {
            // The file is named from the MD5 of the current time, and the bitmap is recycled once
            // it has been written.
            filename = ImageController.getImageStorePath()
                    + MD5Util.MD5(String.valueOf(System.currentTimeMillis())) + ".jpg";
            ImageController.compressBmpToFile(bmp, new File(filename));
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        return filename;
    }

    /**
     * Draws the view into a new RGB_565 bitmap of the given size. Any exception, for example from
     * a width or height of 0, yields null instead of propagating.
     */
    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Places the success page over the whole content view and on the back stack. The first back
     * press pops it, and onBackPressed then sees the flag and closes this screen.
     */
    private void jumpAddGraffitoSuccessPage(){
        mIsGraffitoSuccessShow = true;
        dismissProgressDialog();
        AddGraffitoSuccessFragment successFragment = AddGraffitoSuccessFragment.newInstance(mPetAlbumId, mPicture, mListPosition,mOrignChartLet,mPicWidth,mPicHeight);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out)
                .addToBackStack(null)
                .add(android.R.id.content, successFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results whose request code belongs to a share sign-on handler are passed to that handler
        // so its login can complete.
        UMSsoHandler ssoHandler = App.getApp().getShareController().getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and pops the success page when it is on the back stack. The flag check
        // then finishes the screen, adding the list position as result data unless it is -1, the
        // default when the caller sent none.
        super.onBackPressed();
        if (mEditBubbleText != null && mEditBubbleText.isShown()) {
            mllBubbleText.setVisibility(View.GONE);
        }
        if (mIsGraffitoSuccessShow) {
            mIsGraffitoSuccessShow = false;
            if (mListPosition != -1) {
                Intent data = new Intent();
                data.putExtra("position", mListPosition);
                setResult(Activity.RESULT_OK,data);
            }
            finish();
        }
    }

    /**
     * Turns editing off on every sticker; callers then enable at most one.
     */
    private void clearEditableGraffito(){
        for (int i = 0; i < frameEditArea.getChildCount(); i++) {
            if (frameEditArea.getChildAt(i) instanceof SingleTouchView) {
                ((SingleTouchView) frameEditArea.getChildAt(i)).setEditable(false);
            }
        }
    }

    /**
     * 从服务器获取涂鸦菜单配置
     */
    private void getChartletsConfig() {
        // Resets mCurPostType, because onSuccess parses the catalogue only when the type is
        // POST_TYPE_GET_CHARTLETS.
        mCurPostType = POST_TYPE_GET_CHARTLETS;
        sendSessionHttpRequest("http://api.photoedit.example/v2/chartletconfig" , null,TAG);
    }

    /**
     * 获取本地涂鸦配置json数据
     */
    private void getLocalChartletsConfig() {
        // Reads the asset on a worker thread and hands over to mLocalHandler, which parses on the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mStrLocalMenuConfig = AppJsonFileReader.getLocalJson(getBaseContext(),
                        MENU_CONFIG_NAME);
                mLocalHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 解析本地涂鸦配置json数据
     */
    private void parseLocalJson() {
        // When the flag says the bundled catalogue was already stored, this only refreshes the
        // combination list. Otherwise it parses and inserts every section, sets the flag and
        // requests the server catalogue. A JSON or constraint error stops the remaining sections
        // and leaves the flag unset, so the next run parses the asset again.
        long cur = System.currentTimeMillis();
        initLocalDao();
        if (PreferencesUtils.getBooleanPreferences(EditPhotoActivity.this,
                "is_loaded_local_config")) {
            mCombinationFragment.refresh();
        } else {
            try {
                // Order matters: parseBubble only queues rows, and parseChartlet, which runs
                // later, inserts them.
                parseCombination();
                parseBubble();
                parseFont();
                parseTag();
                parseMenu();
                parseChartlet();
                PreferencesUtils.setBooleanPreferences(EditPhotoActivity.this,
                        "is_loaded_local_config", true);
                getChartletsConfig();
                long during = System.currentTimeMillis() - cur;
                LogUtil.d("parseLocalJson costs " + during);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All six DAOs come from one DaoSession, so the parse methods work through the same session.
     */
    private void initLocalDao() {
        DaoSession daoSession = App.getDaoSession(this);
        mCombinationDao = daoSession.getCombinationDao();
        mFontDao = daoSession.getFontDao();
        mTagDao = daoSession.getTagDao();
        mChartletDao = daoSession.getChartletDao();
        mChartletDataDao = daoSession.getChartletDataDao();
        mMenuDao = daoSession.getMenuDao();
    }

    /**
     * Menus are matched by name, not id, so an entry whose name is already stored is skipped.
     */
    private void parseMenu() throws JSONException, SQLiteConstraintException {// 解析menu
        JSONObject joLocalData = new JSONObject(mStrLocalMenuConfig);
        JSONArray jaMenu = joLocalData.getJSONArray("menu");
        for (int i = 0; i < jaMenu.length(); i++) {
            if (mMenuDao.queryBuilder().where(MenuDao.Properties.Name.eq(jaMenu.getJSONObject(i).getString("name"))).count() <= 0) {
                mMenuList.add(mGson.fromJson(jaMenu.getString(i), Menu.class));
            }
        }
        if (mMenuList.size() > 0) {
            mMenuDao.insertInTx(mMenuList);
        }
    }

    /**
     * Each combination whose id is not stored yet is queued together with every chartlet row from
     * its content, and each row is tagged with the combination id. Both lists are inserted only if
     * at least one new combination was found, and the list fragment is refreshed either way.
     */
    private void parseCombination() throws JSONException, SQLiteConstraintException {// 解析combination
        JSONObject joLocalData = new JSONObject(mStrLocalMenuConfig);
        JSONArray jaCombination = joLocalData.getJSONArray("combination");
        for (int i = 0; i < jaCombination.length(); i++) {
            JSONObject jo = jaCombination.getJSONObject(i);
            if (mCombinationDao.queryBuilder().where(CombinationDao.Properties.Id.eq(jo.getLong("id"))).count() <= 0) {
                Combination combination = new Combination();
                combination.setId(jo.getLong("id"));
                combination.setName(jo.getString("name"));
                combination.setIs_lock(jo.getInt("is_lock"));
                combination.setPicture(jo.getString("picture"));
                combination.setUse_num(jo.getString("use_num"));
                combination.setSort(jo.getInt("sort"));
                mCombinationList.add(combination);

                JSONArray jaChartletData = jaCombination.getJSONObject(i)
                        .getJSONObject("content").getJSONArray("chartlet_list");
                for (int j = 0; j < jaChartletData.length(); j++) {
                    ChartletData chartletData = mGson.fromJson(
                            jaChartletData.getString(j), ChartletData.class);
                    chartletData.setCombination_id(combination.getId());
                    mChartletDataList.add(chartletData);
                }
            }
        }
        if (mCombinationList.size() > 0) {
            mCombinationDao.insertInTx(mCombinationList);
            mChartletDataDao.insertInTx(mChartletDataList);
        }
        mCombinationFragment.refresh();
    }

    /**
     * Bubbles whose id is not in the chartlet table are queued in mChartletList but not inserted
     * here; parseChartlet inserts them together with the stickers.
     */
    private void parseBubble() throws JSONException, SQLiteConstraintException {// 解析气泡
        JSONObject joLocalData = new JSONObject(mStrLocalMenuConfig);
        JSONArray jaBubble = joLocalData.getJSONArray("bubble");
        for (int i = 0; i < jaBubble.length(); i++) {
            if (mChartletDao
                    .queryBuilder()
                    .where(ChartletDao.Properties.Id.eq(jaBubble.getJSONObject(i)
                            .getLong("id"))).count() <= 0) {
                mChartletList.add(mGson.fromJson(jaBubble.getString(i), Chartlet.class));
            }
        }
    }

    /**
     * Fonts whose id is not stored are inserted in one transaction, and only when there is at
     * least one.
     */
    private void parseFont() throws JSONException, SQLiteConstraintException {// 解析字体
        JSONObject joLocalData = new JSONObject(mStrLocalMenuConfig);
        JSONArray jaFont = joLocalData.getJSONArray("font");
        for (int i = 0; i < jaFont.length(); i++) {
            if (mFontDao.queryBuilder()
                    .where(FontDao.Properties.Id.eq(jaFont.getJSONObject(i).getLong("id")))
                    .count() <= 0) {
                mFontList.add(mGson.fromJson(jaFont.getString(i), Font.class));
            }
        }
        if (mFontList.size() > 0) {
            mFontDao.insertInTx(mFontList);
        }
    }

    /**
     * Same id check and single batch insert as parseFont, applied to the tag section.
     */
    private void parseTag() throws JSONException, SQLiteConstraintException {// 解析tag
        JSONObject joLocalData = new JSONObject(mStrLocalMenuConfig);
        JSONArray jaTag = joLocalData.getJSONArray("tag");
        for (int i = 0; i < jaTag.length(); i++) {
            if (mTagDao
                    .queryBuilder()
                    .where(TagDao.Properties.Id
                            .eq(jaTag.getJSONObject(i).getLong("id"))).count() <= 0) {
                mTagList.add(mGson.fromJson(jaTag.getString(i), Tag.class));
            }
        }
        if (mTagList.size() > 0) {
            mTagDao.insertInTx(mTagList);
        }
    }

    /**
     * Inserts everything queued in mChartletList, including the bubbles parseBubble added before
     * it ran.
     */
    private void parseChartlet() throws JSONException, SQLiteConstraintException {// 解析chartlet
        JSONObject joLocalData = new JSONObject(mStrLocalMenuConfig);
        JSONArray jaChartlet = joLocalData.getJSONArray("chartlet");
        for (int i = 0; i < jaChartlet.length(); i++) {
            if (mChartletDao
                    .queryBuilder()
                    .where(ChartletDao.Properties.Id.eq(jaChartlet.getJSONObject(i)
                            .getLong("id"))).count() <= 0) {
                mChartletList.add(mGson.fromJson(jaChartlet.getString(i), Chartlet.class));
            }
        }
        if (mChartletList.size() > 0) {
            mChartletDao.insertInTx(mChartletList);
        }
    }

    @Override
    protected void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            if (mCurPostType == POST_TYPE_GET_CHARTLETS) {
                // Syncs the server catalogue into the local tables. Combinations, tags and bubbles
                // are compared with stored ids so only new rows are inserted, and fonts are
                // updated or inserted.
                JSONObject config = response.getJSONObject("config");
                long now = System.currentTimeMillis();
                chartletDataDao = App.getDaoSession(this).getChartletDataDao();

                LogUtil.d("success a cost " + (System.currentTimeMillis() - now));

                chartletdao = App.getDaoSession(this).getChartletDao();
                tagDao = App.getDaoSession(this).getTagDao();
                combinationDao = App.getDaoSession(this).getCombinationDao();


                // Ids already stored are joined into one string with a comma before and after each
                // id, so a membership test searches for a whole id. For example, stored ids 3 and 12
                // give ",3,12,", and the lookup string for id 12 is ",12,".
                List<Combination> existCombination = combinationDao.queryBuilder().list();
                StringBuilder existCombinationId = new StringBuilder(",");
                int i;
                for (i = 0; i < existCombination.size(); i++) {
                    existCombinationId.append(existCombination.get(i).getId()).append(",");
                }

                JSONArray jaCombination = config.getJSONArray("combination");
                ArrayList<ChartletData> chartletDatas = new ArrayList<ChartletData>();
                ArrayList<Combination> combinations = new ArrayList<Combination>();
                for (i = 0; i < jaCombination.length(); i++) {
                    JSONObject jo = jaCombination.getJSONObject(i);
                    Combination combination = new Combination();
                    // The commas on both sides of the search key match whole ids only, so ",2," is
                    // found neither in ",3," nor inside ",12,". Only combinations whose id is not
                    // already stored are queued for insertion.
                    if (existCombinationId.indexOf("," + jo.getLong("id") + ",") >= 0) {
                        LogUtil.d("闪图已存在 跳过" + jo.getLong("id"));
                    } else {
                        LogUtil.d("闪图不存在 插入" + jo.getLong("id"));
                        combination.setId(jo.getLong("id"));
                        combination.setName(jo.getString("name"));
                        combination.setIs_lock(jo.getInt("is_lock"));
                        combination.setPicture(jo.getString("picture"));
                        combination.setSort(jo.getInt("sort"));
                        combination.setUse_num(jo.getString("use_num"));
                        combinations.add(combination);

                        JSONArray jaChartlet = jo.getJSONObject("content").getJSONArray(
                                "chartlet_list");
                        for (int j = 0; j < jaChartlet.length(); j++) {
                            ChartletData chartletData = mGson.fromJson(jaChartlet.getString(j),
                                    ChartletData.class);
                            chartletData.setCombination_id(jo.getLong("id"));
                            chartletDatas.add(chartletData);
                        }
                    }
                }

                if (combinations.size() > 0) {
                    combinationDao.insertInTx(combinations);
                }
                // Inserted even when empty; it only ever holds rows for combinations that were
                // new.
                chartletDataDao.insertInTx(chartletDatas);
                mCombinationFragment.refresh();
                LogUtil.d("success a cost " + (System.currentTimeMillis() - now));

                JSONArray arrChartlet = config.getJSONArray("chartlet");
                ArrayList<Tag> chartletTag = new ArrayList<Tag>();
                menuDao = App.getDaoSession(this).getMenuDao();
                // Menus and the tags listed inside them are written only while the menu table is
                // empty, so a later sync skips both. These tags are not compared with stored ids,
                // and any tag with id 22 is left out.
                if (menuDao.count() == 0) {
                    ArrayList<Menu> menuList = new ArrayList<Menu>();
                    for (i = 0; i < arrChartlet.length(); i++) {
                        Menu menu = new Menu();
                        String menuName = arrChartlet.getJSONObject(i).getString("name");
                        String menuPicture = arrChartlet.getJSONObject(i).getString("picture");
                        menu.setName(menuName);
                        menu.setPicture(menuPicture);
                        menuList.add(menu);


                        JSONArray tagList = arrChartlet.getJSONObject(i).getJSONArray("tag_list");
                        for (int j = 0; j < tagList.length(); j++) {
                            Tag tagInner = mGson.fromJson(tagList.getString(j), Tag.class);
                            if (tagInner.getId() != 22) { // 跳过id为22的tag
                                tagInner.setMenu_name(menuName);
                                chartletTag.add(tagInner);
                            }
                        }
                    }
                    menuDao.insertInTx(menuList);
                }
                ArrayList<Combination> combinationList = new ArrayList<Combination>();

                // Series tags go through the same comma-wrapped id check and are stored under a
                // fixed menu name with is_lock 0.
                JSONArray arrSeries = config.getJSONObject("series").getJSONArray("tag_list");
                List<Tag> existTag = tagDao.queryBuilder().list();

                StringBuilder existTagId = new StringBuilder(",");
                for (i = 0; i < existTag.size(); i++) {
                    existTagId.append(existTag.get(i).getId()).append(",");
                }
                // The loaded rows are cleared once their ids have been copied into the string.
                existTag.clear();

                for (i = 0; i < arrSeries.length(); i++) {
                    Tag tag = mGson.fromJson(arrSeries.getString(i), Tag.class);

                    if (existTagId.indexOf("," + tag.getId() + ",") < 0) {
                        tag.setMenu_name("系列");// 系列menu 写死
                        tag.setIs_lock(0);
                        chartletTag.add(tag);
                    }
                }
                if (chartletTag.size() > 0) {
                    tagDao.insertInTx(chartletTag);
                }

                // Bubbles not yet stored are saved as chartlets of type 2, the type that
                // addChartlet and the font event treat as a text bubble.
                JSONArray arrBubble = config.getJSONArray("bubble");
                ArrayList<Chartlet> chartlets = new ArrayList<Chartlet>();
                List<Chartlet> existBubble = chartletdao.queryBuilder().list();
                StringBuilder existBubbleId = new StringBuilder(",");

                for (i = 0; i < existBubble.size(); i++) {
                    existBubbleId.append(existBubble.get(i).getId()).append(",");
                }
                existBubble.clear();

                for (i = 0; i < arrBubble.length(); i++) {
                    Chartlet chartlet = mGson.fromJson(arrBubble.getString(i), Chartlet.class);

                    if (existBubbleId.indexOf("," + chartlet.getId() + ",") < 0) {
                        chartlet.setType(2);
                        chartlets.add(chartlet);
                    }
                }
                if (chartlets.size() > 0) {
                    chartletdao.insertInTx(chartlets);
                }

                JSONArray arrFont = config.getJSONArray("font");
                FontDao fontDao = App.getDaoSession(this).getFontDao();
                List<Font> existFont = fontDao.queryBuilder().list();


                StringBuilder existFontId = new StringBuilder(",");
                for (i = 0; i < existFont.size(); i++) {
                    existFontId.append(existFont.get(i).getId()).append(",");
                }
                existFont.clear();

                // Every font, stored or new, is written with is_download set to false. Known ids
                // are updated and new ones inserted one row at a time.
                for (i = 0; i < arrFont.length(); i++) {
                    Font font = mGson.fromJson(arrFont.getString(i), Font.class);
                    font.setIs_download(false);

                    if (existFontId.indexOf("," + font.getId() + ",") >= 0) {
                        fontDao.update(font);
                    } else {
                        fontDao.insert(font);
                    }
                }
                LogUtil.d("success a cost " + (System.currentTimeMillis() - now));


            } else if (mCurPostType == POST_TYPE_PUBLISH_PIC) {
                // After a publish, the new id and picture URL from the reply drive the share; with
                // no share flag set, the flow completes at once.
                MyToast.showMsg(EditPhotoActivity.this, "发布成功");
                mPetDetailId = response.getInt("id");
                String pictureUrl = response.getString("picture");
                if (mIsShareToSina || mIsShareToWx || mIsShareToQZone) {
                    MobclickAgent.onEvent(EditPhotoActivity.this, "fabu_fenxiang");
                    shareTitle = CommonFunction.getShareAlbumDetailTitle(this,null);
                    if (TextUtils.isEmpty(mWord)) {
                        shareContent = CommonFunction.getShareAlbumDetailContent(this, null);
                    }else {
                        shareContent = mWord;
                    }
                    // When the Sina share reports completion, the common completion runs and the
                    // screen closes with RESULT_OK.
                    if (mIsShareToSina) {
                        ShareUtil.ShareToSina(EditPhotoActivity.this, mPetDetailId, pictureUrl, 1,
                                new ShareUtil.ShareCompleteListener() {
                                    @Override
                                    public void onShareComplete() {
                                        onSharCompleteCustom();
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                },shareTitle,shareContent);
                    } else if (mIsShareToWx) {
                        // The Weixin circle share runs only when its client is installed, and this
                        // branch passes no completion callback. WeixinShareEvent runs the
                        // completion once mPetDetailId is set; without the client, a message is
                        // shown and the flow completes.
                        if (App.getApp().getShareController().getConfig()
                                .getSsoHandler(HandlerRequestCode.WX_CIRCLE_REQUEST_CODE)
                                .isClientInstalled()) {
                            ShareUtil.ShareToWeixinCircleGraffito(getApplicationContext(), pictureUrl,
                                    mOrignChartLet,mPicWidth,mPicHeight);
                        } else {
                            MyToast.showMsg(EditPhotoActivity.this, "请安装微信客户端");
                            onSharCompleteCustom();
                        }
                    } else if (mIsShareToQZone) {
                        ShareUtil.ShareToQQZone(EditPhotoActivity.this, mPetDetailId, pictureUrl, 1,
                                new ShareUtil.ShareCompleteListener() {
                                    @Override
                                    public void onShareComplete() {
                                        onSharCompleteCustom();
                                    }
                                },shareTitle,shareContent);
                    }

                } else {
                    onSharCompleteCustom();
                }
            } else if (mCurPostType == POST_TYPE_UPLOAD_GRAFFITO){
                // Both upload and modify show the success page and send the same publishgraffito
                // broadcast.
                jumpAddGraffitoSuccessPage();
                Intent broadcast = new Intent();
                broadcast.setAction("com.pet.publishgraffito.broadcast");
                sendBroadcast(broadcast);
            } else if (mCurPostType == POST_TYPE_MODIFY_GRAFFITO){
                jumpAddGraffitoSuccessPage();
                Intent broadcast = new Intent();
                broadcast.setAction("com.pet.publishgraffito.broadcast");
                sendBroadcast(broadcast);
            } else if (mCurPostType == POST_TYPE_CHECK_GRAFFITO_STATUS) {
                // getChartletsConfig runs before the graffito is read, so mCurPostType becomes
                // POST_TYPE_GET_CHARTLETS and the next reply is parsed as the catalogue.
                getChartletsConfig();
                int isExists = response.getInt("is_exists");
                if (isExists == 1) {
                    mTitle.setText(getString(R.string.modify_graffito));
                    ArrayList<ChartletData> charts= new ArrayList<ChartletData>();
                    JSONObject graffito = response.getJSONObject("graffito");
                    mGraffitoId = graffito.getString("id");
                    JSONArray chartList = graffito.getJSONArray("chartlet_list");
                    for (int i = 0; i < chartList.length(); i++) {
                        charts.add(mGson.fromJson(chartList.getString(i), ChartletData.class));
                    }
                    StringBuilder pictures = new StringBuilder();
                    for (int i = 0; i < charts.size(); i++) {
                        final ChartletData chartlet = charts.get(i);
                        final SingleTouchView charletView = new SingleTouchView(EditPhotoActivity.this);
                        String urlTemp = chartlet.getPicture();
                        // A picture URL seen earlier in this graffito gets a ?time suffix, so two
                        // stickers with the same picture load from different URLs, while
                        // setmPicture still records the plain URL. indexOf is a substring test on
                        // the comma list, so a URL contained in an earlier one also counts as
                        // seen.
                        if (pictures.indexOf(chartlet.getPicture()) != -1) {
                            urlTemp = chartlet.getPicture() + "?" + System.currentTimeMillis();
                        }else {
                            pictures.append(chartlet.getPicture()).append(",");
                        }
                        GraffitoUtil.bindChartletDataToView(chartlet, charletView);
                        charletView.setLevel(chartlet.getLevel());
                        // mCurLevel is raised to the highest stored level, so stickers added later
                        // stack above these.
                        if (mCurLevel < chartlet.getLevel()) {
                            mCurLevel = chartlet.getLevel();
                        }
                        charletView.setTouchable(true);
                        charletView.setParentView(this);
                        charletView.setEditable(false);
                        ImageLoader.getInstance().loadImage(urlTemp,
                                App.getApp().getImageLoaderOption(),
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        charletView.setImageBitmap(loadedImage);
                                        charletView.setmPicture(chartlet.getPicture());
                                        charletView.setHasBg(true);
                                    }
                                });
                        // Views are added at once, before their images arrive; the loader callback
                        // sets each bitmap later.
                        frameEditArea.addView(charletView);
                    }
                    // Every restored sticker starts non-editable.
                    clearEditableGraffito();
                }else {
                    mTitle.setText(getString(R.string.add_graffito));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeStampItem(SingleTouchView item) {
        frameEditArea.removeView(item);

        if (mllBubbleText != null && mllBubbleText.isShown()) {
            onBubbleTextFinish(null);
        }
    }

    @Override
    public void onStampItemEditable(SingleTouchView item) {// 标签可编辑
        // Only this sticker stays editable. It is moved to the end of the child order and given
        // the next level, so its stored level also puts it on top.
        clearEditableGraffito();
        item.setEditable(true);
        frameEditArea.bringChildToFront(item);
        frameEditArea.postInvalidate();
        item.setLevel(++mCurLevel);
    }

    /**
     * Broadcasts the new album id, posts a PersonInfoChangeEvent and closes the screen with
     * RESULT_OK; the publish paths end here.
     */
    private void onSharCompleteCustom() {// 分享完成后的处理
        Intent broadcast = new Intent();
        broadcast.setAction("com.pet.publishsuccess.broadcast");
        broadcast.putExtra("id", mPetDetailId);
        sendBroadcast(broadcast);

        EventBus.getDefault().post(new PersonInfoChangeEvent(1));
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void hideKeyBoard() {
        // The keyboard is hidden only when some view has focus and the bubble box has been
        // created.
        if (getCurrentFocus() != null && mEditBubbleText != null) {
            // 隐藏键盘
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(mEditBubbleText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so the onEvent methods do not fire while the
        // screen is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(WeixinShareEvent weixinShareEvent) {
        // Completes the publish flow after a Weixin share only when a publish reply has set
        // mPetDetailId. A share from the save panel leaves it 0, and nothing happens here.
        if (mPetDetailId != 0) {
            onSharCompleteCustom();
        }
    }

    public void onEvent(SharToWeixinCircleEvent sharToWeixinCircleEvent) {
        // Share-panel events pass the original photo as a file URL, together with the sticker list
        // and photo size, to the graffito share helpers.
        String url = "file:///" + mPicPath;
        if (mOrignChartLet != null) {
            ShareUtil.ShareToWeixinCircleGraffito(this,url,mOrignChartLet,mPicWidth,mPicHeight);
        }else {
            ShareUtil.ShareToWeixinCircle(EditPhotoActivity.this, 0, url, 1, null, null);
        }
    }

    public void onEvent(SharToQZoneEvent sharToQZoneEvent) {
        String url = "file:///" + mPicPath;
        ShareUtil.ShareToQQZone(EditPhotoActivity.this, 0, url, 1, null, null);
    }

    public void onEvent(SharToWeixinEvent sharToWeixinEvent) {
        String url = "file:///" + mPicPath;
        if (mOrignChartLet != null) {
            ShareUtil.ShareToWeixinGraffito(this,url,mOrignChartLet,mPicWidth,mPicHeight);
        }else {
            ShareUtil.ShareToWeixinCircle(EditPhotoActivity.this, 0, url, 1, null, null);
            ShareUtil.ShareToWeixin(EditPhotoActivity.this, 0, url, 1,"","");
        }
    }

    public void onEvent(SharToQQEvent sharToQQEvent) {
        String url = "file:///" + mPicPath;
        ShareUtil.ShareToQQGraffito(this, url, mOrignChartLet, mPicWidth,mPicHeight);
    }

    public void onEvent(SharToXinlangEvent sharToXinlangEvent) {
        String url = "file:///" + mPicPath;
        ShareUtil.ShareToSinaGraffito(this, url, mOrignChartLet, mPicWidth,mPicHeight);
    }

    public void onEvent(SharBackEvent sharBackEvent) {
        // Hides the share panel; mSaveHandler shows the same instance again on the next save.
        FragmentTransaction transaction = mFragmentMan.beginTransaction();
        if (sharFragment != null) {
            transaction.hide(sharFragment).commit();
        }
    }

    /**
     * 气泡点击事件
     * @param bubbleClickEvent
     */
    public void onEvent(BubbleClickEvent bubbleClickEvent) {
        // Opens the text box for the bubble that was tapped.
        showEditText(bubbleClickEvent.singleTouchView);
        Log.d("edittext","eeeeeeeeeeeee");
    }

    /**
     * Stores the chosen font, then applies it to every editable bubble of type 2. When the edit
     * area holds exactly one bubble, it gets the font even if it is not editable; with two bubbles
     * of which one is editable, only that one changes.
     */
    public void onEvent(FontChooseEvent fontChooseEvent){
        mFontId = fontChooseEvent.fontId;
        PreferencesUtils.setLongPreferences(EditPhotoActivity.this, "font_id", mFontId);

        int bubbleCount = 0;
        SingleTouchView singlebubbleView = null;
        for (int i = 0; i < frameEditArea.getChildCount(); i++) {
            if (frameEditArea.getChildAt(i) instanceof SingleTouchView){
                SingleTouchView singleTouchView = (SingleTouchView)frameEditArea.getChildAt(i);
                if (singleTouchView.getmType() == 2) {
                    if (++bubbleCount == 1) {
                        singlebubbleView = singleTouchView;
                    }
                    if (singleTouchView.getEditable()) {
                        singleTouchView.setmChartletFontId(mFontId);
                        singleTouchView.invalidate();
                    }
                }
            }
        }
        if (bubbleCount == 1 && singlebubbleView != null) {
            singlebubbleView.setmChartletFontId(mFontId);
            singlebubbleView.invalidate();
        }
    }

    public void onEvent(ChartletEvent chartletEvent) {
        addChartlet(chartletEvent.chartlet);
    }

    private void addChartlet(final Chartlet chartlet) {
        // A picture URL that is missing or not http loads a bundled asset named after the chartlet
        // id plus .png instead.
        String graffitoUrl = chartlet.getPicture();
        if (graffitoUrl == null || !graffitoUrl.startsWith("http")) {
            graffitoUrl = ImageDownloader.Scheme.ASSETS.wrap(chartlet.getId() + ".png");
        }
        ImageLoader.getInstance().loadImage(graffitoUrl, App.getApp().getImageLoaderOption(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The sticker is built only after its image has loaded, and every other
                        // sticker stops being editable first.
                        clearEditableGraffito();
                        final SingleTouchView charletView = new SingleTouchView(EditPhotoActivity.this);
                        GraffitoUtil.bindChartletToView(chartlet, charletView);
                        charletView.setImageBitmap(loadedImage);
                        charletView.setLevel(++mCurLevel);
                        charletView.setParentView(EditPhotoActivity.this);
                        // SHOW_AREA_DEFAULT_CHILD_COUNT is 0, so the index is the current child
                        // count and the new sticker goes on top.
                        frameEditArea.addView(charletView, frameEditArea.getChildCount() + SHOW_AREA_DEFAULT_CHILD_COUNT);

                        // Type 2 is a text bubble: the text box opens for it and the current font
                        // is applied.
                        if (chartlet.getType() == 2){
                            showEditText(charletView);
                            charletView.setmChartletFontId(mFontId);
                        }
                    }
                });
    }

    /**
     * 气泡编辑框
     * @param singleTouchView
     */
    private void showEditText(final SingleTouchView singleTouchView) {
        // The box views are looked up on every call, so mllBubbleText and mEditBubbleText stay
        // null until a bubble is first opened.
        mllBubbleText = (LinearLayout) findViewById(R.id.ll_bubble_text);
        mllBubbleText.setVisibility(View.VISIBLE);
        mEditBubbleText = (EditText) findViewById(R.id.edit_bubble_text);
        // Existing text is restored with the cursor placed at its end; a bubble without text
        // starts empty.
        if (singleTouchView.getWord() != null) {
            mEditBubbleText.setText(singleTouchView.getWord());
            mEditBubbleText.setSelection(singleTouchView.getWord().length());
        }else {
            mEditBubbleText.setText("");
        }
        mEditBubbleText.requestFocus();

        /**
         * 气泡编辑框文字监听：换掉上一个气泡的监听
         */
        mEditBubbleText.removeTextChangedListener(mBubbleTextWatcher);
        mBubbleTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Typing updates only a bubble that is still editable; the box has one watcher,
                // the one of the bubble opened last.
                if (singleTouchView != null && singleTouchView.isEditable()) {
                    singleTouchView.setWord(mEditBubbleText.getText().toString());
                    singleTouchView.invalidate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEditBubbleText.addTextChangedListener(mBubbleTextWatcher);

        /**
         * 气泡编辑框按键监听
         */
        mEditBubbleText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter key down writes the text to this bubble and closes the box. Returning true
                // stops the Enter from reaching the EditText.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    onBubbleTextFinish(singleTouchView);
                    return true;
                }
                return false;
            }
        });

        //弹出键盘
        InputMethodManager inputManager = (InputMethodManager)mEditBubbleText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the focus was requested from code.
        inputManager.showSoftInput(mEditBubbleText, InputMethodManager.SHOW_FORCED);
    }

    private void showGuidance() {
        final ImageView ivGuidance = (ImageView) findViewById(R.id.id_iv_guidance_edit);

        android.widget.FrameLayout.LayoutParams guidanceParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The guidance image sits 670 scaled units from the top (750 - 80) and 50 from the left.
        guidanceParams.topMargin = CommonFunction.getZoomX(750)
                - CommonFunction.getZoomX(80);
        guidanceParams.leftMargin = CommonFunction.getZoomX(50);
        ivGuidance.setVisibility(View.VISIBLE);
        ivGuidance.setLayoutParams(guidanceParams);

        // It moves from 10 px below to 10 px above over 600 ms, repeated 3 times in reverse, which
        // makes 4 passes or 2400 ms before the end listener hides it.
        final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 10,
                -10);
        translateAnimation.setDuration(600);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        ivGuidance.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivGuidance.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void onBubbleTextFinish(SingleTouchView singleTouchView){
        // With a view, the final text is copied to it; with null, only the keyboard and the box
        // close. mllBubbleText must already be set, which showEditText does.
        if (singleTouchView != null) {
            singleTouchView.setWord(mEditBubbleText.getText().toString());
            singleTouchView.invalidate();
        }
        hideKeyBoard();
        mllBubbleText.setVisibility(View.GONE);
    }


    private void addChartletWithData(final ChartletData chartlet) {
        // The limit is read when the call is made, but the view is added only after its image
        // loads. A run of calls in one loop therefore all see the same count.
        if (frameEditArea.getChildCount() > MAX_NUM) {
            MyToast.showMsg(EditPhotoActivity.this, "最多添加五个涂鸦");
        } else {
            String imgUrl = chartlet.getPicture();
            // A non-http picture loads the asset named after the chartlet id; a null picture is
            // passed to the loader unchanged.
            if (chartlet.getPicture() != null
                    && !chartlet.getPicture().startsWith("http")) {
                imgUrl = ImageDownloader.Scheme.ASSETS.wrap(chartlet.getChartlet_id()
                        + ".png");
            }
            LogUtil.d("addChartletWithData imgUrl is " + imgUrl);
            ImageLoader.getInstance().loadImage(imgUrl,
                    App.getApp().getImageLoaderOption(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    final SingleTouchView charletView = new SingleTouchView(EditPhotoActivity.this);
                    // A sticker restored from data is touchable but not editable, and it takes the
                    // next level.
                    GraffitoUtil.bindChartletDataToView(chartlet, charletView);
                    if (chartlet.getType() == 2) {
                        charletView.setmChartletFontId(mFontId);
                    }
                    charletView.setImageBitmap(loadedImage);
                    charletView.setLevel(++mCurLevel);
                    charletView.setTouchable(true);
                    charletView.setParentView(EditPhotoActivity.this);
                    charletView.setEditable(false);
                    frameEditArea.addView(charletView);
                }
            });
        }
    }

    /**
     * Replaces all stickers with a combination: every child after the first is removed, and each
     * item is then added. An http picture already in the accumulated string gets a ?time suffix so
     * duplicates load from different URLs; the check is a substring search over the concatenated
     * pictures.
     */
    public void onEvent(ChartletListEvent chartletListEvent){

        if (frameEditArea.getChildCount()>1) {
            frameEditArea.removeViews(1, frameEditArea.getChildCount()-1);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chartletListEvent.chartletdataList.size(); i++) {
            if (sb.toString().contains(chartletListEvent.chartletdataList.get(i).getPicture())
                    && chartletListEvent.chartletdataList.get(i).getPicture().startsWith("http")) {
                chartletListEvent.chartletdataList.get(i).setPicture(
                        chartletListEvent.chartletdataList.get(i).getPicture() + "?"
                                + System.currentTimeMillis());
            }
            addChartletWithData(chartletListEvent.chartletdataList.get(i));
            sb.append(chartletListEvent.chartletdataList.get(i).getPicture());
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden only when the bubble box is still open.
        if (mllBubbleText != null && mllBubbleText.isShown()) {
            hideKeyBoard();
        }
        // The picture file handed over by path (the crop's own file) is deleted when the screen is
        // destroyed; a picture opened by its Uri belongs to someone else and stays. The bitmap is
        // recycled before the view lets go of it.
        if (!TextUtils.isEmpty(mPicPath) && getIntent().getData() == null) {
            File file = new File(mPicPath);
            FileUtils.deleteFile(file);
        }
        if (mImageView != null) {
            Drawable d = mImageView.getDrawable();
            // The bitmap is recycled before the image view drops it, and clearing the callback
            // then detaches the drawable from the view.
            if (d != null && d instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                bmp.recycle();
            }
            mImageView.setImageBitmap(null);
            if (d != null) {
                d.setCallback(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Catalogue and status errors go to the base handler; publish, upload and modify errors
        // only close the progress dialog and the loading view.
        if (mCurPostType == POST_TYPE_GET_CHARTLETS) {
            super.onErrorResponse(volleyError);
        } else if (mCurPostType == POST_TYPE_CHECK_GRAFFITO_STATUS) {
            super.onErrorResponse(volleyError);
        } else if (mCurPostType == POST_TYPE_PUBLISH_PIC || mCurPostType == POST_TYPE_UPLOAD_GRAFFITO || mCurPostType == POST_TYPE_MODIFY_GRAFFITO) {
            dismissProgressDialog();
            hideLoading();
        }
    }

    @Override
    protected void onNetErrorClick() {
        super.onNetErrorClick();
        // Retries the last request when it was the catalogue or the status check; other kinds are
        // not retried here.
        if (mCurPostType == POST_TYPE_GET_CHARTLETS) {
            getChartletsConfig();
        } else if (mCurPostType == POST_TYPE_CHECK_GRAFFITO_STATUS){
            checkGraffitoStatus();
        }

    }

    @Override
    public void publish(String word, String pet_id, boolean isBanGraffito, boolean isShareToQQZone, boolean isShareToWx,
            boolean isShareToSina, boolean isRecord, String recordPath, String recordDuring) {
        // Stores the options from the publish form, keeping the record path and duration only when
        // a recording was made, then opens the progress dialog and calls upload.
        MobclickAgent.onEvent(this, "fabu_queding");
        mWord = word;
        mPetId = pet_id;
        mIsBanGraffito = isBanGraffito ? 1 : 0;
        mIsShareToQZone = isShareToQQZone;
        mIsShareToSina = isShareToSina;
        mIsShareToWx = isShareToWx;
        mIsRecorded = isRecord;
        if (mIsRecorded) {
            mRecordDuring = recordDuring;
            mRecordPath = recordPath;
        }
        showProgressDialog();
        upload();
    }

}
