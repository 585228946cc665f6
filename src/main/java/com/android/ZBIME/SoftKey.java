package com.android.ZBIME;

/**
 * A key of a soft keyboard. ZBIME serves hardware keyboards, so a soft key carries no data yet.
 */
class SoftKey {
}
