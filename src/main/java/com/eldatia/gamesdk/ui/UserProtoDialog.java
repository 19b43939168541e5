/*
 * Shows the user agreement and reports the choice through OptionLister. The agree and notAgree
 * views each dismiss the dialog first and then call agree with true or false. The call is skipped
 * when no callback was given.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldatia.gamesdk.R;

public class UserProtoDialog extends BaseDialog {

	private TextView		mAgreeText;
	private TextView		notAgreeText;
	public UserProtoDialog(Context context,OptionLister optionLister) {
		super(context);
		this.optionLister = optionLister;
		setContentView(R.layout.eldatia_user_proto);
		findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (optionLister != null) {
					optionLister.agree(true);
				}
			}
		});
		findViewById(R.id.notAgree).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (optionLister != null) {
					optionLister.agree(false);
				}
			}
		});
	}
	
	private OptionLister optionLister;
	
	/**
	 * Callback that receives true when the user agrees and false when the user refuses.
	 */
	public interface OptionLister{
		public void agree(boolean isAgee);
	}

}
