/*
 * Sends profile, race, ethnicity and state-list requests through APIService and reports each
 * outcome to one IResultView, tagged with the caller's request code so the view can tell the calls
 * apart. Each public method builds the same RxJava chain. The service call runs on the io
 * scheduler and the result moves to the Android main thread. An identity map passes the response
 * on unchanged, and the observer calls showResult on success or returnErrorMessage on failure. The
 * caller owns the CompositeDisposable that each subscription joins, and the INetworkResult
 * callbacks forward to the same two view methods.
 */
package com.brareren.hicarelibrary.presentor;

import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class ProfilePresenter implements INetworkResult {

    private static final String TAG = "ProfilePresenter";
    /**
     * Must not be null: every success and error path calls it without a check.
     */
    private IResultView iResultViewListener;
    /**
     * Supplies the Single for each request; each public method makes exactly one call on it per
     * invocation.
     */
    private APIService mAPIService;
    private NetworkHandler networkHandler;
    private ProfileSingalton profileSingalton;

    public ProfilePresenter(IResultView iResultViewListener, APIService mAPIService) {
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = mAPIService;
        // The handler is built with this presenter as its argument; this class implements
        // INetworkResult, and its onSuccess and onError below hand results straight to the view.
        networkHandler = new NetworkHandler<>(this);
        profileSingalton = ProfileSingalton.getInstance();
    }

    @Override
    public void onSuccess(Object responseObject, int mRequestCode) {
        iResultViewListener.showResult(responseObject, mRequestCode);
    }

    @Override
    public void onError(String errorMessage, int mRequestCode, int httpCode) {
        iResultViewListener.onDisplayMessage(errorMessage, mRequestCode, httpCode);
    }

    /**
     * Turns a failed request into one onDisplayMessage call, with a second call only if the first
     * throws. An HttpException keeps its own status code. Any other exception ends in the catch
     * block, which reports the throwable's message with code 500, or "Internal server error." when
     * that message is null. For example, a plain Exception with message "timeout" reaches the view
     * as ("timeout", requestCode, 500).
     */
    private void returnErrorMessage(Throwable e, int mRequestCode) {
        try {

            if (e instanceof HttpException) {
                // code() is the HTTP status of the failed response, so a 404 reaches the view as
                // httpCode 404.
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
     * Fetches the profile for one client and user. The subscription joins the caller's
     * CompositeDisposable, so clearing that disposable cancels the call and no callback reaches
     * the view afterwards.
     */
    public void getUserProfile(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId) {
        // subscribeOn puts the getProfile call on the io scheduler; observeOn moves everything
        // after it, the map and both callbacks, to the main thread, so the view is touched from
        // the UI thread in this chain.
        compositeDisposable.add(mAPIService.getProfile(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object updateProfileResponse) throws Exception {
                        // No parsing or conversion happens here; the view gets the response object
                        // exactly as the service emitted it.
                        return updateProfileResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object profileResponse) {
                        // A Single ends with either this or onError, once, so each call produces
                        // exactly one callback unless it is disposed first.
                        iResultViewListener.showResult(profileResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, HTTP or not, goes through returnErrorMessage, so
                        // onDisplayMessage always receives a status code.
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Passes payload with clientId and userId to updateProfile; the threading, identity map and
     * error path match getUserProfile.
     */
    public void updateUserProfile(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId, UpdateProfileRequest payload) {
        // Nothing is sent until subscribeWith subscribes; the observer it returns is the
        // Disposable added to the caller's set.
        compositeDisposable.add(mAPIService.updateProfile(clientId, userId, payload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object updateProfileResponse) throws Exception {
                        return updateProfileResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object updateProfileResponse) {
                        iResultViewListener.showResult(updateProfileResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * clientId goes before userId in the service call, the same order ethnicityData uses.
     * stateList passes the client id first too.
     */
    public void raceData(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId) {
        compositeDisposable.add(mAPIService.getRace(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object profileResponse) throws Exception {
                        return profileResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object profileResponse) {
                        iResultViewListener.showResult(profileResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Same chain as raceData but with getEthnicity; a view that starts both should use different
     * request codes, since only the code separates their results.
     */
    public void ethnicityData(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId) {
        compositeDisposable.add(mAPIService.getEthnicity(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object profileResponse) throws Exception {
                        return profileResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object profileResponse) {
                        iResultViewListener.showResult(profileResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Unlike the other methods here, this response is typed as a Gson JsonObject. clientId is
     * passed to getState before userId.
     */
    public void stateList(int mRequestCode, CompositeDisposable compositeDisposable, int clientId, int userId) {
        compositeDisposable.add(mAPIService.getState(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject profileResponse) throws Exception {
                        return profileResponse;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject profileResponse) {
                        iResultViewListener.showResult(profileResponse, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }
}
