/*
 * Fills the injected Service fields of a HomeVisitActivity. injectMembers sets the service field
 * of the ExtendedActivity parent from the first provider, then this class's own service field from
 * the second.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeVisitActivity_MembersInjector implements MembersInjector<HomeVisitActivity> {
  private final Provider<Service> serviceProvider;

  /**
   * Feeds HomeVisitActivity's own service field, while serviceProvider feeds the parent's field.
   */
  private final Provider<Service> serviceProvider2;

  public HomeVisitActivity_MembersInjector(Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    this.serviceProvider = serviceProvider;
    this.serviceProvider2 = serviceProvider2;
  }

  public static MembersInjector<HomeVisitActivity> create(Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    return new HomeVisitActivity_MembersInjector(serviceProvider, serviceProvider2);
  }

  @Override
  public void injectMembers(HomeVisitActivity instance) {
    // The parent's field is set first and then this class's field, so the two may hold different
    // instances if the providers differ.
    ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
    injectService(instance, serviceProvider2.get());
  }

  public static void injectService(HomeVisitActivity instance, Service service) {
    instance.service = service;
  }
}
