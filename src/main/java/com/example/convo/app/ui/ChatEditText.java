/*
 * A text field that hands the soft keyboard its own plain-text input connection with no
 * full-screen extract mode. Whenever the back key reaches it before the keyboard handles it, the
 * field notifies an optional listener, which the setter stores and which may be null.
 */
package com.example.convo.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.annimon.stream.Optional;

public class ChatEditText extends EditText {

    public interface EditTextBackListener {
        void onEditTextBack();
    }

    EditTextBackListener editTextBackListener;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditTextBackListener(EditTextBackListener editTextBackListener) {
        this.editTextBackListener = editTextBackListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The false argument makes the connection run in its non-full-editor mode instead of the
        // editable connection the EditText would normally return.
        BaseInputConnection connection = new BaseInputConnection(this, false);
        outAttrs.actionLabel = null;
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;
        // This assignment replaces every IME option set earlier, so only the no-extract flag is
        // left.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return connection;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // No action check is made, so one back press, with its down and its up events, notifies
        // the listener once for each event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Optional.ofNullable(editTextBackListener).ifPresent(EditTextBackListener::onEditTextBack);
            // The event goes to the view's normal key dispatch, and that result is returned in
            // place of the default pre-IME handling.
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

}
