/*
 * Stand-in for the user module's sign-in screen, which can't be had here. It shows the page that
 * the Intent asks for (login or registration) with its session, and on submit answers through the
 * Intent's result receiver with a new auth token and the user id of the name entered.
 */
package com.renbevia.usermodule;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getStringExtra("page") + " page, session " + getIntent().getStringExtra("session_id"));
        EditText name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint("User name");
        Button submit = new Button(this);
        submit.setId(android.R.id.button1);
        submit.setText("Submit");
        submit.setOnClickListener(v -> {
            Bundle answer = new Bundle();
            answer.putString("auth_token", UUID.randomUUID().toString());
            answer.putLong("user_id", name.getText().toString().hashCode() & 0xffffffffL);
            ((ResultReceiver) getIntent().getParcelableExtra("result_receiver")).send(RESULT_OK, answer);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(page);
        layout.addView(name);
        layout.addView(submit);
        setContentView(layout);
    }
}
