/*
 * Binds each followed contact row by scanning the item's contact list for the entry whose tel
 * matches the stored username. That entry's level picks the open or closed shield icon, and only
 * then are the avatar, name, see label and delete icon filled in. Clicks on see, shield and delete
 * are registered for every row, whether or not a match was found.
 */
package com.jx.sleep_shus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx.sleep_shus.Bean.FriendBean;
import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.Base64Utils;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;

import java.util.List;

public class WoDeGuanzhuAdapter extends BaseQuickAdapter<FriendBean.DataBean, BaseViewHolder> {

    Context context;

    public WoDeGuanzhuAdapter(Context context, int layoutResId, @Nullable List<FriendBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean.DataBean item) {

        // If several entries match, later ones overwrite earlier ones; with no match, the row's
        // views are not set here.
        for (int i = 0; i < item.getUser_contact_list().size(); i++) {

            if (item.getUser_contact_list().get(i).getTel().equals(PreferenceUtils.getString(Constance.USERNAME))) {

                if (item.getUser_contact_list().get(i).getLevel().equals("0")) {
                    helper.setImageResource(R.id.iv_fre_shield, R.mipmap.follow_open);
                } else if (item.getUser_contact_list().get(i).getLevel().equals("-1")) {
                    helper.setImageResource(R.id.iv_fre_shield, R.mipmap.follow_close);
                } else {
                    // other levels leave the row untouched
                    continue;
                }

                // Only null falls back to the default avatar; an empty string goes to the decoder.
                if (item.getUser_img() == null) {
                    helper.setImageResource(R.id.iv_fre_user, R.mipmap.tx_min);
                } else {
                    Bitmap mapBitmap = Base64Utils.base64ToBitmap(item.getUser_img());
                    helper.setImageBitmap(R.id.iv_fre_user, mapBitmap);
                }

                if (item.getUser_nikename() == null || item.getUser_nikename().trim().equals("")) {
                    helper.setText(R.id.tv_fre_nickname, item.getAccount());
                } else {
                    helper.setText(R.id.tv_fre_nickname, item.getUser_nikename());
                }

                // Label text comes from a string resource, which is why the adapter keeps a
                // Context.
                helper.setText(R.id.tv_fre_see, context.getResources().getString(R.string.text_fre_see));
                helper.setImageResource(R.id.iv_fre_delete, R.mipmap.follow_delete);
            }
        }

        helper.addOnClickListener(R.id.tv_fre_see).addOnClickListener(R.id.iv_fre_shield).addOnClickListener(R.id.iv_fre_delete);
    }

}
