// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// Told of a tapped link; true when it handled the tap.
package io.rong.imkit.widget;

public interface ILinkClickListener {
    boolean onLinkClick(String link);
}
