/*
 * Fills the Service fields of a ResetPasswordActivity from two Service providers kept by create or
 * the constructor. injectMembers passes the first provider's value to the ExtendedActivity
 * injector and the second to injectService, which writes the activity's public service field.
 */
package com.valmetra.mtm.login.activity;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordActivity_MembersInjector implements MembersInjector<ResetPasswordActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> activityServiceProvider;

  public ResetPasswordActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.activityServiceProvider = activityServiceProvider;
  }

  public static MembersInjector<ResetPasswordActivity> create(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    return new ResetPasswordActivity_MembersInjector(serviceProvider, activityServiceProvider);
  }

  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    // The inherited member is handled before the subclass field, and each provider is asked for
    // one value per call.
    com.valmetra.extended.ExtendedActivity_MembersInjector.injectService(
        instance, serviceProvider.get());
    injectService(instance, activityServiceProvider.get());
  }

  public static void injectService(ResetPasswordActivity instance, Service service) {
    instance.service = service;
  }
}
