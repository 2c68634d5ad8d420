/*
 * Supplies every shared dependency of the component: the application and its system services,
 * preferences, RxJava schedulers, ORMLite DAOs over one database helper, and two Retrofit clients
 * that trust only a bundled certificate. providesFactory stores the trust manager that retrofit()
 * later pairs with the socket factory. The factory argument is resolved before either API provider
 * runs, so the field is set in time. The call host, call URI and page URLs all derive from the
 * api_host resource, and unscoped providers run again on each injection.
 */
package com.example.convo.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.example.convo.app.domain.Business;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Community;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ConvoAPIV1;
import com.example.convo.app.domain.ConvoAPIV3;
import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.CurrentCommunityMember;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.domain.Location;
import com.example.convo.app.domain.Membership;
import com.example.convo.app.domain.PhoneNumber;
import com.example.convo.app.domain.RecentPhonenumber;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.VideoMail;
import com.example.convo.app.domain.VideoMailSeen;
import com.example.convo.app.utils.SalesforceChat;
import com.example.convo.app.utils.SalesforceKeyManager;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.sql.SQLException;
import java.util.UUID;

import javax.inject.Named;
import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Object graph of the app. The checked-in MainModule_*Factory classes and DaggerMainComponent call
 * these methods; none may return null or throw a checked exception.
 */
@Module
public class MainModule {

    /**
     * The instance given to the constructor; provideConvoApplication and providesSharedPreferences
     * hand it out.
     */
    private final ConvoApplication app;

    /**
     * One helper for every DAO, so all of them share one SQLite connection.
     */
    private ConvoApiV1DatabaseHelper databaseHelper;

    /**
     * Set by providesFactory from the bundled certificate; OkHttp needs it next to the socket
     * factory.
     */
    private X509TrustManager trustManager;

    /**
     * Only stores the application; no provider runs here.
     */
    public MainModule(ConvoApplication app) {
        this.app = app;
    }

    @Provides
    @Singleton
    ConvoApplication provideConvoApplication() {
        return app;
    }

    @Provides
    synchronized ConvoApiV1DatabaseHelper provideDatabaseHelper(ConvoApplication application) {
        if (databaseHelper == null) {
            databaseHelper = new ConvoApiV1DatabaseHelper(application);
        }
        return databaseHelper;
    }

    /**
     * The server certificate the API client trusts.
     */
    @Provides
    InputStream certificateStream(ConvoApplication application) {
        // A new stream on each call, because providesFactory closes the one it is given.
        return application.getResources().openRawResource(R.raw.api_certificate);
    }

