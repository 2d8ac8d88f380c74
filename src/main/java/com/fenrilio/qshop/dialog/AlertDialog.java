/*
 * Shows the given text in a dialog that back presses and outside taps cannot close; only the yes
 * button closes it, dismissing first and then calling the subclass's onYes.
 */
package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.qshop.R;

/**
 * 确认对话框
 *
 */
public abstract class AlertDialog extends QSDialog {

	public AlertDialog(Context context, String yctext) {
		super(context);
		setCancelable(false);
		setContentView(R.layout.dialog_location);
		
		((TextView) findViewById(R.id.dialog_alert_text)).setText(yctext);
		
		findViewById(R.id.dialog_alert_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onYes();
			}
		});
	}
	
	protected abstract void onYes();

}
