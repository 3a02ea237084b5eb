/*
 * Shows a screen of sound clips for one animal kind. onCreate reads the kind from the launching
 * intent. initView sets the title and builds a three-column grid backed by a VoiceAdapter for that
 * kind. onDestroy asks the adapter to release what it holds.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.VoiceAdapter;
import com.sylerix.petcamera.R;

public class VoiceActivity extends Activity {
    /**
     * Intent extra key that callers use to pass TYPE_DOG, TYPE_CAT or TYPE_OTHER.
     */
    public static final String TYPE = "type";
    public static final int TYPE_DOG = 0;
    public static final int TYPE_CAT = 1;
    /**
     * TYPE_OTHER gets no title text here but is still handed on to VoiceAdapter.
     */
    public static final int TYPE_OTHER = 2;

    RecyclerView mRecycleView;
    GridLayoutManager mGridLayoutManager;
    VoiceAdapter mAdapter;

    private int mCurType = TYPE_DOG;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to TYPE_DOG. Any value other than TYPE_DOG or TYPE_CAT leaves
        // the title as the layout sets it.
        mCurType = getIntent().getIntExtra(TYPE, TYPE_DOG);
        setContentView(R.layout.activity_voice);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView)findViewById(R.id.iv_topback);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView)findViewById(R.id.title);
        if (mCurType == TYPE_DOG) {
            tvTitle.setText("逗狗音效");
        } else if (mCurType == TYPE_CAT) {
            tvTitle.setText("逗猫音效");
        }
        mRecycleView = (RecyclerView)findViewById(R.id.recycler_view);
        mGridLayoutManager = new GridLayoutManager(VoiceActivity.this, 3);
        mRecycleView.setLayoutManager(mGridLayoutManager);
        // The adapter gets the same type that chose the title, so the title and the clips match.
        mAdapter = new VoiceAdapter(this, mCurType);
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // mAdapter is set by initView during onCreate, so it is non-null here. It is released
        // before super.onDestroy runs.
        mAdapter.release();
        super.onDestroy();
    }
}
