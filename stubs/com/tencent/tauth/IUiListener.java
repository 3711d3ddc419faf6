// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served): no QQ app here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
