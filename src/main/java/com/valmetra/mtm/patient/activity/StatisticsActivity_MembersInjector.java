/*
 * Fills a StatisticsActivity's two Service fields for Dagger. injectMembers gets one Service from
 * each provider and assigns the ExtendedActivity base field first, then the activity's own field.
 * create and the constructor only store the providers.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsActivity_MembersInjector implements MembersInjector<StatisticsActivity> {
  private final Provider<Service> baseServiceProvider;

  private final Provider<Service> serviceProvider;

  public StatisticsActivity_MembersInjector(Provider<Service> baseServiceProvider,
      Provider<Service> serviceProvider) {
    this.baseServiceProvider = baseServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<StatisticsActivity> create(
      Provider<Service> baseServiceProvider, Provider<Service> serviceProvider) {
    return new StatisticsActivity_MembersInjector(baseServiceProvider, serviceProvider);
  }

  @Override
  public void injectMembers(StatisticsActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, baseServiceProvider.get());
    // The subclass field is assigned second. Whether it shares an instance with the base field
    // depends on the providers' scoping.
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(StatisticsActivity instance, Service service) {
    instance.service = service;
  }
}
