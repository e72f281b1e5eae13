/*
 * Package-private class with no members.
 */
package net.garrorel.wear.findmyphone.utils;

class EmptyMarker {
}
