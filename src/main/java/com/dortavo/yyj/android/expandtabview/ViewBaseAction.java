/*
 * Contract for a menu view that can be opened and hidden.
 */
package com.dortavo.yyj.android.expandtabview;

public interface ViewBaseAction
{
	/**
	 * 打开menu的view
	 */
	public void show();
	/**
	 * 隐藏menu的view
	 */
	public void hide();
}
