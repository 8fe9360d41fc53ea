/*
 * Shows the signed-in user's profile summary, read from the shared ProfileSingalton, and lets the
 * user change the nick name. onCreateView binds the views and fills them from the cached payload.
 * It wires the submit button and the retry row to updateOverView, which checks connectivity and a
 * non-empty nick name before submitOverviewProfile copies the cached payload into an
 * UpdateProfileRequest for profilePresenter. The presenter answers through the IResultView
 * callbacks: showResult parses the reply and, on success, writes the nick name back into the
 * singleton and finishes the activity, while failures go to setInfoView. The fragment registers on
 * the global event bus in onCreate and unregisters in onStop.
 */
package com.brareren.hicarelibrary.profile.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IResultView so the presenter can call back with results; profilePresenter,
 * disposable, mContext and the setInfoView helpers are not declared here and come from the
 * inherited BaseFragment.
 */
public class EditOverviewFragment extends BaseFragment implements IResultView {

    private String TAG = EditOverviewFragment.class.getSimpleName();
    private ImageView profilePic, mEditProfile, mImgError;
    private TextView userName, orgName, orgNames, primaryCarePhysician, email;
    private Button submitOverview;
    private EditText nicName;
    /**
     * Assigned in onCreateView, so setData and submitOverviewProfile depend on the view having
     * been created first.
     */
    private ProfileSingalton profileSingalton;
    private TextView mTvErrorMessage, mTvErrorDetails;
    /**
     * mViewLayout and mLlError are the pair handed to setInfoView and setInfoViewSuccess to switch
     * between the content and the error panel.
     */
    private LinearLayout mLlError, mLlRetry, mViewLayout, mMainView, mProfileLayout;

    private ImageView mProfileInitialImg;

    public EditOverviewFragment() {
    }

