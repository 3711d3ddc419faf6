// Stand-in for Alibaba OpenIM (com.alibaba.mobileim, YW SDK, not served): no IM server here.
// A message: sub-type, body and author.
package com.alibaba.mobileim.conversation;

public class YWMessage {

    private int subType;
    private YWMessageBody messageBody = new YWMessageBody();
    private String authorUserId;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public YWMessageBody getMessageBody() {
        return messageBody;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }
}
