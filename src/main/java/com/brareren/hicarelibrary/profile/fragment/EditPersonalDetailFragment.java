/*
 * Shows and edits a user's personal details held in the shared ProfileSingalton: gender, date of
 * birth, height, weight, race and ethnicity. When a connection exists, onCreateView binds the
 * views and setData fills the controls from the cached payload and asks the presenter for the race
 * and ethnicity lists; otherwise the no-internet panel is shown. Presenter replies come back
 * through showResult, keyed by request id. The two list replies fill the spinners and preselect
 * the stored value, while the update reply writes the edited values back into the cached payload
 * and finishes the activity. The fields genderValue, height and weight are shared state: setData
 * and the control listeners write them, and the update button reads them.
 */
package com.brareren.hicarelibrary.profile.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.profile.model.EthnicityResponse;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.brareren.hicarelibrary.profile.model.RaceResponse;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on BaseFragment for mContext, profilePresenter, disposable and the setInfoView and
 * setInfoViewSuccess panel helpers. The presenter answers through showResult, showArrayResult and
 * onDisplayMessage.
 */
public class EditPersonalDetailFragment extends BaseFragment {

    private String TAG = EditPersonalDetailFragment.class.getSimpleName();
    private ImageView profilePic, mEditProfile, cal, male, female, other;
    private TextView userName, orgName;
    private EditText dob;
    private Calendar calDate;
    private Button update;
    private LinearLayout mProfileLayout, mLlRetry, mLlError, mViewLayout, mMainView;
    private ImageView mImgError, mProfileInitialImg;
    private TextView mTvErrorMessage, mTvErrorDetails;
    /**
     * Holds "MALE", "FEMALE" or "PREFER NOT TO ANSWER" once setData or a gender tap sets it. It
     * stays null when the stored gender is null and no icon is tapped, and it is sent as it is.
     */
    private String genderValue;
    /**
     * Pounds sent in the update. setData sets it from the payload, and later the weight bar
     * overwrites it with its whole-number progress.
     */
    private double weight;

    private TextView tvThumbHeight, tvFeetHeight, tvThumbWeight;
    private LinearLayout view_height, view_start_height, view_start_weight;
    /**
     * Inches sent in the update, set the same way as weight but from the height bar.
     */
    private double height;
    /**
     * Cached profile. It is read to fill the controls and build the request, and written only
     * after a successful update reply.
     */
    private ProfileSingalton profileSingalton;
    private SeekBar progressHeight, progressWeight;
    Spinner spinnerRace, spinnerEthnicity;

    /**
     * Each list is rebuilt on every successful reply with a placeholder string at index 0.
     * validate rejects that placeholder, so a user who never picks a value cannot submit.
     */
    private List<String> raceList, ethnicityList;

    public EditPersonalDetailFragment() {
        // Required empty public constructor
    }

    public static EditPersonalDetailFragment newInstance(String param1, String param2) {
        EditPersonalDetailFragment fragment = new EditPersonalDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers only once, because EventBus rejects a second register call for the same object
        // with an exception.
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, closes any progress dialog left by a pending call, leaves the bus and hides the
        // keyboard. A failure is only printed, and any steps after the failing one are skipped.
        try {
            SessionManagement.dismissProgressDialog();
            GlobalBus.getBus().unregister(this);
            Infrastructure.hideSoftKeyboard(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_personal_detail, container, false);
        // The singleton must be fetched before setData runs, because setData reads every value
        // from it.
        profileSingalton = ProfileSingalton.getInstance();
        initView(view);

        // setData and its list requests run only when online. In both branches the listeners are
        // still attached below, so Update and Retry work after an offline start.
        if (SessionManagement.checkConnection(mContext)) {
            setInfoViewSuccess(mViewLayout, mLlError);
            setData();
        } else {
            setInfoView(600, mViewLayout,
                    mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                    mLlRetry, R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message),
                    true);
        }
        // Runs after setData, so the seek bar changes made by the first setData do not reach the
        // bar listeners.
        clickListener();
        return view;
    }

