/*
 * Declares the Dagger component whose generated DaggerDeps fills the @Inject fields of the listed
 * screens from NetworkModule's providers. Because the component and those providers are
 * @Singleton, every screen injected through the same Deps instance shares one OkHttpClient,
 * Retrofit, NetworkService and Service. Each inject method is a members-injection method: Dagger
 * writes the fields declared on the parameter's type and its superclasses, so a screen injected
 * through a supertype's method misses its own fields.
 */
package com.valmetra.mtm.networking;

import com.valmetra.mtm.patient.activity.AddScheduleActivity;
import com.valmetra.mtm.patient.activity.AdherenceActivity;
import com.valmetra.mtm.patient.activity.AllScheduleDetailActivity;
import com.valmetra.mtm.patient.activity.CareCircleActivity;
import com.valmetra.mtm.patient.activity.DevicesActivity;
import com.valmetra.mtm.patient.activity.HomeVisitActivity;
import com.valmetra.mtm.patient.activity.MedicationActivity;
import com.valmetra.mtm.patient.activity.NoteDetailActivity;
import com.valmetra.mtm.patient.activity.NotesActivity;
import com.valmetra.mtm.patient.activity.PatientDetailActivity;
import com.valmetra.mtm.patient.activity.ScannedBarcodeActivity;
import com.valmetra.mtm.patient.activity.StatisticsActivity;
import com.valmetra.mtm.patient.activity.TodaysOverviewActivity;
import com.valmetra.mtm.patient.activity.VideoConsultationsActivity;
import com.valmetra.mtm.patient.activity.VitalActivity;
import com.valmetra.mtm.patient.fragment.PatientFragment;
import com.valmetra.mtm.appointment.fragment.AppointmentsFragment;
import com.valmetra.mtm.communication.fragment.CommunicationFragment;
import com.valmetra.mtm.mytraining.fragment.MyTrainingsFragment;
import com.valmetra.mtm.home.fragment.HomeFragment;
import com.valmetra.mtm.mymeds.fragment.MyMedsFragment;
import com.valmetra.extended.ExtendedActivity;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.login.activity.LoginActivity;
import com.valmetra.mtm.login.activity.ResetPasswordActivity;
import com.valmetra.mtm.notification.activity.NotificationActivity;
import com.valmetra.mtm.more.activity.QRCheckInActivity;
import com.valmetra.mtm.more.activity.DeviceStatisticsTabActivity;
import com.valmetra.mtm.home.fragment.NurseHomeFragment;
import com.valmetra.mtm.home.fragment.ReloadMedicineFragment;
import com.valmetra.mtm.home.fragment.ReloadHomeVisitFragment;
import com.valmetra.mtm.home.activity.ReloadActivity;
import com.valmetra.mtm.profile.fragment.NurseProfileFragment;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's injector: gives screens the Service of {@link NetworkModule}. A screen that calls
 * {@code getDeps().inject(this)} gets one {@code void inject(Screen screen)} here (and in
 * {@link DaggerDeps}) once it compiles.
 */
@Singleton
@Component(modules = NetworkModule.class)
public interface Deps {
  /**
   * Overloads are picked at compile time from the static type of the argument, so inject(this)
   * inside AddScheduleActivity resolves here. A new screen needs its own method that takes its
   * concrete class.
   */
  void inject(AddScheduleActivity addScheduleActivity);

  void inject(AdherenceActivity adherenceActivity);

  void inject(AllScheduleDetailActivity allScheduleDetailActivity);

  void inject(CareCircleActivity careCircleActivity);

  void inject(DevicesActivity devicesActivity);

  void inject(HomeVisitActivity homeVisitActivity);

  void inject(MedicationActivity medicationActivity);

  void inject(NoteDetailActivity noteDetailActivity);

  void inject(NotesActivity notesActivity);

  void inject(PatientDetailActivity patientDetailActivity);

  void inject(ScannedBarcodeActivity scannedBarcodeActivity);

  void inject(StatisticsActivity statisticsActivity);

  void inject(TodaysOverviewActivity todaysOverviewActivity);

  void inject(VideoConsultationsActivity videoConsultationsActivity);

  void inject(VitalActivity vitalActivity);

  void inject(PatientFragment patientFragment);

  void inject(AppointmentsFragment appointmentsFragment);

  void inject(CommunicationFragment communicationFragment);

  void inject(MyTrainingsFragment myTrainingsFragment);

  void inject(HomeFragment homeFragment);

  void inject(MyMedsFragment myMedsFragment);

  void inject(MTMMobileActivity mTMMobileActivity);

  /**
   * ExtendedActivity lives in com.valmetra.extended, outside the mtm packages, yet it draws its
   * fields from this same component.
   */
  void inject(ExtendedActivity extendedActivity);

  void inject(LoginActivity loginActivity);

  void inject(ResetPasswordActivity resetPasswordActivity);

  void inject(NotificationActivity notificationActivity);

  void inject(QRCheckInActivity qRCheckInActivity);

  void inject(DeviceStatisticsTabActivity deviceStatisticsTabActivity);

  /**
   * The nurse and reload screens are separate overloads from HomeFragment, and each needs its own
   * method even where they declare the same fields.
   */
  void inject(NurseHomeFragment nurseHomeFragment);

  void inject(ReloadMedicineFragment reloadMedicineFragment);

  void inject(ReloadHomeVisitFragment reloadHomeVisitFragment);

  void inject(ReloadActivity reloadActivity);

  void inject(NurseProfileFragment nurseProfileFragment);

}
