package com.evrotia.go.mini.launcher.data;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table, where clause and arguments a provider URI stands for: {@code <table>} takes the
 * caller's selection, {@code <table>/<id>} selects that row and allows no selection of its own.
 */
class QueryArgs {
    final String table;
    final String where;
    final String[] args;

    QueryArgs(Uri uri, String where, String[] args) {
        int segments = uri.getPathSegments().size();
        if (segments == 1) {
            this.table = uri.getPathSegments().get(0);
            this.where = where;
            this.args = args;
        } else if (segments == 2) {
            if (!TextUtils.isEmpty(where)) {
                throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
            }
            this.table = uri.getPathSegments().get(0);
            this.where = "_id=" + ContentUris.parseId(uri);
            this.args = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }

    QueryArgs(Uri uri) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        this.table = uri.getPathSegments().get(0);
        this.where = null;
        this.args = null;
    }
}
