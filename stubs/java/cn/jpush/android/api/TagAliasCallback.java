// Stand-in for the JPush Android client's TagAliasCallback (the vendor SDK is served by no registry
// reached here and needs its own servers).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
