/*
 * A lazily created, process-wide instance shares one GetUserProfile between callers, and each call
 * to setUserProfile replaces it for all of them.
 */
package com.brareren.hicarelibrary.profile.model;

/**
 * Holds the loaded profile while the profile screens edit it.
 */
public class ProfileSingalton {

    private static ProfileSingalton instance;

    private GetUserProfile userProfile;

    private ProfileSingalton() {
    }

    /**
     * synchronized makes the null check and the creation one step, so threads racing here still
     * get a single instance.
     */
    public static synchronized ProfileSingalton getInstance() {
        if (instance == null) {
            instance = new ProfileSingalton();
        }
        return instance;
    }

    public GetUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(GetUserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
