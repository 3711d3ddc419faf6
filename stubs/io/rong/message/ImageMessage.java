// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// An image message with its extra string.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
