// Stand-in for JPush (cn.jpush.android, not served): no push server here.
// Told the outcome of setting an alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
