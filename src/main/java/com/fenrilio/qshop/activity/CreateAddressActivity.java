/*
 * Creates a new delivery address, or edits one passed in the "Address" extra, using the same form.
 * In edit mode the fields are prefilled, currentArea carries only the saved city code, and the
 * default switch is hidden. A static OnAddressChangeListener lets another screen report the chosen
 * area while this one is open. Saving checks the form in order and then sends an add or update
 * request; on success it notifies the order confirmation and address list screens through their
 * static listeners before finishing.
 */
package com.fenrilio.qshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.JsonAddressAsyGet;
import com.fenrilio.qshop.conn.JsonAddressaddAsyGet;
import com.fenrilio.qshop.conn.JsonAddressupdateAsyGet;
import com.fenrilio.qshop.conn.JsonAreaAsyGet;
import com.fenrilio.qshop.util.UtilRegular;
import com.fenrilio.qshop.view.SelectView;
import com.fenrilio.qshop.view.TitleView;

public class CreateAddressActivity extends QSActivity implements View.OnClickListener {

    @BoundView(R.id.title_view)
    private TitleView titleView;
    @BoundView(R.id.create_address_name)
    private EditText name;
    @BoundView(R.id.create_address_phone)
    private EditText phone;
    @BoundView(R.id.create_address_city_text)
    private TextView city_text;
    @BoundView(R.id.create_address_city)
    private View city;
    @BoundView(R.id.create_address_location)
    private EditText location;
    @BoundView(R.id.create_address_default)
    private SelectView is_default;
    @BoundView(R.id.create_address_default_layout)
    private View layout;
    @BoundView(R.id.create_address_save)
    private TextView save;
    /**
     * Null means add mode; non-null means edit mode and supplies the aid for the update request.
     */
    private JsonAddressAsyGet.Info.Address address;
    /**
     * Null until an area is picked in add mode, and while null, saving stops with the choose-city
     * toast. In edit mode it holds only the code, so its name stays unset unless a new area is
     * picked.
     */
    private JsonAreaAsyGet.Area currentArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_address);
        address = (JsonAddressAsyGet.Info.Address) getIntent().getSerializableExtra("Address");
        if (address != null) {//修改收获地址
            name.setText(address.name);
            phone.setText(address.mobile);
            city_text.setText(address.city);
            location.setText(address.address);
            currentArea = new JsonAreaAsyGet.Area();
            currentArea.code = address.citycode;
            // The default switch is hidden when editing, and the update request sends no default
            // flag.
            layout.setVisibility(View.GONE);
            titleView.setTitleName("修改收货地址");
            save.setText("修改地址");
        } else {//新增收获地址
            titleView.setTitleName("新增收货地址");
        }
        titleView.showStyle(TitleView.Style.FULL);//恢复默认样式
        titleView.showType(TitleView.Type.BACK_TWO, TitleView.Type.NAME_ONE);//显示标题上的按钮

        titleView.setOnTitleItemClickListener(new TitleView.OnTitleItemClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Static so another screen can reach it; it captures this activity, so onDestroy clears it
        // before calling super.
        OnAddressChangeListener = new OnAddressChangeListener() {
            @Override
            public void onAreaChange(JsonAreaAsyGet.Area area) {
                currentArea = area;
                city_text.setText(area.name);
            }
        };

        city.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_address_save:/*save button*/
                // Checking stops at the first failure, in this order: name, phone present, phone
                // format via UtilRegular.mobile, area chosen, then detail address. The name is
                // rejected only when exactly empty, while the detail address is trimmed first, so
                // spaces alone fail there.
                if (name.getText().toString().equals("")) {
                    UtilToast.show(this, "收货人不能为空");
                } else if (phone.getText().toString().equals("")) {
                    UtilToast.show(this, "手机号不能为空");
                } else if (!UtilRegular.mobile(phone.getText().toString())) {
                    UtilToast.show(this, "手机格式不正确");
                } else if (currentArea == null) {
                    UtilToast.show(this, "请选择城市");
                } else if (location.getText().toString().trim().equals("")) {
                    UtilToast.show(this, "详细地址不能为空");
                } else {
                    if (address == null) {
                        new JsonAddressaddAsyGet(QSApplication.QSPreferences.readUid(), name.getText().toString(), phone.getText().toString(),
                                currentArea.code, location.getText().toString(), is_default.isCheck() ? "1" : "0", new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                // When an order is being confirmed, a new address is built from
                                // the form and currentArea's name and pushed into it, and the
                                // address list screen is closed.
                                if (ConfirmOrderActivity.onOrderChangeListener != null) {//刷新订单界面 收获地址
                                    JsonAddressAsyGet.Info.Address address = new JsonAddressAsyGet.Info.Address();
                                    address.name = name.getText().toString();
                                    address.mobile = phone.getText().toString();
                                    address.city = currentArea.name;
                                    address.address = location.getText().toString();
                                    ConfirmOrderActivity.onOrderChangeListener.onAddressChange(address);
                                    QSApplication.INSTANCE.finishActivity(AddressManageActivity.class);
                                }
                                // The address list is refreshed if it is open, whether or not an
                                // order screen was notified.
                                if (AddressManageActivity.onAddressChangeListener != null) {
                                    AddressManageActivity.onAddressChangeListener.onAddressChange();
                                }
                                finish();
                            }
                        }).execute(this);//新增收获地址
                    } else {
                        new JsonAddressupdateAsyGet(QSApplication.QSPreferences.readUid(), address.aid, name.getText().toString(),
                                phone.getText().toString(), currentArea.code, location.getText().toString(), new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                // An edit notifies only the address list, not the order screen,
                                // and then confirms with a toast.
                                if (AddressManageActivity.onAddressChangeListener != null) {//回调 刷新收获地址列表
                                    AddressManageActivity.onAddressChangeListener.onAddressChange();
                                }
                                UtilToast.show(CreateAddressActivity.this, "地址修改成功");
                                finish();
                            }
                        }).execute(this);//修改收获地址
                    }
                }

                break;
            case R.id.create_address_city:/*city button*/
                // Opens CityActivity; in add mode, currentArea stays null until an area arrives
                // through onAreaChange.
                startVerifyActivity(CityActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        OnAddressChangeListener = null;
        super.onDestroy();
    }

    /**
     * Receives the chosen area; the implementation in onCreate stores it as currentArea and shows
     * its name.
     */
    public interface OnAddressChangeListener {
        /******
         * @param area 当前选中的区域
         */
        void onAreaChange(JsonAreaAsyGet.Area area);
    }

    /**
     * Non-null only while this screen exists: set in onCreate and cleared in onDestroy.
     */
    public static OnAddressChangeListener OnAddressChangeListener;
}
