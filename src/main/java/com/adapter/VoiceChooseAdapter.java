/*
 * Shows the voice names of one category as a row of tappable labels and tracks which one is
 * chosen. A tap on a label that is not chosen goes through the holder's callback to
 * setChoosePosition. That method stores the position and redraws, so onBindViewHolder enlarges and
 * colours the chosen label. It then reports the position and type to the IVoiceChoose listener.
 * setmCurType swaps the name list for one of VoiceChooseView's arrays and moves the choice back to
 * the first entry, without calling the listener.
 */
package com.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App;
import com.common.util.CommonFunction;
import com.obtevo.VoiceChooseView;
import com.interfaces.IVoiceChoose;
import com.sylerix.petcamera.R;

public class VoiceChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] mList;
    private Context mContext;
    private boolean mIsBottomNoData = false;
    IVoiceChoose mVoiceChooseListener;

    /**
     * Index into mList of the chosen label; it is 0 at the start and after each category change.
     */
    private int mCurVoicePosition = 0;

    /**
     * Starts at TYPE_OTHERS, but mList still comes from the constructor until setmCurType replaces
     * it.
     */
    private int mCurType = VoiceChooseView.TYPE_OTHERS;


    public VoiceChooseAdapter(Context context,String[] voiceList,IVoiceChoose listener){
        this.mList=voiceList;
        this.mContext=context;
        this.mVoiceChooseListener=listener;
    }

    /**
     * An unknown type keeps the old list but still resets the choice and redraws.
     */
    public void setmCurType(int curType) {
        this.mCurType = curType;
        mCurVoicePosition = 0;
        switch (mCurType){
            case VoiceChooseView.TYPE_DOG:
                mList = VoiceChooseView.dogVoiceName;
                break;
            case VoiceChooseView.TYPE_CAT:
                mList = VoiceChooseView.catVoiceName;
                break;
            case VoiceChooseView.TYPE_OTHERS:
                mList = VoiceChooseView.otherVoiceName;
                break;
        }
        notifyDataSetChanged();
    }

    public int getmCurType() {
        return mCurType;
    }

    /**
     * Only the tap path checks for a repeat, so a direct call reaches the listener even when
     * position is already chosen.
     */
    public void setChoosePosition(int position){
        mCurVoicePosition = position;
        notifyDataSetChanged();
        mVoiceChooseListener.onVoiceChoose(position,mCurType);
    }

    public int getChoosePosition(){
        return mCurVoicePosition;
    }

    private interface IMyViewHolderClicks {
        public void chooseVoice(int position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // create a new view
        View v  =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_voice_choose, viewGroup, false);

        // create ViewHolder

        BaseViewHolder viewHolder = new BaseViewHolder(v, new IMyViewHolderClicks() {
            @Override
            public void chooseVoice(int position) {
                setChoosePosition(position);
            }
        });


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        BaseViewHolder holder  =  (BaseViewHolder) viewHolder;
        // The chosen label is green at 14 sp and every other label is 12 sp in the normal colour.
        // Each bind sets one style or the other, so a recycled holder never keeps a stale
        // highlight.
        if(mCurVoicePosition ==  position){
            holder.tvVoiceName.setTextColor(mContext.getResources().getColor(R.color.main_font_green));
            holder.tvVoiceName.setTextSize(14);
        }else {
            holder.tvVoiceName.setTextColor(mContext.getResources().getColor(R.color.voice_text_color));
            holder.tvVoiceName.setTextSize(12);
        }

        holder.tvVoiceName.setText(mList[position]);


    }


    public void setmIsBottomNoData(boolean isBottom){
        this.mIsBottomNoData = isBottom;
    }
    @Override
    public int getItemCount() {
            return mList.length;
    }



    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvVoiceName;
        IMyViewHolderClicks mListener;

        public BaseViewHolder(View v, IMyViewHolderClicks listener) {
            super(v);
            tvVoiceName = (TextView) v.findViewById(R.id.tv_voice_name);


            this.mListener=listener;
            // Each label gets a quarter of the current width less CommonFunction.getZoomX(20), so
            // about four fit across. For example, a 1080 px width gives 270 before that amount is
            // taken off.
            int voiceMenuWidth = (int) (App.getApp().getAdaptation().getCurWidth()/4f-CommonFunction.getZoomX(20));
            // Height comes from title_height, and the label is centred vertically in its
            // LinearLayout parent.
            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(voiceMenuWidth,(int)mContext.getResources().getDimension(R.dimen.title_height));
            linearLp.gravity = Gravity.CENTER_VERTICAL;
            tvVoiceName.setLayoutParams(linearLp);
            tvVoiceName.setGravity(Gravity.CENTER);

            tvVoiceName.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_voice_name:
                    // Tapping the entry that is already chosen does nothing, so the listener is
                    // not called twice for one choice. The position is the one shown, which stays
                    // known while the list waits to be laid out again.
                    if(getLayoutPosition()!=mCurVoicePosition){
                        mListener.chooseVoice(getLayoutPosition());
                    }

                    break;

            }

        }
    }
}
