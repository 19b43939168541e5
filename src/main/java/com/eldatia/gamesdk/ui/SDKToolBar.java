/*
 * LinearLayout subclass built from a Context only; its window-visibility override just calls the
 * superclass and adds nothing.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class SDKToolBar extends LinearLayout {

	public SDKToolBar(Context context) {
		super(context);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
