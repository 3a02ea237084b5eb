/*
 * Shows a bottom dialog listing the stickers of one series tag and posts the chosen sticker to
 * EventBus. onCreate looks the tag up in the local database and dismisses at once if it is
 * missing. Otherwise onCreateView builds the header and a 4-column grid over mArrCharlet.
 * initEvent then fills that list, from the server on wifi or from the local database otherwise.
 * Item taps, unlock events and sticker events all end in Mydismiss, which plays exit animations
 * and dismisses when they finish. The list is shared by the adapter, the loaders and the unlock
 * handler.
 */
package com.quarevex;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.App;
import com.adapter.yhyAdapter;
import com.common.util.CommonFunction;
import com.common.util.NetWorkUtils;
import com.obtevo.MyToast;
import com.obtevo.SweetView;
import com.obtevo.yhyBolingBoling;
import com.event.ChartletEvent;
import com.event.ShareTagEvent;
import com.google.gson.Gson;
import com.greendao.Chartlet;
import com.greendao.ChartletDao;
import com.greendao.Tag;
import com.greendao.TagDao;
import com.sylerix.petcamera.R;
import com.listener.RecyclerItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示某个系列标签下贴图列表的 dialog
 */
public class yhy_fragment_dialog_fragment_menu extends DialogFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RelativeLayout mRelativeLayout;
    private SweetView mSweetView;
    private RelativeLayout mRelativeLayoutmenu;
    private LinearLayout mLinearLayoutButton;
    private yhyBolingBoling mIvButton;
    private View view;
    private ImageView mImgTitlePic;
    private TextView mTvTitlename;
    private TextView mTvIntro;
    private TextView mTvNum;
    private TextView mTvBling;
    private Gson mGson = new Gson();
    /**
     * Backing list owned by mYhyAdapter. Every loader appends to it and then notifies the adapter.
     */
    private ArrayList<Chartlet> mArrCharlet = new ArrayList<>();
    private yhyAdapter mYhyAdapter;
    private long mTagId;
    private Tag mTag;
    private static final String TYPE = "Type_serise";
    private int mType;
    private int mIsLock;
    private yhyDialogFragmentWhite mYhyDialogFragmentWhite;
    private String shar_ok;
    private String mSharTitle = "宠物秀-随时记录、分享你和爱宠的每个精彩瞬间";
    private String mPetShowUrl;

    static public yhy_fragment_dialog_fragment_menu newInstance(long tagId, int type) {
        yhy_fragment_dialog_fragment_menu dfm = new yhy_fragment_dialog_fragment_menu();
        Bundle bundle = new Bundle();
        bundle.putLong("tag_id", tagId);
        bundle.putInt(TYPE, type);
        dfm.setArguments(bundle);
        return dfm;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTagId = getArguments().getLong("tag_id");
        mType = getArguments().getInt(TYPE);
        TagDao tagDao = App.getDaoSession(getActivity()).getTagDao();
        // Both conditions must match: the id and the menu name "系列". If several rows match, the
        // first one is used.
        List<Tag> list = tagDao.queryBuilder().where(TagDao.Properties.Id.eq(mTagId),
                TagDao.Properties.Menu_name.eq("系列")).list();
        if (list != null && list.size() > 0) mTag = list.get(0);

        // When no tag is found the dialog is dismissed; onCreateView still runs and then builds
        // no view.
        if (null == mTag) {
            MyToast.showMsg(getActivity(), "未找到相关信息");
            this.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds nothing when onCreate found no tag, because initData would dereference mTag.
        if (null == mTag) return null;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.yhy_dialog_fragment_dialog_menu, container);
        initView();
        initData();
        mImgTitlePic.setOnClickListener(this);
        mRelativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.yhybgbk));
        mRelativeLayout.setOnClickListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Four columns in a vertical staggered grid.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mYhyAdapter = new yhyAdapter(view.getContext(), mArrCharlet, mType);
        // A tap sends a usage report with the sticker and tag ids, posts that sticker, then
        // closes. This fragment's own onEvent(ChartletEvent) also receives the post but acts only
        // when the fragment is not visible.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> params = new HashMap<>();
                params.put("chartlet_id", mArrCharlet.get(position).getId() + "");
                params.put("chartlet_tag_id", mTagId + "");
                CommonFunction.sendSimpleRequestWithParam(getActivity(), "http://api.sample-host.example/v2/chartletuse", params);
                EventBus.getDefault().post(new ChartletEvent(mArrCharlet.get(position)));
                Mydismiss();
            }
        }));
        //入场的动画
        Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.set_in);
        // The same set_in instance runs on three views, so the menu, the sweet view and the button
        // row enter in step.
        mRelativeLayoutmenu.startAnimation(loadAnimation);
        mSweetView.startAnimation(loadAnimation);
        mLinearLayoutButton.startAnimation(loadAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(400);
        mRelativeLayout.startAnimation(alphaAnimation);
        loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_and_down);
        mIvButton.startAnimation(loadAnimation);
        loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.zoom_in);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The adapter is set before initEvent, because both loading paths call notify methods on
        // mYhyAdapter.
        mRecyclerView.startLayoutAnimation();
        mRecyclerView.setAdapter(mYhyAdapter);
        showSweet();
        initEvent();
        return view;
    }

    private void initEvent() {
        // Loads from the server only when the network type name is exactly "wifi". Any other
        // result reads cached stickers for this tag, and those are not given type 1.
        if (NetWorkUtils.getNetworkTypeName(getActivity()).equals("wifi")) {
            getMenuItem();
        } else {
            ChartletDao chartletDao = App.getDaoSession(getActivity()).getChartletDao();
            List<Chartlet> chartlets = chartletDao.queryBuilder().where(ChartletDao.Properties.Tag_id.eq(mTagId)).list();
            mArrCharlet.addAll(chartlets);
            mYhyAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each entry of chartlet_list is parsed with Gson, marked type 1 and appended. The adapter is
     * then told that that many items were inserted starting at position 0; for example, three
     * entries report positions 0 to 2. If parsing throws partway, the items already appended stay
     * in the list but no notify is sent.
     */
    public void getMenuItem() {
        CommonFunction.sendSimpleWithRequest(view.getContext(), "http://api.sample-host.example/v2/chartletlist", "chartlet_tag_id", "" + mTagId, new CommonFunction.SimpleWithRequestListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONArray chartletArray = jsonObject.getJSONArray("chartlet_list");
                    for (int i = 0; i < chartletArray.length(); i++) {
                        Chartlet yhyCharlet = mGson.fromJson(chartletArray.get(i).toString(), Chartlet.class);
                        yhyCharlet.setType(1);
                        mArrCharlet.add(yhyCharlet);
                    }
                    mYhyAdapter.notifyItemRangeInserted(0, chartletArray.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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


    //透明度 闪烁动画
    private void startFlick(View view) {
        // Safe to call with null. A 600 ms fade from 1 to 0 repeats forever in reverse, so one
        // full blink lasts 1200 ms.
        if (null == view) {
            return;
        }
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(600);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    private void initData() {
        mTvTitlename.setText(mTag.getName());
        mTvIntro.setText(mTag.getIntro());
        // A picture value starting with "http" is loaded as a URL. Any other value is treated as
        // an asset name, so "cat" becomes menu/cat.png wrapped in the assets scheme.
        if (mTag.getPicture() != null && mTag.getPicture().startsWith("http")) ImageLoader.getInstance().displayImage(mTag.getPicture(), mImgTitlePic);
        else ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.ASSETS.wrap("menu/" + mTag.getPicture() + ".png"), mImgTitlePic);
        mImgTitlePic.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.seris_title_scale));
        // The use count gets the suffix "人", so 12 shows as "12人".
        mTvNum.setText(mTag.getUse_num() + "人");
        RelativeLayout.LayoutParams rlpara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpara.addRule(RelativeLayout.ABOVE, R.id.yhy_dialog_rv_menu);
        rlpara.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTvBling.setTextSize(CommonFunction.getZoomX(16));
    }

    public void showSweet() {
        mSweetView.show();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.yhy_id_dialog_fragment_menu_recyclerview);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.yhy_dialog_fragment_menu_rl);
        mSweetView = (SweetView) view.findViewById(R.id.id_yhyh_sv);
        mRelativeLayoutmenu = (RelativeLayout) view.findViewById(R.id.yhy_dialog_rv_menu);
        mLinearLayoutButton = (LinearLayout) view.findViewById(R.id.yhy_close_button);
        mIvButton = (yhyBolingBoling) view.findViewById(R.id.yhy_put_down);
        mImgTitlePic = (ImageView) view.findViewById(R.id.id_test_button);
        mTvTitlename = (TextView) view.findViewById(R.id.yhy_dialog_fragment_menu_tv_tiele);
        mTvIntro = (TextView) view.findViewById(R.id.yhy_dialog_fragment_menu_tv_tiele_intro);
        mTvNum = (TextView) view.findViewById(R.id.yhy_dialog_fragment_menu_title_use_nun);
        mTvBling = (TextView) view.findViewById(R.id.yhy_dialog_fragment_menu_tv);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(CommonFunction.getZoomX(750), (int) App.getApp().getAdaptation().getCurHeight());
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Anchors the window to the bottom of the screen at the same scaled width that setLayout
        // just applied.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = CommonFunction.getZoomX(750);
        getDialog().getWindow().setAttributes(layoutParams);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the backdrop has a case here, so tapping the header picture, which also has
            // this listener, does nothing.
            case R.id.yhy_dialog_fragment_menu_rl:
                Mydismiss();
                break;

        }
    }


    private void Mydismiss() {

        // Switches the backdrop to the exit color before the fade begins.
        mRelativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.yhybg));
        Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.set_out);
        mRelativeLayout.startAnimation(loadAnimation);
        mRelativeLayoutmenu.startAnimation(loadAnimation);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        // Starting the alpha animation replaces the set_out just started on the backdrop, so the
        // backdrop fades while the menu, sweet view and button row play set_out.
        mRelativeLayout.startAnimation(alphaAnimation);
        mSweetView.startAnimation(loadAnimation);
        mLinearLayoutButton.startAnimation(loadAnimation);
        // The listener is on the shared set_out instance, so dismiss runs once that exit animation
        // ends.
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

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Any tag-unlock event clears the lock flag on every listed sticker, whatever tag it names.
     * The grid is then refreshed and the dialog closed.
     */
    public void onEvent(ShareTagEvent shareTagEvent) {
        for (int i = 0; i < mArrCharlet.size(); i++) {
            mArrCharlet.get(i).setIs_lock(0);
        }
        mYhyAdapter.notifyDataSetChanged();
        Mydismiss();
    }

    /**
     * When visible, this ignores the event, so the item-click path does not call Mydismiss twice.
     */
    public void onEvent(ChartletEvent chartletEvent) {
        if (this != null && !this.isVisible()) {
            Mydismiss();
        }
    }


    //接口回调
    public interface yhy_fragment_dialog_fragment_quickListener {
        void onFinishDialogFragment(String result);
    }
}
