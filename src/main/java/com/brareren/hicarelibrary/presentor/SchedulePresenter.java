/*
 * Sends scheduling requests through APIService and reports each outcome to one IResultView under
 * the caller's request code. The requests cover appointment slots, calendar dots, conference
 * rooms, creating appointments, events and video consultations, and cancellation. Every public
 * method builds the same RxJava chain. The call runs on the io scheduler and results move to the
 * Android main thread. An identity map passes them on, and the observer calls showResult or
 * returnErrorMessage. Two methods first derive time bounds that go through DateUtils.toUTC:
 * appointmentSlots from a date string, and setDotOnCalendar from a device timestamp. Subscriptions
 * join the caller's CompositeDisposable, so the caller decides when pending requests are dropped.
 */
package com.brareren.hicarelibrary.presentor;

import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.communication.model.AddEventResponse;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceRequest;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceResponse;
import com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentResponse;
import com.brareren.hicarelibrary.schedule.model.AddEventRequest;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;
import com.brareren.hicarelibrary.schedule.model.CancelModel;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SchedulePresenter implements INetworkResult {

    /**
     * Receives every success and error from this presenter; it is called without a null check, so
     * it must be set.
     */
    private IResultView iResultViewListener;
    private APIService mAPIService;
    private NetworkHandler networkHandler;

    public SchedulePresenter(IResultView iResultViewListener, APIService mAPIService) {
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = mAPIService;
        // Built with this presenter as its argument; this class's INetworkResult callbacks below
        // forward to the view unchanged.
        networkHandler = new NetworkHandler<>(this);
    }

    @Override
    public void onSuccess(Object responseObject, int mRequestCode) {
        // Result and request code reach the view exactly as given.
        iResultViewListener.showResult(responseObject, mRequestCode);
    }

    @Override
    public void onError(String errorMessage, int mRequestCode, int httpCode) {
        // Message, request code and HTTP status are passed through without change.
        iResultViewListener.onDisplayMessage(errorMessage, mRequestCode, httpCode);
    }

    /**
     * Only an HttpException keeps its own status code. Every other exception is reported from the
     * catch block with code 500, carrying its message, or "Internal server error." if the message
     * is null. So a timeout Exception with message "timeout" arrives as ("timeout", requestCode,
     * 500).
     */
    private void returnErrorMessage(Throwable e, int mRequestCode) {
        try {
            if (e instanceof HttpException) {
                iResultViewListener.onDisplayMessage(((HttpException) e).getMessage(), mRequestCode, ((HttpException) e).code());
            } else if (e instanceof IllegalStateException) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, ((HttpException) e).code());
            } else if (e instanceof Exception) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, ((HttpException) e).code());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            if (e.getMessage() != null) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else {
                iResultViewListener.onDisplayMessage("Internal server error.", mRequestCode, 500);
            }
        }
    }

    /**
     * Queries slots for one calendar day. date must be in "yyyy-MM-dd" form, because a time is
     * appended and the result is parsed with "yyyy-MM-dd HH:mm:ss". The formatters are made
     * without a zone, so both bounds are in the device's default time zone. type and timeZone go
     * to the service unchanged.
     */
    public void appointmentSlots(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, String date, String type, String timeZone) {
        try {
            // Without the appended time, this pattern would reject a bare date with
            // ParseException.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dayStart = simpleDateFormat.parse(date + " " + "00:00:00");
            // The end bound is the last whole second of the day: 23*3600 + 59*60 + 59 = 86399
            // seconds after dayStart.
            Date dayEnd = simpleDateFormat1.parse(date + " " + "23:59:59");
            // Both bounds go through DateUtils.toUTC with DateUtils.utcTZ before the call, start
            // first and end second.
            compositeDisposable.add(mAPIService.appointmentSlots(clientId, userId, DateUtils.toUTC(dayStart.getTime(), DateUtils.utcTZ), DateUtils.toUTC(dayEnd.getTime(), DateUtils.utcTZ), type, timeZone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<JsonObject, JsonObject>() {
                        @Override
                        public JsonObject apply(JsonObject supportUploadFileModel) throws Exception {
                            // Identity map: the JsonObject reaches the view exactly as the service
                            // returned it.
                            return supportUploadFileModel;
                        }
                    })
                    .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject timeSlot) {
                            // The view receives the raw JSON and must read the slots from it
                            // itself.
                            iResultViewListener.showResult(timeSlot, mRequestCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            returnErrorMessage(e, mRequestCode);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The nested DateUtils calls format deviceDate with "yyyy-MM-dd", append " 00:00:00" and parse
     * it back with "yyyy-MM-dd HH:mm:ss". Only the day part survives, so any two timestamps on the
     * same day send the same start value.
     */
    public void setDotOnCalendar(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, long deviceDate, String timeZone) {
        // Unlike appointmentSlots, this is not inside a try, so an exception from these DateUtils
        // calls goes to the caller instead of being swallowed.
        Date mCurrentDateObj1 = DateUtils.getDate(DateUtils.getDateString(DateUtils.millisecondsToDate(deviceDate), "yyyy-MM-dd") + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
        // Only the day's start bound, after toUTC, is sent, together with timeZone.
        compositeDisposable.add(mAPIService.getCalendarDotModel(clientId, userId, DateUtils.toUTC(mCurrentDateObj1.getTime(), DateUtils.utcTZ), timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CalendarDotModel, CalendarDotModel>() {
                    @Override
                    public CalendarDotModel apply(CalendarDotModel calendarDotModel) throws Exception {
                        return calendarDotModel;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<CalendarDotModel>() {
                    @Override
                    public void onSuccess(CalendarDotModel upcomingMeetingModel) {
                        // The CalendarDotModel reaches the view typed as the service emitted it.
                        iResultViewListener.showResult(upcomingMeetingModel, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * getConferenceRoom takes clientId, userId, conferenceId in that order, which differs
     * from this method's parameter order. Keep that in mind when changing either signature.
     */
    public void conferenceRoom(int mRequestCode, CompositeDisposable compositeDisposable, String userId, String clientId, String conferenceId) {
        // All three ids are Strings here, unlike the int ids in the other methods, and they reach
        // the service as given.
        compositeDisposable.add(mAPIService.getConferenceRoom(clientId, userId, conferenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ConferenceRoom, ConferenceRoom>() {
                    @Override
                    public ConferenceRoom apply(ConferenceRoom conferenceRoom) throws Exception {
                        return conferenceRoom;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ConferenceRoom>() {
                    @Override
                    public void onSuccess(ConferenceRoom conferenceRoom) {
                        // The ConferenceRoom goes to the view unchanged; the request code is the
                        // only tag that separates it from other results.
                        iResultViewListener.showResult(conferenceRoom, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Sends appCreatePayloadModel with the client and user ids to addAppointment; the typed
     * AddAppointmentResponse reaches the view without conversion.
     */
    public void addAppointment(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, AddAppointmentRequest appCreatePayloadModel) {
        compositeDisposable.add(mAPIService.addAppointment(clientId, userId, appCreatePayloadModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AddAppointmentResponse, AddAppointmentResponse>() {
                    @Override
                    public AddAppointmentResponse apply(AddAppointmentResponse eventResponse) throws Exception {
                        // Identity map; the response is returned as received.
                        return eventResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<AddAppointmentResponse>() {

                    @Override
                    public void onSuccess(AddAppointmentResponse eventResponse) {
                        iResultViewListener.showResult(eventResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Calls the service's createEvent with addEventRequest; the AddEventResponse is shown as
     * received.
     */
    public void addEvent(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, AddEventRequest addEventRequest) {
        compositeDisposable.add(mAPIService.createEvent(clientId, userId, addEventRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AddEventResponse, AddEventResponse>() {
                    @Override
                    public AddEventResponse apply(AddEventResponse eventResponse) throws Exception {
                        return eventResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<AddEventResponse>() {

                    @Override
                    public void onSuccess(AddEventResponse eventResponse) {
                        // Exactly one of this or onError runs per call, unless the caller clears
                        // the disposable first.
                        iResultViewListener.showResult(eventResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures use the shared returnErrorMessage path, so only HTTP errors
                        // keep their real status code.
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * userId is passed in the second position, as in the other create calls.
     * The response reaches the view unchanged.
     */
    public void addVideoConsultation(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, AddVideoConferenceRequest addVideoConferenceRequest) {
        compositeDisposable.add(mAPIService.createVideoConsultation(clientId, userId, addVideoConferenceRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AddVideoConferenceResponse, AddVideoConferenceResponse>() {
                    @Override
                    public AddVideoConferenceResponse apply(AddVideoConferenceResponse addVideoConferenceResponse) throws Exception {
                        return addVideoConferenceResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<AddVideoConferenceResponse>() {

                    @Override
                    public void onSuccess(AddVideoConferenceResponse addVideoConferenceResponse) {
                        // The AddVideoConferenceResponse goes to the view under mRequestCode.
                        iResultViewListener.showResult(addVideoConferenceResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Non-HTTP failures reach the view with code 500.
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * cancelAppointment receives clientId, userId, slotId, reason and timeZone in this order.
     * The CancelModel result is passed straight to the view.
     */
    public void cancelAppointment(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, int slotId, String reason, String timeZone) {
        // reason and timeZone are Strings passed to the service as given; slotId selects the
        // appointment slot.
        compositeDisposable.add(mAPIService.cancelAppointment(clientId, userId, slotId, reason, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CancelModel, CancelModel>() {
                    @Override
                    public CancelModel apply(CancelModel cancelModel) throws Exception {
                        return cancelModel;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<CancelModel>() {

                    @Override
                    public void onSuccess(CancelModel cancelModel) {
                        iResultViewListener.showResult(cancelModel, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including one before the server replies, reaches the view
                        // through returnErrorMessage.
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }
}