    /**
     * Trusts only the certificate in the stream, and closes the stream.
     */
    @Provides
    synchronized SSLSocketFactory providesFactory(InputStream resourceStream) {
        // Binding the parameter in try-with-resources closes it on both the return path and the
        // exception path.
        try (InputStream in = resourceStream) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initializes an empty key store; setCertificateEntry would throw on
            // an uninitialized one.
            keyStore.load(null, null);
            // The stream must hold an X.509 certificate; only the first one in it is read, and it
            // is stored under the alias "api".
            keyStore.setCertificateEntry("api", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // The cast assumes the first trust manager is an X509TrustManager. The field is
            // overwritten on every call, so it holds the one from the latest call.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null random source means
            // the default one is used.
            sslContext.init(null, new X509TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            // A missing or unparsable certificate therefore fails the first injection that needs
            // an API client, with an unchecked exception carrying the cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base URL of both APIs. It must be the host root and end with "/".
     */
    @Provides
    @Singleton
    String providesApiHost(ConvoApplication application) {
        // Retrofit.Builder.baseUrl rejects a URL whose path does not end in "/", and page()
        // appends "pages/" straight after this value.
        return application.getString(R.string.api_host);
    }

    /**
     * V1 bodies come wrapped in {"response": ...}, so its mapper unwraps the root.
     */
    @Provides
    @Singleton
    ConvoAPIV1 provideConvoAPIV1(String apiHost, SSLSocketFactory factory) {
        // enable changes and returns the fresh mapper made by mapper(), so root unwrapping stays
        // confined to the V1 client.
        return retrofit(apiHost, factory, mapper().enable(DeserializationFeature.UNWRAP_ROOT_VALUE))
                .create(ConvoAPIV1.class);
    }

    /**
     * V3 bodies are bare JSON.
     */
    @Provides
    @Singleton
    ConvoAPIV3 provideConvoAPIV3(String apiHost, SSLSocketFactory factory) {
        // Uses its own mapper without unwrapping, so each body is mapped exactly as it arrives.
        return retrofit(apiHost, factory, mapper()).create(ConvoAPIV3.class);
    }

    /**
     * Returns a new mapper on each call, so a feature one API enables never reaches the other.
     * Unknown JSON fields are skipped instead of failing the whole response.
     */
    private ObjectMapper mapper() {
        return new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * Locked on the module like providesFactory, so this read of trustManager sees the value that
     * method wrote.
     */
    private synchronized Retrofit retrofit(String apiHost, SSLSocketFactory factory, ObjectMapper mapper) {
        // Each API gets its own OkHttpClient and so its own connection pool. OkHttp takes the
        // trust manager that the socket factory was built from.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(factory, trustManager)
                .build();
        // The RxJava2 adapter lets the API interfaces return Rx types, and the converter decodes
        // bodies with the mapper passed in.
        return new Retrofit.Builder()
                .baseUrl(apiHost)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    @Named("IOThread")
    Scheduler providesIOThread() {
        // IOThread and backgroundThread both resolve to the same shared io() pool; only the
        // qualifier differs.
        return Schedulers.io();
    }

    @Provides
    @Singleton
    @Named("UIThread")
    Scheduler providesUIScheduler() {
        // Android main-thread scheduler, for handing results back to views.
        return AndroidSchedulers.mainThread();
    }

    /**
     * Where RestApi runs its requests.
     */
    @Provides
    @Singleton
    @Named("backgroundThread")
    Scheduler providesScheduler() {
        return Schedulers.io();
    }

    /**
     * The app-wide preferences (not the login preferences, which logout clears).
     */
    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences() {
        // Uses the app field rather than a parameter; it is the same object
        // provideConvoApplication returns.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager(ConvoApplication application) {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    LocationManager provideLocationManager(ConvoApplication application) {
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The default bus: many classes post to or register on EventBus.getDefault() directly, and
     * the injected subscribers must see those events.
     */
    @Provides
    EventBus provideEventBus() {
        // Unscoped, but every call returns the same process-wide default instance.
        return EventBus.getDefault();
    }

    /**
     * The SIP server runs on the API host.
     */
    @Provides
    @Singleton
    @Named("call_host")
    String providesCallHost(ConvoApplication application) {
        return Uri.parse(providesApiHost(application)).getHost();
    }

    /**
     * The port calls are dialled on ("number@host:5066").
     */
    @Provides
    @Singleton
    @Named("call_port")
    String providesCallPort(ConvoApplication application) {
        return "5066";
    }

    @Provides
    @Named("call_uri")
    String providesCallUri(@Named("call_host") String callHost, @Named("call_port") String callPort) {
        // Unscoped and rebuilt from the two singletons; with host h it gives "h:5066".
        return callHost + ":" + callPort;
    }

    @Provides
    @Named("contact_url")
    String providesContactUrl(ConvoApplication application) {
        return page(application, "contact");
    }

    @Provides
    @Named("learn_more_url")
    String providesLearnMoreUrl(ConvoApplication application) {
        return page(application, "learn_more");
    }

    @Provides
    @Named("manage_profile_url")
    String providesManageProfileUrl(ConvoApplication application) {
        return page(application, "manage_profile");
    }

    @Provides
    @Named("terms_and_conditions_url")
    String providesTermAndConditionsUrl(ConvoApplication application) {
        return page(application, "terms_and_conditions");
    }

    @Provides
    @Named("whats_new_url")
    String providesWhatsNewUrl(ConvoApplication application) {
        return page(application, "whats_new");
    }

    @Provides
    @Named("support_center_url")
    String provideSupportCenterUrl(ConvoApplication application) {
        return page(application, "support_center");
    }

    /**
     * The web pages live on the API host, e.g. https://host/pages/whats_new.html.
     */
    private String page(ConvoApplication application, String name) {
        return providesApiHost(application) + "pages/" + name + ".html";
    }

    @Provides
    @Singleton
    Dao<Business, Long> providesBusinessDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getBusinessesDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<Call, Long> providesCallDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getCallsDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<Community, UUID> providesCommunityDao(ConvoApiV1DatabaseHelper helper) {
        try {
            // Community rows are keyed by UUID; every other DAO here is keyed by Long.
            return helper.getUUIDDao(Community.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<Membership, Long> providesCommunityMembershipDao(ConvoApiV1DatabaseHelper helper) {
        try {
            // Membership, Location and RecentPhonenumber go through the generic Long-keyed lookup
            // instead of a dedicated helper method.
            return helper.getLongDao(Membership.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<Contact, Long> providesContactsDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getContactsDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<CurrentCommunityMember, Long> providesCurrentCommunityMemberDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getCurrentCommunityMemberDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<DeafBusiness, Long> providesDeafBusinessesDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getDeafBusinessesDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<Location, Long> providesLocationDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getLongDao(Location.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<PhoneNumber, Long> providesPhoneNumberDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getPhoneNumberDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<RecentPhonenumber, Long> providesRecentPhonenumberDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getLongDao(RecentPhonenumber.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<User, Long> providesUserDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getUsersDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<VideoMail, Long> providesVideomailsDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getVideomailsDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Provides
    @Singleton
    Dao<VideoMailSeen, Long> providesVideomailSeenDao(ConvoApiV1DatabaseHelper helper) {
        try {
            return helper.getVideoMailSeenDao();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each new manager starts a fetch of the chat keys.
     */
    @Provides
    SalesforceKeyManager providesSalesforceKeyManager(ConvoAPIV1 api,
                                                      SharedPreferences sharedPreferences,
                                                      @Named("IOThread") Scheduler ioThread,
                                                      @Named("UIThread") Scheduler uiThread) {
        // Unscoped, so every injection point, including each SalesforceChat below, gets its own
        // manager.
        return new SalesforceKeyManager(api, sharedPreferences, ioThread, uiThread);
    }

    @Provides
    SalesforceChat providesSalesforceChat(SalesforceKeyManager keyManager) {
        // Also unscoped, so each injected chat wraps the key manager created for it.
        return new SalesforceChat(keyManager);
    }
}
