/*
 * Sets PatientFragment's public service field from a Service provider. Each injectMembers call
 * fetches a fresh value from the provider.
 */
package com.valmetra.mtm.patient.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientFragment_MembersInjector implements MembersInjector<PatientFragment> {
    private final Provider<Service> serviceProvider;

    public PatientFragment_MembersInjector(Provider<Service> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static MembersInjector<PatientFragment> create(Provider<Service> serviceProvider) {
        return new PatientFragment_MembersInjector(serviceProvider);
    }

    @Override
    public void injectMembers(PatientFragment instance) {
        injectService(instance, serviceProvider.get());
    }

    /**
     * Writes straight to the field, which is why the fragment declares service public rather than
     * private.
     */
    public static void injectService(PatientFragment instance, Service service) {
        instance.service = service;
    }
}
