/*
 * Single callback that implementers run to refresh the state of their arrows.
 */
package com.android.ZBIME;

interface ArrowUpdater {
    public void updateArrowStatus();
}
