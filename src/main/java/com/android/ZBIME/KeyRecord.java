package com.android.ZBIME;

/**
 * Soft key and its key id
 */
class KeyRecord {
    /** Softkey information */
    SoftKey softKey;
    
    /** Key id of the softkey */
    int    keyId;
}