    /**
     * Builds the fragment without an arguments bundle and does not store the two strings;
     * everything it shows is read from ProfileSingalton when the view is created.
     */
    public static EditOverviewFragment newInstance(String param1, String param2) {
        EditOverviewFragment fragment = new EditOverviewFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps a repeated onCreate from registering the same subscriber
        // twice, which greenrobot EventBus rejects with an exception.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // All three steps share one try, so an exception in one skips the steps after it instead
        // of crashing the stop callback.
        try {
            SessionManagement.dismissProgressDialog();
            GlobalBus.getBus().unregister(this);
            Infrastructure.hideSoftKeyboard(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_overview, container, false);
        // The singleton is fetched and initView runs before setData, because setData writes
        // straight into the view fields that initView looks up.
        profileSingalton = ProfileSingalton.getInstance();
        Log.e(TAG, "onCreateView");
        initView(view);
        setData();
        submitOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOverView();
            }
        });
        return view;
    }

    /**
     * Shared by the submit button and the retry row. When offline, the no-internet panel is shown
     * with code 600 and no validation runs. When validation passes, the error panel is cleared
     * before the request is built.
     */
    private void updateOverView() {
        if (SessionManagement.checkConnection(mContext)) {
            String mNickName = nicName.getText().toString();
            if (validate()) {
                setInfoViewSuccess(mViewLayout, mLlError);
                submitOverviewProfile(mNickName);
            }
        } else {
            setInfoView(600, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Only an exactly empty string is rejected; the text is not trimmed, so a nick name of "  "
     * passes and is sent as is.
     */
    private boolean validate() {
        if (nicName.getText().toString().equals("")) {
            SessionManagement.ShowToast(mContext, "Please enter nick name");
            return false;
        }
        return true;
    }

    /**
     * Sends the new nick name together with values copied from the cached payload, and fixed
     * values for country, blood type, slot duration, specialization and preferred language that
     * are the same on every update.
     */
    private void submitOverviewProfile(String mNickName) {
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
        try {
            // A null payload throws inside this block and lands in the catch below, so no request
            // is sent.
            updateProfileRequest.setUserID(String.valueOf(profileSingalton.getUserProfile().getPayload().getUserID()));
            updateProfileRequest.setUuid(profileSingalton.getUserProfile().getPayload().getUuid());
            updateProfileRequest.setUserToken(profileSingalton.getUserProfile().getPayload().getUserToken());
            updateProfileRequest.setFirstName(profileSingalton.getUserProfile().getPayload().getFirstName());
            updateProfileRequest.setMiddleName(profileSingalton.getUserProfile().getPayload().getMiddleName());
            updateProfileRequest.setLastName(profileSingalton.getUserProfile().getPayload().getLastName());
            updateProfileRequest.setUserName(profileSingalton.getUserProfile().getPayload().getUserName());
            updateProfileRequest.setEmail(profileSingalton.getUserProfile().getPayload().getEmail());
            // The stored date of birth goes through Long.valueOf and is formatted as epoch
            // milliseconds in the device time zone with a trailing space. For example,
            // 946684800000 in UTC becomes "01/01/2000 ". A value that cannot be parsed throws, the
            // catch below handles it, and nothing is sent.
            updateProfileRequest.setDateOfBirth(new SimpleDateFormat("MM/dd/yyyy ", Locale.US).format(Long.valueOf(profileSingalton.getUserProfile().getPayload().getDateOfBirth())));
            updateProfileRequest.setGender(profileSingalton.getUserProfile().getPayload().getGender());
            // Only the first contact entry is used for every address and phone field. With an empty
            // list they are left unset and the request is still sent.
            if (profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0) {
                updateProfileRequest.setAddress1(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress1());
                updateProfileRequest.setAddress2(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress2());
                updateProfileRequest.setCity(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getCity());
                updateProfileRequest.setStateID(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getStateID());
                updateProfileRequest.setZip(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getZip());
            }
            updateProfileRequest.setCountryID(1);
            updateProfileRequest.setSsn("");
            updateProfileRequest.setMrn("");
            updateProfileRequest.setDiagnosis("");
            updateProfileRequest.setDriverLicenseNumber("");
            updateProfileRequest.setEmergencyContactName("");
            updateProfileRequest.setEmergencyContactPhone("");
            updateProfileRequest.setBloodType("1300");
            // Same guard as the address block above, so with no contacts the three phone fields
            // are also left unset.
            if (profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0) {
                updateProfileRequest.setOfficeNumber(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getOfficeNumber());
                updateProfileRequest.setMobileNumber(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getMobileNumber());
                updateProfileRequest.setHomeNumber(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getHomeNumber());
            }
            updateProfileRequest.setHeight(profileSingalton.getUserProfile().getPayload().getHeight());
            updateProfileRequest.setWeight(profileSingalton.getUserProfile().getPayload().getWeight());
            updateProfileRequest.setRace(profileSingalton.getUserProfile().getPayload().getRace());
            updateProfileRequest.setEthnicity(profileSingalton.getUserProfile().getPayload().getEthnicity());
            updateProfileRequest.setNickName(mNickName);
            updateProfileRequest.setSlotDuration("00:15:00");
            updateProfileRequest.setSpecialization("200");
            updateProfileRequest.setPreferredLanguage("110");
            updateProfileRequest.setOrgNodeName(profileSingalton.getUserProfile().getPayload().getOrgNodeName());
            // Connectivity is checked again just before sending. When offline, the same
            // no-internet panel as in updateOverView is shown and the progress dialog is never
            // opened.
            if (SessionManagement.checkConnection(mContext)) {
                SessionManagement.showProgressDialog(mContext);
                // Logs toString() of the request wrapped as a JSON string literal, not the request
                // serialized field by field.
                Log.e(TAG, "submitOverviewProfile: " + new GsonBuilder().create().toJson(updateProfileRequest.toString()));
                // Tags the call with Constants.UPDATE_PROFILE, the only category showResult acts
                // on. The client and user IDs come from the stored session data rather than from
                // the cached profile.
                profilePresenter.updateUserProfile(Constants.UPDATE_PROFILE, disposable, SessionManagement.getUserData(mContext).getClientID(),
                        SessionManagement.getUserData(mContext).getUserID(), updateProfileRequest);
            } else {
                setInfoView(600, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                        mContext.getString(R.string.no_internet_connection_sub_message), true);
            }

        } catch (Exception e) {
            // Closes the progress dialog in case it was shown before the exception.
            SessionManagement.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * When the profile or its payload is null nothing is filled in, and the views keep their
     * layout defaults.
     */
    private void setData() {
        if (profileSingalton.getUserProfile() != null && profileSingalton.getUserProfile().getPayload() != null) {
            String mUrl = profileSingalton.getUserProfile().getPayload().getProfileImageURL();
            // A non-null, non-empty image URL is loaded by Glide with a placeholder, and the
            // initials avatar is hidden. Otherwise the photo view is hidden and a round avatar is
            // drawn from the initials and background colour that AvatarColorArray returns.
            if (mUrl != null && !profileSingalton.getUserProfile().getPayload().getProfileImageURL().equals("")) {
                profilePic.setVisibility(View.VISIBLE);
                mProfileInitialImg.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(profileSingalton.getUserProfile().getPayload().getProfileImageURL())
                        .placeholder(R.drawable.ic_my_profile)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform()
                        .into(profilePic);
            } else {
                profilePic.setVisibility(View.GONE);
                mProfileInitialImg.setVisibility(View.VISIBLE);
                // A null first or last name is passed as an empty string; others are trimmed.
                AvatarColorArray.AvatarDetails avatarInfo = AvatarColorArray.GetAvatarInfo
                        (profileSingalton.getUserProfile().getPayload().getFirstName() == null ? "" : profileSingalton.getUserProfile().getPayload().getFirstName().trim(),
                                profileSingalton.getUserProfile().getPayload().getLastName() == null ? "" : profileSingalton.getUserProfile().getPayload().getLastName().trim());
                mProfileInitialImg.setImageDrawable(ValmetraTextDrawable.builder().round()
                        .build(avatarInfo.mTextInitial, Color.parseColor(avatarInfo.mBackgroundColor)));
            }
            // Null names are handled case by case. Both null shows "-", and one null shows only
            // the other. For example, first "Ana" with a null last name shows "Ana". Empty strings
            // are not treated as null, so first "" with last "Lee" shows " Lee".
            userName.setText(profileSingalton.getUserProfile().getPayload().getFirstName() == null &&
                    profileSingalton.getUserProfile().getPayload().getLastName() == null ? "-" :
                    profileSingalton.getUserProfile().getPayload().getFirstName() == null ? profileSingalton.getUserProfile().getPayload().getLastName() :
                    profileSingalton.getUserProfile().getPayload().getLastName() == null ? profileSingalton.getUserProfile().getPayload().getFirstName() :
                    profileSingalton.getUserProfile().getPayload().getFirstName() + " " + profileSingalton.getUserProfile().getPayload().getLastName());
            // The organisation name fills two views, and it and the other text fields show an
            // empty string for null.
            orgName.setText(String.valueOf(profileSingalton.getUserProfile().getPayload().getOrgNodeName() == null ? "" : profileSingalton.getUserProfile().getPayload().getOrgNodeName()));
            nicName.setText(String.valueOf(profileSingalton.getUserProfile().getPayload().getNickName() == null ? "" : profileSingalton.getUserProfile().getPayload().getNickName()));
            orgNames.setText(String.valueOf(profileSingalton.getUserProfile().getPayload().getOrgNodeName() == null ? "" : profileSingalton.getUserProfile().getPayload().getOrgNodeName()));
            primaryCarePhysician.setText(String.valueOf(profileSingalton.getUserProfile().getPayload().getPcp() == null ? "" : profileSingalton.getUserProfile().getPayload().getPcp()));
            email.setText(String.valueOf(profileSingalton.getUserProfile().getPayload().getEmail() == null ? "" : profileSingalton.getUserProfile().getPayload().getEmail()));
        }

    }

    @Subscribe
    public void getMessage(Events.SearchFilterMessage message) {

    }

    private void initView(View view) {
        profilePic = view.findViewById(R.id.profilePic);
        userName = view.findViewById(R.id.userName);
        orgName = view.findViewById(R.id.orgName);
        nicName = view.findViewById(R.id.nicName);
        orgNames = view.findViewById(R.id.orgNames);
        primaryCarePhysician = view.findViewById(R.id.primaryCarePhysician);
        email = view.findViewById(R.id.email);
        submitOverview = view.findViewById(R.id.submitOverview);


        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlError = view.findViewById(R.id.llError);
        mProfileInitialImg = view.findViewById(R.id.img_profileInitial);

        // The retry row reruns the whole submit path, so retrying validates and checks
        // connectivity again.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOverView();
            }
        });

        mEditProfile = view.findViewById(R.id.editProfile);
        mProfileLayout = view.findViewById(R.id.profileLayout);
        mViewLayout = view.findViewById(R.id.layout_view);
        mMainView = view.findViewById(R.id.mainView);


    }

    @Override
    public void showResult(Object obj, int category) {
        SessionManagement.dismissProgressDialog();
        if (category == Constants.UPDATE_PROFILE) {
            try {
                GetUserProfile getUserProfile = null;
                try {
                    JsonObject object = new Gson().fromJson(obj.toString(), JsonObject.class);
                    getUserProfile = new Gson().fromJson(object.toString(), GetUserProfile.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    setInfoView(901, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);

                }
                // Success needs a non-null payload and a status equal to "success" in any letter
                // case. The nick name is taken from the edit field rather than the reply and
                // written into the cached payload. After the toast, the activity is finished, and
                // a null activity there throws into the outer catch.
                if (getUserProfile != null && getUserProfile.getPayload() != null && getUserProfile.getStatus() != null && getUserProfile.getStatus().equalsIgnoreCase("success")) {
                    if (getUserProfile.getPayload() != null) {
                        profileSingalton.getUserProfile().getPayload().setNickName(nicName.getText().toString());
                        SessionManagement.ShowToast(mContext, getString(R.string.profile_updated_successfully));
                        getActivity().finish();
                    }
                } else if (getUserProfile != null && getUserProfile.getException() != null && getUserProfile.getException().getMessage() != null) {
                    setInfoView(getUserProfile.getException().getCode(), mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, getUserProfile.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List results are not used by this screen; the call only closes the progress dialog.
     */
    @Override
    public void showArrayResult(List list, int category) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Error reports from the presenter close the dialog and show the message with the given error
     * code and the server-error icon; the title argument is not used.
     */
    @Override
    public void onDisplayMessage(String msg, int title, int errorCode) {
        SessionManagement.dismissProgressDialog();
        setInfoView(errorCode, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                R.drawable.ic_server_error, msg, "", true);
    }
}
