/*
 * Empty marker interface that declares no methods.
 */
package net.lantemex.tools.core.sdk.command.bridge.spec;

public interface TaskMarker {
}
