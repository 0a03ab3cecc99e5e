package raltanor.momen.managetasks.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import raltanor.momen.managetasks.R;

/**
 * News detail: shows the page of the "url" extra that NewsFragment passes.
 */
public class NewDetialActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detial);

        webView = (WebView) findViewById(R.id.web_new_detail);
        // Links of the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The intent must carry the "url" extra; nothing here checks it.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
