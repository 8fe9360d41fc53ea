/*
 * Fills the injected members of NoteDetailActivity. It passes the first provider's Service to
 * ExtendedActivity_MembersInjector.injectService, then assigns the second provider's Service to
 * the activity's public service field.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteDetailActivity_MembersInjector implements MembersInjector<NoteDetailActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> serviceProvider2;

  public NoteDetailActivity_MembersInjector(Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {  
       this.serviceProvider = serviceProvider;
       this.serviceProvider2 = serviceProvider2;
  }

  public static MembersInjector<NoteDetailActivity> create(Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {  
      return new NoteDetailActivity_MembersInjector(serviceProvider, serviceProvider2);
  }

  @Override
  public void injectMembers(NoteDetailActivity instance) {  
    ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
    injectService(instance, serviceProvider2.get());
  }

  public static void injectService(NoteDetailActivity instance, Service service) {  
    instance.service = service;
  }
}
