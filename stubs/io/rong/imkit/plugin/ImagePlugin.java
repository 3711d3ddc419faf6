// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// 图片: picks a picture on the device (the system's picker) and sends it as an image message.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(ConversationFragment fragment) {
        fragment.startPluginForResult(this, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    @Override
    public void onActivityResult(ConversationFragment fragment, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            fragment.sendMessage(ImageMessage.obtain(data.getData(), data.getData()));
        }
    }
}
