package net.lantemex.tools.jsbridge;

/**
 * The bridge that a ListenerAdapter belongs to.
 */
class JsBridgeHost {
}
