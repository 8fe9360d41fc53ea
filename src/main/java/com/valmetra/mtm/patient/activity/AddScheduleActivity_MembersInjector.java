/*
 * Fills the Service fields of an AddScheduleActivity from two providers. injectMembers first sets
 * the base activity's service through ExtendedActivity_MembersInjector, then sets the activity's
 * own service field. Each provider's get() is called once per injection, so whether both fields
 * hold the same instance depends on what the providers return.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddScheduleActivity_MembersInjector
    implements MembersInjector<AddScheduleActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> serviceProvider2;

  public AddScheduleActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    this.serviceProvider = serviceProvider;
    this.serviceProvider2 = serviceProvider2;
  }

  public static MembersInjector<AddScheduleActivity> create(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    return new AddScheduleActivity_MembersInjector(serviceProvider, serviceProvider2);
  }

  @Override
  public void injectMembers(AddScheduleActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
    // Runs after the base-class write, so the subclass field is set last on every call.
    injectService(instance, serviceProvider2.get());
  }

  /**
   * Writes the field directly, so AddScheduleActivity.service must not be private.
   */
  public static void injectService(AddScheduleActivity instance, Service service) {
    instance.service = service;
  }
}
