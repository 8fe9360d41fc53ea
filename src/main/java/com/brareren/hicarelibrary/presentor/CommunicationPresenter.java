/*
 * Acts as the presenter between a view and the communication REST API. Each public method starts
 * one asynchronous request for mail, SMS, chat, contact or call data and reports the outcome to
 * the IResultView given at construction. Every request takes the same path: the APIService call is
 * subscribed on the RxJava io scheduler and its result is moved to the Android main thread. The
 * result then passes through an identity map and goes either to showResult with the caller's
 * request code or to returnErrorMessage, which turns the throwable into a message and status code
 * for onDisplayMessage. The caller supplies the CompositeDisposable and owns it, so disposing it
 * cancels pending requests and no answer reaches the view afterwards.
 */
package com.brareren.hicarelibrary.presentor;

import com.google.gson.JsonObject;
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
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements INetworkResult so it can be handed to the NetworkHandler as that handler's result
 * target. The public request methods below do not go through onSuccess or onError; they report to
 * the view directly from their own observers.
 */
public class CommunicationPresenter implements INetworkResult {

    private static final String TAG = "CommunicationPresenter";
    /**
     * Receives every success and error produced by this presenter. No callback checks it for null,
     * so a null view makes the first delivered result throw on the main thread.
     */
    private IResultView iResultViewListener;
    /**
     * Built in the constructor with this presenter as its INetworkResult, so anything it reports
     * through onSuccess or onError reaches the same view as the direct request results.
     */
    private com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler networkHandler;
    /**
     * Each method used here returns a Single that emits one response or one error. Every request
     * method below subscribes to exactly one of these calls and never retries it.
     */
    private APIService mAPIService;

    /**
     * Stores the view and service as given, then builds the NetworkHandler around this instance,
     * so the handler's results arrive at the view stored just before.
     */
    public CommunicationPresenter(IResultView iResultViewListener, APIService mAPIService) {
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = mAPIService;
        networkHandler = new com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler(this);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        // Forwards the result object unchanged together with the request code, so the view can
        // match the answer to the call that asked for it.
        iResultViewListener.showResult(object, requestCode);
    }

    @Override
    public void onError(String message, int resultErrorCode, int code) {
        // Passes the message and both codes straight to the view. Unlike returnErrorMessage, this
        // path derives no status code of its own.
        iResultViewListener.onDisplayMessage(message, resultErrorCode, code);
    }

    // Non-HTTP errors fail the cast and are reported with code 500
    private void returnErrorMessage(Throwable e, int mRequestCode) {
        // The whole branch chain sits inside this try, so any exception thrown while reading the
        // error still ends in a message to the view, through the catch below.
        try {
            // For an HTTP error response the server's status is reported. For example, a 404 reply
            // reaches the view as (exception message, request code, 404), and the request code
            // tells the view which call failed.
            if (e instanceof HttpException) {
                HttpException error = (HttpException) e;
                int code = error.code();
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, code);
            } else if (e instanceof IllegalStateException) {
                HttpException error = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, error.code());
            } else if (e instanceof Exception) {
                HttpException error = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, error.code());
            }

        } catch (Exception ie) {
            // After the stack trace is printed, the view is still notified, so a screen waiting on
            // this request code gets an answer.
            ie.printStackTrace();
            // Prefers the throwable's own text. For example, an IOException with message m is
            // shown as (m, requestCode, 500), and a throwable with a null message falls back to
            // the fixed text, also with code 500.
            if (e.getMessage() != null) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else {
                iResultViewListener.onDisplayMessage("Internal server error.", mRequestCode, 500);
            }
        }
    }


    /*
     * <----------------------Here is the defination of methods for the communication Starts here----------------------------------->
     * */
