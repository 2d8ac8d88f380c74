/*
 * Keeps the login state in memory and reports it to registered listeners. info is null when logged
 * out. Otherwise it holds the user record, which starts with only the uid and is filled in when
 * the JsonUserAsyGet request succeeds. The constructor restores a saved uid from QSPreferences,
 * and login saves a new uid and fetches the user again. The setters and exit change info and then
 * call loginState, which calls onLogin or onExit on each listener.
 */
package com.fenrilio.qshop.action;

import android.content.Context;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.conn.JsonLoginAsyGet;
import com.fenrilio.qshop.conn.JsonUserAsyGet;

import java.util.ArrayList;
import java.util.List;

public class LoginAction {
	private List<OnLoginStateListener> list = new ArrayList<>();
	private JsonUserAsyGet.Info info;
	private JsonUserAsyGet jsonUserAsyGet;
	
	public LoginAction(final Context context){
		jsonUserAsyGet = new JsonUserAsyGet(QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonUserAsyGet.Info>() {
			@Override
			public void onSuccess(String toast, int type, JsonUserAsyGet.Info message) throws Exception {
				info = message;
				loginState();
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				// A failed user fetch sends the same request again at once.
				jsonUserAsyGet.execute(context, false);
			}
		});
		// An empty saved uid means logged out, so info stays null and no request is sent.
		if(!jsonUserAsyGet.uid.equals("")){
			info = new JsonUserAsyGet.Info();
			info.uid = jsonUserAsyGet.uid;
			jsonUserAsyGet.execute(context, false);
		}
	}
	public void login(final Context context, String phone, String password, final OnLoginListener onLoginListener){
		new JsonLoginAsyGet(phone, password, new AsyCallBack<String>() {
			@Override
			public void onStart(int what) throws Exception {
				onLoginListener.onStart();
			}

			@Override
			public void onSuccess(String toast, int type, String message) throws Exception {
				QSApplication.QSPreferences.saveUid(message);
				info = new JsonUserAsyGet.Info();
				// Points the shared user request at the new uid before running it, so its later
				// success fills info for this account.
				info.uid =  jsonUserAsyGet.uid = message;
				jsonUserAsyGet.execute(context, false);
				onLoginListener.onSuccess(message);
				loginState();
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				onLoginListener.onFail();
			}

			@Override
			public void onEnd(String toast, int type) throws Exception {
				onLoginListener.onEnd();
			}
		}).execute(context);
	}
	public void setPicurl(String picurl){
		info.picurl = picurl;
		loginState();
	}
	public void setName(String name){
		info.name = name;
		loginState();
	}
	public void exit(){
		info = null;
		QSApplication.QSPreferences.saveUid("");
		QSApplication.ShoppingAction.clearData();
		loginState();
	}
	public void addOnLoginStateListener(OnLoginStateListener onLoginStateListener){
		list.add(onLoginStateListener);
		// The new listener learns the current state at once, and every listener already registered
		// is notified again as well.
		loginState();
	}
	public void removeOnLoginStateListener(OnLoginStateListener onLoginStateListener){
		list.remove(onLoginStateListener);
	}
	private void loginState(){
		for(int i = 0; i < list.size(); i++) {
			if (info == null) {
				list.get(i).onExit();
			}else{
				list.get(i).onLogin(info);
			}
		}
	}
	public boolean isLogin(){
		return info != null;
	}
	/**
	 * Listener bases with empty methods, so callers override only the events they need.
	 */
	public static class OnLoginStateListener{
		public void onLogin(JsonUserAsyGet.Info info) {
		};
		public void onExit(){
			
		}
	}
	public static class OnLoginListener{
		public void onStart() {
		};
		public void onSuccess(String uid) {
		};
		public void onFail() {
		};
		public void onEnd() {
		};
	}
}
