/*
 * Builds ViewPager pages for the patients in a ReloadPagerModel, one page per patient. Each page
 * shows avatar initials, name, organization, up to two medicine names with an overflow count, and
 * either a reload or a schedule action. The model arrives through setData; until then getCount is
 * zero and no pages exist. Each page is inflated in instantiateItem, added to the container and
 * returned as its own key. Taps on the two actions go back through IReloadClickCallback with the
 * page position and CLICK_RELOAD or CLICK_SCHEDULE.
 */
package com.valmetra.mtm.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valmetra.commanlibrary.utilities.AvatarColorArray;
import com.valmetra.mtm.R;
import com.valmetra.mtm.home.model.ReloadPagerModel;

public class ReloadDashboardAdapter extends PagerAdapter {

    private String TAG = ReloadDashboardAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private ReloadPagerModel reloadPagerModel;
    private IReloadClickCallback iItemClickCallback;

    /**
     * Action codes passed as actionType so a single callback method can serve both buttons.
     */
    public static final int CLICK_RELOAD = 1;
    public static final int CLICK_SCHEDULE = 2;

    public interface IReloadClickCallback {
        void onReloadItemClickCallback(int position, int actionType);
    }

    /**
     * Nothing is read from mList here; the pager has no pages until setData is called and the
     * adapter is notified.
     */
    public ReloadDashboardAdapter(Context context, ReloadPagerModel mList, IReloadClickCallback iItemClickCallback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.iItemClickCallback = iItemClickCallback;
    }

    /**
     * Only swaps the reference; pages that are already instantiated are not rebuilt by this call.
     */
    public void setData(ReloadPagerModel reloadPagerModel) {
        this.reloadPagerModel = reloadPagerModel;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null model or null patient list means no pages; a non-null model must have a payload.
        if (reloadPagerModel != null && reloadPagerModel.getPayload().getPatients() != null) {
            return reloadPagerModel.getPayload().getPatients().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View swipeLayout = inflater.inflate(R.layout.nurse_row_reload_patient_pills, container, false);
        TextView txtInitials = (TextView) swipeLayout.findViewById(R.id.txt_initials);
        TextView txtBoxStatus = (TextView) swipeLayout.findViewById(R.id.txt_box_status);
        TextView txtUserName = (TextView) swipeLayout.findViewById(R.id.txt_user_name);
        TextView txtOrgName = (TextView) swipeLayout.findViewById(R.id.txt_orgName);
        TextView txtPillFirstName = (TextView) swipeLayout.findViewById(R.id.txt_pillFirstName);
        TextView txtPillSecondName = (TextView) swipeLayout.findViewById(R.id.txt_pillSecondName);
        TextView txtPillsCount = (TextView) swipeLayout.findViewById(R.id.txt_pillsCount);
        TextView txtReload = (TextView) swipeLayout.findViewById(R.id.txt_reload);
        TextView txtSchedule = (TextView) swipeLayout.findViewById(R.id.txt_schedule);

        // With no model the page is still added, but blank and with no listeners attached.
        if (reloadPagerModel != null) {
            ReloadPagerModel.PayloadModel.Patients mData = reloadPagerModel.getPayload().getPatients().get(position);

            // The full name goes in with an empty last name, so the initials and color come from
            // the name string alone.
            AvatarColorArray.AvatarDetails mAvatarDetails = AvatarColorArray.GetAvatarInfo(mData.getPatientName().trim(), "");
            ((GradientDrawable) txtInitials.getBackground()).setColor(Color.parseColor(mAvatarDetails.mBackgroundColor));
            txtInitials.setText(mAvatarDetails.mTextInitial);

            /* Change user name */
            txtUserName.setText(mData.getPatientName().equalsIgnoreCase("") ? "" : mData.getPatientName().trim());
            /* Change user organization name */
            txtOrgName.setText(mData.getPatientOrgName().equalsIgnoreCase("")? "" : mData.getPatientOrgName().trim());

            // Comparison ignores case: "yes" or "YES" shows only the schedule action, and any
            // other value, including an empty one, shows only reload.
            if (reloadPagerModel.getPayload().getPatients().get(position).getHomeVisitStatus().equalsIgnoreCase("YES")) {
                txtReload.setVisibility(View.GONE);
                txtSchedule.setVisibility(View.VISIBLE);
            } else {
                txtReload.setVisibility(View.VISIBLE);
                txtSchedule.setVisibility(View.GONE);
            }

            try {
                if (mData.getMedicines() != null && mData.getMedicines().size() > 0) {
                    // Trace for three or more medicines: k=0 sets the first name, k=1 the second,
                    // k=2 rewrites both (empty text for a null name) and shows "+ N More Pills"
                    // with N from getMedicinesCount; later indices match no case. With one
                    // medicine only the first name is set, and with two both are set.
                    for (int k = 0; k < mData.getMedicines().size(); k++) {

                        switch (k + 1) {
                            case 1:
                                txtPillFirstName.setText(mData.getMedicines().get(k).getMedicineName());
                                break;

                            case 2:
                                txtPillSecondName.setText(mData.getMedicines().get(k).getMedicineName());
                                break;

                            case 3:
                                txtPillFirstName.setText(mData.getMedicines().get(0).getMedicineName() != null ? mData.getMedicines().get(0).getMedicineName() : "");
                                txtPillSecondName.setText(mData.getMedicines().get(1).getMedicineName() != null ? mData.getMedicines().get(1).getMedicineName() : "");

                                txtPillsCount.setVisibility(View.VISIBLE);
                                txtPillsCount.setText("+ " + mData.getMedicinesCount() + " More Pills");
                                break;
                        }
                    }
                } else {
                    // A null or empty medicine list shows a placeholder in the first slot only.
                    txtPillFirstName.setText("No Medication");
                }
            } catch (Exception e) {
                // A failure while filling the medicine slots is printed, and the page still gets
                // its action listeners below.
                e.printStackTrace();
            }

            txtReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iItemClickCallback.onReloadItemClickCallback(position, CLICK_RELOAD);
                }
            });

            txtSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iItemClickCallback.onReloadItemClickCallback(position, CLICK_SCHEDULE);
                }
            });

        }
        // Inserted at child index 0; the pager tracks pages by the returned key, not by child
        // order.
        container.addView(swipeLayout, 0);
        return swipeLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
