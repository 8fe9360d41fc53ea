/*
 * Each public method turns one NetworkService call into listener callbacks. It takes the rx
 * Observable that NetworkService returns and subscribes on the io scheduler, so the request runs
 * off the calling thread. Results are observed on the Android main thread: each emitted item goes
 * to the listener's onSuccess, and any failure is wrapped in a NetworkError for onError. Apart
 * from the TAG string, the only field is the NetworkService reference from the constructor, which
 * every call shares, and no call depends on another having run first. Only
 * getPrescriptionMedicationList derives arguments of its own, a one-day window from the device
 * clock, before it calls NetworkService; every other method forwards its arguments in the order
 * given.
 */
package com.valmetra.mtm.networking;

import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.valmetra.commanlibrary.utilities.DateUtils;
import com.valmetra.common.BaseResponse;
import com.valmetra.common.UserEmailPassword;
import com.valmetra.common.UserProfile;
import com.valmetra.extended.model.TrackActivityRequest;
import com.valmetra.mtm.appointment.model.ConferenceModel;
import com.valmetra.mtm.appointment.model.ParticipantsModel;
import com.valmetra.mtm.appointment.model.ScheduleResponse;
import com.valmetra.mtm.appointment.model.VideoConnectionData;
import com.valmetra.mtm.communication.model.message.MessageChainDetailResponse;
import com.valmetra.mtm.communication.model.message.MessageContactModel;
import com.valmetra.mtm.communication.model.message.MessageModel;
import com.valmetra.mtm.communication.model.message.MessageReplyModel;
import com.valmetra.mtm.communication.model.message.SMailResponse;
import com.valmetra.mtm.communication.model.message.UpdateMessageStatusModel;
import com.valmetra.mtm.communication.model.text.TextContactsResponse;
import com.valmetra.mtm.communication.model.text.TextDetailModel;
import com.valmetra.mtm.communication.model.text.TextModel;
import com.valmetra.mtm.home.model.ClientModel;
import com.valmetra.mtm.home.model.DashboardModel;
import com.valmetra.mtm.home.model.LatestCommunicationResponse;
import com.valmetra.mtm.home.model.ReloadMedicationModel;
import com.valmetra.mtm.home.model.ReloadPagerModel;
import com.valmetra.mtm.home.model.UpcomingScheduleModel;
import com.valmetra.mtm.login.model.PasswordResponseModel;
import com.valmetra.mtm.more.model.LogoutModel;
import com.valmetra.mtm.mymeds.model.MedicationStatisticsModel;
import com.valmetra.mtm.mymeds.model.PatientMedicationModelV2;
import com.valmetra.mtm.mymeds.model.getDeviceLastData.GetDeviceLastDataModel;
import com.valmetra.mtm.mytraining.model.MyTrainingModel;
import com.valmetra.mtm.notification.model.NotificationAcknowledgeModel;
import com.valmetra.mtm.notification.model.NotificationModel;
import com.valmetra.mtm.patient.model.AddScheduleResponseModel;
import com.valmetra.mtm.patient.model.CareCircleModel;
import com.valmetra.mtm.patient.model.CheckinModel;
import com.valmetra.mtm.patient.model.DeviceActivationModel;
import com.valmetra.mtm.patient.model.DeviceModel;
import com.valmetra.mtm.patient.model.HealthStatusModel;
import com.valmetra.mtm.patient.model.InactivePrescriptionModel;
import com.valmetra.mtm.patient.model.NoteModel;
import com.valmetra.mtm.patient.model.NurseMedicationModel;
import com.valmetra.mtm.patient.model.PatientDetailModel;
import com.valmetra.mtm.patient.model.PatientModel;
import com.valmetra.mtm.patient.model.ScheduleRequestBean;
import com.valmetra.mtm.patient.model.TodaysOverviewModel;
import com.valmetra.mtm.patient.model.UserContactModel;
import com.valmetra.mtm.patient.model.VitalsModel;
import com.valmetra.mtm.schedule.model.ConferenceRoomModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This class perform UI related manipulations w.r.to async call results. It
 * acts as a wrapper between NetworkService class and callee classes.<br>
 * e.g
 * Success and Failure messages from async calls are broadcasted to views. Views
 * don't have to worry about manipulations applied over network calls such as
 * error handling, parsing.
 */

public class Service {
    /**
     * Holds the simple class name, "Service", fixed when each instance is built.
     */
    private final String TAG = Service.class.getSimpleName();

