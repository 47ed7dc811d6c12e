/*
 * Turns the URI path and ContentValues into calls on ConfigFactory, which it builds in onCreate.
 * Values are read through getType and written through insert, and query and update do nothing.
 */
package beltatix.clockmaster.common.sp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * The provider SPConfig talks to, at content://<package>.config, backed by ConfigFactory. A value
 * is read through getType(URI/key/typeCode) and written through insert.
 */
public class ConfigProvider extends ContentProvider {

    private ConfigFactory mFactory;

    @Override
    public boolean onCreate() {
        mFactory = new ConfigFactory(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // For a path such as /a/b, getData receives "a" and "b"; a shorter path returns null, and
        // extra segments are ignored.
        if (segments.size() < 2) {
            return null;
        }
        return mFactory.getData(segments.get(0), segments.get(1));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // config_what must be a decimal integer; a missing or non-numeric value makes
        // Integer.parseInt throw.
        mFactory.setData(values.getAsString("config_key"), values.getAsString("config_value"),
                Integer.parseInt(values.getAsString("config_what")));
        return uri;
    }

    /**
     * selectionArgs[0] is the key; returns 1 when it was there.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mFactory.deleteData(selectionArgs[0]) ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Reads never go through query; this always returns null, just as update always reports 0
        // rows.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
