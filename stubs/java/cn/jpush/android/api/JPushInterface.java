// Stand-in for the JPush Android client's JPushInterface (the vendor SDK is served by no registry
// reached here and needs its own servers). It only keeps what it is given and reports success.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    /** The alias and tags last set; a null argument leaves the kept value as it was. */
    public static String alias;
    public static Set<String> tags;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) {
            JPushInterface.alias = alias;
        }
        if (tags != null) {
            JPushInterface.tags = tags;
        }
        callback.gotResult(0, alias, tags);
    }
}
