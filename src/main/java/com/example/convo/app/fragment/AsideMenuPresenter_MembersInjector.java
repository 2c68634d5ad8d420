/*
 * Dagger member injector for AsideMenuPresenter. It holds one provider per injected field and, in
 * injectMembers, pulls a value from each and writes it straight into the presenter's fields. Each
 * static inject method sets a single field, and injectMembers uses them, so a field can also be
 * set on its own. The providers are read only at injection time, never in the constructor.
 */
package com.example.convo.app.fragment;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsideMenuPresenter_MembersInjector implements MembersInjector<AsideMenuPresenter> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RestApi> restApiProvider;

  public AsideMenuPresenter_MembersInjector(Provider<SharedPreferences> prefsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<RestApi> restApiProvider) {
    this.prefsProvider = prefsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.restApiProvider = restApiProvider;
  }

  public static MembersInjector<AsideMenuPresenter> create(
      Provider<SharedPreferences> prefsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<RestApi> restApiProvider) {
    return new AsideMenuPresenter_MembersInjector(prefsProvider, connectivityManagerProvider, userRepositoryProvider, restApiProvider);
  }

  /**
   * Fields are filled in this order: prefs, connectivity manager, user repository, REST API. Each
   * get call returns whatever instance its provider supplies.
   */
  @Override
  public void injectMembers(AsideMenuPresenter instance) {
    injectPrefs(instance, prefsProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectRestApi(instance, restApiProvider.get());
  }

  /**
   * Assigns the field directly, which compiles only because the field is not private and this
   * class shares the presenter's package.
   */
  public static void injectPrefs(AsideMenuPresenter instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectConnectivityManager(AsideMenuPresenter instance,
      ConnectivityManager connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  public static void injectUserRepository(AsideMenuPresenter instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectRestApi(AsideMenuPresenter instance, RestApi restApi) {
    instance.restApi = restApi;
  }
}
