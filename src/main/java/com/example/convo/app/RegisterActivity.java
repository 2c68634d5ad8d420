/*
 * In onCreate, sets up the toolbar and a JavaScript-enabled WebView and loads the sign-up page
 * from a string resource. Back steps through the page history before leaving; the up arrow leaves
 * at once.
 */
package com.example.convo.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.utils.SalesforceChat;

import javax.inject.Inject;

/**
 * Shows the sign-up web page (R.string.register_url) under a toolbar. Started from LoginActivity.
 */
public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.webView)
    WebView webview;

    // DaggerMainComponent.inject(RegisterActivity) sets nothing, so this stays null.
    @Inject
    SalesforceChat salesforceChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views are bound before injection and before any toolbar or web view call, since those
        // fields are null until bind runs.
        ButterKnife.bind(this);
        ((ConvoApplication) getApplication()).getMainComponent().inject(this);

        mToolbar.setTitle(R.string.register_title);
        setSupportActionBar(mToolbar);
        // Non-null because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);

        webview.getSettings().setJavaScriptEnabled(true);
        // Keeps the sign-up steps inside this screen.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getString(R.string.register_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves even when the web view still has history, unlike Back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while history remains; with none left, the default Back finishes the
        // screen.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