//  All contacts
    public void getAllContactConnect(final int mRequestCode
            , CompositeDisposable compositeDisposable, int userId, int clientId) {
        // subscribeOn moves the network call onto the io scheduler, and observeOn brings the
        // result back to the main thread so the view callbacks may update the UI. Adding the
        // subscription to the caller's CompositeDisposable lets the caller cancel it, for example
        // when the screen closes.
        compositeDisposable.add(
                mAPIService.getAllContact(userId, clientId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JsonObject, JsonObject>() {
                            // Because this map comes after observeOn, it runs on the main thread.
                            // It returns its input unchanged, so the view gets exactly what the
                            // API emitted.
                            @Override
                            public JsonObject apply(JsonObject g){
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject value) {
                                // The contact list arrives as a raw JsonObject, not a typed model,
                                // so the view has to read the fields itself.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {
                                // Every failure, HTTP or not, goes through returnErrorMessage, so
                                // the view always gets a message and a status code under this
                                // request code.
                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }


    //Trash Email
    public void trashEmail(final int mRequestCode
            , CompositeDisposable compositeDisposable, JsonObject object) {
        // The request body is sent exactly as the caller built it. The ComonResponse answer has
        // the same type readUnreadEmail returns, so the view can tell the two apart only by
        // request code.
        compositeDisposable.add(
                mAPIService.trashMessage(object)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ComonResponse, ComonResponse>() {
                            @Override
                            public ComonResponse apply(ComonResponse g) {
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<ComonResponse>() {
                            @Override
                            public void onSuccess(ComonResponse value) {
                                // The view receives the ComonResponse object itself, not a parsed
                                // flag, and must inspect it for the outcome.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //Reply Email
    public void replyMessage(final int mRequestCode, JsonObject object
            , CompositeDisposable compositeDisposable, String userId, String clientId) {
        // The user and client id strings are passed straight through to the API together with the
        // body. No default is applied here.
        compositeDisposable.add(
                mAPIService.replyMessage(object, userId, clientId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ReplyResponse, ReplyResponse>() {
                            // Identity step that keeps the ReplyResponse type through the chain,
                            // so the observer below is typed to it.
                            @Override
                            public ReplyResponse apply(ReplyResponse g) {
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<ReplyResponse>() {
                            @Override
                            public void onSuccess(ReplyResponse value) {
                                // The ReplyResponse reaches the view untouched. Any check of
                                // whether the reply was accepted happens in the view.
                                iResultViewListener.showResult(value, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //Email List
    public void getMessageList(final int mRequestCode, CompositeDisposable compositeDisposable
            , int userId, int clientId) {
        // The user id and client id are passed to the API as given, in the order this method
        // receives them.
        compositeDisposable.add(
                mAPIService.getMessageList(userId, clientId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JsonObject, JsonObject>() {
                            // Passes the JsonObject through unchanged on the main thread.
                            @Override
                            public JsonObject apply(JsonObject g){
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject value) {
                                // Like the contact list, the mail list reaches the view as raw
                                // JSON under the caller's request code.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }


    //Email list between users
    public void getEmailListBetweenUser(final int mRequestCode, CompositeDisposable compositeDisposable, int userId, int clientId, int contactUserId) {
        // Takes the signed-in user id, the client id and the other user's id, in that order,
        // matching the API call.
        compositeDisposable.add(
                mAPIService.getMessageListBetweenUser(userId, clientId, contactUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JsonObject, JsonObject>() {
                            // Returns the value unchanged, so the between-user list stays a raw
                            // JsonObject.
                            @Override
                            public JsonObject apply(JsonObject g){
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject value) {
                                // The view gets the conversation as a JsonObject and has to parse
                                // it itself.
                                iResultViewListener.showResult(value, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //upload_file
    public void uploadFiles(final int mRequestCode, MultipartBody.Part[] files, CompositeDisposable compositeDisposable, int userId, int clientId) {

        // The ids are sent as text/plain multipart parts because the files go as a multipart
        // request. String concatenation turns the number into its decimal text, for example userId
        // 42 becomes the part body 42 and clientId 7 becomes 7.
        RequestBody userIdPart = RequestBody.create(
                MediaType.parse("text/plain"), userId + "");
        RequestBody clientIdPart = RequestBody.create(
                MediaType.parse("text/plain"), clientId + "");

        // The files array is handed to the API as given; no size or count check happens here. The
        // two id parts are built before the call, so they exist when the request is created.
        compositeDisposable.add(mAPIService.uploadFiles(files, userIdPart, clientIdPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<UploadFileResponse, UploadFileResponse>() {
                    @Override
                    public UploadFileResponse apply(UploadFileResponse g) {
                        // Returns the upload response unchanged for the observer below.
                        return g;

                    }
                })
                .subscribeWith(new DisposableSingleObserver<UploadFileResponse>() {
                    @Override
                    public void onSuccess(UploadFileResponse value) {
                        // The UploadFileResponse goes to the view as is; any returned file data
                        // must be read from it there.
                        iResultViewListener.showResult(value, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    //Send Email
    public void sendMale(final int mRequestCode, JsonObject jsonObjec, CompositeDisposable compositeDisposable, int clientId, int userId) {
        // The clientId and userId values are passed to the API in the same order as this method
        // receives them.
        compositeDisposable.add(
                mAPIService.sendMail(jsonObjec, clientId, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SendMaleResponse, SendMaleResponse>() {
                            // Identity map that keeps the SendMaleResponse type for the observer.
                            @Override
                            public SendMaleResponse apply(SendMaleResponse g) {
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SendMaleResponse>() {
                            @Override
                            public void onSuccess(SendMaleResponse value) {
                                // The send result is shown under the caller's request code, so one
                                // screen can tell a send apart from other calls it made.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {
                                // A failed send is reported like any other error. Nothing here
                                // retries the request or keeps the body.
                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //    message contact List
    public void getMessageContactList(final int mRequestCode, CompositeDisposable compositeDisposable, int userId, int clientId) {
        // The ids are ints, passed to the API in the order received, userId then clientId, with no
        // conversion.
        compositeDisposable.add(
                mAPIService.getMessageContactList(userId, clientId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<MessageContactList, MessageContactList>() {
                            @Override
                            public MessageContactList apply(MessageContactList g) {
                                // Returns the typed contact list unchanged.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<MessageContactList>() {
                            @Override
                            public void onSuccess(MessageContactList value) {
                                // The view receives a MessageContactList model rather than the raw
                                // JSON used by getAllContactConnect.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //  SMS Contact List
    public void getSmsContactList(final int mRequestCode, CompositeDisposable compositeDisposable, String userId, String clientId) {
        // The SMS methods take the ids as Strings while the mail methods take ints. They are
        // passed straight through, so the caller is responsible for their format.
        compositeDisposable.add(
                mAPIService.getSmsContactList(userId, clientId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SmsContactList, SmsContactList>() {
                            @Override
                            public SmsContactList apply(SmsContactList g) {
                                // Passes the SmsContactList through unchanged.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SmsContactList>() {
                            @Override
                            public void onSuccess(SmsContactList value) {
                                // The typed SMS contact list is delivered as is under the request
                                // code.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //Sms Details
    public void getSmsChainDetails(final int mRequestCode, CompositeDisposable compositeDisposable, String clientId, String userId, String chainId) {
        // The chainId is a String here, unlike the int chainId of readUnreadEmail.
        compositeDisposable.add(
                mAPIService.getSmsChainList(clientId, userId, chainId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SmsUserChainList, SmsUserChainList>() {
                            // Identity step that keeps the SmsUserChainList type for the observer.
                            @Override
                            public SmsUserChainList apply(SmsUserChainList g) {
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SmsUserChainList>() {
                            @Override
                            public void onSuccess(SmsUserChainList value) {
                                // The thread's messages reach the view as one SmsUserChainList
                                // object.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }


    //sms Compose
    public void getSmsComposeDetails(final int mRequestCode, CompositeDisposable compositeDisposable, JsonObject object, int clientId, int userId) {
        // The API takes the body first, then clientId, then userId, which is the same order as this
        // method's parameters.
        compositeDisposable.add(
                mAPIService.getSmsCompose(object, clientId, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SmsComposeResoponse, SmsComposeResoponse>() {
                            // Returns the compose response unchanged.
                            @Override
                            public SmsComposeResoponse apply(SmsComposeResoponse g) {
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SmsComposeResoponse>() {
                            @Override
                            public void onSuccess(SmsComposeResoponse value) {
                                // The view gets the SmsComposeResoponse as returned by the API and
                                // reads the outcome from it.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //sms Reply
    public void getSmsReplyDetails(final int mRequestCode, CompositeDisposable compositeDisposable, JsonObject object, int clientId, int userId) {
        // Argument order matches getSmsComposeDetails: body, then clientId, then userId. Only the
        // API call and the response type differ.
        compositeDisposable.add(
                mAPIService.getSmsReply(object, clientId, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SmsReplyResponse, SmsReplyResponse>() {
                            @Override
                            public SmsReplyResponse apply(SmsReplyResponse g) {
                                // Passes the SmsReplyResponse through unchanged.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SmsReplyResponse>() {
                            @Override
                            public void onSuccess(SmsReplyResponse value) {
                                // The reply result is delivered under the caller's request code,
                                // like every other call here.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //chat Contact list
    public void getChatContactList(final int mRequestCode, CompositeDisposable compositeDisposable, String userId, String clientId) {
        // This method receives userId before clientId, but the API call takes clientId before
        // userId. Callers must follow this method's order, not the API's.
        compositeDisposable.add(
                mAPIService.getChatContactList(clientId, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ChatContactList, ChatContactList>() {
                            @Override
                            public ChatContactList apply(ChatContactList g) {
                                // Returns the chat contact list unchanged on the main thread.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<ChatContactList>() {
                            @Override
                            public void onSuccess(ChatContactList value) {
                                // The view receives a ChatContactList model.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    //Chat Details
    public void getChatChainDetails(final int mRequestCode, CompositeDisposable compositeDisposable, String clientId, String userId, String chainId) {
        // Argument order is clientId, userId, chainId, both here and in the API call.
        compositeDisposable.add(
                mAPIService.getChatChainList(clientId, userId, chainId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ChatUserChainDetails, ChatUserChainDetails>() {
                            @Override
                            public ChatUserChainDetails apply(ChatUserChainDetails g) {
                                // Identity step that keeps the ChatUserChainDetails type.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<ChatUserChainDetails>() {
                            @Override
                            public void onSuccess(ChatUserChainDetails value) {
                                // The chat thread reaches the view as one ChatUserChainDetails
                                // object.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    /**
     * Forwards a mail body to the API with the user id and client id in the order received. The
     * response reaches the view under the given request code.
     */
    public void forwardMail(final int mRequestCode, JsonObject jsonObject, CompositeDisposable compositeDisposable, int userId, int clientId) {
        // Unlike the chat and call methods, the ids here are ints, passed as userId then clientId
        // with the body first.
        compositeDisposable.add(
                mAPIService.forword(jsonObject, userId, clientId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ForwordMale, ForwordMale>() {
                            @Override
                            public ForwordMale apply(ForwordMale g) {
                                // Returns the forward response unchanged.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<ForwordMale>() {
                            @Override
                            public void onSuccess(ForwordMale value) {
                                // The ForwordMale response reaches the view as is under the
                                // request code.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    /**
     * Fetches call history. The method takes userId before clientId, but the API call takes
     * clientId first.
     */
    public void getHistory(final int mRequestCode, CompositeDisposable compositeDisposable, String userId, String clientId) {
        // The ids are Strings passed without conversion, swapped into the API's clientId-first
        // order.
        compositeDisposable.add(
                mAPIService.callHistory(clientId, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<CallHistoryResponse, CallHistoryResponse>() {
                            @Override
                            public CallHistoryResponse apply(CallHistoryResponse g) {
                                // Passes the CallHistoryResponse through unchanged.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<CallHistoryResponse>() {
                            @Override
                            public void onSuccess(CallHistoryResponse value) {
                                // The history arrives as one CallHistoryResponse object for the
                                // view to read.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    /**
     * Sends a call update. As in getHistory, userId comes first here but second in the API call,
     * and the request object goes last.
     */
    public void callUpdate(final int mRequestCode, CompositeDisposable compositeDisposable, String userId, String clientId, CallUpdateRequest request) {
        // The CallUpdateRequest is sent as the caller built it; no field is checked or filled in
        // here.
        compositeDisposable.add(
                mAPIService.callUpdate(clientId, userId, request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<CallUpdateResponse, CallUpdateResponse>() {
                            @Override
                            public CallUpdateResponse apply(CallUpdateResponse g) {
                                // Returns the update response unchanged.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<CallUpdateResponse>() {
                            @Override
                            public void onSuccess(CallUpdateResponse value) {
                                // The CallUpdateResponse goes to the view under the caller's
                                // request code.
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

    /**
     * Marks a message read or unread. The method takes clientId before userId, but the API call
     * takes userId first, then clientId, then the chainId.
     */
    public void readUnreadEmail(final int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, int chainId) {
        // All three ids are ints and the result is a ComonResponse. The view tells this answer
        // apart from trashEmail's by request code alone.
        compositeDisposable.add(
                mAPIService.readUnreadStatusMessage(userId, clientId, chainId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ComonResponse, ComonResponse>() {
                            @Override
                            public ComonResponse apply(ComonResponse g) {
                                // Returns the ComonResponse unchanged.
                                return g;

                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            // The observer is typed Object, which subscribeWith accepts because an
                            // observer of a supertype can consume ComonResponse values. The view
                            // still receives the ComonResponse instance itself.
                            @Override
                            public void onSuccess(Object value) {
                                iResultViewListener.showResult(value, mRequestCode);
                            }


                            @Override
                            public void onError(Throwable e) {

                                // Read/unread failures are reported through the same error path as
                                // every other call.
                                returnErrorMessage(e, mRequestCode);
                            }
                        }));
    }

}
