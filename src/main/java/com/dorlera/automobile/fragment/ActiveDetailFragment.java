/*
 * Builds a WebView screen from a URL argument: initViews configures the view, has WebViewUtil load
 * the page, then installs a chrome client that drives the progress bar and answers file inputs. A
 * file request stores the page's callback in filePathCallback and starts the picker through the
 * host activity; onActivityResult later hands over the picked URIs or null and clears the field.
 * onDestroyView destroys the view.
 */
package com.dorlera.automobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.util.WebViewUtil;

/**
 * Shows the web page of the "webUrl" argument (activity pages and other H5 pages). A file input on
 * the page opens the system picker; the host passes the picker's result on through
 * onActivityResult.
 */
public class ActiveDetailFragment extends BaseFragment {

    /**
     * Ties the picker result in onActivityResult back to the stored callback.
     */
    private static final int FILE_CHOOSER_REQUEST = 1001;

    private WebView webView;
    /**
     * Pending callback from the page's file input, or null when no pick is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * The URL travels in the arguments bundle, so it survives fragment recreation.
     */
    public static ActiveDetailFragment newInstance(String webUrl) {
        ActiveDetailFragment fragment = new ActiveDetailFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_detail;
    }

    @Override
    protected void initViews() {
        View root = getView();
        webView = root.findViewById(R.id.activeDetailWebView);
        final ProgressBar progress = root.findViewById(R.id.activeDetailProgress);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // the app's script interface (Taltelio) and its links (taltelio://, tel:, ...), as WebViewUtil
        // gives its pages; the progress and file chooser below replace its chrome client
        String webUrl = getArguments() == null ? null : getArguments().getString("webUrl");
        // Without a URL the WebView is configured but nothing is loaded.
        if (webUrl != null) {
            new WebViewUtil((BaseActivity) getActivity(), null).loadPage(webView, webUrl, false);
        }
        // A WebView keeps only the last chrome client set, so this one wins over any client set
        // during loadPage.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // Progress runs 0 to 100: a report of 60 shows the bar at 60, a report of 100
                // hides it, and a new load below 100 shows it again.
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // A new request while one is still open answers the old callback with null, which
                // ends that request for WebView.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                // createIntent builds the picker intent from the file input's parameters.
                try {
                    // Started from the activity, which hands every result to this fragment.
                    getActivity().startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                } catch (Exception e) {
                    // A missing activity or no app able to handle the intent lands here; the
                    // callback is dropped and false tells WebView no chooser was shown.
                    filePathCallback = null;
                    return false;
                }
                // True tells WebView the callback will be answered later.
                return true;
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results with no pending callback, pass through untouched.
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            // parseResult turns the picker's intent into a URI array; a cancelled pick hands the
            // page null.
            filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK
                    ? WebChromeClient.FileChooserParams.parseResult(resultCode, data) : null);
            // Cleared so a later result cannot answer the same callback twice.
            filePathCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // destroy releases the WebView's resources, and after this getWebView returns null.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
