package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity base: the context field and startVerifyActivity. Activities are tracked by
 * AppApplication, not here.
 */
public class AppActivity extends Activity {

    /** The activity itself, set in onCreate. */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    /**
     * Starts cls with the intent's extras; the intent's own component is replaced. No check is
     * made here: subclasses override this to put one in front.
     */
    public void startVerifyActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }
}