    /**
     * Final and set once in the constructor, so every method of one Service instance goes through
     * the same NetworkService object, and nothing here replaces it.
     */
    private final NetworkService networkService;
    /**
     * Takes the NetworkService from the caller rather than building one, so whatever
     * implementation is passed in is used as is. A null argument is stored without complaint and
     * fails with a NullPointerException on the first method call.
     */
    public Service(NetworkService networkService) {
        this.networkService = networkService;
    }



    /**
     * Provides subscription to observers interested in Network call responses.<br>
     */

    public interface GeniricResponse<T> {

        /**
         * Called on the main thread once for each item the Observable emits. The methods below
         * take a raw GeniricResponse, so T is not checked at compile time: a listener declared
         * with the wrong T fails with a ClassCastException only when this method runs.
         */
        void onSuccess(T response);

        /**
         * Called on the main thread with the failure already wrapped in a NetworkError. An rx
         * Observable ends after an error, so no onSuccess follows it for the same call.
         */
        void onError(NetworkError networkError);

    }


    /**
     * The eight login values are all Strings forwarded in this exact order, so swapping two of
     * them, such as userId and password, still compiles and sends the wrong fields. Success
     * delivers a UserProfile.
     */
    public Subscription loginBrareRen(final GeniricResponse listener, String userId, String password, String installationId, String systemDeviceType, String applicationVersion, String systemVersion, String language, String timeZoneOffset) {
        // The fully qualified rx.schedulers.Schedulers is the same class as the imported
        // Schedulers that the other methods use, so this request runs on the same io pool.
        return networkService.loginBrareRen(userId, password, installationId, systemDeviceType, applicationVersion, systemVersion, language, timeZoneOffset)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserProfile>>() {
                    @Override
                    public Observable<? extends UserProfile> call(Throwable throwable) {
                        // Resumes with an Observable that fails with the same throwable, so the
                        // error reaches the subscriber's onError below unchanged. This step maps
                        // nothing, and its type argument must match the Observable's element type.
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<UserProfile>() {
                    // Completion is ignored. A listener learns of success only through onSuccess,
                    // so an Observable that completes without emitting anything leaves the
                    // listener with no callback at all.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its type, is handed on as a NetworkError built
                        // from the throwable, so the listener never sees the raw exception.
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(UserProfile m) {
                        // Runs on the main thread because of the observeOn call above, so the
                        // listener may touch views directly.
                        listener.onSuccess(m);
                    }
                });
    }




    /**
     * pageNo and pageSize are ints forwarded as given. Nothing here checks their range, so a zero
     * or negative page size still reaches NetworkService. Success delivers a DashboardModel.
     */
    public Subscription getDashboardData(final GeniricResponse listener, int pageNo, int pageSize, String userId, String token) {
        // The token travels as an ordinary argument after userId. This class keeps no token of its
        // own, so each caller must supply a current one with every dashboard request.
        return networkService.getDashboardData(pageNo, pageSize, userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DashboardModel>>() {
                    // The Func1 type argument must match the element type of the Observable,
                    // DashboardModel here. If the result type of this call changes, this line and
                    // the Subscriber type below must change with it.
                    @Override
                    public Observable<? extends DashboardModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<DashboardModel>() {
                    // Left empty on purpose for the listener contract: GeniricResponse has no
                    // completion callback, so there is nothing to forward.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(DashboardModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Looks up a profile by email. Success delivers a UserProfile, the same type loginBrareRen
     * delivers, so one listener can serve both calls.
     */
    public Subscription getUserProfile(final GeniricResponse listener, String email) {
        // Because both calls deliver a UserProfile, a shared listener can tell the outcomes apart
        // only by knowing which call it issued, not by the type it receives.
        return networkService.getUserProfile(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserProfile>>() {
                    @Override
                    public Observable<? extends UserProfile> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<UserProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(UserProfile m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * roleId is a String forwarded as given, with no check for null or empty here. Success
     * delivers a ConferenceModel; participants for one conference come from getParticipantsList.
     */
    public Subscription getConferenceList(final GeniricResponse listener, String roleId) {
        return networkService.getConferenceList(roleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ConferenceModel>>() {
                    @Override
                    public Observable<? extends ConferenceModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<ConferenceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(ConferenceModel m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * Forwards clientID, userID and serviceType to NetworkService. Success delivers a MyTrainingModel,
     * which the listener must cast.
     */
    public Subscription getVideosList(final GeniricResponse listener, String clientID, String userID, String serviceType) {
        // The three Strings go in the order clientID, userID, serviceType. serviceType is not
        // checked against any set of values here, so any string reaches NetworkService.
        return networkService.getVideosList(clientID, userID, serviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MyTrainingModel>>() {
                    @Override
                    public Observable<? extends MyTrainingModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<MyTrainingModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(MyTrainingModel m) {
                        // The listener receives the MyTrainingModel typed only as Object through
                        // the raw GeniricResponse, which is why it has to cast.
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Takes only userId, with no clientId, unlike getSMailList and getMessageChainDetails. Success
     * delivers a MessageModel.
     */
    public Subscription getMessages(final GeniricResponse listener, String userId) {
        // The returned Subscription should be kept by the caller and unsubscribed when its view
        // goes away. Until then, the listener can still be called when the response arrives.
        return networkService.getMessages(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MessageModel>>() {
                    @Override
                    public Observable<? extends MessageModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<MessageModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(MessageModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * userId is the only argument. Success delivers a List of TextModel rather than a wrapper
     * model, so the listener receives the list itself, and an empty list still arrives through
     * onSuccess.
     */
    public Subscription getSmsContactList(final GeniricResponse listener, String userId) {
        return networkService.getSmsContactList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<TextModel>>>() {
                    @Override
                    public Observable<? extends List<TextModel>> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<List<TextModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(List<TextModel> m) {
                        // The same List instance that NetworkService emitted is passed on, with no
                        // copy made here.
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Unlike most calls here, clientId and userId are ints. Both are forwarded unchanged, and
     * success delivers a TextContactsResponse.
     */
    public Subscription getTextContactList(final GeniricResponse listener, int clientId, int userId) {
        return networkService.getTextContactList(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends TextContactsResponse>>() {
                    @Override
                    public Observable<? extends TextContactsResponse> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<TextContactsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(TextContactsResponse m) {
                        // Listeners for this call receive a TextContactsResponse, not the List of
                        // TextModel that getSmsContactList delivers, so one onSuccess cast cannot
                        // serve both.
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * userId comes before contactId, and both are Strings, so swapping them at a call site still
     * compiles. Success delivers a TextDetailModel.
     */
    public Subscription getSmsDetailList(final GeniricResponse listener, String userId, String contactId) {
        return networkService.getSmsDetailList(userId, contactId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends TextDetailModel>>() {
                    @Override
                    public Observable<? extends TextDetailModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<TextDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(TextDetailModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * chainId is passed as a String and forwarded unchanged. Success delivers an
     * SmsUserChainList, a type from the brareren library package rather than this module.
     */
    public Subscription getTextDetailList(final GeniricResponse listener, String clientId, String userId, String chainId) {
        // clientId, userId and chainId are all Strings in this order, the same three that
        // updateUnreadTextCount takes, so a caller holding the arguments for one already has those
        // for the other.
        return networkService.getTextDetailList(clientId, userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SmsUserChainList>>() {
                    @Override
                    public Observable<? extends SmsUserChainList> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<SmsUserChainList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(SmsUserChainList m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * Takes the same three Strings as getTextDetailList. Success delivers a BaseResponse, the
     * plain result type that trackUserActivity also delivers.
     */
    public Subscription updateUnreadTextCount(final GeniricResponse listener, String clientId, String userId, String chainId) {
        return networkService.updateUnreadTextCount(clientId, userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BaseResponse>>() {
                    @Override
                    public Observable<? extends BaseResponse> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(BaseResponse m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Takes only userId. Success delivers a MessageContactModel, a different type from the
     * TextContactsResponse that getTextContactList delivers.
     */
    public Subscription getMessageContactList(final GeniricResponse listener, String userId) {
        return networkService.getMessageContactList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MessageContactModel>>() {
                    @Override
                    public Observable<? extends MessageContactModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<MessageContactModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(MessageContactModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * conferenceId is a String here, while getConferenceConnection takes it as an int, so a caller
     * holding one form must convert it for the other call. Success delivers a ParticipantsModel.
     */
    public Subscription getParticipantsList(final GeniricResponse listener, String conferenceId) {
        return networkService.getParticipantsList(conferenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ParticipantsModel>>() {
                    @Override
                    public Observable<? extends ParticipantsModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<ParticipantsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(ParticipantsModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * The three int identifiers are forwarded positionally as clientId, userId, conferenceId.
     * Swapping any two still compiles. Success delivers the VideoConnectionData for that room.
     */
    public Subscription getConferenceConnection(final GeniricResponse listener, int clientId, int userId, int conferenceId) {
        return networkService.getConferenceConnection(clientId, userId, conferenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends VideoConnectionData>>() {
                    @Override
                    public Observable<? extends VideoConnectionData> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<VideoConnectionData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(VideoConnectionData m) {
                        // The VideoConnectionData is delivered on the main thread, so the listener
                        // can use it to update the UI without switching threads.
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Marks the message chain chainId as read for userId. Success delivers an
     * UpdateMessageStatusModel.
     */
    public Subscription setMessageReadStatus(final GeniricResponse listener, String chainId, String userId) {
        // Here chainId comes before userId, while getTextDetailList puts userId before chainId.
        // Both are Strings, so a swap compiles without warning.
        return networkService.setMessageReadStatus(chainId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UpdateMessageStatusModel>>() {
                    @Override
                    public Observable<? extends UpdateMessageStatusModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<UpdateMessageStatusModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(UpdateMessageStatusModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Forwards clientId and userId, both Strings, in that order. Success delivers a
     * GetDeviceLastDataModel.
     */
    public Subscription getLastDeviceData(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getLastDeviceData(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDeviceLastDataModel>>() {
                    @Override
                    public Observable<? extends GetDeviceLastDataModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<GetDeviceLastDataModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(GetDeviceLastDataModel m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * Sends the caller's MessageReplyModel as the request. Success delivers a value of the same
     * type, MessageReplyModel.
     */
    public Subscription getMessageReply(final GeniricResponse listener, MessageReplyModel model) {
        return networkService.getMessageReply(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MessageReplyModel>>() {
                    @Override
                    public Observable<? extends MessageReplyModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<MessageReplyModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(MessageReplyModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Has the same argument type and result type as getMessageReply, so a listener that serves
     * both must itself track which call it made.
     */
    public Subscription composeEmail(final GeniricResponse listener, MessageReplyModel model) {
        return networkService.composeEmail(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MessageReplyModel>>() {
                    @Override
                    public Observable<? extends MessageReplyModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<MessageReplyModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(MessageReplyModel m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * Success delivers a Gson JsonObject with no model mapping, so callers read its fields by
     * name. userId is forwarded as given.
     */
    public Subscription getState(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getState(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends JsonObject>>() {
                    @Override
                    public Observable<? extends JsonObject> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(JsonObject m) {
                        // The JsonObject is passed on as received. Gson's JsonObject.get returns
                        // null for an absent member, so the listener must check each field before
                        // reading its value.
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * active and days are Strings, forwarded as the caller gives them. This call has the same
     * arguments and result type as getAllPatients, so a listener cannot tell the two apart by
     * type.
     */
    public Subscription getUrgentCareNeeded(final  GeniricResponse listener, String clientId, String userId, String active, String days) {
        return networkService.getUrgentCareNeeded(clientId, userId, active, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PatientModel>>() {
                    @Override
                    public Observable<? extends PatientModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<PatientModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(PatientModel m) {
                        // A PatientModel from this call reaches onSuccess just as one from
                        // getAllPatients would, so a listener shared between the two needs its own
                        // record of which request it sent.
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Fetches all patients for userId. Success delivers a PatientModel, the same type
     * as getUrgentCareNeeded.
     */
    public Subscription getAllPatients(final GeniricResponse listener, String clientId, String userId, String active, String days) {
        // Arguments go in the order clientId, userId, active, days, all Strings, the same order
        // getUrgentCareNeeded uses.
        return networkService.getAllPatients(clientId, userId, active, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PatientModel>>() {
                    @Override
                    public Observable<? extends PatientModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<PatientModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(PatientModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * start, end and timeZone are passed as Strings unchanged. No range check happens
     * here, so an end before the start still reaches NetworkService. Success delivers an
     * UpcomingScheduleModel.
     */
    public Subscription getUpcomingSchedule(final GeniricResponse listener, String clientId, String userId, String type, String start, String end, String timeZone) {
        // type is forwarded before start, end and timeZone, and like them it is an unchecked
        // String.
        return networkService.getUpcomingSchedule(clientId, userId, type, start, end, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UpcomingScheduleModel>>() {
                    @Override
                    public Observable<? extends UpcomingScheduleModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<UpcomingScheduleModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(UpcomingScheduleModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Fetches one patient's detail, passing active through. Success delivers a
     * PatientDetailModel.
     */
    public Subscription getPatientDetail(final GeniricResponse listener, String clientId, String userId, String patientId, String active) {
        return networkService.getPatientDetail(clientId, userId, patientId, active)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PatientDetailModel>>() {
                    @Override
                    public Observable<? extends PatientDetailModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<PatientDetailModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(PatientDetailModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * clientId, userId and patientId are Strings forwarded in that order. Success delivers a
     * CareCircleModel.
     */
    public Subscription getCareCircleList(final GeniricResponse listener, String clientId, String userId, String patientId) {
        return networkService.getCareCircleList(clientId, userId, patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CareCircleModel>>() {
                    @Override
                    public Observable<? extends CareCircleModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<CareCircleModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(CareCircleModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Takes clientId and patientId with no userId, plus a timeZone String. Success delivers a
     * NoteModel.
     */
    public Subscription getNotes(final GeniricResponse listener, String clientId, String patientId, String timeZone) {
        return networkService.getNotes(clientId, patientId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NoteModel>>() {
                    @Override
                    public Observable<? extends NoteModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<NoteModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(NoteModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Sends only the UserEmailPassword body, with no clientId or userId, unlike changePassword,
     * which sends the same body type after both ids. Success delivers a PasswordResponseModel.
     */
    public Subscription resetPassword(final GeniricResponse listener, UserEmailPassword model) {
        return networkService.resetPassword(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PasswordResponseModel>>() {
                    @Override
                    public Observable<? extends PasswordResponseModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<PasswordResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(PasswordResponseModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * The UserEmailPassword model is sent after clientId and userId. Success delivers a
     * PasswordResponseModel.
     */
    public Subscription changePassword(final GeniricResponse listener, String clientId, String userId, UserEmailPassword model) {
        return networkService.changePassword(clientId, userId, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PasswordResponseModel>>() {
                    @Override
                    public Observable<? extends PasswordResponseModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<PasswordResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(PasswordResponseModel m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * Has the same arguments and the same DeviceModel result type as getAvailableDevices, so a
     * shared listener cannot tell the two results apart by type.
     */
    public Subscription getDevices(final GeniricResponse listener, String clientId, String userId, String patientId) {
        return networkService.getDevices(clientId, userId, patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeviceModel>>() {
                    @Override
                    public Observable<? extends DeviceModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<DeviceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(DeviceModel m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * Forwards clientId and userId. Success delivers a NotificationModel, and acknowledging a
     * single entry goes through acknowledgeNotification.
     */
    public Subscription getNotifications(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getNotifications(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NotificationModel>>() {
                    @Override
                    public Observable<? extends NotificationModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<NotificationModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(NotificationModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Acknowledges a single notificationId. Success delivers a
     * NotificationAcknowledgeModel.
     */
    public Subscription acknowledgeNotification(final GeniricResponse listener, String clientId, String userId, String notificationId) {
        return networkService.acknowledgeNotification(clientId, userId, notificationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NotificationAcknowledgeModel>>() {
                    @Override
                    public Observable<? extends NotificationAcknowledgeModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<NotificationAcknowledgeModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(NotificationAcknowledgeModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * The JsonObject body comes first, then four String ids in the order clientId, userId,
     * patientId, deviceId. Success delivers a DeviceActivationModel.
     */
    public Subscription associateDevice(final GeniricResponse listener, JsonObject deviceBody, String clientId, String userId, String patientId, String deviceId) {
        return networkService.associateDevice(deviceBody, clientId, userId, patientId, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeviceActivationModel>>() {
                    @Override
                    public Observable<? extends DeviceActivationModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<DeviceActivationModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(DeviceActivationModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Same shape as associateDevice, body first and then the same four ids, with the same
     * DeviceActivationModel result. Only the NetworkService method differs, so the listener cannot
     * tell the two outcomes apart by type.
     */
    public Subscription disassociateDevice(final GeniricResponse listener, JsonObject jsonObject, String clientId, String userId, String patientId, String deviceId) {
        return networkService.disassociateDevice(jsonObject, clientId, userId, patientId, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeviceActivationModel>>() {
                    @Override
                    public Observable<? extends DeviceActivationModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<DeviceActivationModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(DeviceActivationModel m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * days is an int here, while the other calls in this class that take days take a String.
     * Success delivers a MedicationStatisticsModel.
     */
    public Subscription getStatistics(final GeniricResponse listener, String clientId, String userId, int days) {
        return networkService.getStatistics(clientId, userId, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MedicationStatisticsModel>>() {
                    @Override
                    public Observable<? extends MedicationStatisticsModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<MedicationStatisticsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(MedicationStatisticsModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Same three String ids as getDevices and the same DeviceModel result type.
     */
    public Subscription getAvailableDevices(final GeniricResponse listener, String clientId, String userId, String patientId) {
        return networkService.getAvailableDevices(clientId, userId, patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends DeviceModel>>() {
                    @Override
                    public Observable<? extends DeviceModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<DeviceModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(DeviceModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Same argument shape as getNotes: clientId, patientId and timeZone, with no userId. Success
     * delivers a TodaysOverviewModel.
     */
    public Subscription getTodaysOverview(final GeniricResponse listener, String clientId, String patientId, String timeZone) {
        return networkService.getTodaysOverview(clientId, patientId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends TodaysOverviewModel>>() {
                    @Override
                    public Observable<? extends TodaysOverviewModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<TodaysOverviewModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(TodaysOverviewModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Success delivers a ReloadPagerModel for userId.
     */
    public Subscription reloadMedication(final GeniricResponse listener, String clientId, String userId, String timeZone) {
        // The result type here is ReloadPagerModel, while getReloadMedicationList delivers a
        // ReloadMedicationModel, so the two calls need different casts in their listeners.
        return networkService.reloadMedication(clientId, userId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ReloadPagerModel>>() {
                    @Override
                    public Observable<? extends ReloadPagerModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<ReloadPagerModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(ReloadPagerModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Has the same arguments and the same UserContactModel result as getUserContact. Only the
     * NetworkService method differs.
     */
    public Subscription getPatientContactList(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getPatientContactList(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserContactModel>>() {
                    @Override
                    public Observable<? extends UserContactModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<UserContactModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(UserContactModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Mirrors getPatientContactList in both arguments and result type, so a listener shared
     * between them must record which one it started.
     */
    public Subscription getUserContact(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getUserContact(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserContactModel>>() {
                    @Override
                    public Observable<? extends UserContactModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<UserContactModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(UserContactModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * The ScheduleRequestBean is sent first, then clientId and userId. Success delivers
     * an AddScheduleResponseModel.
     */
    public Subscription addSchedule(final GeniricResponse listener, ScheduleRequestBean model, String clientId, String userId) {
        return networkService.addSchedule(model, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AddScheduleResponseModel>>() {
                    @Override
                    public Observable<? extends AddScheduleResponseModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<AddScheduleResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(AddScheduleResponseModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * reloadType and timeZone are forwarded unchanged. Success delivers a ReloadMedicationModel.
     */
    public Subscription getReloadMedicationList(final GeniricResponse listener, String clientId, String patientId, String reloadType, String timeZone) {
        return networkService.getReloadMedicationList(clientId, patientId, reloadType, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ReloadMedicationModel>>() {
                    @Override
                    public Observable<? extends ReloadMedicationModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<ReloadMedicationModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(ReloadMedicationModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Fetches the medication list for the current day only. The day window is computed here from
     * the device clock, not taken from the caller. days and active are both Strings
     * and are forwarded in that order, so swapping them at a call site still compiles.
     */
    public Subscription getPrescriptionMedicationList(final GeniricResponse listener, String clientId, String userId, String patientId, String days, String active, String timeZone) {
        // Today's date as a yyyy-MM-dd string, read once from the device clock and formatted by
        // DateUtils. Reading it once means both bounds and the last argument name the same day,
        // even if midnight passes while this method runs.
        String inputDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd");

        // A new SimpleDateFormat is created on each call and not shared between calls or threads.
        // No time zone is set on it, so parsing uses the device's default zone.
        SimpleDateFormat inputFormatStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat inputFormatEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both bounds stay null if parsing throws, because the catch below only prints the trace.
        Date start = null,end = null;
        try {
            // Appending " 00:00:00" to inputDate gives local midnight at the start of that day, in
            // the default zone.
            start = inputFormatStart.parse(inputDate+" 00:00:00");
            // Appending " 23:59:59" gives the last whole second of the day. On a day with no clock
            // change, end minus start is 86,399,000 ms, which is 23 h 59 m 59 s.
            end = inputFormatEnd.parse(inputDate+" 23:59:59");

        } catch (ParseException e) {
            // Prints the trace and carries on to the return below with start and end still null.
            e.printStackTrace();
        }

        // Both bounds are converted with DateUtils.toUTC and DateUtils.utcTZ, and inputDate itself
        // is sent last. Everything above runs synchronously on the caller's thread, before
        // subscribeOn takes effect, so an exception thrown while building these arguments reaches
        // the caller rather than listener.onError.
        return networkService.getPrescriptionMedicationList(clientId, userId, patientId, days, active, DateUtils.toUTC(start.getTime(),DateUtils.utcTZ), DateUtils.toUTC(end.getTime(),DateUtils.utcTZ), inputDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends NurseMedicationModel>>() {
                    @Override
                    public Observable<? extends NurseMedicationModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<NurseMedicationModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(NurseMedicationModel m) {
                        // Only this step runs on the main thread. The date work above ran on the
                        // calling thread, and the request itself ran on the io scheduler.
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * The userId String is forwarded unchanged, and its format is not checked here. Success
     * delivers a PatientMedicationModelV2.
     */
    public Subscription getMedicationForDayV2(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getMedicationForDayV2(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends PatientMedicationModelV2>>() {
                    @Override
                    public Observable<? extends PatientMedicationModelV2> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<PatientMedicationModelV2>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(PatientMedicationModelV2 m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * prescription is sent before clientId, patientId and timeZone. Success delivers an
     * InactivePrescriptionModel.
     */
    public Subscription inactivePrescription(final GeniricResponse listener, JsonObject prescription, String clientId, String patientId, String timeZone) {
        return networkService.inactivePrescription(prescription, clientId, patientId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends InactivePrescriptionModel>>() {
                    @Override
                    public Observable<? extends InactivePrescriptionModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<InactivePrescriptionModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(InactivePrescriptionModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Takes only clientId and patientId. Success delivers an InactivePrescriptionModel, the same
     * type that inactivePrescription delivers.
     */
    public Subscription inactivePatient(final GeniricResponse listener, String clientId, String patientId) {
        return networkService.inactivePatient(clientId, patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends InactivePrescriptionModel>>() {
                    @Override
                    public Observable<? extends InactivePrescriptionModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<InactivePrescriptionModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(InactivePrescriptionModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * conferenceId is a String here, as in getParticipantsList, unlike the int in
     * getConferenceConnection. Success delivers a ConferenceRoomModel.
     */
    public Subscription getConferenceRoom(final GeniricResponse listener, String clientId, String userId, String conferenceId) {
        return networkService.getConferenceRoom(clientId, userId, conferenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ConferenceRoomModel>>() {
                    @Override
                    public Observable<? extends ConferenceRoomModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<ConferenceRoomModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(ConferenceRoomModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * days is a String, and timeZone is forwarded unchanged. Success delivers a
     * HealthStatusModel.
     */
    public Subscription getHealthStatus(final GeniricResponse listener, String clientId, String userId, String days, String timeZone) {
        return networkService.getHealthStatus(clientId, userId, days, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends HealthStatusModel>>() {
                    @Override
                    public Observable<? extends HealthStatusModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<HealthStatusModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(HealthStatusModel m) {
                        listener.onSuccess(m);
                    }
                });
    }



    /**
     * Takes the same four Strings in the same order as getHealthStatus. Success delivers a
     * VitalsModel.
     */
    public Subscription getVitalsData(final GeniricResponse listener, String clientId, String userId, String days, String timeZone) {
        return networkService.getVitalsData(clientId, userId, days, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends VitalsModel>>() {
                    @Override
                    public Observable<? extends VitalsModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<VitalsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(VitalsModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Here deviceTypeId is an int, and days and timeZone are Strings passed unchanged. Success
     * delivers a raw JsonObject.
     */
    public Subscription getChartData(final GeniricResponse listener, String clientId, String userId, int deviceTypeId, String days, String timeZone) {
        return networkService.getChartData(clientId, userId, deviceTypeId, days,timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends JsonObject>>() {
                    @Override
                    public Observable<? extends JsonObject> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(JsonObject m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Takes clientId but no user id, unlike most calls here. Success delivers a
     * CheckinModel.
     */
    public Subscription checkinHomeVisit(final GeniricResponse listener, String clientId, JsonObject bodyData) {
        return networkService.checkinHomeVisit(clientId, bodyData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckinModel>>() {
                    @Override
                    public Observable<? extends CheckinModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<CheckinModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(CheckinModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * calendarEventId is a String forwarded with clientId. Success delivers a CheckinModel, the
     * same type that checkinHomeVisit delivers.
     */
    public Subscription getCheckinStatus(final GeniricResponse listener, String clientId, String calendarEventId) {
        return networkService.getCheckinStatus(clientId, calendarEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends CheckinModel>>() {
                    @Override
                    public Observable<? extends CheckinModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<CheckinModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(CheckinModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Sends only the JsonObject body, with no separate ids. Success delivers a LogoutModel.
     */
    public Subscription getLogOut(final GeniricResponse listener, JsonObject jsonObject) {
        return networkService.getLogOut(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends LogoutModel>>() {
                    @Override
                    public Observable<? extends LogoutModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<LogoutModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(LogoutModel m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * isUpcoming, type, start, end and timeZone are forwarded alongside clientId and userId.
     * Success delivers a ScheduleResponse.
     */
    public Subscription getUpcomingScheduleList(final GeniricResponse listener, int clientId, int userId, boolean isUpcoming, String type, String start, String end, String timeZone) {
        // Unlike getUpcomingSchedule, the ids here are ints and isUpcoming is a boolean, and
        // success delivers a ScheduleResponse rather than an UpcomingScheduleModel.
        return networkService.getUpcomingScheduleList(clientId, userId, isUpcoming, type, start, end, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ScheduleResponse>>() {
                    @Override
                    public Observable<? extends ScheduleResponse> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<ScheduleResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(ScheduleResponse m) {
                        listener.onSuccess(m);
                    }
                });
    }

    /**
     * Forwards clientId and userId. Success delivers a ClientModel.
     */
    public Subscription getClientDetails(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getClientDetails(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ClientModel>>() {
                    @Override
                    public Observable<? extends ClientModel> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<ClientModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(ClientModel m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * The TrackActivityRequest body is sent after the two String ids. Success delivers a
     * BaseResponse, the same type as updateUnreadTextCount.
     */
    public Subscription trackUserActivity(final GeniricResponse listener, String clientId, String userId, TrackActivityRequest bodyData) {
        return networkService.trackUserActivity(clientId, userId, bodyData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BaseResponse>>() {
                    @Override
                    public Observable<? extends BaseResponse> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(BaseResponse m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * pageNo is an int forwarded as given, with no lower bound checked here. Success delivers an
     * SMailResponse.
     */
    public Subscription getSMailList(final GeniricResponse listener, String clientId, String userId, int pageNo) {
        return networkService.getSMailList(clientId, userId,pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends SMailResponse>>() {
                    @Override
                    public Observable<? extends SMailResponse> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<SMailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(SMailResponse m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * chainId comes before the String folder. Success delivers a MessageChainDetailResponse.
     */
    public Subscription getMessageChainDetails(final GeniricResponse listener, String clientId, String userId, int chainId, String folder) {
        // chainId is an int here but a String in getTextDetailList and setMessageReadStatus, so
        // callers may need to convert it between these calls.
        return networkService.getMessageChainDetails(clientId, userId,chainId, folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends MessageChainDetailResponse>>() {
                    @Override
                    public Observable<? extends MessageChainDetailResponse> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<MessageChainDetailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(MessageChainDetailResponse m) {
                        listener.onSuccess(m);
                    }
                });
    }


    /**
     * Forwards clientId and userId. Success delivers a LatestCommunicationResponse on the main
     * thread, like every other call in this class.
     */
    public Subscription getLatestCommunication(final GeniricResponse listener, String clientId, String userId) {
        return networkService.getLatestCommunication(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends LatestCommunicationResponse>>() {
                    @Override
                    public Observable<? extends LatestCommunicationResponse> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new Subscriber<LatestCommunicationResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(new NetworkError(e));
                    }

                    @Override
                    public void onNext(LatestCommunicationResponse m) {
                        listener.onSuccess(m);
                    }
                });
    }

}
