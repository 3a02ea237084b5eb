/*
 * Shows a list of pet and other sounds and plays the one whose icon is tapped. The type given to
 * the constructor picks one set of parallel name and raw-resource arrays: 0 the dog set, 1 the cat
 * set, 2 the others, where name i goes with resource i. A tap goes from the holder's click
 * listener to the callback built in onCreateViewHolder. That callback stops the last stream,
 * resets the last icon, loads the new sound into the shared SoundPool, and starts it with an icon
 * animation once loading completes. bind reads the same position field, so it leaves only the last
 * started item's icon untouched when rows are rebound.
 */
package com.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylerix.petcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.SimpleViewHolder> {

    /**
     * Fixed for the adapter's life. Every method branches on 0, 1 or 2, and any other value gives
     * an empty list.
     */
    private int mCurType = 0;
    private SoundPool mSoundPool;

    /**
     * Position of the item last started. It is -1 before any tap, and again after a second tap on
     * that same item, so the next tap on it starts it again.
     */
    private int mLastPlayPosition = -1;
    /**
     * Icon of the last tapped item; the next tap returns it to its idle image after stopping its
     * stream.
     */
    private ImageView mLastImageView;


    private int mCurPlayPosition = -1;
    /**
     * Stream id returned by play(), which is what stop() expects; -1 means nothing has been
     * started yet.
     */
    private int mLastSoundId = -1;
    private final Context mContext;
    private String[] dogVoiceName = {"撒娇", "示弱", "低吠", "德牧", "贵宾",
            "嚎叫", "狼狗", "幼犬", "恶狗", "博美",
            "鬣狗", "怒狗", "母狗", "哈士奇", "惨叫"};

    private int[] dogRes = {R.raw.dog_0, R.raw.dog_1, R.raw.dog_2, R.raw.dog_3,
            R.raw.dog_4, R.raw.dog_5, R.raw.dog_6, R.raw.dog_7,
            R.raw.dog_8, R.raw.dog_9, R.raw.dog_10, R.raw.dog_11,
            R.raw.dog_12, R.raw.dog_13, R.raw.dog_14,};

    private int[] catRes = {R.raw.cat_0, R.raw.cat_1, R.raw.cat_2, R.raw.cat_3,
            R.raw.cat_4, R.raw.cat_5, R.raw.cat_6, R.raw.cat_7,
            R.raw.cat_8, R.raw.cat_9, R.raw.cat_10, R.raw.cat_11,
            R.raw.cat_12, R.raw.cat_13, R.raw.cat_14,};

    private String[] catVoiceName = {"呼噜", "温柔", "小喵", "要吃的",
            "大吼", "撒娇", "好奇", "攻击",
            "高兴", "饥饿", "信赖", "愤怒",
            "迷惑", "投降", "豹猫"};

    private String[] otherVoiceName = {"鸭子", "水牛", "钥匙", "门铃",
            "揉搓","老鼠","布谷鸟","敲门声",
            "撕纸声","鞭炮"};

    private int[] otherRes = {R.raw.other_0, R.raw.other_1, R.raw.other_2, R.raw.other_3,
            R.raw.other_4, R.raw.other_5, R.raw.other_6, R.raw.other_7,
            R.raw.other_8, R.raw.other_9};

    public VoiceAdapter(Context context, int type) {
        this.mContext = context;
        this.mCurType = type;
        // Allows up to five streams at once on the music stream; the third argument is the source
        // quality setting.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
    }

    /**
     * Frees the sound pool; the screen calls it when its list goes away.
     */
    public void release() {
        mSoundPool.release();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_voice_item, parent, false);
        return new SimpleViewHolder(view, new IMyViewHolderClicks() {
            @Override
            public void onVoiceClick(final ImageView iv, final int position) {

                // Only the dog and cat types report the tapped position to the analytics service;
                // type 2 sends nothing.
                HashMap<String,String> params = new HashMap<>();
                params.put("position",position+"");
                if(mCurType==1){
                        MobclickAgent.onEvent(mContext,"xz_dm_lb" ,params);
                }else if(mCurType==0){
                        MobclickAgent.onEvent(mContext,"xz_dg_lb", params);
                }
                // Ends the stream started by the previous tap before anything new loads, and
                // returns that item's icon to the idle image of the current type.
                if (mLastSoundId != -1) {
                    mSoundPool.stop(mLastSoundId);
                    if (mCurType == 1) {
                        if (mLastImageView != null) {
                            mLastImageView.setImageResource(R.drawable.voice_normal_cat);
                        }
                    } else if (mCurType == 0) {
                        if (mLastImageView != null) {
                            mLastImageView.setImageResource(R.drawable.voice_normal_dog);
                        }
                    }else if(mCurType ==2){
                        if(mLastImageView!=null){
                            mLastImageView.setImageResource(R.drawable.voice_normal_other);
                        }
                    }
                }
                mLastImageView = iv;
                int voiceRes = 0;
                if (mCurType == 1) {
                    voiceRes = catRes[position];
                } else if (mCurType == 0) {

                    voiceRes = dogRes[position];
                }else if(mCurType ==2){
                    voiceRes = otherRes[position];
                }
                // clicking the item that is already playing only stops it
                if (mCurType == 1 && position == catRes.length || mLastPlayPosition != position) {

                    // Loads the raw resource into the pool on every tap that starts a sound;
                    // playback waits for the load-complete callback below.
                    final int sourceid = mSoundPool.load(mContext, voiceRes, 1);

                    mLastPlayPosition = position;
                    // The pool holds a single listener, so each start replaces it. The new one
                    // plays the sample id captured from this tap's load, not the sampleId it is
                    // handed.
                    mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            // Plays at volume 2 on both channels with priority 0, once with no
                            // loop, at normal rate 1. The returned stream id is what the next tap
                            // stops.
                            mLastSoundId = mSoundPool.play(sourceid, 2, 2, 0, 0, 1);
                            // The play drawables set here are cast to AnimationDrawable just
                            // after, so each one must be an animation list or the cast fails.
                            if (mCurType == 1) {
                                iv.setImageResource(R.drawable.voice_play_cat);
                            } else if (mCurType == 0) {
                                iv.setImageResource(R.drawable.voice_play_dog);
                            }else if(mCurType ==2){
                                iv.setImageResource(R.drawable.voice_play_other);
                            }
                            ((AnimationDrawable)iv.getDrawable()).start();
                        }
                    });
                } else {
                    // Second tap on the started item: the stream was already stopped above, and
                    // clearing the position lets a third tap start it again.
                    mLastPlayPosition = -1;
                }

            }
        });

    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Gives 15 dog, 15 cat or 10 other entries; any other type shows nothing.
        return mCurType == 0 ? dogVoiceName.length : mCurType == 1 ? catVoiceName.length : mCurType==2 ? otherVoiceName.length :0;
    }

    /**
     * Lets each holder hand its tapped icon and position to the single callback built in
     * onCreateViewHolder, which owns the playback state.
     */
    private interface IMyViewHolderClicks {
        void onVoiceClick(ImageView iv, int position);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivVoice;
        TextView tvVoice;
        IMyViewHolderClicks mListener;

        public SimpleViewHolder(View view, IMyViewHolderClicks listener) {
            super(view);
            ivVoice = (ImageView) view.findViewById(R.id.iv_voice);
            tvVoice = (TextView) view.findViewById(R.id.tv_voice);
            // The idle icon is set when the holder is created; bind sets it again for any item
            // that is not the one last started, so a recycled holder shows no other item playing.
            if (mCurType == 1) {
                ivVoice.setImageResource(R.drawable.voice_normal_cat);
            } else if (mCurType == 0) {
                ivVoice.setImageResource(R.drawable.voice_normal_dog);
            }else if(mCurType==2){
                ivVoice.setImageResource(R.drawable.voice_normal_other);
            }
            mListener = listener;

        }

        public void bind(int position) {
            if (mCurType == 1) {
                tvVoice.setText(catVoiceName[position]);
            } else if (mCurType == 0) {
                tvVoice.setText(dogVoiceName[position]);
            }else if(mCurType ==2){
                tvVoice.setText(otherVoiceName[position]);
            }
            if (position != mLastPlayPosition) {
                ivVoice.setImageResource(mCurType == 1 ? R.drawable.voice_normal_cat
                        : mCurType == 0 ? R.drawable.voice_normal_dog : R.drawable.voice_normal_other);
            }
            // Set on every bind, but the listener is always this same holder, so rebinding does
            // not stack listeners.
            ivVoice.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_voice:
                    // Passes the holder's own icon view, so the callback can animate it now and
                    // reset it later as the last icon.
                    mListener.onVoiceClick(ivVoice, getAdapterPosition());
                    break;
            }
        }
    }
}
