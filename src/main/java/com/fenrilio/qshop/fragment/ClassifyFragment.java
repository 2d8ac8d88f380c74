/*
 * Shows a three-level catalog (a horizontal strip of first-level categories, a left list of
 * second-level categories and a right list of goods) plus a collapsible cart panel with a running
 * total and a checkout button. Loading is chained: success of the first-level request picks a
 * selected id and fires the second-level request, whose success fires the goods request, and item
 * taps restart the chain at their own level. The three request objects are reused fields whose
 * area and id properties are set before each execute, while leftId and rightId carry the selection
 * from step to step. The static onCityChangeCallBack, assigned in onCreateView, lets other screens
 * push a new area or a preselected category pair into this chain. Cart edits refresh the cart
 * list, the count badge and the goods, then notify the navigation and home screens.
 */
package com.fenrilio.qshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.activity.AppFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.activity.CommodityDetailActivity;
import com.fenrilio.qshop.activity.ConfirmOrderActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.NavigationActivity;
import com.fenrilio.qshop.activity.SearchActivity;
import com.fenrilio.qshop.adapter.FenLeiLeftAdapter;
import com.fenrilio.qshop.adapter.FenLeiRightAdapter;
import com.fenrilio.qshop.adapter.FenLeiTopAdapter;
import com.fenrilio.qshop.adapter.GouWuCheAdapter;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;
import com.fenrilio.qshop.conn.JsonCarNum;
import com.fenrilio.qshop.conn.JsonOrdersubmitAsyGet;
import com.fenrilio.qshop.conn.JsonRightAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartadd_newAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartdelallAsyGet;
import com.fenrilio.qshop.conn.JsonTypelistAsyGet;
import com.fenrilio.qshop.entity.Good;
import com.fenrilio.qshop.entity.TypeOne;
import com.fenrilio.qshop.view.CalculatorView;
import com.fenrilio.qshop.view.ClassifyCalculaorView;
import com.fenrilio.qshop.view.HorizontalListView;
import com.fenrilio.qshop.view.MaxListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends AppFragment {

	@BoundView(R.id.pop_qingkong)
	private LinearLayout pop_qingkong;// 清空

	@BoundView(R.id.classify_gwc_layout)
	private RelativeLayout classify_gwc_layout;

	@BoundView(R.id.classify_gwc_num)
	private TextView classify_gwc_num;// 购物车个数

	@BoundView(R.id.fragment_classify_search)
	private RelativeLayout fragment_classify_search;

	// 一级分类
	@BoundView(R.id.classify_list_view)
	private HorizontalListView classify_list_view;
	/**
	 * Each adapter wraps the same list instance that the callbacks later clear and refill in
	 * place, so notifyDataSetChanged is enough to show new data.
	 */
	private FenLeiTopAdapter adapter;
	private List<TypeOne> topList = new ArrayList<TypeOne>();

	// 二级分类
	@BoundView(R.id.left_listview)
	private ListView left_listview;
	private FenLeiLeftAdapter leftAdapter;
	private List<TypeOne> leftList = new ArrayList<TypeOne>();

	// 商品
	@BoundView(R.id.right_listview)
	private ListView right_listview;
	private FenLeiRightAdapter rightAdapter;
	private List<Good> rightList = new ArrayList<Good>();

	/**
	 * Set by onChange and onCityChange and sent with every area-scoped request; it stays empty
	 * until the first onChange call at the end of onCreateView.
	 */
	private String area_code = "";
	/**
	 * Id of the selected first-level category, sent as typeid to the second-level request; it
	 * comes from the caller's parentid or defaults to the first top item.
	 */
	private String leftId = "";
	/**
	 * Id of the selected second-level category, sent as stypeid to the goods request.
	 */
	private String rightId = "";
	/**
	 * One-shot flag: "1" keeps the caller's leftId and marks the matching top item; it is reset
	 * after use so later reloads fall back to the first item.
	 */
	private String totypess = "";
	private String lefttypess = "";

	// 获取top类
	private JsonTypelistAsyGet jsonTypelistAsyGet = new JsonTypelistAsyGet(
			"", "", new AsyCallBack<JsonTypelistAsyGet.Info>() {
				@Override
				public void onSuccess(String toast, int type,
						JsonTypelistAsyGet.Info info) throws Exception {
					topList.clear();
					topList.addAll(info.typeOnes);
					// totypess为"1"时选中传入的一级分类
					if (totypess.equals("1")) {
						for (int i = 0; i < topList.size(); i++) {
							if (topList.get(i).typeid.equals(leftId)) {
								topList.get(i).isCheck = true;
							} else {
								topList.get(i).isCheck = false;
							}
						}
						totypess = "";
					} else if (topList.size() > 0) {
						// If the response is empty, leftId keeps its previous value and the
						// second-level request below still fires with it.
						leftId = topList.get(0).typeid;
					}
					adapter.notifyDataSetChanged();
					jsonLeftAsyGet.areaid = area_code;
					jsonLeftAsyGet.typeid = leftId;
					jsonLeftAsyGet.execute(getActivity());
				}
			});

	// 获取left类
	private JsonTypelistAsyGet jsonLeftAsyGet = new JsonTypelistAsyGet("", "",
			new AsyCallBack<JsonTypelistAsyGet.Info>() {
				@Override
				public void onSuccess(String toast, int type,
						JsonTypelistAsyGet.Info info) throws Exception {
					leftList.clear();
					leftList.addAll(info.typeOnes);
					// lefttypess为"1"时选中传入的二级分类
					if (lefttypess.equals("1")) {
						for (int i = 0; i < leftList.size(); i++) {
							if (leftList.get(i).typeid.equals(rightId)) {
								leftList.get(i).isCheck = true;
							} else {
								leftList.get(i).isCheck = false;
							}
						}
						lefttypess = "";
					} else if (leftList.size() > 0) {
						rightId = leftList.get(0).typeid;
					}
					leftAdapter.notifyDataSetChanged();
					// With no second-level categories the goods request is skipped, so rightList
					// keeps whatever goods it last showed.
					if (leftList.size() > 0) {
						jsonRightAsyGet.areaid = area_code;
						// The user id is read from preferences on every load, so a login after the
						// fragment was created is picked up.
						jsonRightAsyGet.userid = QSApplication.QSPreferences.readUid();
						jsonRightAsyGet.stypeid = rightId;
						jsonRightAsyGet.execute(getActivity());
					}
				}
			});

	// 获取商品列表
	private JsonRightAsyGet jsonRightAsyGet = new JsonRightAsyGet(
			QSApplication.QSPreferences.readCity().code, "", "", "",
			new AsyCallBack<JsonRightAsyGet.Info>() {
				@Override
				public void onSuccess(String toast, int type,
						JsonRightAsyGet.Info info) throws Exception {
					rightList.clear();
					rightList.addAll(info.goodlist);
					rightAdapter.notifyDataSetChanged();
				}
			});

	@BoundView(R.id.classify_total)
	private TextView classify_total;

	@BoundView(R.id.qujiesuan)
	private TextView qujiesuan;

	// 购物车个数
	private String gwc_num = "";

	private List<JsonShopcartAsyGet.Info.Shop> shopList = new ArrayList<JsonShopcartAsyGet.Info.Shop>();
	private GouWuCheAdapter gouWuCheAdapter;
	// 获取购物车内容
	private JsonShopcartAsyGet jsonShopcartAsyGet = new JsonShopcartAsyGet("",
			"", new AsyCallBack<JsonShopcartAsyGet.Info>() {
				@Override
				public void onSuccess(String toast, int type,
						JsonShopcartAsyGet.Info info) throws Exception {
					super.onSuccess(toast, type, info);
					shopList.clear();
					shopList.addAll(info.shops);
					gouWuCheAdapter.notifyDataSetChanged();
					// Runs after the list is replaced so the total always matches the freshly
					// loaded cart.
					selectChange();
				}
			});

	@BoundView(R.id.bottom_layout2)
	private LinearLayout bottom_layout2;

	@BoundView(R.id.classify_shopcar_list)
	private MaxListView classify_shopcar_list;

	@BoundView(R.id.bottom_tv)
	private TextView bottom_tv;

	/**
	 * Mirrors bottom_layout2 visibility; every place that shows or hides the panel updates it too.
	 */
	private boolean isOpenCar = false;

	private View classifyView;

	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binding must come first, because the @BoundView fields used by the listeners below are
		// null until boundView fills them.
		classifyView = BoundViewHelper.boundView(this,
				QSApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.fragment_classify, null)));

		// 点击购物车
		classify_gwc_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty stored uid is treated as logged out and sends the user to the login
				// screen.
				if (QSApplication.QSPreferences.readUid().equals("")) {
					startVerifyActivity(LoginActivity.class);
				} else {
					if (!gwc_num.equals("")) {
						// 展开/收起购物车列表
						if (isOpenCar) {
							bottom_layout2.setVisibility(View.GONE);
							isOpenCar = false;
						} else {
							bottom_layout2.setVisibility(View.VISIBLE);
							isOpenCar = true;
						}
					}
				}
			}
		});

		fragment_classify_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startVerifyActivity(SearchActivity.class);
			}
		});

		pop_qingkong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the whole cart, then reloads cart, goods (so their quantities reset),
				// badge and the other screens' counts, and collapses the panel.
				new JsonShopcartdelallAsyGet(QSApplication.QSPreferences.readUid(),
						new AsyCallBack() {
							@Override
							public void onSuccess(String toast, int type,
									Object o) throws Exception {
								super.onSuccess(toast, type, o);
								refreshCarData();
								refreshRightData();
								getCatNum();

								// 用于购物车个数变化回调
								if (NavigationActivity.onFragmentChangeListener != null) {
									NavigationActivity.onFragmentChangeListener
											.setCarCount();
								}

								if (HomeFragment.OnCityChangeCallBack != null) {
									HomeFragment.OnCityChangeCallBack
											.onCarType();
								}
								bottom_layout2.setVisibility(View.GONE);
								isOpenCar = false;
							}

							@Override
							public void onEnd(String toast, int type)
									throws Exception {
								super.onEnd(toast, type);
								// Shows the server's message in onEnd, so it appears whether or
								// not the request succeeded.
								UtilToast.show(getActivity(), toast);
							}
						}).execute(getContext());

			}
		});

		// 点击结算
		qujiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String uid = QSApplication.QSPreferences.readUid();

				if (uid.equals("")) {
					startVerifyActivity(LoginActivity.class);
				} else {
					String cid = "";
					// Builds a comma-separated cart id list: ids 5 and 9 give "5,9," and the
					// trailing comma is trimmed to "5,9". With an empty cart cid stays "" and is
					// sent as is.
					for (int i = 0; i < shopList.size(); i++) {
						JsonShopcartAsyGet.Info.Shop shop = shopList.get(i);
						cid += (shop.cid + ",");
					}

					if (cid.contains(",")) {
						cid = cid.substring(0, cid.length() - 1);
					}

					// Submits with source "shopcar"; the returned Info is handed unchanged to
					// ConfirmOrderActivity as the "Info" extra.
					new JsonOrdersubmitAsyGet(QSApplication.QSPreferences.readUid(),
							"shopcar", cid, "", "", "",
							new AsyCallBack<JsonOrdersubmitAsyGet.Info>() {
								@Override
								public void onSuccess(String toast, int type,
										JsonOrdersubmitAsyGet.Info info)
										throws Exception {
									startActivity(new Intent(getActivity(),
											ConfirmOrderActivity.class)
											.putExtra("Info", info));
								}
							}).execute(getActivity());
				}

			}
		});

		adapter = new FenLeiTopAdapter(getActivity(), topList);
		classify_list_view.setAdapter(adapter);

		leftAdapter = new FenLeiLeftAdapter(getActivity(), leftList);
		left_listview.setAdapter(leftAdapter);

		rightAdapter = new FenLeiRightAdapter(getActivity(), rightList) {

			@Override
			protected void onDetail(Good good) {
				startVerifyActivity(CommodityDetailActivity.class,
						new Intent().putExtra("Good", good));

			}

			@Override
			public void onCountChange(final Good good,
					final ClassifyCalculaorView calculatorView, final int count) {
				// Sends the new absolute quantity for the product, not a delta.
				new JsonShopcartadd_newAsyGet(QSApplication.QSPreferences.readUid(), good.pid,
						"" + count, new AsyCallBack() {
							@Override
							public void onSuccess(String toast, int type,
									Object o) throws Exception {
								// The displayed count and the model are updated only after the
								// server accepts the change, so a failed request leaves the old
								// count shown.
								calculatorView.setCount("" + count);
								good.shopcart_number = count;
								rightAdapter.notifyDataSetChanged();
								refreshCarData();
								getCatNum();
								// 用于购物车个数变化回调
								if (NavigationActivity.onFragmentChangeListener != null) {
									NavigationActivity.onFragmentChangeListener
											.setCarCount();
								}
								if (HomeFragment.OnCityChangeCallBack != null) {
									HomeFragment.OnCityChangeCallBack
											.onCarType();
								}
							}

						}).execute(getActivity());
			}
		};
		right_listview.setAdapter(rightAdapter);

		classify_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps single selection: only the tapped position ends up checked.
				for (int i = 0; i < topList.size(); i++) {
					if (i == position) {
						topList.get(i).isCheck = true;
					} else {
						topList.get(i).isCheck = false;
					}
				}
				adapter.notifyDataSetChanged();
				leftId = topList.get(position).typeid;
				// Reloading the second level cascades into a goods reload through jsonLeftAsyGet's
				// callback.
				refreshLeftData();
			}
		});
		// Left
		left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				for (int i = 0; i < leftList.size(); i++) {
					if (i == position) {
						leftList.get(i).isCheck = true;
					} else {
						leftList.get(i).isCheck = false;
					}
				}
				leftAdapter.notifyDataSetChanged();
				rightId = leftList.get(position).typeid;
				refreshRightData();
			}
		});

		onCityChangeCallBack = new OnCityChangeCallBack() {
			@Override
			public void onChange(JsonAreaAsyGet.Area area, String parentid, String id,
					String ttype, String ltype) {
				area_code = area.code;
				leftId = parentid;
				rightId = id;
				totypess = ttype;
				lefttypess = ltype;
				jsonTypelistAsyGet.areaid = area.code;
				jsonTypelistAsyGet.execute(getActivity());
				refreshCarData();
				getCatNum();
			}

			@Override
			public void onCarNumChange() {
				getCatNum();
			}

			@Override
			public void onCityChange(JsonAreaAsyGet.Area area) {
				area_code = area.code;
				jsonTypelistAsyGet.areaid = area.code;
				jsonTypelistAsyGet.execute(getActivity());
				refreshCarData();
				getCatNum();
			}
		};

		classify_shopcar_list.setListViewHeight(300);
		classify_shopcar_list
				.setAdapter(gouWuCheAdapter = new GouWuCheAdapter(
						getActivity(), shopList) {
					@Override
					protected void onTotalChange(String total) {
						classify_total.setText(total);
					}

					@Override
					public void onCountChange(final JsonShopcartAsyGet.Info.Shop shop,
							final CalculatorView calculatorView, final int count) {
						// Same confirm-then-update flow as the goods list, and it also reloads
						// goods so their quantities match the cart.
						new JsonShopcartadd_newAsyGet(QSApplication.QSPreferences.readUid(),
								shop.pid, "" + count, new AsyCallBack() {
									@Override
									public void onSuccess(String toast,
											int type, Object o) throws Exception {
										calculatorView.setCount("" + count);
										shop.number = count;
										gouWuCheAdapter.notifyDataSetChanged();
										refreshCarData();
										getCatNum();
										refreshRightData();
										// 用于购物车个数变化回调
										if (NavigationActivity.onFragmentChangeListener != null) {
											NavigationActivity.onFragmentChangeListener
													.setCarCount();
										}
										if (HomeFragment.OnCityChangeCallBack != null) {
											HomeFragment.OnCityChangeCallBack
													.onCarType();
										}
									}
								}).execute(getActivity());
					}
				});

		bottom_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bottom_layout2.setVisibility(View.GONE);
				isOpenCar = false;
			}
		});

		// 获取一级类型数据
		onCityChangeCallBack.onChange(QSApplication.QSPreferences.readCity(), "", "", "", "");

		return classifyView;
	}

	// 获取二级类型数据
	private void refreshLeftData() {
		jsonLeftAsyGet.areaid = area_code;
		jsonLeftAsyGet.typeid = leftId;
		jsonLeftAsyGet.execute(getActivity());
	}

	// 获取商品数据
	private void refreshRightData() {
		jsonRightAsyGet.areaid = area_code;
		jsonRightAsyGet.userid = QSApplication.QSPreferences.readUid();
		jsonRightAsyGet.stypeid = rightId;
		jsonRightAsyGet.execute(getActivity());
	}

	// 获取购物车内容
	private void refreshCarData() {
		jsonShopcartAsyGet.uid = QSApplication.QSPreferences.readUid();
		jsonShopcartAsyGet.areaid = area_code;
		jsonShopcartAsyGet.execute(getActivity());
	}

	/**
	 * Creates a new request per call, so overlapping calls each update the badge when they return.
	 */
	private void getCatNum() {
		// 获取购物车数量
		new JsonCarNum(QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonCarNum.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonCarNum.Info info)
					throws Exception {
				super.onSuccess(toast, type, info);

				gwc_num = info.cart_number;
				// The badge view can be null if the response arrives before views are bound, so
				// gwc_num is still stored but nothing is drawn.
				if (classify_gwc_num == null)
					return;
				// A count of "0" or "" hides the badge; any other value is shown as received.
				if (gwc_num.equals("0") || gwc_num.equals("")) {
					classify_gwc_num.setVisibility(View.GONE);
				} else {
					classify_gwc_num.setVisibility(View.VISIBLE);
					classify_gwc_num.setText(info.cart_number);
				}

			}
		}).execute(getActivity());
	}

	public static OnCityChangeCallBack onCityChangeCallBack;

	/**
	 * Implemented only by the anonymous instance in onCreateView; callers invoke it through the
	 * static field above.
	 */
	public interface OnCityChangeCallBack {
		void onChange(JsonAreaAsyGet.Area area, String parentid, String id, String ttype,
				String ltype);

		void onCarNumChange();

		void onCityChange(JsonAreaAsyGet.Area area);
	}

	/**
	 * Sums price times quantity over the whole cart, e.g. two items at 3.5 and one at 10 give 17,
	 * shown as "17.00" by the two-decimal format.
	 */
	public void selectChange() {
		double total = 0;
		for (int i = 0; i < shopList.size(); i++) {
			JsonShopcartAsyGet.Info.Shop shop = shopList.get(i);
			total = total + shop.price * shop.number;
		}
		classify_total.setText(decimalFormat.format(total));
	}
}
