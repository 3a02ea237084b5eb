/*
 * Lays out menus as rows of four tiles in a RecyclerView and opens a dialog for the tapped menu.
 * The constructor builds one dialog fragment per menu, in list order, so a menu's index is also
 * its fragment's index. bind fills each tile from the menu at that index and gives the tile a
 * listener that holds the index. The listener logs an analytics event and shows that fragment
 * through the FragmentManager passed in.
 */
package com.adapter;

import android.content.Context;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.util.CommonFunction;
import com.obtevo.GraffitoItemView;
import com.quarevex.ExpressionFragment;
import com.greendao.Menu;
import com.sylerix.petcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChartletMenuAdapter extends RecyclerView.Adapter<ChartletMenuAdapter.SimpleViewHolder> {

	private final Context mContext;
	private List<Menu> mMenuList;

	private FragmentManager mFm;
	/**
	 * Entry i is the dialog for menu i, and it is reused on every tap of that menu.
	 */
	ArrayList<ExpressionFragment> expressionFragmentsList;

	public ChartletMenuAdapter(FragmentManager fm, Context context, List<Menu> menuList) {
		this.mContext = context;
		mMenuList = menuList;
		mFm = fm;
		expressionFragmentsList = new ArrayList<>();
		for (int i = 0; i < mMenuList.size(); i++) {
			ExpressionFragment expressionFragment = ExpressionFragment.newInstance(mMenuList.get(i).getName());
			expressionFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
			expressionFragmentsList.add(expressionFragment);
		}
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_charlet_list, parent, false);
		return new SimpleViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder holder, final int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		// Rows of four, rounded up: 9 menus give (9-1)/4+1 = 3 rows. An empty list still gives one
		// row, because -1/4 truncates to 0 in Java, and bind then hides all four tiles.
		return (mMenuList.size() - 1) / 4 + 1;
	}

	public class SimpleViewHolder extends RecyclerView.ViewHolder {

		public final ArrayList<GraffitoItemView> mGraffitoItemList;

		public SimpleViewHolder(View view)
		{
			super(view);
			mGraffitoItemList = new ArrayList<GraffitoItemView>();
			mGraffitoItemList.add((GraffitoItemView) view.findViewById(R.id.graffito_item_a));
			mGraffitoItemList.add((GraffitoItemView) view.findViewById(R.id.graffito_item_b));
			mGraffitoItemList.add((GraffitoItemView) view.findViewById(R.id.graffito_item_c));
			mGraffitoItemList.add((GraffitoItemView) view.findViewById(R.id.graffito_item_d));

			// One LayoutParams object is shared by all four tiles, so a change to it reaches all
			// of them. The side margins come from CommonFunction.getZoomX(10).
			LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLp.leftMargin = CommonFunction.getZoomX(10);
			linearLp.rightMargin = CommonFunction.getZoomX(10);

			for (int i = 0; i < mGraffitoItemList.size(); i++) {
				mGraffitoItemList.get(i).setLayoutParams(linearLp);
			}
		}

		public void bind(final int position)
		{
			for (int i = 0; i < 4 ; i++)
			{
				// Tile i of a row shows menu position*4+i. With 9 menus, row 2 shows index 8 and
				// sets tiles 1 to 3 to INVISIBLE. INVISIBLE keeps their space, so the row stays
				// aligned.
				int index = position * 4 + i;
				if (mMenuList.size() > index) {
					final Menu item = mMenuList.get(index);
					mGraffitoItemList.get(i).setVisibility(View.VISIBLE);
					mGraffitoItemList.get(i).setmGraffitoUrl(item.getPicture());
					mGraffitoItemList.get(i).setmTitle(item.getName());
					// Lock state and count are reset on every bind, since a recycled holder would
					// otherwise keep the values of the item it showed before.
					mGraffitoItemList.get(i).setmIsLocked(false);
					mGraffitoItemList.get(i).setmCount(null);
					mGraffitoItemList.get(i).bindData();
					mGraffitoItemList.get(i).setOnClickListener(new OnGraffitoListener(index));
				}
				else
				{
					mGraffitoItemList.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	class OnGraffitoListener implements View.OnClickListener
	{
		private int mIndex;

		public OnGraffitoListener(int index)
		{
			this.mIndex = index;
		}

		@Override
		public void onClick(View v) {
			// mIndex is the menu's index in the whole list, so only the first four menus log an
			// event. Later menus just open their dialog.
			switch (mIndex) {
				case 0:
					MobclickAgent.onEvent(mContext,"pz_ty_tz_bq");
					break;
				case 1:
					MobclickAgent.onEvent(mContext,"pz_ty_tz_zs");
					break;
				case 2:
					MobclickAgent.onEvent(mContext,"pz_ty_tz_wz");
					break;
				case 3:
					MobclickAgent.onEvent(mContext,"pz_ty_tz_rc");
					break;
				default:
					break;
			}
			// Shown at once, so a quick second tap finds it added and leaves it as it is.
			if (!expressionFragmentsList.get(mIndex).isAdded()) {
				expressionFragmentsList.get(mIndex).showNow(mFm, null);
			}
		}
	}
}
