/*
 * Holds the cart and runs the buying flow. One JsonShopcartAsyGet request, pointed by requestData
 * at the saved uid and city code, replaces the cached pids and shops on success and notifies the
 * single registered OnShopCarChangeCallBack. showAttribute opens a CommodityAttributeDialog for a
 * product. Its add-to-cart and buy buttons call addShopCar and purchase with the chosen attribute
 * id and count. settle orders the selected cart lines. addShopCar and purchase send the user to
 * LoginActivity when LoginAction reports no login.
 */
package com.fenrilio.qshop.action;

import android.content.Context;
import android.content.Intent;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.conn.JsonAttributeAsyGet;
import com.fenrilio.qshop.conn.JsonGoodsattributeAsyGet;
import com.fenrilio.qshop.conn.JsonOrdersubmitAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartaddAsyGet;
import com.fenrilio.qshop.dialog.CommodityAttributeDialog;
import com.fenrilio.qshop.fragment.ClassifyFragment;
import com.fenrilio.qshop.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class ShoppingAction {
	private CommodityAttributeDialog attributeDialog;
	private Context context;
	private String pid;
	/**
	 * pids and shops are cleared, filled and removed together, so index i in one list matches
	 * index i in the other; removeData relies on this.
	 */
	private List<JsonShopcartAsyGet.Info.Shop> shops = new ArrayList<>();
	private List<String> pids = new ArrayList<>();
	private OnShopCarChangeCallBack onShopCarChangeCallBack;
	private JsonShopcartAsyGet jsonShopcartAsyGet;
	public ShoppingAction(){
		// Built with an empty uid and area; requestData sets both before each execute.
		jsonShopcartAsyGet = new JsonShopcartAsyGet("", "", new AsyCallBack<JsonShopcartAsyGet.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonShopcartAsyGet.Info message) throws Exception {
				pids.clear();
				pids.addAll(message.pids);
				shops.clear();
				shops.addAll(message.shops);
				if(onShopCarChangeCallBack != null){
					onShopCarChangeCallBack.onShopCarChange();
				}
			}
		});
	}
	
	/**
	 * The old dialog is reused only if it exists and was built for the same context and the same
	 * pid. Any other call fetches this product's attributes and builds a new dialog.
	 */
	public void showAttribute(final Context context,final String pid){
		dismissAttribute();
		try {
			if (attributeDialog != null && this.context == context && this.pid != null && this.pid.equals(pid)) {
				attributeDialog.show();
			} else {
				new JsonGoodsattributeAsyGet(pid, new AsyCallBack<JsonGoodsattributeAsyGet.Info>() {
					// gaid and number live on the callback object, so each dialog keeps its own
					// last chosen attribute and count. gaid stays null until onAttribute runs, and
					// both buttons do nothing while it is null or empty.
					protected String gaid, number;

					@Override
					public void onSuccess(String toast, int type, JsonGoodsattributeAsyGet.Info attribut) {
						// Stores the context and product with the new dialog so the reuse check
						// above can match it.
						ShoppingAction.this.pid = pid;
						attributeDialog = new CommodityAttributeDialog(ShoppingAction.this.context = context, attribut, pid, "1") {
							@Override
							public void onAttribute(boolean isInfo, JsonAttributeAsyGet.Info attributeInfo) {
								gaid = attributeInfo.gaid;
							}

							@Override
							public void onCountChange(String count) {
								number = count;
							}

							@Override
							public void onAddShopCarClick() {
								if (gaid == null || gaid.equals(""))
                                    return;
								addShopCar(context, pid, number, gaid);

								// After the add, refreshes the navigation cart count, the home
								// fragment and the classify fragment, each only if its static
								// listener is registered.
								if (NavigationActivity.onFragmentChangeListener != null) {
									NavigationActivity.onFragmentChangeListener.setCarCount();
								}
								if(HomeFragment.OnCityChangeCallBack != null){
									HomeFragment.OnCityChangeCallBack.onCarType();
								}
								if(ClassifyFragment.onCityChangeCallBack != null){
									ClassifyFragment.onCityChangeCallBack.onCityChange(QSApplication.QSPreferences.readCity());
								}
							}

							@Override
							public void onBuyClick() {
								if (gaid == null || gaid.equals(""))
                                    return;
								purchase(context, pid, number, gaid);
							}
						};
						attributeDialog.show();
					}
				}).execute(context);
			}
		}catch (Exception e){

		}
	}
	public void dismissAttribute(){
		try {
			if (attributeDialog != null)
                attributeDialog.dismiss();
		}catch (Exception e){

		}
	}
	/**
	 * Login is checked before the attribute id, so a logged-out user goes to LoginActivity even
	 * with no attribute chosen. A successful add reloads the cart through requestData.
	 */
	public void addShopCar(final Context context, String pid, String number, String gaid){
		if (!QSApplication.LoginAction.isLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		if (gaid == null || gaid.equals("")) {
			UtilToast.show(context, "请选择商品属性");
			return;
		}
		new JsonShopcartaddAsyGet(QSApplication.QSPreferences.readUid(), pid, number, gaid, QSApplication.QSPreferences.readCity().code, new AsyCallBack() {
			@Override
			public void onSuccess(String toast, int type, Object message) throws Exception {
				UtilToast.show(context, "加入购物车成功");
				requestData(context);
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				UtilToast.show(context, "加入购物车失败");
			}
		}).execute(context);
	}
	public void purchase(final Context context, String pid, String number, String gaid){
		if(!QSApplication.LoginAction.isLogin()){
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		if (gaid == null || gaid.equals("")) {
			UtilToast.show(context, "请选择商品属性");
			return;
		}
		// Sends order type now with an empty cart-id field. The returned Info goes to
		// ConfirmOrderActivity as the Info extra, and the server's toast is shown in onEnd.
		new JsonOrdersubmitAsyGet(QSApplication.QSPreferences.readUid(), "now", "", pid, gaid, number, new AsyCallBack<JsonOrdersubmitAsyGet.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonOrdersubmitAsyGet.Info info) throws Exception {
				context.startActivity(new Intent(context, ConfirmOrderActivity.class).putExtra("Info", info));
			}

			@Override
			public void onEnd(String toast, int type) throws Exception {
				UtilToast.show(context, toast);
			}
		}).execute(context);
	}
	public void settle(final Context context){
		String cid = "";
		// Joins the selected lines' cart ids with commas. Ids 3 and 7 give "3,7" once the trailing
		// comma is cut. No selected line sends "".
		for(int i = 0; i < shops.size(); i++){
			JsonShopcartAsyGet.Info.Shop shop = shops.get(i);
			if (shop.isSelect) cid += shop.cid + ",";
		}
		if(cid.contains(",")){
			cid = cid.substring(0, cid.length() - 1);
		}
		// Sends order type shopcar with the joined cart ids and leaves the product, attribute and
		// count fields empty, the reverse of purchase.
		new JsonOrdersubmitAsyGet(QSApplication.QSPreferences.readUid(), "shopcar", cid, "", "", "", new AsyCallBack<JsonOrdersubmitAsyGet.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonOrdersubmitAsyGet.Info info) throws Exception {
				context.startActivity(new Intent(context, ConfirmOrderActivity.class).putExtra("Info", info));
			}
		}).execute(context);
	}
	/**
	 * Reads the uid and city code on each call, so a login or city change since the last load is
	 * picked up.
	 */
	public void requestData(Context context){
		jsonShopcartAsyGet.uid = QSApplication.QSPreferences.readUid();
		jsonShopcartAsyGet.areaid = QSApplication.QSPreferences.readCity().code;
		jsonShopcartAsyGet.execute(context);
	}
	/**
	 * Removes the same index from both lists and notifies the callback; no request is sent.
	 * position must be valid for both lists.
	 */
	public void removeData(int position){
		pids.remove(position);
		shops.remove(position);
		if(onShopCarChangeCallBack != null){
			onShopCarChangeCallBack.onShopCarChange();
		}
	}
	/**
	 * LoginAction.exit calls this, so after logout the cart is empty and the callback is told.
	 */
	public void clearData(){
		pids.clear();
		shops.clear();
		if(onShopCarChangeCallBack != null){
			onShopCarChangeCallBack.onShopCarChange();
		}
	}
	/**
	 * Only one callback is kept, and a later call replaces the earlier one. The new callback
	 * receives the shops list object itself at once, which later loads clear and refill in place.
	 */
	public void setOnShopCarChangeCallBack(OnShopCarChangeCallBack onShopCarChangeCallBack){
		this.onShopCarChangeCallBack = onShopCarChangeCallBack;
		this.onShopCarChangeCallBack.onShopCarBack(shops);
	}
	public interface OnShopCarChangeCallBack{
		void onShopCarChange();
		void onShopCarBack(List<JsonShopcartAsyGet.Info.Shop> shops);
	}
}
