/*
 * Bottom sheet for choosing a product's attributes and quantity: it fills its views from the
 * product info passed in, then fetches the chosen combination through a JsonAttributeAsyGet
 * request whose gid comes from the constructor and whose idone and idtwo come from the two
 * attribute lists. Each successful response replaces the shared info field, refreshes price and
 * stock, enables the quantity calculator and resets the count. Subclasses get the results through
 * onAttribute and onCountChange and handle the add and buy buttons.
 */
package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.hot.HotListView;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonAttributeAsyGet;
import com.fenrilio.qshop.conn.JsonGoodsattributeAsyGet;
import com.fenrilio.qshop.conn.JsonShopcartAsyGet;
import com.fenrilio.qshop.view.AttributeView;
import com.fenrilio.qshop.view.CalculatorView;

public abstract class CommodityAttributeDialog extends QSDialog implements View.OnClickListener {

	public CommodityAttributeDialog(Context context, JsonGoodsattributeAsyGet.Info attribut, String gid, String type) {
		super(context);

		setContentView(R.layout.dialog_commodity_attribute);

		back = (TextView) findViewById(R.id.dialog_commodity_attribute_back);
		picurl = (SimpleDraweeView) findViewById(R.id.dialog_commodity_attribute_picurl);
		title = (TextView) findViewById(R.id.dialog_commodity_attribute_title);
		price = (TextView) findViewById(R.id.dialog_commodity_attribute_price);
		unit = (TextView) findViewById(R.id.dialog_commodity_attribute_unit);
		stock = (TextView) findViewById(R.id.dialog_commodity_attribute_stock);
		attributeOne = (TextView) findViewById(R.id.dialog_commodity_attribute_atttibute_one);
		attributeTwo = (TextView) findViewById(R.id.dialog_commodity_attribute_atttibute_two);
		attributeViewOne = (AttributeView) findViewById(R.id.dialog_commodity_attribute_atttibute_view_one);
		attributeViewTwo = (AttributeView) findViewById(R.id.dialog_commodity_attribute_atttibute_view_two);
		calculatorView = (CalculatorView) findViewById(R.id.dialog_commodity_attribute_calculator_view);
		// The quantity control stays disabled until the first attribute request succeeds.
		calculatorView.setClickable(false);

		addShop = (TextView) findViewById(R.id.dialog_commodity_attribute_add_shop_car);
		buy = (TextView) findViewById(R.id.dialog_commodity_attribute_buy);

		picurl.setImageURI(Uri.parse(attribut.picurl));
		title.setText(Html.fromHtml(attribut.title));
		// Price and stock are also copied into the local info, so checkStock has values before any
		// response arrives.
		price.setText("￥" + (info.price = attribut.price));
		unit.setText("元/" + attribut.unit);
		stock.setText("库存：" + (info.stock = attribut.stock));
		attributeOne.setText(attribut.attributeone);
		attributeViewOne.loadList(attribut.attributeones);
		attributeTwo.setText(attribut.attributetwo);

		// An empty second attribute list hides the dialog_commodity_attribute view instead of
		// loading the list; the list must not be null.
		if (attribut.attributetwos.size() > 0) {
			attributeViewTwo.loadList(attribut.attributetwos);
		}else{
			findViewById(R.id.dialog_commodity_attribute).setVisibility(View.GONE);
		}

		jsonAttributeAsyGet.gid = gid;

		attributeViewOne.setOnItemClickListener(new HotListView.OnItemClickListener<JsonGoodsattributeAsyGet.Info.Attribute>() {
			@Override
			public void onItemClick(View v, boolean isClick, JsonGoodsattributeAsyGet.Info.Attribute attribute) {
				// Every item event records the id, but a request is sent only when isClick is
				// true.
				jsonAttributeAsyGet.idone = attribute.id;
				if (isClick) {
					jsonAttributeAsyGet.execute(context);
				}
			}
		});

		attributeViewTwo.setOnItemClickListener(new HotListView.OnItemClickListener<JsonGoodsattributeAsyGet.Info.Attribute>() {
			@Override
			public void onItemClick(View v, boolean isClick, JsonGoodsattributeAsyGet.Info.Attribute attribute) {
				jsonAttributeAsyGet.idtwo = attribute.id;
				if (isClick) {
					jsonAttributeAsyGet.execute(context);
				}
			}
		});

		calculatorView.setOnCountChangeListener(null, new CalculatorView.OnCountChangeListener() {
			@Override
			public void onCountChange(JsonShopcartAsyGet.Info.Shop shop, CalculatorView calculatorView, int count) {
				// The new count is echoed into the calculator and handed to the subclass as text.
				calculatorView.setCount("" + count);
				CommodityAttributeDialog.this.onCountChange("" + count);
			}
		});

		// Only type "1" shows the add button; INVISIBLE still keeps its space in the layout.
		addShop.setVisibility(type.equals("1")?View.VISIBLE:View.INVISIBLE);

		back.setOnClickListener(this);
		addShop.setOnClickListener(this);
		buy.setOnClickListener(this);

		// Initial request, sent with the gid and whatever ids the item listeners have recorded so
		// far.
		jsonAttributeAsyGet.execute(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, which runs on the first show, so the window sits at the bottom of the
		// screen.
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_commodity_attribute_back:
				dismiss();
				break;
			case R.id.dialog_commodity_attribute_add_shop_car:
				onAddShopCarClick();
				break;
			case R.id.dialog_commodity_attribute_buy:
				onBuyClick();
				break;
		}
	}

