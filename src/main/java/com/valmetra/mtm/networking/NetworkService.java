/*
 * Maps each call to one HTTP request through Retrofit annotations. @Path fills URL segments,
 * @Query appends parameters, @Field builds a form body, @Body is serialized to JSON by the Gson
 * converter and @Header adds a request header. Every method returns a cold RxJava 1 Observable, so
 * nothing is sent until it is subscribed, each subscription sends its own request, and a non-2xx
 * reply reaches onError as an HttpException. Parameters bind by annotation name, not by position.
 * GET replies may be served from the OkHttp disk cache when the server's cache headers allow it.
 */
package com.valmetra.mtm.networking;

import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.google.gson.JsonObject;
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

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The backend's REST API, built by Retrofit. One method per Service method, with the same name and
 * the arguments in the order Service forwards them; the names say what the callers pass.
 * Paths are relative to the base URL set in NetworkModule.
 */
public interface NetworkService {

    // Sign-in, profile, password

    @FormUrlEncoded
    @POST("api/login")
    Observable<UserProfile> loginBrareRen(@Field("userId") String userId,
                                          @Field("password") String password,
                                          @Field("installationId") String installationId,
                                          @Field("systemDeviceType") String systemDeviceType,
                                          @Field("applicationVersion") String applicationVersion,
                                          @Field("systemVersion") String systemVersion,
                                          @Field("language") String language,
                                          @Field("timeZoneOffset") String timeZoneOffset);

    /**
     * The JsonObject body is sent as built, so its field names must match what the server expects,
     * and no model checks them here.
     */
    @POST("api/logout")
    Observable<LogoutModel> getLogOut(@Body JsonObject logout);

    /**
     * The email goes into the query string, URL-encoded by Retrofit, and a null email drops the
     * parameter instead of sending an empty one.
     */
    @GET("api/users/profile")
    Observable<UserProfile> getUserProfile(@Query("email") String email);

    /**
     * The body is built by Gson from UserEmailPassword, and null fields are left out because the
     * default Gson skips nulls.
     */
    @POST("api/password/reset")
    Observable<PasswordResponseModel> resetPassword(@Body UserEmailPassword userEmailPassword);

    @PUT("api/clients/{clientId}/users/{userId}/password")
    Observable<PasswordResponseModel> changePassword(@Path("clientId") String clientId,
                                                     @Path("userId") String userId,
                                                     @Body UserEmailPassword userEmailPassword);

    @POST("api/clients/{clientId}/users/{userId}/activity")
    Observable<BaseResponse> trackUserActivity(@Path("clientId") String clientId,
                                               @Path("userId") String userId,
                                               @Body TrackActivityRequest activity);

    /**
     * The ids are Strings and are URL-encoded, so a slash inside an id becomes %2F rather than a
     * new path segment.
     */
    @GET("api/clients/{clientId}/users/{userId}/client")
    Observable<ClientModel> getClientDetails(@Path("clientId") String clientId,
                                             @Path("userId") String userId);

    /**
     * The reply is a raw JsonObject for the caller to parse, and a top-level JSON array would make
     * Gson fail into onError.
     */
    @GET("api/clients/{clientId}/users/{userId}/states")
    Observable<JsonObject> getState(@Path("clientId") String clientId,
                                    @Path("userId") String userId);

    /**
     * This is the only method here that declares a header: X-AUTH-TOKEN carries the given token,
     * and a null token leaves the header out rather than sending it empty.
     */
    @GET("api/dashboard")
    Observable<DashboardModel> getDashboardData(@Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize,
                                                @Query("userId") String userId,
                                                @Header("X-AUTH-TOKEN") String token);

    // Own medication (patient) and statistics

    @GET("api/clients/{clientId}/users/{userId}/medications/day")
    Observable<PatientMedicationModelV2> getMedicationForDayV2(@Path("clientId") String clientId,
                                                               @Path("userId") String userId);

