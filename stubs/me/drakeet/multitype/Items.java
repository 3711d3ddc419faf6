// Stand-in for MultiType 3.x (me.drakeet.multitype, support-library RecyclerView): the list of rows.
// The served MultiType 4.x lives under com.drakeet.multitype and is built on AndroidX.
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
