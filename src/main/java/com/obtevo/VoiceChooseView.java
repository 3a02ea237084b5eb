/*
 * Shows a horizontal strip of named sounds in a RecyclerView and lets swipes move the chosen
 * position. The adapter starts with the other-sound names, and setType passes a list type to the
 * adapter and sets mVoiceSize to that list's length, which bounds the wrap-around in onFling.
 * Touches on this view go to a GestureDetector: a single tap calls the listener's onCameraClick,
 * and a horizontal fling longer than 120 pixels moves the choice one step with wrap-around.
 * Choices made inside the adapter come back through onVoiceChoose and are passed to the listener
 * set with setVoiceListener.
 */
package com.obtevo;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.adapter.VoiceChooseAdapter;
import com.interfaces.IVoiceChoose;
import com.sylerix.petcamera.R;
import com.util.LogUtil;

public class VoiceChooseView extends FrameLayout implements IVoiceChoose {

    String[] mVoiceList;
    IVoiceChoose mVoiceListener;
    HorizontalScrollView mHsvVoiceView;
    RecyclerView mVoiceMenuView;
    VoiceChooseAdapter mMyAdapter;
    LinearLayoutManager mLayoutManager;
    RecyclerView mRecList;

    //狗叫声
    public static String[] dogVoiceName = {"\u6492\u5a07", "\u793a\u5f31", "\u4f4e\u5420", "\u5fb7\u7267",
            "\u8d35\u5bbe", "\u568e\u53eb", "\u72fc\u72d7", "\u5e7c\u72ac", "\u6076\u72d7", "\u535a\u7f8e",
            "\u9b23\u72d7", "\u6012\u72d7", "\u6bcd\u72d7", "\u54c8\u58eb\u5947", "\u60e8\u53eb"
    };
    /**
     * Fifteen raw sounds in the same order as the fifteen dogVoiceName entries, so one position
     * indexes both.
     */
    public static int[] dogRes = {
            R.raw.dog_0,
            R.raw.dog_1,
            R.raw.dog_2,
            R.raw.dog_3,
            R.raw.dog_4,
            R.raw.dog_5,
            R.raw.dog_6,
            R.raw.dog_7,
            R.raw.dog_8,
            R.raw.dog_9,
            R.raw.dog_10,
            R.raw.dog_11,
            R.raw.dog_12,
            R.raw.dog_13,
            R.raw.dog_14

    };

    //猫叫声
    public static int[] catRes = {
            R.raw.cat_0,
            R.raw.cat_1,
            R.raw.cat_2,
            R.raw.cat_3,
            R.raw.cat_4,
            R.raw.cat_5,
            R.raw.cat_6,
            R.raw.cat_7,
            R.raw.cat_8,
            R.raw.cat_9,
            R.raw.cat_10,
            R.raw.cat_11,
            R.raw.cat_12,
            R.raw.cat_13,
            R.raw.cat_14

    };
    /**
     * Fifteen names, in the same order as catRes.
     */
    public static String[] catVoiceName = {"\u547c\u565c", "\u6e29\u67d4", "\u5c0f\u55b5", "\u8981\u5403\u7684",
            "\u5927\u543c", "\u6492\u5a07", "\u597d\u5947", "\u653b\u51fb", "\u9ad8\u5174", "\u9965\u997f",
            "\u4fe1\u8d56", "\u6124\u6012", "\u8ff7\u60d1", "\u6295\u964d", "\u8c79\u732b"
    };

    //其他声音

    public static String[] otherVoiceName = {"\u9e2d\u5b50", "\u6c34\u725b", "\u94a5\u5319", "\u95e8\u94c3",
            "\u63c9\u6413", "\u8001\u9f20", "\u5e03\u8c37\u9e1f", "\u6572\u95e8\u58f0", "\u6495\u7eb8\u58f0",
            "\u97ad\u70ae",
    };
    /**
     * Ten resources in the same order as the ten otherVoiceName entries; mVoiceSize starts at this
     * length to match the adapter's first list.
     */
    public static int[] otherRes = {
            R.raw.other_0,
            R.raw.other_1,
            R.raw.other_2,
            R.raw.other_3,
            R.raw.other_4,
            R.raw.other_5,
            R.raw.other_6,
            R.raw.other_7,
            R.raw.other_8,
            R.raw.other_9,

    };
    /**
     * Only the first entry is loaded into the pool, by initWidget.
     */
    public static int[] SoundResList = {R.raw.voice_duck, R.raw.voice_bell, R.raw.voice_cat, R.raw.voice_dog};
    public static final int TYPE_DOG = 0;
    public static final int TYPE_CAT = 1;
    public static final int TYPE_OTHERS = 2;

