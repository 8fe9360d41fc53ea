/*
 * Fills the injected fields of a VitalActivity from two Service providers. create wraps them, and
 * injectMembers sets the ExtendedActivity field through its own injector, then the activity's
 * service field.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VitalActivity_MembersInjector implements MembersInjector<VitalActivity> {
  private final Provider<Service> extendedServiceProvider;

  private final Provider<Service> serviceProvider;

  public VitalActivity_MembersInjector(Provider<Service> extendedServiceProvider,
      Provider<Service> serviceProvider) {
    this.extendedServiceProvider = extendedServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<VitalActivity> create(Provider<Service> extendedServiceProvider,
      Provider<Service> serviceProvider) {
    return new VitalActivity_MembersInjector(extendedServiceProvider, serviceProvider);
  }

  @Override
  public void injectMembers(VitalActivity instance) {
    // The base-class field is always written before the subclass field, each from a separate
    // provider call.
    ExtendedActivity_MembersInjector.injectService(instance, extendedServiceProvider.get());
    injectService(instance, serviceProvider.get());
  }

  /**
   * Static entry point that writes the given Service into the activity's field as passed.
   */
  public static void injectService(VitalActivity instance, Service service) {
    instance.service = service;
  }
}
