/*
 * Lets the user edit the contact part of their profile: two address lines, city, pincode, state
 * and three phone numbers. On view creation it fills the form from the shared ProfileSingalton and
 * asks the presenter for the state list, and showResult then fills the state spinner and
 * preselects the stored state. Pressing update validates the form, builds an UpdateProfileRequest
 * that copies identity fields from the cached profile and contact fields from the form, and sends
 * it. A successful reply writes the form values back into the cached profile and closes the
 * activity. Connectivity is checked before each request, and failures replace the form with an
 * error panel whose retry row reloads the data.
 */
package com.brareren.hicarelibrary.profile.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * mContext, profilePresenter, disposable and the setInfoView and setInfoViewSuccess helpers are
 * inherited from BaseFragment; presenter replies come back through the overridden showResult and
 * onDisplayMessage.
 */
public class EditContactInfoFragment extends BaseFragment {
    private static final String TAG = EditContactInfoFragment.class.getSimpleName();
    private TextView userName, orgName, country;
    private EditText address1, city, pincode, primaryNo, officeNo, homeNo, address2;
    private ImageView mEditProfile, profilePic;
    private LinearLayout mProfileLayout;
    /**
     * Shared cached profile: setData reads it, submitOverviewProfile copies the unedited fields
     * from it, and a successful update writes the edited contact fields back into it.
     */
    private ProfileSingalton profileSingalton;
    private Spinner mSpState;
    /**
     * Parallel lists built from the STATE reply: stateList holds the names with the hint at index
     * 0, stateListId holds only the ids, so spinner position p maps to stateListId.get(p - 1).
     * Both stay null until that reply arrives.
     */
    private List<String> stateList;
    private List<Integer> stateListId;
    private Button updateContact;

    /**
     * Error-panel views, always passed together to setInfoView and setInfoViewSuccess along with
     * the form layout.
     */
    private LinearLayout mViewLayout, mLlError, mLlRetry, mMainView;
    private ImageView mImgError,mProfileInitialImg;
    private TextView mTvErrorMessage, mTvErrorDetails;

