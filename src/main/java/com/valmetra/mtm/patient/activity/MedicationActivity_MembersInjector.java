/*
 * Fills the injected members of MedicationActivity. It passes the first provider's Service to
 * ExtendedActivity_MembersInjector.injectService, then assigns the second provider's Service to
 * the activity's public service field.
 */
package com.valmetra.mtm.patient.activity;

import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.networking.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicationActivity_MembersInjector implements MembersInjector<MedicationActivity> {
  private final Provider<Service> serviceProvider;

  private final Provider<Service> serviceProvider2;

  public MedicationActivity_MembersInjector(Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {  
       this.serviceProvider = serviceProvider;
       this.serviceProvider2 = serviceProvider2;
  }

  public static MembersInjector<MedicationActivity> create(Provider<Service> serviceProvider, Provider<Service> serviceProvider2) {  
      return new MedicationActivity_MembersInjector(serviceProvider, serviceProvider2);
  }

  @Override
  public void injectMembers(MedicationActivity instance) {  
    ExtendedActivity_MembersInjector.injectService(instance, serviceProvider.get());
    injectService(instance, serviceProvider2.get());
  }

  public static void injectService(MedicationActivity instance, Service service) {  
    instance.service = service;
  }
}
