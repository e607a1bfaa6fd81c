/*
 * Declares an empty package-private class with no members.
 */
package net.lantemex.tools.progress;

class Placeholder {

}