    /**
     * days is an int here and is sent as decimal text, so 7 gives ?days=7, while the health and
     * vitals calls take days as a String.
     */
    @GET("api/clients/{clientId}/users/{userId}/medications/statistics")
    Observable<MedicationStatisticsModel> getStatistics(@Path("clientId") String clientId,
                                                        @Path("userId") String userId,
                                                        @Query("days") int days);

    /**
     * days and timeZone pass through unchanged apart from URL encoding, and a null value drops
     * that parameter from the URL.
     */
    @GET("api/clients/{clientId}/users/{userId}/health-status")
    Observable<HealthStatusModel> getHealthStatus(@Path("clientId") String clientId,
                                                  @Path("userId") String userId,
                                                  @Query("days") String days,
                                                  @Query("timeZone") String timeZone);

    /**
     * Uses the same query pair as getHealthStatus, so days "30" with a null timeZone gives a URL
     * ending in vitals?days=30.
     */
    @GET("api/clients/{clientId}/users/{userId}/vitals")
    Observable<VitalsModel> getVitalsData(@Path("clientId") String clientId,
                                          @Path("userId") String userId,
                                          @Query("days") String days,
                                          @Query("timeZone") String timeZone);

    /**
     * deviceTypeId is an int path segment, so 3 gives .../vitals/charts/3, and the reply is a raw
     * JsonObject for the caller to parse.
     */
    @GET("api/clients/{clientId}/users/{userId}/vitals/charts/{deviceTypeId}")
    Observable<JsonObject> getChartData(@Path("clientId") String clientId,
                                        @Path("userId") String userId,
                                        @Path("deviceTypeId") int deviceTypeId,
                                        @Query("days") String days,
                                        @Query("timeZone") String timeZone);

    /**
     * Takes no query parameters, so each user gets one fixed GET URL, and repeats of it are
     * candidates for the OkHttp cache.
     */
    @GET("api/clients/{clientId}/users/{userId}/devices/last-data")
    Observable<GetDeviceLastDataModel> getLastDeviceData(@Path("clientId") String clientId,
                                                         @Path("userId") String userId);

    // Schedule and video conferences

    @GET("api/clients/{clientId}/users/{userId}/schedule")
    Observable<ScheduleResponse> getUpcomingScheduleList(@Path("clientId") int clientId,
                                                         @Path("userId") int userId,
                                                         @Query("upcoming") boolean isUpcoming,
                                                         @Query("type") String type,
                                                         @Query("start") String start,
                                                         @Query("end") String end,
                                                         @Query("timeZone") String timeZone);

    /**
     * Unlike getUpcomingScheduleList, the ids are Strings and there is no upcoming flag; the path
     * ends in /upcoming instead.
     */
    @GET("api/clients/{clientId}/users/{userId}/schedule/upcoming")
    Observable<UpcomingScheduleModel> getUpcomingSchedule(@Path("clientId") String clientId,
                                                          @Path("userId") String userId,
                                                          @Query("type") String type,
                                                          @Query("start") String start,
                                                          @Query("end") String end,
                                                          @Query("timeZone") String timeZone);

    /**
     * The body comes first in the argument list, ahead of the ids. Retrofit ignores that order,
     * but callers must follow it.
     */
    @POST("api/clients/{clientId}/users/{userId}/schedules")
    Observable<AddScheduleResponseModel> addSchedule(@Body ScheduleRequestBean schedule,
                                                     @Path("clientId") String clientId,
                                                     @Path("userId") String userId);

    /**
     * roleId is the only filter, and the URL carries no client or user scope.
     */
    @GET("api/conferences")
    Observable<ConferenceModel> getConferenceList(@Query("roleId") String roleId);

    /**
     * conferenceId fills the path after URL encoding, and a null value fails the request before
     * anything is sent.
     */
    @GET("api/conferences/{conferenceId}/participants")
    Observable<ParticipantsModel> getParticipantsList(@Path("conferenceId") String conferenceId);

    /**
     * Shares its path with getConferenceRoom but takes int ids and returns VideoConnectionData, so
     * Gson maps the same JSON onto whichever model the caller picks.
     */
    @GET("api/clients/{clientId}/users/{userId}/conferences/{conferenceId}/room")
    Observable<VideoConnectionData> getConferenceConnection(@Path("clientId") int clientId,
                                                            @Path("userId") int userId,
                                                            @Path("conferenceId") int conferenceId);