    int mIndex = 0;
    private int soundId;
    /**
     * Most streams the SoundPool plays at the same time.
     */
    private static final int SOUND_COUNT = 10;
    /**
     * Holds the id passed to play on the previous call; 0 means nothing has been played yet.
     */
    private int mLastSoundId = 0;
    private SoundPool soundPool;
    private int mCurTYPE = TYPE_OTHERS;
    /**
     * Count of items in the current list; onFling wraps at mVoiceSize-1.
     */
    private int mVoiceSize = otherVoiceName.length;

    /**
     * The adapter always receives the type, but a value other than the three TYPE constants leaves
     * mVoiceSize unchanged.
     */
    public void setType(int type) {
        mMyAdapter.setmCurType(type);
        switch (type) {
            case TYPE_DOG:
                mVoiceSize = dogRes.length;
                break;
            case TYPE_CAT:
                mVoiceSize = catRes.length;

                break;
            case TYPE_OTHERS:
                mVoiceSize = otherRes.length;
                break;
        }
    }

    public VoiceChooseView(Context context) {
        super(context);
    }


    /**
     * Only this constructor inflates the layout and builds the detector and widgets; it is the one
     * LayoutInflater calls when the view is declared in XML.
     */
    public VoiceChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.voice_choose_view, this);
        // onGestureListener is already set here, because field initializers run before the
        // constructor body that follows super.
        mGestureDetector = new GestureDetector(onGestureListener);
        initWidget(null, context);
    }

    public VoiceChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initWidget(TypedArray typedArray, Context context) {
        // Up to SOUND_COUNT streams on the music stream; the last argument is the sample-rate
        // quality.
        soundPool = new SoundPool(SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
        mRecList = (RecyclerView) findViewById(R.id.rec_list);
        // Starts with the other-sound names, matching the defaults of mCurTYPE and mVoiceSize.
        mMyAdapter = new VoiceChooseAdapter(context, otherVoiceName, this);
        mRecList.setAdapter(mMyAdapter);
        /**
         * 第一步：获取RecyclerView实例引用
         */
        mRecList = (RecyclerView) findViewById(R.id.rec_list);
        /**
         * 第二步：设置固定大小
         */
        mRecList.setHasFixedSize(true);
        /**
         * 第三步：设置布局管理器
         * 如果想实现水平ListView效果只需要设置这个布局管理器就可以了
         */
        mLayoutManager = new LinearLayoutManager(context);
        /**
         * 设置为水平方向
         */
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecList.setLayoutManager(mLayoutManager);
        // load returns the sample id that playSound plays.
        soundId = soundPool.load(context, SoundResList[0], 1);

    }

    public void setVoiceListener(IVoiceChoose listener) {
        mVoiceListener = listener;
    }

    /**
     * Plays the loaded sample once at full volume on both channels, with no loop and at normal
     * rate, after calling stop with the id stored by the previous call.
     */
    private void playSound() {
        if (soundId != -1) {
            if (mLastSoundId != 0) {
                soundPool.stop(mLastSoundId);
            }
            mLastSoundId = soundId;
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    GestureDetector mGestureDetector;
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector receive the rest of the gesture, so
            // taps and flings reach it.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // setVoiceListener must have been called before the first tap.
            mVoiceListener.onCameraClick();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            LogUtil.d("Fling Happened!");
            boolean flag = false;
            int choosePosition = mMyAdapter.getChoosePosition();
            // e1 is the down event and e2 the later one: starting at x 400 and ending at 250 gives
            // 150, more than 120, a left fling to the next item; from the last item (9 in the
            // other list) it wraps to 0.
            if (e1.getX() - e2.getX() > 120) {
                // Fling left
                LogUtil.d("left fling!");
                if (choosePosition == mVoiceSize-1) {
                    mMyAdapter.setChoosePosition(0);
                    mRecList.smoothScrollToPosition(0);
                } else {
                    mMyAdapter.setChoosePosition(choosePosition+1);
                    mRecList.smoothScrollToPosition(choosePosition+1);
                }

                flag = true;
            } else if (e1.getX() - e2.getX() < -120) {
                // Fling right
                LogUtil.d("right fling!");
                if (choosePosition == 0) {
                    mMyAdapter.setChoosePosition(mVoiceSize-1);
                    mRecList.smoothScrollToPosition(mVoiceSize-1);
                } else {
                    mMyAdapter.setChoosePosition(choosePosition-1);
                    mRecList.smoothScrollToPosition(choosePosition-1);
                }
                flag = true;
            }

            // Flings of 120 pixels or less return false and leave the event unconsumed.
            return flag;
        }

    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on this view is fed to the detector, and its result decides whether the
        // event is consumed.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Does nothing here; taps reach the listener through the gesture detector instead.
     */
    @Override
    public void onCameraClick() {

    }

    @Override
    public void onVoiceChoose(int position, int type) {
        // The adapter reports choices to this view as its IVoiceChoose, and the position and type
        // are passed on unchanged.
        mVoiceListener.onVoiceChoose(position, type);
    }
}
