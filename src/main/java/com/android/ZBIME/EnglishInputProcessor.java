/*
 * Turns hardware key events into text committed to an InputConnection, covering letters, digits, a
 * few punctuation keys, space, enter and delete. processKey maps the key code to a character, then
 * commits it, or performs the edit for a non-printing key. The only state kept across calls is the
 * previous key code, which is used to upper-case a letter that follows a shift key. When
 * realAction is false, the method only reports whether the key would be handled.
 */
package com.android.ZBIME;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

public class EnglishInputProcessor {
	private int mLastKeyCode = 0;
    
    /**
     * Returns true when the key is consumed. The letter mapping relies on KEYCODE_A to KEYCODE_Z
     * being contiguous: KEYCODE_C is two past KEYCODE_A, so it gives 'a'+2 = 'c', or 'C' when
     * upperCase is set.
     */
    public boolean processKey(InputConnection inputContext, KeyEvent event, boolean upperCase, boolean realAction) {
        if (inputContext == null || event == null) return false;
   
        int keyCode = event.getKeyCode();
        int unicodeChar = 0;
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            unicodeChar = keyCode - KeyEvent.KEYCODE_A + 'a';
            if (upperCase) {
                unicodeChar += 'A' - 'a';
            }
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            unicodeChar = keyCode - KeyEvent.KEYCODE_0 + '0';
        } else if (keyCode == KeyEvent.KEYCODE_COMMA) {
        	unicodeChar = ',';
        } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
        	unicodeChar = '.';
        } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
        	unicodeChar = '\'';
        } else if (keyCode == KeyEvent.KEYCODE_AT) {
        	unicodeChar = '@';
        } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
        	unicodeChar = '/';
        }
        
        // Zero means the key has no printable character. Shift keys fall through to the final else
        // and return false, but they are first recorded in mLastKeyCode, which the letter branch
        // reads on the next call.
        if (unicodeChar == 0) {
        	mLastKeyCode = keyCode;
        	String outText = null;
            if (KeyEvent.KEYCODE_DEL == keyCode) {
                if (realAction) 
                    inputContext.deleteSurroundingText(1, 0);
            } else if (KeyEvent.KEYCODE_ENTER == keyCode) {
                outText = "\n";
            } else if (KeyEvent.KEYCODE_SPACE == keyCode) {
                outText = " ";
            } else {
            	return false;
            }
            if (null != outText && realAction) {
                inputContext.commitText(outText, outText.length());
            }
        } else {
            // A probe call reports the key as handled without committing anything or updating
            // mLastKeyCode.
            if(!realAction) {
        		return true;
        	}
        	//A letter typed right after a shift key is committed in upper case
        	if ((KeyEvent.KEYCODE_SHIFT_LEFT == mLastKeyCode || KeyEvent.KEYCODE_SHIFT_RIGHT == mLastKeyCode) && 
        			unicodeChar >= 'a' && unicodeChar <= 'z') {
        		unicodeChar = unicodeChar - 'a' + 'A';
        	}
        	String outText = String.valueOf((char) unicodeChar);
        	inputContext.commitText(outText, outText.length());
        	mLastKeyCode = keyCode;
        }
    	return true;    	
    }
}
