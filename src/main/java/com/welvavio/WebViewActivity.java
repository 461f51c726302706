/*
 * Opens a document in an embedded HTML5WebView. The intent's data URI is requested through a
 * BackgroundTask, and the "fileurl" field of the JSON reply is loaded into the web view inside the
 * placeholder. The progress bar hides when a page finishes or when the request fails. onResume
 * sends the user to Login when the stored accept flag reads false, and leaving through the home
 * action clears all saved preferences.
 */
package com.welvavio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nordabex.BackgroundTask;
import com.nordabex.BackgroundTaskResult;
import com.html5webview.HTML5WebView;
import com.log.LogController;
import com.norlelin.ReadPref;
import com.norlelin.SavePref;
import com.utill.Constants;

import org.json.JSONObject;

public class WebViewActivity extends Activity {

	HTML5WebView mWebView;
	ProgressBar pb;
	FrameLayout webViewPlaceholder;
	ImageButton btnClose;

	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		// The intent must carry data, because both the log line and the request use it directly;
		// this URI is the request address, not the page shown.
		Uri data = getIntent().getData();
		LogController.printInfolog("WEB>>>", "" + data.toString());
		pb = (ProgressBar) findViewById(R.id.progressBar1);

		webViewPlaceholder = (FrameLayout) findViewById(R.id.webViewPlaceholder);
		mWebView = new HTML5WebView(this);
		// MyWebViewClient handles HTTP authentication, keeps links inside the view and hides the
		// progress bar.
		mWebView.setWebViewClient(new MyWebViewClient());

		// On API levels that have setDisplayZoomControls, only the on-screen zoom buttons are
		// hidden; on older ones built-in zoom is turned off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mWebView.getSettings().setDisplayZoomControls(false);
		else
			mWebView.getSettings().setBuiltInZoomControls(false);

		// The container returned by getLayout is added instead of the web view itself.
		webViewPlaceholder.addView(mWebView.getLayout());

		btnClose = (ImageButton) findViewById(R.id.imageButton1);
		btnClose.setOnClickListener(new WebViewActivity.CloseListener(mWebView));
		BackgroundTask bk = new BackgroundTask(data.toString(), WebViewActivity.this,
				new BackgroundTaskResult() {
					@Override
					public void webResult(String result) {
						Log.i("WebViewActivity", "webResult: " + result);
						// Any failure is caught here, including a null result, invalid JSON or a
						// missing "fileurl". The spinner is then hidden because onPageFinished
						// will not run.
						try {
							JSONObject jsobj = new JSONObject(result);
							mWebView.loadUrl(jsobj.getString("fileurl"));
						} catch (Exception e) {
							e.printStackTrace();
							pb.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
						}
					}
				});
		bk.execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				final HttpAuthHandler handler, final String host,
				final String realm) {

			// Only the document server gets the credentials.
			if (host.equals(Uri.parse(Constants.url).getHost()))
				handler.proceed("HTTP_AUTH_USER", "HTTP_AUTH_PASSWORD");
			else
				handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("Main", "shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load the link itself instead of passing it to
			// another app.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pb.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Loading is stopped whenever the activity is no longer visible.
		mWebView.stopLoading();
	}

	/**
	 * The listener keeps its own reference to the web view, given at construction.
	 */
	public class CloseListener implements View.OnClickListener {
		HTML5WebView mWebView;

		public CloseListener(HTML5WebView view) {

			mWebView = view;

		}

		public void onClick(View v) {
			// The web view is paused before the activity finishes.
			mWebView.onPause();

			try {
				if (mWebView != null)
					finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a full-screen custom view is shown, back only closes that view and consumes the
		// key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.inCustomView()) {
			mWebView.hideCustomView();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back presses that reach here do nothing, so the back key does not close this screen;
	 * btnClose does.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		ReadPref rp = new ReadPref(this);
		// If the accept flag reads false, this screen is finished and replaced by Login.
		if (!rp.getAcceptOrDeclined()) {
			Intent i = new Intent(WebViewActivity.this, Login.class);
			finish();
			startActivity(i);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		SavePref sp = new SavePref(this);
		// When the user leaves through the home action, all saved preferences are cleared and the
		// web view is destroyed.
		sp.clearall();
		try {
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mWebView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing the bundle means nothing is restored if the activity is recreated.
		outState.clear();
	}
}
