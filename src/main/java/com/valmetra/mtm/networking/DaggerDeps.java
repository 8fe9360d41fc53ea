/*
 * Builds the app's networking graph once per component and hands the resulting Service to screens.
 * Builder takes a NetworkModule, the private constructor runs initialize, and initialize chains
 * four caching providers: OkHttpClient feeds Retrofit, Retrofit feeds NetworkService, and
 * NetworkService feeds Service. Each public inject overload forwards to a private method that
 * passes providesServiceProvider.get() to one or two MembersInjector calls, with the base-activity
 * call first. Because DoubleCheck wraps every provider, the first get() builds the whole chain,
 * and each later call from any screen gets that same Service for the life of this object.
 */
package com.valmetra.mtm.networking;

import com.valmetra.extended.ExtendedActivity;
import com.valmetra.extended.ExtendedActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.AddScheduleActivity;
import com.valmetra.mtm.patient.activity.AddScheduleActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.AdherenceActivity;
import com.valmetra.mtm.patient.activity.AdherenceActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.AllScheduleDetailActivity;
import com.valmetra.mtm.patient.activity.AllScheduleDetailActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.CareCircleActivity;
import com.valmetra.mtm.patient.activity.CareCircleActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.DevicesActivity;
import com.valmetra.mtm.patient.activity.DevicesActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.HomeVisitActivity;
import com.valmetra.mtm.patient.activity.HomeVisitActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.MedicationActivity;
import com.valmetra.mtm.patient.activity.MedicationActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.NoteDetailActivity;
import com.valmetra.mtm.patient.activity.NoteDetailActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.NotesActivity;
import com.valmetra.mtm.patient.activity.NotesActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.PatientDetailActivity;
import com.valmetra.mtm.patient.activity.PatientDetailActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.ScannedBarcodeActivity;
import com.valmetra.mtm.patient.activity.ScannedBarcodeActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.StatisticsActivity;
import com.valmetra.mtm.patient.activity.StatisticsActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.TodaysOverviewActivity;
import com.valmetra.mtm.patient.activity.TodaysOverviewActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.VideoConsultationsActivity;
import com.valmetra.mtm.patient.activity.VideoConsultationsActivity_MembersInjector;
import com.valmetra.mtm.patient.activity.VitalActivity;
import com.valmetra.mtm.patient.activity.VitalActivity_MembersInjector;
import com.valmetra.mtm.patient.fragment.PatientFragment;
import com.valmetra.mtm.patient.fragment.PatientFragment_MembersInjector;
import com.valmetra.mtm.appointment.fragment.AppointmentsFragment;
import com.valmetra.mtm.appointment.fragment.AppointmentsFragment_MembersInjector;
import com.valmetra.mtm.communication.fragment.CommunicationFragment;
import com.valmetra.mtm.communication.fragment.CommunicationFragment_MembersInjector;
import com.valmetra.mtm.mytraining.fragment.MyTrainingsFragment;
import com.valmetra.mtm.mytraining.fragment.MyTrainingsFragment_MembersInjector;
import com.valmetra.mtm.home.fragment.HomeFragment;
import com.valmetra.mtm.home.fragment.HomeFragment_MembersInjector;
import com.valmetra.mtm.mymeds.fragment.MyMedsFragment;
import com.valmetra.mtm.MTMMobileActivity;
import com.valmetra.mtm.MTMMobileActivity_MembersInjector;
import com.valmetra.mtm.login.activity.LoginActivity;
import com.valmetra.mtm.login.activity.LoginActivity_MembersInjector;
import com.valmetra.mtm.login.activity.ResetPasswordActivity;
import com.valmetra.mtm.login.activity.ResetPasswordActivity_MembersInjector;
import com.valmetra.mtm.notification.activity.NotificationActivity;
import com.valmetra.mtm.notification.activity.NotificationActivity_MembersInjector;
import com.valmetra.mtm.more.activity.QRCheckInActivity;
import com.valmetra.mtm.more.activity.QRCheckInActivity_MembersInjector;
import com.valmetra.mtm.more.activity.DeviceStatisticsTabActivity;
import com.valmetra.mtm.more.activity.DeviceStatisticsTabActivity_MembersInjector;
import com.valmetra.mtm.home.fragment.NurseHomeFragment;
import com.valmetra.mtm.home.fragment.NurseHomeFragment_MembersInjector;
import com.valmetra.mtm.home.fragment.ReloadMedicineFragment;
import com.valmetra.mtm.home.fragment.ReloadMedicineFragment_MembersInjector;
import com.valmetra.mtm.home.fragment.ReloadHomeVisitFragment;
import com.valmetra.mtm.home.fragment.ReloadHomeVisitFragment_MembersInjector;
import com.valmetra.mtm.home.activity.ReloadActivity;
import com.valmetra.mtm.profile.fragment.NurseProfileFragment;
import com.valmetra.mtm.profile.fragment.NurseProfileFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The {@link Deps} component, hand-written in the form Dagger 2 generates, because the
 * annotation processor is not run in this build (the checked-in {@code *_MembersInjector}
 * classes are its output and would be written again). To add a screen X: declare
 * {@code void inject(X x)} in Deps, and here
 * {@code @Override public void inject(X x) { injectX(x); }} with a private
 * {@code X injectX(X instance)} that calls each {@code *_MembersInjector.injectService} of X's
 * class chain (superclass first, e.g. ExtendedActivity_MembersInjector) with
 * {@code providesServiceProvider.get()} and returns the instance.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerDeps implements Deps {
  // Caches the single OkHttpClient that NetworkModule.provideCall returns; only the Retrofit
  // factory reads it.
  private Provider<OkHttpClient> provideCallProvider;

  // Caches the one Retrofit, built from the cached OkHttpClient.
  private Provider<Retrofit> provideRetrofitProvider;

  // Caches the NetworkService the module derives from the cached Retrofit; only the Service
  // factory reads it.
  private Provider<NetworkService> providesNetworkServiceProvider;

  // The only provider the inject methods read; its first get() builds NetworkService, Retrofit and
  // OkHttpClient through the chain beneath it.
  private Provider<Service> providesServiceProvider;

  // Private, so an instance comes only from Builder.build, which has already checked that the
  // module is set.
  private DaggerDeps(NetworkModule networkModuleParam) {

    // Providers are wired at once here, but no client is created until the first get(), because
    // each factory only keeps references.
    initialize(networkModuleParam);
  }

  // The only way to make a component is builder().networkModule(m).build().
  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each factory captures the field assigned on the line before it, so moving a
  // line up would pass a null provider and cause a NullPointerException on the first get().
  // DoubleCheck.provider wraps each factory so that its get() runs the module method once, under a
  // lock, and then returns the stored result; without the wrapping, every injected screen would
  // get a new OkHttpClient and Retrofit.
  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam) {
    // Root of the chain; it needs no other provider.
    this.provideCallProvider = DoubleCheck.provider(new NetworkModule_ProvideCallFactory(networkModuleParam));
    this.provideRetrofitProvider = DoubleCheck.provider(new NetworkModule_ProvideRetrofitFactory(networkModuleParam, provideCallProvider));
    this.providesNetworkServiceProvider = DoubleCheck.provider(new NetworkModule_ProvidesNetworkServiceFactory(networkModuleParam, provideRetrofitProvider));
    // Last link, and the value every inject method hands out.
    this.providesServiceProvider = DoubleCheck.provider(new NetworkModule_ProvidesServiceFactory(networkModuleParam, providesNetworkServiceProvider));
  }

  // The overloads from here on only forward to the matching private method; @Override makes the
  // compiler reject any signature that Deps does not declare.
  @Override
  public void inject(AddScheduleActivity addScheduleActivity) {
    injectAddScheduleActivity(addScheduleActivity);
  }

  @Override
  public void inject(AdherenceActivity adherenceActivity) {
    injectAdherenceActivity(adherenceActivity);
  }

  @Override
  public void inject(AllScheduleDetailActivity allScheduleDetailActivity) {
    injectAllScheduleDetailActivity(allScheduleDetailActivity);
  }

  @Override
  public void inject(CareCircleActivity careCircleActivity) {
    injectCareCircleActivity(careCircleActivity);
  }

  @Override
  public void inject(DevicesActivity devicesActivity) {
    injectDevicesActivity(devicesActivity);
  }

  @Override
  public void inject(HomeVisitActivity homeVisitActivity) {
    injectHomeVisitActivity(homeVisitActivity);
  }

  @Override
  public void inject(MedicationActivity medicationActivity) {
    injectMedicationActivity(medicationActivity);
  }

  @Override
  public void inject(NoteDetailActivity noteDetailActivity) {
    injectNoteDetailActivity(noteDetailActivity);
  }

  @Override
  public void inject(NotesActivity notesActivity) {
    injectNotesActivity(notesActivity);
  }

  @Override
  public void inject(PatientDetailActivity patientDetailActivity) {
    injectPatientDetailActivity(patientDetailActivity);
  }

  @Override
  public void inject(ScannedBarcodeActivity scannedBarcodeActivity) {
    injectScannedBarcodeActivity(scannedBarcodeActivity);
  }

  @Override
  public void inject(StatisticsActivity statisticsActivity) {
    injectStatisticsActivity(statisticsActivity);
  }

  @Override
  public void inject(TodaysOverviewActivity todaysOverviewActivity) {
    injectTodaysOverviewActivity(todaysOverviewActivity);
  }

  @Override
  public void inject(VideoConsultationsActivity videoConsultationsActivity) {
    injectVideoConsultationsActivity(videoConsultationsActivity);
  }

  @Override
  public void inject(VitalActivity vitalActivity) {
    injectVitalActivity(vitalActivity);
  }

  // Fragment overloads lead to a single injector call, with no ExtendedActivity step.
  @Override
  public void inject(PatientFragment patientFragment) {
    injectPatientFragment(patientFragment);
  }

  @Override
  public void inject(AppointmentsFragment appointmentsFragment) {
    injectAppointmentsFragment(appointmentsFragment);
  }

  @Override
  public void inject(CommunicationFragment communicationFragment) {
    injectCommunicationFragment(communicationFragment);
  }

  @Override
  public void inject(MyTrainingsFragment myTrainingsFragment) {
    injectMyTrainingsFragment(myTrainingsFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  // Forwards like the others, but the method it calls sets the field directly instead of using an
  // injector class.
  @Override
  public void inject(MyMedsFragment myMedsFragment) {
    injectMyMedsFragment(myMedsFragment);
  }

  @Override
  public void inject(MTMMobileActivity mTMMobileActivity) {
    injectMTMMobileActivity(mTMMobileActivity);
  }

  // Java picks an overload by the argument's declared type at compile time, so a screen that
  // passes this from code in ExtendedActivity, where this has that type, lands here and gets only
  // its base part filled.
  @Override
  public void inject(ExtendedActivity extendedActivity) {
    injectExtendedActivity(extendedActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(ResetPasswordActivity resetPasswordActivity) {
    injectResetPasswordActivity(resetPasswordActivity);
  }

  @Override
  public void inject(NotificationActivity notificationActivity) {
    injectNotificationActivity(notificationActivity);
  }

  @Override
  public void inject(QRCheckInActivity qRCheckInActivity) {
    injectQRCheckInActivity(qRCheckInActivity);
  }

  @Override
  public void inject(DeviceStatisticsTabActivity deviceStatisticsTabActivity) {
    injectDeviceStatisticsTabActivity(deviceStatisticsTabActivity);
  }

  @Override
  public void inject(NurseHomeFragment nurseHomeFragment) {
    injectNurseHomeFragment(nurseHomeFragment);
  }

  @Override
  public void inject(ReloadMedicineFragment reloadMedicineFragment) {
    injectReloadMedicineFragment(reloadMedicineFragment);
  }

  @Override
  public void inject(ReloadHomeVisitFragment reloadHomeVisitFragment) {
    injectReloadHomeVisitFragment(reloadHomeVisitFragment);
  }

  // Leads to a method that fills only the ExtendedActivity part of ReloadActivity.
  @Override
  public void inject(ReloadActivity reloadActivity) {
    injectReloadActivity(reloadActivity);
  }

  @Override
  public void inject(NurseProfileFragment nurseProfileFragment) {
    injectNurseProfileFragment(nurseProfileFragment);
  }

  // The pattern for each activity below: the ExtendedActivity injector runs before the subclass
  // injector, and both get the same cached Service because the provider is wrapped by DoubleCheck.
  // The instance is returned to match that style, but the public inject methods discard it.
  private AddScheduleActivity injectAddScheduleActivity(AddScheduleActivity instance) {
    // Without this call, the ExtendedActivity injector would never receive this instance.
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    // Then the subclass's own injector; this second get() returns the cached object, so no new
    // client is built.
    AddScheduleActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private AdherenceActivity injectAdherenceActivity(AdherenceActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    AdherenceActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private AllScheduleDetailActivity injectAllScheduleDetailActivity(AllScheduleDetailActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    AllScheduleDetailActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private CareCircleActivity injectCareCircleActivity(CareCircleActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    CareCircleActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private DevicesActivity injectDevicesActivity(DevicesActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    DevicesActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private HomeVisitActivity injectHomeVisitActivity(HomeVisitActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    HomeVisitActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private MedicationActivity injectMedicationActivity(MedicationActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    MedicationActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private NoteDetailActivity injectNoteDetailActivity(NoteDetailActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    NoteDetailActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private NotesActivity injectNotesActivity(NotesActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    NotesActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private PatientDetailActivity injectPatientDetailActivity(PatientDetailActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    PatientDetailActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private ScannedBarcodeActivity injectScannedBarcodeActivity(ScannedBarcodeActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    ScannedBarcodeActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private StatisticsActivity injectStatisticsActivity(StatisticsActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    StatisticsActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private TodaysOverviewActivity injectTodaysOverviewActivity(TodaysOverviewActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    TodaysOverviewActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private VideoConsultationsActivity injectVideoConsultationsActivity(VideoConsultationsActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    VideoConsultationsActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private VitalActivity injectVitalActivity(VitalActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    VitalActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  // One injector call; no base-class injector is called for fragments here.
  private PatientFragment injectPatientFragment(PatientFragment instance) {
    PatientFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private AppointmentsFragment injectAppointmentsFragment(AppointmentsFragment instance) {
    AppointmentsFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private CommunicationFragment injectCommunicationFragment(CommunicationFragment instance) {
    CommunicationFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private MyTrainingsFragment injectMyTrainingsFragment(MyTrainingsFragment instance) {
    MyTrainingsFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  // No MyMedsFragment_MembersInjector is used, so the Service is assigned straight to the field.
  private MyMedsFragment injectMyMedsFragment(MyMedsFragment instance) {
    // MyMedsFragment is in another package, so service must stay public for this line to compile,
    // and renaming the field requires changing this line too.
    instance.service = providesServiceProvider.get();
    return instance;
  }

  private MTMMobileActivity injectMTMMobileActivity(MTMMobileActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    MTMMobileActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  // Serves screens that reach inject with the static type ExtendedActivity; only the base part
  // receives the Service.
  private ExtendedActivity injectExtendedActivity(ExtendedActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    LoginActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private ResetPasswordActivity injectResetPasswordActivity(ResetPasswordActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    ResetPasswordActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    NotificationActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private QRCheckInActivity injectQRCheckInActivity(QRCheckInActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    QRCheckInActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private DeviceStatisticsTabActivity injectDeviceStatisticsTabActivity(DeviceStatisticsTabActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    DeviceStatisticsTabActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  // The fragment pattern again: one call to the fragment's own injector.
  private NurseHomeFragment injectNurseHomeFragment(NurseHomeFragment instance) {
    NurseHomeFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private ReloadMedicineFragment injectReloadMedicineFragment(ReloadMedicineFragment instance) {
    ReloadMedicineFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private ReloadHomeVisitFragment injectReloadHomeVisitFragment(ReloadHomeVisitFragment instance) {
    ReloadHomeVisitFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  // Only the base ExtendedActivity injection runs; no ReloadActivity injector is called, so a
  // Service member declared in ReloadActivity itself is not set here.
  private ReloadActivity injectReloadActivity(ReloadActivity instance) {
    ExtendedActivity_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  private NurseProfileFragment injectNurseProfileFragment(NurseProfileFragment instance) {
    NurseProfileFragment_MembersInjector.injectService(instance, providesServiceProvider.get());
    return instance;
  }

  // Collects the one required module before construction. build() can be called again, and each
  // call makes a separate component with its own cached OkHttpClient, Retrofit and Service.
  public static final class Builder {
    /**
     * Stays null until networkModule(...) is called; build() checks it.
     */
    private NetworkModule networkModule;

    private Builder() {
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Rejects null at once with a NullPointerException, so the error shows at the call that
      // passed it rather than at build().
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Deps build() {
      // Throws IllegalStateException if networkModule(...) was never called, because every factory
      // needs the module.
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerDeps(networkModule);
    }
  }

  // Adapts NetworkModule.provideCall to a Provider; it takes no inputs, which puts it at the root
  // of the chain.
  private static final class NetworkModule_ProvideCallFactory implements Provider<OkHttpClient> {
    private final NetworkModule module;

    NetworkModule_ProvideCallFactory(NetworkModule module) {
      this.module = module;
    }

    @Override
    public OkHttpClient get() {
      // A null from the module becomes a NullPointerException with this message here, so a null
      // client never reaches Retrofit.
      return Preconditions.checkNotNull(module.provideCall(), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  // Asks its OkHttpClient provider on every get(). That provider is cached, so each Retrofit
  // shares one client, and the outer DoubleCheck means this get() itself runs only once.
  private static final class NetworkModule_ProvideRetrofitFactory implements Provider<Retrofit> {
    private final NetworkModule module;

    /**
     * Holds the cached provider rather than a client, so nothing is built when this factory is
     * constructed.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
      this.module = module;
      this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
      // okHttpClientProvider.get() runs before provideRetrofit, so the first request for Retrofit
      // also builds the client.
      return Preconditions.checkNotNull(module.provideRetrofit(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  // Same shape as above: a module method fed by the cached Retrofit.
  private static final class NetworkModule_ProvidesNetworkServiceFactory implements Provider<NetworkService> {
    private final NetworkModule module;

    private final Provider<Retrofit> retrofitProvider;

    NetworkModule_ProvidesNetworkServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
      this.module = module;
      this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NetworkService get() {
      // A null NetworkService from the module fails here with the message below instead of
      // reaching the Service factory.
      return Preconditions.checkNotNull(module.providesNetworkService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }

  // The outermost factory; providesServiceProvider caches its result, and every screen receives
  // that result.
  private static final class NetworkModule_ProvidesServiceFactory implements Provider<Service> {
    private final NetworkModule module;

    private final Provider<NetworkService> networkServiceProvider;

    NetworkModule_ProvidesServiceFactory(NetworkModule module, Provider<NetworkService> networkServiceProvider) {
      this.module = module;
      this.networkServiceProvider = networkServiceProvider;
    }

    @Override
    public Service get() {
      // The first call here pulls NetworkService, then Retrofit, then OkHttpClient through their
      // providers, building each at most once.
      return Preconditions.checkNotNull(module.providesService(networkServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
