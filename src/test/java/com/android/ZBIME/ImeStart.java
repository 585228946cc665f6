/*
 * Types the -Dkeys string one key at a time and prints one tab-separated line after each key, so
 * the effect of every key can be followed. It asserts nothing.
 */
package com.android.ZBIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start of the input method under Robolectric: types the keys given in -Dkeys (notation in
 * ImeHarness) and prints after each key the composing text, the candidate page and the editor.
 * Run with: mvn -q test -Dtest=ImeStart -Dkeys="nihao "
 */
@RunWith(RobolectricTestRunner.class)
public class ImeStart {
    @Test
    public void start() {
        ImeHarness harness = new ImeHarness();
        String keys = System.getProperty("keys", "");
        for (int i = 0; i < keys.length(); i++) {
            // A '{' takes everything up to its '}' as one key; any other character is one key on
            // its own. Setting i to end skips past the group.
            int end = keys.charAt(i) == '{' ? keys.indexOf('}', i) : i;
            harness.type(keys.substring(i, end + 1));
            System.out.println(keys.substring(i, end + 1) + "\tcomposing: " + harness.composing()
                    + "\tcandidates: " + harness.page() + "\teditor: " + harness.text());
            i = end;
        }
    }
}
