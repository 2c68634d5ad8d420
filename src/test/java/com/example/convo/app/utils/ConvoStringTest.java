/*
 * Fixes the number rules of ConvoString.Number. format groups an all-digit string in US style as
 * it grows, for example "5550123" becomes "(555) 012-3", and treats a leading 1 on 11 digits as
 * the country code. It leaves strings with symbols or letters, and 12-digit numbers, unchanged.
 * cleanUSAPhoneNumber strips punctuation, spaces, "sip:" and a "+1" prefix. Both give "" for null.
 */
package com.example.convo.app.utils;

import static org.junit.Assert.assertEquals;

import com.example.convo.app.utils.ConvoString.Number;
import org.junit.Test;

/** The number rules the dial pad and the contact screens show and store numbers by. */
public class ConvoStringTest {

  @Test
  public void formatShowsUsNumbersAsTheyAreTyped() {
    assertEquals("555", Number.format("555"));
    assertEquals("(555) 1", Number.format("5551"));
    assertEquals("(555) 012-3", Number.format("5550123"));
    assertEquals("(555) 012-3456", Number.format("5550123456"));
    // Input that is already formatted comes back the same, so formatting again is harmless.
    assertEquals("(555) 012-3456", Number.format("(555) 012-3456"));
    assertEquals("1 (555) 010-0199", Number.format("15550100199"));
  }

  @Test
  public void formatKeepsDialStringsWithSymbolsOrLettersAndNonUsNumbers() {
    assertEquals("*72#", Number.format("*72#"));
    assertEquals("+15550100199", Number.format("+15550100199"));
    assertEquals("1800FLOWERS", Number.format("1800FLOWERS"));
    assertEquals("445550100199", Number.format("445550100199"));
    assertEquals("", Number.format(null));
  }

  @Test
  public void cleaningDropsFormattingAndTheUsCountryCode() {
    assertEquals("5550100199", Number.cleanUSAPhoneNumber("+1 (555) 010-0199"));
    assertEquals("5550100199", Number.cleanUSAPhoneNumber("(555) 010-0199"));
    assertEquals("5550100199", Number.cleanUSAPhoneNumber("sip:5550100199"));
    assertEquals("*72#", Number.cleanUSAPhoneNumber("*72#"));
    // The leading 1 stays here, unlike the "+1" prefix above, and the letters are kept.
    assertEquals("1800FLOWERS", Number.cleanUSAPhoneNumber("1-800-FLOWERS"));
    assertEquals("445550100199", Number.cleanUSAPhoneNumber("+44 555 010 0199"));
    assertEquals("", Number.cleanUSAPhoneNumber(null));
  }
}
