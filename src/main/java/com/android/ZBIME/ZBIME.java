/*
 * Turns hardware keys into composed text and candidate choices. processKey tests its rules in a
 * fixed order, so earlier rules win; for example, Shift+Space is caught before any plain Space
 * rule. The composing text lives both in mInputModeState.mSurfaceString and in the editor's
 * composing span. search updates both and asks PYMethod for candidates, and commit replaces the
 * span with final text and empties the surface. Space, a digit or a tap all reach chooseCandidate,
 * which may go on to show predictions. A consumed key-down records its code so the matching key-up
 * is kept from the editor too.
 */
package com.android.ZBIME;

import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The input method for hardware keyboards: pinyin or English words are composed from the keys and
 * their candidates, like the predictions after a commit, are chosen in the candidate window.
 * Shift+Space cycles pinyin, English and English words; SYM turns on the symbol tables.
 */
public class ZBIME extends InputMethodService implements CandidateViewListener {
	
	//Constants
	static final String TAG = "ZBIME";
	/**
	 * Letters or apostrophes typed at this length are swallowed, so sixty letters compose only 59.
	 */
	private static final int MAX_PINYIN_LENGTH = 59;
	
	//Variables
	private PYMethod mPYMethod;
	private EnglishInputProcessor mEnglishInputProcessor = new EnglishInputProcessor();
	InputModeState mInputModeState;
	CandidatesContainer mCandidatesContainer;
	private int mConsumedKeyCode = KeyEvent.KEYCODE_UNKNOWN;	//Key whose key up is kept from the editor
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Settings is loaded from the default preferences before the stored decode mode is read
		// below, and it is released again in onDestroy.
		Settings.getInstance(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
		mPYMethod = new PYMethod(this);
		mInputModeState = new InputModeState();
		mInputModeState.mDecodeMode = Settings.getDecodeMode();
		// With no stored mode, input starts in pinyin.
		if (mInputModeState.mDecodeMode == mInputModeState.mDecodeMode_None) {
			mInputModeState.mDecodeMode = mInputModeState.mDecodeMode_PinYin;
		}
	}
	
	@Override
	public void onDestroy() {
		Settings.releaseInstance();
		super.onDestroy();
	}
	
