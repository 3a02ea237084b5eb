/*
 * Shows one sticker picture and its caption in an animated dialog, and lets the user tap to use it
 * or close. The factory packs the picture URL, caption, tag id, lock flag and sticker id into the
 * arguments, and onCreate reads them back into fields. onCreateView then binds the views, sizes
 * them with CommonFunction.getZoomX, wires clicks and plays the entry animation. Taps and EventBus
 * events end by posting a ChartletEvent and calling MyDismiss, which plays an exit animation and
 * dismisses when it ends. Events arrive only between onStart and onStop, while the fragment is
 * registered with EventBus.
 */
package com.quarevex;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.bumptech.glide.Glide;
import com.common.util.CommonFunction;
import com.event.ChartletEvent;
import com.event.ShareTagEvent;
import com.event.WeixinCircleShareEvent;
import com.greendao.Chartlet;
import com.sylerix.petcamera.R;

import de.greenrobot.event.EventBus;

public class yhyDialogFragmentWhite extends DialogFragment implements View.OnClickListener {
    public static String PICURL = "picurl";
    private View view;
    private LinearLayout mLinearLayout;
    private ImageView mIvClose;
    private FrameLayout mFrameLayout;
    private TextView mTvName;
    private ImageView mIvShow;
    private ImageView mIvLock;
    private String mText;
    private long mTagId;
    private long mChartletId;
    private TextView mTvShare;
    public static String TEXTURL = "texturl";
    private String mSharTitle = "宠物秀-随时记录、分享你和爱宠的每个精彩瞬间";
    private int mIsLock;
    private FrameLayout mFrameLayoutPic;
    private FrameLayout mFrameLayoutShar;
    private ImageView mIvShar;
    private String mPetShowUrl;
    private String mPic;

    /**
     * Values go into the arguments Bundle, not straight into fields, so onCreate can read them
     * back under the same keys, including when the fragment is recreated.
     */
    static public yhyDialogFragmentWhite newInstance(String pUrl, String tUrl, long tagId, int isLock, long picId) {
        yhyDialogFragmentWhite dfw = new yhyDialogFragmentWhite();
        Bundle bundle = new Bundle();
        bundle.putString(PICURL, pUrl);
        bundle.putString(TEXTURL, tUrl);
        bundle.putLong("tag_id", tagId);
        bundle.putInt("is_lock", isLock);
        bundle.putLong("id",picId);
        dfw.setArguments(bundle);
        return dfw;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those in newInstance; a missing key yields 0 or null rather than an
        // error.
        mTagId = getArguments().getLong("tag_id");
        mIsLock = getArguments().getInt("is_lock");
        mIsLock=0;
        mChartletId = getArguments().getLong("id");
        mPic = getArguments().getString(PICURL);
        mText = getArguments().getString(TEXTURL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog shows its content, so this runs
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.fragment_white_dialog, container);
        initView();
        // initData and initEvent both use fields set by initView, so the order of these three
        // calls matters.
        initData();
        initEvent();
        return view;
    }

