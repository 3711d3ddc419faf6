package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * View helpers of the older code.
 */
public class ViewUtils {
    /** The context the holder's item view was inflated with. */
    public static Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }
}
