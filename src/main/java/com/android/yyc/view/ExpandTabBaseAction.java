/*
 * Show and hide hooks implemented by the three expand-tab panel views.
 */
package com.android.yyc.view;

public interface ExpandTabBaseAction {
    public void show();
    public void hide();
}
