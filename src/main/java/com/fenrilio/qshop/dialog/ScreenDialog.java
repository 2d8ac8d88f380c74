/*
 * Top-right dialog listing the three Screen options; a tap passes the chosen option to the
 * subclass and closes the dialog.
 */
package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrilio.qshop.R;
import com.fenrilio.qshop.adapter.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ScreenDialog extends QSDialog {

	public ScreenDialog(Context context) {
		super(context);
		// Back presses and outside taps can close the dialog without a choice.
		setCancelable(true);
		setContentView(R.layout.dialog_screen);

		((ListView) findViewById(R.id.screen_list_view)).setAdapter(new ScreenAdapter(context, Screen.getArray()));
		((ListView) findViewById(R.id.screen_list_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// getArray builds a new list each call in the same order the adapter received, so
				// position picks the tapped option.
				ScreenDialog.this.onItemClick(Screen.getArray().get(position));
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
	}

	protected abstract void onItemClick(Screen screen);

	public enum Screen {

		/**
		 * Each option pairs a serchtype code ("1" to "3") with its display name.
		 */
		ONE("1", "价格低"), TWO("2", "价格高"), THREE("3", "数量");

		Screen(String serchtype, String name) {
			this.serchtype = serchtype;
			this.name = name;
		}

		public String name;

		public String serchtype;

		public static List<Screen> getArray() {
			List<Screen> list = new ArrayList<>();
			list.add(ONE);
			list.add(TWO);
			list.add(THREE);
			return list;
		}
	}

}
