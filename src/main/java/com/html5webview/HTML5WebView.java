/*
 * Wraps the WebView in an inflated custom_screen layout, inside its main_content frame, and
 * installs a chrome client that swaps that frame for the fullscreen_custom_content frame while the
 * page shows a custom view. customView and customViewCallback are the shared state: both are set
 * on show and cleared on hide. inCustomView and hideCustomView let a host read that state and end
 * it. A host must add getLayout to its screen, not the WebView itself.
 */
package com.html5webview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.welvavio.R;

/**
 * A WebView inside its own layout (custom_screen) that can show a page's full-screen view, such as
 * a playing video, in place of the page.
 */
public class HTML5WebView extends WebView {

    private FrameLayout layout;
    private FrameLayout contentView;
    private FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view is shown at a time; a second request is refused at once by
            // telling its callback that the view is hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            contentView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            customViewContainer.removeView(customView);
            customViewContainer.setVisibility(View.GONE);
            customView = null;
            // customView was non-null on entry, so this callback was stored with it on show and is
            // not null here.
            customViewCallback.onCustomViewHidden();
            contentView.setVisibility(View.VISIBLE);
        }
    };

    public HTML5WebView(Context context) {
        super(context);
        // Inflated with no parent, so the frame stays detached until the host adds getLayout to a
        // view tree.
        layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_screen, null);
        contentView = (FrameLayout) layout.findViewById(R.id.main_content);
        customViewContainer = (FrameLayout) layout.findViewById(R.id.fullscreen_custom_content);
        contentView.addView(this);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(chromeClient);
    }

    /** The view holding this WebView and the full-screen container. */
    public FrameLayout getLayout() {
        return layout;
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }
}
