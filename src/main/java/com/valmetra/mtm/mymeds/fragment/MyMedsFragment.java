/*
 * Shows today's medication schedule as a horizontally scrolling list, with an adherence score for
 * a chosen period of 7, 30 or 90 days. onStart builds a fresh adapter, shows any cached schedule
 * from the local database, and then calls getDataFromWebService. After a 500 ms delay, that method
 * fetches statistics and the day's schedule over the network, or falls back to the cache when
 * offline. A successful schedule response is saved as JSON in the database under the MYMEDS
 * request code, so later starts and failed requests can reuse it. onStop cancels pending delayed
 * fetches and unsubscribes in-flight requests held in a shared CompositeSubscription.
 */
package com.valmetra.mtm.mymeds.fragment;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.Gson;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.commanlibrary.utilities.DividerItemDecorationSpace;
import com.valmetra.commanlibrary.utilities.ELog;
import com.valmetra.commanlibrary.utilities.SharedPrefsUtils;
import com.valmetra.common.Infrastructure;
import com.valmetra.common.TransparentProgressDialog;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.ExtendedFragment;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.R;
import com.valmetra.mtm.entities.Constants;
import com.valmetra.mtm.mymeds.adapter.MyMedsAdapter;
import com.valmetra.mtm.mymeds.model.MedScheduleList;
import com.valmetra.mtm.mymeds.model.MedicationStatisticsModel;
import com.valmetra.mtm.mymeds.model.PatientMedicationModelV2;
import com.valmetra.mtm.networking.DatabaseHelper;
import com.valmetra.mtm.networking.DatabaseListener;
import com.valmetra.mtm.networking.NetworkError;
import com.valmetra.mtm.networking.Service;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the three period tabs, the two scroll arrows and the retry
 * button. It is also the adapter's item-click callback, whose handler does nothing.
 */
public class MyMedsFragment extends ExtendedFragment implements View.OnClickListener, MyMedsAdapter.IItemClickCallback {

    private LinearLayout ll_progress_bar, ll_data,ll_error;
    private RecyclerView rcy_scheduleList;
    private PatientMedicationModelV2 medicationModelNew;
    private LinearLayoutManager linearLayoutManager;
    private MyMedsAdapter newMyMedsAdapter;
    private ImageView img_previous_medication, img_next_medication,img_error;
    private ProgressBar progressBar;
    /**
     * Created lazily by getDataFromWebService and then reused, so onStop can cancel every pending
     * delayed fetch with a single removeCallbacksAndMessages(null).
     */
    private Handler handlerStart;
    /**
     * Holds every network subscription. onStart recreates it after onStop has unsubscribed it,
     * because in RxJava 1 an unsubscribed CompositeSubscription immediately unsubscribes anything
     * added to it later.
     */
    private CompositeSubscription subscriptions;
    /**
     * Filled by the injection call at the top of initView, which must run before any fetch uses
     * it.
     */
    @Inject
    public Service service;
    private Button btn_retry;
    private List<MedScheduleList> patientMedicationList;

    /**
     * Epoch milliseconds of the next dose start today, or -1 when getNextDoseTime finds no current
     * or upcoming slot. It is handed to the adapter together with the list.
     */
    private long nextDoseTime = -1;
    private TextView txt_week, txt_oneMonth, txt_threeMonth;
    private TextView txt_takenScore, txt_missedScore, tvScheduledCount, tvTotalCount, tvAdherenceScoreError;
    private CircularProgressView progressHealthScore;
    /**
     * Period in days sent to getStatistics. The tabs set it to 7, 30 or 90, and onStart resets it
     * to 7 to match the highlighted week tab.
     */
    private int noOfDaysScore = 7;
    private CombinedChart combineChart;
    private MedicationStatisticsModel statisticsModel;
    private TextView txt_error_message, txt_error_details;

