/*
 * Gives each hardware key code a label character through one static table built when the class
 * loads. Every entry packs two values: the key code in the low 8 bits and the label character
 * shifted left by SHIFT_FWCH. getChineseLabel checks that the code is in range and shifts the
 * label back out. Keys without a label hold only their own code, so they yield 0.
 */
package com.android.ZBIME;

import android.view.KeyEvent;

/**
 * This class provides a transparent KeyEvent to Chinese label mapping
 */
public class KeyMapDream {
    /**
     * Indexed by key code. Codes of 85 and above fall outside the table and always get no label.
     */
    static private final int[] mKeyMap = new int[85]; 
    
    /**
     * Bit position where the label starts. Key codes must stay below 256 so they don't overlap the
     * label, which holds for an 85-entry table.
     */
    static private final int SHIFT_FWCH = 8;
        
	static {
        // By default a key code maps to itself and has no label
        for (int i = 1; i < mKeyMap.length; i++) {
            // Entry 0 keeps its default of 0. An identity entry shifted right by 8 yields 0,
            // because each code is below 256.
            mKeyMap[i] = i;
        }

        // KEYCODE_0 is 7, so this stores (label << 8) | 7. getChineseLabel(7) shifts that right by
        // 8 and returns the label.
        mKeyMap[KeyEvent.KEYCODE_0] = ((0xFF09 << SHIFT_FWCH ) | KeyEvent.KEYCODE_0);
        mKeyMap[KeyEvent.KEYCODE_1] = ((0xFF01 << SHIFT_FWCH ) | KeyEvent.KEYCODE_1);
        mKeyMap[KeyEvent.KEYCODE_2] = ((0xFF20 << SHIFT_FWCH ) | KeyEvent.KEYCODE_2);
        mKeyMap[KeyEvent.KEYCODE_3] = ((0xFF03 << SHIFT_FWCH ) | KeyEvent.KEYCODE_3);
        mKeyMap[KeyEvent.KEYCODE_4] = ((0xFFE5 << SHIFT_FWCH ) | KeyEvent.KEYCODE_4);
        mKeyMap[KeyEvent.KEYCODE_5] = ((0xFF05 << SHIFT_FWCH ) | KeyEvent.KEYCODE_5);
        mKeyMap[KeyEvent.KEYCODE_6] = ((0x2026 << SHIFT_FWCH ) | KeyEvent.KEYCODE_6);
        
        mKeyMap[KeyEvent.KEYCODE_7] = ((0xFF06 << SHIFT_FWCH ) | KeyEvent.KEYCODE_7);
        mKeyMap[KeyEvent.KEYCODE_8] = ((0xFF0A << SHIFT_FWCH ) | KeyEvent.KEYCODE_8);
        mKeyMap[KeyEvent.KEYCODE_9] = ((0xFF08 << SHIFT_FWCH ) | KeyEvent.KEYCODE_9);
        
        // KEYCODE_A, KEYCODE_X and KEYCODE_Z are not assigned below and keep their identity
        // entries, so they return 0.
        mKeyMap[KeyEvent.KEYCODE_B] = ((0xFF3D << SHIFT_FWCH ) | KeyEvent.KEYCODE_B);
        mKeyMap[KeyEvent.KEYCODE_C] = ((0x00A9 << SHIFT_FWCH ) | KeyEvent.KEYCODE_C);
        mKeyMap[KeyEvent.KEYCODE_D] = ((0x3001 << SHIFT_FWCH ) | KeyEvent.KEYCODE_D);
        mKeyMap[KeyEvent.KEYCODE_E] = ((0x005F << SHIFT_FWCH ) | KeyEvent.KEYCODE_E);
        mKeyMap[KeyEvent.KEYCODE_F] = ((0xFF5B << SHIFT_FWCH ) | KeyEvent.KEYCODE_F);
        mKeyMap[KeyEvent.KEYCODE_G] = ((0xFF5D << SHIFT_FWCH ) | KeyEvent.KEYCODE_G);
        
        mKeyMap[KeyEvent.KEYCODE_H] = ((0xFF1A << SHIFT_FWCH ) | KeyEvent.KEYCODE_H);
        mKeyMap[KeyEvent.KEYCODE_I] = ((0xFF0D << SHIFT_FWCH ) | KeyEvent.KEYCODE_I);
        mKeyMap[KeyEvent.KEYCODE_J] = ((0xFF1B << SHIFT_FWCH ) | KeyEvent.KEYCODE_J);
        mKeyMap[KeyEvent.KEYCODE_K] = ((0x201C << SHIFT_FWCH ) | KeyEvent.KEYCODE_K);
        mKeyMap[KeyEvent.KEYCODE_L] = ((0x2019 << SHIFT_FWCH ) | KeyEvent.KEYCODE_L);
        mKeyMap[KeyEvent.KEYCODE_M] = ((0x300B << SHIFT_FWCH ) | KeyEvent.KEYCODE_M);
        mKeyMap[KeyEvent.KEYCODE_N] = ((0x300A << SHIFT_FWCH ) | KeyEvent.KEYCODE_N);
        
        mKeyMap[KeyEvent.KEYCODE_O] = ((0xFF0B << SHIFT_FWCH ) | KeyEvent.KEYCODE_O);
        mKeyMap[KeyEvent.KEYCODE_P] = ((0xFF1D << SHIFT_FWCH ) | KeyEvent.KEYCODE_P);
        mKeyMap[KeyEvent.KEYCODE_Q] = ((0x0009 << SHIFT_FWCH ) | KeyEvent.KEYCODE_Q);
        mKeyMap[KeyEvent.KEYCODE_R] = ((0x00AE << SHIFT_FWCH ) | KeyEvent.KEYCODE_R);
        mKeyMap[KeyEvent.KEYCODE_S] = ((0xFF5C << SHIFT_FWCH ) | KeyEvent.KEYCODE_S);
        mKeyMap[KeyEvent.KEYCODE_T] = ((0x20AC << SHIFT_FWCH ) | KeyEvent.KEYCODE_T);
        mKeyMap[KeyEvent.KEYCODE_U] = ((0x00D7 << SHIFT_FWCH ) | KeyEvent.KEYCODE_U);
        
        mKeyMap[KeyEvent.KEYCODE_V] = ((0xFF3B << SHIFT_FWCH ) | KeyEvent.KEYCODE_V);
        mKeyMap[KeyEvent.KEYCODE_W] = ((0xFF40 << SHIFT_FWCH ) | KeyEvent.KEYCODE_W);
        mKeyMap[KeyEvent.KEYCODE_Y] = ((0x00F7 << SHIFT_FWCH ) | KeyEvent.KEYCODE_Y);
        
        mKeyMap[KeyEvent.KEYCODE_COMMA] = ((0xFF1F << SHIFT_FWCH ) | KeyEvent.KEYCODE_COMMA);
        mKeyMap[KeyEvent.KEYCODE_PERIOD] = ((0xFF0F << SHIFT_FWCH ) | KeyEvent.KEYCODE_PERIOD);
        mKeyMap[KeyEvent.KEYCODE_AT] = ((0xFF5E << SHIFT_FWCH ) | KeyEvent.KEYCODE_AT);
    }

    /**
     *    Convert KeyEvent to Chinese label
     * 
     * @param KeyCode
     * @return Chinese label
     */
    static public char getChineseLabel(int KeyCode)
    {    
    	// 0 is the no-label result, returned for out-of-range codes and for unlabelled keys.
    	char fwch = 0;

        // The code must be positive, below KeyEvent.getMaxKeyCode() and inside the table.
        // Otherwise 0 is returned without reading the array.
        if(KeyCode > 0 && KeyCode < KeyEvent.getMaxKeyCode() && KeyCode < mKeyMap.length)
        {
        	// Checks the packing by requiring the low byte to equal the index. It only runs when
        	// assertions are enabled.
        	assert((mKeyMap[KeyCode] & 0xFF) == KeyCode);
        	// The right shift drops the key code byte and leaves the label character.
        	fwch = (char) (mKeyMap[KeyCode] >> SHIFT_FWCH);
        }
      
        return fwch;
    }
}