    /**
     * This is the String-id twin of getConferenceConnection. Gson ignores JSON fields that
     * ConferenceRoomModel lacks and leaves missing ones at their Java defaults.
     */
    @GET("api/clients/{clientId}/users/{userId}/conferences/{conferenceId}/room")
    Observable<ConferenceRoomModel> getConferenceRoom(@Path("clientId") String clientId,
                                                      @Path("userId") String userId,
                                                      @Path("conferenceId") String conferenceId);

    /**
     * The URL is keyed by clientId and calendarEventId with no userId, and the reply decodes into
     * the same CheckinModel that checkinHomeVisit returns.
     */
    @GET("api/clients/{clientId}/home-visits/{calendarEventId}/checkin")
    Observable<CheckinModel> getCheckinStatus(@Path("clientId") String clientId,
                                              @Path("calendarEventId") String calendarEventId);

    /**
     * Posts the check-in as a raw JsonObject whose fields are not checked on this side.
     */
    @POST("api/clients/{clientId}/home-visits/checkins")
    Observable<CheckinModel> checkinHomeVisit(@Path("clientId") String clientId,
                                              @Body JsonObject checkin);

    // Training

    @GET("api/clients/{clientId}/users/{userId}/media")
    Observable<MyTrainingModel> getVideosList(@Path("clientId") String clientId,
                                              @Path("userId") String userId,
                                              @Query("serviceType") String serviceType);

    // Communication: secure mail

    @GET("api/clients/{clientId}/users/{userId}/communications/latest")
    Observable<LatestCommunicationResponse> getLatestCommunication(@Path("clientId") String clientId,
                                                                   @Path("userId") String userId);

    /**
     * pageNo is an int query, so page 2 is sent as ?pageNo=2, and whether pages start at 0 or 1 is
     * up to the server.
     */
    @GET("api/clients/{clientId}/users/{userId}/messages/chains")
    Observable<SMailResponse> getSMailList(@Path("clientId") String clientId,
                                           @Path("userId") String userId,
                                           @Query("pageNo") int pageNo);

    /**
     * chainId is an int path segment while folder is a query String, and a null folder drops that
     * parameter.
     */
    @GET("api/clients/{clientId}/users/{userId}/messages/chains/{chainId}")
    Observable<MessageChainDetailResponse> getMessageChainDetails(@Path("clientId") String clientId,
                                                                  @Path("userId") String userId,
                                                                  @Path("chainId") int chainId,
                                                                  @Query("folder") String folder);

    /**
     * The arguments run chainId then userId, the reverse of the URL. Binding is by name, so the
     * URL comes out right only if callers pass chainId first.
     */
    @PUT("api/users/{userId}/messages/chains/{chainId}/read")
    Observable<UpdateMessageStatusModel> setMessageReadStatus(@Path("chainId") String chainId,
                                                              @Path("userId") String userId);

    /**
     * Scoped by userId alone, unlike the client-scoped chain calls above.
     */
    @GET("api/users/{userId}/messages")
    Observable<MessageModel> getMessages(@Path("userId") String userId);

    /**
     * Also keyed by userId alone, with no client segment.
     */
    @GET("api/users/{userId}/messages/contacts")
    Observable<MessageContactModel> getMessageContactList(@Path("userId") String userId);

    /**
     * MessageReplyModel serves as both the request body and the reply, and Gson decodes the reply
     * into a new instance.
     */
    @POST("api/messages/replies")
    Observable<MessageReplyModel> getMessageReply(@Body MessageReplyModel reply);

    /**
     * Takes the same body and reply type as getMessageReply but posts to api/messages instead of
     * the replies path.
     */
    @POST("api/messages")
    Observable<MessageReplyModel> composeEmail(@Body MessageReplyModel message);

    // Communication: texts (SMS)

    @GET("api/clients/{clientId}/users/{userId}/texts/contacts")
    Observable<TextContactsResponse> getTextContactList(@Path("clientId") int clientId,
                                                        @Path("userId") int userId);

