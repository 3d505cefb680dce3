/*
 * Declares the setters through which callers change a loading view's pull, release and refreshing
 * labels, last-updated text, typeface and loading drawable.
 */
package com.android.yyc.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public abstract interface ILoadingLayout
{
	public abstract void setPullLabel(CharSequence cs);

	public abstract void setRefreshingLabel(CharSequence cs);

	public abstract void setReleaseLabel(CharSequence cs);

	public abstract void setTextTypeface(Typeface tf);
	
	public abstract void setLastUpdatedLabel(CharSequence cs);

	public abstract void setLoadingDrawable(Drawable d);
}
