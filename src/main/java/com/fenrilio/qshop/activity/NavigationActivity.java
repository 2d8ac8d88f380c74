/*
 * Hosts the main tabs as fragments in one frame layout; each fragment is added on its first visit
 * and after that only hidden and shown. onClick is the single switch path: it resets every tab's
 * icon and color, hides every fragment, then highlights and shows the chosen one. The static
 * onFragmentChangeListener lets fragments use the same path, open the cart fragment or refresh the
 * cart badge. Creation also sets push tags once, starts a version check and a cart-count request,
 * and initializes JPush, and the back key exits only on a second press within two seconds.
 */
package com.fenrilio.qshop.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.nfjc.receiver.ExampleUtil;
import com.fenrilio.nfjc.receiver.SetTagUtils;
import com.fenrilio.qshop.QSApplication;
import com.fenrilio.qshop.R;
import com.fenrilio.qshop.conn.GetBanbenGengxin;
import com.fenrilio.qshop.conn.JsonCarNum;
import com.fenrilio.qshop.dialog.MyAlertDialog;
import com.fenrilio.qshop.fragment.ClassifyFragment;
import com.fenrilio.qshop.fragment.HomeFragment;
import com.fenrilio.qshop.fragment.MessageFragment;
import com.fenrilio.qshop.fragment.MyFragment;
import com.fenrilio.qshop.fragment.ShopCarFragment;

import java.util.Timer;
import java.util.TimerTask;

public class NavigationActivity extends QSActivity implements View.OnClickListener
{
    /**
     * Each tab view must hold an ImageView as child 0 and a TextView as child 1, because
     * setDefault casts its children to those types.
     */
    @BoundView(R.id.navigation_home)
    private ViewGroup home;
    @BoundView(R.id.navigation_classify)
    private ViewGroup classify;
    @BoundView(R.id.navigation_message)
    private ViewGroup messsage;
    @BoundView(R.id.navigation_my)
    private ViewGroup my;

    @BoundView(R.id.car_count)
    private TextView car_count;

    /**
     * Each stays null until its tab is first opened; onClick and hideFragment read null as "not
     * yet added".
     */
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;
    private ShopCarFragment shopCarFragment;

    private FragmentManager fragmentManager;

    private MessageReceiver mMessageReceiver;

    /**
     * Last cart count text from the server; it starts empty.
     */
    private String countStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        // Push tags are set only while the stored flag says they have not been set yet.
        if (!QSApplication.QSPreferences.readTag()) {
            SetTagUtils  tagUtils = new SetTagUtils();
            tagUtils.setTags(this);
        }

        fragmentManager = getFragmentManager();
        home.setOnClickListener(this);
        classify.setOnClickListener(this);
        messsage.setOnClickListener(this);
        my.setOnClickListener(this);
        // Classify is opened first, so its fragment is added and its first-visit city step runs.
        // onClick(home) then hides it and leaves home showing.
        onClick(classify);
        onClick(home);

        // Static hook that fragments use to move between screens; its methods call back into this
        // instance's onClick and getCatNum.
        onFragmentChangeListener = new OnFragmentChangeListener()
        {

            @Override
            public void onFragmentToHome() {
                onClick(home);
            }

            @Override
            public void onFragmentToShopCar() {
                onClick(car_count); // no tab's id: every tab's fragment is hidden
                // The cart has no tab, so its fragment is added on first use. Later calls show it
                // and request its data again, but only for a logged-in user.
                if (shopCarFragment == null)
                    fragmentManager.beginTransaction().add(R.id.navigation_frame_layout, shopCarFragment = new ShopCarFragment()).commitAllowingStateLoss();
                else {
                    fragmentManager.beginTransaction().show(shopCarFragment).commitAllowingStateLoss();
                    if (QSApplication.LoginAction.isLogin())
                        QSApplication.ShoppingAction.requestData(NavigationActivity.this);
                }
            }

            @Override
            public void onFragmentToClassify() {
                onClick(classify);
            }

            @Override
            public void setCarCount() {
                getCatNum();
            }
        };

        // Stays empty if the package lookup fails, and that empty value is still sent to the
        // version check.
        String versionName = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new GetBanbenGengxin(versionName, new AsyCallBack<GetBanbenGengxin.Info>(){
            @Override
            public void onSuccess(String toast, int type, GetBanbenGengxin.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                final MyAlertDialog ad = new MyAlertDialog(NavigationActivity.this);
                ad.setMessage("有新版本更新");
                ad.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.fenrilio.nfjc");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                ad.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
            }
        }).execute(this);

