package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down list under an anchor view, showing a RecyclerView adapter.
 */
@SuppressWarnings("rawtypes")
public class PopupListWindow<A extends RecyclerView.Adapter> extends PopupWindow {
    private final RecyclerView listView;

    public PopupListWindow(Activity activity) {
        super(activity);
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        // The anchor is usually a text field: keep it typing while the list is open.
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    public void setAdapter(A adapter) {
        listView.setAdapter(adapter);
    }

    /** Shows the list under the anchor, as wide as the anchor. */
    public void show(View anchor) {
        setWidth(anchor.getWidth());
        if (isShowing()) {
            update(anchor, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            showAsDropDown(anchor);
        }
    }
}
