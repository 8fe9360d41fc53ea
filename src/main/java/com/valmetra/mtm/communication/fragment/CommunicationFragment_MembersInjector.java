/*
 * Copies a Service from a Provider into a CommunicationFragment's service field. A new injector is
 * built through create, and each injectMembers call asks the provider for an instance. The static
 * injectService writes the field directly, so that field cannot be private.
 */
package com.valmetra.mtm.communication.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only the provider; the Service itself is fetched at injection time, not at construction.
 */
public final class CommunicationFragment_MembersInjector implements MembersInjector<CommunicationFragment> {
  private final Provider<Service> serviceProvider;

  public CommunicationFragment_MembersInjector(Provider<Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<CommunicationFragment> create(Provider<Service> serviceProvider) {
    return new CommunicationFragment_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(CommunicationFragment instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(CommunicationFragment instance, Service service) {
    instance.service = service;
  }
}
