package com.evrotia.golauncher.download;

/**
 * Rejects replies that are a web page instead of the file, such as a login or error page.
 */
class ContentTypeChecker {

    /**
     * True for text/html; a missing type is accepted.
     */
    boolean isRejected(String contentType) {
        return contentType != null && contentType.toLowerCase().startsWith("text/html");
    }
}
