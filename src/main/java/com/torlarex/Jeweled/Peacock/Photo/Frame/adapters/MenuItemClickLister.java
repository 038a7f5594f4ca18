/*
 * Callback for a tap on a list item, given its view and adapter position.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.adapters;

import android.view.View;

public interface MenuItemClickLister {
    void onMenuListClick(View view, int position);
}
