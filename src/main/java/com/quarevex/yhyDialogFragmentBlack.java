/*
 * Shows a dialog that previews one stored combination and lets the user either apply it or share
 * it to unlock it. onCreate loads the Combination row and its ChartletData rows by the id that
 * newInstance puts in the arguments, and turns each chartlet into an image source string.
 * onCreateView inflates the layout, then runs initView, initData and initEvent in that order,
 * because the later two use the views that initView looks up. Tapping the share frame applies an
 * unlocked combination or starts a share for a locked one. A WeixinShareEvent that arrives while
 * the fragment is registered, between onStart and onStop, unlocks the combination in the database.
 */
package com.quarevex;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.App;
import com.common.util.CommonFunction;
import com.common.util.NetWorkUtils;
import com.obtevo.MyToast;
import com.event.ChartletListEvent;
import com.event.UnLockEvent;
import com.event.WeixinShareEvent;
import com.greendao.ChartletData;
import com.greendao.ChartletDataDao;
import com.greendao.Combination;
import com.greendao.CombinationDao;
import com.sylerix.petcamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.util.LogUtil;
import com.util.ShareUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//黑色dialogfragment
public class yhyDialogFragmentBlack extends DialogFragment implements View.OnClickListener {

    public static final String PICURLS = "picurls";

    public static final String TEXTCOUNT = "textcount";

    private int mIsAlreadyShar = 1;
    private TextView mTvName;
    private LinearLayout mLinearLayoutuse;
    private ImageView mIvClose;
    private ImageView mIvShow;
    private FrameLayout mFrameLayout;
    private LinearLayout mLinearLayout;
    /**
     * Holds one entry per ChartletData, in query order: the chartlet's picture string, or its
     * chartlet id as decimal text when the picture is empty; initData turns each entry into an
     * image.
     */
    List<String> mChartPictureList;
    List<ChartletData> mChartletDataList;
    private ImageView mIvLock;
    private LinearLayout mLinearLayoutbg;
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    private FrameLayout mFrameLayoutshar;
    private String[] mImages;
    public static final String PICURL = "picurl";
    private View view;
    public static final String TEXTNAMEURL = "texturl";
    private String[] mPics;
    private TextView mTvNum;
    private String mTextCount;
    private String mPic;
    private FrameLayout mFramLayoutpic;
    private FrameLayout mFramLayoutShar;
    private String mTextName;
    private String mText;
    private String mStrBack;
    private int mPosition;
    private int mChartletId;
    /**
     * Holds the combination's is_lock value; 0 means unlocked and makes the share frame apply the
     * combination. It also stays 0 when no combination row was found, and onEventMainThread resets
     * it to 0 after a successful share.
     */
    private int mIsLock;
    /**
     * Read from the "id" argument and used as the filter for both queries, the value sent to the
     * server, and the payload of UnLockEvent.
     */
    private long mCombinationId;
    private Combination mCombination;
    private TextView mTvSharButton;
    private ImageView mIvSharButton;

    public interface yhyDialogFragmentBlackListener {
        void onFinishDialogFragmentBlackShar(String input);
    }

