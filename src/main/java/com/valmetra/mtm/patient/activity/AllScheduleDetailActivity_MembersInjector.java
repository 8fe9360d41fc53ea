/*
 * Dagger members injector that sets the Service dependency on an AllScheduleDetailActivity.
 * injectMembers first runs the ExtendedActivity injection with one provider, then assigns this
 * class's public service field from the second provider. The constructor and create only store the
 * two providers; each provider's get is called at injection time.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllScheduleDetailActivity_MembersInjector
    implements MembersInjector<AllScheduleDetailActivity> {
  private final Provider<Service> extendedServiceProvider;

  private final Provider<Service> serviceProvider;

  public AllScheduleDetailActivity_MembersInjector(
      Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
    this.extendedServiceProvider = extendedServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<AllScheduleDetailActivity> create(
      Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
    return new AllScheduleDetailActivity_MembersInjector(extendedServiceProvider, serviceProvider);
  }

  @Override
  public void injectMembers(AllScheduleDetailActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, extendedServiceProvider.get());
    injectService(instance, serviceProvider.get());
  }

  /**
   * Assigns the field directly, so service has to stay non-private for this to compile.
   */
  public static void injectService(AllScheduleDetailActivity instance, Service service) {
    instance.service = service;
  }
}
