/*
 * Binds each search result row: an avatar decoded from a Base64 string or a default icon, a
 * display name, and an add button whose taps go to the adapter's child-click callback.
 */
package com.jx.sleep_shus.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx.sleep_shus.Bean.SearchFdBean;
import com.jx.sleep_shus.R;
import com.jx.sleep_shus.utils.Base64Utils;

import java.util.List;

public class AddFdAdapter extends BaseQuickAdapter<SearchFdBean.DataBean, BaseViewHolder> {


    public AddFdAdapter(int layoutResId, @Nullable List<SearchFdBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFdBean.DataBean item) {

        // Null, empty or whitespace-only image text falls back to the default avatar instead of
        // being decoded.
        if (item.getUser_img() == null || item.getUser_img().trim().equals("")) {
            helper.setImageResource(R.id.iv_se_user, R.mipmap.tx_min);
        } else {
            Bitmap mapBitmap = Base64Utils.base64ToBitmap(item.getUser_img());
            helper.setImageBitmap(R.id.iv_se_user, mapBitmap);
        }

        // A blank nickname shows the account instead.
        if (item.getUser_nikename() == null || item.getUser_nikename().trim().equals("")) {
            helper.setText(R.id.tv_se_nickname, item.getAccount());
        } else {
            helper.setText(R.id.tv_se_nickname, item.getUser_nikename());
        }

        helper.setText(R.id.tv_se_add, "添加");
        // Without this registration, taps on the add label would not reach the child-click
        // listener.
        helper.addOnClickListener(R.id.tv_se_add);
    }
}
