/*
 * Retrofit interface: each method maps to one HTTP request built from its annotations. @Path
 * values are substituted into the URL template, @Query values are appended as encoded parameters,
 * and @Body objects are written by the configured converter. Every method returns an RxJava
 * Single, which sends nothing until subscribed and then emits one parsed reply or an error. No
 * path has a leading slash, so each resolves under the base URL's path instead of replacing it.
 * Ids are int in some methods and String in others, and the order of the clientId and userId
 * parameters changes from method to method.
 */
package com.brareren.hicarelibrary.networkhandler.remote;

import com.brareren.hicarelibrary.communication.model.AddEventResponse;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceRequest;
import com.brareren.hicarelibrary.communication.model.AddVideoConferenceResponse;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.communication.model.ChatContactList;
import com.brareren.hicarelibrary.communication.model.ChatUserChainDetails;
import com.brareren.hicarelibrary.communication.model.ComonResponse;
import com.brareren.hicarelibrary.communication.model.ForwordMale;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.communication.model.SendMaleResponse;
import com.brareren.hicarelibrary.communication.model.SmsComposeResoponse;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.communication.model.SmsReplyResponse;
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.profile.model.EthnicityResponse;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.RaceResponse;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.AddAppointmentResponse;
import com.brareren.hicarelibrary.schedule.model.AddEventRequest;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;
import com.brareren.hicarelibrary.schedule.model.CancelModel;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * REST calls of the library (schedule, connect hub, profile). Arguments are in the order the
 * presenters pass them; every path is relative to WebConstants.getExportServiceBaseUrl.
 */
public interface APIService {

    // ---- Connect: contacts, secure mail ----

    @GET("hicare/clients/{clientId}/users/{userId}/contacts")
    Single<JsonObject> getAllContact(@Path("userId") int userId, @Path("clientId") int clientId);

    @GET("hicare/clients/{clientId}/users/{userId}/messages")
    Single<JsonObject> getMessageList(@Path("userId") int userId, @Path("clientId") int clientId);

    /**
     * Takes the same ids as getMessageList plus the other user's id; the reply is again a raw
     * JsonObject.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/messages/with/{contactUserId}")
    Single<JsonObject> getMessageListBetweenUser(@Path("userId") int userId, @Path("clientId") int clientId,
                                                 @Path("contactUserId") int contactUserId);

    /**
     * Typed reply, so the converter maps the body straight onto MessageContactList.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/messages/contacts")
    Single<MessageContactList> getMessageContactList(@Path("userId") int userId, @Path("clientId") int clientId);

    /**
     * Each element of the array becomes one multipart part carrying its own form name and
     * filename. userID and clientID travel as separate named parts, so their content type is
     * whatever the caller gave each RequestBody.
     */
    @Multipart
    @POST("hicare/files")
    Single<UploadFileResponse> uploadFiles(@Part MultipartBody.Part[] files, @Part("userID") RequestBody userId,
                                           @Part("clientID") RequestBody clientId);

    /**
     * Argument order is body, clientId, userId, the reverse of the id order in replyMessage and
     * forword; swapping the two ints still compiles but builds a different path.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/messages")
    Single<SendMaleResponse> sendMail(@Body JsonObject body, @Path("clientId") int clientId, @Path("userId") int userId);

    /**
     * Ids are Strings here and come userId first; the reply carries the chain id and file links of
     * the added message.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/messages/reply")
    Single<ReplyResponse> replyMessage(@Body JsonObject body, @Path("userId") String userId, @Path("clientId") String clientId);

    /**
     * ForwordMale declares no fields, so only whether the Single succeeds or errors tells the
     * caller anything.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/messages/forward")
    Single<ForwordMale> forword(@Body JsonObject body, @Path("userId") int userId, @Path("clientId") int clientId);

    /**
     * Takes neither id in the path; everything the server gets comes in the JSON body.
     */
    @POST("hicare/messages/trash")
    Single<ComonResponse> trashMessage(@Body JsonObject body);

    @PUT("hicare/clients/{clientId}/users/{userId}/messages/{chainId}/read")
    Single<ComonResponse> readUnreadStatusMessage(@Path("userId") int userId, @Path("clientId") int clientId,
                                                  @Path("chainId") int chainId);

    // ---- Connect: SMS ----

    @GET("hicare/clients/{clientId}/users/{userId}/sms/contacts")
    Single<SmsContactList> getSmsContactList(@Path("userId") String userId, @Path("clientId") String clientId);

