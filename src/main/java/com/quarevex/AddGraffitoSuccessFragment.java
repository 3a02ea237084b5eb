/*
 * Shows the result page after a graffito has been added to a photo, offering to share the image
 * URL to several targets, copy the URL, or save a composed copy to the device. newInstance packs
 * the album id, URL, list position and sticker list into the arguments, onCreateView reads them
 * back into fields, and onClick uses those fields for each action. Saving runs on a worker thread
 * that draws every sticker and its word onto a square copy of the downloaded photo, writes it as a
 * JPEG, then posts to msgHandler so the success toast appears on the handler's thread. Going back
 * returns RESULT_OK, with the list position when one was given.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App;
import com.android.volley.toolbox.MD5Util;
import com.common.util.CommonFunction;
import com.obtevo.MyToast;
import com.greendao.ChartletData;
import com.sylerix.petcamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;
import com.util.FileUtils;
import com.util.ImageController;
import com.util.PhoneUtils;
import com.util.ShareUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Arguments are copied into fields in onCreateView; every onClick branch reads those fields rather
 * than the Bundle.
 */
public class AddGraffitoSuccessFragment extends BaseFragment {

    private int mPetAlbumId;
    private String mUrl;
    /**
     * -1 means no list position, and only then is the back result sent without a position extra;
     * it is overwritten from the arguments, where newInstance always stores a value, so a caller
     * passes -1 to keep that case.
     */
    int mListPosition = -1;
    /**
     * Stickers drawn when saving, each with a picture URL, a center given as a fraction of the
     * image side, a zoom, an angle, a flip flag and an optional word.
     */
    private ArrayList<ChartletData> mChartlets;

    /**
     * @param petAlbumId 相册ID
     * @param url        添加涂鸦成功后的图片路径（网络路径）
     */
    public static AddGraffitoSuccessFragment newInstance(int petAlbumId, String url, int position, ArrayList<ChartletData> chartlets, int width, int height) {
        // The keys written here must match the ones read back in onCreateView.
        AddGraffitoSuccessFragment addGraffitoSuccessFragment = new AddGraffitoSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pet_album_id", petAlbumId);
        bundle.putString("picture", url);
        bundle.putInt("position", position);
        // putParcelableArrayList takes an ArrayList of Parcelable items, which is why the
        // parameter is an ArrayList of ChartletData.
        bundle.putParcelableArrayList("chartlet", chartlets);
        addGraffitoSuccessFragment.setArguments(bundle);
        return addGraffitoSuccessFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The layout must be set before any findViewById, including the save button lookup just
        // below.
        setContentView(R.layout.fragment_add_graffito_success);
        TextView saveToGallery = (TextView) findViewById(R.id.tv_save_to_gallery);
        saveToGallery.setOnClickListener(this);


        // Reads back the four values newInstance stored; getInt returns 0 for a missing key, so
        // mListPosition stays -1 only when -1 was passed in.
        mPetAlbumId = getArguments().getInt("pet_album_id");
        mUrl = getArguments().getString("picture");
        mListPosition = getArguments().getInt("position");
        mChartlets = getArguments().getParcelableArrayList("chartlet");
    }