        // Fetches the cart count once at startup; later refreshes come through setCarCount.
        getCatNum();
        init();
    }
    private void init() {
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());
    }
    /**
     * The action string and extra keys that MessageReceiver matches and reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Registers MessageReceiver at system-high priority for MESSAGE_RECEIVED_ACTION. Each call
     * creates a new receiver and overwrites mMessageReceiver.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored. The text always has the message line and adds the extras
            // line only when extras is not empty; for example, message "hi" without extras gives
            // "message : hi\n".
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg){
    }

    @Override
    public void onClick(View v)
    {
        // All four tabs get the normal icon and dominant_tone_two before the switch, so only the
        // clicked tab ends up highlighted.
        setDefault(home, R.mipmap.navigation_home, R.color.dominant_tone_two);
        setDefault(classify, R.mipmap.navigation_classify, R.color.dominant_tone_two);
        setDefault(messsage, R.mipmap.tab_normal, R.color.dominant_tone_two);
        setDefault(my, R.mipmap.navigation_my, R.color.dominant_tone_two);
        // Every fragment, the cart included, is hidden in its own committed transaction. A view id
        // with no matching case therefore leaves the frame empty.
        hideFragment(fragmentManager.beginTransaction(), homeFragment);
        hideFragment(fragmentManager.beginTransaction(), classifyFragment);
        hideFragment(fragmentManager.beginTransaction(), messageFragment);
        hideFragment(fragmentManager.beginTransaction(), myFragment);
        hideFragment(fragmentManager.beginTransaction(), shopCarFragment);

        FragmentTransaction transaction;
        transaction = fragmentManager.beginTransaction();
        switch (v.getId())
        {
            case R.id.navigation_home:
                setDefault(home, R.mipmap.navigation_home_select, R.color.dominant_tone_one);
                if (homeFragment == null)
                {
                    transaction.add(R.id.navigation_frame_layout, homeFragment = new HomeFragment()).commitAllowingStateLoss();
                } else
                {
                    transaction.show(homeFragment).commitAllowingStateLoss();
                }
                break;
            case R.id.navigation_classify:
                setDefault(classify, R.mipmap.navigation_classify_select, R.color.dominant_tone_one);
                if (classifyFragment == null)
                {
                    transaction.add(R.id.navigation_frame_layout, classifyFragment = new ClassifyFragment()).commitAllowingStateLoss();
                } else
                {
                    transaction.show(classifyFragment).commitAllowingStateLoss();
                }
                // QSApplication.first set to 1 marks the first classify visit. The stored city is
                // pushed to ClassifyFragment's static callback if one is set, and the flag then
                // drops to 0, so this happens once.
                if (QSApplication.first == 1) {
                    if (ClassifyFragment.onCityChangeCallBack != null) {
                        ClassifyFragment.onCityChangeCallBack.onChange(QSApplication.QSPreferences.readCity(), "", "", "", "");
                    }
                    QSApplication.first = 0;
                }
                break;
            case R.id.navigation_message:
                setDefault(messsage, R.mipmap.tab_select, R.color.dominant_tone_one);
                if (messageFragment == null)
                {
                    transaction.add(R.id.navigation_frame_layout, messageFragment = new MessageFragment()).commitAllowingStateLoss();
                } else
                {
                    transaction.show(messageFragment).commitAllowingStateLoss();
                }
                break;
            case R.id.navigation_my:
                setDefault(my, R.mipmap.navigation_my_select, R.color.dominant_tone_one);
                if (myFragment == null)
                {
                    transaction.add(R.id.navigation_frame_layout, myFragment = new MyFragment()).commitAllowingStateLoss();
                } else
                {
                    transaction.show(myFragment).commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * A null fragment has never been added, so there is nothing to hide. commitAllowingStateLoss
     * keeps a commit made after the activity saved its state from throwing.
     */
    private void hideFragment(FragmentTransaction transaction, Fragment fragment)
    {
        if (fragment != null)
        {
            transaction.hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Swaps the tab's icon and text color; a tab whose first two children are not an ImageView and
     * a TextView fails the cast.
     */
    private void setDefault(ViewGroup viewGroup, int icon, int color)
    {
        ((ImageView) viewGroup.getChildAt(0)).setImageResource(icon);
        ((TextView) viewGroup.getChildAt(1)).setTextColor(getResources().getColor(color));
    }

    /**
     * Static, so fragments can reach this screen without a reference to it. It is null after
     * onDestroy, so callers must check for null.
     */
    public static OnFragmentChangeListener onFragmentChangeListener;

    public interface OnFragmentChangeListener
    {
        void onFragmentToHome();

        void onFragmentToShopCar();

        void onFragmentToClassify();

        void setCarCount();
    }

    @Override
    protected void onDestroy() {
        onFragmentChangeListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitBy2Click();
        }
        return false;
    }

    /**
     * A static flag shared by all instances: the first back press sets it, and a timer thread
     * resets it 2000 ms later.
     */
    private static Boolean isExit = false;

    private void exitBy2Click()
    {
        if (!isExit)
        {
            isExit = true;
            UtilToast.show(NavigationActivity.this, R.string.app_exit);
            // Each first press makes a new Timer. A second press within 2 seconds finds isExit
            // still true and exits the app.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else
        {
            QSApplication.INSTANCE.appExit();
        }
    }

    private void getCatNum(){
        JsonCarNum jsonCarNum = new JsonCarNum(QSApplication.QSPreferences.readUid(), new AsyCallBack<JsonCarNum.Info>(){
            @Override
            public void onSuccess(String toast, int type, JsonCarNum.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // A count of "0" or "" hides the badge, while "3" shows it with the text 3.
                // car_count is checked for null before it is used.
                countStr = info.cart_number;
                if (car_count != null) {
                    if (countStr.equals("0") || countStr.equals("")) {
                        car_count.setVisibility(View.GONE);
                    } else {
                        car_count.setVisibility(View.VISIBLE);
                        car_count.setText(countStr);
                    }
                }
            }
        });
        jsonCarNum.execute(this);
    }
}