    public static EditContactInfoFragment newInstance(String param1, String param2) {
        EditContactInfoFragment fragment = new EditContactInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The three teardown steps share one try, so an exception in any of them is printed and
        // skips the steps after it rather than crashing the stop.
        try {
            SessionManagement.dismissProgressDialog();
            GlobalBus.getBus().unregister(this);
            Infrastructure.hideSoftKeyboard(getActivity());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public EditContactInfoFragment() {
        // Required empty public constructor
    }


    /**
     * Creates the view, fills it or shows the offline panel, and wires the update button; the
     * button listener is attached even when offline, so a later click can proceed once a
     * connection returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_contact_info, container, false);

        // The profile must already be loaded into the singleton; setData and submitOverviewProfile
        // read its payload without null checks.
        profileSingalton = ProfileSingalton.getInstance();
        // Views must be bound before anything below touches them, including updateContact.
        initView(view);


        // When offline, the form is not filled and no state request is made; the no-internet panel
        // is shown instead, and its retry row repeats this check.
        if (SessionManagement.checkConnection(mContext)) {
            setInfoViewSuccess(mViewLayout, mLlError);

            setData();

        } else {
            setInfoView(600, mViewLayout, mLlError, mImgError,
                    mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
        updateContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time, since it may have changed after the
                // view was created.
                if (SessionManagement.checkConnection(mContext)) {
                    // validate requires a non-hint spinner selection, so the position used below
                    // is at least 1 and stateListId has already been filled.
                    if (validate()) {
                        String address1String = address1.getText().toString();
                        String address2String = address2.getText().toString();
                        String cityString = city.getText().toString();
                        String pinCodeString = pincode.getText().toString();
                        String primaryNoString = primaryNo.getText().toString();
                        String officeNoString = officeNo.getText().toString();
                        String homeNoString = homeNo.getText().toString();
                        // Position 0 is the "Select State" hint, so ids are shifted by one
                        int spinnerSelection = stateListId.get(mSpState.getSelectedItemPosition() - 1);
                        submitOverviewProfile(address1String, address2String, cityString, pinCodeString, primaryNoString, officeNoString, homeNoString, spinnerSelection);
                    }
                } else {
                    setInfoView(600, mViewLayout, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                            mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }
            }
        });
        return view;
    }

    /**
     * Checks fields in a fixed order, shows a toast only for the first problem and returns false
     * there; office and home numbers may be empty. Values are compared untrimmed, so a field
     * holding only spaces passes.
     */
    private boolean validate() {
        if (address1.getText().toString().equals("")) {
            SessionManagement.ShowToast(mContext, "Please enter address 1");
            return false;
        } else if (address2.getText().toString().equals("")) {
            SessionManagement.ShowToast(mContext, "Please enter address 2");
            return false;
        } else if (mSpState.getSelectedItem() == null || mSpState.getSelectedItem().toString().equals("Select State")) {
            SessionManagement.ShowToast(mContext, "Please select state");
            return false;
        } else if (city.getText().toString().equals("")) {
            SessionManagement.ShowToast(mContext, "Please enter city");
            return false;
        } else if (pincode.getText().toString().equals("")) {
            SessionManagement.ShowToast(mContext, "Please enter pincode");
            return false;
        } else if (primaryNo.getText().toString().equals("")) {
            SessionManagement.ShowToast(mContext, "Please enter Primary no");
            return false;
        }
        return true;
    }

    /**
     * Builds a full UpdateProfileRequest: name, email, birth date and similar fields come from the
     * cached profile, so they are resent unchanged, while address, city, zip, state and phone
     * fields come from the form arguments.
     */
    private void submitOverviewProfile(String address1, String address2, String city, String pincode, String primaryNo, String officeNo, String homeNo, int stateId) {
        UpdateProfileRequest updateProfileRequestOverview = new UpdateProfileRequest();
        try {
            updateProfileRequestOverview.setUserID(String.valueOf(profileSingalton.getUserProfile().getPayload().getUserID()));
            updateProfileRequestOverview.setUuid(profileSingalton.getUserProfile().getPayload().getUuid());
            updateProfileRequestOverview.setUserToken(profileSingalton.getUserProfile().getPayload().getUserToken());
            updateProfileRequestOverview.setFirstName(profileSingalton.getUserProfile().getPayload().getFirstName());
            updateProfileRequestOverview.setMiddleName(profileSingalton.getUserProfile().getPayload().getMiddleName());
            updateProfileRequestOverview.setLastName(profileSingalton.getUserProfile().getPayload().getLastName());
            updateProfileRequestOverview.setUserName(profileSingalton.getUserProfile().getPayload().getUserName());
            updateProfileRequestOverview.setEmail(profileSingalton.getUserProfile().getPayload().getEmail());
            // The birth date is treated as epoch milliseconds and formatted with the US locale in
            // the device's default time zone; the pattern ends in a space, which is kept in the
            // sent string.
            updateProfileRequestOverview.setDateOfBirth(new SimpleDateFormat("MM/dd/yyyy ", Locale.US).format(Long.valueOf(profileSingalton.getUserProfile().getPayload().getDateOfBirth())));
            updateProfileRequestOverview.setGender(profileSingalton.getUserProfile().getPayload().getGender());
            updateProfileRequestOverview.setAddress1(address1);
            updateProfileRequestOverview.setAddress2(address2);
            updateProfileRequestOverview.setCity(city);
            // The country id here and the fixed strings set below are sent as constants on every
            // update, whatever the cached profile holds.
            updateProfileRequestOverview.setCountryID(1);
            updateProfileRequestOverview.setStateID(stateId);
            updateProfileRequestOverview.setZip(pincode);
            updateProfileRequestOverview.setSsn("");
            updateProfileRequestOverview.setMrn("");
            updateProfileRequestOverview.setDiagnosis("");
            updateProfileRequestOverview.setDriverLicenseNumber("");
            updateProfileRequestOverview.setEmergencyContactName("");
            updateProfileRequestOverview.setEmergencyContactPhone("");
            updateProfileRequestOverview.setBloodType("1300");
            updateProfileRequestOverview.setOfficeNumber(officeNo);
            updateProfileRequestOverview.setMobileNumber(primaryNo);
            updateProfileRequestOverview.setHomeNumber(homeNo);
            updateProfileRequestOverview.setHeight(profileSingalton.getUserProfile().getPayload().getHeight());
            updateProfileRequestOverview.setWeight(profileSingalton.getUserProfile().getPayload().getWeight());
            updateProfileRequestOverview.setRace(profileSingalton.getUserProfile().getPayload().getRace());
            updateProfileRequestOverview.setEthnicity(profileSingalton.getUserProfile().getPayload().getEthnicity());
            updateProfileRequestOverview.setNickName(profileSingalton.getUserProfile().getPayload().getNickName());
            updateProfileRequestOverview.setSlotDuration("00:15:00");
            updateProfileRequestOverview.setSpecialization("200");
            updateProfileRequestOverview.setPreferredLanguage("110");
            updateProfileRequestOverview.setOrgNodeName(profileSingalton.getUserProfile().getPayload().getOrgNodeName());


            // The progress dialog is shown and the request sent only when online; the dialog is
            // later dismissed by showResult, onDisplayMessage or onStop.
            if (SessionManagement.checkConnection(mContext)) {
                SessionManagement.showProgressDialog(mContext);
                profilePresenter.updateUserProfile(Constants.UPDATE_PROFILE,
                        disposable, SessionManagement.getUserData(mContext).getClientID(), SessionManagement.getUserData(getActivity()).getUserID(), updateProfileRequestOverview);
            }
        } catch (Exception e) {
            // Any exception while reading the cached profile or building the request lands here: a
            // dialog that may already be showing is dismissed, and a toast is shown instead of a
            // crash.
            SessionManagement.dismissProgressDialog();
            SessionManagement.ShowToast(mContext, "Unable to update profile. Please try again.");
            e.printStackTrace();
        }

    }

    /**
     * Fills the header and form from the cached profile and then requests the state list, whose
     * reply is handled in showResult. Every contact field comes from the first entry of
     * getUserContacts, so that list must hold at least one element.
     */
    private void setData() {

        // A non-null, non-empty image URL is loaded with Glide into profilePic; otherwise the
        // initials avatar is shown, so exactly one of the two image views is visible.
        if (profileSingalton.getUserProfile().getPayload()
                .getProfileImageURL() != null && !profileSingalton.getUserProfile().getPayload()
                .getProfileImageURL().equals("")) {
            profilePic.setVisibility(View.VISIBLE);
            mProfileInitialImg.setVisibility(View.GONE);

            Glide.with(mContext).load(profileSingalton.getUserProfile().getPayload()
                    .getProfileImageURL()).placeholder(R.drawable.ic_my_profile).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().into(profilePic);


        } else {
            profilePic.setVisibility(View.GONE);
            mProfileInitialImg.setVisibility(View.VISIBLE);
            // Null names become empty strings before AvatarColorArray computes the initials and a
            // background colour string, which Color.parseColor turns into an int.
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(profileSingalton.getUserProfile().getPayload().getFirstName() == null ? "" : profileSingalton.getUserProfile().getPayload().getFirstName().trim(),
                    profileSingalton.getUserProfile().getPayload().getLastName() == null ? "" : profileSingalton.getUserProfile().getPayload().getLastName().trim());
            mProfileInitialImg.setImageDrawable(ValmetraTextDrawable.builder()
                    .round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));

        }
        // Shows "-" only when both names are null; otherwise the trimmed parts are joined with one
        // space, so first name "Ann" with a null last name gives "Ann ".
        userName.setText(profileSingalton.getUserProfile().getPayload().getFirstName() == null && profileSingalton.getUserProfile().getPayload().getLastName() == null ?
                "-" :
                (profileSingalton.getUserProfile().getPayload().getFirstName() == null ? "" : profileSingalton.getUserProfile().getPayload().getFirstName().trim())
                        + " " +
                        (profileSingalton.getUserProfile().getPayload().getLastName() == null ? "" : profileSingalton.getUserProfile().getPayload().getLastName().trim()));

        orgName.setText(profileSingalton.getUserProfile().getPayload().getOrgNodeName() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getOrgNodeName().trim());

        // Each form field gets the trimmed stored value, or an empty string when the stored value
        // is null.
        address1.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress1() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress1().trim());

        address2.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress2() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress2().trim());

