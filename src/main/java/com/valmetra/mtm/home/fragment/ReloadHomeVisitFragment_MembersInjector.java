/*
 * Dagger members injector that gives ReloadHomeVisitFragment its Service. injectMembers pulls one
 * instance from the stored Provider per call and routes it through the static injectService, which
 * writes the public service field directly.
 */
package com.valmetra.mtm.home.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloadHomeVisitFragment_MembersInjector
    implements MembersInjector<ReloadHomeVisitFragment> {
  private final Provider<Service> serviceProvider;

  public ReloadHomeVisitFragment_MembersInjector(Provider<Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ReloadHomeVisitFragment> create(Provider<Service> serviceProvider) {
    return new ReloadHomeVisitFragment_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ReloadHomeVisitFragment instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ReloadHomeVisitFragment instance, Service service) {
    instance.service = service;
  }
}
