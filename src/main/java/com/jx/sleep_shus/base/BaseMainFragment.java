package com.jx.sleep_shus.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jx.sleep_shus.protocol.MSPProtocol;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: inflates getLayoutId() (called once per view creation), hands the
 * root to onBindView, then passes each bed data broadcast to notifyBleDataChanged until
 * onDestroyView.
 */
public abstract class BaseMainFragment extends SupportFragment implements View.OnClickListener {

    private BroadcastReceiver bleDataReceiver;

    protected abstract int getLayoutId();

    public abstract void onBindView(View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        onBindView(rootView);
        bleDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyBleDataChanged(intent);
            }
        };
        LocalBroadcastManager.getInstance(inflater.getContext()).registerReceiver(bleDataReceiver,
                new IntentFilter(MSPProtocol.ACTION_BLE_DATA));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (bleDataReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(bleDataReceiver);
            bleDataReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called on the main thread for each bed data broadcast while the view exists; the data
     * itself is read from MSPProtocol.
     */
    protected void notifyBleDataChanged(Intent intent) {
    }
}
