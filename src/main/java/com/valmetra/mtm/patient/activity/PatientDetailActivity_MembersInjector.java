/*
 * Sets the injected fields of a PatientDetailActivity from two Service providers. injectMembers
 * first applies ExtendedActivity's injection with one provider's value, then assigns the
 * activity's own service field from the second. Each injection calls get() once on each provider.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientDetailActivity_MembersInjector implements MembersInjector<PatientDetailActivity> {
	private final Provider<Service> extendedServiceProvider;

	private final Provider<Service> serviceProvider;

	public PatientDetailActivity_MembersInjector(Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
		this.extendedServiceProvider = extendedServiceProvider;
		this.serviceProvider = serviceProvider;
	}

	public static MembersInjector<PatientDetailActivity> create(Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
		return new PatientDetailActivity_MembersInjector(extendedServiceProvider, serviceProvider);
	}

	@Override
	public void injectMembers(PatientDetailActivity instance) {
		ExtendedActivity_MembersInjector.injectService(instance, extendedServiceProvider.get());
		injectService(instance, serviceProvider.get());
	}

	/**
	 * Assigns the service field directly, so that field must be reachable from this package; it
	 * can be called without an injector instance.
	 */
	public static void injectService(PatientDetailActivity instance, Service service) {
		instance.service = service;
	}
}
