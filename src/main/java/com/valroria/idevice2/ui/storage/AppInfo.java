package com.valroria.idevice2.ui.storage;

import android.graphics.drawable.Drawable;

/**
 * One installed app as StorageActivity lists it.
 */
public class AppInfo {
    public String appname;
    public String packagename;
    public String versionName;
    public int versionCode;
    public Drawable appicon;
}