    private void clickListener() {
        // The three icons act as a hand-made radio group: each tap makes its own icon active, the
        // other two inactive, and records the string the request sends.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setImageResource(R.drawable.male_active);
                female.setImageResource(R.drawable.female_deactive);
                other.setImageResource(R.drawable.other_deactive);
                genderValue = "MALE";
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setImageResource(R.drawable.male_deactive);
                female.setImageResource(R.drawable.female_active);
                other.setImageResource(R.drawable.other_deactive);
                genderValue = "FEMALE";
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male.setImageResource(R.drawable.male_deactive);
                female.setImageResource(R.drawable.female_deactive);
                other.setImageResource(R.drawable.other_active);
                genderValue = "PREFER NOT TO ANSWER";
            }
        });

        // Connectivity is checked again at tap time. When online, validate must pass before
        // submitting. When offline, the no-internet panel replaces the form.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (SessionManagement.checkConnection(mContext)) {
                        if (validate()) {
                            // The date is sent as the field shows it, in whichever format last
                            // filled it: "MM/dd/yyyy" from setData or "M/d/yyyy" from the picker.
                            String date = dob.getText().toString();
                            submitOverviewProfile(date, genderValue, weight, height, spinnerEthnicity.getSelectedItem().toString(), spinnerRace.getSelectedItem().toString());
                        }
                    } else {
                        setInfoView(600, mViewLayout,
                                mLlError, mImgError, mTvErrorMessage,
                                mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                                mContext.getString(R.string.no_internet_connection_message),
                                mContext.getString(R.string.no_internet_connection_sub_message),
                                true);
                    }
                } catch (Exception e) {
                    // Any exception here is only printed and no request is sent, for example when
                    // a spinner has no adapter yet and getSelectedItem returns null.
                    e.printStackTrace();
                }
            }
        });

        // Each change updates the labels and the filler view weights, then copies the progress
        // into height. For example, progress 70 shows "70 inches" and "5' 10''".
        progressHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tvThumbHeight.setText(seekBar.getProgress() + " inches");
                // A zero width with a layout weight equal to the progress lets the parent
                // LinearLayout size the view in proportion to the value.
                LinearLayout.LayoutParams layoutParamsHeight1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParamsHeight1.weight = seekBar.getProgress();
                view_start_height.setLayoutParams(layoutParamsHeight1);

                tvFeetHeight.setText(inchesToFeet(seekBar.getProgress()));
                LinearLayout.LayoutParams layoutParamsHeight2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParamsHeight2.weight = seekBar.getProgress();
                view_height.setLayoutParams(layoutParamsHeight1);
                height = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Works like the height bar, but with a single label and filler, and it stores the
        // whole-number progress as weight.
        progressWeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // set progress to text view
                tvThumbWeight.setText(seekBar.getProgress() + " lbs");
                LinearLayout.LayoutParams layoutParamsHeight1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParamsHeight1.weight = seekBar.getProgress();
                view_start_weight.setLayoutParams(layoutParamsHeight1);
                weight = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today, and today is also its maximum, so no future birth
                // date can be chosen.
                Calendar calender = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener callBack =
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int i, int j, int k) {

                                // i is the year, j the zero-based month and k the day, so j + 1 is
                                // shown. Picking 7 March 1990 gives j = 2 and the text "3/7/1990".
                                // calDate is created in setData, so this relies on setData having
                                // run.
                                calDate.set(i, j, k);
                                dob.setText(String.format("%d/%d/%d",
                                        (j + 1), k, i));
                            }
                        };
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                        R.style.DatePickerTheme, callBack,
                        calender.get(Calendar.YEAR),
                        calender.get(Calendar.MONTH),
                        calender.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(calender.getTimeInMillis());
                datePickerDialog.show();
            }
        });
    }

    /**
     * Compares the selected spinner text with the placeholder strings and checks race before
     * ethnicity. The first failure shows a toast and returns false. Gender, date, height and
     * weight are not checked.
     */
    private boolean validate() {

        if (spinnerRace.getSelectedItem().toString().equals("Select Race")) {
            SessionManagement.ShowToast(mContext, "Please select Race");
            return false;
        } else if (spinnerEthnicity.getSelectedItem().toString().equals("Select Ethnicity")) {
            SessionManagement.ShowToast(mContext, "Please select Ethnicity");
            return false;
        }

        return true;
    }

    /**
     * Builds the update request by copying identity, name, email and nickname from the cached
     * payload and overlaying the edited values. It sends the request only if still online. The
     * progress dialog shown here is closed by showResult or onDisplayMessage. An exception while
     * building, such as a null payload or contact list, closes the dialog and is only printed.
     */
    private void submitOverviewProfile(String dob, String gender, double weight, double height, String ethnicity, String race) {
        UpdateProfileRequest request = new UpdateProfileRequest();
        try {
            // The numeric user id is sent as its decimal string.
            request.setUserID(String.valueOf(profileSingalton.getUserProfile().getPayload().getUserID()));
            request.setUuid(profileSingalton.getUserProfile().getPayload().getUuid());
            request.setUserToken(profileSingalton.getUserProfile().getPayload().getUserToken());
            request.setFirstName(profileSingalton.getUserProfile().getPayload().getFirstName());
            request.setMiddleName(profileSingalton.getUserProfile().getPayload().getMiddleName());
            request.setLastName(profileSingalton.getUserProfile().getPayload().getLastName());
            request.setUserName(profileSingalton.getUserProfile().getPayload().getUserName());
            request.setEmail(profileSingalton.getUserProfile().getPayload().getEmail());
            request.setDateOfBirth(dob);
            request.setGender(gender);
            // Contact fields are copied from the first user contact. With an empty list they are
            // left unset and the request is still sent.
            if (profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0) {
                request.setAddress1(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress1());
                request.setAddress2(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getAddress2());
                request.setCity(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getCity());
                request.setStateID(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getStateID());
                request.setZip(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getZip());
            }
            // The following fields are set to constants here, not taken from the profile, so the
            // request always carries these values.
            request.setCountryID(1);
            request.setSsn("");
            request.setMrn("");
            request.setDiagnosis("");
            request.setDriverLicenseNumber("");

            request.setEmergencyContactName("");
            request.setEmergencyContactPhone("");
            request.setBloodType("1300");

            // Uses the same guard as the address block: the phone numbers come from the first
            // contact only when at least one contact exists.
            if (profileSingalton.getUserProfile().getPayload().getUserContacts().size() > 0) {
                request.setOfficeNumber(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getOfficeNumber());
                request.setMobileNumber(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getMobileNumber());
                request.setHomeNumber(profileSingalton.getUserProfile().getPayload().getUserContacts().get(0).getHomeNumber());
            }

            // These are doubles, but after any bar movement they hold whole numbers, because the
            // bars report int progress.
            request.setHeight(height);
            request.setWeight(weight);
            request.setRace(race);
            request.setEthnicity(ethnicity);
            request.setNickName(profileSingalton.getUserProfile().getPayload().getNickName());
            request.setSlotDuration("00:15:00");
            request.setSpecialization("200");
            request.setPreferredLanguage("110");
            request.setOrgNodeName(profileSingalton.getUserProfile().getPayload().getOrgNodeName());
            // When offline at this point, the request is built but nothing is sent and no message
            // appears.
            if (SessionManagement.checkConnection(mContext)) {
                SessionManagement.showProgressDialog(mContext);
                profilePresenter.updateUserProfile(Constants.UPDATE_PROFILE,
                        disposable, SessionManagement.getUserData(mContext).getClientID(),
                        SessionManagement.getUserData(mContext).getUserID(), request);
            }

        } catch (Exception e) {
            SessionManagement.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Fills every control from the cached payload. Only an exact "MALE" selects male, while
     * "FEMALE" matches in any case, so a stored "male" falls to the third branch and shows "PREFER
     * NOT TO ANSWER". A null gender leaves all three icons inactive and genderValue unchanged.
     */
    private void setData() {
        if (profileSingalton.getUserProfile().getPayload().getGender() != null) {

            if (profileSingalton.getUserProfile().getPayload().getGender().equals("MALE")) {
                genderValue = "MALE";
                male.setImageResource(R.drawable.male_active);
                female.setImageResource(R.drawable.female_deactive);
                other.setImageResource(R.drawable.other_deactive);
            } else if (profileSingalton.getUserProfile().getPayload().getGender().equalsIgnoreCase("FEMALE")) {
                male.setImageResource(R.drawable.male_deactive);
                female.setImageResource(R.drawable.female_active);
                other.setImageResource(R.drawable.other_deactive);
                genderValue = "FEMALE";
            } else {
                male.setImageResource(R.drawable.male_deactive);
                female.setImageResource(R.drawable.female_deactive);
                other.setImageResource(R.drawable.other_active);
                genderValue = "PREFER NOT TO ANSWER";
            }
        } else {
            male.setImageResource(R.drawable.male_deactive);
            female.setImageResource(R.drawable.female_deactive);
            other.setImageResource(R.drawable.other_deactive);

        }

        // On the first call from onCreateView, the bar listeners are not attached yet, so these
        // keep the stored values, fractions included (for example 150.5), until a bar moves. On a
        // retry call, setProgress below can fire the listeners and replace them with the truncated
        // progress.
        weight = profileSingalton.getUserProfile().getPayload().getWeight();
        height = profileSingalton.getUserProfile().getPayload().getHeight();
        // A null or empty URL falls back to an initials avatar. That path trims the first and last
        // names, and passes a null one as an empty string.
        if (profileSingalton.getUserProfile().getPayload().getProfileImageURL() != null && !profileSingalton.getUserProfile().getPayload().getProfileImageURL().equals("")) {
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
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray
                    .GetAvatarInfo(profileSingalton.getUserProfile().getPayload().getFirstName() == null ? "" : profileSingalton.getUserProfile().getPayload().getFirstName().trim(),
                            profileSingalton.getUserProfile().getPayload().getLastName() == null ? "" : profileSingalton.getUserProfile().getPayload().getLastName().trim());
            mProfileInitialImg.setImageDrawable(ValmetraTextDrawable.builder().round()
                    .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
        }

        // calDate is created here, and the date picker callback later writes into it.
        calDate = Calendar.getInstance();
        // Both list requests share the disposable and are answered in showResult under
        // Constants.RACE and Constants.ETHNICITY. Their order of arrival is not fixed.
        if (SessionManagement.checkConnection(mContext)) {
            profilePresenter.raceData(Constants.RACE,
                    disposable, SessionManagement.getUserData(mContext).getClientID(),
                    SessionManagement.getUserData(mContext).getUserID());
            profilePresenter.ethnicityData(Constants.ETHNICITY,
                    disposable, SessionManagement.getUserData(mContext).getClientID(),
                    SessionManagement.getUserData(mContext).getUserID());

        }
        // If both names are null the result is "-". If one is null, the other is used alone.
        // Otherwise it is "First Last", for example "Ann" and "Lee" give "Ann Lee".
        String userFullName = (profileSingalton.getUserProfile().getPayload().getFirstName() == null
                && profileSingalton.getUserProfile().getPayload().getLastName() == null)?
                "-":profileSingalton.getUserProfile().getPayload().getFirstName() == null ? profileSingalton.getUserProfile().getPayload().getLastName() :
                profileSingalton.getUserProfile().getPayload().getLastName() == null ? profileSingalton.getUserProfile().getPayload().getFirstName() :
                (profileSingalton.getUserProfile().getPayload().getFirstName() + " "
                + profileSingalton.getUserProfile().getPayload().getLastName());
        userName.setText(userFullName);
        orgName.setText(String.valueOf(profileSingalton.getUserProfile().getPayload().getOrgNodeName() != null ? profileSingalton.getUserProfile().getPayload().getOrgNodeName() : ""));

        // DateFormat.format accepts a Number as milliseconds since the epoch, so the stored birth
        // date is read that way and shown in the US pattern, zero-padded.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy ", Locale.US);
        String date = dateFormat.format(Long.valueOf(profileSingalton.getUserProfile().getPayload().getDateOfBirth()));
        dob.setText(date);

        // Non-positive values put the bar at 0, and positive ones are truncated, so 67.9 becomes
        // 67. SeekBar also clamps the value to the maximum set in the layout.
        if (profileSingalton.getUserProfile().getPayload().getHeight() > 0) {
            progressHeight.setProgress((int) profileSingalton.getUserProfile().getPayload().getHeight());
        } else {
            progressHeight.setProgress(0);
        }

        // Labels and filler weights are set here directly, because setProgress reaches the
        // listener only when one is attached and the value actually changes.
        tvThumbHeight.setText(progressHeight.getProgress() + " inches");
        tvFeetHeight.setText(inchesToFeet(progressHeight.getProgress()));
        LinearLayout.LayoutParams layoutParamsHeight1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsHeight1.weight = progressHeight.getProgress();
        view_height.setLayoutParams(layoutParamsHeight1);
        LinearLayout.LayoutParams layoutParamsWeightStart1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsWeightStart1.weight = progressHeight.getProgress();
        view_start_height.setLayoutParams(layoutParamsWeightStart1);

        if (profileSingalton.getUserProfile().getPayload().getWeight() > 0) {
            progressWeight.setProgress((int) profileSingalton.getUserProfile().getPayload().getWeight());
        } else {
            progressWeight.setProgress(0);
        }

        tvThumbWeight.setText(progressWeight.getProgress() + " lbs");
        LinearLayout.LayoutParams layoutParamsWeightStart = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsWeightStart.weight = progressWeight.getProgress();
        view_start_weight.setLayoutParams(layoutParamsWeightStart);
    }

    /**
     * Truncates to whole inches, then divides by 12 for feet and takes the remainder for inches.
     * 70.9 becomes 70, which gives "5' 10''". A negative input keeps its sign in both parts: -14
     * gives "-1' -2''".
     */
    public static String inchesToFeet(double inches) {
        int tempInches = (int) inches;

        int feet = tempInches / 12;
        int remainingInches = tempInches % 12;
        return String.format("%d' %d''", feet, remainingInches);
    }

    /**
     * Must run before setData and clickListener, because both use the views bound here.
     */
    private void initView(View view) {
        profilePic = (ImageView) view.findViewById(R.id.profilePic);
        cal = (ImageView) view.findViewById(R.id.cal);
        male = (ImageView) view.findViewById(R.id.male);
        female = (ImageView) view.findViewById(R.id.female);
        other = (ImageView) view.findViewById(R.id.other);
        userName = (TextView) view.findViewById(R.id.userName);
        orgName = (TextView) view.findViewById(R.id.orgName);
        dob = (EditText) view.findViewById(R.id.dob);
        // Removing the key listener and focus keeps the keyboard away, so only setData and the
        // date picker change the date text.
        dob.setKeyListener(null);
        dob.setCursorVisible(false);
        dob.setPressed(false);
        dob.setFocusable(false);
        update = (Button) view.findViewById(R.id.update);
        spinnerEthnicity = (Spinner) view.findViewById(R.id.spinnerEthnicity);
        spinnerRace = (Spinner) view.findViewById(R.id.spinnerRace);


        progressHeight = (SeekBar) view.findViewById(R.id.sbProgressHeight);
        view_start_height = (LinearLayout) view.findViewById(R.id.view_start_height);
        tvThumbHeight = (TextView) view.findViewById(R.id.tvThumbHeight);
        view_height = (LinearLayout) view.findViewById(R.id.view_height);
        tvFeetHeight = (TextView) view.findViewById(R.id.tvFeetHeight);

        progressWeight = (SeekBar) view.findViewById(R.id.sbProgressWeight);
        view_start_weight = (LinearLayout) view.findViewById(R.id.view_start_weight);
        tvThumbWeight = (TextView) view.findViewById(R.id.tvThumbWeight);


        mImgError = (ImageView) view.findViewById(R.id.imgError);
        mTvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = (TextView) view.findViewById(R.id.tvErrorDetails);
        mLlRetry = (LinearLayout) view.findViewById(R.id.llRetry);
        mLlError = (LinearLayout) view.findViewById(R.id.llError);

        mProfileInitialImg = (ImageView) view.findViewById(R.id.img_profileInitial);

        // Retry repeats the online check from onCreateView. On success, setData runs again: it
        // requests the lists again and resets every control from the cached payload, so unsaved
        // edits are lost.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionManagement.checkConnection(mContext)) {
                    setInfoViewSuccess(mViewLayout, mLlError);
                    setData();
                } else {
                    setInfoView(600, mViewLayout,
                            mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                            mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message),
                            true);
                }
            }
        });

        mEditProfile = (ImageView) view.findViewById(R.id.editProfile);
        mProfileLayout = (LinearLayout) view.findViewById(R.id.profileLayout);
        mViewLayout = (LinearLayout) view.findViewById(R.id.layout_view);
        mMainView = (LinearLayout) view.findViewById(R.id.mainView);
    }


    @Override
    public void showResult(Object result, int requestId) {
        // Every reply closes the progress dialog, including the list replies that never opened it,
        // before dispatching on the request id.
        SessionManagement.dismissProgressDialog();
        if (requestId == Constants.RACE) {
            RaceResponse raceResponse = (RaceResponse) result;
            Gson gson1 = new GsonBuilder().create();
            String response1 = gson1.toJson(raceResponse);
            // The race reply is serialized back to JSON only so it can be logged.
            Log.e(TAG, "showResult: " + response1);

            // On success, the list is rebuilt with the placeholder first and each item converted
            // with String.valueOf, so the item type's toString decides the text shown. A null or
            // empty race list leaves the spinner's previous adapter in place.
            if (raceResponse.getStatus() != null && (raceResponse.getStatus().equalsIgnoreCase("success"))) {
                raceList = new ArrayList<>();
                raceList.add("Select Race");
                if (raceResponse.getPayload().getGetRaces() != null) {
                    if (raceResponse.getPayload().getGetRaces().size() > 0) {
                        for (int i = 0; i < raceResponse.getPayload().getGetRaces().size(); i++) {
                            raceList.add(String.valueOf(raceResponse.getPayload().getGetRaces().get(i)));
                        }
                        // Without a context, for example after the fragment is detached, no
                        // adapter is set.
                        if (raceList != null && mContext != null) {
                            ArrayAdapter<String> adapter_ =
                                    new ArrayAdapter<>(mContext, R.layout.simple_spinner_item, raceList);
                            adapter_.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                            spinnerRace.setAdapter(adapter_);

                        }
                        // The stored race is matched case-sensitively against every entry. If
                        // nothing matches, the new adapter stays at position 0, the placeholder,
                        // and validate will ask the user to choose.
                        if (profileSingalton.getUserProfile().getPayload().getRace() != null) {
                            for (int i = 0; i < raceList.size(); i++) {
                                if (profileSingalton.getUserProfile().getPayload().getRace().equals(raceList.get(i))) {
                                    spinnerRace.setSelection(i);
                                }
                            }
                        }

                    }
                }
            } else if (raceResponse.getException() != null && raceResponse.getException().getMessage() != null) {
                // A failed status with an exception message shows the error panel with the
                // server's code. A failure without a message shows nothing.
                setInfoView(raceResponse.getException().getCode(), mViewLayout,
                        mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                        mLlRetry, R.drawable.ic_server_error,
                        raceResponse.getException().getMessage(), "", true);
            }

        } else if (requestId == Constants.ETHNICITY) {
            EthnicityResponse ethnicityResponse = (EthnicityResponse) result;
            // Follows the same steps as the race branch: placeholder first, items through
            // String.valueOf, adapter only with a context, and an exact match for the stored
            // value.
            if (ethnicityResponse.getStatus() != null && (ethnicityResponse.getStatus().equalsIgnoreCase("success"))) {
                ethnicityList = new ArrayList<>();
                ethnicityList.add("Select Ethnicity");
                if (ethnicityResponse.getPayload().getGetEthnicity() != null) {
                    if (ethnicityResponse.getPayload().getGetEthnicity().size() > 0) {
                        for (int i = 0; i < ethnicityResponse.getPayload().getGetEthnicity().size(); i++) {
                            ethnicityList.add(String.valueOf(ethnicityResponse.getPayload().getGetEthnicity().get(i)));
                        }
                        if (mContext != null) {
                            ArrayAdapter<String> adapter_ =
                                    new ArrayAdapter<>(mContext,
                                            R.layout.simple_spinner_item, ethnicityList);
                            adapter_.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                            spinnerEthnicity.setAdapter(adapter_);
                        }

                        if (profileSingalton.getUserProfile().getPayload().getEthnicity() != null) {
                            for (int i = 0; i < ethnicityList.size(); i++) {
                                if (profileSingalton.getUserProfile().getPayload().getEthnicity().equals(ethnicityList.get(i))) {
                                    spinnerEthnicity.setSelection(i);
                                }
                            }
                        }

                    }
                }
            } else if (ethnicityResponse.getException() != null && ethnicityResponse.getException().getMessage() != null) {
                setInfoView(ethnicityResponse.getException().getCode(), mViewLayout,
                        mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                        mLlRetry, R.drawable.ic_server_error,
                        ethnicityResponse.getException().getMessage(), "", true);
            }

        } else if (requestId == Constants.UPDATE_PROFILE) {
            try {
                // The result is turned into text with toString, parsed as a JsonObject and then
                // mapped to GetUserProfile, so its toString must produce JSON. Any parse failure
                // falls to the catch block below.
                JsonObject jsonObject = new Gson().fromJson(
                        result.toString(), JsonObject.class);
                GetUserProfile getUserProfile = new Gson().fromJson(jsonObject.toString(), GetUserProfile.class);

                // Success needs a non-null payload and a status of "success" in any letter case.
                if (getUserProfile.getPayload() != null && getUserProfile.getStatus() != null &&
                        (getUserProfile.getStatus().equalsIgnoreCase("success"))) {
                    if (getUserProfile.getPayload() != null) {
                        // The edited values are copied into the cached payload so later readers of
                        // the singleton see them without a new fetch. The date text is passed to
                        // DateUtils.getDate with the pattern "M/d/yyyy", and its getTime() result
                        // is stored.
                        profileSingalton.getUserProfile().getPayload().setGender(genderValue);
                        profileSingalton.getUserProfile().getPayload().setDateOfBirth(DateUtils.getDate(dob.getText().toString(), "M/d/yyyy").getTime());
                        profileSingalton.getUserProfile().getPayload().setHeight(height);
                        profileSingalton.getUserProfile().getPayload().setWeight(weight);
                        profileSingalton.getUserProfile().getPayload().setRace(spinnerRace.getSelectedItem().toString());
                        profileSingalton.getUserProfile().getPayload().setEthnicity(spinnerEthnicity.getSelectedItem().toString());
                        SessionManagement.ShowToast(mContext, getString(R.string.profile_updated_successfully));
                        // Finishing the host activity closes this screen after the toast.
                        getActivity().finish();
                    }
                } else if (getUserProfile.getException() != null && getUserProfile.getException().getMessage() != null) {
                    // The server's own code and message are shown when present. Otherwise the
                    // fixed code 901 is used with the generic server-down text.
                    setInfoView(getUserProfile.getException().getCode(), mViewLayout,
                            mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error,
                            getUserProfile.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mViewLayout,
                            mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error,
                            mContext.getString(R.string.error_server_down), "", true);
                }
            } catch (Exception e) {
                // Any exception while parsing or applying the reply shows the same fallback panel
                // as a reply with no message.
                setInfoView(901, mViewLayout,
                        mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                        mLlRetry, R.drawable.ic_server_error,
                        mContext.getString(R.string.error_server_down), "", true);
            }
        }


    }

    @Override
    public void showArrayResult(List result, int requestId) {

        // Array replies only close the progress dialog, and no list is read here.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int requestId, int errorCode) {
        // The presenter's error path closes the dialog and shows the message with the given code,
        // whatever request produced it.
        SessionManagement.dismissProgressDialog();
        setInfoView(errorCode, mViewLayout,
                mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                mLlRetry, R.drawable.ic_server_error, message, "", true);
    }

    @Subscribe
    public void getMessage(Events.SearchFilterMessage m) {

    }
}
