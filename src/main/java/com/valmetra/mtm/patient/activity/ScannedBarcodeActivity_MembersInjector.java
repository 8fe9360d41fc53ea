/*
 * Fills a ScannedBarcodeActivity's two Service fields for Dagger from two providers. injectMembers
 * sets the ExtendedActivity base field first and then the activity's own field, calling each
 * provider's get() once per injection.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScannedBarcodeActivity_MembersInjector implements MembersInjector<ScannedBarcodeActivity> {
  private final Provider<Service> baseServiceProvider;

  private final Provider<Service> serviceProvider;

  public ScannedBarcodeActivity_MembersInjector(Provider<Service> baseServiceProvider,
      Provider<Service> serviceProvider) {
    this.baseServiceProvider = baseServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<ScannedBarcodeActivity> create(
      Provider<Service> baseServiceProvider, Provider<Service> serviceProvider) {
    return new ScannedBarcodeActivity_MembersInjector(baseServiceProvider, serviceProvider);
  }

  @Override
  public void injectMembers(ScannedBarcodeActivity instance) {
    // The base-class field is set before the subclass field. Whether both fields get the same
    // Service instance depends on how the two providers are scoped.
    ExtendedActivity_MembersInjector.injectService(instance, baseServiceProvider.get());
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(ScannedBarcodeActivity instance, Service service) {
    instance.service = service;
  }
}
