/*
 * Assigns NurseProfileFragment's public service field from a Provider: injectMembers takes one
 * Service from the provider per call and passes it to the static injectService, which writes the
 * field directly.
 */
package com.valmetra.mtm.profile.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NurseProfileFragment_MembersInjector implements MembersInjector<NurseProfileFragment> {
    public NurseProfileFragment_MembersInjector(Provider<Service> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static MembersInjector<NurseProfileFragment> create(Provider<Service> serviceProvider) {
        return new NurseProfileFragment_MembersInjector(serviceProvider);
    }

    @Override
    public void injectMembers(NurseProfileFragment instance) {
        // get() is called on every injection, so whether fragments share one Service depends on
        // how the provider is bound.
        injectService(instance, serviceProvider.get());
    }

    public static void injectService(NurseProfileFragment instance, Service service) {
        instance.service = service;
    }

    private final Provider<Service> serviceProvider;
}
