/*
 * Assigns a Service to ExtendedActivity's public service field as a Dagger members injector,
 * taking a value from the provider on each injectMembers call.
 */
package com.valmetra.extended;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExtendedActivity_MembersInjector implements MembersInjector<ExtendedActivity> {
    private final Provider<Service> serviceProvider;

    public ExtendedActivity_MembersInjector(Provider<Service> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static MembersInjector<ExtendedActivity> create(Provider<Service> serviceProvider) {
        return new ExtendedActivity_MembersInjector(serviceProvider);
    }

    @Override
    public void injectMembers(ExtendedActivity instance) {
        injectService(instance, serviceProvider.get());
    }

    /**
     * Static so injectors for subclasses can set the inherited field through it.
     */
    public static void injectService(ExtendedActivity instance, Service service) {
        instance.service = service;
    }
}
