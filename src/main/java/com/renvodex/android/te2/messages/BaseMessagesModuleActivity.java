package com.renvodex.android.te2.messages;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the messages module's activities; the module hands itself over when one is created
 * (MessagesModule.onActivityCreated).
 */
public class BaseMessagesModuleActivity extends AppCompatActivity {
    private MessagesModule messagesModule;

    public MessagesModule getMessagesModule() {
        return messagesModule;
    }

    public void setMessagesModule(MessagesModule messagesModule) {
        this.messagesModule = messagesModule;
    }

    /** An untitled action bar with the up button. */
    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
            actionBar.setElevation(0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