    /**
     * onCreate reads the "id" long straight from getArguments(), so the fragment must be created
     * through this factory and not with the bare constructor.
     */
    public static yhyDialogFragmentBlack newInstance(long id) {
        yhyDialogFragmentBlack dfb = new yhyDialogFragmentBlack();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        dfb.setArguments(bundle);
        return dfb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCombinationId = getArguments().getLong("id");
        //查询数据库中id=传递过来的值的face(组合)
        CombinationDao combinationDao = App.getDaoSession(getActivity()).getCombinationDao();
        // greenDAO's unique() returns null when no row has this id, and initData handles that case
        // by dismissing the dialog.
        mCombination = combinationDao.queryBuilder().where(CombinationDao.Properties.Id.eq(mCombinationId)).unique();

        ChartletDataDao chartletDataDao = App.getDaoSession(getActivity()).getChartletDataDao();
        mChartletDataList = chartletDataDao.queryBuilder().where(ChartletDataDao.Properties.Combination_id.eq(mCombinationId)).list();
        mChartPictureList = new ArrayList<>();
        // Example: a chartlet with an empty picture and chartlet_id 12 becomes "12", which
        // initData later loads from assets as 12.png; a picture beginning with http is kept
        // unchanged and loaded from the network.
        for (int i = 0; i < mChartletDataList.size(); i++) {
            if (TextUtils.isEmpty(mChartletDataList.get(i).getPicture())) {
                mChartPictureList.add(mChartletDataList.get(i).getChartlet_id() + "");
            } else {
                mChartPictureList.add(mChartletDataList.get(i).getPicture());
            }
            LogUtil.d("picture " + i + " is " + mChartletDataList.get(i).getPicture());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, so this
        // call comes before the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.yhy_dialog_fragment_dialog_quick, container);
        initView();
        initData();
        initEvent();
        return view;
    }

    //初始化组件
    private void initView() {
        mIvClose = (ImageView) view.findViewById(R.id.yhy_dialog_fragment_quick_iv_close);
        mIvShow = (ImageView) view.findViewById(R.id.yhy_dialog_fragment_quick_test_pic);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.yhy_id_quick_fm);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.yhy_dialog_fragment_white_ll);
        mLinearLayoutbg = (LinearLayout) view.findViewById(R.id.yhy_dialog_fragment_black_ll_bg);
        mTvName = (TextView) view.findViewById(R.id.yhy_dialog_fragment_tv_quick_our);
        mTvNum = (TextView) view.findViewById(R.id.yhy_id_dialog_fragment_black_num);
        mIvLock = (ImageView) view.findViewById(R.id.quick_show_lock);
        mFrameLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.yhybgbk));
        mLinearLayoutuse = (LinearLayout) view.findViewById(R.id.yhy_dialog_fragment_tv_quick_ll_use);
        mFrameLayoutshar = (FrameLayout) view.findViewById(R.id.id_quick_fm_shar);
        mFramLayoutpic = (FrameLayout) view.findViewById(R.id.id_fm_pic);
        mTvSharButton = (TextView) view.findViewById(R.id.id_shar_button);
    }

    private void initData() {

        // The lock state is read before the null check below. A locked combination keeps the
        // layout's default button text and lock icon.
        if (mCombination != null) {
            mIsLock = mCombination.getIs_lock();
            // For an unlocked combination, swap in the use label, the unlocked button background
            // and the open-lock icon. onEventMainThread applies the same three changes after a
            // share succeeds.
            if (mIsLock == 0) {
                mTvSharButton.setText("立即使用");
                mTvSharButton.setBackgroundResource(R.drawable.unclear_lock_button);
                mIvLock.setImageResource(R.drawable.clear_lock);
            }
        }


        // With no matching row, the dialog is dismissed and all of the layout work below is
        // skipped. initEvent still runs afterwards.
        if (mCombination == null) {
            dismiss();
        } else {

            // Every size and margin below passes through CommonFunction.getZoomX, so the numbers
            // are inputs to that scaling, not raw pixels.
            FrameLayout.LayoutParams paralock = new FrameLayout.LayoutParams(CommonFunction.getZoomX(72), CommonFunction.getZoomX(72));
            paralock.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            paralock.bottomMargin = CommonFunction.getZoomX(10);
            mIvLock.setLayoutParams(paralock);

            mTvName.setText(mCombination.getName());
            // This default is set only on the in-memory object. However, the update in
            // onEventMainThread writes the whole object, so the "0" can be persisted at that
            // point.
            if (mCombination.getUse_num() == null) {
                mCombination.setUse_num("0");
            }
            mTvNum.setText(mCombination.getUse_num() + "人");

            LinearLayout.LayoutParams llpara = new LinearLayout.LayoutParams(CommonFunction.getZoomX(460), CommonFunction.getZoomX(503));
            mFramLayoutpic.setLayoutParams(llpara);

            // A missing picture, or one not starting with "http", means a bundled image, loaded
            // from assets as combination/<id>.png.
            if (mCombination.getPicture() == null || !mCombination.getPicture().startsWith("http")) {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.ASSETS.wrap("combination/" + mCombination.getId() + ".png"), mIvShow);
            } else {
                ImageLoader.getInstance().displayImage(mCombination.getPicture(), mIvShow);
            }

            FrameLayout.LayoutParams fmlparapic = new FrameLayout.LayoutParams(CommonFunction.getZoomX(440), CommonFunction.getZoomX(440));
            fmlparapic.setMargins(0, CommonFunction.getZoomX(10), 0, 0);
            fmlparapic.gravity = Gravity.CENTER_HORIZONTAL;
            mIvShow.setLayoutParams(fmlparapic);

            // One params object is shared by every chartlet view. Each pass sets the same right
            // margin, so all icons get identical 80-by-80 inputs with a 10 gap on their right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonFunction.getZoomX(80), CommonFunction.getZoomX(80));
            for (int i = 0; i < mChartPictureList.size(); i++) {//循环传过来的挂件进行显示
                ImageView ivChartlet = new ImageView(view.getContext());//动态创建imageview
                params.setMargins(0, 0, CommonFunction.getZoomX(10), 0);//图片的布局参数

                // Views get the ids 0, 1, 2 and so on from the list index. No click listener is
                // attached to them.
                ivChartlet.setId(i);//给每个iageview都设置id
                ivChartlet.setBackgroundResource(R.drawable.yhy_quick_background);
                mLinearLayout.setGravity(Gravity.CENTER);
                mLinearLayout.addView(ivChartlet, params);

                // Every non-http entry gets ".png" appended and is read from the assets root; for
                // example, "12" becomes 12.png. The combination image, by contrast, uses a
                // combination/ subfolder.
                if (!mChartPictureList.get(i).startsWith("http")) {
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.ASSETS.wrap(mChartPictureList.get(i) + ".png"), ivChartlet);
                } else {
                    ImageLoader.getInstance().displayImage(mChartPictureList.get(i), ivChartlet);
                }


            }

            // These RelativeLayout params only take effect if the chartlet row sits in a
            // RelativeLayout. The same assumption applies to the name, use row, share frame and
            // close icon params below.
            RelativeLayout.LayoutParams lpChartletRow = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpChartletRow.setMargins(CommonFunction.getZoomX(10), 0, 0, 0);
            mLinearLayout.setLayoutParams(lpChartletRow);

            //设置组件居中
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, CommonFunction.getZoomX(20), 0, 0);
            lp.addRule(RelativeLayout.BELOW, R.id.yhy_dialog_fragment_white_ll);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTvName.setLayoutParams(lp);

            RelativeLayout.LayoutParams lpuse = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpuse.setMargins(0, CommonFunction.getZoomX(6), 0, 0);
            lpuse.addRule(RelativeLayout.BELOW, R.id.yhy_dialog_fragment_tv_quick_our);
            lpuse.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mLinearLayoutuse.setLayoutParams(lpuse);

            RelativeLayout.LayoutParams lpfm = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(260), CommonFunction.getZoomX(64));
            lpfm.setMargins(0, CommonFunction.getZoomX(24), 0, CommonFunction.getZoomX(24));
            lpfm.addRule(RelativeLayout.BELOW, R.id.yhy_dialog_fragment_tv_quick_ll_use);
            lpfm.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mFrameLayoutshar.setLayoutParams(lpfm);

            ViewGroup.LayoutParams closePara = mIvClose.getLayoutParams();
            closePara.width = CommonFunction.getZoomX(90);
            closePara.height = CommonFunction.getZoomX(90);
            mIvClose.setLayoutParams(closePara);
            // The close icon is centred horizontally and placed 44 below the background block.
            RelativeLayout.LayoutParams fmclose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            fmclose.addRule(RelativeLayout.CENTER_HORIZONTAL);
            fmclose.topMargin = CommonFunction.getZoomX(44);
            fmclose.addRule(RelativeLayout.BELOW, R.id.yhy_dialog_fragment_black_ll_bg);
            mIvClose.setLayoutParams(fmclose);

        }

    }

    /**
     * The click listeners are attached first, then the entry animation starts. MyStart needs the
     * inflated view for its context.
     */
    private void initEvent() {
        mFrameLayoutshar.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mFrameLayout.setOnClickListener(this);
        mLinearLayoutbg.setOnClickListener(this);
        MyStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_quick_fm_shar:
                // For an unlocked combination, the use is reported to the server, the chartlet
                // list is posted so subscribers can apply it, and the dialog animates out.
                if (mIsLock == 0) {
                    String url = "http://api.app.example/v2/chartletcombinationuse";
                    CommonFunction.sendSimpleRequest(getActivity(), url, "chartlet_combination_id", mCombinationId + "", null);

                    EventBus.getDefault().post(new ChartletListEvent(mChartletDataList));

                    MyDismiss();
                } else {
                    // For a locked combination, an analytics event is recorded and a share is
                    // started only when the network check passes. An empty picture is shared as
                    // the bundled asset path; any other value is passed as it is.
                    MobclickAgent.onEvent(getActivity(), "fxjs");
                if (checkNetStatus()) {
                    if (TextUtils.isEmpty(mCombination.getPicture())) {
                        ShareUtil.ShareToWeixinCircleCombination(getActivity(),
                                ImageDownloader.Scheme.ASSETS.wrap("combination/" + mCombination.getId() + ".png"), null);
                    } else {
                        ShareUtil.ShareToWeixinCircleCombination(getActivity(), mCombination.getPicture(), null);
                    }

                }
                }
                break;
            case R.id.yhy_dialog_fragment_quick_iv_close:
                MyDismiss();
                break;
            // Tapping the outer frame closes the dialog with the same exit animation as the close
            // icon.
            case R.id.yhy_id_quick_fm:

                MyDismiss();

                break;
            default:

                break;
        }
    }

    /**
     * EventBus calls this on the main thread only while the fragment is registered. Status 1 marks
     * the combination unlocked in the database, posts UnLockEvent for other screens, and sets
     * mIsLock so the next tap applies the combination instead of sharing it. Any other status
     * dismisses at once, without the exit animation.
     */
    public void onEventMainThread(WeixinShareEvent weixinShareEvent) {
        LogUtil.d("shareCompleate");
        if (weixinShareEvent.status == 1) {
            CombinationDao combinationDao = App.getDaoSession(getActivity()).getCombinationDao();
            mCombination.setIs_lock(0);
            combinationDao.update(mCombination);
            EventBus.getDefault().post(new UnLockEvent(mCombinationId));
            mIsLock = 0;
            mTvSharButton.setText("立即使用");
            mTvSharButton.setBackgroundResource(R.drawable.unclear_lock_button);
            mIvLock.setImageResource(R.drawable.clear_lock);

        } else {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so share results posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The background block plays the dialog_set_in animation, while the frame and the lock icon
     * share one fade-in animation running from 0 to 1 with a 400 ms duration.
     */
    public void MyStart() {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialog_set_in);
        mLinearLayoutbg.startAnimation(animation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        mFrameLayout.startAnimation(alphaAnimation);
        alphaAnimation.setDuration(400);
        mIvLock.startAnimation(alphaAnimation);
    }

    /**
     * Dismissal waits for the end of the XML exit animation on the background block, not for the
     * 300 ms fade. Changing that animation's length therefore changes when the dialog closes.
     */
    public void MyDismiss() {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialogfragment_set_out);
        mLinearLayoutbg.startAnimation(animation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        mFrameLayout.startAnimation(alphaAnimation);
        mIvLock.startAnimation(alphaAnimation);
        //动画结束后消失
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a dialog or window there is nothing to size, so the method returns early.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The width is the scaled value of 750. The height comes from the app's adaptation helper
        // as a float and is truncated to an int.
        getDialog().getWindow().setLayout(CommonFunction.getZoomX(750), (int) App.getApp().getAdaptation().getCurHeight());
    }

    private boolean checkNetStatus() {
        // The network type name is compared with "disconnect". On a match, a toast asks the user
        // to connect, and false makes the caller skip the share.
        if (NetWorkUtils.getNetworkTypeName(getActivity()).equals("disconnect")) {
            MyToast.showMsg(getActivity(), "请连接网络后重试");
            return false;
        }
        return true;
    }
}
