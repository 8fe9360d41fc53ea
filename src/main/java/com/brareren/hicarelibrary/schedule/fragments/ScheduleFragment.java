/*
 * Shows the session user's schedule as a month calendar, a one-month day strip and a list of the
 * selected day's conferences, events, home visits and booked appointment slots. setData makes
 * today the selected day and asks the presenter for two things: per-day counts that become
 * calendar dots (flag SET_DOT_CALENDAR) and the day's items (flag APPOINTMENT_SCHEDULE). Both
 * replies come back through showResult. The dot reply rebuilds the ScheduleEventCalendar strip
 * from the static currentDate, firstDateOfMonth and noOfDays, picked according to inFrom. The item
 * reply flattens its payload into mCustomList, sorts it and hands it to a new ScheduleAdapter.
 * Strip taps, month-calendar taps, retry and the UpdateScheduleCalender bus event change
 * mSelectedDate and send new requests, while a conference row's callback fetches room details and
 * opens the video room.
 */
package com.brareren.hicarelibrary.schedule.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ErrorHandlerCode;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.LoginModel;
import com.brareren.hicarelibrary.communication.activities.CreateAppointmentActivity;
import com.brareren.hicarelibrary.communication.activities.CreateEventActivity;
import com.brareren.hicarelibrary.communication.activities.CreateVideoConferenceActivity;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.schedule.adapter.ScheduleAdapter;
import com.brareren.hicarelibrary.schedule.callback.ScheduleType;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;
import com.brareren.hicarelibrary.schedule.model.ScheduleModel;
import com.brareren.hicarelibrary.schedule.model.SlotModel;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.ScheduleEventCalendar;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IResultView so the presenter's replies arrive in showResult and onDisplayMessage,
 * told apart by the flag each request was sent with.
 */
public class ScheduleFragment extends BaseFragment implements IResultView {

    /**
     * Inline spinner for list and calendar loads; the blocking progress dialog is shown only for
     * the conference request.
     */
    private View mProgressbar;
    private RecyclerView scheduleRecycler;
    private TextView new_appointment;
    private View viewAppointmentSeparator;
    private View secondViewAppointmentSeparator;
    private TextView new_event;
    private TextView new_video;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlError;
    private LinearLayout mLlRetry;
    /**
     * Overlay holding the create actions; createAction and a tap on the list toggle it, and it is
     * hidden after a create screen starts or the calendar opens.
     */
    private LinearLayout openDialog;
    private LinearLayout createAction;
    private ImageView img_close;
    private LinearLayout scheduleParent;
    private Animation animHide;
    private Animation animShow;
    /**
     * Static, so every instance of this fragment shares them and they outlive the view. Each
     * assignment to firstDateOfMonth either sets DAY_OF_MONTH to 1 or comes from
     * DateUtils.getFirstDay; currentDate is the day handed to the strip.
     */
    private static Calendar currentDate, firstDateOfMonth;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Day count of the shown month, from getActualMaximum(Calendar.DATE): a 30-day month gives 30,
     * a 31-day month 31. Passed to the strip's init.
     */
    private int noOfDays;
    /**
     * Static millis of the day whose items are listed; every item request formats it as
     * yyyy-MM-dd, and the create actions start from it. setData resets it to the current time.
     */
    private static long mSelectedDate;
    private CalendarView calendarView;
    private ImageView openCalendar;
    private TextView closeCalendar;
    private TextView notificationBadge;
    /**
     * Mirrors whether calendarLayout is showing; each path that hides the calendar sets it false,
     * so the next openCalendar tap opens the calendar instead of hiding a panel that is already
     * hidden.
     */
    private boolean isClicked = false;
    /**
     * Loaded in onStart; sortScheduleListDateWise reads it for the empty-state wording, and a null
     * value falls through to the patient wording.
     */
    LoginModel loginModel;
    private TextView txt_month;
    private LinearLayout calendarLayout, layout_month_calender;
    ScheduleEventCalendar scheduleEventCalendar;
    /**
     * Rows for the selected day; replaced by a new list on each successful item reply that has a
     * payload, then sorted and wrapped by a new adapter.
     */
    private ArrayList<ScheduleModel.PayloadBean.ScheduleBean> mCustomList = new ArrayList<>();
    /**
     * Last dot-count reply, passed to the strip on each rebuild. The month-calendar day tap clears
     * it and the next dot reply fills it again.
     */
    private CalendarDotModel mDottedList = new CalendarDotModel();
    /**
     * Row chosen through the adapter callback; it must be set before openVideoConference runs,
     * because that method reads its conference ID.
     */
    ScheduleModel.PayloadBean.ScheduleBean mSelectedData;
    /**
     * inFrom picks how the dot reply sets the strip's month: 0 (first load) uses today, 2 (retry)
     * uses mSelectedDate, and 1 (month-calendar tap or page change) keeps the values that handler
     * already stored. No code here sets it back to 0.
     */
    private int inFrom = 0, mClick = 0;

    View subView;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ScheduleFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subView = inflater.inflate(R.layout.fragment_schedules, container, false);
        // initView binds the views and, through setData, sends the first requests; onStart and
        // every reply handler use the views it binds, so it has to run first.
        initView(subView);

