/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evrotia.go.mini.launcher.gestures;

class GesturePlaceholder {

}
