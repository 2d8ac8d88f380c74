/*
 * Wraps a platform AlertDialog that is shown as soon as it is built and displays a custom layout
 * with a message and two text buttons whose texts and listeners the caller sets.
 */
package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;

public class MyAlertDialog   {
	TextView cancel_tv, sure_tv, content_tv;
	android.app.AlertDialog ad;
	Context context;

	public MyAlertDialog(Context context) {

		this.context = context;
		ad = new android.app.AlertDialog.Builder(context).create();
		// show() runs before the window content is replaced, so the inflated layout takes the
		// place of what the AlertDialog installs when first shown.
		ad.show();
		ad.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(R.layout.clear_gouwuche_alertdialog, null);
		Window window = ad.getWindow();
		QSApplication.ScaleScreenHelper.loadView((ViewGroup) view);
		window.setContentView(view);
		content_tv = (TextView) window.findViewById(R.id.content_tv);
		cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);
		sure_tv = (TextView) window.findViewById(R.id.sure_tv);


	}

	public void setMessage(int resId) {
		content_tv.setText(resId);
	}
	public void setMessage(String s) {
		content_tv.setText(s);
	}
	/**
	 * The listener is the only click behaviour; the dialog stays open unless it calls dismiss().
	 */
	public void setPositiveButton(String s,View.OnClickListener listener){
		sure_tv.setText(s);
		sure_tv.setOnClickListener(listener);
	}
	public void setNegativeButton(String s,View.OnClickListener listener){
		cancel_tv.setText(s);
		cancel_tv.setOnClickListener(listener);
	}
	public void dismiss(){
		ad.dismiss();
	}
}
