package com.example.convo.app.utils;

import com.example.convo.app.domain.PhoneNumber;
import com.example.convo.app.domain.User;

/**
 * The user's Spanish VRS number is the phone number of type "ES".
 */
public final class SpanishModeUtils {

    private SpanishModeUtils() {
    }

    public static boolean hasSpanishPhoneNumer(User user) {
        return getEsPhoneNumber(user) != null;
    }

    /**
     * Returns the Spanish number formatted for display, or null when the user has none.
     */
    public static String getEsPhoneNumber(User user) {
        if (user == null || user.getPhoneNumbers() == null) return null;
        for (PhoneNumber phoneNumber : user.getPhoneNumbers()) {
            if (phoneNumber != null && "ES".equalsIgnoreCase(phoneNumber.getType())) {
                return ConvoString.Number.format(phoneNumber.getNumber());
            }
        }
        return null;
    }
}
