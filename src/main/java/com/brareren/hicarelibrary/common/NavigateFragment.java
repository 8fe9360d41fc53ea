/*
 * Runs fragment transactions into a given container. Both methods pick an animation, add the
 * fragment when the back stack is empty and replace otherwise, then commit; only slideFragment
 * records the transaction on the back stack.
 */
package com.brareren.hicarelibrary.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brareren.hicarelibrary.R;

public class NavigateFragment {
    /**
     * This method navigates to the given fragment. It takes the fragment, tag, fragment manager, container layout id and animation type as parameters
     **/
    public static void slideFragment(Fragment mfragmentclass, String tag, FragmentManager mFragmentManager,int LayoutID, String animation) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The animation must not be null, because a switch on a null String throws. "2" sets slide
        // animations, while "1" or any other text keeps the default.
        switch (animation){
            case "1":
                break;
            case "2":
                transaction.setCustomAnimations(R.anim.right_enter, R.anim.left_out, R.anim.left_enter, R.anim.right_out);
                break;
        }

        if (mFragmentManager.getBackStackEntryCount() == 0) {
            transaction.add(LayoutID, mfragmentclass, tag);
        } else {
            transaction.replace(LayoutID,mfragmentclass,tag);
        }
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public static void slideWhithoutBackStackFragment(Fragment mfragmentclass, String tag, FragmentManager mFragmentManager,int LayoutID, String animation) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (animation){
            case "1":
                break;
            case "2":
                transaction.setCustomAnimations(R.anim.right_enter, R.anim.left_out, R.anim.left_enter, R.anim.right_out);
                break;
        }

        // This method never adds to the back stack, so repeated calls while the stack is empty
        // keep adding fragments to the container instead of replacing them.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            transaction.add(LayoutID, mfragmentclass, tag);
        } else {
            transaction.replace(LayoutID, mfragmentclass, tag);
        }
        transaction.commit();

    }
}
