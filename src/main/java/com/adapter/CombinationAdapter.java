/*
 * Lays out combinations as rows of four tiles in a RecyclerView and opens a dialog for the tapped
 * one. bind maps each row and tile to a list index and fills the tile from that combination, lock
 * state included. It then attaches a listener that holds the index. The listener logs an analytics
 * event for the first four indices and shows a new dialog built from the combination's id.
 */
package com.adapter;

import android.content.Context;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.util.CommonFunction;
import com.obtevo.GraffitoItemView;
import com.quarevex.yhyDialogFragmentBlack;
import com.greendao.Combination;
import com.sylerix.petcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CombinationAdapter extends RecyclerView.Adapter<CombinationAdapter.SimpleViewHolder> {

	private final Context mContext;
	private List<Combination> mCombinationList;

	private FragmentManager mFm;

	public CombinationAdapter(FragmentManager fm, Context context, List<Combination> combinationList) {
		this.mContext = context;
		mCombinationList = combinationList;
		mFm = fm;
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
		// Rows of four, rounded up: 5 combinations give (5-1)/4+1 = 2 rows. An empty list still
		// gives one row, because -1/4 truncates to 0, and bind then hides every tile.
		return (mCombinationList.size() - 1) / 4 + 1;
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

			// A single LayoutParams object is shared by the four tiles, with side margins from
			// CommonFunction.getZoomX(10).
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
				// With 6 combinations, row 1 covers indices 4 to 7. Tiles 0 and 1 are filled, and
				// tiles 2 and 3 are set to INVISIBLE so the row keeps its width.
				int index = position * 4 + i;
				if (mCombinationList.size() > index) {
					final Combination item = mCombinationList.get(index);
					mGraffitoItemList.get(i).setVisibility(View.VISIBLE);
					// TextUtils.isEmpty is true for null as well as "", and in either case the id,
					// turned into text, is passed as the tile's URL.
					if (TextUtils.isEmpty(item.getPicture()))
					{
						mGraffitoItemList.get(i).setmGraffitoUrl("" + item.getId());
					}
					else {
						mGraffitoItemList.get(i).setmGraffitoUrl(item.getPicture());
					}
					mGraffitoItemList.get(i).setmTitle(item.getName());
					// Only an is_lock of exactly 0 unlocks the tile. Null or any other value shows
					// it as locked.
					if (item.getIs_lock() != null && item.getIs_lock() == 0) {
						mGraffitoItemList.get(i).setmIsLocked(false);
					} else {
						mGraffitoItemList.get(i).setmIsLocked(true);
					}
					// Count is cleared on each bind so a recycled tile shows no count left over
					// from an earlier item.
					mGraffitoItemList.get(i).setmCount(null);
					// TYPE_COMBINATION is set only in this adapter. The other grid adapters leave the
					// view's type as is.
					mGraffitoItemList.get(i).setmType(GraffitoItemView.TYPE_COMBINATION);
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
			switch (mIndex) {
				case 0:
					MobclickAgent.onEvent(mContext,"pz_ty_st_zuhe1");
					break;
				case 1:
					MobclickAgent.onEvent(mContext,"pz_ty_st_zuhe2");
					break;
				case 2:
					MobclickAgent.onEvent(mContext,"pz_ty_st_zuhe3");
					break;
				case 3:
					MobclickAgent.onEvent(mContext,"pz_ty_st_zuhe4");
					break;
				default:
					break;
			}
			// A new dialog is built on every tap, from the combination's id, and shown under the
			// tag "dialog".
			yhyDialogFragmentBlack dialogFragment = yhyDialogFragmentBlack.newInstance(mCombinationList.get(mIndex).getId());
			dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
			dialogFragment.show(mFm, "dialog");
		}
	}
}