    /**
     * clientId comes first here and all ids are Strings, so a chainID from SmsContactList fits
     * directly.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/sms/{chainId}")
    Single<SmsUserChainList> getSmsChainList(@Path("clientId") String clientId, @Path("userId") String userId,
                                             @Path("chainId") String chainId);

    /**
     * Starts a new text chain; the new chain's int id comes back inside the compose object.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/sms")
    Single<SmsComposeResoponse> getSmsCompose(@Body JsonObject body, @Path("clientId") int clientId, @Path("userId") int userId);

    /**
     * There is no chain id in the path, so the target chain can only be named in the JSON body.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/sms/reply")
    Single<SmsReplyResponse> getSmsReply(@Body JsonObject body, @Path("clientId") int clientId, @Path("userId") int userId);

    // ---- Connect: chat ----

    @GET("hicare/clients/{clientId}/users/{userId}/chat/contacts")
    Single<ChatContactList> getChatContactList(@Path("clientId") String clientId, @Path("userId") String userId);

    /**
     * String ids in URL order: clientId, userId, chainId.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/chat/{chainId}")
    Single<ChatUserChainDetails> getChatChainList(@Path("clientId") String clientId, @Path("userId") String userId,
                                                  @Path("chainId") String chainId);

    // ---- Connect: calls ----

    @GET("hicare/clients/{clientId}/users/{userId}/calls")
    Single<CallHistoryResponse> callHistory(@Path("clientId") String clientId, @Path("userId") String userId);

    /**
     * The CallUpdateRequest comes last and is written by the converter as the request body.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/calls")
    Single<CallUpdateResponse> callUpdate(@Path("clientId") String clientId, @Path("userId") String userId,
                                          @Body CallUpdateRequest request);

    // ---- Schedule ----

    @GET("hicare/clients/{clientId}/users/{userId}/schedule")
    Single<JsonObject> appointmentSlots(@Path("clientId") int clientId, @Path("userId") int userId,
                                        @Query("from") long from, @Query("to") long to,
                                        @Query("type") String type, @Query("timeZone") String timeZone);

    /**
     * monthStart goes out as a long query parameter, with timeZone as an encoded string beside it.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/schedule/calendar")
    Single<CalendarDotModel> getCalendarDotModel(@Path("clientId") int clientId, @Path("userId") int userId,
                                                 @Query("monthStart") long monthStart, @Query("timeZone") String timeZone);

    /**
     * All three ids are Strings; Retrofit encodes them as path segments, so a slash in a value
     * cannot add a segment.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/conferences/{conferenceId}/room")
    Single<ConferenceRoom> getConferenceRoom(@Path("clientId") String clientId, @Path("userId") String userId,
                                             @Path("conferenceId") String conferenceId);

    /**
     * The request object is serialized by the converter as the body; the int ids follow URL order.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/appointments")
    Single<AddAppointmentResponse> addAppointment(@Path("clientId") int clientId, @Path("userId") int userId,
                                                  @Body AddAppointmentRequest request);

    /**
     * Same shape as addAppointment, with an AddEventRequest body.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/events")
    Single<AddEventResponse> createEvent(@Path("clientId") int clientId, @Path("userId") int userId,
                                         @Body AddEventRequest request);

    /**
     * Same shape again, posting an AddVideoConferenceRequest to the conferences collection.
     */
    @POST("hicare/clients/{clientId}/users/{userId}/conferences")
    Single<AddVideoConferenceResponse> createVideoConsultation(@Path("clientId") int clientId, @Path("userId") int userId,
                                                               @Body AddVideoConferenceRequest request);

    @POST("hicare/clients/{clientId}/users/{userId}/appointments/{slotId}/cancel")
    Single<CancelModel> cancelAppointment(@Path("clientId") int clientId, @Path("userId") int userId,
                                          @Path("slotId") int slotId, @Query("reason") String reason,
                                          @Query("timeZone") String timeZone);

    // ---- Profile ----

    @GET("hicare/clients/{clientId}/users/{userId}/profile")
    Single<GetUserProfile> getProfile(@Path("clientId") int clientId, @Path("userId") int userId);

    /**
     * Sends the whole UpdateProfileRequest with PUT and gets back a raw JsonObject, not a typed
     * model.
     */
    @PUT("hicare/clients/{clientId}/users/{userId}/profile")
    Single<JsonObject> updateProfile(@Path("clientId") int clientId, @Path("userId") int userId,
                                     @Body UpdateProfileRequest request);

    /**
     * Typed lookup; races and ethnicities use the same client and user path and differ only in the
     * last segment.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/races")
    Single<RaceResponse> getRace(@Path("clientId") int clientId, @Path("userId") int userId);

    @GET("hicare/clients/{clientId}/users/{userId}/ethnicities")
    Single<EthnicityResponse> getEthnicity(@Path("clientId") int clientId, @Path("userId") int userId);

    /**
     * States come back as a raw JsonObject, unlike the typed race and ethnicity replies.
     */
    @GET("hicare/clients/{clientId}/users/{userId}/states")
    Single<JsonObject> getState(@Path("clientId") int clientId, @Path("userId") int userId);
}
