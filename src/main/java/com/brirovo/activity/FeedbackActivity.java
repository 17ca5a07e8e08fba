/*
 * Collects a subject and a message on the shared form screen and posts them, with the API token
 * from params(), to the feedback call. A SUCCESS answer shows the success popup and closes the
 * screen once it is dismissed. Any other code shows a warning and leaves the form open for another
 * try.
 */
package com.brirovo.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.brirovo.R;

import java.util.Map;

/**
 * Share feedback: a subject and a message sent to the server's feedback call.
 */
public class FeedbackActivity extends FormActivity {

    public EditText titleInput, messageInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(getString(R.string.title_nav_share_feedback), getString(R.string.screen_send));
        titleInput = field(R.id.screen_field1, R.string.screen_hint_subject, InputType.TYPE_CLASS_TEXT);
        messageInput = field(R.id.screen_field2, R.string.screen_hint_message, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Override
    public void onSubmit() {
        // Both fields must be non-empty after trimming. The && chain stops at the first failing
        // check, so only one field shows an error and takes focus at a time.
        if (check(titleInput, text(titleInput).length() > 0, R.string.screen_err_subject)
                && check(messageInput, text(messageInput).length() > 0, R.string.screen_err_message)) {
            Map<String, String> params = params();
            params.put(session.getTitle2(), text(titleInput));
            params.put(session.getMessage(), text(messageInput));
            send(session.getDomain() + session.getV5() + session.getFeedback(), params);
        }
    }

    @Override
    public void onAnswer(String code, String message) {
        showAnswerAndClose("SUCCESS", code, message);
    }
}