	/**
	 * True when the current stock is at least count; for example stock 0 and count 1 gives false.
	 */
	private boolean checkStock(int count) {
		try {
			if (info.stock >= count) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}


	@Override
	public void show() {
		// Exceptions thrown while showing or dismissing are caught and dropped.
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}

	private TextView back;
	private SimpleDraweeView picurl;
	private TextView title;
	private TextView price;
	private TextView unit;
	private TextView stock;
	private TextView attributeOne;
	private TextView attributeTwo;
	private AttributeView attributeViewOne;
	private AttributeView attributeViewTwo;
	private CalculatorView calculatorView;
	private TextView addShop;
	private TextView buy;

	/**
	 * Field initializers run right after super(context) returns and before the rest of the
	 * constructor body, so info and the request below already exist when the constructor writes to
	 * them.
	 */
	private JsonAttributeAsyGet.Info info = new JsonAttributeAsyGet.Info();

	/**
	 * True until the first successful response; onAttribute receives it so subclasses can tell the
	 * first load from later reselections.
	 */
	private boolean isInfo = true;

	private JsonAttributeAsyGet jsonAttributeAsyGet = new JsonAttributeAsyGet("", "", "", new AsyCallBack<JsonAttributeAsyGet.Info>() {

		@Override
		public void onSuccess(String toast, int type, JsonAttributeAsyGet.Info info) throws Exception {
			// The response replaces the outer info field; the qualified name is needed because the
			// parameter shadows it.
			onAttribute(isInfo, (CommodityAttributeDialog.this.info = info));
			price.setText("￥" + info.price);
			stock.setText("库存：" + info.stock);
			calculatorView.setClickable(true);

			// The count restarts at 1 when at least one unit is in stock, otherwise at 0: stock 5
			// gives 1, stock 0 gives 0.
			if (checkStock(1)) {
				onCountChange("1");
				calculatorView.setCount("1");
			} else {
				onCountChange("0");
				calculatorView.setCount("0");
			}

			isInfo = false;
		}
	});

	public abstract void onCountChange(String count);

	public abstract void onAttribute(boolean isInfo, JsonAttributeAsyGet.Info attributeInfo);

	public abstract void onAddShopCarClick();

	public abstract void onBuyClick();

}
