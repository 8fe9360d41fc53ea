/*
 * Injects a MTMMobileActivity with Service values from two separate providers. injectMembers first
 * sets the field inherited from ExtendedActivity through that class's static injectService, then
 * assigns the second provider's value through this class's own injectService.
 */
package com.valmetra.mtm;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MTMMobileActivity_MembersInjector implements MembersInjector<MTMMobileActivity> {
    private final Provider<Service> serviceProvider;
    private final Provider<Service> mService;

    public MTMMobileActivity_MembersInjector(
            Provider<Service> serviceProvider, Provider<Service> mService) {
        this.serviceProvider = serviceProvider;
        this.mService = mService;
    }

    public static MembersInjector<MTMMobileActivity> create(
            Provider<Service> serviceProvider, Provider<Service> mService) {
        return new MTMMobileActivity_MembersInjector(serviceProvider, mService);
    }

    @Override
    public void injectMembers(MTMMobileActivity instance) {
        // The inherited field is set first, so the later assignment on the next line runs last.
        ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
        injectService(instance, mService.get());
    }

    public static void injectService(MTMMobileActivity instance, Service service) {
        instance.service = service;
    }
}
