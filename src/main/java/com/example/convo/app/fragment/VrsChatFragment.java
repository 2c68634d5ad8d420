/*
 * Shows an in-call text chat as a column of speech bubbles and sends typed messages to the host
 * activity. onAttach registers the fragment with an OnCallActivity so that incoming text reaches
 * onMessage, which either adds a bubble at once or buffers the text in pendingChatList until
 * onResume replays it. Typed text goes from the field's done action through onDoneAction and
 * sendMessage to the activity's ChatListener. isEditing records whether the chat icon opened the
 * keyboard, so taps and Back first close the keyboard and only later call toggleVrsHeadAndBottom
 * on the activity.
 */
package com.example.convo.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.VrsPagerNavigator;
import com.example.convo.app.domain.ChatListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

public class VrsChatFragment extends Fragment implements ChatListener {

    private static final String TAG = VrsChatFragment.class.getSimpleName();
    @BindView(R.id.chatContentView)
    RelativeLayout chatContentView;
    @BindView(R.id.chatIcon)
    ImageView chatIcon;
    @BindView(R.id.chatScrollView)
    ScrollView scrollView;
    @BindView(R.id.messageTxt)
    EditText messageTxt;
    @BindView(R.id.right_indicator)
    ImageView rightIndicator;
    private Activity parentActivity;
    private View parentView;
    /**
     * Id given to the first bubble, which gets no BELOW rule because no earlier bubble exists.
     */
    private final int START_COUNT = 1;
    /**
     * Next view id to hand out. The incoming and outgoing builders both read and increment it, so
     * ids follow arrival order across both directions.
     */
    private int msgCount = START_COUNT;
    private InputMethodManager inputMethodManager;
    /**
     * Set when the chat icon opens the keyboard and cleared by closeKeyboard. onEditTextBack reads
     * it to decide whether a tap only closes the keyboard or also toggles the activity's head and
     * bottom.
     */
    private boolean isEditing;
    private VrsPagerNavigator navigator;
    /**
     * The host activity as the sink for messages the user sends. It is null when the activity does
     * not implement ChatListener, and then sendMessage does nothing.
     */
    private ChatListener chatListener;
    /**
     * Incoming messages received while chatContentView is null. The list is created on the first
     * such message and emptied in onResume.
     */
    private ArrayList<String> pendingChatList;
    private OnCallActivity onCallActivity;
    private OnVrsChatFragmentVisibleListener onVrsChatFragmentVisibleListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_vrs_chat, container, false);
        ButterKnife.bind(this, parentView);
        parentActivity = getActivity();

        // Runs on every layout pass to detect the soft keyboard from how much of the root view the
        // visible window frame no longer covers, then pushes the chat content down by that amount.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            try {
                Rect r = new Rect();
                parentView.getWindowVisibleDisplayFrame(r);

                int screenHeight = parentView.getRootView().getHeight();
                // Keyboard height is root height minus visible frame height minus status bar
                // height. For example, 1920 - 1100 - 60 = 760, which exceeds the 100 px threshold
                // and becomes the top padding; a result of 100 or less clears the padding.
                int keypadHeight = screenHeight - (r.bottom - r.top) - getStatusBarHeight();

                if (chatContentView != null && chatContentView.getVisibility() == View.VISIBLE) {
                    if (keypadHeight > 100) {
                        chatContentView.setPadding(0, keypadHeight, 0, 0);
                    } else {
                        chatContentView.setPadding(0, 0, 0, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        chatIcon.setOnClickListener(view -> {
            isEditing = true;
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which closeKeyboard
            // does through hideSoftInputFromWindow.
            inputMethodManager.toggleSoftInputFromWindow(parentView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            showEditTextMessage();
            messageTxt.requestFocus();
        });

        messageTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        messageTxt.setOnEditorActionListener((view, actionId, event) -> {
            // Because && binds tighter than ||, this accepts the DONE or SEARCH action, or else an
            // Enter key-down event. Any accepted action returns true, so the editor does not
            // handle it further.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                onDoneAction();
                return true;
            }
            return false;
        });
        messageTxt.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        rightIndicator.setOnClickListener(view -> navigator.moveToHome());
        // A tap on the chat area while typing only closes the keyboard; a tap while not typing
        // also toggles the activity's head and bottom.
        chatContentView.setOnClickListener(view -> onEditTextBack());
        chatContentView.setOnLongClickListener(view -> callStatsView(view));

        // Back is routed through onEditTextBack and reported as handled, so the event goes no
        // further.
        parentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onEditTextBack();
                    return true;
                }
                return false;
            }
        });
        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registering with the call activity is what makes incoming chat messages reach onMessage.
        // The activity is also kept separately below as the ChatListener for outgoing messages.
        if (getActivity() instanceof OnCallActivity) {
            ((OnCallActivity) getActivity()).addChatListener(this);
        }

        if (getActivity() instanceof ChatListener) {
            chatListener = ((ChatListener) getActivity());
        }
        if (getActivity() instanceof VrsPagerNavigator) {
            navigator = (VrsPagerNavigator) getActivity();
        }
        if (getActivity() instanceof OnVrsChatFragmentVisibleListener) {
            onVrsChatFragmentVisibleListener = (OnVrsChatFragmentVisibleListener) getActivity();
        }
        if (getActivity() instanceof OnCallActivity) {
            onCallActivity = (OnCallActivity) getActivity();
        }
    }

    public interface OnVrsChatFragmentVisibleListener {
        void onVrsChatFragment();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        Log.d(TAG, "setUserVisibleHint() called with: visible = [" + visible + "]");
        Log.d(TAG, "setUserVisibleHint() called with: visible  and resumed = [" + visible + ", " + isResumed() + "]");
        super.setUserVisibleHint(visible);
        // The activity is told the page is open only when the page is both visible and resumed; a
        // visible hint that arrives before onResume passes false.
        boolean isActivityOpen = visible && isResumed();
        disableEditPhoneNumber(isActivityOpen);
        // The pager can mark the page visible before it is attached and the listener is set.
        if (visible && onVrsChatFragmentVisibleListener != null) {
            onVrsChatFragmentVisibleListener.onVrsChatFragment();
        }
    }

    private void disableEditPhoneNumber(boolean isActivityOpen) {
        if (getActivity() instanceof OnCallActivity) {
            ((OnCallActivity) getActivity()).disableEditPhoneNumber(isActivityOpen);
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();

        //Add pending chat message
        if (this.pendingChatList != null) {
            // Each buffered message is removed as it is processed, so no message is replayed again
            // on a later resume.
            Iterator<String> iterator = pendingChatList.iterator();
            while (iterator.hasNext()) {
                if (chatContentView != null) {
                    chatContentView.addView(getIncomingMessageView(iterator.next()));
                    chatContentView.invalidate();
                    goToBottom();
                }
                iterator.remove();
            }
        }
    }


    private void sendMessage(String msg) {
        Log.i(TAG, "sendMessage: ");
        if (chatContentView == null || chatListener == null || messageTxt == null) {
            return;
        }
        // The bubble is added and scrolled to before the activity gets the text, and the input is
        // cleared afterwards so the next message starts empty.
        chatContentView.addView(getOutgoingMessageView(msg));
        // This scroll happens immediately and uses the content's current bottom, unlike
        // goToBottom, which waits for the next layout.
        scrollView.scrollTo(0, chatContentView.getBottom());
        chatListener.onMessage(msg);
        messageTxt.setText("");
    }

    private void goToBottom() {
        // Posting defers the scroll until after the pending layout pass, so the just-added bubble
        // has a size the scroll view can reach.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }

    @Override
    public void onMessage(String message) {
        Log.i(TAG, "onMessage: ");
        Log.d(TAG, "onMessage() called with: message = [" + message + "]");
        if (chatContentView != null) {
            chatContentView.addView(getIncomingMessageView(message));
            chatContentView.invalidate();
            goToBottom();
        } else {
            if (pendingChatList == null) {
                pendingChatList = new ArrayList<>();
            }
            pendingChatList.add(message);
        }
    }

    /**
     * Messages that arrive while the view is gone are buffered, not added to the old layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chatContentView = null;
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected: ");
    }

    /**
     * Builds a left-aligned yellow bubble with the next id from msgCount and places it under the
     * bubble with the previous id. For example, with msgCount at 3 the bubble gets id 3 and a
     * BELOW rule for id 2, and msgCount is left at 4.
     */
    private View getIncomingMessageView(String message) {
        Log.d(TAG, "getIncomingMessageView: ");
        TextView incomingMessageText = new TextView(getContext());

        incomingMessageText.setText(message);
        incomingMessageText.setGravity(Gravity.LEFT);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        incomingMessageText.setId(msgCount);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        if (msgCount > START_COUNT) {
            params.addRule(RelativeLayout.BELOW, msgCount - 1);
        }
        incomingMessageText.setLayoutParams(params);
        incomingMessageText.setBackgroundResource(R.drawable.bubble_yellow);
        msgCount++;
        return incomingMessageText;
    }

    /**
     * Works like the incoming builder but aligns to the right and uses the green bubble, so both
     * kinds of bubble form one column in arrival order.
     */
    private View getOutgoingMessageView(String message) {
        Log.d(TAG, "getOutgoingMessageView: ");
        TextView outgoingMessageText = new TextView(getContext());

        outgoingMessageText.setText(message);
        outgoingMessageText.setGravity(Gravity.LEFT);
        outgoingMessageText.setId(msgCount);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //Sends to right
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (msgCount > START_COUNT) {
            params.addRule(RelativeLayout.BELOW, msgCount - 1);
        }

        outgoingMessageText.setLayoutParams(params);
        outgoingMessageText.setBackgroundResource(R.drawable.bubble_green);
        msgCount++;
        return outgoingMessageText;
    }

    private void onDoneAction() {
        // Wraps the single field in a stream so that blank text, whether empty or whitespace only,
        // yields nothing and no message is sent; any other text goes to sendMessage unchanged.
        Stream.of(messageTxt)
                .map(EditText::getText)
                .map(Object::toString)
                .filterNot(StringUtils::isBlank)
                .findFirst()
                .ifPresent(this::sendMessage);
        // In landscape the keyboard is closed after each send; in other orientations it stays open
        // for the next message. If resources are missing, this step is skipped.
        Optional.ofNullable(getResources())
                .map(Resources::getConfiguration)
                .map(config -> config.orientation)
                .ifPresent(this::closeKeyboardGivenOrientation);
        goToBottom();
    }

    private void closeKeyboardGivenOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onEditTextBack();
        }
    }

    private void toggleVrsHeadAndBottom(View view) {
        // Passes true from the chat page; the dial page passes false to the same activity method.
        Optional.ofNullable(onCallActivity)
                .ifPresent(callActivity -> callActivity.toggleVrsHeadAndBottom(true));
    }

    /**
     * A long press is handed to the call activity. If the host is not an OnCallActivity, the
     * method returns false and the press is not consumed.
     */
    private boolean callStatsView(View view) {
        if (getActivity() instanceof OnCallActivity) {
            return ((OnCallActivity) getActivity()).onLongClick(view);
        }
        return false;
    }

    private void closeKeyboard() {
        Log.d(TAG, "closeKeyboard: ");
        // Clears isEditing even when no keyboard was shown, so the next tap or Back toggles the
        // activity's head and bottom.
        inputMethodManager.hideSoftInputFromWindow(parentView.getApplicationWindowToken(), 0);
        isEditing = false;
    }

    /**
     * The check runs before closeKeyboard resets isEditing. While editing, the first call only
     * hides the keyboard, and a second call then toggles.
     */
    public void onEditTextBack() {
        Log.d(TAG, "onEditTextBack: ");
        if (!isEditing) {
            toggleVrsHeadAndBottom(scrollView);
        }
        closeKeyboard();
    }

    /**
     * Resets the editor to its collapsed state: text emptied, field hidden, icon shown and
     * keyboard closed.
     */
    private void hideChatEditor() {
        Log.d(TAG, "hideChatEditor: ");
        messageTxt.setText("");
        messageTxt.setVisibility(View.GONE);
        chatIcon.setVisibility(View.VISIBLE);
        closeKeyboard();
    }

    private void showEditTextMessage() {
        chatIcon.setVisibility(View.GONE);
        messageTxt.setText("");
        messageTxt.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // Leaving the page always collapses the editor, so a resumed page starts with only the
        // chat icon showing.
        hideChatEditor();
    }


    /**
     * Get the status bar height.
     *
     * @return the status bar height, or 0 if unavailable
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            // Looks up the platform's status bar dimension by name. An id of 0 means no such
            // resource exists, and the height then stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
