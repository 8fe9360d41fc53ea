/*
 * Shows a profile screen with three tabs, overview, personal details and contact info, each paired
 * with its own layout, and opens on the tab named by the "tabPosition" intent extra. onCreate
 * inflates the layout, binds every view and click handler through getView, then highlights the
 * starting tab with selectTabBg. Each tab click calls selectTabBg with 1, 2 or 3. The back image
 * closes the screen with a slide animation.
 */
package com.brareren.hicarelibrary.profile.activites;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

public class EditProfileActivity extends BaseActivity {

    private static final String TAG = EditProfileActivity.class.getSimpleName();

    private ImageView imgBack, img_profile;
    /**
     * Starting tab read from the launching intent; selectTabBg takes its own argument and never
     * writes this field.
     */
    private int tabPos;
    private TextView overview, personalDetails, contactInfo;
    private LinearLayout overviewLayout, personalLayout, contactLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // getInt yields 0 when the key is absent, and selectTabBg's default case treats 0 as the
        // overview tab.
        tabPos = getIntent().getExtras().getInt("tabPosition");
        // getView must run before selectTabBg, because selectTabBg dereferences the view fields
        // that getView assigns.
        getView();
        selectTabBg(tabPos);
    }

    private void getView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        // The profile image is hidden, yet it still receives the initials drawable below.
        img_profile.setVisibility(View.GONE);
        // The label joins the first character of the first name and of the last name, e.g. "Jane"
        // and "Doe" give "JD". Its color comes from the first initial alone. Both names must be
        // non-empty, since charAt(0) throws otherwise.
        img_profile.setImageDrawable(ValmetraTextDrawable.builder()
                .round()
                .build(SessionManagement.getUserData(this).getFirstName().charAt(0) + ""
                        + SessionManagement.getUserData(this).getLastName().charAt(0), SessionManagement.getColor(SessionManagement.getUserData(this).getFirstName().charAt(0) + "")));
        overview = (TextView) findViewById(R.id.overview);
        overviewLayout = (LinearLayout) findViewById(R.id.overviewLayout);
        personalLayout = (LinearLayout) findViewById(R.id.personalLayout);
        contactLayout = (LinearLayout) findViewById(R.id.contactLayout);
        overview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabBg(1);
            }
        });
        personalDetails = (TextView) findViewById(R.id.personalDetails);
        personalDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabBg(2);
            }
        });

        contactInfo = (TextView) findViewById(R.id.contactInfo);
        contactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabBg(3);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the left-enter/right-out animation for the transition as this screen
                // finishes.
                overridePendingTransition(R.anim.left_enter, R.anim.right_out);
                finish();
            }
        });
    }

    /**
     * Leaves exactly one tab with the selected background and exactly one layout visible; a
     * background resource of 0 clears a tab's background.
     */
    private void selectTabBg(int tabPos) {
        switch (tabPos) {
            case 1:
                overview.setBackgroundResource(R.drawable.selected_tab_bg);
                personalDetails.setBackgroundResource(0);
                contactInfo.setBackgroundResource(0);
                overviewLayout.setVisibility(View.VISIBLE);
                personalLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);
                break;
            case 2:
                overview.setBackgroundResource(0);
                personalDetails.setBackgroundResource(R.drawable.selected_tab_bg);
                contactInfo.setBackgroundResource(0);
                overviewLayout.setVisibility(View.GONE);
                personalLayout.setVisibility(View.VISIBLE);
                contactLayout.setVisibility(View.GONE);
                break;
            case 3:
                overview.setBackgroundResource(0);
                personalDetails.setBackgroundResource(0);
                contactInfo.setBackgroundResource(R.drawable.selected_tab_bg);
                overviewLayout.setVisibility(View.GONE);
                personalLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.VISIBLE);
                break;
            // Any value other than 1 to 3, such as 0 from a missing extra, falls back to the
            // overview tab, just as case 1 does.
            default:
                overview.setBackgroundResource(R.drawable.selected_tab_bg);
                personalDetails.setBackgroundResource(0);
                contactInfo.setBackgroundResource(0);
                overviewLayout.setVisibility(View.VISIBLE);
                personalLayout.setVisibility(View.GONE);
                contactLayout.setVisibility(View.GONE);

        }
    }
}
