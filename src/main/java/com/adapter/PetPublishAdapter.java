/*
 * Shows a list of pets, one cell each, with the pet's avatar and its nickname. The holder sizes
 * its views in code through CommonFunction.getZoomX. onBindViewHolder loads the avatar through the
 * shared ImageLoader and sets the nickname, falling back to a fixed label when there is none.
 */
package com.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App;
import com.common.util.CommonFunction;
import com.sylerix.petcamera.R;
import com.model.SimplePet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PetPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SimplePet> mList ;

    public PetPublishAdapter(List<SimplePet> recommendList) {
        this.mList = recommendList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_publish_pet, viewGroup, false);
        return new BaseViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // onCreateViewHolder only creates BaseViewHolder, so this check holds for every holder
        // this adapter binds.
        if (baseViewHolder instanceof BaseViewHolder){

            BaseViewHolder baseHolder = (BaseViewHolder) baseViewHolder;

            // Loads the avatar with the display options that App.getApp() supplies.
            ImageLoader.getInstance().displayImage(mList.get(position).getAvatar(),baseHolder.ivPet, App.getApp().getImageLoaderNoFadingOption());

            // TextUtils.isEmpty is true for null as well as "". The else branch matters because a
            // recycled holder would otherwise keep the previous pet's name.
            if (!TextUtils.isEmpty(mList.get(position).getNick())) {
                baseHolder.tvPetNick.setText(mList.get(position).getNick());
            }else {

                baseHolder.tvPetNick.setText("默认相册");
            }

            if (mList.get(position).is_select()) {
            }


        }

    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPet;
        ImageView ivPetBg;
        ImageView ivIsSelected;
        TextView tvPetNick;



        public BaseViewHolder(View v) {
            super(v);

            ivPet = (ImageView) v.findViewById(R.id.iv_pet);
            ivPetBg = (ImageView) v.findViewById(R.id.iv_pet_bg);
            ivIsSelected = (ImageView) v.findViewById(R.id.iv_pet_select);
            tvPetNick = (TextView) v.findViewById(R.id.tv_pet_nick);

            // The background is 220 by 220 units, centred at the top and 10 down.
            FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(CommonFunction.getZoomX(220), CommonFunction.getZoomX(220));
            frameLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            frameLp.topMargin = CommonFunction.getZoomX(10);
            ivPetBg.setLayoutParams(frameLp);

            // The pet image sits 30 in and 48 down, so at 170 square it ends 200 units from the
            // left and 218 from the top.
            FrameLayout.LayoutParams frameLp1 = new FrameLayout.LayoutParams(CommonFunction.getZoomX(170), CommonFunction.getZoomX(170));
            frameLp1.gravity = Gravity.LEFT | Gravity.TOP;
            frameLp1.topMargin = CommonFunction.getZoomX(48);
            frameLp1.leftMargin = CommonFunction.getZoomX(30);
            ivPet.setLayoutParams(frameLp1);


            FrameLayout.LayoutParams frameLp2 = new FrameLayout.LayoutParams(CommonFunction.getZoomX(220), CommonFunction.getZoomX(50));
            frameLp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            tvPetNick.setLayoutParams(frameLp2);

            // The selection icon gets LinearLayout params and the other views get FrameLayout
            // ones, so each type must match that view's parent in the layout.
            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(46));
            linearLp.topMargin = CommonFunction.getZoomX(20);
            linearLp.bottomMargin = CommonFunction.getZoomX(20);
            ivIsSelected.setLayoutParams(linearLp);




        }

    }
}
