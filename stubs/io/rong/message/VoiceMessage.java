// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// A voice message: the audio file URI, its length in seconds and its extra string.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

    private Uri uri;
    private int duration;
    private String extra;

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
