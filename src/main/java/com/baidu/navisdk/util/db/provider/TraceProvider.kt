/*
 * Exposes the nav_trace table of the DbHelper database through a ContentProvider. It recognises
 * only URIs whose authority is the app package name plus ".trace_provider" and whose path is
 * "trace". Each of insert, query, update and delete matches the URI first and touches the table
 * only on a match; for any other URI, insert and query return null and update and delete return 0.
 * The helper is created in onCreate.
 */
package com.baidu.navisdk.util.db.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.baidu.navisdk.framework.AppFramework
import com.baidu.navisdk.util.db.DbHelper

/**
 * 轨迹表 Provider
 */
class TraceProvider : ContentProvider() {

    /**
     * With NO_MATCH, every URI that was not registered matches to -1, so it never equals
     * TRACE_CODE.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    private lateinit var dbHelper: DbHelper

    init {
        // The authority comes from AppFramework's context while the provider object is being
        // constructed, so that context must already be available at that point.
        uriMatcher.addURI("${AppFramework.getInstance().context.packageName}.trace_provider", "trace", TRACE_CODE)
    }

    override fun onCreate(): Boolean {
        dbHelper = DbHelper(context)
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        var insertUri: Uri? = null
        val matchCode = uriMatcher.match(uri)
        if (matchCode == TRACE_CODE) {
            var localSqLiteDatabase = dbHelper.readableDatabase
            // SQLiteDatabase.insert returns the new row id, or -1 on error. The id is appended to
            // the URI; for example, row 7 gives a URI ending in trace/7.
            val id = localSqLiteDatabase.insert("nav_trace", null, values)
            insertUri = ContentUris.withAppendedId(uri, id)
        }
        return insertUri
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        val matchCode = uriMatcher.match(uri)
        var cursor: Cursor? = null
        if (matchCode == TRACE_CODE) {
            var localSqLiteDatabase = dbHelper.readableDatabase
            // Grouping and having are passed as null; projection, selection, arguments and sort
            // order go straight to the query.
            cursor = localSqLiteDatabase.query(
                "nav_trace",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
            )
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        var i = uriMatcher.match(uri)
        var updateCount = 0
        if (i == TRACE_CODE) {
            var localSqLiteDatabase = dbHelper.readableDatabase
            // The result is the number of rows changed, and a null selection applies the values to
            // every row.
            updateCount = localSqLiteDatabase.update("nav_trace", values, selection, selectionArgs)
        }
        return updateCount
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        var i = uriMatcher.match(uri)
        var delCount = 0
        if (i == TRACE_CODE) {
            var localSqLiteDatabase = dbHelper.readableDatabase
            // A null selection deletes every row of nav_trace.
            delCount = localSqLiteDatabase.delete("nav_trace", selection, selectionArgs)
        }
        return delCount
    }

    override fun getType(uri: Uri): String? {
        // No MIME type is reported for any URI.
        return null
    }

    companion object {
        /**
         * The value is only compared with results from uriMatcher.
         */
        private const val TRACE_CODE = 1
    }
}
