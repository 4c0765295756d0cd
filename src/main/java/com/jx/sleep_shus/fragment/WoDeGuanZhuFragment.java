/*
 * Shows the people whose own contact lists include the signed-in user, and lets the user hide
 * from, delete or view each of them. getFriend fetches every contact entry, keeps those that list
 * the user's stored phone number at any level other than "-100", and appends them to the list the
 * adapter draws. Taps on a row's child views record the row in index and then run a POST to
 * setLevel (hide toggle or delete) or a lookup that opens the sleep report. Each successful change
 * clears the list and calls getFriend again. The list, index and level are fields shared between
 * the click handler and the later network callbacks.
 */
package com.jx.sleep_shus.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jx.sleep_shus.Bean.FriendBean;
import com.jx.sleep_shus.Bean.LevelBean;
import com.jx.sleep_shus.Bean.LoginBean;
import com.jx.sleep_shus.Bean.SearchFdBean;
import com.jx.sleep_shus.R;
import com.jx.sleep_shus.adapter.WoDeGuanzhuAdapter;
import com.jx.sleep_shus.base.BaseMainFragment;
import com.jx.sleep_shus.ui.FdSleepActivity;
import com.jx.sleep_shus.ui.RecycleViewDivider;
import com.jx.sleep_shus.utils.Constance;
import com.jx.sleep_shus.utils.PreferenceUtils;
import com.jx.sleep_shus.utils.ServerUtils;
import com.jx.sleep_shus.utils.ToastUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class WoDeGuanZhuFragment extends BaseMainFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout sRefresh;
    /**
     * The same list object is handed to the adapter. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged always refers to the rows on screen.
     */
    private List<FriendBean.DataBean> wodeGuanzhuList = new ArrayList<>();

    private WoDeGuanzhuAdapter adapter;
    /**
     * index holds the position of the last tapped row, which the later request and its callback
     * read; success paths reset it to 0. level is the value shieldFd sends, worked out by the
     * click handler just before the call.
     */
    private int index = 0, level = 0;

    public static WoDeGuanZhuFragment newInstance() {
        Bundle args = new Bundle();
        WoDeGuanZhuFragment fragment = new WoDeGuanZhuFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load runs here. Its callbacks use sRefresh and adapter, which onBindView
        // assigns, so they rely on the view having been bound before this point.
        getFriend();
    }

    /**
     * 网络请求：获取个人好友列表
     */
    private void getFriend() {
        OkHttpUtils
                .get()

                .url(ServerUtils.url("http://203.0.113.1:3000/contact/getFriend"))
                .addHeader("token", PreferenceUtils.getString(Constance.USER_TOKEN))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.i("好友", e.toString());
                        // The spinner is stopped on both error and response, so a failed load does
                        // not leave it spinning.
                        sRefresh.setRefreshing(false);
                        ToastUtil.showMessage(R.string.request_failed);

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("好友", response);
                        sRefresh.setRefreshing(false);
                        FriendBean friend = new Gson().fromJson(response, FriendBean.class);
                        // Only "OK" and "-1" are handled. For any other code, the callback does
                        // nothing beyond having stopped the spinner.
                        if (friend.getCode().equals("OK")) {
                            // Each entry is scanned for a contact whose tel equals the stored
                            // USERNAME. This method only appends, so every caller clears the list
                            // first. If an entry lists that tel twice with non -100 levels, it is
                            // added twice.
                            for (int data = 0; data < friend.getData().size(); data++) {
                                for (int i = 0; i < friend.getData().get(data).getUser_contact_list().size(); i++) {
                                    if (friend.getData().get(data).getUser_contact_list().get(i).getTel()
                                            .equals(PreferenceUtils.getString(Constance.USERNAME))) {
//                                    如果是我———————>我是他的关注
                                        if (!friend.getData().get(data).getUser_contact_list().get(i).getLevel().equals("-100")) {
                                            // Example: an entry whose contacts hold the user's tel
                                            // at level "0" or "-1" is added; at "-100" it is
                                            // skipped.
                                            wodeGuanzhuList.add(friend.getData().get(data));

                                        }
                                    }


                                }
                            }
                            Log.i("列表", "" + wodeGuanzhuList.size());
                            adapter.notifyDataSetChanged();

                        } else if (friend.getCode().equals("-1")) {
                            ToastUtil.showMessage(R.string.no_fd);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void onBindView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        //初始化recyclerview的方法，设置滑动方向
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加分隔线
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1,
                getActivity().getResources().getColor(R.color.lightWhite)));
        sRefresh = view.findViewById(R.id.srl_fre);
        // The spinner starts at once because onActivityCreated begins the first load.
        sRefresh.setRefreshing(true);
        sRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the reload because getFriend appends; without the
                // clear, every row would appear twice.
                wodeGuanzhuList.clear();
                adapter.notifyDataSetChanged();
                getFriend();
            }
        });
        adapter = new WoDeGuanzhuAdapter(getActivity(), R.layout.recycler_item_wodeguanzhu, wodeGuanzhuList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each case stores the tapped position in index before calling its helper. The
                // helpers and their callbacks read index rather than receiving a parameter.
                switch (view.getId()) {
                    case R.id.iv_fre_shield:
                        index = position;
                        // Finds the user's own entry in the tapped row's contact list and flips
                        // it: "0" gives level -1 and "-1" gives level 0. For any other stored
                        // value, level keeps whatever it held from the previous tap.
                        for (int i = 0; i < wodeGuanzhuList.get(index).getUser_contact_list().size(); i++) {
                            if (wodeGuanzhuList.get(index).getUser_contact_list().get(i).getTel().equals(PreferenceUtils.getString(Constance.USERNAME))) {
                                if (wodeGuanzhuList.get(index).getUser_contact_list().get(i).getLevel().equals("0")) {
                                    level = -1;
                                } else if ((wodeGuanzhuList.get(index).getUser_contact_list().get(i).getLevel().equals("-1"))) {
                                    level = 0;
                                }




                            }
                        }

                        shieldFd();
                        break;
                    case R.id.iv_fre_delete:
                        index = position;

                        // index stays set while the dialog is open; deleteFd reads it only if the
                        // user confirms.
                        showDeleteTips();
                        break;
                    case R.id.tv_fre_see:
                        index = position;

                        lookFdSleepData();
                        break;
                }
            }
        });
    }

    /**
     * 查看好友睡眠报告
     */
    private void lookFdSleepData() {
        Log.i("屏蔽", "index is "+index+"             "+wodeGuanzhuList.get(index).getAccount());

        // The query names the signed-in user as target. The reply's contact list is then searched
        // for the tapped row's account to read the level that contact holds.
        OkHttpUtils
                .get()
                .url(ServerUtils.url("http://203.0.113.1:3000/contact/searchInfo"))
                .addHeader("token", PreferenceUtils.getString(Constance.USER_TOKEN))
                .addParams("target", PreferenceUtils.getString(Constance.USERNAME))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("查看", response);
                        SearchFdBean fd = new Gson().fromJson(response, SearchFdBean.class);
                        if (fd.getCode().equals("OK")) {
                            if (!fd.getData().getUser_contact_list().isEmpty() || fd.getData().getUser_contact_list().size() != 0) {
                                for (int i = 0; i < fd.getData().getUser_contact_list().size(); i++) {
                                    if (fd.getData().getUser_contact_list().get(i).getTel().equals(wodeGuanzhuList.get(index).getAccount())) {
//                                        我是他的好友
                                        if (fd.getData().getUser_contact_list().get(i).getLevel().equals("0")) {
                                            PreferenceUtils.putString(Constance.FRIEND_ACCOUNT, wodeGuanzhuList.get(index).getAccount());
                                            Intent intent = new Intent(_mActivity, FdSleepActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            _mActivity.startActivity(intent);
                                            index = 0;
                                            return;
                                        } else {
                                            // Any other level only shows a toast. The loop keeps
                                            // going, so a later matching contact at "0" can still
                                            // open the report.
                                            ToastUtil.showMessage("抱歉，暂时无法查看该好友睡眠报告");
                                            index = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showMessage(R.string.request_failed);
                    }
                });
    }

    /**
     * 屏蔽
     */
    private void shieldFd() {
        Log.i("屏蔽", "index is "+index+"             "+wodeGuanzhuList.get(index).getAccount());
        OkHttpUtils
                .postString()
                .url(ServerUtils.url("http://203.0.113.1:3000/contact/setLevel"))
                .addHeader("token", PreferenceUtils.getString(Constance.USER_TOKEN))
                .content(new Gson().toJson(new LevelBean(wodeGuanzhuList.get(index).getAccount(), level+"")))
                .mediaType(MediaType
                        .parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                        // On success the list is emptied and reloaded, so the row is redrawn with
                        // its new level. The switch on level takes no action in either case.
                        if (loginBean.getCode().equals("OK")) {
                            sRefresh.setRefreshing(true);
                            wodeGuanzhuList.clear();
                            adapter.notifyDataSetChanged();
                            switch (level){
                                case 0:
                                    break;
                                case -1:
                                    break;


                            }

                            getFriend();
                            index = 0;
                        } else {
                            // A non-OK reply shows the server's message, and the list is left as
                            // it was.
                            ToastUtil.showMessage(loginBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showMessage(R.string.request_failed);
                    }
                });
    }
    private void showDeleteTips() {

        // Only the positive button goes on to deleteFd. The negative button's listener is empty,
        // so that tap just closes the dialog.
        new AlertDialog.Builder(_mActivity)
                .setTitle("好友删除")
                .setMessage("你确定要删除好友么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteFd();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();



    }



    /**
     * 删除好友
     */
    private void deleteFd() {
        // Sends the same setLevel request as shieldFd, but with level "-100". getFriend skips that
        // level, so the contact drops out of the list on the reload that follows success.
        OkHttpUtils
                .postString()
                .url(ServerUtils.url("http://203.0.113.1:3000/contact/setLevel"))
                .addHeader("token", PreferenceUtils.getString(Constance.USER_TOKEN))
                .content(new Gson().toJson(new LevelBean(wodeGuanzhuList.get(index).getAccount(), "-100")))
                .mediaType(MediaType
                        .parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                        if (loginBean.getCode().equals("OK")) {
                            sRefresh.setRefreshing(true);
                            wodeGuanzhuList.clear();
                            adapter.notifyDataSetChanged();
                            getFriend();
                            // index is reset only after a successful reply. On failure it keeps
                            // the tapped position.
                            index = 0;
                        } else {
                            ToastUtil.showMessage(loginBean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showMessage(R.string.request_failed);
                    }
                });

    }

    @Override
    public boolean onBackPressedSupport() {
        // Always returns false and takes no action of its own on back press.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wodeguanlian;
    }
}
