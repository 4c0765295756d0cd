// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: only what this app calls.
package com.chad.library.adapter.base;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row holder that BaseQuickAdapter hands to convert(): setters by view id, each returning
 * the holder for chaining.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final BaseQuickAdapter<?, ?> adapter;

    /** Passes a tap on a registered child view to the adapter's item-child listener. */
    private final View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (adapter.onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                adapter.onItemChildClickListener.onItemChildClick(adapter, v, position);
            }
        }
    };

    BaseViewHolder(View itemView, BaseQuickAdapter<?, ?> adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) itemView.findViewById(viewId)).setImageBitmap(bitmap);
        return this;
    }

    /**
     * @param visible true shows the view, false makes it GONE
     */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Makes taps on the child view reach the adapter's OnItemChildClickListener, with this
     * row's adapter position.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        itemView.findViewById(viewId).setOnClickListener(childClickListener);
        return this;
    }
}
