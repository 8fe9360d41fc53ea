/*
 * Fills the Service dependencies of a CareCircleActivity. injectMembers first sets the
 * ExtendedActivity-level service through ExtendedActivity_MembersInjector, using the first
 * provider. It then sets the activity's own public service field from the second provider. Each
 * provider's get() is called once per injection.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CareCircleActivity_MembersInjector
    implements MembersInjector<CareCircleActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> serviceProvider2;

  public CareCircleActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    this.serviceProvider = serviceProvider;
    this.serviceProvider2 = serviceProvider2;
  }

  public static MembersInjector<CareCircleActivity> create(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    return new CareCircleActivity_MembersInjector(serviceProvider, serviceProvider2);
  }

  @Override
  public void injectMembers(CareCircleActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
    injectService(instance, serviceProvider2.get());
  }

  /**
   * Writes straight to the public field, which is why CareCircleActivity declares service as
   * public.
   */
  public static void injectService(CareCircleActivity instance, Service service) {
    instance.service = service;
  }
}
