/*
 * Fills LoginActivity's injected fields from three providers. injectMembers takes one instance
 * from each provider on every call, in the order membership repository, user repository,
 * application, and assigns them through the static setters. The setters can also be called alone
 * to set a single field. The fields are package-visible, which is what lets this class in the same
 * package assign them.
 */
package com.example.convo.app.login;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.MembershipRepository;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<MembershipRepository> membershipRepositoryProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<ConvoApplication> convoApplicationProvider;

    public LoginActivity_MembersInjector(
            Provider<MembershipRepository> membershipRepositoryProvider,
            Provider<UserRepository> userRepositoryProvider,
            Provider<ConvoApplication> convoApplicationProvider) {
        this.membershipRepositoryProvider = membershipRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.convoApplicationProvider = convoApplicationProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<MembershipRepository> membershipRepositoryProvider,
            Provider<UserRepository> userRepositoryProvider,
            Provider<ConvoApplication> convoApplicationProvider) {
        return new LoginActivity_MembersInjector(membershipRepositoryProvider, userRepositoryProvider, convoApplicationProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // Providers are read when injection happens, not at construction, so each provider's own
        // scoping decides whether activities share an instance.
        injectMembershipRepository(instance, membershipRepositoryProvider.get());
        injectUserRepository(instance, userRepositoryProvider.get());
        injectConvoApplication(instance, convoApplicationProvider.get());
    }

    public static void injectMembershipRepository(
            LoginActivity instance, MembershipRepository membershipRepository) {
        instance.membershipRepository = membershipRepository;
    }

    public static void injectUserRepository(
            LoginActivity instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }

    public static void injectConvoApplication(
            LoginActivity instance, ConvoApplication convoApplication) {
        instance.convoApplication = convoApplication;
    }
}
