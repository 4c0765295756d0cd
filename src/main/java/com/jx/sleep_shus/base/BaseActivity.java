package com.jx.sleep_shus.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.protocol.MSPProtocol;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens: a toolbar layout around the screen's own layout (setLayout), and
 * notifyBleDataChanged for every bed data broadcast while the screen is resumed.
 * Subclasses call bindView themselves after setLayout.
 */
public abstract class BaseActivity extends SupportActivity implements View.OnClickListener {

    private final BroadcastReceiver bleDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyBleDataChanged(intent);
        }
    };

    /**
     * Shows activity_base (toolbar as the support action bar, with Up) and inflates
     * layoutResId into its content container.
     */
    public void setLayout(int layoutResId) {
        setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResId, content, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setToolbarTitle(int stringResId) {
        setToolbarTitle(getString(stringResId));
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public abstract void bindView();

    @Override
    public void onClick(View v) {
    }

    /**
     * Called on the main thread for each bed data broadcast while this screen is resumed;
     * the data itself is read from MSPProtocol.
     */
    protected void notifyBleDataChanged(Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(bleDataReceiver,
                new IntentFilter(MSPProtocol.ACTION_BLE_DATA));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bleDataReceiver);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
