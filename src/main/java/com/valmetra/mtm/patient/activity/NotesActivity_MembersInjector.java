/*
 * Sets the injected fields of a NotesActivity from two Service providers. injectMembers first runs
 * ExtendedActivity's injection with one provider's value, then assigns NotesActivity.service from
 * the other. Each injection calls get() once on each provider.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotesActivity_MembersInjector implements MembersInjector<NotesActivity> {
	private final Provider<Service> extendedServiceProvider;

	private final Provider<Service> serviceProvider;

	public NotesActivity_MembersInjector(Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
		this.extendedServiceProvider = extendedServiceProvider;
		this.serviceProvider = serviceProvider;
	}

	public static MembersInjector<NotesActivity> create(Provider<Service> extendedServiceProvider, Provider<Service> serviceProvider) {
		return new NotesActivity_MembersInjector(extendedServiceProvider, serviceProvider);
	}

	@Override
	public void injectMembers(NotesActivity instance) {
		ExtendedActivity_MembersInjector.injectService(instance, extendedServiceProvider.get());
		injectService(instance, serviceProvider.get());
	}

	/**
	 * Writes the public field directly and can be called without an injector instance.
	 */
	public static void injectService(NotesActivity instance, Service service) {
		instance.service = service;
	}
}
