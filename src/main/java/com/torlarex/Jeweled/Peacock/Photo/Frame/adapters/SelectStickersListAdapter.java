/*
 * The background adapter under its own type, with no changes.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.adapters;

import android.content.Context;

public class SelectStickersListAdapter extends SelectBackgroundListAdapter {
    public SelectStickersListAdapter(Context context) {
        super(context);
    }
}
