package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's answer to a tag or alias call (a push service). responseCode 0 is success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
