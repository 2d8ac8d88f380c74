/*
 * Builds app-wide services once at process start and keeps them in public static fields that other
 * classes read directly, such as QSApplication.LoginAction and QSApplication.WeiXinPay. onCreate
 * first sets up the shared Http client: logging, a disk cache, and a LoadDialog that is shown and
 * exited around requests. It then creates the helpers in an order where later ones read earlier
 * ones, and starts Fresco and JPush.
 */
package com.fenrilio.qshop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.nfjc.wxapi.WeiXinPay;
import com.fenrilio.qshop.action.LoginAction;
import com.fenrilio.qshop.action.ShareAction;
import com.fenrilio.qshop.action.ShoppingAction;
import com.fenrilio.qshop.db.QSDataBase;
import com.fenrilio.qshop.dialog.LoadDialog;

import java.util.List;

public class QSApplication extends AppApplication {
	public static int first = 1;
	public static QSDataBase QSDataBase;
	public static LoginAction LoginAction;
	public static ShareAction ShareAction;
	public static WeiXinPay WeiXinPay;
	public static ScaleScreenHelper ScaleScreenHelper;
	public static QSPreferences QSPreferences;
	public static ShoppingAction ShoppingAction;
	@Override
	public void onCreate() {
		super.onCreate();

		Http.getInstance().setIsLog(true);
		// The cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, in a location formed by
		// appending yc to the SD card path.
		Http.getInstance().setCache(this, UtilSDCard.getSDCardPath() + "yc", 10 * 1024 * 1024);
		Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog<LoadDialog>() {
			@Override
			public LoadDialog onCreate(Context context) {
				return new LoadDialog(context);
			}

			@Override
			public void show(LoadDialog dialog) {
				dialog.show();
			}

			@Override
			public void dismiss(LoadDialog dialog) {
				dialog.exit();
			}
		});
		QSPreferences = new QSPreferences(this);
		ScaleScreenHelper = ScaleScreenHelperFactory.create(this, 720, 1.1f);
		ShoppingAction = new ShoppingAction();
		// LoginAction's constructor reads the saved uid through QSApplication.QSPreferences and
		// may start a request at once, so it must come after QSPreferences; its exit also uses
		// ShoppingAction, which is built just before.
		LoginAction = new LoginAction(this);
		QSDataBase = new QSDataBase(this);
		ShareAction = new ShareAction(this);
		WeiXinPay = new WeiXinPay(this);
		Fresco.initialize(this);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	/** 检查微信是否安装 */
	public static boolean isWeixinAvilible(Context context) {
		PackageManager packageManager = context.getPackageManager();

		// Scans every installed package for WeChat's package name; a null list counts as not
		// installed.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * Milliseconds since the epoch, written as a decimal string.
	 */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}
}