    /**
     * Wires the six share buttons to onClick and sizes the panel from fixed values passed through
     * CommonFunction.getZoomX: background 640 by 760, content 634 by 570 pushed down 185, label
     * margins 50 and 22; it looks up ids from the layout set in onCreateView.
     */
    @Override
    protected void initView() {
        super.initView();
        TextView  shareQQ = (TextView) findViewById(R.id.share_qq);
        shareQQ.setOnClickListener(this);
        TextView  shareWeixin = (TextView) findViewById(R.id.share_weixin);
        shareWeixin.setOnClickListener(this);
        TextView  shareSina = (TextView) findViewById(R.id.share_sina);
        shareSina.setOnClickListener(this);
        TextView  shareQQZone = (TextView) findViewById(R.id.share_qq_zone);
        shareQQZone.setOnClickListener(this);
        TextView  shareWeixinCircle = (TextView) findViewById(R.id.share_weinxin_circle);
        shareWeixinCircle.setOnClickListener(this);
        TextView  shareCopy = (TextView) findViewById(R.id.share_copy);
        shareCopy.setOnClickListener(this);
        LinearLayout llShareBg = (LinearLayout) findViewById(R.id.ll_share_bg);
        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(CommonFunction.getZoomX(640), CommonFunction.getZoomX(760));
        linearLp.gravity = Gravity.CENTER_HORIZONTAL;
        llShareBg.setLayoutParams(linearLp);
        // Decodes the panel background at the current screen width and height from the adaptation
        // object, then wraps it in a BitmapDrawable built with this fragment's resources.
        Bitmap bg = ImageController.getBitmapFromStream(getActivity(), R.drawable.modify_graffito_success_bg, (int)App.getApp().getAdaptation().getCurWidth(), (int)App.getApp().getAdaptation().getCurHeight());
        llShareBg.setBackgroundDrawable(new BitmapDrawable(getResources(), bg));

        LinearLayout llShareContent = (LinearLayout) findViewById(R.id.ll_share_container);
        LinearLayout.LayoutParams linearLp1 = new LinearLayout.LayoutParams(CommonFunction.getZoomX(634), CommonFunction.getZoomX(570));
        linearLp1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        linearLp1.topMargin = CommonFunction.getZoomX(185);
        llShareContent.setLayoutParams(linearLp1);

        TextView tvText = (TextView) findViewById(R.id.id_text_sharto);
        LinearLayout.LayoutParams llparatv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llparatv.leftMargin = CommonFunction.getZoomX(50);
        llparatv.topMargin = CommonFunction.getZoomX(22);
        llparatv.bottomMargin = CommonFunction.getZoomX(22);
        tvText.setLayoutParams(llparatv);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_ll_shar_bottom);
        // Zero height with weight 1 makes this row take the height left in its parent after the
        // other children are measured.
        LinearLayout.LayoutParams llparabottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        llparabottom.weight = 1.0f;
        llparabottom.setMargins(CommonFunction.getZoomX(22), CommonFunction.getZoomX(22), CommonFunction.getZoomX(22), CommonFunction.getZoomX(15));
        linearLayout.setLayoutParams(llparabottom);
    }


    /**
     * Dispatches on the clicked view's id; super.onClick runs first for every id, including ones
     * not handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_topback: {
                // RESULT_OK without data is set first; when a position exists it is replaced by a
                // result carrying that position, and finish delivers whichever result was set
                // last.
                getActivity().setResult(Activity.RESULT_OK);
                if (mListPosition != -1) {
                    Intent data = new Intent();
                    data.putExtra("position", mListPosition);
                    getActivity().setResult(Activity.RESULT_OK, data);
                }
                getActivity().finish();
            }
            break;
            case R.id.share_qq:
                // The four share calls pass the album id, the URL, the constant 1, and a title and
                // content built by CommonFunction with a null argument; Sina alone receives
                // getActivity() instead of context.
                ShareUtil.ShareToQQ(context, mPetAlbumId, mUrl, 1, CommonFunction.getShareAlbumDetailTitle(context, null), CommonFunction.getShareAlbumDetailContent(context, null));
                break;
            case R.id.share_weixin:
                ShareUtil.ShareToWeixin(context, mPetAlbumId, mUrl, 1, CommonFunction.getShareAlbumDetailTitle(context, null), CommonFunction.getShareAlbumDetailContent(context, null));
                break;
            case R.id.share_sina:
                ShareUtil.ShareToSina(getActivity(), mPetAlbumId, mUrl, 1, CommonFunction.getShareAlbumDetailTitle(context, null), CommonFunction.getShareAlbumDetailContent(context, null));
                break;
            case R.id.share_qq_zone:
                ShareUtil.ShareToQQZone(context, mPetAlbumId, mUrl, 1, CommonFunction.getShareAlbumDetailTitle(context, null), CommonFunction.getShareAlbumDetailContent(context, null));
                break;
            case R.id.share_weinxin_circle:
                // Unlike the other shares, this one sends the URL together with the sticker list
                // and two zeros, using the application context.
                ShareUtil.ShareToWeixinCircleGraffito(getActivity().getApplicationContext(), mUrl, mChartlets, 0, 0);
                break;
            case R.id.share_copy:
                // Logs an analytics event, then copies the URL with PhoneUtils and shows a short
                // notice.
                MobclickAgent.onEvent(context, "fx_fzlj");
                PhoneUtils.copy(mUrl, context);
                MyToast.showMsg(context, "已复制");
                break;
            case R.id.tv_save_to_gallery:
                // Image loading and drawing run off the main thread because loadImageSync blocks.
                // The thread uses the activity kept in context, which stays after the page is
                // closed, and not the fragment's getActivity() or getResources().
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The photo is treated as a square whose side is the current screen width;
                        // every sticker position below is a fraction of this side.
                        int originSize = (int) App.getApp().getAdaptation().getCurWidth();
                        com.nostra13.universalimageloader.core.assist.ImageSize is = new com.nostra13.universalimageloader.core.assist.ImageSize(originSize, originSize);
                        // Blocks until the photo is loaded; a null result ends the save with the
                        // failure message and nothing is written.
                        Bitmap bmpOrigin = ImageLoader.getInstance().loadImageSync(mUrl, is, App.getApp().getImageLoaderOption());
                        if (bmpOrigin == null) {
                            MyToast.showMsg(context, context.getResources().getString(R.string.save_fail));
                        } else {
                            // The photo is made mutable and stretched to an originSize square
                            // whatever its aspect, so stickers can be painted onto newBitmap
                            // through the canvas.
                            Bitmap newBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(ImageController.convertToMutable(bmpOrigin), originSize, originSize, true));
                            Canvas canvas = new Canvas(newBitmap);
                            Paint paint = new Paint();
                            paint.setColor(Color.TRANSPARENT);
                            canvas.drawRect(0, 0, originSize, originSize, paint);
                            // Each sticker is loaded and then forced to the same square base size,
                            // so the zoom stored in a chartlet is relative to that size.
                            com.nostra13.universalimageloader.core.assist.ImageSize gIs = new ImageSize(App.getApp().getAdaptation().getBaseGraffitoSize(), App.getApp().getAdaptation().getBaseGraffitoSize());
                            // Stickers are drawn in list order, so later ones cover earlier ones;
                            // an empty list saves the plain photo.
                            for (int i = 0; i < mChartlets.size(); i++) {
                                ChartletData chartlet = mChartlets.get(i);
                                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(chartlet.getPicture(), gIs, App.getApp().getImageLoaderOption());
                                // When the sticker image loads, it is drawn and its word, if any,
                                // goes on top; when it fails, only the word is drawn.
                                if (bitmap != null) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, App.getApp().getAdaptation().getBaseGraffitoSize(), App.getApp().getAdaptation().getBaseGraffitoSize(), true);
                                    Matrix matrix = new Matrix();
                                    // Order matters: scale, then rotate about the scaled center,
                                    // then move that center to (center_x*side, center_y*side).
                                    // With side 1000, zoom 2, bitmap 100 and center_x 0.5, the
                                    // left edge ends at 500-100=400. A flip comes before all of
                                    // them.
                                    matrix.setScale(chartlet.getZoom(), chartlet.getZoom());
                                    matrix.postRotate(chartlet.getAngle(), bitmap.getWidth() * chartlet.getZoom() / 2.0f, bitmap.getHeight() * chartlet.getZoom() / 2.0f);
                                    matrix.postTranslate(chartlet.getCenter_x() * originSize - bitmap.getWidth() * chartlet.getZoom() / 2.0f, chartlet.getCenter_y() * originSize - bitmap.getHeight() * chartlet.getZoom() / 2.0f);
                                    if (chartlet.getIs_turn() == 1) {
                                        // A flip mirrors the sticker around its own center, in
                                        // place.
                                        matrix.preScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                                    }
                                    canvas.drawBitmap(bitmap, matrix, null);
                                    if (!TextUtils.isEmpty(chartlet.getWord())) { /* 绘制文字 */
                                        TextPaint mPaintText = new TextPaint();
                                        mPaintText.setStyle(Paint.Style.FILL);
                                        String mBubbleText = chartlet.getWord();
                                        int mTextSize;
                                        // Text size in dp by word length: up to 8 characters 20, 9
                                        // to 34 characters 18, 35 to 47 characters 16, 48 or more
                                        // back to 18; a 10-character word gets 18dp.
                                        if (mBubbleText.length() <= 8) {
                                            mTextSize = 20;
                                        } else if (mBubbleText.length() > 8 && mBubbleText.length() < 35) {
                                            mTextSize = 18;
                                        } else if (mBubbleText.length() >= 35 && mBubbleText.length() < 48) {
                                            mTextSize = 16;
                                        } else {
                                            mTextSize = 18;
                                        }
                                        // applyDimension converts dp to pixels with the display
                                        // density; at density 2.0, 20dp becomes 40px, truncated to
                                        // int.
                                        mPaintText.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize, context.getResources().getDisplayMetrics()));
                                        Rect bounds = new Rect();
                                        mPaintText.getTextBounds(mBubbleText, 0, mBubbleText.length(), bounds);
                                        mPaintText.setTextAlign(Paint.Align.LEFT);
                                        int textWidth = bounds.width();
                                        int textHeight = bounds.height();
                                        /* 绘制实心文字 */
                                        int staticLayoutWidth = Math.max(bitmap.getWidth() - App.getApp().getAdaptation().getZoomX(120), 10);
                                        StaticLayout myStaticLayout = new StaticLayout(mBubbleText, mPaintText, staticLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
                                        // Only the angle and center are applied to the text; the
                                        // sticker's zoom and flip do not reach it.
                                        canvas.save();
                                        // The text turns about the chartlet's position, its
                                        // sticker's center.
                                        canvas.rotate(chartlet.getAngle(), chartlet.getCenter_x() * originSize, chartlet.getCenter_y() * originSize);
                                        // After the rotate, this shift puts the layout's center on
                                        // the sticker center; the width and height halves use
                                        // integer division.
                                        canvas.translate(chartlet.getCenter_x() * originSize - myStaticLayout.getWidth() / 2, chartlet.getCenter_y() * originSize - myStaticLayout.getHeight() / 2);
                                        myStaticLayout.draw(canvas);
                                        // restore undoes the rotate and translate, so the next
                                        // sticker starts from an untransformed canvas.
                                        canvas.restore();
                                    }
                                } else {
                                    // The sticker image failed to load, but its word is still
                                    // drawn at the sticker's center and turned by its angle.
                                    if (!TextUtils.isEmpty(chartlet.getWord())) { /* 绘制文字 */
                                        TextPaint mPaintText = new TextPaint();
                                        mPaintText.setAntiAlias(true);
                                        mPaintText.setColor(Color.BLACK);
                                        mPaintText.setStrokeWidth(1f);
                                        mPaintText.setStyle(Paint.Style.STROKE);
                                        String mBubbleText = chartlet.getWord();
                                        int mTextSize;
                                        // Same length-to-size rule as in the loaded-sticker
                                        // branch.
                                        if (mBubbleText.length() <= 8) {
                                            mTextSize = 20;
                                        } else if (mBubbleText.length() > 8 && mBubbleText.length() < 35) {
                                            mTextSize = 18;
                                        } else if (mBubbleText.length() >= 35 && mBubbleText.length() < 48) {
                                            mTextSize = 16;
                                        } else {
                                            mTextSize = 18;
                                        }
                                        Rect bounds = new Rect();
                                        mPaintText.getTextBounds(mBubbleText, 0, mBubbleText.length(), bounds);
                                        mPaintText.setTextAlign(Paint.Align.LEFT);
                                        int textWidth = bounds.width();
                                        int textHeight = bounds.height();
                                        // Only this white fill layout is drawn; with no bitmap
                                        // width to use, it wraps at the base sticker size less
                                        // getZoomX(120), floored at 10.
                                        TextPaint mPaintFillText = new TextPaint();
                                        mPaintFillText.setAntiAlias(true);
                                        mPaintFillText.setColor(Color.WHITE);
                                        mPaintFillText.setStyle(Paint.Style.FILL);
                                        int staticLayoutWidth = Math.max(App.getApp().getAdaptation().getBaseGraffitoSize() - App.getApp().getAdaptation().getZoomX(120), 10);
                                        mPaintFillText.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTextSize, context.getResources().getDisplayMetrics()));
                                        mPaintFillText.getTextBounds(mBubbleText, 0, mBubbleText.length(), bounds);
                                        mPaintFillText.setTextAlign(Paint.Align.LEFT);
                                        StaticLayout myFillStaticLayout = new StaticLayout(mBubbleText, mPaintFillText, staticLayoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
                                        canvas.save();
                                        canvas.rotate(chartlet.getAngle(), chartlet.getCenter_x() * originSize, chartlet.getCenter_y() * originSize);
                                        canvas.translate(chartlet.getCenter_x() * originSize - myFillStaticLayout.getWidth() / 2, chartlet.getCenter_y() * originSize - myFillStaticLayout.getHeight() / 2);
                                        myFillStaticLayout.draw(canvas);
                                        canvas.restore();
                                    }
                                }
                            }
                            canvas.save(Canvas.ALL_SAVE_FLAG);
                            canvas.restore();
                            try {
                                // A millisecond timestamp hashed with MD5 gives a distinct file
                                // name per save; a failed save shows the failure, not the success
                                // message.
                                FileUtils.saveFile(context, newBitmap, MD5Util.MD5(String.valueOf(System.currentTimeMillis())) + ".jpg");
                            } catch (IOException e) {
                                e.printStackTrace();
                                MyToast.showMsg(context, context.getResources().getString(R.string.save_fail));
                                return;
                            }
                            // The handler ignores the message code, so any message shows the
                            // success toast, which runs on the thread whose Looper the handler was
                            // built with.
                            if (msgHandler != null) {
                                msgHandler.sendEmptyMessage(1);
                            }
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment; the save thread posts here to show the success toast on that thread.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getActivity() is null once the fragment is detached; the file is still saved, but no
            // toast appears.
            if (getActivity() != null) {
                MyToast.showMsg(getActivity(), "保存成功");
            }
        }
    };
}
