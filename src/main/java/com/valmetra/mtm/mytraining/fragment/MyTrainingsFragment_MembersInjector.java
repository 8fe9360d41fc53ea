/*
 * Sets the service field of a MyTrainingsFragment from a Provider, either through the
 * MembersInjector interface or directly through the static injectService. Each injectMembers call
 * asks the provider again, so whether instances share one service depends on the provider.
 */
package com.valmetra.mtm.mytraining.fragment;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyTrainingsFragment_MembersInjector implements MembersInjector<MyTrainingsFragment> {
  private final Provider<Service> serviceProvider;

  public MyTrainingsFragment_MembersInjector(Provider<Service> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<MyTrainingsFragment> create(Provider<Service> serviceProvider) {
    return new MyTrainingsFragment_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(MyTrainingsFragment instance) {
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(MyTrainingsFragment instance, Service service) {
    // Writes the public field directly, so service must stay public and non-final.
    instance.service = service;
  }
}
