/*
 * Fills the injected fields of a TodaysOverviewActivity from two Service providers. create only
 * wraps the providers. injectMembers sets the base-class field through
 * ExtendedActivity_MembersInjector, then sets the activity's own service field.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TodaysOverviewActivity_MembersInjector implements MembersInjector<TodaysOverviewActivity> {
  private final Provider<Service> extendedServiceProvider;

  private final Provider<Service> serviceProvider;

  public TodaysOverviewActivity_MembersInjector(Provider<Service> extendedServiceProvider,
      Provider<Service> serviceProvider) {
    this.extendedServiceProvider = extendedServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<TodaysOverviewActivity> create(
      Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
    return new TodaysOverviewActivity_MembersInjector(extendedServiceProvider, serviceProvider);
  }

  @Override
  public void injectMembers(TodaysOverviewActivity instance) {
    // The base-class field is set before the subclass's own. Each provider's get is called once
    // per injection, so the two fields hold whatever instances their providers return.
    ExtendedActivity_MembersInjector.injectService(instance, extendedServiceProvider.get());
    injectService(instance, serviceProvider.get());
  }

  /**
   * Static, so a single instance can be filled without building an injector; it writes the field
   * directly.
   */
  public static void injectService(TodaysOverviewActivity instance, Service service) {
    instance.service = service;
  }
}
