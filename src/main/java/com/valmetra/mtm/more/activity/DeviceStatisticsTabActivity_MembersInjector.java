/*
 * Fills the Service fields of a DeviceStatisticsTabActivity, keeping two Service providers taken
 * by create or the constructor. injectMembers gets one value from each: the first goes to the
 * ExtendedActivity injector, the second to injectService.
 */
package com.valmetra.mtm.more.activity;

import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceStatisticsTabActivity_MembersInjector implements MembersInjector<DeviceStatisticsTabActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> activityServiceProvider;

  public DeviceStatisticsTabActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.activityServiceProvider = activityServiceProvider;
  }

  public static MembersInjector<DeviceStatisticsTabActivity> create(
      Provider<Service> serviceProvider, Provider<Service> activityServiceProvider) {
    return new DeviceStatisticsTabActivity_MembersInjector(serviceProvider, activityServiceProvider);
  }

  @Override
  public void injectMembers(DeviceStatisticsTabActivity instance) {
    com.valmetra.extended.ExtendedActivity_MembersInjector.injectService(
        instance, serviceProvider.get());
    injectService(instance, activityServiceProvider.get());
  }

  /**
   * Writes the activity's service field directly, so that field must stay visible from this
   * package for the assignment to compile.
   */
  public static void injectService(DeviceStatisticsTabActivity instance, Service service) {
    instance.service = service;
  }
}
