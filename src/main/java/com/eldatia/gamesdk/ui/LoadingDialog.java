/*
 * A dialog whose whole content is one image, which plays the loading animation each time the
 * dialog is shown.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eldatia.gamesdk.R;

public class LoadingDialog extends BaseDialog {
	private Animation roteAnimation;
	private ImageView imageView;

	public LoadingDialog(Context context) {
		super(context);
		// Loaded once here and reused on every show.
		roteAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.eldatia_loading);
		imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.eldatia_loading);
		setContentView(imageView);
	}

	private void startAnimation() {
		imageView.startAnimation(roteAnimation);
	}

	@Override
	public void show() {
		super.show();
		// Starting the animation after super.show() restarts it from its first frame each time the
		// dialog appears.
		startAnimation();
	}
}
