/*
 * Binds each incoming contact request row, choosing which of the agree and refuse labels appear
 * from the request status. It also sets a delete icon, the initiator's name with a fallback to the
 * raw initiator value, and an avatar decoded from Base64 or a default. Only pending rows register
 * the agree and refuse clicks, while delete clicks are registered for every row.
 */
package com.jx.sleep_shus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx.sleep_shus.Bean.FdListBean;
import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.Base64Utils;

import java.util.List;

public class GuanzhuWoDeAdapter extends BaseQuickAdapter<FdListBean.DataBean, BaseViewHolder> {

    Context context;

    public GuanzhuWoDeAdapter(Context context, int layoutResId, @Nullable List<FdListBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FdListBean.DataBean item) {

        // With this library, setGone(id, true) makes the view visible and false hides it; status 0
        // shows both buttons.
        if (item.getContact_status() == 0) {
            helper.setText(R.id.tv_msg_agree, "同意");
            helper.setText(R.id.tv_msg_refuse, "拒绝");
            helper.setGone(R.id.tv_msg_agree, true);
            helper.setGone(R.id.tv_msg_refuse, true);
            helper.addOnClickListener(R.id.tv_msg_agree).addOnClickListener(R.id.tv_msg_refuse);
        } else if (item.getContact_status() == 1) {
            helper.setText(R.id.tv_msg_agree, "已通过");
            helper.setGone(R.id.tv_msg_refuse, false);
            helper.setGone(R.id.tv_msg_agree, true);
        }else if (item.getContact_status()==2){
            helper.setText(R.id.tv_msg_refuse, "已拒绝");
            helper.setGone(R.id.tv_msg_agree, false);
            helper.setGone(R.id.tv_msg_refuse, true);
        }
        // Statuses other than 0, 1 and 2 change no label or visibility, so a reused row keeps
        // whatever a previous item set.
        helper.setImageResource(R.id.iv_msg_delete, R.mipmap.follow_delete);

        if (item.getContact_initiator_nikename() == null || item.getContact_initiator_nikename().trim().equals("")) {
            helper.setText(R.id.tv_msg_nickname, item.getContact_initiator());
        } else {
            helper.setText(R.id.tv_msg_nickname, item.getContact_initiator_nikename());
        }

        if (item.getContact_initiator_img() == null || item.getContact_initiator_img().trim().equals("")) {
            helper.setImageResource(R.id.iv_msg_user, R.mipmap.tx_min);
        } else {
            Bitmap mapBitmap = Base64Utils.base64ToBitmap(item.getContact_initiator_img());
            helper.setImageBitmap(R.id.iv_msg_user, mapBitmap);
        }

        helper.addOnClickListener(R.id.iv_msg_delete);
    }

}
