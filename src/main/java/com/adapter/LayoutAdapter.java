/*
 * Lays out tags as rows of four tiles in a RecyclerView and, on a tap, opens a menu dialog for
 * that tag. bind maps each row and tile to a list index, fills the tile from the tag and attaches
 * a listener that holds the index. The listener logs an analytics event for the first four indices
 * and shows a dialog built from the tag's id and the type the caller passed to the constructor.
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
import com.quarevex.yhy_fragment_dialog_fragment_menu;
import com.greendao.Tag;
import com.sylerix.petcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.SimpleViewHolder> {

	private final Context mContext;
	private List<Tag> mTagList;
	private int mCurrentItemId = 0;
	private static final int COUNT = 100;

	/**
	 * Set once in the constructor and passed unchanged to every dialog this adapter opens.
	 */
	private int mType;
	private FragmentManager mFm;
	ArrayList<ExpressionFragment> expressionFragmentsList;

	public LayoutAdapter(FragmentManager fm, Context context, List<Tag> tagArrayList, int type) {
		this.mContext = context;
		mTagList = tagArrayList;
		mType = type;
		mFm = fm;
		expressionFragmentsList = new ArrayList<>();
		for (int i = 0; i < mTagList.size(); i++) {
			ExpressionFragment expressionFragment = ExpressionFragment.newInstance(mTagList.get(i).getName());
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
		// Rows of four, rounded up: 4 tags give (4-1)/4+1 = 1 row and 5 give 2. An empty list
		// still gives one row, because -1/4 truncates to 0, and every tile in it is hidden.
		return (mTagList.size() - 1) / 4 + 1;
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

			// One LayoutParams object serves all four tiles, so their side margins from
			// CommonFunction.getZoomX(10) are always equal.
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
				// Row 3 covers tags 12 to 15. With 13 tags, only tile 0 is filled and the other
				// three are set to INVISIBLE, which keeps their space in the row.
				int index = position * 4 + i;
				if (mTagList.size() > index) {
					final Tag item = mTagList.get(index);
					mGraffitoItemList.get(i).setVisibility(View.VISIBLE);
					mGraffitoItemList.get(i).setmGraffitoUrl(item.getPicture());
					mGraffitoItemList.get(i).setmTitle(item.getName());
					// Lock state and count are set on every bind because holders are recycled
					// between rows.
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
			// mIndex counts across the whole list, so only the first four tags log an event.
			switch (mIndex) {
				case 0:
					MobclickAgent.onEvent(mContext, "pz_ty_xl_1");
					break;
				case 1:
					MobclickAgent.onEvent(mContext, "pz_ty_xl_2");
					break;
				case 2:
					MobclickAgent.onEvent(mContext, "pz_ty_xl_3");
					break;
				case 3:
					MobclickAgent.onEvent(mContext, "pz_ty_xl_4");
					break;
				default:
					break;
			}
			// Each tap builds a new dialog from the tag id and mType and shows it with no tag.
			yhy_fragment_dialog_fragment_menu mDialog = yhy_fragment_dialog_fragment_menu.newInstance(mTagList.get(mIndex).getId(), mType);
			mDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_yhy);
			mDialog.show(mFm, null);
		}
	}
}
