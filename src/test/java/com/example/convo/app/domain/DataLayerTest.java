/*
 * Tests the data layer through the very objects the sign-in screen uses. Before each test,
 * LoginActivity is launched and its presenter's RestApi and repositories are taken out by
 * reflection with injected. Observables run through await, which subscribes with test() and waits
 * until they end. Results are checked against the local store and also against the server's
 * contact list, which is read with the account's cookie.
 */
package com.example.convo.app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.convo.app.AppTest;
import com.example.convo.app.R;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.login.LoginPresenter;
import com.fasterxml.jackson.databind.JsonNode;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/** RestApi and the repositories, as the component joins them for the sign-in screen, against the stand-in server. */
public class DataLayerTest extends AppTest {

  /**
   * Set before each test from the launched sign-in screen, so each test gets new instances.
   */
  private LoginPresenter presenter;
  private RestApi restApi;
  private UserRepository userRepository;
  private ContactRepository contactRepository;

  @Before
  public void takeTheSignInScreensObjects() throws Exception {
    device.grantAll();
    // The strings must match the presenter's declared field names exactly, or getDeclaredField
    // throws.
    presenter = injected(device.launch(LoginActivity.class, null), "presenter");
    restApi = injected(presenter, "restApi");
    userRepository = injected(presenter, "userRepository");
    contactRepository = injected(presenter, "contactRepository");
  }

  @Test
  public void loginStoresTheUserAndItsPhoneNumbers() throws Exception {
    presenter.validateCredentials(new User(USER, PASSWORD));
    // Sign-in stores its data asynchronously, so the test waits for the stored user and both of
    // its phone numbers.
    assertTrue(device.waitFor(() -> stored() != null && stored().getPhoneNumbers().size() == 2, 15000));

    User user = stored();
    assertEquals("Alice", user.getFirstName());
    assertEquals("cookie-alice-7f3a", user.getConvoCookie());
    assertEquals(PASSWORD, user.getPassword());
    List<String> numbers = new ArrayList<>();
    for (PhoneNumber number : userRepository.phoneNumberRepository.queryForNumber(user)) {
      numbers.add(number.getNumber() + " " + number.getType());
    }
    // The sort makes the check independent of the order the repository returns.
    Collections.sort(numbers);
    assertEquals(List.of("5550101001 EN", "5550101002 ES"), numbers);
  }

  @Test
  public void wrongPasswordReachesTheCallerAsTheServersErrorCode() {
    // The first error of the finished observer is what the caller receives.
    Throwable error = await(restApi.login(new User(USER, "wrong"))).errors().get(0);

    // fromException turns the error into the server's code and the message resource to show.
    RestApiError apiError = RestApiError.fromException(error);
    assertEquals("login_002", apiError.getCode());
    assertEquals(R.string.wrong_username_or_password, apiError.getResultMessageId());
  }

  @Test
  public void contactsCreatedUpdatedAndDeletedLocallyAndOnTheServer() throws Exception {
    // The explicit <User> is needed because await's type parameter cannot be inferred from its
    // argument.
    User user = this.<User>await(restApi.login(new User(USER, PASSWORD))).values().get(0);
    Contact contact = new Contact();
    contact.setFirstName("Gina");
    contact.setLastName("Hall");
    contact.setPhoneNumber("5550201009");
    contact.setTag("Home");
    contact.setLanguage_preference("ES");

    await(contactRepository.createInApi(user, contact)).assertNoErrors();
    Contact local = contactRepository.queryForNumber("5550201009");
    assertEquals("Gina Hall", local.getFullName());
    assertEquals("ES", local.getLanguage_preference());
    // The server copy is matched by the id the local record received on creation.
    JsonNode remote = serverContact(user, local.getId());
    assertEquals("Gina", remote.path("first_name").asText());
    assertEquals("5550201009", remote.path("phone_number").asText());

    local.setFirstName("Gia");
    local.setVrsAnnounce(true);
    await(contactRepository.updateFromAPIV3(user, local)).assertNoErrors();
    assertEquals("Gia", contactRepository.queryForNumber("5550201009").getFirstName());
    assertTrue(contactRepository.queryForNumber("5550201009").isVrsAnnounce());
    assertEquals("Gia", serverContact(user, local.getId()).path("first_name").asText());
    assertTrue(serverContact(user, local.getId()).path("vrs_announce").asBoolean());

    await(contactRepository.removeFromApi(user, local)).assertNoErrors();
    assertNull(contactRepository.queryForNumber("5550201009"));
    // serverContact returns null when no id matches, so null means the contact is gone from the
    // server.
    assertNull(serverContact(user, local.getId()));
  }

  /**
   * Wraps the checked exception so this can be called inside waitFor lambdas. It returns whatever
   * fetchFirstFromDao gives, including null before sign-in.
   */
  private User stored() {
    try {
      return userRepository.fetchFirstFromDao();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Subscribes as the app does and runs the app until the observable ends. */
  @SuppressWarnings("unchecked")
  private <T> TestObserver<T> await(Observable<?> observable) {
    // The cast is unchecked, so the caller picks T. A terminated observer has either completed or
    // failed, and the test fails with "no answer" after 10 seconds.
    TestObserver<T> observer = (TestObserver<T>) observable.test();
    assertTrue("no answer", device.waitFor(observer::isTerminated, 10000));
    return observer;
  }

  /**
   * A linear scan that compares each contact's id as text. It returns null when no contact
   * matches.
   */
  private JsonNode serverContact(User user, String id) throws Exception {
    for (JsonNode contact : serverContacts(user)) {
      if (contact.path("id").asText().equals(id)) return contact;
    }
    return null;
  }

  /** The server's contact list: V3 /v1/contacts with the account's cookie. */
  private JsonNode serverContacts(User user) {
    // A GET with no body, sent with the user's cookie.
    return server("GET", "v1/contacts", null, user.getConvoCookie());
  }


  /** The objects the component injected into the sign-in screen's presenter. */
  @SuppressWarnings("unchecked")
  private static <T> T injected(Object holder, String name) throws Exception {
    Field field = holder.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return (T) field.get(holder);
  }
}
