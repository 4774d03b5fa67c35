/*
 * Shows a web page whose address arrives in the intent extra "url", with a progress bar while
 * pages load. onCreate reads the address and sets up the web view with JavaScript, DOM storage and
 * script-opened windows allowed. Loading waits for onStart, which runs after onCreate, so url is
 * already set by then.
 */
package com.evrovia.rusklimat.ui.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

public class WebViewActivity extends BaseTcpActivity
{

    /**
     * Read once in onCreate and loaded on each onStart, so returning to the screen reloads this
     * address rather than keeping the last page shown.
     */
    public String url;

    @BindView(R.id.loading_progress_bar) public ProgressBar loadingProgressBar;
    @BindView(R.id.content_web_view) public WebView contentWebView;

    public static Intent getIntent(@NonNull final Context context, @NonNull final String url)
    {
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public int getContentResourcesId()
    {
        return R.layout.activity_web_view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);

        url = getIntent().getStringExtra("url");
        contentWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The client shows the bar whenever a page starts, including links followed inside the
        // view, and hides it when a page finishes.
        contentWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(final WebView view, final String url)
            {
                super.onPageFinished(view, url);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        contentWebView.loadUrl(url);
    }
}
