/*
 * Shows the saved accounts as rows inflated into popdownLayout_account and reports choices to an
 * OnItemOption. Tapping a row passes its account to onAccountSelect. Tapping the row's delete
 * control removes the account from UserCache, removes the row, and calls onAccountDelete with
 * isLast true once no rows remain.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.gamesdk.R;
import com.eldatia.gamesdk.data.sdcard.UserCache;
import com.eldatia.gamesdk.model.LogAccount;

import java.util.List;

/**
 * 已保存帐号的下拉列表
 */
public class AccountPopwondow extends LinearLayout {
	private OnItemOption mOnItemOption;
	private ViewGroup mListLayout;

	public AccountPopwondow(Context context, OnItemOption onItemOption) {
		super(context);
		mOnItemOption = onItemOption;
		LayoutInflater.from(context).inflate(R.layout.eldatia_account_list, this, true);
		mListLayout = (ViewGroup) findViewById(R.id.popdownLayout_account);
	}

	/**
	 * Each call looks the view up again in the inflated layout; nothing is cached.
	 */
	public ImageView getImageView() {
		return (ImageView) findViewById(R.id.showMore_account);
	}

	public TextView getTextView() {
		return (TextView) findViewById(R.id.userName);
	}

	public void setDate(List<LogAccount> list) {
		// Old rows are cleared first, so calling setDate again replaces the list rather than
		// appending to it; the list must not be null.
		mListLayout.removeAllViews();
		for (final LogAccount account : list) {
			final View item = LayoutInflater.from(getContext()).inflate(
					R.layout.eldatia_username_item, mListLayout, false);
			((TextView) item.findViewById(R.id.userName)).setText(account.getUserName());
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemOption.onAccountSelect(account);
				}
			});
			item.findViewById(R.id.deleteAccount).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes by name, so every saved entry with that name goes, and the file is
					// rewritten before the view changes.
					new UserCache().deleteAccount(account.getUserName());
					mListLayout.removeView(item);
					// The child count is read after the removal, e.g. with two rows the first
					// delete gives false and the second gives true.
					mOnItemOption.onAccountDelete(account, mListLayout.getChildCount() == 0);
				}
			});
			mListLayout.addView(item);
		}
	}

	public interface OnItemOption {
		void onAccountSelect(LogAccount account);

		void onAccountDelete(LogAccount account, boolean isLast);
	}
}
