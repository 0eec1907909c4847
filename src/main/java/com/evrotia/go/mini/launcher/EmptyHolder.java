/*
 * Declares a final class with no fields and no methods, only its implicit default constructor.
 */
package com.evrotia.go.mini.launcher;

public final class EmptyHolder {

}
