/*
 * Two setters, each taking a view to use as the empty view.
 */
package com.android.yyc.view;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
