/*
 * Shows one font as a menu item built around a circular progress ring, and downloads that font's
 * file on a background thread when the ring is tapped. The constructor loads the font's database
 * row by id, picks a preview image, and sets the ring to selected, downloaded or not downloaded
 * from the row and a stored preference. Tapping a downloaded font hands the view to the listener;
 * tapping one that is not downloaded, or calling startDownload, starts MyThread2. MyThread2
 * streams the file into the app's fonts folder and reports length, progress, completion or failure
 * to the handler as message codes. The handler then updates the ring and saves the file path in
 * the row.
 */
package com.obtevo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App;
import com.common.util.NetWorkUtils;
import com.greendao.Font;
import com.greendao.FontDao;
import com.sylerix.petcamera.R;
import com.listener.yhyDownloadTextListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.util.LogUtil;
import com.util.PreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 自定义ViewGroup，内部包含了圆形进度条，展示字体的菜单项
 * 进度条状态: 1 选中, 2 已下载, 3 下载中, 4 未下载
 */
public class MenuFontView extends LinearLayout implements View.OnClickListener
{

    /**
     * 下载前的logo图片
     */
    private ImageView mImageView;
    /**
     * 下载后显示的百分比
     */
    private TextView mTvDownloadPersent;
    /**
     * 应该下载的文件大小
     */
    private int FileLength;
    /**
     * 实际下载的文件大小
     */
    private int DownedFileLength;
    /**
     * wifi
     */
    private boolean IsWifi;
    private String mIsFinishDownloadText;
    /**
     * 进度条
     */
    private DownloadProgress mDownloadProgress;
    private int mIsFinishDownload;
    private int mCount;
    private boolean mIsdown = false;
    private String mStrGetSp;
    /**
     * Receives this view when the ring of a downloaded font is tapped; onClick calls it directly,
     * so it must be set through setListener before such a tap.
     */
    public yhyDownloadTextListener mListener;
    /**
     * 文件名
     */
    private String StrFileName;
    /**
     * 下载的链接
     */
    private String mUrl;
    private int number = 1;
    /**
     * 对应字体的id
     */
    private long mFontId;
    /**
     * 请求链接的对象
     */
    private URLConnection connection;
    /**
     * 输入流，用于获取服务器数据流
     */
    private InputStream inputStream;
    /**
     * 输出流，用于写入文件
     */
    private OutputStream outputStream;
    /**
     * Copy of FileLength taken when message 0 arrives; the percent itself is computed from
     * FileLength.
     */
    private int mTotalProgress;
    /**
     * Last percent shown on the ring, 0 to 100 while the bytes received stay within FileLength.
     */
    private int mCurrentProgress;
    /**
     * Runs on the thread that created this view, so the fields written by the download thread are
     * read and drawn here. what 0 = length known, 1 = bytes added, 2 = file written, 3 = download
     * failed.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            //判断线程是不是处于停止状态
            if (Thread.currentThread().isInterrupted())
            {
                return;
            }
            switch (msg.what)
            {
                case 0:
                    // Only stores the total; the ring is first redrawn by the next code 1 message.
                    mTotalProgress = FileLength;
                    break;
                // Percent is integer math: 51200 of 204800 bytes gives 25. Without a length (-1 or
                // 0) the ring keeps its last percent.
                case 1:
                    if (FileLength <= 0) {
                        break;
                    }
                    //当前进度
                    mCurrentProgress = DownedFileLength * 100 / FileLength;
                    //更新圆形进度条百分比进度
                    mTvDownloadPersent.setText(mCurrentProgress + "%");
                    //刷新圆形进度条进度信息
                    mDownloadProgress.setProgress(mCurrentProgress);
                    break;
                case 2:
                    // The absolute .ttf path that MyThread2 put into the message bundle.
                    String path = msg.getData().getString("path");
                    mFont.setSd_path(path);
                    mFont.setIs_download(true);
                    // Persisting the path and flag makes a later MenuFontView for this font start
                    // as downloaded, through the constructor's check.
                    mFontDao.insertOrReplace(mFont);
                    //进度条下载百分比先隐藏
                    mTvDownloadPersent.setVisibility(INVISIBLE);
                    //先恢复
                    mDownloadProgress.setClickable(true);
                    //改变圆形进度条的状态为已下载
                    mDownloadProgress.setStatus(DownloadProgress.STATUS_DOWNLOADED_UNSELECTED);
                    // Gives the ring the font id now that a file exists; initView does this only
                    // when the row already had a path.
                    mDownloadProgress.setmFontId(mFontId);
                    mDownloadProgress.postInvalidate();
                    mImageView.setVisibility(GONE);
                    break;
                // The ring goes back to not downloaded and takes taps again, so the user can retry.
                case 3:
                    DownedFileLength = 0;
                    mTvDownloadPersent.setVisibility(INVISIBLE);
                    mDownloadProgress.setClickable(true);
                    mDownloadProgress.setStatus(DownloadProgress.STATUS_UNDOWNLOAD);
                    mDownloadProgress.postInvalidate();
                    mImageView.setVisibility(VISIBLE);
                    break;
            }
        }


    };
    private Font mFont;
    private FontDao mFontDao;

    public void setListener(yhyDownloadTextListener listener)
    {
        this.mListener = listener;
    }

    public MenuFontView(Context context, long fontId)
    {
        super(context);
        mFontId = fontId;
        LayoutInflater.from(context).inflate(R.layout.yhy_download_text_viewgroup, this, true);
        mFontDao = App.getDaoSession(getContext()).getFontDao();
        // unique() yields the single row with this id; mFont is used right below and by initView
        // and the handler, so fontId must match a stored row and this query must come before
        // initView.
        mFont = mFontDao.queryBuilder().where(FontDao.Properties.Id.eq(mFontId)).unique();
        initView();
        initEvent();
        // With no picture address, the preview comes from the bundled asset named after the id,
        // e.g. font/7.png for id 7.
        if (TextUtils.isEmpty(mFont.getPicture())){
            ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.ASSETS.wrap("font/"+mFont.getId()+".png"),new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap is handed to the ring and drawn on the next invalidate; on
                    // failure or cancel the ring gets no picture.
                    mDownloadProgress.setmBitmap(loadedImage);
                    mDownloadProgress.postInvalidate();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }else{
            // Otherwise the row's picture string is used directly as the image URI.
            ImageLoader.getInstance().loadImage(mFont.getPicture(),new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mDownloadProgress.setmBitmap(loadedImage);
                    mDownloadProgress.postInvalidate();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        // A row marked downloaded but with no path is reset to not downloaded and saved, so the
        // ring never shows STATUS_DOWNLOADED_UNSELECTED without a file to point at.
        if (mFont.getIs_download() != null && mFont.getIs_download()) {
            if (!TextUtils.isEmpty(mFont.getSd_path())){
                mDownloadProgress.setStatus(DownloadProgress.STATUS_DOWNLOADED_UNSELECTED);
                mImageView.setVisibility(GONE);
            }else{
                mFont.setIs_download(false);
                mFontDao.insertOrReplace(mFont);
                mDownloadProgress.setStatus(DownloadProgress.STATUS_UNDOWNLOAD);
                mImageView.setVisibility(VISIBLE);
            }
        } else {
            mDownloadProgress.setStatus(DownloadProgress.STATUS_UNDOWNLOAD);
            mImageView.setVisibility(VISIBLE);
        }
        // Selection is stored as the font id under "font_id"; matching it here marks this view as
        // the chosen font (STATUS_SELECTED).
        if (PreferencesUtils.getLongPreferences(getContext(),"font_id") == mFontId){
            // Runs last, so a selected font overrides the downloaded or not-downloaded status set
            // just above.
            setSelected();
        }
    }

    private void initView()
    {
        //字体下载百分比
        mTvDownloadPersent = (TextView) this.findViewById(R.id
                .yhy_id_download_persent);
        //未下载界面，logo
        mImageView = (ImageView) this.findViewById(R.id
                .yhy_id_download_logo);
        //圆形进度条自定义view
        mDownloadProgress = (DownloadProgress) findViewById(R.id
                .yhy_id_download_view);
        //已有本地路径时给进度条设置字体id
        if (mFont.getSd_path() != null){
            // Any non-null path, even an empty one, sets the font id here; the constructor later
            // treats an empty path as not downloaded.
            mDownloadProgress.setmFontId(mFont.getId());
        }


    }

    private void initEvent()
    {
        //判断是是否是wifi
        if (IsWifi)
        {
        }
        //只给进度条添加点击事件
        mDownloadProgress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.yhy_id_download_view:
                //先判断网络状态
                if (!NetWorkUtils.getNetworkTypeName(getContext()).equals("disconnect"))
                {
                    //改变圆形进度条的状态
                    if (mFont.getIs_download() != null){
                        if (mFont.getIs_download()) {
                            // A downloaded font is passed to the listener, which decides what
                            // selection means; this view changes no state itself here.
                            mListener.downloadBack(this);
                        } else {
                            // The same steps as startDownload, taken only after the network and
                            // flag checks.
                            new MyThread2(mFont.getDownload()).start();
                            //下载logo隐藏
                            mImageView.setVisibility(GONE);
                            //文字以百分比的形式展示
                            mTvDownloadPersent.setVisibility(VISIBLE);
                            //改变状态为下载中
                            mDownloadProgress.setStatus(DownloadProgress.STATUS_DOWNLOADING);
                        }
                    }
                } else
                {
                    MyToast.showMsg(getContext(), "请联网后重试");
                }
                break;
        }
    }

    public int getSelectStatus() {
        // Returns the ring's status constant, which is how callers tell selected, downloaded,
        // downloading and not-downloaded items apart.
        return mDownloadProgress.getStatus();
    }

    public void setSelected() {
        // Unlike setUnSelected, this sets the status whatever the current one is, then redraws.
        mDownloadProgress.setStatus(DownloadProgress.STATUS_SELECTED);
        mDownloadProgress.postInvalidate();
    }

    /**
     * Only a selected view falls back to downloaded; views that are downloading or not downloaded
     * are left as they are.
     */
    public void setUnSelected() {
        if (mDownloadProgress.getStatus() == DownloadProgress.STATUS_SELECTED){
            mDownloadProgress.setStatus(DownloadProgress.STATUS_DOWNLOADED_UNSELECTED);
            mDownloadProgress.postInvalidate();
        }
    }

