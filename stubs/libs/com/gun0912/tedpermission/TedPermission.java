/* Stand-in for TedPermission 2.x's TedPermission (the served 3.x moved it): checks the permissions with Android's API,
   asks for the missing ones through a headless Fragment of the calling FragmentActivity, and tells the listener. */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A permission check: {@code TedPermission.with(context).setPermissionListener(l).setPermissions(...).check()}.
 * Granted at once: onPermissionGranted. Otherwise the user is asked; then onPermissionGranted, or the denied message
 * is shown and onPermissionDenied gets the permissions still missing. A context that is no FragmentActivity can't
 * ask, so the missing permissions are reported denied.
 */
public class TedPermission {

    private static final String FRAGMENT_TAG = "com.gun0912.tedpermission.request";

    private final Context mContext;
    private PermissionListener mListener;
    private String mDeniedMessage;
    private String[] mPermissions = new String[0];

    private TedPermission(Context context) {
        mContext = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    /** Shown in a dialog when permissions stay denied. */
    public TedPermission setDeniedMessage(String message) {
        mDeniedMessage = message;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions != null ? permissions : new String[0];
        return this;
    }

    public void check() {
        List<String> missing = missing(mContext, Arrays.asList(mPermissions));
        if (missing.isEmpty()) {
            if (mListener != null) {
                mListener.onPermissionGranted();
            }
            return;
        }
        if (mContext instanceof FragmentActivity && !((FragmentActivity) mContext).isFinishing()) {
            FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.mRequest = this;
            fragment.mMissing = missing;
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            denied(missing);
        }
    }

    private static List<String> missing(Context context, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return missing;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void done(List<String> stillMissing) {
        if (stillMissing.isEmpty()) {
            if (mListener != null) {
                mListener.onPermissionGranted();
            }
        } else {
            denied(stillMissing);
        }
    }

    private void denied(List<String> missing) {
        if (!TextUtils.isEmpty(mDeniedMessage)) {
            try {
                new AlertDialog.Builder(mContext)
                        .setMessage(mDeniedMessage)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } catch (RuntimeException e) {
                // not a window context: the listener still hears it
            }
        }
        if (mListener != null) {
            mListener.onPermissionDenied(missing);
        }
    }

    /** Asks for the missing permissions and reports the answer; removes itself afterwards. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 41;

        private TedPermission mRequest;
        private List<String> mMissing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mRequest == null) {
                // re-created after the activity was: the request it belonged to is gone
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mMissing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mRequest == null) {
                return;
            }
            TedPermission request = mRequest;
            mRequest = null;
            List<String> stillMissing = missing(request.mContext, mMissing);
            if (isAdded()) {
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            request.done(stillMissing);
        }
    }
}
