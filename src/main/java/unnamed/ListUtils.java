package unnamed;

import java.util.List;

/**
 * List helpers of the older code.
 */
public class ListUtils {
    /** The last item, or null for a null or empty list. */
    public static <T> T getLastItem(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
