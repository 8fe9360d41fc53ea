/*
 * Shows a list of notifications handed to the screen in the launching intent, and lets the user
 * swipe one left to acknowledge it with the server. A swipe first removes the item from the shared
 * list, remembers it in pendingBean and pendingIndex, then waits 500 ms, checks connectivity and
 * sends the acknowledge request. The adapter, notificationsList and notificationModel all refer to
 * one list, so a removal or a re-insert through any of them is seen by the others. onCreate must
 * run initView, which injects service, before onStart builds the adapter and fills it.
 */
package com.valmetra.mtm.notification.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.commanlibrary.utilities.TransparentProgressDialog;
import com.valmetra.common.Infrastructure;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.valmetra.mtm.notification.adapter.NotificationAdapter;
import com.valmetra.mtm.notification.adapter.RecyclerItemTouchHelper;
import com.valmetra.mtm.notification.model.NotificationAcknowledgeModel;
import com.valmetra.mtm.notification.model.NotificationModel;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NotificationActivity extends ExtendedActivity
        implements View.OnClickListener, NotificationAdapter.IItemClickCallback,
        RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {


    private final String TAG = NotificationActivity.class.getSimpleName();

    private ImageView img_toolbar_home, img_back, img_error;

    private TextView txt_toolbar_title, txt_error_message, txt_error_details;

    /**
     * Read once from the intent and never replaced; stays null when the intent carries no
     * "notificationData", which makes getNotifications show the empty state.
     */
    private NotificationModel notificationModel;
    private NotificationAcknowledgeModel acknowledgeModel;
    private Intent intent;
    private Bundle bundle;
    private RecyclerView rcy_notification;
    private Paint p = new Paint();
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llDetails, ll_error, ll_retry;

    @Inject
    public Service service;

    private CompositeSubscription subscriptions;

    /**
     * The same list object as the model's notifications, assigned only when that list is
     * non-empty, so it stays null on the empty path.
     */
    private List<NotificationModel.PayloadBean.NotificationsBean> notificationsList;

    /**
     * Hold the last swiped item and its position so onError can put it back; there is one slot, so
     * a second swipe before the first request ends overwrites it.
     */
    private NotificationModel.PayloadBean.NotificationsBean pendingBean;
    private int pendingIndex;


    /**
     * A new Handler is made on each swipe; removing its callbacks in onStop and onDestroy drops a
     * delayed connectivity check that has not yet run.
     */
    private Handler handlerStart;
    private TransparentProgressDialog pd;
    private TextView txt_retry;
    private NotificationAdapter notificationAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);


        // Set before initView, which reads the global activity back for injection and for the
        // layout manager's context.
        Infrastructure.setExtendedActivity(this);

        initView();

    }

    private void initView() {
        intent = getIntent();
        // The model is nested under a "bundle" extra rather than sitting directly in the intent's
        // extras.
        bundle = intent.getBundleExtra("bundle");
        // Must happen here so service is set before any swipe can reach
        // getNotificationAcknowledge.
        Infrastructure.getExtendedActivity().getDeps().inject(this);
        if (bundle != null) {

            if (bundle.getSerializable("notificationData") != null) {
                ELog.d(TAG, "notificationData not null");
                notificationModel = (NotificationModel) bundle.getSerializable("notificationData");
            } else {
                ELog.d(TAG, "notificationData null");
            }
        }
        pd = new TransparentProgressDialog(this, R.drawable.loader);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_toolbar_home = (ImageView) findViewById(R.id.img_toolbar_home);
        txt_toolbar_title = (TextView) findViewById(R.id.txt_toolbar_title);
        llDetails = (LinearLayout) findViewById(R.id.ll_details);
        rcy_notification = (RecyclerView) findViewById(R.id.rcy_notification);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        img_error = (ImageView) findViewById(R.id.img_error);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);
        txt_error_details = (TextView) findViewById(R.id.txt_error_details);
        ll_retry = (LinearLayout) findViewById(R.id.ll_retry);
        linearLayoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(),
                RecyclerView.VERTICAL, false);
        rcy_notification.setLayoutManager(linearLayoutManager);
        rcy_notification.addItemDecoration(new DividerItemDecorationSpace(15, 1));


        // Zero drag directions turn dragging off; only a left swipe is reported, to this
        // activity's onSwiped.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);

        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rcy_notification);


        img_back.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The container is created once and kept until destroy; acknowledge requests are added
        // to it.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }

        txt_toolbar_title.setText(getString(R.string.Notifications));


        // Rebuilt on every start with the current model, which already lacks items removed by
        // earlier swipes.
        notificationAdapter = new NotificationAdapter(this, notificationModel, this);
        rcy_notification.setAdapter(notificationAdapter);
        // Decides between the list and the empty state using the model's size at this moment.
        getNotifications();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels a pending delayed check and hides the dialog; a request already sent is
        // left running until onDestroy.
        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels acknowledge requests still in flight so their callbacks do not touch destroyed
        // views; an unsubscribed container cannot take new work, which is why onStart checks
        // isUnsubscribed.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (pd != null) {
            pd.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        }

    }

    @Override
    public void onListViewItemClick(int position, int index) {

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        if (viewHolder instanceof NotificationAdapter.MyViewHolder) {

            // The holder's adapter position is used, not the position argument, and it is read
            // before removeItem shifts the list.
            final NotificationModel.PayloadBean.NotificationsBean bean = notificationsList.get(viewHolder.getAdapterPosition());
            int deletedIndex = viewHolder.getAdapterPosition();
            pendingBean = bean;
            pendingIndex = deletedIndex;

            // The item disappears at once, before the server answers; onError is the only path
            // that brings it back.
            notificationAdapter.removeItem(viewHolder.getAdapterPosition());

            getDataFromWebService(bean.getNotificationID());
        }
    }

    private void getDataFromWebService(final String notificationID) {

        // The dialog appears immediately and stays up through the 500 ms delay until a callback or
        // the offline branch dismisses it.
        pd.show();


        handlerStart = new Handler();
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Infrastructure.isInternetPresent()) {
                    llDetails.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);

                    getNotificationAcknowledge(notificationID);
                } else {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    showNetworkError();

                }
            }
        }, 500);
    }



    private void getNotifications() {

        // The list is shown only when there is at least one notification; a null model or payload
        // falls through to showError.
        if(notificationModel!=null && notificationModel.getPayload()!=null && notificationModel.getPayload().getNotifications().size()>0) {
            llDetails.setVisibility(View.VISIBLE);
            notificationsList = notificationModel.getPayload().getNotifications();
            notificationAdapter.setData(notificationModel);
            notificationAdapter.notifyDataSetChanged();
        }
        else{
            showError();
        }
    }

    private void getNotificationAcknowledge(String notificationID) {

        // The client and user ids come from shared preferences, read at call time, and are sent
        // with the swiped notification's id.
        final Subscription notificationAcknowledge = service.acknowledgeNotification(

                new Service.GeniricResponse() {


                    @Override
                    public void onSuccess(Object o) {
                        try {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            acknowledgeModel = (NotificationAcknowledgeModel) o;
                            // Success is matched case-insensitively against the success string
                            // resource.
                            if (acknowledgeModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {


                                // The list already excludes the swiped item, so this size is the
                                // remaining count: with one notification, a swipe leaves 0, and
                                // the toast is followed by the empty state.
                                if (notificationModel.getPayload().getNotifications() != null && notificationModel.getPayload().getNotifications().size() > 0) {
                                    Infrastructure.showToastMessage(getString(R.string.notification_acknowledge_message));
                                } else {
                                    Infrastructure.showToastMessage(getString(R.string.notification_acknowledge_message));
                                    showError();
                                }


                            } else {
                                // A non-success status shows the empty state and the server's
                                // exception message; the swiped item is not put back on this path.
                                showError();

                                Infrastructure.showToastMessage(acknowledgeModel.getException().getMessage());
                            }
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in getNotificationAcknowledge- onSuccess", e);
                        }
                    }

                    @Override
                    public void onError(NetworkError networkError) {
                        try {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            if (pendingBean != null && notificationsList != null) {
                                // Math.min keeps the index within bounds if the list shrank
                                // meanwhile: pendingIndex 4 with 3 items left inserts at 3, the
                                // end.
                                notificationsList.add(Math.min(pendingIndex, notificationsList.size()), pendingBean);
                                notificationAdapter.notifyDataSetChanged();
                                // Cleared so a later error cannot insert the same item a second
                                // time.
                                pendingBean = null;
                                llDetails.setVisibility(View.VISIBLE);
                                ll_error.setVisibility(View.GONE);
                            }
                            ELog.d(TAG, networkError.getMessage());
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in getNotificationAcknowledge - onError", e);
                        }
                    }


                },
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"),
                SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"),
                notificationID);


        // Added to the container so onDestroy can cancel it.
        subscriptions.add(notificationAcknowledge);
    }


    /**
     * Empty-state screen; unlike showNetworkError it leaves ll_retry's visibility as it was.
     */
    private void showError() {
        llDetails.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_notification);
        txt_error_message.setText(getString(R.string.No_Notification));
        txt_error_details.setText(getString(R.string.error_notification_msg));
        txt_error_details.setVisibility(View.VISIBLE);


    }

    /**
     * Same error panel as showError but with connectivity image and text, and the retry row made
     * visible.
     */
    private void showNetworkError() {
        llDetails.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
        img_error.setImageResource(R.drawable.ic_no_internet);
        txt_error_message.setText(getString(R.string.no_network_connection));
        txt_error_details.setText(getString(R.string.network_error_detail));
        txt_error_details.setVisibility(View.VISIBLE);
        ll_retry.setVisibility(View.VISIBLE);

    }
}
