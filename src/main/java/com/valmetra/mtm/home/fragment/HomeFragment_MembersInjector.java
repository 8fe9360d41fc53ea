/*
 * Dagger members injector that fills HomeFragment's service field. injectMembers asks the stored
 * Provider for a Service on each call and passes it to the static injectService, which assigns the
 * field directly, so the field must be visible from this package.
 */
package com.valmetra.mtm.home.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<Service> serviceProvider;

  public HomeFragment_MembersInjector(Provider<Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<Service> serviceProvider) {
    return new HomeFragment_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(HomeFragment instance, Service service) {
    instance.service = service;
  }
}
