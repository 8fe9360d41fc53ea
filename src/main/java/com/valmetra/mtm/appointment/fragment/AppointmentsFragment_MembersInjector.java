/*
 * Dagger members injector that sets the service field of an appointments fragment after the
 * fragment is created; injectMembers takes a fresh value from the provider on each call and passes
 * it to injectService, which does the plain field assignment.
 */
package com.valmetra.mtm.appointment.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentsFragment_MembersInjector implements MembersInjector<AppointmentsFragment> {
  private final Provider<Service> serviceProvider;

  public AppointmentsFragment_MembersInjector(Provider<Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<AppointmentsFragment> create(Provider<Service> serviceProvider) {
    return new AppointmentsFragment_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(AppointmentsFragment instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(AppointmentsFragment instance, Service service) {
    instance.service = service;
  }
}
