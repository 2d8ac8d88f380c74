/*
 * Shows the shopping cart as a swipe list, with a delete action on each row, a select-all switch,
 * a total, and a settle button. Cart data comes from the shared ShoppingAction through a callback.
 * Each list it delivers gets a fresh ShopCarAdapter, and the adapter reports total and select-all
 * changes back into this fragment's views. Deleting a row or changing a quantity first calls the
 * server, and local state changes only on success. A login-state listener switches between two
 * views and asks for the cart again on each login.
 */
package com.fenrilio.qshop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.activity.AppFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.CheckView;
import com.fenrilio.helper.view.swipe.SwipeMenu;
import com.fenrilio.helper.view.swipe.SwipeMenuListView;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.action.ShoppingAction;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.adapter.ShopCarAdapter;
import com.fenrilio.qshop.conn.JsonShopcartAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartdeleteAsyGet;
import com.fenrilio.qshop.conn.JsonShopcarteditAsyGet;
import com.fenrilio.qshop.conn.JsonUserAsyGet;
import com.fenrilio.qshop.menu.DeleteMenuCreator;
import com.fenrilio.qshop.view.CalculatorView;
import com.fenrilio.qshop.view.SelectView;
import com.fenrilio.qshop.view.TitleView;

import java.util.List;

public class ShopCarFragment extends AppFragment {

	@BoundView(R.id.title_view)
	private TitleView titleView;
	@BoundView(R.id.shop_car_list_view)
	private SwipeMenuListView swipeMenuListView;
	@BoundView(R.id.shop_car_select_view)
	private SelectView selectView;
	@BoundView(R.id.shop_car_total)
	private TextView total;
	@BoundView(R.id.shop_car_settle)
	private TextView settle;
	@BoundView(R.id.shop_car_exit)
	private View exit;
	@BoundView(R.id.shop_car_login)
	private View login;

	/**
	 * Stays null until the first onShopCarBack, so the swipe delete, the select-all switch and
	 * onShopCarChange all depend on cart data having arrived.
	 */
	public ShopCarAdapter adapter;
	private LoginAction.OnLoginStateListener onLoginStateListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.fragment_shop_car, null)));

		titleView.showStyle(TitleView.Style.FULL);
		titleView.showType(TitleView.Type.NAME_ONE);
		titleView.setTitleName("购物车");

		swipeMenuListView.setMenuCreator(new DeleteMenuCreator(getActivity()));
		swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The final position is captured for use after the reply. The delete request sends
				// the uid and the row's cid. On success the same index is removed from
				// ShoppingAction and totals are recomputed.
				new JsonShopcartdeleteAsyGet(QSApplication.QSPreferences.readUid(), adapter.getItem(position).cid, new AsyCallBack() {
					@Override
					public void onSuccess(String toast, int type, Object o) throws Exception {
						QSApplication.ShoppingAction.removeData(position);
						adapter.selectChange();
					}
				}).execute(getActivity());
			}
		});

		QSApplication.ShoppingAction.setOnShopCarChangeCallBack(new ShoppingAction.OnShopCarChangeCallBack() {
			@Override
			public void onShopCarBack(final List<JsonShopcartAsyGet.Info.Shop> shops) {
				// Each delivery replaces the adapter and stores it in the field within the same
				// expression.
				swipeMenuListView.setAdapter(adapter = new ShopCarAdapter(getActivity(), shops) {

					@Override
					public void onCountChange(final JsonShopcartAsyGet.Info.Shop shop, final CalculatorView calculatorView, final int count) {
						// The count is sent as text, for example 3 becomes "3". The calculator
						// view, shop.number and the totals change only after the server accepts
						// it, so a failed request leaves the shown count as it was.
						new JsonShopcarteditAsyGet(QSApplication.QSPreferences.readUid(), shop.cid, count + "", new AsyCallBack() {
							@Override
							public void onSuccess(String toast, int type, Object o) throws Exception {
								calculatorView.setCount(count + "");
								shop.number = count;
								selectChange();
							}
						}).execute(ShopCarFragment.this.getActivity());
					}

					@Override
					protected void onTotalChange(String price) {
						total.setText(price);
					}

					@Override
					protected void onSelectAll(boolean isSelect) {
						// Mirrors the adapter's all-selected state onto the select-all switch.
						selectView.setCheck(isSelect, false);
					}
				});
			}

			@Override
			public void onShopCarChange() {
				// After any cart change, totals are recomputed and select-all is cleared.
				adapter.selectChange();
				selectView.setCheck(false);
			}
		});

		selectView.setOnCheckChangeListener(new CheckView.OnCheckChangeListener() {
			@Override
			public void onCheckChange(View view, boolean isChecked) {
				// Marks every row selected or unselected to match the switch.
				adapter.setSelectAll(isChecked);
			}
		});

		settle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QSApplication.ShoppingAction.settle(getActivity());
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This view is shown while signed out (see onExit), so tapping it leads to login.
				startVerifyActivity(LoginActivity.class);
			}
		});

		// Removed again in onDestroy.
		QSApplication.LoginAction.addOnLoginStateListener(onLoginStateListener = new LoginAction.OnLoginStateListener() {
			@Override
			public void onLogin(JsonUserAsyGet.Info info) {
				// On login, this view pair flips and the cart is fetched for the new session,
				// which in turn reaches onShopCarBack.
				login.setVisibility(View.VISIBLE);
				exit.setVisibility(View.GONE);
				QSApplication.ShoppingAction.requestData(getActivity());
			}

			@Override
			public void onExit() {
				login.setVisibility(View.GONE);
				exit.setVisibility(View.VISIBLE);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		QSApplication.LoginAction.removeOnLoginStateListener(onLoginStateListener);
		super.onDestroy();
	}
}
