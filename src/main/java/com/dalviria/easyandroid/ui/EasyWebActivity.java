/*
 * Stacks a WebView under the layout that TitleBar.newPage makes for the given title, and loads the
 * given address into it.
 */
package com.dalviria.easyandroid.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalviria.easyandroid.EasyActivity;
import com.dalviria.easyandroid.view.titlebar.TitleBar;

/**
 * A web page, with its title in a title bar. Extras: "url", "title".
 */
public class EasyWebActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = TitleBar.newPage(this, getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 lets the page take all the space the title bar leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        // A missing "url" extra becomes the string "null" here rather than a null argument.
        webView.loadUrl("" + getIntent().getStringExtra("url"));
    }
}
