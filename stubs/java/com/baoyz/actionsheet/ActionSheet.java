// Stand-in for ActionSheet (com.baoyz.actionsheet, baoyz/ActionSheetForAndroid), which no package
// registry serves: a small working replacement with the builder API the app uses. It shows a
// Dialog at the bottom of the screen with one Button per title and a cancel button.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet {

	public interface ActionSheetListener {
		/** index counts the other buttons from 0, in the order of setOtherButtonTitles. */
		void onOtherButtonClick(ActionSheet actionSheet, int index);

		/** isCancel is false after an other button was tapped, true after cancel, back or outside. */
		void onDismiss(ActionSheet actionSheet, boolean isCancel);
	}

	private final Dialog dialog;
	private boolean isCancel = true;

	private ActionSheet(final Builder builder) {
		Context context = builder.context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		panel.setPadding(pad, pad, pad, pad);
		String[] titles = builder.otherButtonTitles == null ? new String[0] : builder.otherButtonTitles;
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			Button button = new Button(context);
			button.setText(titles[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isCancel = false;
					dialog.dismiss();
					if (builder.listener != null) {
						builder.listener.onOtherButtonClick(ActionSheet.this, index);
					}
				}
			});
			panel.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		Button cancel = new Button(context);
		cancel.setText(builder.cancelButtonTitle);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelParams.topMargin = pad;
		panel.addView(cancel, cancelParams);
		dialog.setContentView(panel);
		dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
		dialog.setOnDismissListener(d -> {
			if (builder.listener != null) {
				builder.listener.onDismiss(ActionSheet.this, isCancel);
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** fragmentManager is accepted as the library takes it; the sheet is a Dialog here. */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	public static class Builder {

		private final Context context;
		private String cancelButtonTitle = "Cancel";
		private String[] otherButtonTitles;
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet(this);
			sheet.dialog.show();
			return sheet;
		}
	}
}
