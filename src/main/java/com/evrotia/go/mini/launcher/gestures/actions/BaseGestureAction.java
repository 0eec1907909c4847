/*
 * Holds the uri string each gesture action is built from; the subclasses read it in perform either
 * as an intent uri or as a command number.
 */
package com.evrotia.go.mini.launcher.gestures.actions;

public abstract class BaseGestureAction implements GestureAction {
    protected String uri = "";

    public BaseGestureAction(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

}
