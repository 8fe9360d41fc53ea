/*
 * Fills the injected fields of a VideoConsultationsActivity from two Service providers. create
 * wraps the providers, and injectMembers sets the ExtendedActivity field first and the activity's
 * own service field second.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoConsultationsActivity_MembersInjector implements MembersInjector<VideoConsultationsActivity> {
  private final Provider<Service> extendedServiceProvider;

  private final Provider<Service> serviceProvider;

  public VideoConsultationsActivity_MembersInjector(Provider<Service> extendedServiceProvider,
      Provider<Service> serviceProvider) {
    this.extendedServiceProvider = extendedServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<VideoConsultationsActivity> create(
      Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
    return new VideoConsultationsActivity_MembersInjector(extendedServiceProvider, serviceProvider);
  }

  @Override
  public void injectMembers(VideoConsultationsActivity instance) {
    // Each provider is asked once per call. Whether the base-class field and the subclass field
    // share one Service depends only on what the providers return.
    ExtendedActivity_MembersInjector.injectService(instance, extendedServiceProvider.get());
    injectService(instance, serviceProvider.get());
  }

  /**
   * Static, so a test or caller can set the field on one instance directly; it assigns without
   * checks.
   */
  public static void injectService(VideoConsultationsActivity instance,
      Service service) {
    instance.service = service;
  }
}
