/*
 * Shows one category of sounds (dog, cat or other) as a three-column grid. getInstance stores the
 * category under TYPE, onCreate reads it back into mCurType, and initView hands it to a new
 * VoiceAdapter bound to the RecyclerView. onDestroyView releases that adapter.
 */
package com.quarevex;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.VoiceAdapter;
import com.sylerix.petcamera.R;

public class SoundFragment extends BaseFragment {
    RecyclerView mRecycleView;
    GridLayoutManager mGridLayoutManager;
    VoiceAdapter mAdapter;
    public static final String TYPE="type";
    public  static final int TYPE_DOG=0;
    public  static final int TYPE_CAT=1;
    public  static final int TYPE_OTHER=2;
    /**
     * getInt returns 0 when TYPE is absent, and 0 is TYPE_DOG, so the fallback and this default
     * agree.
     */
    private int mCurType=TYPE_DOG;
    public static SoundFragment getInstance(int type){
        SoundFragment soundFragment=new SoundFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(SoundFragment.TYPE, type);
        soundFragment.setArguments(bundle);
        return soundFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurType=getArguments().getInt(SoundFragment.TYPE);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.activity_voice);
    }

    @Override
    protected void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // Span count 3 places the adapter's items three per row.
        mGridLayoutManager=new GridLayoutManager(getActivity(),3);
        mRecycleView.setLayoutManager(mGridLayoutManager);
        mAdapter=new VoiceAdapter(getActivity(),mCurType);
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        // initView builds a new adapter with its own pool when the view comes back.
        mAdapter.release();
        // The adapter is released before super.onDestroyView, so it is freed while the view it
        // serves still exists.
        super.onDestroyView();
    }

}
