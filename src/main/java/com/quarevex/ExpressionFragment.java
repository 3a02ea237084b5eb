/*
 * Shows a bottom-anchored dialog of sticker tabs for one menu: the menu name passed to newInstance
 * selects Tag rows from the local database, and each tag gets an ExpressionInnerFragment page
 * keyed by its name. onCreate builds the titles and pages once, onCreateView wires the pager, tab
 * indicator and entry animations, and onResume sizes the window. Changing pages logs an analytics
 * event and asks the selected page to load its first data. Between onStart and onStop the dialog
 * listens on EventBus, and any ChartletEvent, such as a sticker tap inside a page, plays the
 * closing animation and then dismisses the dialog.
 */
package com.quarevex;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.App;
import com.adapter.TabFindAdapter;
import com.common.util.CommonFunction;
import com.obtevo.CustomProgressDialog;
import com.obtevo.CustomViewPager;
import com.obtevo.SweetView;
import com.obtevo.yhyBolingBoling;
import com.event.ChartletEvent;
import com.greendao.Tag;
import com.greendao.TagDao;
import com.sylerix.petcamera.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionFragment extends DialogFragment {
    private static final String TAG = "ExpressionFragment";
    TabPageIndicator indicator;
    View view;
    CustomViewPager viewPager;
    TabFindAdapter tabFindAdapter;
    /**
     * Read once from the arguments in onCreate and compared against the four menu names in
     * onPageSelected to pick an analytics event.
     */
    String mTagMenuName; // tag menu name
    List<Tag> mTagList;
    /**
     * Pages in tag order, so index i lines up with mTagList and mTagTitles.
     */
    private ArrayList<ExpressionInnerFragment> mTagFragmentList;
    /**
     * Page for each tag name, handed to TabFindAdapter; if two tags share a name, the later page
     * replaces the earlier under that key while both titles stay in mTagTitles.
     */
    private Map<String, androidx.fragment.app.Fragment> mTagMap;
    private List<String> mTagTitles;
    private RelativeLayout relativeLayout;
    private LinearLayout mLinearLayout ;
    private LinearLayout mLinearLayoutButton ;
    private SweetView mSweetView ;
    private TextView mTvBling;
    private yhyBolingBoling mUpAndDown;
    private int fromX;
    CustomProgressDialog cpd;
    private FrameLayout frameLayout_line;
    /**
     * True when onCreate finds no page list yet, which makes onCreateView play SweetView's show
     * animation; false if onCreate runs again on an instance that already built its pages.
     */
    private boolean mIsNeedAnim = true;

    /**
     * onCreate reads the menu name back under the same "tag_menu_name" key, so both key strings
     * must stay equal.
     */
    public static ExpressionFragment newInstance(String menuName) {
        ExpressionFragment expressionFragment = new ExpressionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_menu_name", menuName);
        expressionFragment.setArguments(bundle);
        return expressionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mTagFragmentList == null) {
            mTagFragmentList = new ArrayList<>();
            mIsNeedAnim = true;
        } else {
            mIsNeedAnim = false;
        }
        // Each block runs only while its field is null, so a second onCreate on the same instance
        // keeps the tags, titles and pages already built instead of adding them twice.
        if (mTagTitles == null) {
            mTagTitles = new ArrayList<>();
        }
        if (mTagMenuName == null) {
            mTagMenuName = getArguments().getString("tag_menu_name");
        }
        if (mTagList == null) {
            TagDao tagDao = App.getDaoSession(getActivity()).getTagDao();
            // An empty result gives no titles and no pages, which leaves the pager empty.
            mTagList = tagDao.queryBuilder().where(TagDao.Properties.Menu_name.eq(mTagMenuName)).list();
            for (int i = 0; i < mTagList.size(); i++) {
                mTagTitles.add(mTagList.get(i).getName());
            }
        }
        // initTitle depends on mTagList being filled above, since it builds one page per tag.
        if (mTagMap == null) {
            initTitle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so ChartletEvents reach onEvent only while the
        // dialog is started.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    private void initTitle() {

        // Only the first page is flagged to load in its own initView, because the pager does not
        // call onPageSelected for the page shown at start; the other pages load through
        // fristRefresh when they are selected.
        mTagMap = new HashMap<>();
        final boolean isLoadData = false;
        for (int i = 0; i < mTagList.size(); i++) {
            ExpressionInnerFragment tagFragment = ExpressionInnerFragment.getInstance(mTagList.get(i).getId(), isLoadData);
            if (i == 0) {
                tagFragment.setmIsLoadData(true);
            }
            mTagFragmentList.add(tagFragment);
            mTagMap.put(mTagList.get(i).getName(), tagFragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which is why this
        // comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = inflater.inflate(R.layout.fragment_expression, container);
        // initView must run before initEvent, because initEvent animates the views that initView
        // looks up.
        initView();
        initEvent();
        relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.yhybgbk));
        // Tapping the backdrop plays the closing animation instead of dismissing at once.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mydismiss();
            }
        });
        viewPager = (CustomViewPager) view.findViewById(R.id.fragment_expression_viewPager);
        indicator = (TabPageIndicator) view.findViewById(R.id.fragment_expression_indicator);




        // Keeps up to four pages on each side of the current one alive, so their views and loaded
        // lists are not rebuilt when swiping back.
        viewPager.setOffscreenPageLimit(4);// 设置缓存fragement 个数
        // The adapter looks up each page by taking the title at a position and finding it in
        // mTagMap.
        tabFindAdapter = new TabFindAdapter(getChildFragmentManager(),
                mTagTitles, mTagMap);
        viewPager.setAdapter(tabFindAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Picks one analytics event from the menu name and the page index; positions past
                // 3, or a menu name outside the four checked, log nothing from this switch.
                switch(position){
                    case 0:
                        if(mTagMenuName.equals("表情")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_bq_yj");
                        }else if (mTagMenuName.equals("装饰")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_zs_ts");

                        }else if (mTagMenuName.equals("文字")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_wz_rc");
                        }else if (mTagMenuName.equals("日常")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_rc_dz");
                        }
                        break;
                    case 1:
                        if(mTagMenuName.equals("表情")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_bq_zb");
                        }else if (mTagMenuName.equals("装饰")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_zs_ps");

                        }else if (mTagMenuName.equals("文字")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_wz_ka");
                        }else if (mTagMenuName.equals("日常")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_rc_jr");
                        }
                        MobclickAgent.onEvent(getActivity(), "pz_ty_tz_bq_ld");
                        break;
                    case 2:
                        if(mTagMenuName.equals("表情")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_bq_ld");
                        }else if (mTagMenuName.equals("装饰")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_zs_dz");

                        }else if (mTagMenuName.equals("文字")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_wz_xq");
                        }else if (mTagMenuName.equals("日常")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_rc_sw");
                        }

                        break;
                    case 3:
                        if(mTagMenuName.equals("表情")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_bq_hz");
                        }else if (mTagMenuName.equals("装饰")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_zs_bk");

                        }else if (mTagMenuName.equals("文字")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_wz_jc");
                        }else if (mTagMenuName.equals("日常")){
                            MobclickAgent.onEvent(getActivity(), "pz_ty_tz_rc_qt");
                        }
                        break;

                }
                ((ExpressionInnerFragment) mTagMap.get(mTagTitles.get(position)))
                        .fristRefresh();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Skipped when onCreate found the pages already built.
        if (mIsNeedAnim) {
            showSweet();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initEvent(){
        // The backdrop fades in over 300 ms while the menu, SweetView and close button share one
        // set_in animation; mUpAndDown gets its own up_and_down animation.
        mSweetView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.set_in);
        AlphaAnimation alpha=new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(300);
        relativeLayout.startAnimation(alpha);
        mLinearLayout.startAnimation(animation);
        mSweetView.startAnimation(animation);
        mLinearLayoutButton.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_and_down);
        mUpAndDown.startAnimation(animation);
    }

    private void initView() {
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rel_expresstion);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.yhy_dialog_rv_menu);
        mSweetView = (SweetView) view.findViewById(R.id.id_yhyh_sv);
        mUpAndDown = (yhyBolingBoling) view.findViewById(R.id.yhy_put_down);
        mLinearLayoutButton = (LinearLayout) view.findViewById(R.id.yhy_close_button);
        mTvBling = (TextView) view.findViewById(R.id.yhy_dialog_fragment_menu_tv);
        // Text size is scaled from 16 through getZoomX.
        mTvBling.setTextSize(CommonFunction.getZoomX(16));
    }


    private void showSweet() {
        mSweetView.show();
    }

    /**
     * set dialog size
     */

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the width is scaled from 750 by getZoomX, the height comes from
        // the adaptation's current height, and the window is pinned to the bottom of the screen.
        getDialog().getWindow().setLayout((CommonFunction.getZoomX(750)),
                (int) App.getApp().getAdaptation().getCurHeight());
        WindowManager.LayoutParams wlps = getDialog().getWindow()
                .getAttributes();
        wlps.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlps);
    }

    /**
     * EventBus calls this for each ChartletEvent posted while registered, so picking a sticker
     * closes the dialog.
     */
    public void onEvent(ChartletEvent chartlet) {
        Mydismiss();
    }

    /**
     * Reverses the entry: the backdrop switches colour, SweetView hides at once and set_out plays
     * on the menu; the alpha fade is started on relativeLayout after set_out, so the fade is the
     * animation that runs there.
     */
    public void Mydismiss() {
        relativeLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.yhybg));

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.set_out);
        relativeLayout.startAnimation(animation);
        mSweetView.setVisibility(View.GONE);
        mLinearLayout.startAnimation(animation);
        AlphaAnimation alpha=new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);
        relativeLayout.startAnimation(alpha);

        // The listener is attached after startAnimation but before the animation begins on the
        // next frame, so dismiss() still runs when set_out ends on the menu.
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


}
