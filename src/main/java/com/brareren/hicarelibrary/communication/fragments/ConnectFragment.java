/*
 * Shows a tabbed communication screen with five content layouts (all, call, chat, sms, message),
 * showing one at a time and highlighting the matching tab label. Each tab click first writes that
 * tab's name to the "currentpage" shared preference, so subscribers on the global event bus can
 * tell which tab is active. Search text goes out on that bus as a SearchFilterMessage. The "from"
 * argument can open the message tab at once and post a ChainIDSubscriber, taking the chain ID from
 * "chainID" or from the JSON in "data". While the view exists, local "badge" broadcasts are parsed
 * as JSON and posted on the bus as CommunicationBadgeCount events.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

import org.greenrobot.eventbus.Subscribe;

public class ConnectFragment extends BaseFragment {
    private RelativeLayout mProfileLayout;
    private ImageView mSearchImg, mFilterImg, mImg_back;
    private TextView mAllTabTxt, mChatTabTxt, mCallTabTxt, mSmsTabTxt, mMessageTabTxt;
    private SearchView mSearchEdt;

    private HorizontalScrollView mHsv;
    private LinearLayout mAllLayout, mCallLayout, mChatLayout, mSmsLayout, mMessageLayout;

    /**
     * Value of the "from" argument: "notification" or "openNotification" opens the message tab,
     * and any other value or null leaves the "all" tab showing.
     */
    private String mFrom;

    /**
     * Static, so one value is shared by every ConnectFragment instance and kept across new
     * instances; it is set from the arguments or the notification JSON and posted on the bus.
     */
    private static String mChainId;
    /**
     * Holds the parsed "data" argument only on the "openNotification" path and stays null
     * otherwise.
     */
    private JsonObject mJsonObjectNotification=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        // The check keeps one registration per instance, because the bus rejects a second
        // registration of the same subscriber.
        if (!GlobalBus.getBus().isRegistered(this))
            GlobalBus.getBus().register(this);
        // The "all" tab is shown first, so the preference starts as "all"; both notification
        // branches below overwrite it with "message".
        SharedPrefsUtils.setStringPreference(mContext, "currentpage", "all");
        Bundle bundle = getArguments();

        // With no arguments or no "from" key, the toString call throws and this catch leaves mFrom
        // null. "chainID" is then never read, so the static mChainId keeps its earlier value.
        try {
            mFrom = bundle.get("from").toString();
            mChainId= bundle.getString("chainID");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Must run before the branches below, because selectTabBg and visibleSelectedFragment use
        // the views that initView assigns.
        initView(view);

        if (mFrom != null && mFrom.equals("notification")) {
            SharedPrefsUtils.setStringPreference(mContext, "currentpage", "message");
            // Tab numbers used by selectTabBg and visibleSelectedFragment are 1 all, 2 call, 3
            // chat, 4 sms, 5 message, so 5 opens the message tab.
            selectTabBg(5);
            visibleSelectedFragment(5);
            // Only this branch adds the small primary-colour circle to the right of the message
            // tab label; "openNotification" switches tabs without it.
            mMessageTabTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.primary_color_circle_small, 0);
            Events.ChainIDSubscriber chainIDSubscriber=new Events.ChainIDSubscriber(mChainId);
            GlobalBus.getBus().post(chainIDSubscriber);
        }
        else if (mFrom != null && mFrom.equals("openNotification")) {
            // The "data" extra is turned into a string and parsed as JSON, and that JSON is
            // expected to carry a "chainID" member.
            mJsonObjectNotification = new Gson().fromJson(bundle.get("data").toString(), JsonObject.class);
            mChainId=mJsonObjectNotification.get("chainID").getAsString();
            Events.ChainIDSubscriber chainIDSubscriber=new Events.ChainIDSubscriber(mChainId);
            GlobalBus.getBus().post(chainIDSubscriber);
            SharedPrefsUtils.setStringPreference(mContext, "currentpage", "message");
            selectTabBg(5);
            visibleSelectedFragment(5);


        }

        // Registered here and unregistered in onDestroyView, so badge broadcasts are handled only
        // while this fragment has a view.
        IntentFilter intentFilter = new IntentFilter("badge");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(listener, intentFilter);

        return view;
    }

    private void initView(View view) {
        mSearchImg = (ImageView) view.findViewById(R.id.img_search);
        mFilterImg = (ImageView) view.findViewById(R.id.img_filter);
        mAllTabTxt = (TextView) view.findViewById(R.id.txt_all_tab);
        mChatTabTxt = (TextView) view.findViewById(R.id.txt_chat_tab);
        mCallTabTxt = (TextView) view.findViewById(R.id.txt_Call_tab);
        mSmsTabTxt = (TextView) view.findViewById(R.id.txt_sms_tab);
        mMessageTabTxt = (TextView) view.findViewById(R.id.txt_message_tab);
        mImg_back = (ImageView) view.findViewById(R.id.img_back);
        mHsv = (HorizontalScrollView) view.findViewById(R.id.hsv);
        mAllLayout = (LinearLayout) view.findViewById(R.id.layout_all);
        mCallLayout = (LinearLayout) view.findViewById(R.id.layout_call);
        mChatLayout = (LinearLayout) view.findViewById(R.id.layout_chat);
        mSmsLayout = (LinearLayout) view.findViewById(R.id.layout_sms);
        mMessageLayout = (LinearLayout) view.findViewById(R.id.layout_message);
        mSearchEdt = (SearchView) view.findViewById(R.id.edt_search);
        mProfileLayout = (RelativeLayout) view.findViewById(R.id.layout_profile);
        // Listeners are attached only after every view above has been found, since each listener
        // refers to those fields.
        clickListener();
    }

    private void clickListener() {

        mFilterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so the done button's listener below can dismiss this same dialog.
                final Dialog dialog;
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back or an outside touch does not close it; only the done
                // button does.
                dialog.setCancelable(false);

                dialog.setContentView(R.layout.filter_dialog_layout);
                // A transparent window background lets the layout's own background show without
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

                // 50 is from the TOP and 30 is from the RIGHT
                wmlp.x = 30;
                wmlp.y = 50;
                dialog.getWindow().setAttributes(wmlp);

                dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.RIGHT;
                dialog.show();
                // The done button is looked up after setContentView, because the dialog searches
                // its own content for it.
                Button done = (Button) dialog.findViewById(R.id.done);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        mImg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow only hides the panel that the search icon opens; it does not
                // navigate.
                if (mProfileLayout.getVisibility() == View.VISIBLE) {
                    mProfileLayout.setVisibility(View.GONE);
                }
            }
        });

        // Each tab handler runs the same three steps in the same order: store the page name,
        // highlight the tab, show its layout.
        mAllTabTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.setStringPreference(mContext, "currentpage", "all");
                selectTabBg(1);
                visibleSelectedFragment(1);
            }
        });

        mChatTabTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.setStringPreference(mContext, "currentpage", "chat");
                selectTabBg(3);
                visibleSelectedFragment(3);
            }
        });

        mCallTabTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.setStringPreference(mContext, "currentpage", "call");
                selectTabBg(2);
                visibleSelectedFragment(2);
            }
        });

        mSmsTabTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.setStringPreference(mContext, "currentpage", "sms");
                selectTabBg(4);
                visibleSelectedFragment(4);
            }
        });


        mSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the panel that the back arrow hides again.
                mProfileLayout.setVisibility(View.VISIBLE);
            }
        });
        mMessageTabTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtils.setStringPreference(mContext, "currentpage", "message");
                selectTabBg(5);
                visibleSelectedFragment(5);
            }
        });
        mSearchEdt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit handling to the SearchView's default action;
                // filtering happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change is posted, including a cleared box (empty text). Subscribers
                // compare "currentpage" against their own tab to decide whether to filter.
                Events.SearchFilterMessage searchFilterMessage = new Events.SearchFilterMessage(newText);
                GlobalBus.getBus().post(searchFilterMessage);
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the communication item as checked in the shared bottom navigation whenever this
        // fragment starts. It is skipped when no navigation view is set or the menu id is not
        // positive.
        if (Infrastructure.bottomNavigationView != null && Infrastructure.MENU_ID_COMMUNICATION > 0) {
            Infrastructure.bottomNavigationView.getMenu().findItem(Infrastructure.MENU_ID_COMMUNICATION).setChecked(true);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment whose view is gone stops listening; onCreateView registers it again.
        GlobalBus.getBus().unregister(this);
        // Pairs with the registration at the end of onCreateView.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(listener);
    }

    @Subscribe
    public void get(Events.CommunicationBadgeCount badge) {
        badge.getCommunicationCount();
    }

    /**
     * Shows exactly one of the five content layouts and hides the rest. Any id outside 1 to 5
     * falls back to the "all" layout, the same as case 1.
     */
    private void visibleSelectedFragment(int id) {

        switch (id) {
            case 1:
                mAllLayout.setVisibility(View.VISIBLE);
                mCallLayout.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.GONE);
                mSmsLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);
                break;

            case 2:
                mAllLayout.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.VISIBLE);
                mChatLayout.setVisibility(View.GONE);
                mSmsLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);

                break;
            case 3:
                mAllLayout.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.VISIBLE);
                mSmsLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);

                break;
            case 4:
                mAllLayout.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.GONE);
                mSmsLayout.setVisibility(View.VISIBLE);
                mMessageLayout.setVisibility(View.GONE);
                break;
            case 5:
                mAllLayout.setVisibility(View.GONE);
                mCallLayout.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.GONE);
                mSmsLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.VISIBLE);
                break;
            default:
                mAllLayout.setVisibility(View.VISIBLE);
                mCallLayout.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.GONE);
                mSmsLayout.setVisibility(View.GONE);
                mMessageLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Uses the same tab numbers as visibleSelectedFragment. Resource 0 clears a label's
     * background, so only the chosen tab keeps selected_tab_bg, and an unknown id highlights
     * "all".
     */
    private void selectTabBg(int id) {

        switch (id) {
            case 1:
                mAllTabTxt.setBackgroundResource(R.drawable.selected_tab_bg);
                mChatTabTxt.setBackgroundResource(0);
                mCallTabTxt.setBackgroundResource(0);
                mSmsTabTxt.setBackgroundResource(0);
                mMessageTabTxt.setBackgroundResource(0);
                break;

            case 2:
                mAllTabTxt.setBackgroundResource(0);
                mChatTabTxt.setBackgroundResource(0);
                mCallTabTxt.setBackgroundResource(R.drawable.selected_tab_bg);
                mSmsTabTxt.setBackgroundResource(0);
                mMessageTabTxt.setBackgroundResource(0);
                break;
            case 3:
                mAllTabTxt.setBackgroundResource(0);
                mChatTabTxt.setBackgroundResource(R.drawable.selected_tab_bg);
                mCallTabTxt.setBackgroundResource(0);
                mSmsTabTxt.setBackgroundResource(0);
                mMessageTabTxt.setBackgroundResource(0);
                break;
            case 4:
                mAllTabTxt.setBackgroundResource(0);
                mChatTabTxt.setBackgroundResource(0);
                mCallTabTxt.setBackgroundResource(0);
                mSmsTabTxt.setBackgroundResource(R.drawable.selected_tab_bg);
                mMessageTabTxt.setBackgroundResource(0);
                break;
            case 5:
                mAllTabTxt.setBackgroundResource(0);
                mChatTabTxt.setBackgroundResource(0);
                mCallTabTxt.setBackgroundResource(0);
                mSmsTabTxt.setBackgroundResource(0);
                mMessageTabTxt.setBackgroundResource(R.drawable.selected_tab_bg);
                break;
            default:
                mAllTabTxt.setBackgroundResource(R.drawable.selected_tab_bg);
                mChatTabTxt.setBackgroundResource(0);
                mCallTabTxt.setBackgroundResource(0);
                mSmsTabTxt.setBackgroundResource(0);
                mMessageTabTxt.setBackgroundResource(0);
                break;

        }
    }

    /**
     * Reads the "notificationData" string extra as JSON and posts it on the global bus, so every
     * CommunicationBadgeCount subscriber, including both fragments here, receives it.
     */
    private BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String notificationData = intent.getStringExtra("notificationData");
            JsonObject badgeJson = new Gson().fromJson(notificationData, JsonObject.class);
            Events.CommunicationBadgeCount badgeCount = new Events.CommunicationBadgeCount(badgeJson);
            GlobalBus.getBus().post(badgeCount);
        }
    };
}