    private void initView() {
        mIvClose = (ImageView) view.findViewById(R.id.yhy_id_dialogfragment_lock_white_iv_close);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.yhy_id_dialogfragment_lock_white_fm);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.yhy_dialog_fragment_close_click_clear);
        mTvName = (TextView) view.findViewById(R.id.yhy_id_dialogfragment_lock_white_tv_name);
        mIvShow = (ImageView) view.findViewById(R.id.yhy_id_dialogfragment_lock_white_iv_show);
        mIvLock = (ImageView) view.findViewById(R.id.yhy_id_serise_cannot_use);
        mTvShare = (TextView) view.findViewById(R.id.tv_share_lock);
        mFrameLayoutPic = (FrameLayout) view.findViewById(R.id.id_fm_white_pic);
        mFrameLayoutShar = (FrameLayout) view.findViewById(R.id.id_white_fm_shar);

    }

    private void initData() {
        mTvName.setText(mText);
        // If the picture fails to load, the image view is filled with white instead.
        Glide.with(view.getContext()).load(mPic).error(android.R.color.white).centerCrop().into(mIvShow);
        mTvName.setText(mText);
        mFrameLayoutShar.setOnClickListener(this);
        // Centers the card in its RelativeLayout parent.
        RelativeLayout.LayoutParams llparas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llparas.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLinearLayout.setLayoutParams(llparas);
        // The lock badge is a 72-unit square pinned bottom-center of its frame, 10 units above the
        // bottom edge.
        FrameLayout.LayoutParams paralock = new FrameLayout.LayoutParams(CommonFunction.getZoomX(72), CommonFunction.getZoomX(72));
        paralock.gravity = Gravity.BOTTOM | Gravity.CENTER;
        paralock.bottomMargin = CommonFunction.getZoomX(10);
        mIvLock.setLayoutParams(paralock);
        // The picture frame (460 by 503) is taller than the picture (440 by 440), which leaves
        // room below the image inside the card.
        LinearLayout.LayoutParams llpara = new LinearLayout.LayoutParams(CommonFunction.getZoomX(460), CommonFunction.getZoomX(503));
        mFrameLayoutPic.setLayoutParams(llpara);
        FrameLayout.LayoutParams fmlparapic = new FrameLayout.LayoutParams(CommonFunction.getZoomX(440), CommonFunction.getZoomX(440));
        // These margins are raw pixels and are not passed through getZoomX.
        fmlparapic.setMargins(10, 10, 10, 0);
        mIvShow.setLayoutParams(fmlparapic);
        ViewGroup.LayoutParams closePara = mIvClose.getLayoutParams();
        closePara.width = CommonFunction.getZoomX(90);
        closePara.height = CommonFunction.getZoomX(90);
        mIvClose.setLayoutParams(closePara);
        // The close button is centered horizontally and placed getZoomX(44) below the card, using
        // the card's view id as the anchor.
        RelativeLayout.LayoutParams fmclose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fmclose.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fmclose.topMargin = CommonFunction.getZoomX(44);
        fmclose.addRule(RelativeLayout.BELOW, R.id.yhy_dialog_fragment_close_click_clear);
        mIvClose.setLayoutParams(fmclose);
    }

    private void initEvent() {
        mIvClose.setOnClickListener(this);
        // The card itself also gets this listener, but its id has no case in onClick, so taps on
        // it do nothing.
        mFrameLayout.setOnClickListener(this);
        mLinearLayout.setOnClickListener(this);
        MyStart();
    }

    @Override
    public void onClick(View v) {
        // Tapping the outer frame or the close icon only closes the dialog. Tapping the share area
        // also hands the sticker, as type 1 with its picture URL, to EventBus subscribers before
        // closing.
        switch (v.getId()) {
            case R.id.yhy_id_dialogfragment_lock_white_fm:
            case R.id.yhy_id_dialogfragment_lock_white_iv_close:
                MyDismiss();
                break;
            case R.id.id_white_fm_shar:
                Chartlet chartlet=new Chartlet();
                chartlet.setId(mChartletId);
                chartlet.setType(1);
                chartlet.setPicture(mPic);
                EventBus.getDefault().post(new ChartletEvent(chartlet));
                MyDismiss();
                break;
        }
    }

    /**
     * EventBus calls this on the main thread. Only status 1 triggers the unlock request for
     * mTagId. On success it announces the unlocked tag, passes the sticker along as the share
     * click does, and closes. Failures and network errors leave the dialog open with no feedback.
     */
    public void onEventMainThread(WeixinCircleShareEvent weixinCircleSharEvent) {
        if (weixinCircleSharEvent.status == 1) {
            CommonFunction.sendSimpleRequest(getActivity(), "http://api.sample-host.example/v2/chartlettagunlock", "chartlet_tag_id", "" + mTagId, new CommonFunction.SimpleRequestListener() {
                @Override
                public void onSuccess() {
                    // This fragment is still registered, so its own onEvent(ShareTagEvent) also
                    // receives this post and relabels the share text before the dismiss starts.
                    EventBus.getDefault().post(new ShareTagEvent(String.valueOf(mTagId)));
                    Chartlet chartlet=new Chartlet();
                    chartlet.setId(mChartletId);
                    chartlet.setType(1);
                    chartlet.setPicture(mPic);
                    EventBus.getDefault().post(new ChartletEvent(chartlet));
                    MyDismiss();
                }

                @Override
                public void onFail(int code, String msg) {

                }

                @Override
                public void onNetWorkError() {

                }

                @Override
                public void onCommonBehavior() {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is 750 design units through getZoomX, and height is the app's current adapted
        // height. This runs on every resume, after the window exists.
        getDialog().getWindow().setLayout(CommonFunction.getZoomX(750), (int) App.getApp().getAdaptation().getCurHeight());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired, so events
        // are only handled while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(ShareTagEvent shareTagEvent) {
        // Relabels the share button once a tag unlock is announced, whichever tag it is for.
        mTvShare.setText("立即使用");
    }

    public interface yhyDialogFragmentWhiteListener {
        void onFinishDialogFragmentWhiteShar(String result);
    }

    //进入的动画
    public void MyStart() {
        // The card slides in with dialog_set_in, the lock badge fades from 0 to 1 over 300 ms, and
        // the picture plays its own entry animation.
        Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialog_set_in);
        mLinearLayout.startAnimation(loadAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        mIvLock.startAnimation(alphaAnimation);
        loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialogfragment_pic_in);
        mIvShow.startAnimation(loadAnimation);
    }

    //结束时候的动画
    public void MyDismiss() {
        Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.dialogfragment_set_out);
        mLinearLayout.startAnimation(loadAnimation);
        // One AlphaAnimation instance drives both the lock badge and the close icon, so they fade
        // out together.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        mIvLock.startAnimation(alphaAnimation);
        mIvClose.startAnimation(alphaAnimation);
        // The listener goes on the card's exit animation, so the dialog is only dismissed after
        // that animation ends.
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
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
}
