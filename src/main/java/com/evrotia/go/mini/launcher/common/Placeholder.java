/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrotia.go.mini.launcher.common;

public final class Placeholder { }
