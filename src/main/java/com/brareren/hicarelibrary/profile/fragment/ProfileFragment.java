/*
 * Shows the signed-in user's profile in three tabbed sections (overview, personal details and
 * contact info), loaded through profilePresenter. onCreateView binds the views, calls setData to
 * start the request and opens the overview tab. The reply arrives in showResult, which either
 * fills every field through setProfileData or swaps in an error panel whose retry button calls
 * setData again. onDisplayMessage shows an error panel in the same way. The edit button puts the
 * loaded profile into ProfileSingalton and opens EditProfileActivity with the current tab. On
 * return, onActivityResult redraws from the singleton's profile without fetching again.
 */
package com.brareren.hicarelibrary.profile.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.profile.activites.EditProfileActivity;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.brareren.hicarelibrary.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProfileFragment extends BaseFragment implements IResultView {
    private String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Last response to the GETPROFILE request, assigned in showResult before its status is
     * checked; it is what the edit button hands to ProfileSingalton.
     */
    private GetUserProfile userProfile;
    private LinearLayout mMainView, mViewLayout, mLlError, mLlRetry,mProfileLayout,mOverviewLayout,mPersonalLayout, mContactLayout;
    private ImageView mImgError, mEditProfile, mProfilePic,mProfileInitialImg;
    private TextView mTvErrorMessage, mTvErrorDetails,mOverview, mPersonalDetails, mContactInfo;
    private TextView mUserName, mOrgName,mNicName, mOrgnName, mCarePhysician, mEmail, mGender, mDob, mHeight, mWeight, mRace, mEthincity,
            mAddress, mPrimaryNo, mOfficeNo, mHomeNo;
    private Button mEdit;
    private ProfileSingalton profileSingalton;
    /**
     * Set to 1, 2 or 3 by selectTabBg when a tab is tapped; the initial selectTabBg(0) goes
     * through the default branch, which leaves it unchanged, so it stays 0 until the user taps a
     * tab.
     */
    private int tabPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_profile, container, false);
        initView(view);
        setData();
        // Position 0 falls into the default branch, which shows the overview tab exactly like
        // position 1 but does not record tabPosition.
        selectTabBg(0);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Ticks the profile entry in the shared bottom navigation only when that view exists and a
        // positive menu id has been stored.
        if (Infrastructure.bottomNavigationView != null) {
            if (Infrastructure.MENU_ID_PROFILE > 0) {
                Infrastructure.bottomNavigationView.getMenu().findItem(Infrastructure.MENU_ID_PROFILE).setChecked(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any progress dialog still open from setData, so a request that has not finished
        // cannot leave it on screen after the fragment stops.
        SessionManagement.dismissProgressDialog();
    }

    private void initView(View view) {
        mOverview = view.findViewById(R.id.overview);
        mPersonalDetails = view.findViewById(R.id.personalDetails);
        mContactInfo = view.findViewById(R.id.contactInfo);
        mProfilePic = view.findViewById(R.id.profilePic);
        mEditProfile = view.findViewById(R.id.editProfile);
        mUserName = view.findViewById(R.id.userName);
        mOrgName = view.findViewById(R.id.orgName);
        mProfileLayout = view.findViewById(R.id.profileLayout);
        mNicName = view.findViewById(R.id.nicName);
        mOrgnName = view.findViewById(R.id.orgnName);
        mCarePhysician = view.findViewById(R.id.carePhysician);
        mEmail = view.findViewById(R.id.email);
        mOverviewLayout = view.findViewById(R.id.overviewLayout);
        mGender = view.findViewById(R.id.gender);
        mDob = view.findViewById(R.id.dob);
        mHeight = view.findViewById(R.id.height);
        mWeight = view.findViewById(R.id.weight);
        mRace = view.findViewById(R.id.race);
        mEthincity = view.findViewById(R.id.ethincity);
        mPersonalLayout = view.findViewById(R.id.personalLayout);
        mAddress = view.findViewById(R.id.address);
        mPrimaryNo = view.findViewById(R.id.primaryNo);
        mOfficeNo = view.findViewById(R.id.officeNo);
        mHomeNo = view.findViewById(R.id.homeNo);
        mContactLayout = view.findViewById(R.id.contactLayout);
        mEdit = view.findViewById(R.id.edit);
        mMainView = view.findViewById(R.id.mainView);
        mViewLayout = view.findViewById(R.id.layout_view);
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlError = view.findViewById(R.id.llError);
        mProfileInitialImg = view.findViewById(R.id.img_profileInitial);

        // Retry repeats the whole fetch, including the connection check, so the no-internet panel
        // can reappear.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setData();
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hand the loaded profile to the edit screen through the singleton
                profileSingalton = ProfileSingalton.getInstance();
                profileSingalton.setUserProfile(userProfile);
                Log.e(TAG, "onClick: ");
                // The extra carries the tab the user is viewing; PROFILE_REFRESH is the request
                // code onActivityResult matches to redraw the profile.
                startActivityForResult(new Intent(mContext, EditProfileActivity.class
                ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("tabPosition",tabPosition),Constants.PROFILE_REFRESH);
            }
        });
        mOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               selectTabBg(1);
            }
        });
        mPersonalDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabBg(2);
            }
        });
        mContactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabBg(3);
            }
        });


    }

    @Override
    public void showResult(Object result, int requestCode) {
        Log.d(TAG, "showResult: ");
        SessionManagement.dismissProgressDialog();
        // Only the profile request is handled; any other request code just closes the progress
        // dialog above.
        if (requestCode == Constants.GETPROFILE) {
            userProfile = (GetUserProfile) result;
            Log.e(TAG, "get profile : ");
            // Success needs a non-null payload and a status equal to "success" in any letter case;
            // anything else goes to the error branch.
            if (userProfile.getPayload() != null && userProfile.getStatus() != null && userProfile.getStatus().equalsIgnoreCase("success")) {
                try {
                    setProfileData(userProfile);
                    mEdit.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    // Any exception while showing the data falls back to the generic server-down
                    // panel with code 901 and a retry button.
                    setInfoView(901, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);
                }
            } else {
                // A server-side failure uses the response's own error code and message when a
                // message exists; otherwise the generic 901 server-down panel is shown.
                if (userProfile != null && userProfile.getException() != null && userProfile.getException().getMessage() != null)
                    setInfoView(userProfile.getException().getCode(), mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, userProfile.getException().getMessage(), "", true);
                else
                    setInfoView(901, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.error_server_down), "", true);
            }
        }
    }


    @Override
    public void showArrayResult(List list, int requestCode) {
        Log.d(TAG, "showArrayResult: ");
        // No list request is made here, so this only closes the progress dialog.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int type, int errorCode) {
        // Edit is hidden while the error panel is shown, so the user cannot open the editor
        // without a loaded profile.
        mEdit.setVisibility(View.GONE);
        SessionManagement.dismissProgressDialog();
        setInfoView(errorCode, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws from the singleton whatever the result code is, so cancelling the edit screen
        // still redraws, using the profile stored before launch unless the edit screen replaced
        // it.
        if (requestCode == Constants.PROFILE_REFRESH) {
            profileSingalton = ProfileSingalton.getInstance();
            setProfileData(profileSingalton.getUserProfile());
        }
    }

    private void setData() {
        // With a connection, it shows the progress dialog, requests the profile using the client
        // and user ids from the stored session, and switches straight to the content layout. The
        // reply arrives later in showResult or onDisplayMessage. Without a connection, it shows
        // the no-internet panel with code 600.
        if (SessionManagement.checkConnection(mContext)) {
            SessionManagement.showProgressDialog(mContext);
            profilePresenter.getUserProfile(Constants.GETPROFILE, disposable, SessionManagement.getUserData(mContext).getClientID(), SessionManagement.getUserData(mContext).getUserID());
            setInfoViewSuccess(mViewLayout, mLlError);
        } else {
            setInfoView(600, mViewLayout, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    private void setProfileData(GetUserProfile userProfile) {
        // Any exception in here is logged and swallowed. Fields set before the failure show the
        // new values and later ones keep what they had, so one bad value such as a missing contact
        // can leave the screen partly updated.
        try {
             // A non-empty image URL is loaded by Glide with a placeholder, disk caching of all
             // data and no animation or transformation. Otherwise the photo view is hidden and a
             // round initials avatar is shown instead.
             if (userProfile.getPayload().getProfileImageURL() != null && !userProfile.getPayload().getProfileImageURL().equals("")) {
                    mProfilePic.setVisibility(View.VISIBLE);
                    mProfileInitialImg.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(userProfile.getPayload().getProfileImageURL())
                            .placeholder(R.drawable.ic_my_profile)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontTransform()
                            .into(mProfilePic);

                } else {
                    mProfilePic.setVisibility(View.GONE);
                    mProfileInitialImg.setVisibility(View.VISIBLE);
                    // Null names are passed as empty strings, and both names are trimmed before
                    // AvatarColorArray picks the initials and background colour.
                    AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(trimOrEmpty(userProfile.getPayload().getFirstName()), trimOrEmpty(userProfile.getPayload().getLastName()));
                    mProfileInitialImg.setImageDrawable(ValmetraTextDrawable.builder()
                            .round()
                            .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                }
                // "-" appears only when both names are null. For example, a null first name and a
                // last name of " Lee " gives " Lee", which the outer trim turns into "Lee".
                mUserName.setText(
                        userProfile.getPayload().getFirstName() == null && userProfile.getPayload().getLastName() == null? "-":
                                (trimOrEmpty(userProfile.getPayload().getFirstName()) + " " + trimOrEmpty(userProfile.getPayload().getLastName())).trim());
                // The same org node name fills both the header line and the overview field.
                mOrgName.setText(userProfile.getPayload().getOrgNodeName()==null? "-":userProfile.getPayload().getOrgNodeName().trim());
                mOrgnName.setText(userProfile.getPayload().getOrgNodeName()==null? "-":userProfile.getPayload().getOrgNodeName().trim());

                // The empty check runs before trimming, so a value of only spaces shows as blank
                // text rather than "-".
                mNicName.setText(userProfile.getPayload().getNickName()!=null && !userProfile.getPayload().getNickName().equals("")?userProfile.getPayload().getNickName().trim():"-");
                mCarePhysician.setText(userProfile.getPayload().getPcp()!=null && !userProfile.getPayload().getPcp().equals("")?userProfile.getPayload().getPcp().trim():"-");
                mEmail.setText(userProfile.getPayload().getEmail()!=null && !userProfile.getPayload().getEmail().equals("")?userProfile.getPayload().getEmail().trim():"-");

                // Male and female values are shown as received, trimmed and in their original
                // case. Any other non-null value, including one with spaces around "male", shows
                // as "OTHER".
                if (userProfile.getPayload().getGender() != null) {
                    if (userProfile.getPayload().getGender().equalsIgnoreCase("MALE")) {
                        mGender.setText(userProfile.getPayload().getGender().trim());
                    } else if (userProfile.getPayload().getGender().equalsIgnoreCase("FEMALE")) {
                        mGender.setText(userProfile.getPayload().getGender().trim());
                    } else {
                        mGender.setText("OTHER");
                    }
                } else {
                    mGender.setText("-");
                }
                // The pattern gives a three-letter US month, a two-digit day, a comma, a
                // four-digit year and a trailing space. The birth date is read as epoch
                // milliseconds through Long.valueOf, so a value that cannot be read that way
                // throws, and the catch below skips every field after this one.
                SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd,yyyy ", Locale.US);
                String timestamp = sdf1.format(Long.valueOf(userProfile.getPayload().getDateOfBirth()));
                mDob.setText(timestamp);

                // A height of 0 means not set and shows "-". Otherwise, for example, 70 inches is
                // shown as 5' 10''.
                mHeight.setText(userProfile.getPayload().getHeight() == 0 ? "-" : "" + inchesToFeet(userProfile.getPayload().getHeight()));
                // A weight of 0 shows "-"; any other value gets " lbs" appended.
                mWeight.setText(userProfile.getPayload().getWeight() == 0 ? "-" : userProfile.getPayload().getWeight() + " lbs");
                // A null race shows blank, while the neighbouring fields show "-" for null.
                mRace.setText(userProfile.getPayload().getRace() == null ? "" : userProfile.getPayload().getRace().trim()+"");
                mEthincity.setText(userProfile.getPayload().getEthnicity() == null ? "-" : userProfile.getPayload().getEthnicity().trim() + "");
                // The address is built only from the first contact entry. Line one comes first,
                // then line two, city, state and country, each after ", ", then the zip after " -
                // " with a closing period. For example, only line one, city and zip give "line1,
                // city - zip.".
                String addTemp = "";


                // get(0) throws when the contact list is empty or null, and the catch below then
                // leaves the address and all three phone fields unchanged.
                if (userProfile.getPayload().getUserContacts().get(0).getAddress1() != null)
                    addTemp = addTemp + userProfile.getPayload().getUserContacts().get(0).getAddress1().trim();
                if (userProfile.getPayload().getUserContacts().get(0).getAddress2() != null)
                    addTemp = addTemp + ", " + userProfile.getPayload().getUserContacts().get(0).getAddress2().trim();

                if (userProfile.getPayload().getUserContacts().get(0).getCity() != null)
                    addTemp = addTemp + ", " + userProfile.getPayload().getUserContacts().get(0).getCity().trim();
                if (userProfile.getPayload().getUserContacts().get(0).getState() != null)
                    addTemp = addTemp + ", " + userProfile.getPayload().getUserContacts().get(0).getState();
                if (userProfile.getPayload().getUserContacts().get(0).getCountry() != null)
                    addTemp = addTemp + ", " + userProfile.getPayload().getUserContacts().get(0).getCountry();
                if (userProfile.getPayload().getUserContacts().get(0).getZip() != null)
                    addTemp = addTemp + " - " + userProfile.getPayload().getUserContacts().get(0).getZip() + ".";
                mAddress.setText(addTemp.trim());
                // Each phone number shows "-" when it is null or empty; otherwise it is trimmed.
                mPrimaryNo.setText(userProfile.getPayload().getUserContacts().get(0).getMobileNumber() != null && !userProfile.getPayload().getUserContacts().get(0).getMobileNumber().equals("") ? userProfile.getPayload().getUserContacts().get(0).getMobileNumber().trim() : "-");
                mOfficeNo.setText(userProfile.getPayload().getUserContacts().get(0).getOfficeNumber() != null && !userProfile.getPayload().getUserContacts().get(0).getOfficeNumber().equals("") ? userProfile.getPayload().getUserContacts().get(0).getOfficeNumber().trim() : "-");
                mHomeNo.setText(userProfile.getPayload().getUserContacts().get(0).getHomeNumber() != null && !userProfile.getPayload().getUserContacts().get(0).getHomeNumber().equals("") ? userProfile.getPayload().getUserContacts().get(0).getHomeNumber().trim() + "" : "-");

        } catch (Exception e) {
            Log.e(TAG, "setProfileData: " + e.getMessage());
        }
    }

    /**
     * The fractional part is dropped before splitting into feet and inches. For example, 70.9
     * becomes 70, which splits into 5 feet and 10 inches and is formatted as "5' 10''".
     */
    public static String inchesToFeet(double inches) {
        int inchesInt = (int) inches;
        int feet = inchesInt / 12;
        inchesInt = inchesInt % 12;
        return String.format("%d' %d''", feet, inchesInt);
    }

    /**
     * Trims null-safely, so name joins and avatar lookups never see null.
     */
    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

 /**
  * Highlights one tab label, clears the background of the other two and shows only the matching
  * layout. Positions 1 to 3 also record tabPosition for the edit screen, and any other value shows
  * the overview without changing tabPosition.
  */
 private void selectTabBg(int pos){
        switch (pos){
            case 1:
                mOverview.setBackgroundResource(R.drawable.selected_tab_bg);
                mPersonalDetails.setBackgroundResource(0);
                mContactInfo.setBackgroundResource(0);
                mOverviewLayout.setVisibility(View.VISIBLE);
                mPersonalLayout.setVisibility(View.GONE);
                mContactLayout.setVisibility(View.GONE);
                tabPosition=1;

                break;
            case 2:
                mOverview.setBackgroundResource(0);
                mPersonalDetails.setBackgroundResource(R.drawable.selected_tab_bg);
                mContactInfo.setBackgroundResource(0);
                mOverviewLayout.setVisibility(View.GONE);
                mPersonalLayout.setVisibility(View.VISIBLE);
                mContactLayout.setVisibility(View.GONE);
                tabPosition=2;
                break;
            case 3:

                mOverview.setBackgroundResource(0);
                mPersonalDetails.setBackgroundResource(0);
                mContactInfo.setBackgroundResource(R.drawable.selected_tab_bg);
                mOverviewLayout.setVisibility(View.GONE);
                mPersonalLayout.setVisibility(View.GONE);
                mContactLayout.setVisibility(View.VISIBLE);
                tabPosition=3;
                break;
            default:
                mOverview.setBackgroundResource(R.drawable.selected_tab_bg);
                mPersonalDetails.setBackgroundResource(0);
                mContactInfo.setBackgroundResource(0);
                mOverviewLayout.setVisibility(View.VISIBLE);
                mPersonalLayout.setVisibility(View.GONE);
                mContactLayout.setVisibility(View.GONE);
                break;
        }
 }
}
