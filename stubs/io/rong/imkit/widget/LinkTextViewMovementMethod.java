// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// Hands a tapped link to an ILinkClickListener; links it does not handle open as usual.
package io.rong.imkit.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextViewMovementMethod extends LinkMovementMethod {

    private final ILinkClickListener listener;

    public LinkTextViewMovementMethod(ILinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
                if (spans.length > 0 && listener.onLinkClick(spans[0].getURL())) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
