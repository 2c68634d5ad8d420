/*
 * Parses the JSON error body of a failed HTTP response into a code and a message, and maps the
 * code to an Android string resource for display. fromException is the entry point. It casts the
 * throwable to HttpException, reads the error body and unwraps the "error" root object with
 * Jackson, ignoring unknown fields. getResultMessageId then looks the code up in a fixed table and
 * falls back to the default error message when the code is not listed.
 */
package com.example.convo.app.domain;

import com.example.convo.app.R;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("error")
public class RestApiError {

    // Maps server error codes to user-facing string resources
    static final private Map<String, Integer> errors = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            // Keys must equal the server's errorCode text exactly, including case and underscores:
            // "contacts001" has no underscore while "user_chat_001" has two. Several codes share
            // one resource.
            put("login_002", R.string.wrong_username_or_password);
            put("acd_002", R.string.unknown_event);
            put("acd_001", R.string.internal_server_error);

            put("tag_002", R.string.session_not_found);
            put("tag_001", R.string.internal_server_error);
            put("user_chat_002", R.string.session_not_found);
            put("user_chat_001", R.string.internal_server_error);
            put("user_dial_001", R.string.internal_server_error);
            put("user_dial_002", R.string.session_not_found);
            put("user_hangup_002", R.string.session_not_found);
            put("user_voice_002", R.string.session_not_found);
            put("user_voice_001", R.string.internal_server_error);
            put("like_001", R.string.missing_session_uuid);
            put("like_002", R.string.internal_server_error);
            put("validation_001", R.string.default_error_message);
            put("InternalError500", R.string.internal_server_error);
            put("login_003", R.string.internal_server_error);
            put("token_001", R.string.empty_token);
            put("token_002", R.string.internal_server_error);
            put("forgot_005", R.string.email_is_required);
            put("forgot_004", R.string.couldnt_generate_the_link);
            put("forgot_001", R.string.couldnt_generate_the_link);
            put("forgot_003", R.string.email_is_not_registered);
            put("create_tmp_001", R.string.internal_server_error);
            put("create_tmp_002", R.string.wrong_username_or_password);
            put("create_tmp_003", R.string.internal_server_error);

            put("contacts001", R.string.couldnt_find_any_contact);
            put("contacts500", R.string.internal_server_error);
            put("contacts002", R.string.unable_create_contact_book_need_at_least_one_number);
            put("contacts003", R.string.unable_to_create_contact_book);
            put("contacts004", R.string.unable_to_add_contact_book);
            put("contacts005", R.string.record_already_exists);
            put("contacts006", R.string.unable_to_add_contact_book);
            put("deafBusinesses001", R.string.couldnt_find_any_deaf_business);
            put("deafBusinesses500", R.string.internal_server_error);
            put("directory001", R.string.cannot_find_any_organization_contacts);
            put("directory500", R.string.internal_server_error);
            put("opensips500", R.string.internal_server_error);

            put("missed_call001", R.string.unable_to_create_missed_call);
            put("missed_call500", R.string.internal_server_error);


            put("recent001", R.string.could_not_find_any_recent_calls);
            put("recent500", R.string.internal_server_error);
            put("recent002", R.string.missing_empty_parameters);
            put("recent003", R.string.unable_to_create_recent_call);
            put("recent500", R.string.internal_server_error);

            put("health503", R.string.fake_health);
            put("health500", R.string.internal_server_error);

        }
    });

    private static RestApiError fromJson(String string) throws IOException, JsonParseException {
        // A new mapper is made on each call. With UNWRAP_ROOT_VALUE and @JsonRootName("error"), it
        // expects a body such as {"error":{"errorCode":"login_002","errorMessage":"..."}}, and a
        // body without the wrapper throws.
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(DeserializationFeature.UNWRAP_ROOT_VALUE);
        return mapper.readValue(string, RestApiError.class);
    }

    public static RestApiError fromHttpException(HttpException httpException)
            throws IOException, JsonParseException {
        // The text of the response's error body is what gets parsed.
        return fromJson(httpException.response().errorBody().string());
    }
    /**
     * Any failure returns null instead of throwing. That covers a throwable that is not an
     * HttpException (the cast fails), a body that is not valid JSON, and a body without the error
     * wrapper, so callers must check for null.
     */
    public static RestApiError fromException(Throwable t) {
        try {
            return fromHttpException(((HttpException) t));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Jackson fills these fields from the JSON keys errorCode and errorMessage, not from the Java
     * field names.
     */
    @JsonProperty("errorCode")
    private String code;
@JsonProperty("errorMessage")
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * For example, code "login_002" gives wrong_username_or_password. A code that is not listed,
     * or a null code, gives default_error_message.
     */
    public int getResultMessageId() {
        if (errors.containsKey(getCode())) {
            return errors.get(getCode());
        }
        return R.string.default_error_message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