        /*
         *  Register own UI class for events
         * */
        if (!GlobalBus.getBus().isRegistered(this)) {
            // greenrobot EventBus throws when the same subscriber registers twice, hence the
            // isRegistered guard; onStart repeats the same guarded call.
            GlobalBus.getBus().register(this);
        }
        return subView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Marks the schedule item in the shared bottom navigation as selected, but only once the
        // navigation view exists and a positive menu ID has been set.
        if (Infrastructure.bottomNavigationView!=null && Infrastructure.MENU_ID_SCHEDULE>0)
            Infrastructure.bottomNavigationView.getMenu().findItem(Infrastructure.MENU_ID_SCHEDULE).setChecked(true);

        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }

        // The session user is reloaded on every start, so a role change shows up. Nurses and
        // doctors get the video-conference action in place of the new-appointment action, each
        // with its separator; every other role, and a null session, gets the reverse.
        loginModel = SessionManagement.getUserData(mContext);
        if (loginModel != null && (loginModel.getRoleID() == Constants.UserType.ROLE_NURSE || loginModel.getRoleID() == Constants.UserType.ROLE_DOCTOR)) {
            new_appointment.setVisibility(View.GONE);
            viewAppointmentSeparator.setVisibility(View.GONE);
            new_video.setVisibility(View.VISIBLE);
            secondViewAppointmentSeparator.setVisibility(View.VISIBLE);
        } else {
            new_appointment.setVisibility(View.VISIBLE);
            viewAppointmentSeparator.setVisibility(View.VISIBLE);
            new_video.setVisibility(View.GONE);
            secondViewAppointmentSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the blocking dialog opened for a conference request, so it does not stay up after
        // the screen stops if the reply has not arrived.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment whose view is gone (replaced by another tab) stops listening, so a refresh
        // reaches only the schedule on screen; onCreateView registers it again.
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void UpdateConfirmation(Events.UpdateScheduleCalender event) {

        if (SessionManagement.checkConnection(mContext)) {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(mSelectedDate);
            // Setting day 1 turns the selected day into the start of its month, which the dot
            // request takes in millis.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);

            firstDateOfMonth = mCalendar;

            schedulePresenter.setDotOnCalendar(
                    Constants.SET_DOT_CALENDAR,
                    disposable,
                    SessionManagement.getUserData(mContext).getClientID(),
                    SessionManagement.getUserData(mContext).getUserID(),
                    firstDateOfMonth.getTimeInMillis(),
                    DateUtils.getSystemTimeZone());

            schedulePresenter.appointmentSlots(Constants.APPOINTMENT_SCHEDULE,
                    disposable,
                    SessionManagement.getUserData(mContext).getClientID(),
                    SessionManagement.getUserData(mContext).getUserID(),
                    DateUtils.getDateString(DateUtils.millisecondsToDate(mSelectedDate), "yyyy-MM-dd"),
                    "ALL",
                    DateUtils.getSystemTimeZone());

        } else {
            // Offline, no request is sent and the no-internet view is shown with its last argument
            // true, as on every no-internet path; the empty-schedule view passes false.
            setInfoView(600,
                    scheduleRecycler,
                    mLlError,
                    mImgError,
                    mTvErrorMessage,
                    mTvErrorDetails,
                    mLlRetry,
                    R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Rebuilds the day strip for one month and attaches the tap handler. The container is cleared
     * first, so a rebuild starts empty instead of adding to the views from the previous reply.
     */
    private void getOneMonthList(Calendar firstDateOfMonth, Calendar currentDate, int noOfDays, CalendarDotModel calendarDotModel) {
        scheduleEventCalendar.removeAllViews();
        scheduleEventCalendar.init(getContext(),
                firstDateOfMonth,
                currentDate,
                noOfDays,
                calendarDotModel);
        scheduleEventCalendar.setOnDateSelectedListener(new ScheduleEventCalendar.OnDateSelectListener() {
            @Override
            public void onDateSelect(Calendar mSelectedCalendar) {
                // A strip tap reloads only the tapped day's items; no dot request is sent from
                // here.
                if (SessionManagement.checkConnection(mContext)) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    scheduleRecycler.setVisibility(View.GONE);
                    mLlError.setVisibility(View.GONE);

                    // mSelectedDate and firstDateOfMonth are updated in both branches, so after an
                    // offline tap a later retry or bus refresh still asks for the tapped day.
                    mSelectedDate = mSelectedCalendar.getTimeInMillis();

                    try {
                        // If getFirstDay throws, the stack trace is printed and firstDateOfMonth
                        // keeps its previous value.
                        ScheduleFragment.firstDateOfMonth = DateUtils.getFirstDay(mSelectedCalendar.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mClick = 1;
                    schedulePresenter.appointmentSlots(
                            Constants.APPOINTMENT_SCHEDULE,
                            disposable,
                            SessionManagement.getUserData(mContext).getClientID(),
                            SessionManagement.getUserData(mContext).getUserID(),
                            DateUtils.getDateString(DateUtils.millisecondsToDate(mSelectedDate), "yyyy-MM-dd"),
                            "ALL",
                            DateUtils.getSystemTimeZone());

                } else {
                    mSelectedDate = mSelectedCalendar.getTimeInMillis();

                    try {
                        ScheduleFragment.firstDateOfMonth = DateUtils.getFirstDay(mSelectedCalendar.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mClick = 1;

                    mProgressbar.setVisibility(View.GONE);
                    setInfoView(600,
                            scheduleRecycler,
                            mLlError,
                            mImgError,
                            mTvErrorMessage,
                            mTvErrorDetails,
                            mLlRetry,
                            R.drawable.ic_no_internet,
                            getString(R.string.no_internet_connection_message),
                            getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });

    }

    /**
     * Passes its arguments straight to getOneMonthList. Its one caller passes currentDate as
     * lastDateOfMonth, so the strip gets it as its currentDate.
     */
    private void loadCustomCalenderView(Calendar firstDateOfMonth, Calendar lastDateOfMonth, int noOfDays, CalendarDotModel calendarDotModel) {
        getOneMonthList(firstDateOfMonth,
                lastDateOfMonth,
                noOfDays, calendarDotModel);
    }

    /**
     * Wires the month calendar's day and page listeners and the list tap, then starts the first
     * load for today. It runs once per view, from initView.
     */
    private void setData() {

        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                // A month-calendar tap makes that day the selected one, closes the calendar and
                // reloads both dots and items for it.
                mSelectedDate = eventDay.getCalendar().getTimeInMillis();
                try {
                    ScheduleFragment.firstDateOfMonth = DateUtils.getFirstDay(eventDay.getCalendar().getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                txt_month.setText(DateUtils.getDateString(eventDay.getCalendar().getTime(), "MMMM yyyy"));
                calendarLayout.setVisibility(View.GONE);
                // Month length for the strip; a day in a 31-day month gives 31.
                noOfDays = eventDay.getCalendar().getActualMaximum(Calendar.DATE);
                currentDate = null;
                // currentDate holds the EventDay's own Calendar object, not a copy.
                currentDate = eventDay.getCalendar();
                // Cleared here; the dot reply assigns a new model before the strip is rebuilt.
                mDottedList = null;

                // isClicked goes false because the calendar was just hidden, and inFrom 1 makes
                // the dot reply keep the month, day and noOfDays stored above.
                isClicked = false;
                inFrom = 1;
                mClick = 0;
                // Formatted before the connection check from the tapped day; the item request
                // takes the day as yyyy-MM-dd text, while the dot request takes the month start in
                // millis.
                String datetime = DateUtils.getDateString(DateUtils.millisecondsToDate(mSelectedDate), "yyyy-MM-dd");

                if (SessionManagement.checkConnection(mContext)) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    scheduleRecycler.setVisibility(View.GONE);
                    mLlError.setVisibility(View.GONE);

                    schedulePresenter.setDotOnCalendar(
                            Constants.SET_DOT_CALENDAR,
                            disposable,
                            SessionManagement.getUserData(mContext).getClientID(),
                            SessionManagement.getUserData(mContext).getUserID(),
                            firstDateOfMonth.getTimeInMillis(),
                            DateUtils.getSystemTimeZone());

                    schedulePresenter.appointmentSlots(Constants.APPOINTMENT_SCHEDULE,
                            disposable,
                            SessionManagement.getUserData(mContext).getClientID(),
                            SessionManagement.getUserData(mContext).getUserID(),
                            datetime, "ALL", DateUtils.getSystemTimeZone());
                } else {
                    mProgressbar.setVisibility(View.GONE);
                    setInfoView(600,
                            scheduleRecycler,
                            mLlError,
                            mImgError,
                            mTvErrorMessage,
                            mTvErrorDetails,
                            mLlRetry,
                            R.drawable.ic_no_internet,
                            mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }


            }
        });
        // Paging forward reloads dots only; mSelectedDate and the listed items stay on the
        // previously selected day.
        calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                inFrom = 1;
                // currentDate is a copy of the page date. clonedCalendar refers to the page's own
                // Calendar and is only read, while the copy in mCalendar becomes firstDateOfMonth
                // and is the only one moved to day 1.
                currentDate = (Calendar) calendarView.getCurrentPageDate().clone();
                final Calendar clonedCalendar = calendarView.getCurrentPageDate();
                noOfDays = clonedCalendar.getActualMaximum(Calendar.DATE);
                Calendar mCalendar = (Calendar) clonedCalendar.clone();
                firstDateOfMonth = mCalendar;
                // The label is set before day 1 is applied; both calls see the same month, so the
                // label is unaffected by the order.
                txt_month.setText(DateUtils.getDateString(firstDateOfMonth.getTime(), "MMMM yyyy"));
                firstDateOfMonth.set(Calendar.DAY_OF_MONTH, 1);

                // The dot request uses the page date's millis rather than firstDateOfMonth; with
                // inFrom 1, the reply rebuilds the strip with currentDate, firstDateOfMonth and
                // noOfDays as set here.
                schedulePresenter.setDotOnCalendar(
                        Constants.SET_DOT_CALENDAR,
                        disposable,
                        SessionManagement.getUserData(mContext).getClientID(),
                        SessionManagement.getUserData(mContext).getUserID(),
                        clonedCalendar.getTimeInMillis(),
                        DateUtils.getSystemTimeZone());
            }
        });
        // Same steps as the forward handler, run when the calendar pages back a month.
        calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                inFrom = 1;
                currentDate = (Calendar) calendarView.getCurrentPageDate().clone();
                final Calendar clonedCalendar = calendarView.getCurrentPageDate();
                noOfDays = clonedCalendar.getActualMaximum(Calendar.DATE);
                Calendar mCalendar = (Calendar) clonedCalendar.clone();
                firstDateOfMonth = mCalendar;
                txt_month.setText(DateUtils.getDateString(firstDateOfMonth.getTime(), "MMMM yyyy"));
                firstDateOfMonth.set(Calendar.DAY_OF_MONTH, 1);

                schedulePresenter.setDotOnCalendar(
                        Constants.SET_DOT_CALENDAR,
                        disposable,
                        SessionManagement.getUserData(mContext).getClientID(),
                        SessionManagement.getUserData(mContext).getUserID(),
                        clonedCalendar.getTimeInMillis(),
                        DateUtils.getSystemTimeZone());
            }
        });

        // Tapping the list toggles the create-action overlay, just as createAction does.
        scheduleRecycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openDialog.getVisibility() == View.VISIBLE) {
                    openDialog.setVisibility(View.GONE);
                } else {
                    openDialog.setVisibility(View.VISIBLE);
                }
            }
        });

        // mSelectedDate is read before day 1 is set, so it keeps today's date and time while the
        // same Calendar, moved to day 1, becomes firstDateOfMonth; swapping the two lines would
        // select the first of the month.
        Calendar mCalendar = Calendar.getInstance();
        mSelectedDate = mCalendar.getTimeInMillis();
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);

        firstDateOfMonth = mCalendar;

        String datetime = DateUtils.getDateString(DateUtils.millisecondsToDate(mSelectedDate), "yyyy-MM-dd");

        // inFrom is still 0 at this point, so the dot reply builds the strip for today's month.
        if (SessionManagement.checkConnection(mContext)) {
            mProgressbar.setVisibility(View.VISIBLE);
            scheduleRecycler.setVisibility(View.GONE);
            mLlError.setVisibility(View.GONE);

            schedulePresenter.setDotOnCalendar(
                    Constants.SET_DOT_CALENDAR,
                    disposable,
                    SessionManagement.getUserData(mContext).getClientID(),
                    SessionManagement.getUserData(mContext).getUserID(),
                    firstDateOfMonth.getTimeInMillis(),
                    DateUtils.getSystemTimeZone());

            schedulePresenter.appointmentSlots(Constants.APPOINTMENT_SCHEDULE,
                    disposable,
                    SessionManagement.getUserData(mContext).getClientID(),
                    SessionManagement.getUserData(mContext).getUserID(),
                    datetime, "ALL", DateUtils.getSystemTimeZone());
        } else {
            mProgressbar.setVisibility(View.GONE);
            setInfoView(600,
                    scheduleRecycler,
                    mLlError,
                    mImgError,
                    mTvErrorMessage,
                    mTvErrorDetails,
                    mLlRetry,
                    R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Asks for the room details of the row in mSelectedData; CONFERENCE_SCHEDULE in showResult
     * handles the reply and dismisses the dialog shown here. A user ID of 0 sends nothing, and the
     * IDs go out as strings built by concatenation with "".
     */
    private void openVideoConference() {
        if (SessionManagement.getUserData(mContext).getUserID() != 0) {
            SessionManagement.showProgressDialog(mContext);
            schedulePresenter.conferenceRoom(
                    Constants.CONFERENCE_SCHEDULE,
                    disposable,
                    "" + SessionManagement.getUserData(mContext).getUserID(),
                    "" + SessionManagement.getUserData(mContext).getClientID(),
                    "" + mSelectedData.getConferenceID());
        }
    }

    private void initView(View view) {
        // getAdapterCallBack runs before setData sends any request, so scheduleActionCallBack is
        // already set when sortScheduleListDateWise builds the first adapter.
        initAnimation();
        getAdapterCallBack();

        createAction = view.findViewById(R.id.addEventAndAppointment);
        mProgressbar = view.findViewById(R.id.mProgressbar);
        scheduleRecycler = view.findViewById(R.id.recyclerView);
        new_appointment = view.findViewById(R.id.new_appointment);
        viewAppointmentSeparator = view.findViewById(R.id.viewAppointmentSeparator);
        secondViewAppointmentSeparator = view.findViewById(R.id.secondViewAppointmentSeparator);
        new_event = view.findViewById(R.id.new_event);
        new_video = view.findViewById(R.id.new_video);

        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlError = view.findViewById(R.id.llError);
        openDialog = view.findViewById(R.id.openDialog);
        img_close = view.findViewById(R.id.img_close);

        scheduleParent = view.findViewById(R.id.scheduleParent);
        calendarView = view.findViewById(R.id.calendarView);
        openCalendar = view.findViewById(R.id.openCalendar);
        txt_month = view.findViewById(R.id.tvMonth);
        // The strip comes from R.id.scheduleRecycler, while the list field scheduleRecycler comes
        // from R.id.recyclerView.
        scheduleEventCalendar = view.findViewById(R.id.scheduleRecycler);
        calendarLayout = view.findViewById(R.id.calendarLayout);
        notificationBadge = view.findViewById(R.id.notificationBadge);
        layout_month_calender = view.findViewById(R.id.layout_month_calender);
        closeCalendar = view.findViewById(R.id.closeCalendar);

        // Vertical, non-reversed layout, set once here; the adapter itself is replaced on every
        // item reply.
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // setData comes after the bindings because its listeners and its first requests use the
        // views found above.
        setData();
        clickListener();
    }

    private void clickListener() {

        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // inFrom = 2 makes the flag-27 reply rebuild the strip around mSelectedDate. The
                // dot counts and the selected day's schedule are requested again.
                inFrom = 2;
                if (SessionManagement.checkConnection(mContext)) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    mLlError.setVisibility(View.GONE);

                    try {
                        // The month start is recomputed from mSelectedDate, because a page change
                        // may have moved firstDateOfMonth to another month.
                        firstDateOfMonth = DateUtils.getFirstDay(DateUtils.millisecondsToDate(mSelectedDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    schedulePresenter.setDotOnCalendar(
                            Constants.SET_DOT_CALENDAR,
                            disposable,
                            SessionManagement.getUserData(mContext).getClientID(),
                            SessionManagement.getUserData(mContext).getUserID(),
                            firstDateOfMonth.getTimeInMillis(),
                            DateUtils.getSystemTimeZone());

                    schedulePresenter.appointmentSlots(Constants.APPOINTMENT_SCHEDULE,
                            disposable,
                            SessionManagement.getUserData(mContext).getClientID(),
                            SessionManagement.getUserData(mContext).getUserID(),
                            DateUtils.getDateString(DateUtils.millisecondsToDate(mSelectedDate), "yyyy-MM-dd"),
                            "ALL",
                            DateUtils.getSystemTimeZone());

                } else {
                    mProgressbar.setVisibility(View.GONE);
                    setInfoView(600,
                            scheduleRecycler,
                            mLlError,
                            mImgError,
                            mTvErrorMessage,
                            mTvErrorDetails,
                            mLlRetry,
                            R.drawable.ic_no_internet,
                            mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });
        // Opening the overlay also closes the month calendar and resets isClicked to match.
        createAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openDialog.getVisibility() == View.VISIBLE) {
                    openDialog.setVisibility(View.GONE);
                } else {
                    openDialog.setVisibility(View.VISIBLE);
                    isClicked = false;
                    calendarLayout.setVisibility(View.GONE);
                }
            }
        });

        openDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog.setVisibility(View.GONE);
            }
        });

        new_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create screens start at the selected day, except that a day DateUtils.isBefore
                // reports as past is replaced with the current time; the extra is in millis.
                long selectedDateTime = mSelectedDate;

                if (DateUtils.isBefore(selectedDateTime)) {
                    selectedDateTime = Calendar.getInstance().getTimeInMillis();
                }

                // from, doctorId and doctorName are fixed values: scheduleFrom and two empty
                // strings.
                startActivity(new Intent(mContext, CreateAppointmentActivity.class)
                        .putExtra("from", "scheduleFrom")
                        .putExtra("doctorId", "")
                        .putExtra("selectedDate", selectedDateTime)
                        .putExtra("doctorName", ""));

                openDialog.setVisibility(View.GONE);
            }
        });

        new_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long selectedDateTime = mSelectedDate;

                if (DateUtils.isBefore(selectedDateTime)) {
                    selectedDateTime = Calendar.getInstance().getTimeInMillis();
                }

                startActivity(new Intent(mContext, CreateEventActivity.class)
                        .putExtra("selectedDate", selectedDateTime));

                // Each create action hides the overlay after starting its screen, so it is closed
                // when the user comes back.
                openDialog.setVisibility(View.GONE);
            }
        });

        new_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long selectedDateTime = mSelectedDate;

                if (DateUtils.isBefore(selectedDateTime)) {
                    selectedDateTime = Calendar.getInstance().getTimeInMillis();
                }

                startActivity(new Intent(mContext, CreateVideoConferenceActivity.class)
                        .putExtra("selectedDate", selectedDateTime));

                openDialog.setVisibility(View.GONE);
            }
        });

        notificationBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        /*
         * Toggle calendar
         * */
        openCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClicked holds the toggle state; opening the calendar also closes the create
                // overlay, just as opening the overlay closes the calendar.
                if (isClicked) {
                    isClicked = false;
                    calendarLayout.setVisibility(View.GONE);
                } else {
                    isClicked = true;
                    calendarLayout.setVisibility(View.VISIBLE);
                    openDialog.setVisibility(View.GONE);
                }
            }
        });

        closeCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes both panels and resets isClicked so the next openCalendar tap opens the
                // calendar.
                isClicked = false;
                calendarLayout.setVisibility(View.GONE);
                openDialog.setVisibility(View.GONE);
            }
        });
    }

    /*
     *  For schedule adapter callback action
     * */
    private void getAdapterCallBack() {
        // The row is stored first because openVideoConference reads it; only VIDEO_CONFERENCE
        // leads to an action, and other types just update mSelectedData.
        scheduleActionCallBack = new ScheduleAdapter.ScheduleActionCallBack() {
            @Override
            public void scheduleCallback(ScheduleType scheduleType, ScheduleModel.PayloadBean.ScheduleBean videoJoinSchedule) {
                mSelectedData = videoJoinSchedule;
                switch (scheduleType) {
                    case VIDEO_CONFERENCE:
                        openVideoConference();
                        break;

                }
            }
        };
    }

    /**
     * Passed to each ScheduleAdapter built in sortScheduleListDateWise; getAdapterCallBack sets it
     * from initView.
     */
    public ScheduleAdapter.ScheduleActionCallBack scheduleActionCallBack;

    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(mContext, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(mContext, R.anim.view_hide);
    }


    /**
     * Receives every presenter reply and branches on the request flag. Any exception inside, such
     * as a reply of the wrong type or a null field, lands in the final catch, which dismisses the
     * dialog, hides the spinner and shows the server-error view with code 901.
     */
    @Override
    public void showResult(Object response, int flag) {

        try {
            // The spinner is hidden for every flag, before the branch.
            mProgressbar.setVisibility(View.GONE);
            if (flag == Constants.SET_DOT_CALENDAR) {

                SessionManagement.dismissProgressDialog();

                // A reply of another type fails this cast and ends in the outer catch.
                mDottedList = (CalendarDotModel) response;

                if (mDottedList.getStatus() != null && mDottedList.getStatus().equalsIgnoreCase("success")) {
                    if (mDottedList.getPayload() != null) {
                        List<EventDay> events = new ArrayList<>();
                        // Each day with a positive appointment, conference, event or home-visit
                        // count gets a green_circle_calender dot; days with all four counts at 0
                        // get none. getDate is a millis string, parsed with Long.parseLong.
                        for (CalendarDotModel.PayloadBean.CalendarcountBean dotModel : mDottedList.getPayload().getCalendarcount()) {

                            if (dotModel.getAppointment() > 0 || dotModel.getConference() > 0 || dotModel.getEvent() > 0 || dotModel.getHomevisit() > 0) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(Long.parseLong(dotModel.getDate()));
                                events.add(new EventDay(calendar, R.drawable.green_circle_calender));
                                // setEvents is called after each addition with the growing list,
                                // so the last call carries every dot; when no day qualifies it is
                                // never called and the calendar keeps the events it had.
                                calendarView.setEvents(events);
                            }
                        }
                    }
                }

                // Mode 0 uses today and its month, mode 2 the month of mSelectedDate, and mode 1
                // sets nothing. For example, if mSelectedDate is the 20th of a 30-day month, mode
                // 2 gives currentDate on the 20th, firstDateOfMonth on the 1st and noOfDays 30.
                if (inFrom == 0) {
                    currentDate = Calendar.getInstance();
                    currentDate.add(Calendar.DAY_OF_MONTH, 0);
                    Calendar mCalendar = Calendar.getInstance();
                    firstDateOfMonth = mCalendar;
                    txt_month.setText(DateUtils.getDateString(firstDateOfMonth.getTime(), "MMMM yyyy"));
                    firstDateOfMonth.set(Calendar.DAY_OF_MONTH, 1);
                    noOfDays = currentDate.getActualMaximum(Calendar.DATE);
                } else if (inFrom == 2) {
                    currentDate = Calendar.getInstance();
                    currentDate.setTimeInMillis(mSelectedDate);
                    noOfDays = currentDate.getActualMaximum(Calendar.DATE);

                    Calendar mCalendar = Calendar.getInstance();
                    firstDateOfMonth = mCalendar;
                    firstDateOfMonth.setTimeInMillis(mSelectedDate);
                    txt_month.setText(DateUtils.getDateString(firstDateOfMonth.getTime(), "MMMM yyyy"));
                    firstDateOfMonth.set(Calendar.DAY_OF_MONTH, 1);
                }
                // The strip is rebuilt on every dot reply, including one whose status is not
                // success, and the month row is made visible here.
                loadCustomCalenderView(firstDateOfMonth, currentDate, noOfDays, mDottedList);
                layout_month_calender.setVisibility(View.VISIBLE);
            } else if (flag == Constants.CONFERENCE_SCHEDULE) {
                SessionManagement.dismissProgressDialog();
                // Success is compared case-insensitively; with a payload, the video room screen is
                // started by class name with the host, token, display name and room name from the
                // reply, and without a payload nothing is shown.
                ConferenceRoom mConference = (ConferenceRoom) response;
                if (mConference.getStatus() != null && mConference.getStatus().equalsIgnoreCase("Success")) {

                    if (mConference.getPayload() != null) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.valmetra.mtm.schedule.activities.VideoConferenceRoom");

                        intent.putExtra("vidyoHost", mConference.getPayload().getVidyoHost());
                        intent.putExtra("vidyoToken", mConference.getPayload().getVidyoToken());
                        intent.putExtra("displayName", mConference.getPayload().getDisplayName());
                        intent.putExtra("roomName", mConference.getPayload().getRoomName());
                        startActivity(intent);
                    }
                } else if (mConference != null && mConference.getException() != null &&
                        mConference.getException().getMessage() != null) {
                    // On a failed status with an exception message, ErrorHandlerCode receives the
                    // server's code and message.
                    new ErrorHandlerCode(mContext, mConference.getException().getCode(), mConference.getException().getMessage());
                }

            } else if (flag == Constants.APPOINTMENT_SCHEDULE) {

                // slotModel starts null, so if Gson fails to parse response.toString(), the status
                // check below throws and the outer catch shows the server-error view.
                SlotModel slotModel = null;
                JsonObject jsonObject;
                try {
                    jsonObject = new Gson().fromJson(response.toString(), JsonObject.class);
                    slotModel = new Gson().fromJson(response.toString(), SlotModel.class);

                } catch (Exception e) {
                    Log.e("ContentValues", "showResult: " + e.getStackTrace()[0].getLineNumber());
                    Log.e("ContentValues", "parse error : " + e.getMessage());
                }

                // Success is compared case-insensitively. A failed status shows the error view
                // only when the reply carries an exception message; otherwise the list stays as it
                // was.
                if (slotModel.getStatus() != null && slotModel.getStatus().equalsIgnoreCase("Success")) {
                    setInfoViewSuccess(scheduleRecycler, mLlError);

                    // Without a payload, mCustomList keeps its earlier rows, and the sort below
                    // shows them again.
                    if (slotModel.getPayload() != null) {
                        //create object for store list of appointment slot
                        mCustomList = new ArrayList<>();

                        /*
                         *  Store Conference
                         * */
                        for (int i = 0; i < slotModel.getPayload().getConference().size(); i++) {
                            // Conferences sort by their start time and carry their attendees,
                            // copied field by field into the schedule model's attendee type.
                            ScheduleModel.PayloadBean.ScheduleBean scheduleBean1 = new ScheduleModel.PayloadBean.ScheduleBean();
                            scheduleBean1.setConferenceID(slotModel.getPayload().getConference().get(i).getConferenceID());
                            scheduleBean1.setTitle(slotModel.getPayload().getConference().get(i).getTitle());
                            scheduleBean1.setNote(slotModel.getPayload().getConference().get(i).getNote());
                            scheduleBean1.setLink(slotModel.getPayload().getConference().get(i).getLink());
                            scheduleBean1.setUserID(slotModel.getPayload().getConference().get(i).getUserID());
                            scheduleBean1.setFirstName(slotModel.getPayload().getConference().get(i).getFirstName());
                            scheduleBean1.setLastName(slotModel.getPayload().getConference().get(i).getLastName());
                            scheduleBean1.setImageInBase64String(slotModel.getPayload().getConference().get(i).getImageInBase64String());
                            scheduleBean1.setStartDateTime(slotModel.getPayload().getConference().get(i).getStartDateTime());
                            scheduleBean1.setEndDateTime(slotModel.getPayload().getConference().get(i).getEndDateTime());
                            scheduleBean1.setUserTypeID(slotModel.getPayload().getConference().get(i).getUserTypeID());
                            scheduleBean1.setUserType(slotModel.getPayload().getConference().get(i).getUserType());
                            scheduleBean1.setParticipentsCount(slotModel.getPayload().getConference().get(i).getParticipentsCount());
                            scheduleBean1.setSchedulesCount(slotModel.getPayload().getConference().get(i).getSchedulesCount());
                            scheduleBean1.setSortedDateTime(slotModel.getPayload().getConference().get(i).getStartDateTime());
                            // The scheduleType strings conference, event, homevisit and
                            // appointment tag each row with the payload list it came from.
                            scheduleBean1.setScheduleType("conference");

                            List<ScheduleModel.PayloadBean.ScheduleBean.AttendeesBean> attendeesBeanList = new ArrayList<>();

                            for (int j = 0; j < slotModel.getPayload().getConference().get(i).getAttendees().size(); j++) {

                                ScheduleModel.PayloadBean.ScheduleBean.AttendeesBean attendeesBean = new ScheduleModel.PayloadBean.ScheduleBean.AttendeesBean();
                                SlotModel.PayloadBean.ConferenceBean.AttendeesBean attendees = slotModel.getPayload().getConference().get(i).getAttendees().get(j);

                                attendeesBean.setUserID(attendees.getUserID());
                                attendeesBean.setFirstName(attendees.getFirstName());
                                attendeesBean.setLastName(attendees.getLastName());
                                attendeesBean.setEmail(attendees.getEmail());
                                attendeesBean.setUserTypeID(attendees.getUserTypeID());
                                attendeesBean.setUserType(attendees.getUserType());
                                attendeesBean.setSpecialization(attendees.getSpecialization());
                                attendeesBean.setStatus(attendees.getStatus());
                                attendeesBean.setImageInBase64String(attendees.getImageInBase64String());
                                attendeesBean.setImageUrl(attendees.getImageUrl());

                                attendeesBeanList.add(attendeesBean);
                            }
                            scheduleBean1.setAttendees(attendeesBeanList);
                            mCustomList.add(scheduleBean1);
                        }

                        /*
                         *  Store Events
                         * */
                        for (int j = 0; j < slotModel.getPayload().getEvents().size(); j++) {
                            // Events sort by scheduleStartDateTime and carry no attendees.
                            ScheduleModel.PayloadBean.ScheduleBean scheduleBean1 = new ScheduleModel.PayloadBean.ScheduleBean();
                            scheduleBean1.setUserID(slotModel.getPayload().getEvents().get(j).getUserID());
                            scheduleBean1.setCalendarEventDuration(slotModel.getPayload().getEvents().get(j).getCalendarEventDuration());
                            scheduleBean1.setCalendarScheduleID(slotModel.getPayload().getEvents().get(j).getCalendarScheduleID());
                            scheduleBean1.setCalendarEventID(slotModel.getPayload().getEvents().get(j).getCalendarEventID());
                            scheduleBean1.setCalendarEventName(slotModel.getPayload().getEvents().get(j).getCalendarEventName());
                            scheduleBean1.setCalendarEventType(slotModel.getPayload().getEvents().get(j).getCalendarEventType());
                            scheduleBean1.setCalendarEventNotes(slotModel.getPayload().getEvents().get(j).getCalendarEventNotes());
                            scheduleBean1.setCalendarEventIcon(slotModel.getPayload().getEvents().get(j).getCalendarEventIcon());
                            scheduleBean1.setCalendarEventColor(slotModel.getPayload().getEvents().get(j).getCalendarEventColor());
                            scheduleBean1.setScheduleStartDateTime(slotModel.getPayload().getEvents().get(j).getScheduleStartDateTime());
                            scheduleBean1.setScheduleEndDateTime(slotModel.getPayload().getEvents().get(j).getScheduleEndDateTime());
                            scheduleBean1.setSortedDateTime(slotModel.getPayload().getEvents().get(j).getScheduleStartDateTime());
                            scheduleBean1.setScheduleType("event");
                            mCustomList.add(scheduleBean1);
                        }

                        /*
                         *  Store HomeVisit
                         * */
                        for (int k = 0; k < slotModel.getPayload().getHomevisit().size(); k++) {
                            // Home visits also sort by scheduleStartDateTime; beyond the event
                            // fields they copy the attendee's ID, first and last name, and the
                            // location.
                            ScheduleModel.PayloadBean.ScheduleBean scheduleBean1 = new ScheduleModel.PayloadBean.ScheduleBean();
                            scheduleBean1.setUserID(slotModel.getPayload().getHomevisit().get(k).getUserID());
                            scheduleBean1.setAttendeeID(slotModel.getPayload().getHomevisit().get(k).getAttendeeID());
                            scheduleBean1.setCalendarEventLocation(slotModel.getPayload().getHomevisit().get(k).getCalendarEventLocation());
                            scheduleBean1.setCalendarEventDuration(slotModel.getPayload().getHomevisit().get(k).getCalendarEventDuration());
                            scheduleBean1.setCalendarScheduleID(slotModel.getPayload().getHomevisit().get(k).getCalendarScheduleID());

                            scheduleBean1.setCalendarEventID(slotModel.getPayload().getHomevisit().get(k).getCalendarEventID());
                            scheduleBean1.setCalendarEventName(slotModel.getPayload().getHomevisit().get(k).getCalendarEventName());
                            scheduleBean1.setCalendarEventType(slotModel.getPayload().getHomevisit().get(k).getCalendarEventType());
                            scheduleBean1.setCalendarEventIcon(slotModel.getPayload().getHomevisit().get(k).getCalendarEventIcon());
                            scheduleBean1.setCalendarEventColor(slotModel.getPayload().getHomevisit().get(k).getCalendarEventColor());

                            scheduleBean1.setScheduleStartDateTime(slotModel.getPayload().getHomevisit().get(k).getScheduleStartDateTime());
                            scheduleBean1.setScheduleEndDateTime(slotModel.getPayload().getHomevisit().get(k).getScheduleEndDateTime());
                            scheduleBean1.setCalendarEventNotes(slotModel.getPayload().getHomevisit().get(k).getCalendarEventNotes());

                            scheduleBean1.setScheduleType("homevisit");
                            scheduleBean1.setAttendeeFirstName(slotModel.getPayload().getHomevisit().get(k).getAttendeeFirstName());
                            scheduleBean1.setAttendeeLastName(slotModel.getPayload().getHomevisit().get(k).getAttendeeLastName());
                            scheduleBean1.setSortedDateTime(slotModel.getPayload().getHomevisit().get(k).getScheduleStartDateTime());
                            mCustomList.add(scheduleBean1);

                        }

                        /*
                         *  Store Appointment
                         * */
                        for (int i = 0; i < slotModel.getPayload().getAppointment().size(); i++) {
                            // Each slot of each appointment owner is checked separately, and each
                            // slot that passes becomes its own row with a one-element slotList, so
                            // three matching slots of one doctor make three rows.
                            for (int j = 0; j < slotModel.getPayload().getAppointment().get(i).getSlotList().size(); j++) {

                                List<ScheduleModel.PayloadBean.ScheduleBean.SlotListBean> slotList = new ArrayList<>();
                                ScheduleModel.PayloadBean.ScheduleBean.SlotListBean slotListBean = new ScheduleModel.PayloadBean.ScheduleBean.SlotListBean();
                                SlotModel.PayloadBean.AppointmentBean.SlotListBean slotListBean1 =
                                        slotModel.getPayload().getAppointment().get(i).getSlotList().get(j);

                                // A slot is listed only when isBooked equals YES exactly
                                // (case-sensitive) and either the session user is its patient or
                                // the session role is nurse or doctor; unbooked slots are never
                                // listed.
                                if (slotListBean1.getIsBooked().equals("YES")
                                        && (SessionManagement.getUserData(mContext).getUserID() == slotListBean1.getPatientID()
                                        || SessionManagement.getUserData(mContext).getRoleID() == Constants.UserType.ROLE_NURSE
                                        || SessionManagement.getUserData(mContext).getRoleID() == Constants.UserType.ROLE_DOCTOR)) {

                                    ScheduleModel.PayloadBean.ScheduleBean scheduleBean1 = new ScheduleModel.PayloadBean.ScheduleBean();
                                    scheduleBean1.setUserID(slotModel.getPayload().getAppointment().get(i).getUserID());
                                    scheduleBean1.setFirstName(slotModel.getPayload().getAppointment().get(i).getFirstName());
                                    scheduleBean1.setLastName(slotModel.getPayload().getAppointment().get(i).getLastName());
                                    scheduleBean1.setSpecialization(slotModel.getPayload().getAppointment().get(i).getSpecialization());
                                    // Concatenating with "" turns the value into a String; a null
                                    // becomes the text null.
                                    scheduleBean1.setUserType(slotModel.getPayload().getAppointment().get(i).getUserType() + "");
                                    scheduleBean1.setScheduleType("appointment");
                                    slotListBean.setAppointmentSlotID(slotListBean1.getAppointmentSlotID());
                                    slotListBean.setUserId(slotListBean1.getUserId());
                                    slotListBean.setStartDateTime(slotListBean1.getStartDateTime());
                                    slotListBean.setEndDateTime(slotListBean1.getEndDateTime());
                                    slotListBean.setIsBooked(slotListBean1.getIsBooked());
                                    slotListBean.setOrgNodeID(slotListBean1.getOrgNodeID());
                                    slotListBean.setOrgNodeName(slotListBean1.getOrgNodeName());
                                    slotListBean.setPatientID(slotListBean1.getPatientID());
                                    slotListBean.setFirstName(slotListBean1.getFirstName());
                                    slotListBean.setLastName(slotListBean1.getLastName());
                                    slotListBean.setCalendarEventName(slotListBean1.getCalendarEventName() + "");
                                    slotListBean.setCalendarEventNotes(slotListBean1.getCalendarEventNotes() + "");
                                    // The same "" concatenation turns a null name or notes into
                                    // the text null; the later setCalendarEventNotes call on the
                                    // slot puts the raw notes value back on the slot.
                                    scheduleBean1.setCalendarEventName(slotListBean1.getCalendarEventName() + "");
                                    scheduleBean1.setCalendarEventNotes(slotListBean1.getCalendarEventNotes() + "");
                                    slotListBean.setCalendarEventLocation(slotListBean1.getCalendarEventLocation());
                                    slotListBean.setCalendarAlertID1(slotListBean1.getCalendarAlertID1());
                                    slotListBean.setCalendarAlertID2(slotListBean1.getCalendarAlertID2());
                                    // The row sorts by the slot's start time and keeps the slot
                                    // ID.
                                    scheduleBean1.setSortedDateTime(slotListBean1.getStartDateTime());
                                    scheduleBean1.setSlotId(slotListBean1.getAppointmentSlotID());
                                    slotListBean.setAppointmentReason(slotListBean1.getAppointmentReason());
                                    slotListBean.setCalendarEventNotes(slotListBean1.getCalendarEventNotes());

                                    slotList.add(slotListBean);

                                    scheduleBean1.setSlotList(slotList);

                                    mCustomList.add(scheduleBean1);
                                }
                            }
                        }
                    }

                    // Runs once all four lists are merged, and also when the payload is null.
                    sortScheduleListDateWise();

                } else if (slotModel.getException() != null && slotModel.getException().getMessage() != null) {
                    // The server's code and message go to the error view, with an empty detail
                    // line.
                    setInfoView(slotModel.getException().getCode(),
                            scheduleRecycler,
                            mLlError,
                            mImgError,
                            mTvErrorMessage,
                            mTvErrorDetails,
                            mLlRetry,
                            R.drawable.ic_server_error,
                            slotModel.getException().getMessage(),
                            "", true);
                }
                mProgressbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Logs only the line number of the first stack frame, then falls back to the
            // server-error view with code 901 and an empty detail line.
            Log.e("ContentValues", "showResult: " + e.getStackTrace()[0].getLineNumber());
            SessionManagement.dismissProgressDialog();
            mProgressbar.setVisibility(View.GONE);
            e.printStackTrace();
            setInfoView(901,
                    scheduleRecycler,
                    mLlError,
                    mImgError,
                    mTvErrorMessage,
                    mTvErrorDetails,
                    mLlRetry,
                    R.drawable.ic_server_error,
                    mContext.getString(R.string.error_server_down),
                    "", true);
        }
    }

    @Override
    public void showArrayResult(List response, int flag) {
    }

    /**
     * Presenter message path: hides the spinner and shows message in the server-error view,
     * passing errorCode through unchanged.
     */
    @Override
    public void onDisplayMessage(String message, int flag, int errorCode) {
        mProgressbar.setVisibility(View.GONE);
        setInfoView(errorCode,
                scheduleRecycler,
                mLlError,
                mImgError,
                mTvErrorMessage,
                mTvErrorDetails,
                mLlRetry,
                R.drawable.ic_server_error,
                message,
                "", true);
    }

    /**
     * Sorts rows newest first by parsing sortedDateTime as a long and comparing object2 with
     * object1: for rows at 1000 and 2000, compare(row1000, row2000) returns 1, so the 2000 row
     * comes first. A value that fails to parse makes the pair compare as equal (0).
     */
    private void sortScheduleListDateWise() {
        Collections.sort(mCustomList, new Comparator<ScheduleModel.PayloadBean.ScheduleBean>() {
            @Override
            public int compare(final ScheduleModel.PayloadBean.ScheduleBean object1, final ScheduleModel.PayloadBean.ScheduleBean object2) {
                try {
                    return Long.compare(Long.parseLong(object2.getSortedDateTime()), Long.parseLong(object1.getSortedDateTime()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });

        // An empty day shows the no-schedule view with wording chosen by role and a last argument
        // of false, unlike the error and no-internet paths.
        if (mCustomList.size() == 0) {
            if (loginModel != null && (loginModel.getRoleID() == Constants.UserType.ROLE_NURSE || loginModel.getRoleID() == Constants.UserType.ROLE_DOCTOR)) {
                setInfoView(902,
                        scheduleRecycler,
                        mLlError,
                        mImgError,
                        mTvErrorMessage,
                        mTvErrorDetails,
                        mLlRetry,
                        R.drawable.ic_no_schedule,
                        mContext.getString(R.string.no_schedule_available_message),
                        mContext.getString(R.string.no_schedule_available_sub_message_for_nurse), false);
            } else {
                setInfoView(902,
                        scheduleRecycler,
                        mLlError,
                        mImgError,
                        mTvErrorMessage,
                        mTvErrorDetails,
                        mLlRetry,
                        R.drawable.ic_no_schedule,
                        mContext.getString(R.string.no_schedule_available_message),
                        mContext.getString(R.string.no_schedule_available_sub_message_for_patient), false);
            }
        } else {
            //Please Use this code that only run when list are not empty.
            setInfoViewSuccess(scheduleRecycler, mLlError);
        }

        // A new adapter wraps the current mCustomList and the conference callback on every call,
        // even when the list is empty.
        scheduleAdapter = new ScheduleAdapter(mContext, mCustomList, scheduleActionCallBack);
        scheduleRecycler.setAdapter(scheduleAdapter);
        scheduleAdapter.notifyDataSetChanged();
    }
}
