/*
 * Runs a ZBIME service the way Android would. It connects the service to an EditText's input
 * connection, shows its window so the candidates view is created, and lays out the container 480
 * pixels wide. type turns the key notation into key-down and key-up events for send, which hands
 * every event the service refuses to the EditText, as the framework does. text, composing and page
 * read the editor and the candidate view back as plain strings for assertions.
 */
package com.android.ZBIME;

import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View.MeasureSpec;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * ZBIME as Android runs it: a service connected to a real editor, its candidate window laid out at
 * a phone's width. Keys that ZBIME does not handle go on to the editor. In the key notation plain
 * characters stand for themselves, {NAME} for a named key (KEYCODE_NAME) and {SHIFT+NAME} or
 * {ALT+NAME} for a key pressed with that modifier held.
 */
class ImeHarness {
    final ServiceController<ZBIME> controller;
    final ZBIME ime;
    final EditText edit = new EditText(RuntimeEnvironment.getApplication());
    final CandidatesContainer container;
    final CandidateView view;

    ImeHarness() {
        // The qualifiers are set before the service is built, so its resources and metrics come
        // from this configuration.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp");
        controller = Robolectric.buildService(ZBIME.class).create();
        ime = controller.get();
        EditorInfo info = new EditorInfo();
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        // Android hands the input method its window token; Robolectric's attachToken cannot
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        // The EditText's own connection is used, so commits and the composing span appear in its
        // text.
        method.startInput(edit.onCreateInputConnection(info), info);
        ime.showWindow(false);
        // The main looper is run until idle so that work posted by showing the window has finished
        // before mCandidatesContainer is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        container = ime.mCandidatesContainer;
        // Exactly 480 wide, with the height left to CandidateView.onMeasure. Layout then triggers
        // onSizeChanged, which splits the candidates into pages for that width.
        container.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        container.layout(0, 0, 480, container.getMeasuredHeight());
        view = container.mCandidateView;
    }

    ImeHarness type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            if (c == '{') {
                int end = keys.indexOf('}', i);
                // "SHIFT+SPACE" splits into ["SHIFT", "SPACE"]: the last part names the key and
                // the first part the modifier. Every '{' needs a closing '}'.
                String[] name = keys.substring(i + 1, end).split("\\+");
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + name[name.length - 1]);
                if (name.length == 1) {
                    press(code, 0);
                } else {
                    // The left modifier key is pressed around the key, and the key events carry
                    // both the general and the left meta flags, as on a real keyboard.
                    int modifier = KeyEvent.keyCodeFromString("KEYCODE_" + name[0] + "_LEFT");
                    int meta = name[0].equals("SHIFT") ? KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON
                            : KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON;
                    send(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, modifier, 0, meta));
                    press(code, meta);
                    send(new KeyEvent(0, 0, KeyEvent.ACTION_UP, modifier, 0, 0));
                }
                i = end;
            } else if (c == ' ') {
                press(KeyEvent.KEYCODE_SPACE, 0);
            } else if (c == '\'') {
                press(KeyEvent.KEYCODE_APOSTROPHE, 0);
            } else if (Character.isDigit(c)) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so a digit's offset from '0' gives its
                // key code.
                press(KeyEvent.KEYCODE_0 + c - '0', 0);
            } else {
                // Letters are folded to lower case, so "B" presses b without Shift; use {SHIFT+B}
                // for a shifted letter.
                press(KeyEvent.KEYCODE_A + Character.toLowerCase(c) - 'a', 0);
            }
        }
        return this;
    }

    private void press(int code, int meta) {
        send(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
        send(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta));
    }

    private void send(KeyEvent event) {
        InputMethodService service = ime;
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        // The editor sees an event only when ZBIME returns false for it, so a consumed key-down
        // and its key-up never reach it.
        if (!(down ? service.onKeyDown(event.getKeyCode(), event) : service.onKeyUp(event.getKeyCode(), event))) {
            edit.dispatchKeyEvent(event);
        }
    }

    String text() {
        return edit.getText().toString();
    }

    String composing() {
        // The span start is negative when there is no composing span, and the result is then "".
        int start = BaseInputConnection.getComposingSpanStart(edit.getText());
        return start < 0 ? "" : text().substring(start, BaseInputConnection.getComposingSpanEnd(edit.getText()));
    }

    /** The shown page of candidates, the highlighted one in brackets; empty when none is shown. */
    String page() {
        // This is empty whenever the window is hidden, even if the lists in PYMethod still hold
        // candidates.
        if (!ime.mInputModeState.mCandViewShow) return "";
        StringBuilder page = new StringBuilder();
        PYMethod py = view.mPYMethod;
        for (int i = py.mPageStart.get(view.mCurrentPage); i < py.mPageStart.get(view.mCurrentPage + 1); i++) {
            String candidate = py.mCandidatesList.get(i);
            page.append(i == view.mActiveCandidate ? "[" + candidate + "] " : candidate + " ");
        }
        return page.toString().trim();
    }
}