    /**
     * chainId is a String here, unlike the int chainId of getMessageChainDetails, and the reply
     * type comes from hicarelibrary.
     */
    @GET("api/clients/{clientId}/users/{userId}/texts/chains/{chainId}")
    Observable<SmsUserChainList> getTextDetailList(@Path("clientId") String clientId,
                                                   @Path("userId") String userId,
                                                   @Path("chainId") String chainId);

    @PUT("api/clients/{clientId}/users/{userId}/texts/chains/{chainId}/read")
    Observable<BaseResponse> updateUnreadTextCount(@Path("clientId") String clientId,
                                                   @Path("userId") String userId,
                                                   @Path("chainId") String chainId);

    /**
     * The reply must be a bare JSON array, decoded into List<TextModel>; a JSON object at the top
     * level fails in Gson and reaches onError.
     */
    @GET("api/users/{userId}/sms/contacts")
    Observable<List<TextModel>> getSmsContactList(@Path("userId") String userId);

    /**
     * userId and contactId are both path Strings, and this URL carries no client id.
     */
    @GET("api/users/{userId}/sms/contacts/{contactId}")
    Observable<TextDetailModel> getSmsDetailList(@Path("userId") String userId,
                                                 @Path("contactId") String contactId);

    // Care giver: dashboard and notifications

    @GET("api/clients/{clientId}/users/{userId}/patients/care-needed")
    Observable<PatientModel> getUrgentCareNeeded(@Path("clientId") String clientId,
                                                 @Path("userId") String userId,
                                                 @Query("active") String active,
                                                 @Query("days") String days);

    /**
     * timeZone is the only query parameter, and a null value leaves it out.
     */
    @GET("api/clients/{clientId}/users/{userId}/reloads")
    Observable<ReloadPagerModel> reloadMedication(@Path("clientId") String clientId,
                                                  @Path("userId") String userId,
                                                  @Query("timeZone") String timeZone);

    /**
     * A plain GET with both ids in the path; acknowledgeNotification adds a notificationId on the
     * same client and user path.
     */
    @GET("api/clients/{clientId}/users/{userId}/notifications")
    Observable<NotificationModel> getNotifications(@Path("clientId") String clientId,
                                                   @Path("userId") String userId);

    @PUT("api/clients/{clientId}/users/{userId}/notifications/{notificationId}/acknowledge")
    Observable<NotificationAcknowledgeModel> acknowledgeNotification(@Path("clientId") String clientId,
                                                                     @Path("userId") String userId,
                                                                     @Path("notificationId") String notificationId);

    // Care giver: patients

    @GET("api/clients/{clientId}/users/{userId}/patients")
    Observable<PatientModel> getAllPatients(@Path("clientId") String clientId,
                                            @Path("userId") String userId,
                                            @Query("active") String active,
                                            @Query("days") String days);

    /**
     * active is a String query passed through as given, while the patient comes from the path and
     * the days filter of getAllPatients is absent.
     */
    @GET("api/clients/{clientId}/users/{userId}/patients/{patientId}")
    Observable<PatientDetailModel> getPatientDetail(@Path("clientId") String clientId,
                                                    @Path("userId") String userId,
                                                    @Path("patientId") String patientId,
                                                    @Query("active") String active);

    @PUT("api/clients/{clientId}/patients/{patientId}/inactivate")
    Observable<InactivePrescriptionModel> inactivePatient(@Path("clientId") String clientId,
                                                          @Path("patientId") String patientId);

    /**
     * Read under the care giver's userId plus the patientId, three path values in all.
     */
    @GET("api/clients/{clientId}/users/{userId}/patients/{patientId}/care-circle")
    Observable<CareCircleModel> getCareCircleList(@Path("clientId") String clientId,
                                                  @Path("userId") String userId,
                                                  @Path("patientId") String patientId);

    /**
     * Keyed by client and patient only; timeZone is the sole query and is left out when null.
     */
    @GET("api/clients/{clientId}/patients/{patientId}/notes")
    Observable<NoteModel> getNotes(@Path("clientId") String clientId,
                                   @Path("patientId") String patientId,
                                   @Query("timeZone") String timeZone);

