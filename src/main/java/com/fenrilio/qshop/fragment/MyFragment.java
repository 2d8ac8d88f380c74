/*
 * Shows the account page: signed-in users see their name and avatar, signed-out users see a login
 * button, and each menu row opens its own screen. Every bound view sends its clicks to onClick,
 * which routes through startVerifyActivity; that method sends a signed-out user to LoginActivity
 * instead of certain screens. A tap on the avatar opens a camera-or-album dialog, and the picked
 * image comes back through resultPhotoPath, which uploads it as Base64. A login-state listener is
 * added in onCreateView and removed in onDestroy, and it switches between the two header states.
 */
package com.fenrilio.qshop.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.activity.AppPictureFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilBase64;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.activity.AddressManageActivity;
import com.fenrilio.qshop.activity.BalanceActivity;
import com.fenrilio.qshop.activity.CollectionActivity;
import com.fenrilio.qshop.activity.CouponActivity;
import com.fenrilio.qshop.activity.EditNameActivity;
import com.fenrilio.qshop.activity.HistoryActivity;
import com.fenrilio.qshop.activity.LoginActivity;
import com.fenrilio.qshop.activity.MyOrderActivity;
import com.fenrilio.qshop.activity.OpinionActivity;
import com.fenrilio.qshop.activity.SettingActivity;
import com.fenrilio.qshop.conn.JsonAvatarAsyPost;
import com.fenrilio.qshop.conn.JsonUserAsyGet;
import com.fenrilio.qshop.dialog.PicurlDialog;

public class MyFragment extends AppPictureFragment implements View.OnClickListener {

	@BoundView(R.id.my_login)
	private ImageView login;
	@BoundView(R.id.my_is_login)
	private View isLogin;
	@BoundView(R.id.my_head)
	private SimpleDraweeView head;
	@BoundView(R.id.my_name)
	private TextView name;
	@BoundView(R.id.my_edit)
	private ImageView edit;
	@BoundView(R.id.my_order)
	private View order;
	@BoundView(R.id.my_collection)
	private View collection;
	@BoundView(R.id.my_coupon)
	private View coupon;
	@BoundView(R.id.my_address)
	private View address;
	@BoundView(R.id.my_history)
	private View history;
	@BoundView(R.id.my_setting)
	private View setting;
	@BoundView(R.id.my_opinion)
	private View opinion;
	@BoundView(R.id.my_balance)
	private View balance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, scaled by ScaleScreenHelper, and then
		// BoundViewHelper fills the @BoundView fields. The click wiring below reads those fields,
		// so this step must run first.
		View view = BoundViewHelper.boundView(this, QSApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.fragment_my, null)));

		login.setOnClickListener(this);
		head.setOnClickListener(this);
		edit.setOnClickListener(this);
		order.setOnClickListener(this);
		collection.setOnClickListener(this);
		coupon.setOnClickListener(this);
		address.setOnClickListener(this);
		history.setOnClickListener(this);
		setting.setOnClickListener(this);
		opinion.setOnClickListener(this);
		balance.setOnClickListener(this);

		// Pairs with the removal in onDestroy, so the shared LoginAction does not keep calling
		// into this fragment after it is gone.
		QSApplication.LoginAction.addOnLoginStateListener(onLoginStateListener);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_login:
				startVerifyActivity(LoginActivity.class);
				break;
			case R.id.my_head:
				// Both choices pass a null ImageView, and resultPhotoPath does not use that
				// argument.
				new PicurlDialog(getActivity()) {
					@Override
					protected void onCamera() {
						MyFragment.this.startCamera(null);
					}

					@Override
					protected void onAlbum() {
						MyFragment.this.startAlbum(null);
					}
				}.show();
				break;
			case R.id.my_edit:
				startVerifyActivity(EditNameActivity.class);
				break;
			case R.id.my_order:
				startVerifyActivity(MyOrderActivity.class);
				break;
			case R.id.my_collection:
				startVerifyActivity(CollectionActivity.class);
				break;
			case R.id.my_coupon:
				startVerifyActivity(CouponActivity.class);
				break;
			case R.id.my_address:
				startVerifyActivity(AddressManageActivity.class);
				break;
			case R.id.my_history:
				startVerifyActivity(HistoryActivity.class);
				break;
			case R.id.my_setting:
				startVerifyActivity(SettingActivity.class);
				break;
			case R.id.my_opinion:
				startVerifyActivity(OpinionActivity.class);
				break;
			case R.id.my_balance:
				startVerifyActivity(BalanceActivity.class);
				break;
		}
	}

	@Override
	protected Crop getCrop() {
		// Turns cropping on for the picked or captured image before its path is returned.
		return new Crop().setCrop(true);
	}

	@Override
	protected String getCameraAbsolutePath() {
		return UtilSDCard.getSDCardPath() + "yc/image/";
	}


	@Override
	protected void resultPhotoPath(ImageView imageView, String photoPath) {
		try {
			// The upload sends the stored uid and the Base64 text of the file at photoPath. Only a
			// successful reply stores the new picurl in the shared LoginAction.
			JsonAvatarAsyPost jsonAvatarAsyPost = new JsonAvatarAsyPost(QSApplication.QSPreferences.readUid(), UtilBase64.encodeBase64File(photoPath), new AsyCallBack<JsonAvatarAsyPost.Info>() {
				@Override
				public void onSuccess(String toast, int type, JsonAvatarAsyPost.Info info) throws Exception {
					QSApplication.LoginAction.setPicurl(info.picurl);
				}
			});
			jsonAvatarAsyPost.execute(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startVerifyActivity(Class<?> cls, Intent intent) {
		// The requested screen is set first, and it stays the target unless the check below
		// replaces it.
		intent.setClass(getActivity(), cls);
		// Only these seven screens need a session, while EditNameActivity, SettingActivity and
		// LoginActivity open even when signed out. For example, a signed-out tap on my_order
		// starts LoginActivity with MyOrderActivity in the "Class" extra, and a signed-in tap
		// starts MyOrderActivity directly.
		if (!QSApplication.LoginAction.isLogin() && (cls.equals(MyOrderActivity.class) || cls.equals(CollectionActivity.class) || cls.equals(CouponActivity.class) || cls.equals(AddressManageActivity.class) || cls.equals(HistoryActivity.class) || cls.equals(OpinionActivity.class) || cls.equals(BalanceActivity.class))) {
			intent.putExtra("Class", cls);
			intent.setClass(getActivity(), LoginActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Created with the fragment, so the instance added in onCreateView is the same one removed in
	 * onDestroy.
	 */
	private LoginAction.OnLoginStateListener onLoginStateListener = new LoginAction.OnLoginStateListener() {
		@Override
		public void onLogin(JsonUserAsyGet.Info info) {
			// Any exception while filling the name or avatar is dropped, so the views keep
			// whatever was already set.
			try {
				login.setVisibility(View.GONE);
				isLogin.setVisibility(View.VISIBLE);
				name.setText(info.name);
				head.setImageURI(Uri.parse(info.picurl));
			} catch (Exception e) {
			}
		}

		@Override
		public void onExit() {
			// Only visibility is swapped back; the last name and avatar stay in the hidden panel.
			login.setVisibility(View.VISIBLE);
			isLogin.setVisibility(View.GONE);
		}
	};


	@Override
	public void onDestroy() {
		QSApplication.LoginAction.removeOnLoginStateListener(onLoginStateListener);
		super.onDestroy();
	}
}
