package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.App;
import com.common.util.CommonFunction;
import com.event.ChartletEvent;
import com.event.FontChooseEvent;
import com.greendao.Chartlet;
import com.greendao.ChartletDao;
import com.greendao.Font;
import com.listener.yhyDownloadTextListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.obtevo.MenuFontView;
import com.sylerix.petcamera.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's bubble tab. The upper row holds the
 * bubbles (type-2 chartlets of the database); a tap posts ChartletEvent, which lays the bubble on
 * the picture. The lower row holds one MenuFontView per font; a tap on a downloaded font selects
 * it, unselects the others and posts FontChooseEvent. Both rows are read again on every resume,
 * including the one EditPhotoActivity.switchContent calls by hand.
 */
public class BubbleFontFragment extends Fragment implements yhyDownloadTextListener {

	private LinearLayout mLlBubble;
	private LinearLayout mLlFont;
	private ArrayList<MenuFontView> mFontViews = new ArrayList<MenuFontView>();

	public static BubbleFontFragment newInstance() {
		return new BubbleFontFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bubble_font, container, false);
		mLlBubble = (LinearLayout) view.findViewById(R.id.bubble_font_ll_bubble);
		mLlFont = (LinearLayout) view.findViewById(R.id.bubble_font_ll_font);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without clearing, the next view's loadFonts would count the old views as shown and leave
		// the new font row empty.
		mFontViews.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Bubbles are rebuilt each time. Fonts are only added to, and a font deleted from the
		// database keeps its view until this view is destroyed.
		loadBubbles();
		loadFonts();
	}

	private void loadBubbles() {
		mLlBubble.removeAllViews();
		ChartletDao chartletDao = App.getDaoSession(getActivity()).getChartletDao();
		List<Chartlet> bubbles = chartletDao.queryBuilder().where(ChartletDao.Properties.Type.eq(2)).list();
		int size = CommonFunction.getZoomX(120);
		for (int i = 0; i < bubbles.size(); i++) {
			final Chartlet bubble = bubbles.get(i);
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = CommonFunction.getZoomX(20);
			mLlBubble.addView(imageView, lp);
			String url = bubble.getPicture();
			// 非网络图片从assets中按气泡id加载
			if (url == null || !url.startsWith("http")) {
				url = ImageDownloader.Scheme.ASSETS.wrap(bubble.getId() + ".png");
			}
			ImageLoader.getInstance().displayImage(url, imageView, App.getApp().getImageLoaderNoFadingOption());
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new ChartletEvent(bubble));
				}
			});
		}
	}

	/**
	 * Adds a view for each font not shown yet, so a download in progress keeps its view.
	 */
	private void loadFonts() {
		List<Font> fonts = App.getDaoSession(getActivity()).getFontDao().queryBuilder().list();
		for (int i = 0; i < fonts.size(); i++) {
			long fontId = fonts.get(i).getId();
			boolean isShown = false;
			for (int j = 0; j < mFontViews.size(); j++) {
				// Matched by id, so a font row appears at most once while this view lives.
				if (mFontViews.get(j).getFontId() == fontId) {
					isShown = true;
				}
			}
			if (!isShown) {
				MenuFontView fontView = new MenuFontView(getActivity(), fontId);
				fontView.setListener(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = CommonFunction.getZoomX(20);
				mLlFont.addView(fontView, lp);
				mFontViews.add(fontView);
			}
		}
	}

	/**
	 * A downloaded font was tapped: it becomes the only selected one.
	 */
	@Override
	public void downloadBack(MenuFontView fontView) {
		for (int i = 0; i < mFontViews.size(); i++) {
			// Compared by identity; only the tapped view stays untouched.
			if (mFontViews.get(i) != fontView) {
				mFontViews.get(i).setUnSelected();
			}
		}
		// Others are cleared first, so exactly one font shows as selected.
		fontView.setSelected();
		EventBus.getDefault().post(new FontChooseEvent(fontView.getFontId()));
	}
}
