package com.fenrilio.nfjc.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenrilio.qshop.QSApplication;

import java.util.Collections;
import java.util.Set;

/**
 * Sets this device's JPush tag once: the app's package name. Success is saved, so later starts
 * skip it.
 */
public class SetTagUtils {

    public void setTags(Context context) {
        JPushInterface.setTags(context, Collections.singleton(context.getPackageName()), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // 0 is success; on failure the next start tries again.
                if (responseCode == 0) {
                    QSApplication.QSPreferences.saveIsSetTag(true);
                }
            }
        });
    }
}
