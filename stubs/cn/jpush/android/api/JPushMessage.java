// Stand-in for JPush (not served): result of a tag / alias operation.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int sequence, errorCode;
    private final Set<String> tags;
    private final String alias;

    public JPushMessage(int sequence, int errorCode, Set<String> tags, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.tags = tags;
        this.alias = alias;
    }

    public int getSequence() { return sequence; }

    public int getErrorCode() { return errorCode; }

    public Set<String> getTags() { return tags; }

    public String getAlias() { return alias; }
}
