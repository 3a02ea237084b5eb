package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.App;
import com.adapter.ChartletMenuAdapter;
import com.adapter.CombinationAdapter;
import com.adapter.LayoutAdapter;
import com.event.UnLockEvent;
import com.greendao.DaoSession;
import com.greendao.TagDao;
import com.sylerix.petcamera.R;

import de.greenrobot.event.EventBus;

/**
 * The editor's list tabs. Type 1 lists the
 * combinations (CombinationAdapter), 2 the chartlet menus (ChartletMenuAdapter) and 3 the series
 * tags (LayoutAdapter), all read from the local database, four to a row.
 */
public class CharletsListFragment extends Fragment {
	private static final String TYPE = "type";

	private int mType;
	private RecyclerView mRecList;

	public static CharletsListFragment newInstance(int type) {
		CharletsListFragment fragment = new CharletsListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment is made through newInstance; otherwise this
		// throws.
		mType = getArguments().getInt(TYPE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_charlets_list, container, false);
		mRecList = (RecyclerView) view.findViewById(R.id.charlets_rec_list);
		mRecList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Runs after mRecList is set, so the guard in refresh passes.
		refresh();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered only while started. An unlock posted while stopped is missed, and the list
		// keeps the state it read last.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * An unlocked combination loses its lock badge.
	 */
	public void onEvent(UnLockEvent event) {
		// EventBus calls onEvent on the posting thread, and refresh touches the view, so the event
		// has to be posted from the main thread.
		refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulled so a refresh after the view is gone does nothing.
		mRecList = null;
	}

	/**
	 * Reads the list of this type from the database again and gives it a new adapter. Before the
	 * view exists it does nothing: onCreateView reads the list then.
	 */
	public void refresh() {
		if (mRecList == null) {
			return;
		}
		DaoSession daoSession = App.getDaoSession(getActivity());
		// Any other type leaves the list without an adapter, so it shows nothing.
		switch (mType) {
			case 1:
				mRecList.setAdapter(new CombinationAdapter(getFragmentManager(), getActivity(),
						daoSession.getCombinationDao().queryBuilder().list()));
				break;
			case 2:
				mRecList.setAdapter(new ChartletMenuAdapter(getFragmentManager(), getActivity(),
						daoSession.getMenuDao().queryBuilder().list()));
				break;
			// mType is always 3 on this path.
			case 3:
				// 系列标签的菜单名固定为"系列"
				mRecList.setAdapter(new LayoutAdapter(getFragmentManager(), getActivity(),
						daoSession.getTagDao().queryBuilder().where(TagDao.Properties.Menu_name.eq("系列")).list(), mType));
				break;
			default:
				break;
		}
	}
}
