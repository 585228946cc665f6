package com.android.ZBIME;

import android.graphics.drawable.Drawable;

/**
 * Packaging record data of custom keys with key code, icon and popup icon
 */
class KeyIconRecord {
    /** Key code */
    int keyCode;
    
    /** Key icon */
    Drawable icon;
    
    /** Key popup icon */
    Drawable iconPopup;
}
