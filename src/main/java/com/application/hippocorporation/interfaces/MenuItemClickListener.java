/*
 * Callback contract with four onMenuItemClick overloads, each carrying a different mix of
 * position, text, key/value or id.
 */
package com.application.hippocorporation.interfaces;

public interface MenuItemClickListener {
    void onMenuItemClick(int position, String msg);

    void onMenuItemClick(int position, Object obj);

    void onMenuItemClick(String title, String subTitle, String key, String value);

    void onMenuItemClick(String title, String subTitle, int id);
}