    public long getFontId() {
        return mFontId;
    }

    /**
     * Starts the download without the network and download-flag checks that onClick makes.
     */
    public void startDownload() {
        new MyThread2(mFont.getDownload()).start();
        //下载logo隐藏
        mImageView.setVisibility(GONE);
        //文字以百分比的形式展示
        mTvDownloadPersent.setVisibility(VISIBLE);
        //改变状态为下载中
        mDownloadProgress.setStatus(DownloadProgress.STATUS_DOWNLOADING);
    }




    /**
     * 子线程请求网络，下载字体文件
     */
    class MyThread2 extends Thread
    {
        /**
         * 转码后的网络链接
         */
        public String tPath;
        public int id;

        /**
         * On an encoding failure tPath is left as it was, null, and run works with that.
         */
        public MyThread2(String path)
        {
            try
            {
                //进行Uri编码，将空格和中文进行编码
                tPath = URLEncoder.encode(path, "utf-8").replaceAll("\\+", "%20");
                //转码后将冒号、斜杠和查询符号替换回来
                tPath = tPath.replaceAll("%3A", ":").replaceAll("%2F", "/")
                        .replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

        }

        public void run()
        {
            //实时监测状态:判断线程是否还活着
            if (this.isAlive())
            {
                //防止下载过程中重复点击
                mDownloadProgress.setClickable(false);
            }
            try
            {
                //使用转码后的链接
                URL url = new URL(tPath);
                //打开连接
                connection = url.openConnection();
                //读取超时设置不小于5时打印当前网络有问题
                if (connection.getReadTimeout() >= 5)
                {
                    Log.i("---------->", "当前网络有问题");
                }
                inputStream = connection.getInputStream();

            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();

                // Without a stream nothing is saved, and the ring is reset for another try.
                handler.sendEmptyMessage(3);
                return;
            }
            // Files go to <app files dir>/fonts/<fontId>.ttf, e.g. fonts/12.ttf for id 12; the
            // name depends only on the id, so a new download reuses the same file.
            String fontDirPath = getContext().getApplicationContext().getFilesDir().getAbsolutePath()
                    + "/fonts";
            LogUtil.d("downloadPath is " + fontDirPath);
            File fontDir = new File(fontDirPath);
            if (!fontDir.exists())
            {
                fontDir.mkdir();
            }
            String savePathString = fontDirPath + File.separator + mFontId+".ttf";
            LogUtil.d("downloadFile is " + savePathString);
            File file = new File(savePathString);
            if (!file.exists())
            {
                try
                {
                    file.createNewFile();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
            android.os.Message message = new android.os.Message();
            try
            {
                // FileOutputStream truncates an existing file, so a retry writes into an empty
                // file.
                outputStream = new FileOutputStream(file);
                //缓冲字节数
                byte[] buffer = new byte[4096];
                //每次读取的最大字节数
                int len = 4096;
                //本次读取的字节数
                int readLength;
                //获取文件大小
                FileLength = connection.getContentLength();
                // Sent before the first read, so the handler has the total before any progress
                // message.
                message.what = 0;
                handler.sendMessage(message);
                // Each read fills at most 4096 bytes of the buffer; -1 marks the end of the
                // stream.
                while ((readLength = inputStream.read(buffer, 0, len)) != -1)
                {
                    outputStream.write(buffer, 0, readLength);

                    // DownedFileLength goes back to 0 when a download fails, so a retry counts
                    // from the start.
                    DownedFileLength = DownedFileLength + readLength;
                    Log.i("-------->", DownedFileLength + "");
                    // A fresh Message per chunk, because a Message already sent cannot be reused
                    // while it may still be queued.
                    android.os.Message progressMessage = new android.os.Message();
                    progressMessage.what = 1;
                    // One update per chunk: a 204800 byte file read in chunks of at most 4096
                    // bytes gives at least 50 updates.
                    handler.sendMessage(progressMessage);
                }
                // Sent after the loop ends; the streams are closed in finally.
                android.os.Message doneMessage = new android.os.Message();
                doneMessage.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("path", savePathString);
                doneMessage.setData(bundle);
                handler.sendMessage(doneMessage);

            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
                // Opening the file for writing failed, so the ring is reset for another try.
                handler.sendEmptyMessage(3);
            } catch (IOException e)
            {
                e.printStackTrace();
                // A broken download leaves no partial font behind.
                file.delete();
                handler.sendEmptyMessage(3);
            } finally
            {
                try
                {
                    if (outputStream != null) outputStream.close();
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }
    }
}