    private DatabaseHelper databaseHelper;
    private final String TAG = MyMedsFragment.class.getSimpleName();
    private TextClock textClock;
    /**
     * Raw cached schedule JSON, assigned only by getLocalData. A null value means no cache was
     * found, and the offline and error paths use it to choose between showing the cache and
     * showing the no-network screen.
     */
    private String mMyMeds;
    private UserProfile userProfile;
    private TextView txt_thought;
    private TransparentProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_my_meds_new, container, false);

        // The profile is read from the "userdetails" preference as JSON and parsed with Gson
        // before the views are set up.
        String userProfileDetail = SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "userdetails");
        Gson gson = new Gson();
        userProfile = gson.fromJson(userProfileDetail, UserProfile.class);

        // Created here so that a container exists before onStart. onStart replaces it only if it
        // has been unsubscribed.
        subscriptions = new CompositeSubscription();
        initView(view);
        view.invalidate();
        return view;
    }

    private void initView(View inflater) {
        // Injects service before any request can be made.
        Infrastructure.getExtendedActivity().getDeps().inject(MyMedsFragment.this);
        // The open callback is empty; later reads and writes call the helper directly.
        databaseHelper = new DatabaseHelper(Infrastructure.getExtendedActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {
            }
        });

        // Shown when a period tab is tapped and dismissed in both the success and error callbacks
        // of getStatistics.
        dialog = new TransparentProgressDialog(Infrastructure.getExtendedActivity(), R.drawable.loader);
        textClock = (TextClock) inflater.findViewById(R.id.textClock);

        txt_thought = (TextView) inflater.findViewById(R.id.txt_thought);
        ll_progress_bar = (LinearLayout) inflater.findViewById(R.id.ll_progress_bar);
        progressBar = (ProgressBar) inflater.findViewById(R.id.progressBar);
        // Set Color Filter only for pre-Lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(Infrastructure.getExtendedActivity(), R.color.colorValmetraBlue), PorterDuff.Mode.MULTIPLY);
        }


        ll_data = (LinearLayout) inflater.findViewById(R.id.ll_data);


        txt_week = (TextView) inflater.findViewById(R.id.txt_week);
        txt_oneMonth = (TextView) inflater.findViewById(R.id.txt_oneMonth);
        txt_threeMonth = (TextView) inflater.findViewById(R.id.txt_threeMonth);
        progressHealthScore = (CircularProgressView) inflater.findViewById(R.id.progressHealthScore);
        txt_takenScore = (TextView) inflater.findViewById(R.id.txt_takenScore);
        txt_missedScore = (TextView) inflater.findViewById(R.id.txt_missedScore);
        tvScheduledCount = (TextView) inflater.findViewById(R.id.tvScheduledCount);
        tvTotalCount = (TextView) inflater.findViewById(R.id.tvTotalCount);
        tvAdherenceScoreError = (TextView) inflater.findViewById(R.id.tvAdherenceScoreError);

        combineChart = (CombinedChart) inflater.findViewById(R.id.combineChart);

        rcy_scheduleList = (RecyclerView) inflater.findViewById(R.id.rcy_scheduleList);

        img_previous_medication = (ImageView) inflater.findViewById(R.id.img_previous_medication);
        img_next_medication = (ImageView) inflater.findViewById(R.id.img_next_medication);
        ll_error = (LinearLayout) inflater.findViewById(R.id.ll_error);
        img_error=(ImageView) inflater.findViewById(R.id.img_error);
        btn_retry = (Button) inflater.findViewById(R.id.btn_retry);
        txt_error_message = (TextView) inflater.findViewById(R.id.txt_error_message);
        txt_error_details = (TextView) inflater.findViewById(R.id.txt_error_details);

        // Horizontal layout. The arrow logic relies on its first and last completely visible
        // positions.
        linearLayoutManager = new LinearLayoutManager(Infrastructure.getExtendedActivity(), LinearLayoutManager.HORIZONTAL, false);
        rcy_scheduleList.setLayoutManager(linearLayoutManager);
        // Converts the dp_10 dimension to pixels and uses it as the horizontal gap between
        // schedule items.
        int horizontalSpaceheight = (int) (getContext().getResources().getDimension(R.dimen.dp_10));
        rcy_scheduleList.addItemDecoration(new DividerItemDecorationSpace(horizontalSpaceheight, 0));

        txt_week.setOnClickListener(this);
        txt_oneMonth.setOnClickListener(this);
        txt_threeMonth.setOnClickListener(this);

        img_previous_medication.setOnClickListener(this);
        img_next_medication.setOnClickListener(this);

        btn_retry.setOnClickListener(this);
        // Recomputes the arrow icons on every scroll, including scrolls started by
        // scrollToPosition from the arrows or after data loads.
        rcy_scheduleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                setMedicationArrows();
            }
        });

        // Reload the schedule whenever the clock text changes
        textClock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    getDataFromWebService();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in afterTextChanged", e);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Needed after onStop, because adding to an unsubscribed composite would cancel each new
        // request at once.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        newMyMedsAdapter = new MyMedsAdapter(Infrastructure.getExtendedActivity(), null,this);

        rcy_scheduleList.setAdapter(newMyMedsAdapter);

        setBackgroundButton(txt_week);
        noOfDaysScore = 7;

        // Sets the colour of the chart's no-data message; this fragment supplies no chart data.
        combineChart.setNoDataTextColor(getResources().getColor(R.color.colorNoDataMessage));


        getLocalData();

        getDataFromWebService();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MTMMobileActivity) getActivity()).setTabSelection(R.id.navigation_my_meds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (handlerStart != null) {
            handlerStart.removeCallbacksAndMessages(null);
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (ll_progress_bar != null)
            ll_progress_bar.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onListViewItemClick(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_week:
                dialog.show();
                setBackgroundButton(txt_week);
                noOfDaysScore = 7;
                getStatistics();

                break;
            case R.id.txt_oneMonth:
                dialog.show();
                setBackgroundButton(txt_oneMonth);
                noOfDaysScore = 30;
                getStatistics();
                break;
            case R.id.txt_threeMonth:
                dialog.show();
                setBackgroundButton(txt_threeMonth);
                noOfDaysScore = 90;
                getStatistics();
                break;
            case R.id.img_previous_medication:
                try {
                    // The method returns -1 (RecyclerView.NO_POSITION) when no item is fully
                    // visible, so this check also skips scrolling in that case. For example, if
                    // item 2 is the first fully visible item, scrolling to 1 brings the previous
                    // item into view.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        linearLayoutManager.scrollToPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition() - 1);
                    }
                    setMedicationArrows();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in schedule imgLeft Click", e);
                }
                break;
            case R.id.img_next_medication:
                try {
                    // For example, with 5 items and item 3 the last fully visible one, it scrolls
                    // to item 4. With item 4 already fully visible, nothing moves.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < newMyMedsAdapter.getItemCount() - 1) {
                        linearLayoutManager.scrollToPosition(linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                    }
                    setMedicationArrows();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in schedule imgLeft Click", e);
                }
                break;
            case R.id.btn_retry:
                getDataFromWebService();
                break;

        }
    }

    /**
     * Resets all three tabs to a gray outline with dark text, then gives only the passed tab a
     * blue background and white text, so exactly one tab looks selected.
     */
    private void setBackgroundButton(TextView textview) {
        try {
            txt_week.setBackgroundResource(R.drawable.bg_gray_stroke);
            txt_oneMonth.setBackgroundResource(R.drawable.bg_gray_stroke);
            txt_threeMonth.setBackgroundResource(R.drawable.bg_gray_stroke);

            txt_week.setTextColor(getResources().getColor(R.color.grayDark));
            txt_oneMonth.setTextColor(getResources().getColor(R.color.grayDark));
            txt_threeMonth.setTextColor(getResources().getColor(R.color.grayDark));

            textview.setBackgroundResource(R.color.colorValmetraBlue);
            textview.setTextColor(getResources().getColor(R.color.colorWhite));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both arrows turn gray when the whole list fits on screen. Otherwise each arrow turns blue
     * only when items lie beyond the screen in its direction.
     */
    private void setMedicationArrows() {
        try {
            if (linearLayoutManager != null) {
                // For an empty adapter both positions are -1 and the count is 0, so -1 <= 0 and -1
                // >= -1 both hold and both arrows turn gray. Example: 6 items with items 0 to 2
                // fully visible gives a gray left arrow and a blue right arrow.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0 && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= newMyMedsAdapter.getItemCount() - 1) {
                    img_previous_medication.setImageResource(R.drawable.ic_arrow_left_gray);
                    img_next_medication.setImageResource(R.drawable.ic_arrow_right_gray);
                } else {
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                        img_previous_medication.setImageResource(R.drawable.ic_arrow_left_blue);
                    } else {
                        img_previous_medication.setImageResource(R.drawable.ic_arrow_left_gray);
                    }
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < linearLayoutManager.getItemCount() - 1) {
                        img_next_medication.setImageResource(R.drawable.ic_arrow_right_blue);
                    } else {
                        img_next_medication.setImageResource(R.drawable.ic_arrow_right_gray);
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setSurveyArrows", e);
        }
    }

    /**
     * Reads the cached schedule JSON. The list is shown only when the cache belongs to today;
     * otherwise the no-medication screen appears without a retry button. With no cache it falls
     * through to a network fetch. Offline, this method and getDataFromWebService call each other,
     * and the null check on mMyMeds in the delayed runnable ends that cycle by showing the
     * no-network screen instead.
     */
    private void getLocalData() {
        try {
            mMyMeds = databaseHelper.getTableData(Constants.RequestCode.MYMEDS);
            ELog.e(TAG, "Local Data" + mMyMeds);

            if (mMyMeds != null) {
                medicationModelNew = new Gson().fromJson(mMyMeds, PatientMedicationModelV2.class);

                // Only the first time slot of the first schedule entry is used to decide whether
                // the cache is for today.
                if (medicationModelNew != null && medicationModelNew.getPayload() != null && medicationModelNew.getPayload().getMedScheduleList() != null && medicationModelNew.getPayload().getMedScheduleList().size() > 0) {
                    if (medicationModelNew.getPayload().getMedScheduleList().get(0).getTimeSlotDetails() != null && medicationModelNew.getPayload().getMedScheduleList().get(0).getTimeSlotDetails().size() > 0) {

                        String medicationDate = medicationModelNew.getPayload().getMedScheduleList().get(0).getTimeSlotDetails().get(0).getMedicationDate();
                        // Builds today's midnight and formats it the same way as medicationDate,
                        // that is, today's date followed by 00:00:00. A plain string comparison
                        // therefore matches only a slot dated today at midnight.
                        Calendar calendar = Calendar.getInstance(); //get current date
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        String CurrentDate = DateUtils.getDateString(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

                        // Cached schedule is only shown if it belongs to today
                        if (medicationDate != null && medicationDate.equals(CurrentDate)) {
                            ll_data.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                            patientMedicationList = medicationModelNew.getPayload().getMedScheduleList();
                            if (patientMedicationList != null && patientMedicationList.size() > 0) {
                                // Sorts entries by start time so that the next-dose search and the
                                // adapter's next-dose index follow chronological order.
                                Collections.sort(patientMedicationList, new SortByMedicationSlotTime());
                            }
                            nextDoseTime = getNextDoseTime(new Date(), patientMedicationList);
                            newMyMedsAdapter.setDataList(patientMedicationList, nextDoseTime);

                            newMyMedsAdapter.notifyDataSetChanged();

                            // Scrolls so the adapter's next-dose item is in view, then updates the
                            // arrows to match the new position.
                            rcy_scheduleList.scrollToPosition(newMyMedsAdapter.getNextDoseIndex());
                            setMedicationArrows();
                        } else {
                            ll_data.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            img_error.setImageResource(R.drawable.ic_no_medication);
                            txt_error_message.setText(getString(R.string.no_medications_scheduled));
                            txt_error_details.setText(getString(R.string.it_seems_you_dont_have_medication_scheduled_today));
                            btn_retry.setVisibility(View.GONE);
                        }

                    } else {
                        ll_data.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        img_error.setImageResource(R.drawable.ic_no_medication);
                        txt_error_message.setText(getString(R.string.no_medications_scheduled));
                        txt_error_details.setText(getString(R.string.it_seems_you_dont_have_medication_scheduled_today));
                        btn_retry.setVisibility(View.GONE);
                    }
                } else {
                    ll_data.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    img_error.setImageResource(R.drawable.ic_no_medication);
                    txt_error_message.setText(getString(R.string.no_medications_scheduled));
                    txt_error_details.setText(getString(R.string.it_seems_you_dont_have_medication_scheduled_today));
                    btn_retry.setVisibility(View.GONE);
                }


            } else {
                // No cached JSON exists, so the data must come from the network.
                getDataFromWebService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the work with a 500 ms delay on a handler tied to the calling thread's looper. When
     * online, it requests both statistics and the schedule. When offline, it shows the cache if
     * getLocalData has found one, or else the no-network screen with a focused retry button.
     */
    private void getDataFromWebService() {
        if (handlerStart == null) {
            handlerStart = new Handler();
        }
        handlerStart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Infrastructure.isInternetPresent()) {
                    getStatistics();
                    getMedicationList();
                } else {
                    try {
                        if (mMyMeds != null) {
                            getLocalData();
                        } else {
                            ll_data.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            ll_progress_bar.setVisibility(View.GONE);
                            img_error.setImageResource(R.drawable.ic_no_network);
                            txt_error_message.setText(getString(R.string.no_network_connection));
                            txt_error_details.setText("");
                            btn_retry.setVisibility(View.VISIBLE);
                            btn_retry.requestFocus();
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in getDataFromWebService", e);
                    }
                }
            }
        }, 500);
    }

    /**
     * On a response whose status equals "success" (ignoring case), the model is serialized back to
     * JSON and stored under MYMEDS, then shown like the cache but without the today-date check.
     * Any other status shows a server error without retry. A network error falls back to the cache
     * or the no-network screen. mMyMeds is not updated here, so that fallback depends on what
     * getLocalData found earlier.
     */
    private void getMedicationList() {
        Subscription _medicationForDayV2 = service.getMedicationForDayV2(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object data) {
                try {
                    medicationModelNew = (PatientMedicationModelV2) data;
                    if (medicationModelNew != null && medicationModelNew.getStatus().equalsIgnoreCase("success")) {
                        String medicationJson = new Gson().toJson(medicationModelNew);
                        // Storing the response lets getLocalData show it on the next start or when
                        // a later request fails.
                        databaseHelper.insertData(medicationJson, Constants.RequestCode.MYMEDS);
                        ELog.e(TAG, databaseHelper.getTableData(Constants.RequestCode.MYMEDS));
                        if (medicationModelNew != null && medicationModelNew.getPayload() != null && medicationModelNew.getPayload().getMedScheduleList() != null && medicationModelNew.getPayload().getMedScheduleList().size() > 0) {
                            ll_data.setVisibility(View.VISIBLE);
                            ll_error.setVisibility(View.GONE);
                            patientMedicationList = medicationModelNew.getPayload().getMedScheduleList();

                            if (patientMedicationList != null && patientMedicationList.size() > 0) {
                                Collections.sort(patientMedicationList, new SortByMedicationSlotTime());
                            }

                            nextDoseTime = getNextDoseTime(new Date(), patientMedicationList);

                            newMyMedsAdapter.setDataList(patientMedicationList, nextDoseTime);
                            newMyMedsAdapter.notifyDataSetChanged();

                            rcy_scheduleList.scrollToPosition(newMyMedsAdapter.getNextDoseIndex());
                            setMedicationArrows();
                        } else {
                            // The request succeeded but returned no schedule entries, so the
                            // no-medication screen is shown instead of the list.
                            ll_data.setVisibility(View.GONE);
                            ll_error.setVisibility(View.VISIBLE);
                            img_error.setImageResource(R.drawable.ic_no_medication);
                            txt_error_message.setText(getString(R.string.no_medications_scheduled));
                            txt_error_details.setText(getString(R.string.it_seems_you_dont_have_medication_scheduled_today));
                            btn_retry.setVisibility(View.GONE);
                        }
                    } else {
                        ll_data.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        img_error.setImageResource(R.drawable.ic_server_error);
                        txt_error_message.setText(getString(R.string.server_error));
                        txt_error_details.setText(getString(R.string.server_error_sub_message));
                        btn_retry.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getMedicationList - onSuccess", e);
                }
            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (mMyMeds != null) {
                        getLocalData();
                    } else {
                        ll_data.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        ll_progress_bar.setVisibility(View.GONE);
                        img_error.setImageResource(R.drawable.ic_no_network);
                        txt_error_message.setText(getString(R.string.no_network_connection));
                        txt_error_details.setText("");
                        btn_retry.setVisibility(View.VISIBLE);
                        btn_retry.requestFocus();
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getMedicationList - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"));
        // Registered so that onStop can cancel the request if it is still in flight.
        subscriptions.add(_medicationForDayV2);
    }

    /**
     * Orders entries by getStartTime ascending. Long.compare avoids the overflow that subtracting
     * two longs could cause.
     */
    class SortByMedicationSlotTime implements Comparator<MedScheduleList> {
        @Override
        public int compare(MedScheduleList t1, MedScheduleList t2) {
            return Long.compare(t1.getStartTime(), t2.getStartTime());
        }
    }

    // Returns today's start time of the first slot that is current or upcoming, or -1 if none
    private long getNextDoseTime(Date currentDate, List<MedScheduleList> patientMedicationList) {
        // Walks entries in sorted order and, inside each, its time slots. Slots with a null or
        // empty start or end are skipped. The first remaining slot that starts exactly now, spans
        // now, or starts later decides the result.
        for (int i = 0; i < patientMedicationList.size(); i++) {
            for (int j = 0; j < patientMedicationList.get(i).getTimeSlotDetails().size(); j++)
                if (patientMedicationList.get(i).getTimeSlotDetails().get(j).getSlotStartTime() != null && !patientMedicationList.get(i).getTimeSlotDetails().get(j).getSlotStartTime().equals("") && patientMedicationList.get(i).getTimeSlotDetails().get(j).getSlotEndTime() != null && !patientMedicationList.get(i).getTimeSlotDetails().get(j).getSlotEndTime().equals("")) {
                    Date m_currentDate = DateUtils.getDate(patientMedicationList.get(i).getTimeSlotDetails().get(j).getSlotStartTime(), "yyyy-MM-dd HH:mm:ss");
                    Date m_endDate = DateUtils.getDate(patientMedicationList.get(i).getTimeSlotDetails().get(j).getSlotEndTime(), "yyyy-MM-dd HH:mm:ss");

                    // Example: slots 08:00–09:00 and 20:00–21:00 with the time now at 12:00. The
                    // first slot has ended, and the second starts later, so its entry is chosen.
                    if (m_currentDate.getTime() == currentDate.getTime() || (m_currentDate.before(currentDate) && m_endDate.after(currentDate)) || (m_currentDate.after(currentDate))) {
                        // The result joins today's date, in "MMMM dd, yyyy" form, with the entry's
                        // start-time string, which must parse as "hh:mm:ss a", e.g. "08:30:00 PM".
                        // The slot's own date is not used.
                        String formattedCurrentDate = DateUtils.getDateString(new Date(), "MMMM dd, yyyy");
                        return DateUtils.getDate(formattedCurrentDate + " " + patientMedicationList.get(i).getStartTimeStr(), "MMMM dd, yyyy hh:mm:ss a").getTime();

                    }
                }
        }
        return -1;
    }

    /**
     * Hides the progress bar, then requests statistics for noOfDaysScore days. Both callbacks
     * dismiss the dialog. Results go through displayData, while a network error blanks the figures
     * and shows the score error text.
     */
    private void getStatistics() {

        ll_progress_bar.setVisibility(View.GONE);
        Subscription _scheduleModel = service.getStatistics(new Service.GeniricResponse() {
            @Override
            public void onSuccess(Object data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    statisticsModel = (MedicationStatisticsModel) data;

                    displayData();

                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onSuccess", e);
                }

            }

            @Override
            public void onError(NetworkError networkError) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    progressHealthScore.setProgress(0, false);
                    txt_takenScore.setText("");
                    txt_missedScore.setText("");
                    tvScheduledCount.setText("");
                    tvTotalCount.setText("");
                    tvAdherenceScoreError.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in getUpcomingSchedule - onError", e);
                }
            }
        }, SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "cliet_id_key"), SharedPrefsUtils.getStringPreference(Infrastructure.getExtendedActivity(), "user_id_key"), noOfDaysScore);
        // Added so that onStop can cancel the statistics request.
        subscriptions.add(_scheduleModel);
    }

    /**
     * Requires the status to equal the success string resource, ignoring case. A success with no
     * payload shows zeros with the error text hidden. Any other status blanks the figures and
     * shows the error text, as a network error does.
     */
    private void displayData() {
        try {

            if (statisticsModel != null && statisticsModel.getStatus() != null && statisticsModel.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                tvAdherenceScoreError.setVisibility(View.GONE);
                if (statisticsModel.getPayload() != null) {
                    // Rounds the score to the nearest whole number; for example, 84.6 becomes 85,
                    // which falls in the very good band. The bands are 95 and up excellent, 85–94
                    // very good, 75–84 good, 60–74 fair, and below 60 poor.
                    int doubleVal = Integer.parseInt(String.valueOf(Math.round(statisticsModel.getPayload().getMedicationScore())));
                    if (doubleVal >= 95) {
                        progressHealthScore.setTotalColor(getResources().getColor(R.color.colorExcellentBg));
                        progressHealthScore.setProgressColor(getResources().getColor(R.color.colorExcellent));
                        progressHealthScore.setProgressTextColor(getResources().getColor(R.color.colorExcellent));
                    } else if (doubleVal >= 85 && doubleVal < 95) {
                        progressHealthScore.setTotalColor(getResources().getColor(R.color.colorVeryGoodBg));
                        progressHealthScore.setProgressColor(getResources().getColor(R.color.colorVeryGood));
                        progressHealthScore.setProgressTextColor(getResources().getColor(R.color.colorVeryGood));
                    } else if (doubleVal >= 75 && doubleVal < 85) {
                        progressHealthScore.setTotalColor(getResources().getColor(R.color.colorGoodBg));
                        progressHealthScore.setProgressColor(getResources().getColor(R.color.colorGood));
                        progressHealthScore.setProgressTextColor(getResources().getColor(R.color.colorGood));
                    } else if (doubleVal >= 60 && doubleVal < 75) {
                        progressHealthScore.setTotalColor(getResources().getColor(R.color.colorFairBg));
                        progressHealthScore.setProgressColor(getResources().getColor(R.color.colorFair));
                        progressHealthScore.setProgressTextColor(getResources().getColor(R.color.colorFair));
                    } else if (doubleVal < 60) {
                        progressHealthScore.setTotalColor(getResources().getColor(R.color.colorPoorBg));
                        progressHealthScore.setProgressColor(getResources().getColor(R.color.colorPoor));
                        progressHealthScore.setProgressTextColor(getResources().getColor(R.color.colorPoor));
                    }
                    progressHealthScore.setProgress(doubleVal, true);
                    txt_takenScore.setText("" + statisticsModel.getPayload().getSearchTakenQty());

                    // Missed combines missed, no-data and missed-no-data counts. As a double, it
                    // displays with a decimal, such as "5.0".
                    double missedScore = statisticsModel.getPayload().getSearchMissedQty() + (statisticsModel.getPayload().getSearchNoDataQty()) + statisticsModel.getPayload().getSearchMissedNoDataQty();
                    txt_missedScore.setText("" + missedScore);

                    double totalCount = statisticsModel.getPayload().getSearchTotalQty();
                    // Scheduled is whatever is neither taken nor missed. For example, total 20,
                    // taken 12 and missed 5 gives 3.0.
                    double scheduledCount = totalCount - missedScore - statisticsModel.getPayload().getSearchTakenQty();
                    tvScheduledCount.setText("" + scheduledCount);
                    tvTotalCount.setText("" + statisticsModel.getPayload().getSearchTotalQty());

                } else {
                    // The status was success but there is no payload, so zero counts are shown and
                    // the error text stays hidden.
                    progressHealthScore.setProgress(0, false);

                    txt_takenScore.setText("0");
                    txt_missedScore.setText("0");
                    tvScheduledCount.setText("0");
                    tvTotalCount.setText("0");
                }

            } else {
                progressHealthScore.setProgress(0, false);
                txt_takenScore.setText("");
                txt_missedScore.setText("");
                tvScheduledCount.setText("");
                tvTotalCount.setText("");
                tvAdherenceScoreError.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in displayData", e);
        }
    }



}
