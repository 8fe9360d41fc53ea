/*
 * Fills the Service fields of a LoginActivity. create or the constructor keeps two Service
 * providers. injectMembers hands the first provider's value to the ExtendedActivity injector, then
 * stores the second provider's value in the activity's own service field.
 */
package com.valmetra.mtm.login.activity;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> activityServiceProvider;

  public LoginActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.activityServiceProvider = activityServiceProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    return new LoginActivity_MembersInjector(serviceProvider, activityServiceProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The ExtendedActivity step runs before the activity's own field is set, and each provider's
    // get is called once per injectMembers call.
    com.valmetra.extended.ExtendedActivity_MembersInjector.injectService(
        instance, serviceProvider.get());
    injectService(instance, activityServiceProvider.get());
  }

  public static void injectService(LoginActivity instance, Service service) {
    instance.service = service;
  }
}
