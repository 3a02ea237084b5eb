/*
 * Shows one tab page of the sticker dialog: a four-column grid of Chartlet items for the tag id
 * given to getInstance. getData reads the list from the local Chartlet table when offline and
 * otherwise requests it from the server; onSuccess then shows the response and stores any ids not
 * yet saved for this tag. Loading starts in initView for a page flagged by setmIsLoadData, or
 * later through fristRefresh. Tapping an item records it in a preference history, clears its new
 * flag, reports the use to the server and posts a ChartletEvent.
 */
package com.quarevex;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.App;
import com.adapter.yhyAdapter;
import com.common.util.CommonFunction;
import com.common.util.NetWorkUtils;
import com.event.ChartletEvent;
import com.greendao.Chartlet;
import com.greendao.ChartletDao;
import com.sylerix.petcamera.R;
import com.listener.RecyclerItemClickListener;
import com.util.LogUtil;
import com.util.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionInnerFragment extends BaseFragment {
    private static final String TAG = "ExpressionInnerFragment";
    private boolean mIsLoadData = false;
    private boolean IsFirstIn = false;
    ArrayList<Chartlet> mChartletList;
    yhyAdapter mAdapter;
    RecyclerView mRecList;
    private long mTagId;
    private boolean mIsFirstIn;


    public static ExpressionInnerFragment getInstance(long tagId,
                                                      boolean isLoadData) {
        ExpressionInnerFragment fragment = new ExpressionInnerFragment();
        Bundle b = new Bundle();
        // onCreate reads the tag id back under this same key.
        b.putLong("tag_id", tagId);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The list exists before any view does, so fristRefresh and the response handler always have a
     * list to fill; mIsFirstIn stays true until the first load.
     */
    public ExpressionInnerFragment() {
        mChartletList = new ArrayList<Chartlet>();
        mIsFirstIn = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTagId = getArguments().getLong("tag_id");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_article_tag);
    }

    /**
     * Marks this fragment to load its data once its view is initialized.
     */
    public void setmIsLoadData(boolean isLoadData) {
        mIsLoadData = isLoadData;
    }


    /**
     * user will see this Fragment
     */
    public void fristRefresh() {
        // Example: a page whose first load returned nothing still has size 0, so each later
        // selection tries again; once it holds items, selecting it again does nothing.
        if (mIsFirstIn || mChartletList.size() == 0) {
            mIsFirstIn = false;
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new yhyAdapter(getActivity(), mChartletList, 0);
        mRecList = (RecyclerView) findViewById(R.id.rec_list);
        // Grid layout with four columns.
        mRecList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecList.setAdapter(mAdapter);

        mRecList.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        LogUtil.d("position is " + position);
                        // Touch positions at or past the list size are ignored.
                        if (mChartletList.size() > position) {
                            saveChartletClick(position);
                            mChartletList.get(position).setIs_new(0);
                            mAdapter.notifyItemChanged(position);
                            HashMap<String,String> params = new HashMap<String,String>();
                            params.put("chartlet_id",""+mChartletList.get(position).getId());
                            params.put("chartlet_tag_id",""+mTagId);
                            CommonFunction.sendSimpleRequestWithParam(getActivity(),"http://api.photo-stickers.example/v2/chartletuse",params);
                            // The hosting ExpressionFragment receives this event and closes
                            // itself.
                            EventBus.getDefault().post(new ChartletEvent(mChartletList.get(position)));
                        }
                    }

                }));

        // Runs once: both flags are cleared, so a later fristRefresh does not load again while
        // items are present.
        if (mIsLoadData) {
            getData();
            mIsFirstIn = false;
            mIsLoadData = false;
        }
    }
    /**
     * The history is kept as comma-separated ids. The check matches whole ids, so id 1 is added
     * even when 12 is already stored.
     */
    private void saveChartletClick(int position) {
        String chartletClick = PreferencesUtils.getPreferences(App.getApp().getApplicationContext(), "chartlets_click_history");
        if (TextUtils.isEmpty(chartletClick)) {
            chartletClick = "" + mChartletList.get(position).getId();
        } else {
            // Example: with "3,12" stored, clicking 12 finds ",12," inside ",3,12," and changes
            // nothing, while clicking 7 stores "3,12,7".
            if (!("," + chartletClick + ",").contains("," + mChartletList.get(position).getId() + ",")) {
                chartletClick = chartletClick + "," + mChartletList.get(position).getId();
            }
        }
        PreferencesUtils.setPreferences(App.getApp().getApplicationContext(), "chartlets_click_history", chartletClick);
    }

    @Override
    protected void getData() {
        LogUtil.d("网络连接类型" + NetWorkUtils.getNetworkTypeName(getActivity()));
        // The offline branch reads the local table; the server request is tagged with TAG plus the
        // tag id so onDestroy can cancel it by the same tag.
        if (NetWorkUtils.getNetworkTypeName(getActivity()) == "disconnect") {
            getLocalData();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("chartlet_tag_id", "" + mTagId);
            sendSessionHttpRequest("http://api.photo-stickers.example/v2/chartletlist", params, TAG + mTagId);
        }

    }

    private void getLocalData() {
        ChartletDao chartletDao = App.getDaoSession(getActivity()).getChartletDao();
        List<Chartlet> chartlets = chartletDao.queryBuilder().where(ChartletDao.Properties.Tag_id.eq(mTagId)).list();
        // Appends rather than replaces, which is why fristRefresh calls getData only before the
        // first load or while the list is empty.
        mChartletList.addAll(chartlets);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // If "chartlet_list" is missing, a JSONException is thrown and caught below, leaving
            // the list unchanged.
            JSONArray ja = response.getJSONArray("chartlet_list");

            ChartletDao chartletDao = App.getDaoSession(getActivity()).getChartletDao();
            List<Chartlet> existChartlet = chartletDao.queryBuilder().where(ChartletDao.Properties.Tag_id.eq(mTagId)).list();
            StringBuilder existChartletId = new StringBuilder(",");
            // Example: stored ids 5 and 15 give ",5,15,"; a response holding 5 and 7 shows both
            // items but inserts only 7.
            for (int i = 0; i < existChartlet.size(); i++) {
                existChartletId.append(existChartlet.get(i).getId()).append(",");
            }
            // The list is reused to collect the rows still to insert. Existing ids are kept with a
            // comma before and after each one, so ",5," does not match inside ",15,".
            existChartlet.clear();

            LogUtil.d("insert existChartletId id is " + existChartletId);
            for (int i = 0; i < ja.length(); i++) {
                Chartlet chartlet = mGson.fromJson(ja.getString(i), Chartlet.class);
                // Every item from the response is marked with type 1 before it is shown.
                chartlet.setType(1);
                mChartletList.add(chartlet);
                if (existChartletId.indexOf("," + chartlet.getId() + ",") < 0) {
                    LogUtil.d("insert chartlet id is " + chartlet.getId());
                    chartlet.setTag_id(mTagId);
                    existChartlet.add(chartlet);
                }

            }

            // The adapter is told once, after the whole array has been parsed.
            mAdapter.notifyDataSetChanged();
            if (existChartlet.size() > 0) {
                // insertInTx writes all the new rows in one transaction and is skipped when
                // nothing is new.
                chartletDao.insertInTx(existChartlet);
            }

        } catch (JSONException e) {

            // A parse error partway through leaves the earlier items in the list but skips both
            // notifyDataSetChanged and the insert.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request using the tag that getData gave it.
        App.getApp().cancelPendingRequests(TAG + mTagId);
    }


}