	@Override
	public View onCreateCandidatesView() {
		mCandidatesContainer = (CandidatesContainer) getLayoutInflater().inflate(R.layout.candidates, null);
		// The service is the view's listener for taps and gestures, and the container is its
		// ArrowUpdater.
		mCandidatesContainer.mCandidateView.setDecoder(mPYMethod, this, mCandidatesContainer);
		return mCandidatesContainer;
	}
	
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting) {
		super.onStartInput(attribute, restarting);
		mInputModeState.mStartInput = true;
		// A new input drops any composing text and closes the candidates.
		mInputModeState.mSurfaceString = "";
		hideCandidates();
	}
	
	@Override
	public void onFinishCandidatesView(boolean finishingInput) {
		//The composing pinyin stays in the editor while no candidates are shown
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sound and vibration happen only for keys this method consumed.
		if (processKey(keyCode, event)) {
			mConsumedKeyCode = keyCode;
			keyFeedback();
			return true;
		}
		mConsumedKeyCode = KeyEvent.KEYCODE_UNKNOWN;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the key-up of the key whose key-down was consumed is swallowed; any other key-up
		// goes to the default handling.
		if (keyCode == mConsumedKeyCode) {
			mConsumedKeyCode = KeyEvent.KEYCODE_UNKNOWN;
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private boolean processKey(int keyCode, KeyEvent event) {
		InputModeState state = mInputModeState;
		String surface = state.mSurfaceString;
		boolean candidates = state.mCandViewShow;
		// This relies on KEYCODE_A to KEYCODE_Z being consecutive codes.
		boolean letter = keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z;
		if (keyCode == KeyEvent.KEYCODE_SPACE && event.isShiftPressed()) {
			// Cycles from mDecodeMode_PinYin up to mDecodeMode_Last and back. The new mode is
			// stored at once, so the next start keeps it. commit("") drops any composing text
			// without inserting anything.
			state.mDecodeMode = state.mDecodeMode == state.mDecodeMode_Last ? state.mDecodeMode_PinYin : state.mDecodeMode + 1;
			Settings.setDecodeMode(state.mDecodeMode);
			Settings.F_SaveUserPreferences();
			commit("");
			hideCandidates();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK) {
			// mENCase is read by typed and by the English processor.
			state.mENCase = !state.mENCase;
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_SYM) {
			//Off, main symbols, minor symbols, off
			if (!state.mCNSymbol) {
				state.mCNSymbol = true;
				state.mSymbolMain = true;
			} else if (state.mSymbolMain) {
				state.mSymbolMain = false;
			} else {
				state.mCNSymbol = false;
			}
			return true;
		}
		// With symbols on, every letter is consumed. An empty table entry commits nothing.
		if (state.mCNSymbol && letter) {
			// Adding the offset of the key code to 'a' gives the letter as a char code.
			String symbol = state.F_Symbol_ReadTab('a' + keyCode - KeyEvent.KEYCODE_A);
			if (symbol.length() > 0) {
				commit(symbol);
				hideCandidates();
			}
			return true;
		}
		// In direct English, EnglishInputProcessor handles every remaining key, and its result
		// decides whether the editor also gets the key.
		if (state.mDecodeMode == state.mDecodeMode_En) {
			return mEnglishInputProcessor.processKey(getCurrentInputConnection(), event, state.mENCase, true);
		}
		boolean english = state.mDecodeMode == state.mDecodeMode_EnFirst;
		char label = KeyMapDream.getChineseLabel(keyCode);
		// Alt plus a labelled key commits the label in pinyin mode only.
		if (!english && event.isAltPressed() && label != 0) {
			commit(String.valueOf(label));
			hideCandidates();
			return true;
		}
		// && binds tighter than ||. A letter always qualifies; an apostrophe qualifies only in
		// pinyin and only after at least one composed character. A leading apostrophe therefore
		// falls through to the editor.
		if (letter || !english && keyCode == KeyEvent.KEYCODE_APOSTROPHE && surface.length() > 0) {
			// Two apostrophes in a row are refused: "x''" composes "x'".
			if (surface.length() < MAX_PINYIN_LENGTH && (letter || !surface.endsWith("'"))) {
				search(surface + typed(keyCode, event, english));
			}
			return true;
		}
		if (english && keyCode == KeyEvent.KEYCODE_SPACE && surface.length() > 0) {
			commit(surface + " ");
			hideCandidates();
			return true;
		}
		// Shortening the composing to nothing makes search close the candidates.
		if (keyCode == KeyEvent.KEYCODE_DEL && surface.length() > 0) {
			search(surface.substring(0, surface.length() - 1));
			return true;
		}
		// With predictions showing and nothing composed, DEL only closes them and deletes no text.
		if (keyCode == KeyEvent.KEYCODE_DEL && candidates) {
			hideCandidates();
			return true;
		}
		// Enter commits the raw composing. Space does so only when no candidates are shown; "zho"
		// with no candidates commits "zho".
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE && !candidates) && surface.length() > 0) {
			commit(surface);
			hideCandidates();
			return true;
		}
		// With no candidates showing, the remaining keys go to the editor.
		if (!candidates) return false;
		CandidateView view = mCandidatesContainer.mCandidateView;
		if (keyCode == KeyEvent.KEYCODE_SPACE) {
			chooseCandidate(view.mActiveCandidate);
		} else if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
			// Digit n picks the n-th candidate of the shown page: on a page starting at 9, key 2
			// gives 10. A digit past the page's end is consumed but chooses nothing.
			int choice = mPYMethod.mPageStart.get(view.mCurrentPage) + keyCode - KeyEvent.KEYCODE_1;
			if (choice < mPYMethod.mPageStart.get(view.mCurrentPage + 1)) chooseCandidate(choice);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			view.moveActive(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
		} else {
			// Other keys reach the editor even while candidates are shown.
			return false;
		}
		return true;
	}
	
	//What a letter or an apostrophe adds to the composing; English words take their case from mENCase and Shift
	private String typed(int keyCode, KeyEvent event, boolean english) {
		// This value is meaningful only for letters; the apostrophe is returned before it is used.
		int key = 'a' + keyCode - KeyEvent.KEYCODE_A;
		if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) return "'";
		if (!english) return String.valueOf((char) key);
		// Shift inverts the case chosen by mENCase, so Shift+L under caps gives "l".
		return event.isShiftPressed() ? mInputModeState.F_ENCaseInvert(key) : mInputModeState.F_ENCaseConvert(key);
	}
	
	//Shows the composing pinyin or English word and its candidates, an empty one closes them
	private void search(String surface) {
		mInputModeState.mSurfaceString = surface;
		// Replaces the editor's composing span with the new surface and leaves the cursor after
		// it.
		getCurrentInputConnection().setComposingText(surface, 1);
		// The ternary binds looser than >: English words ask F_SeachEnglish, and pinyin needs a
		// candidate count above zero.
		if (mInputModeState.mDecodeMode == mInputModeState.mDecodeMode_EnFirst
				? mPYMethod.F_SeachEnglish(surface) : mPYMethod.imSearch(surface) > 0) {
			showCandidates();
		} else {
			hideCandidates();
		}
	}
	
	private void chooseCandidate(int choiceId) {
		String candidate = mPYMethod.mCandidatesList.get(choiceId);
		// An English word is committed as is and is never followed by predictions.
		if (mInputModeState.mDecodeMode == mInputModeState.mDecodeMode_EnFirst) {
			commit(candidate);
			hideCandidates();
			return;
		}
		//A prediction begins with the character already committed
		commit(mInputModeState.mSurfaceString.length() > 0 ? candidate : candidate.substring(1));
		mInputModeState.mLastCandidate = candidate;
		mPYMethod.imSetCandSelected(choiceId);
		// imSetCandSelected and imGetPredictsNum together replace the list with predictions for
		// the committed candidate; the window stays open only if there are some.
		if (mPYMethod.imGetPredictsNum(candidate) > 0) {
			showCandidates();
		} else {
			hideCandidates();
		}
	}
	
	//Commits the text in place of the composing text
	private void commit(String text) {
		InputConnection ic = getCurrentInputConnection();
		// Without a connection the text is lost, but the surface is still emptied.
		if (ic != null) ic.commitText(text, 1);
		mInputModeState.mSurfaceString = "";
	}
	
	private void showCandidates() {
		mInputModeState.mCandViewShow = true;
		setCandidatesViewShown(true);
		// Laying out the pages also returns to page 0 and the first candidate. This step is
		// skipped before the candidates view exists.
		if (mCandidatesContainer != null) mCandidatesContainer.mCandidateView.layoutPages();
	}
	
	private void hideCandidates() {
		mInputModeState.mCandViewShow = false;
		setCandidatesViewShown(false);
	}
	
	private void keyFeedback() {
		// The setting is read on every consumed key, so a change takes effect from the next key.
		if (Settings.getKeySound()) {
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
		}
		if (Settings.getVibrate()) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
		}
	}
	
	public void onClickChoice(int choiceId) {
		chooseCandidate(choiceId);
	}
	
	/**
	 * Left and up flings turn forward; right and down flings turn backward.
	 */
	public void onToLeftGesture() {
		mCandidatesContainer.mCandidateView.turnPage(true);
	}
	
	public void onToRightGesture() {
		mCandidatesContainer.mCandidateView.turnPage(false);
	}
	
	public void onToTopGesture() {
		mCandidatesContainer.mCandidateView.turnPage(true);
	}
	
	public void onToBottomGesture() {
		mCandidatesContainer.mCandidateView.turnPage(false);
	}
}
