/*
 * Writes the Service from a Dagger Provider into ReloadMedicineFragment's public service field;
 * injectMembers asks the provider for a value on each call.
 */
package com.valmetra.mtm.home.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloadMedicineFragment_MembersInjector implements MembersInjector<ReloadMedicineFragment> {
  private final Provider<Service> serviceProvider;

  public ReloadMedicineFragment_MembersInjector(Provider<Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ReloadMedicineFragment> create(Provider<Service> serviceProvider) {
      return new ReloadMedicineFragment_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(ReloadMedicineFragment instance) {
    injectService(instance, serviceProvider.get());
  }

  /**
   * Direct assignment works because the field is public and in the same package.
   */
  public static void injectService(ReloadMedicineFragment instance, Service service) {
    instance.service = service;
  }
}
