/*
 * Fills the Service dependencies of a DevicesActivity. injectMembers first sets the
 * ExtendedActivity-level service through ExtendedActivity_MembersInjector, using the first
 * provider. It then sets the activity's own public service field from the second provider. Each
 * provider's get() is called once for every injection.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DevicesActivity_MembersInjector implements MembersInjector<DevicesActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> serviceProvider2;

  public DevicesActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    this.serviceProvider = serviceProvider;
    this.serviceProvider2 = serviceProvider2;
  }

  public static MembersInjector<DevicesActivity> create(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    return new DevicesActivity_MembersInjector(serviceProvider, serviceProvider2);
  }

  @Override
  public void injectMembers(DevicesActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
    injectService(instance, serviceProvider2.get());
  }

  /**
   * Assigns straight to the public service field, so that field must stay accessible from this
   * package.
   */
  public static void injectService(DevicesActivity instance, Service service) {
    instance.service = service;
  }
}
