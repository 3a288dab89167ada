/*
 * Loads the payment URL from its WebActivityParam and watches navigation. A link carrying an esito
 * query parameter ends the screen with RESULT_OK and that value as the response, while a load
 * error or the header back button ends it with RESULT_CANCELED. In every case the updated param
 * goes back in the result intent under the same key.
 */
package it.nbf.okmissdora.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.nbf.okmissdora.R;
import it.nbf.okmissdora.helpers.BaseActivity;

/** Payment page; a URL carrying "esito" ends it. */
public class WebActivity extends BaseActivity {
    private WebActivityParam webParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        WebView webView = findViewById(R.id.webview_wv);
        webParam = getIntent().getParcelableExtra("WEBACTIVITY_PARAM");
        // The title goes first because initLayout reads it, and initLayout comes before
        // initBackHeader, which needs the button it caches.
        setHeaderTitle(webParam.getTitle());
        initLayout(findViewById(R.id.webview_Layout));
        initBackHeader();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String esito = Uri.parse(url).getQueryParameter("esito");
                if (esito != null) {
                    webParam.setResponse(esito);
                    close(RESULT_OK);
                }
                // Returning true stops the WebView from loading the esito URL; for example
                // ...&esito=KO stores KO. Other URLs return false and load normally.
                return esito != null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webParam.setErrorMessage(description);
                close(RESULT_CANCELED);
            }
        });
        webView.loadUrl(webParam.getUrl());
    }

    @Override
    public void onBackHeaderButtonClick(View view) {
        // An empty error message marks a cancel by the user; the flow test checks that no dialog
        // follows it.
        webParam.setErrorMessage("");
        close(RESULT_CANCELED);
    }

    private void close(int resultCode) {
        setResult(resultCode, new Intent().putExtra("WEBACTIVITY_PARAM", webParam));
        finish();
    }
}