        city.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getCity() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getCity().trim());

        pincode.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getZip() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getZip().trim());

        primaryNo.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getMobileNumber() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getMobileNumber().trim());

        homeNo.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getHomeNumber() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getHomeNumber().trim());

        officeNo.setText(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getOfficeNumber() == null ?
                "" :
                profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getOfficeNumber().trim());

        // The state spinner is filled only after this request returns; until then its selected
        // item is null and validate rejects an update.
        if (SessionManagement.checkConnection(mContext)) {
            profilePresenter.stateList(Constants.STATE,
                    disposable, SessionManagement.getUserData(mContext).getClientID(), SessionManagement.getUserData(mContext).getUserID());
        }
    }

    private void initView(View view) {


        userName = (TextView) view.findViewById(R.id.userName);
        orgName = (TextView) view.findViewById(R.id.orgName);
        address1 = (EditText) view.findViewById(R.id.address1);
        address2 = (EditText) view.findViewById(R.id.address2);
        city = (EditText) view.findViewById(R.id.city);
        pincode = (EditText) view.findViewById(R.id.pincode);
        country = (TextView) view.findViewById(R.id.country);
        primaryNo = (EditText) view.findViewById(R.id.primaryNo);
        officeNo = (EditText) view.findViewById(R.id.officeNo);
        homeNo = (EditText) view.findViewById(R.id.homeNo);
        mSpState = (Spinner) view.findViewById(R.id.state);
        profilePic = (ImageView) view.findViewById(R.id.profilePic);

        updateContact = (Button) view.findViewById(R.id.updateContact);

        mImgError = (ImageView) view.findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) view.findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) view.findViewById(R.id.llRetry);
        mLlError = (LinearLayout) view.findViewById(R.id.llError);

        mProfileInitialImg = (ImageView) view.findViewById(R.id.img_profileInitial);

        // The listener reads mViewLayout only when clicked, so assigning that field further down
        // this method is enough.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(mContext)) {
                    setInfoViewSuccess(mViewLayout, mLlError);
                    // Retry re-runs setData, which refills the form from the cache and repeats the
                    // state request.
                    setData();
                } else {
                    setInfoView(600, mViewLayout, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                            mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                }

            }
        });
        mEditProfile = (ImageView) view.findViewById(R.id.editProfile);
        mProfileLayout = (LinearLayout) view.findViewById(R.id.profileLayout);
        mViewLayout = (LinearLayout) view.findViewById(R.id.layout_view);
        mMainView = (LinearLayout) view.findViewById(R.id.mainView);


    }


    @Override
    public void showResult(Object object, int RequestCode) {
        // The dialog is dismissed before anything else, so both request codes, and any parse
        // failure caught below, leave no dialog showing.
        SessionManagement.dismissProgressDialog();
        try {


            if (RequestCode == Constants.UPDATE_PROFILE) {
                // The body is parsed into a generic JsonObject and then again into GetUserProfile;
                // a malformed body throws and is only printed by the outer catch.
                JsonObject response = new Gson().fromJson(object.toString(), JsonObject.class);
                Log.e(TAG, "showResult: " + response.toString());
                GetUserProfile getUserProfile = new Gson().fromJson(response.toString(), GetUserProfile.class);

                // Success requires a payload and a status equal to "success", ignoring case.
                if (getUserProfile.getPayload() != null && getUserProfile.getStatus() != null && getUserProfile.getStatus().equalsIgnoreCase("success")) {
                    if (getUserProfile.getPayload() != null) {
                        // Copies the form into the first cached contact, so later reads of
                        // ProfileSingalton return the edited values without a refetch; the state
                        // id uses the same position-minus-one mapping as the click handler.
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setAddress1(address1.getText().toString());
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setAddress2(address2.getText().toString());
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setCity(city.getText().toString());
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setZip(pincode.getText().toString());
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setMobileNumber(primaryNo.getText().toString());
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setOfficeNumber(officeNo.getText().toString());
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setHomeNumber(homeNo.getText().toString());
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setStateID(stateListId.get(mSpState.getSelectedItemPosition() - 1));
                        profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).setState(mSpState.getSelectedItem().toString());

                        SessionManagement.ShowToast(mContext, getString(R.string.profile_updated_successfully));
                        // Finishing the host activity closes this screen right after the toast.
                        getActivity().finish();
                    }
                } else if (getUserProfile != null && getUserProfile.getException() != null && getUserProfile.getException().getMessage() != null) {
                    setInfoView(getUserProfile.getException().getCode(), mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error, getUserProfile.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);
                }
            } else if (RequestCode == Constants.STATE) {
                // The state reply is read with org.json rather than Gson; get throws JSONException
                // for a missing key, and the outer catch prints it.
                JSONObject response = new JSONObject(object.toString());
                Log.e(TAG, "showResult: " + response.toString());
                // Unlike the update branch, "success" is matched case-sensitively here.
                if (response.get("status") != null && response.get("status").equals("success")) {
                    JSONObject payload = response.getJSONObject("payload");
                    JSONObject mRetrieveMaster = payload.getJSONObject("getstates");
                    if (mRetrieveMaster == null) {
                        setInfoView(902, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                    } else {

                        // Both lists are rebuilt on every reply, so a retry replaces them rather
                        // than appending. For getstates {"5": "A", "7": "B"}, stateList becomes
                        // ["Select State", "A", "B"] and stateListId becomes [5, 7], in the order
                        // keys() yields them.
                        stateList = new ArrayList<>();
                        stateListId = new ArrayList<>();
                        stateList.add("Select State");
                        for (Iterator<String> iter = mRetrieveMaster.keys(); iter.hasNext(); ) {
                            String key = iter.next();
                            stateList.add(mRetrieveMaster.optString(key));
                            // Keys must be integer strings; Integer.valueOf throws
                            // NumberFormatException otherwise, which stops filling the spinner and
                            // reaches the outer catch.
                            stateListId.add(Integer.valueOf(key));

                        }

                        ArrayAdapter<String> adapters = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item, stateList);
                        adapters.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                        mSpState.setAdapter(adapters);

                        try {
                            // A stored state id of 0 is treated as no state, so the hint stays
                            // selected.
                            if (profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getStateID() != 0) {
                                try {
                                    // Walks the keys again to find the stored id and select its
                                    // position: for stateID 7 with ids [5, 7], indexOf gives 1 and
                                    // the spinner selects position 2.
                                    for (Iterator<String> iter = mRetrieveMaster.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        Log.e("TAG", "key:" + key + "Value :: " + mRetrieveMaster.optString(key));
                                        if (profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getStateID() == Integer.parseInt(key)) {
                                            // Spinner positions are shifted by one because of the "Select State" hint
                                            mSpState.setSelection(stateListId.indexOf(Integer.valueOf(key)) + 1);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                            Log.e(TAG, "showResult: "+ ignored.getMessage());
                        }
                    }
                } else {
                    // Error path: the code and message are read from the exception object. The
                    // code goes through String.valueOf, so Integer.parseInt accepts it whether the
                    // JSON holds it as a number or as a string.
                    JSONObject error = response.getJSONObject("exception");
                    String message = "";
                    if (response.get("exception") != null) {
                        if (error.get("message") != null) {
                            message = error.get("message").toString();
                            setInfoView(Integer.parseInt(String.valueOf(error.get("code"))), mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                                    mLlRetry, R.drawable.ic_server_error, message, "", true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showArrayResult(List object, int RequestCode) {

    }

    @Override
    public void onDisplayMessage(String errorMsg, int RequestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        setInfoView(errorCode, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                mLlRetry, R.drawable.ic_server_error, errorMsg, "", true);
    }

    @Subscribe
    public void getMessage(Events.SearchFilterMessage event) {
    }
}
