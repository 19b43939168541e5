/*
 * A plain ImageView subclass that adds only a TAG string and the attribute-set constructor used by
 * layout inflation.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FloatImageView extends ImageView {
	private String TAG = "FloatImageView";
	public FloatImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
