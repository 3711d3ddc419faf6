// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// The content of a message; subclasses are the message types.
package io.rong.imlib.model;

public abstract class MessageContent {
}
