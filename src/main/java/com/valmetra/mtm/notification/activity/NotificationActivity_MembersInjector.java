/*
 * Fills the injected fields of NotificationActivity from two Service providers. injectMembers
 * first sets the field declared in ExtendedActivity through that class's injector, then this
 * class's own public service field, so each gets its own provider's instance.
 */
package com.valmetra.mtm.notification.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationActivity_MembersInjector implements MembersInjector<NotificationActivity> {
  private final Provider<Service> extendedServiceProvider;

  private final Provider<Service> serviceProvider;

  public NotificationActivity_MembersInjector(Provider<Service> extendedServiceProvider,
      Provider<Service> serviceProvider) {
    this.extendedServiceProvider = extendedServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<NotificationActivity> create(
      Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
    return new NotificationActivity_MembersInjector(extendedServiceProvider, serviceProvider);
  }

  @Override
  public void injectMembers(NotificationActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, extendedServiceProvider.get());
    injectService(instance, serviceProvider.get());
  }

  /**
   * Writes the field directly, which is why NotificationActivity.service must stay non-private.
   */
  public static void injectService(NotificationActivity instance, Service service) {
    instance.service = service;
  }
}
