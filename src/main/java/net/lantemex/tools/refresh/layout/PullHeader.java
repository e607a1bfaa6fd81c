/*
 * Empty interface that LoadingLayout implements; it declares no members.
 */
package net.lantemex.tools.refresh.layout;

public interface PullHeader {

}
