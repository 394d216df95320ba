/*
 * Declares the callbacks a page screen provides while a page loads: starting and updating a
 * progress bar, hiding it, and showing or hiding the web view.
 */
package com.dortavo.yyj.android.activity;

public interface IProgressWebPageView {

	void startProgress();

	void progressChanged(int newProgress);

	void hideProgressBar();

	void showWebView();

	void hideWebView();
}
