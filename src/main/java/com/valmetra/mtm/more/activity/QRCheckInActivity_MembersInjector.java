/*
 * Fills the Service fields of a QRCheckInActivity from two providers kept by create or the
 * constructor. injectMembers first passes one value to the ExtendedActivity injector, then stores
 * the other in the activity's service field.
 */
package com.valmetra.mtm.more.activity;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QRCheckInActivity_MembersInjector implements MembersInjector<QRCheckInActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> activityServiceProvider;

  public QRCheckInActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.activityServiceProvider = activityServiceProvider;
  }

  public static MembersInjector<QRCheckInActivity> create(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    return new QRCheckInActivity_MembersInjector(serviceProvider, activityServiceProvider);
  }

  @Override
  public void injectMembers(QRCheckInActivity instance) {
    com.valmetra.extended.ExtendedActivity_MembersInjector.injectService(
        instance, serviceProvider.get());
    injectService(instance, activityServiceProvider.get());
  }

  /**
   * Static, so a caller holding a Service can set the field without building an injector. It
   * overwrites any value already there.
   */
  public static void injectService(QRCheckInActivity instance, Service service) {
    instance.service = service;
  }
}
