/*
 * Fills the Service fields of an AdherenceActivity from two providers. injectMembers first sets
 * the base activity's service through ExtendedActivity_MembersInjector, then the activity's own
 * service field, which getStatistics later uses. Each provider's get() is called once per
 * injection.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdherenceActivity_MembersInjector
    implements MembersInjector<AdherenceActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> serviceProvider2;

  public AdherenceActivity_MembersInjector(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    this.serviceProvider = serviceProvider;
    this.serviceProvider2 = serviceProvider2;
  }

  public static MembersInjector<AdherenceActivity> create(
      Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {
    return new AdherenceActivity_MembersInjector(serviceProvider, serviceProvider2);
  }

  @Override
  public void injectMembers(AdherenceActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
    // Runs after the base-class write, so the subclass field is set last on every call.
    injectService(instance, serviceProvider2.get());
  }

  /**
   * Writes the field directly, so AdherenceActivity.service must stay public or package-visible.
   */
  public static void injectService(AdherenceActivity instance, Service service) {
    instance.service = service;
  }
}