    /**
     * Has the same client and patient path shape and timeZone query as getNotes, ending in
     * overview/today.
     */
    @GET("api/clients/{clientId}/patients/{patientId}/overview/today")
    Observable<TodaysOverviewModel> getTodaysOverview(@Path("clientId") String clientId,
                                                      @Path("patientId") String patientId,
                                                      @Query("timeZone") String timeZone);

    /**
     * Both contact calls return UserContactModel: this one reads .../contacts and
     * getPatientContactList reads .../patient-contacts.
     */
    @GET("api/clients/{clientId}/users/{userId}/contacts")
    Observable<UserContactModel> getUserContact(@Path("clientId") String clientId,
                                                @Path("userId") String userId);

    /**
     * Takes the same ids and reply type as getUserContact; only the last path segment differs.
     */
    @GET("api/clients/{clientId}/users/{userId}/patient-contacts")
    Observable<UserContactModel> getPatientContactList(@Path("clientId") String clientId,
                                                       @Path("userId") String userId);

    // Care giver: patient devices

    @GET("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices")
    Observable<DeviceModel> getDevices(@Path("clientId") String clientId,
                                       @Path("userId") String userId,
                                       @Path("patientId") String patientId);

    /**
     * Takes the same three ids as getDevices with /available appended, and both decode into
     * DeviceModel.
     */
    @GET("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices/available")
    Observable<DeviceModel> getAvailableDevices(@Path("clientId") String clientId,
                                                @Path("userId") String userId,
                                                @Path("patientId") String patientId);

    /**
     * The body comes first, then four path ids. The JsonObject is sent as built, and deviceId
     * appears only in the URL unless the caller also puts it in the body.
     */
    @POST("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices/{deviceId}/associate")
    Observable<DeviceActivationModel> associateDevice(@Body JsonObject device,
                                                      @Path("clientId") String clientId,
                                                      @Path("userId") String userId,
                                                      @Path("patientId") String patientId,
                                                      @Path("deviceId") String deviceId);

    /**
     * Mirrors associateDevice with /disassociate and keeps the same argument order and reply type.
     */
    @POST("api/clients/{clientId}/users/{userId}/patients/{patientId}/devices/{deviceId}/disassociate")
    Observable<DeviceActivationModel> disassociateDevice(@Body JsonObject device,
                                                         @Path("clientId") String clientId,
                                                         @Path("userId") String userId,
                                                         @Path("patientId") String patientId,
                                                         @Path("deviceId") String deviceId);

    // Care giver: prescriptions and refills

    @GET("api/clients/{clientId}/users/{userId}/patients/{patientId}/prescriptions")
    Observable<NurseMedicationModel> getPrescriptionMedicationList(@Path("clientId") String clientId,
                                                                   @Path("userId") String userId,
                                                                   @Path("patientId") String patientId,
                                                                   @Query("days") String days,
                                                                   @Query("active") String active,
                                                                   @Query("start") long startUtc,
                                                                   @Query("end") long endUtc,
                                                                   @Query("date") String date);

    /**
     * Combines a JsonObject body, two path ids and a timeZone query; with a null timeZone the URL
     * ends at .../prescriptions/inactivate.
     */
    @POST("api/clients/{clientId}/patients/{patientId}/prescriptions/inactivate")
    Observable<InactivePrescriptionModel> inactivePrescription(@Body JsonObject prescription,
                                                               @Path("clientId") String clientId,
                                                               @Path("patientId") String patientId,
                                                               @Query("timeZone") String timeZone);

    /**
     * reloadType and timeZone are query Strings, and each is dropped from the URL when null.
     */
    @GET("api/clients/{clientId}/patients/{patientId}/reloads/medications")
    Observable<ReloadMedicationModel> getReloadMedicationList(@Path("clientId") String clientId,
                                                              @Path("patientId") String patientId,
                                                              @Query("reloadType") String reloadType,
                                                              @Query("timeZone") String timeZone);
}
