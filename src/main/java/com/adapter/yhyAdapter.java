package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.App;
import com.common.util.CommonFunction;
import com.greendao.Chartlet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sylerix.petcamera.R;

import java.util.ArrayList;

/**
 * The sticker grid adapter. One square cell a
 * sticker, a quarter of the 750-wide dialog: its picture (an http URL, otherwise
 * assets/<id>.png), a lock mark while is_lock is 1 and a new mark while is_new is 1. The list is
 * the caller's own, so the caller's notify calls show its changes.
 */
public class yhyAdapter extends RecyclerView.Adapter<yhyAdapter.ChartletViewHolder> {

	private Context mContext;
	private ArrayList<Chartlet> mChartletList;
	// 调用方给的列表类型(贴图页为0), 不影响单元格的显示
	private int mType;

	public yhyAdapter(Context context, ArrayList<Chartlet> chartletList, int type) {
		mContext = context;
		mChartletList = chartletList;
		mType = type;
	}

	@Override
	public ChartletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_yhy_chartlet, parent, false);
		// Square cells: the height is a quarter of the zoomed 750 width, e.g. 1080 on a 1080-px
		// screen gives 270 px. The layout params exist because the view was inflated against
		// parent.
		view.getLayoutParams().height = CommonFunction.getZoomX(750) / 4;
		return new ChartletViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ChartletViewHolder holder, int position) {
		Chartlet chartlet = mChartletList.get(position);
		String url = chartlet.getPicture();
		// 非网络图片从assets中按贴图id加载
		if (url == null || !url.startsWith("http")) {
			url = ImageDownloader.Scheme.ASSETS.wrap(chartlet.getId() + ".png");
		}
		ImageLoader.getInstance().displayImage(url, holder.mIvPic, App.getApp().getImageLoaderNoFadingOption());
		// Both marks are set on every bind, so a recycled cell keeps none from its last sticker. A
		// null flag counts the same as 0.
		holder.mTvLock.setVisibility(chartlet.getIs_lock() != null && chartlet.getIs_lock() == 1 ? View.VISIBLE : View.GONE);
		holder.mTvNew.setVisibility(chartlet.getIs_new() != null && chartlet.getIs_new() == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return mChartletList.size();
	}

	public static class ChartletViewHolder extends RecyclerView.ViewHolder {
		ImageView mIvPic;
		TextView mTvLock;
		TextView mTvNew;

		public ChartletViewHolder(View view) {
			super(view);
			mIvPic = (ImageView) view.findViewById(R.id.yhy_cell_pic);
			mTvLock = (TextView) view.findViewById(R.id.yhy_cell_lock);
			mTvNew = (TextView) view.findViewById(R.id.yhy_cell_new);
		}
	}
}
