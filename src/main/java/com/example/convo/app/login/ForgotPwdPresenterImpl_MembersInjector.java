/*
 * Injects the RestApi dependency into a ForgotPwdPresenterImpl. injectMembers asks the provider
 * for a value on each call and assigns it through injectRestApi, which writes the presenter's
 * package-visible field directly.
 */
package com.example.convo.app.login;

import com.example.convo.app.domain.RestApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPwdPresenterImpl_MembersInjector implements MembersInjector<ForgotPwdPresenterImpl> {
  private final Provider<RestApi> restApiProvider;

  public ForgotPwdPresenterImpl_MembersInjector(Provider<RestApi> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  public static MembersInjector<ForgotPwdPresenterImpl> create(Provider<RestApi> restApiProvider) {
    return new ForgotPwdPresenterImpl_MembersInjector(restApiProvider);
  }

  @Override
  public void injectMembers(ForgotPwdPresenterImpl instance) {
    // Called from the presenter's constructor through the main component's inject.
    injectRestApi(instance, restApiProvider.get());
  }

  public static void injectRestApi(ForgotPwdPresenterImpl instance, RestApi restApi) {
    instance.restApi = restApi;
  }
}
