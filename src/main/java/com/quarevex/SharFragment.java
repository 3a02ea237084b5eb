/*
 * Shows the screen that follows saving a picture, with buttons to share it to four social targets,
 * go back, or shoot again. onCreateView inflates the layout and then looks up views, sizes them
 * and attaches click listeners in that order, because sizing and listeners both use the fields
 * that initView fills. Every click is first logged through Umeng's MobclickAgent. Share clicks
 * then pass a network check and post an event on the default EventBus instead of sharing here, the
 * back row posts a back event, and the retake button restarts the camera screen.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activity.HallActivity;
import com.common.util.CommonFunction;
import com.common.util.NetWorkUtils;
import com.obtevo.CustomProgressDialog;
import com.obtevo.MyToast;
import com.event.SharBackEvent;
import com.event.SharToQQEvent;
import com.event.SharToWeixinCircleEvent;
import com.event.SharToWeixinEvent;
import com.event.SharToXinlangEvent;
import com.greendao.ChartletData;
import com.sylerix.petcamera.R;
import com.stickercamera.app.camera.ui.CameraActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.SinaSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as its own click listener, so one onClick switch on the view id handles every view wired in
 * initEvent.
 */
public class SharFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView mIvButtonSave;
    private ImageView mIvSaveToAlbum;
    private ImageView mIvSharTo;
    private LinearLayout mLLSharTop;
    private ImageView mIvSharToWeiXinCir;
    private ImageView mIvSharToWeixin;
    private LinearLayout mLLSharBottom;
    private ImageView mIvSharToQQ;
    private ImageView mIvSharToXinLang;
    private ImageView mIvButtonMore;
    private LinearLayout mLLback;
    /**
     * Read from the "picture" argument key in onCreate, which runs before onCreateView builds the
     * views.
     */
    private String mPath;//图片路径;
    private Context mContext;
    private Bitmap mBitMap;
    private String mUrl;
    private ArrayList<ChartletData> mChartletData;
    /**
     * Set only by showProgressDialog and null until then, which is why dismissProgressDialog
     * checks it before dismissing.
     */
    CustomProgressDialog mLoadingDialog;

    /**
     * The argument Bundle starts empty, so getArguments() is non-null in onCreate, but mPath stays
     * null unless a caller puts a "picture" string into the bundle before the fragment is created.
     */
    public static SharFragment newInstance() {
        SharFragment sf = new SharFragment();
        Bundle bundle = new Bundle();
        sf.setArguments(bundle);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout params here; the
        // fragment manager adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_shar, container, false);
        // Order matters: initConfig and initEvent both dereference the view fields that initView
        // assigns.
        initView();
        initData();
        initConfig();
        initEvent();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getArguments().getString("picture");
    }

    private void initView() {
        mIvButtonSave = (ImageView) view.findViewById(R.id.button_save_ok);
        mIvSaveToAlbum = (ImageView) view.findViewById(R.id.iv_save_to_album);
        mIvSharTo = (ImageView) view.findViewById(R.id.iv_shar_to);
        mLLSharTop = (LinearLayout) view.findViewById(R.id.ll_shar_top);
        mIvSharToWeiXinCir = (ImageView) view.findViewById(R.id.iv_shar_to_weixin_circle);
        mIvSharToWeixin = (ImageView) view.findViewById(R.id.iv_shar_to_weixin);
        mLLSharBottom = (LinearLayout) view.findViewById(R.id.ll_shar_bottom);
        mIvSharToQQ = (ImageView) view.findViewById(R.id.iv_shar_to_qq);
        mIvSharToXinLang = (ImageView) view.findViewById(R.id.iv_shar_to_xinlang);
        mIvButtonMore = (ImageView) view.findViewById(R.id.iv_button_one_more_again);
        mLLback = (LinearLayout) view.findViewById(R.id.ll_back);
    }

    private void initData() {

    }

    private void initConfig() {
        // Every fixed size and margin in this method goes through CommonFunction.getZoomX rather
        // than being used as raw pixels.
        LinearLayout.LayoutParams llParaBtSave = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParaBtSave.gravity = Gravity.CENTER_HORIZONTAL;
        llParaBtSave.topMargin = CommonFunction.getZoomX(75);
        llParaBtSave.bottomMargin = CommonFunction.getZoomX(70);
        mIvButtonSave.setLayoutParams(llParaBtSave);

        LinearLayout.LayoutParams llParaIvSave = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParaIvSave.gravity = Gravity.CENTER_HORIZONTAL;
        mIvSaveToAlbum.setLayoutParams(llParaIvSave);

        LinearLayout.LayoutParams llParaSharTo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParaSharTo.gravity = Gravity.CENTER_HORIZONTAL;
        llParaSharTo.topMargin = CommonFunction.getZoomX(70);
        mIvSharTo.setLayoutParams(llParaSharTo);

        // Both share rows get the same width of getZoomX(530). Each row holds two 130-square icons
        // with a 60 right margin, so (130 + 60) * 2 = 380 of the same input units, leaving room
        // inside 530.
        LinearLayout.LayoutParams llParaSharTop = new LinearLayout.LayoutParams(CommonFunction.getZoomX(530), LinearLayout.LayoutParams.WRAP_CONTENT);
        llParaSharTop.gravity = Gravity.CENTER_HORIZONTAL;
        llParaSharTop.topMargin = CommonFunction.getZoomX(50);
        mLLSharTop.setLayoutParams(llParaSharTop);

        LinearLayout.LayoutParams llParaWeiXinCir = new LinearLayout.LayoutParams(CommonFunction.getZoomX(130), CommonFunction.getZoomX(130));
        llParaWeiXinCir.rightMargin = CommonFunction.getZoomX(60);
        mIvSharToWeiXinCir.setLayoutParams(llParaWeiXinCir);

        LinearLayout.LayoutParams llParaQQZone = new LinearLayout.LayoutParams(CommonFunction.getZoomX(130), CommonFunction.getZoomX(130));
        llParaQQZone.rightMargin = CommonFunction.getZoomX(60);

        LinearLayout.LayoutParams llParaWeixin = new LinearLayout.LayoutParams(CommonFunction.getZoomX(130), CommonFunction.getZoomX(130));
        llParaWeixin.rightMargin = CommonFunction.getZoomX(60);
        mIvSharToWeixin.setLayoutParams(llParaWeixin);

        LinearLayout.LayoutParams llParaSharBot = new LinearLayout.LayoutParams(CommonFunction.getZoomX(530), LinearLayout.LayoutParams.WRAP_CONTENT);
        llParaSharBot.gravity = Gravity.CENTER_HORIZONTAL;
        llParaSharBot.topMargin = CommonFunction.getZoomX(50);
        llParaSharBot.bottomMargin = CommonFunction.getZoomX(60);
        mLLSharBottom.setLayoutParams(llParaSharBot);

        LinearLayout.LayoutParams llParaQQ = new LinearLayout.LayoutParams(CommonFunction.getZoomX(130), CommonFunction.getZoomX(130));
        llParaQQ.rightMargin = CommonFunction.getZoomX(60);
        mIvSharToQQ.setLayoutParams(llParaQQ);

        LinearLayout.LayoutParams llParaXinLang = new LinearLayout.LayoutParams(CommonFunction.getZoomX(130), CommonFunction.getZoomX(130));
        llParaXinLang.rightMargin = CommonFunction.getZoomX(60);
        mIvSharToXinLang.setLayoutParams(llParaXinLang);

        LinearLayout.LayoutParams llParaBtMore = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParaBtMore.gravity = Gravity.CENTER_HORIZONTAL;
        mIvButtonMore.setLayoutParams(llParaBtMore);
    }

    /**
     * Only these seven views get this listener; views such as mIvSaveToAlbum and mIvSharTo are
     * layout only and do not react to clicks.
     */
    private void initEvent() {
        mIvButtonSave.setOnClickListener(this);

        mIvSharToWeiXinCir.setOnClickListener(this);
        mIvSharToWeixin.setOnClickListener(this);
        mIvSharToQQ.setOnClickListener(this);
        mIvSharToXinLang.setOnClickListener(this);
        mIvButtonMore.setOnClickListener(this);
        mLLback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case fall through with no action.
        switch (v.getId()) {
            case R.id.ll_back:
                // No network check on this branch because nothing is sent; SharBackEvent(1) leaves
                // the navigation to whatever subscribes to it.
                MobclickAgent.onEvent(getActivity(), "bcfx_fh");
                EventBus.getDefault().post(new SharBackEvent(1));
                break;
            case R.id.iv_shar_to_weixin_circle:
                // "bcfx_fxz" is logged by all four share buttons alongside an id specific to the
                // target, so both counts are recorded even when the network check below then
                // fails.
                MobclickAgent.onEvent(getActivity(), "bcfx_fxz");
                MobclickAgent.onEvent(getActivity(), "bcfx_pyq");
                // When offline, checkNetStatus has already shown a toast, so the share event is
                // simply not posted.
                if (checkNetStatus()) {
                    EventBus.getDefault().post(new SharToWeixinCircleEvent(1));
                }
                break;
            case R.id.iv_shar_to_qq:
                MobclickAgent.onEvent(getActivity(), "bcfx_fxz");
                MobclickAgent.onEvent(getActivity(), "bcfx_qq");
                if (checkNetStatus()) {
                    EventBus.getDefault().post(new SharToQQEvent(1));
                }
                break;
            case R.id.iv_shar_to_weixin:
                MobclickAgent.onEvent(getActivity(), "bcfx_fxz");
                MobclickAgent.onEvent(getActivity(), "bcfx_wx");
                if (checkNetStatus()) {
                    EventBus.getDefault().post(new SharToWeixinEvent(1));
                }
                break;
            case R.id.iv_shar_to_xinlang:
                MobclickAgent.onEvent(getActivity(), "bcfx_fxz");
                MobclickAgent.onEvent(getActivity(), "bcfx_xlwb");
                new SinaSsoHandler();
                if (checkNetStatus()) {
                    EventBus.getDefault().post(new SharToXinlangEvent(1));
                }
                break;
            case R.id.iv_button_one_more_again:
                MobclickAgent.onEvent(getActivity(), "bcfx_zlyz");
                // finish() only schedules the host activity's end, so the startActivity call below
                // still runs while this fragment is attached.
                Intent intent = new Intent(view.getContext(), CameraActivity.class);
                getActivity().finish();
                // CameraActivity receives the boolean extra "one_more" set to true.
                intent.putExtra("one_more",true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates a fresh dialog on each call and stores it in mLoadingDialog, which
     * dismissProgressDialog then closes.
     */
    protected void showProgressDialog() {
        mLoadingDialog = new CustomProgressDialog(getActivity());
        mLoadingDialog.show();
    }

    private void dismissProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Starts HallActivity before finishing the host, so the back stack goes to the hall instead of
     * returning to this screen.
     */
    private void jumpHallActivity() {
        Intent intent = new Intent(getActivity(), HallActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private boolean checkNetStatus() {
        // The device counts as online for any network type name other than the exact string
        // "disconnect"; equals is called on the returned name, so NetWorkUtils must return a
        // non-null value.
        if (NetWorkUtils.getNetworkTypeName(getActivity()).equals("disconnect")) {
            MyToast.showMsg(getActivity(), "请连接网络后重试");
            return false;
        } else {
            return true;
        }
    }
}
