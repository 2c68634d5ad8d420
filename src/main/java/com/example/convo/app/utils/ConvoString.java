package com.example.convo.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * String helpers for phone numbers and URLs.
 */
public final class ConvoString {

    /**
     * The callers' strip pattern: keeps digits, letters and , ^ * # +, drops formatting.
     */
    private static final String STRIP = "[^0-9,^*#\\+,^[a-zA-Z]]";

    private ConvoString() {
    }

    public static final class Number {

        private Number() {
        }

        /**
         * US display form, built up as digits are typed: "5551" gives "(555) 1", "5551234" gives
         * "(555) 123-4", and "15550100199" gives "1 (555) 010-0199". Up to 3 digits, more than 10
         * digits, and anything holding non-digits (like "*72#") are left as they are. Only
         * "( ) -" and spaces are added, so stripping the result gives the stripped input back.
         */
        public static String format(String number) {
            if (number == null) return "";
            String raw = number.replaceAll(STRIP, "");
            if (!raw.matches("[0-9]*")) return number;
            if (raw.length() == 11 && raw.startsWith("1")) return "1 " + format(raw.substring(1));
            if (raw.length() <= 3 || raw.length() > 10) return raw;
            if (raw.length() <= 6) return "(" + raw.substring(0, 3) + ") " + raw.substring(3);
            return "(" + raw.substring(0, 3) + ") " + raw.substring(3, 6) + "-" + raw.substring(6);
        }

        /**
         * The stored form of a number: a leading "sip:" and all formatting are dropped (letters,
         * * and # are kept), and so is the US country code of an 11-digit number, so
         * "+1 (555) 010-0199" gives "5550100199". Null gives "".
         */
        public static String cleanUSAPhoneNumber(String number) {
            if (number == null) return "";
            String clean = number.replaceFirst("(?i)^sip:", "").replaceAll("[^0-9a-zA-Z*#]", "");
            if (clean.length() == 11 && clean.matches("1[0-9]+")) return clean.substring(1);
            return clean;
        }
    }

    public static final class ConvoURI {

        private ConvoURI() {
        }

        /**
         * Display form of a web address without the trailing slash. The scheme stays, so the link
         * Linkify makes of it opens the address as given. Null gives "".
         */
        public static String format(String url) {
            if (url == null) return "";
            return url.trim().replaceFirst("/$", "");
        }
    }

    /**
     * Watches an EditText: the tag holds the raw number and the text shows Number.format of it.
     * Callers that set text themselves detach it first and set the tag.
     */
    public static class NumberFormatter implements TextWatcher {

        public interface NumberFormattedListener {
            /**
             * Called after formatting when the number is not empty.
             */
            void onNumberNotEmpty();

            /**
             * Called after formatting when the number is empty.
             */
            void onNumberEmpty();
        }

        private final EditText editText;
        private final NumberFormattedListener listener;
        private boolean formatting;

        private NumberFormatter(EditText editText, NumberFormattedListener listener) {
            this.editText = editText;
            this.listener = listener;
        }

        /**
         * Attaches a new formatter to the field and returns it.
         */
        public static NumberFormatter format(EditText editText) {
            return format(editText, null);
        }

        public static NumberFormatter format(EditText editText, NumberFormattedListener listener) {
            NumberFormatter formatter = new NumberFormatter(editText, listener);
            editText.addTextChangedListener(formatter);
            return formatter;
        }

        /**
         * Shows the number, raw or already formatted, and stores its raw form in the tag.
         */
        public void setText(String text) {
            show(text == null ? "" : text.replaceAll(STRIP, ""));
        }

        private void show(String raw) {
            // The flag stops the text change below from coming back into afterTextChanged.
            formatting = true;
            editText.setTag(raw);
            editText.setText(Number.format(raw));
            editText.setSelection(editText.getText().length());
            formatting = false;
            if (listener != null) {
                if (raw.length() > 0) {
                    listener.onNumberNotEmpty();
                } else {
                    listener.onNumberEmpty();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!formatting) {
                setText(s.toString());
            }
        }
    }
}
