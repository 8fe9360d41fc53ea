/*
 * Dagger members injector for NurseHomeFragment: create or the constructor keeps a Provider of
 * Service, and each injectMembers call takes one Service from it and hands it to the static
 * injectService. That method writes the package-visible service field and can also be called with
 * an existing Service.
 */
package com.valmetra.mtm.home.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NurseHomeFragment_MembersInjector
    implements MembersInjector<NurseHomeFragment> {
  private final Provider<Service> serviceProvider;

  public NurseHomeFragment_MembersInjector(Provider<Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<NurseHomeFragment> create(Provider<Service> serviceProvider) {
    return new NurseHomeFragment_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(NurseHomeFragment instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(NurseHomeFragment instance, Service service) {
    instance.service = service;
  }
}
