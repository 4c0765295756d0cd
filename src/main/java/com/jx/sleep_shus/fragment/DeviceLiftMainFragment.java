/*
 * Hosts three lift-control child fragments in one container, switches between them with three
 * radio buttons, and shows BLE and Wi-Fi status icons. The fragment is registered with EventBus
 * while its view exists, and connection events repaint the icons. onActivityCreated either creates
 * and loads the three children or finds the ones that already exist, so mFragment is filled before
 * any tab click uses it. Two left/right toggles, one for the tripple panel and one for the split
 * panel, post TrippleEvent or SplitEvent with true for left and false for right, and they mirror
 * the choice in their own selection state.
 */
package com.jx.sleep_shus.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.ble.BleUtils;
import com.jx.sleep_shus.event.BleConEvent;
import com.jx.sleep_shus.event.SplitEvent;
import com.jx.sleep_shus.event.TrippleEvent;
import com.jx.sleep_shus.event.WifiConEvent;
import com.jx.sleep_shus.ui.DeviceNetConfigAcyivity;
import com.jx.sleep_shus.ui.SearchActivity;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceLiftMainFragment extends SupportFragment implements View.OnClickListener{
    /**
     * Children in tab order: 0 DeviceLiftFragment, 1 DeviceLiftTrippleFragment, 2
     * DeviceLiftSplitFragment, matching lift_sel1..3 in onClick; the entries stay null until
     * onActivityCreated runs.
     */
    private SupportFragment[] mFragment = new SupportFragment[3];
    private RadioButton rbLift;
    private RadioButton rbLiftTripple;
    private RadioButton rbLiftSpilt;
    private ImageView ivBle;
    private ImageView ivWifi;
    private LinearLayout llWhole;
    private LinearLayout llTripple;
    private LinearLayout llSplit;
    private TextView tvSplitL;
    private TextView tvSplitR;
    private TextView tvTrippleL;
    private TextView tvTrippleR;
    /**
     * Builds the fragment with an empty arguments Bundle; no values are passed in.
     */
    public static DeviceLiftMainFragment newInstance() {
        Bundle args = new Bundle();

        DeviceLiftMainFragment fragment = new DeviceLiftMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_lift, container, false);
        // Guarded because EventBus rejects registering the same subscriber twice; it is paired
        // with the unregister in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes away, so connection events stop reaching ivBle and ivWifi
        // once those views are gone.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which setImageResource needs. A BLE
     * disconnect also marks Wi-Fi as disconnected, while a connect leaves the Wi-Fi icon as it is
     * until a WifiConEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConEvent(BleConEvent event){
        if (event.isBleConnected){
            ivBle.setImageResource(R.mipmap.ic_ble);
        }else {
            ivBle.setImageResource(R.mipmap.ic_ble_disconnect);
            ivWifi.setImageResource(R.mipmap.ic_wifi_disconnect);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiConEvent(WifiConEvent event){
        if (event.isWifiConnected()){
            ivWifi.setImageResource(R.mipmap.ic_wifi);
        }else {
            ivWifi.setImageResource(R.mipmap.ic_wifi_disconnect);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first child is checked; if it is found, the other two are looked up by class as
        // well instead of being created again, so no duplicate children are added to R.id.content.
        SupportFragment firstFragment = findFragment(DeviceLiftFragment.class);
        if (firstFragment == null) {
            mFragment[0] = DeviceLiftFragment.newInstance();
            mFragment[1] = DeviceLiftTrippleFragment.newInstance();
            mFragment[2] = DeviceLiftSplitFragment.newInstance();
            // Adds all three children to R.id.content with show position 0, so only mFragment[0]
            // is visible at first.
            loadMultipleRootFragment(R.id.content, 0, mFragment[0],mFragment[1],mFragment[2]);
        } else {
            // 这里我们需要拿到mFragments的引用
            mFragment[0] = firstFragment;
            mFragment[1] = findFragment(DeviceLiftTrippleFragment.class);
            mFragment[2] = findFragment(DeviceLiftSplitFragment.class);
        }
    }

    private void initView(View view){
        RadioGroup radioGroup = view.findViewById(R.id.rb_group);
        rbLift = view.findViewById(R.id.lift_sel1);
        rbLiftTripple = view.findViewById(R.id.lift_sel2);
        rbLiftSpilt = view.findViewById(R.id.lift_sel3);
        ivBle = view.findViewById(R.id.iv_lift_ble);
        ivWifi = view.findViewById(R.id.iv_lift_wifi);
        // Only the BLE icon reflects the current state here; the Wi-Fi icon keeps its layout
        // drawable until a WifiConEvent arrives.
        ivBle.setImageResource(BleUtils.isConnected() ? R.mipmap.ic_ble : R.mipmap.ic_ble_disconnect);
        llWhole = view.findViewById(R.id.ll_lift_whole);
        llTripple = view.findViewById(R.id.ll_lift_tripple);
        llSplit = view.findViewById(R.id.ll_lift_split);
        tvSplitL = view.findViewById(R.id.tv_split_l);
        tvSplitR = view.findViewById(R.id.tv_split_r);
        tvSplitL.setOnClickListener(this);
        tvSplitR.setOnClickListener(this);

        tvTrippleL = view.findViewById(R.id.tv_tripple_l);
        tvTrippleR = view.findViewById(R.id.tv_tripple_r);
        tvTrippleL.setOnClickListener(this);
        tvTrippleR.setOnClickListener(this);

        ivBle.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        rbLift.setOnClickListener(this);
        rbLiftTripple.setOnClickListener(this);
        rbLiftSpilt.setOnClickListener(this);

        // Both toggles start with their left side selected and white, but no event is posted for
        // this initial state.
        tvTrippleL.setSelected(true);
        tvTrippleL.setTextColor(Color.WHITE);
        tvSplitL.setSelected(true);
        tvSplitL.setTextColor(Color.WHITE);
    }

    /**
     * Public wrapper so other code can push a fragment through this fragment's start().
     */
    public void startBrotherFragment(SupportFragment fragment){
        start(fragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_lift_ble:
                // Finishes the host activity after opening the search screen, so going back does
                // not return here.
                _mActivity.startActivity(new Intent(_mActivity,SearchActivity.class));
                _mActivity.finish();
                break;
            case R.id.iv_lift_wifi:
                _mActivity.startActivity(new Intent(_mActivity,DeviceNetConfigAcyivity.class));
                break;
            // In each tab case, showHideFragment shows the chosen child and hides the other, only
            // that tab's toggle panel is made visible, and the chosen tab turns white while the
            // other two turn grey.
            case R.id.lift_sel1:
                showHideFragment(mFragment[0]);
                llWhole.setVisibility(View.VISIBLE);
                llTripple.setVisibility(View.GONE);
                llSplit.setVisibility(View.GONE);
                rbLift.setTextColor(Color.WHITE);
                rbLiftTripple.setTextColor(getResources().getColor(R.color.grey));
                rbLiftSpilt.setTextColor(getResources().getColor(R.color.grey));
                break;
            case R.id.lift_sel2:
                showHideFragment(mFragment[1]);
                llTripple.setVisibility(View.VISIBLE);
                llWhole.setVisibility(View.GONE);
                llSplit.setVisibility(View.GONE);
                rbLiftTripple.setTextColor(Color.WHITE);
                rbLift.setTextColor(getResources().getColor(R.color.grey));
                rbLiftSpilt.setTextColor(getResources().getColor(R.color.grey));
                break;
            case R.id.lift_sel3:
                showHideFragment(mFragment[2]);
                llTripple.setVisibility(View.GONE);
                llWhole.setVisibility(View.GONE);
                llSplit.setVisibility(View.VISIBLE);
                rbLiftSpilt.setTextColor(Color.WHITE);
                rbLift.setTextColor(getResources().getColor(R.color.grey));
                rbLiftTripple.setTextColor(getResources().getColor(R.color.grey));
                break;
            // Left posts SplitEvent(true) and right posts SplitEvent(false); then the chosen side
            // becomes selected and white and the other side unselected and grey.
            case R.id.tv_split_l:
                EventBus.getDefault().post(new SplitEvent(true));
                tvSplitL.setSelected(true);
                tvSplitL.setTextColor(Color.WHITE);
                tvSplitR.setSelected(false);
                tvSplitR.setTextColor(getResources().getColor(R.color.grey));
                break;
            case R.id.tv_split_r:
                EventBus.getDefault().post(new SplitEvent(false));
                tvSplitR.setSelected(true);
                tvSplitR.setTextColor(Color.WHITE);
                tvSplitL.setSelected(false);
                tvSplitL.setTextColor(getResources().getColor(R.color.grey));
                break;
            // Works like the split toggle, but posts TrippleEvent.
            case R.id.tv_tripple_l:
                EventBus.getDefault().post(new TrippleEvent(true));
                tvTrippleL.setSelected(true);
                tvTrippleL.setTextColor(Color.WHITE);
                tvTrippleR.setSelected(false);
                tvTrippleR.setTextColor(getResources().getColor(R.color.grey));
                break;
            case R.id.tv_tripple_r:
                EventBus.getDefault().post(new TrippleEvent(false));
                tvTrippleR.setSelected(true);
                tvTrippleR.setTextColor(Color.WHITE);
                tvTrippleL.setSelected(false);
                tvTrippleL.setTextColor(getResources().getColor(R.color.grey));
                break;
        }
    }
}
