/*
 * Shows the given text with yes and no buttons; either button closes the dialog, and yes first
 * calls the subclass's onYes.
 */
package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.qshop.R;

/**
 * 是否对话框
 *
 */
public abstract class WhetherDialog extends QSDialog {

	public WhetherDialog(Context context, String yctext) {
		super(context);
		setContentView(R.layout.dialog_whether);
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.dialog_whether_yes:
						// onYes runs before dismiss here, the reverse of the order in AlertDialog.
						onYes();
						break;
				}
				dismiss();
			}
		};
		
		((TextView) findViewById(R.id.dialog_whether_content)).setText(yctext);
		
		findViewById(R.id.dialog_whether_yes).setOnClickListener(onClickListener);
		findViewById(R.id.dialog_whether_no).setOnClickListener(onClickListener);
	}
	
	protected abstract void onYes();

}
