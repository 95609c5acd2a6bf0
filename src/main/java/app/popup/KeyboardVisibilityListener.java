/*
 * On every global layout pass, measures the gap between the visible window frame and the bottom of
 * the content container to infer the soft keyboard's height and whether it is open. It reports
 * only changes, passing the keyboard rectangle and the open flag to the listener held by the
 * handler's target, and may then detach a layout listener from the target's decor view.
 * keyboardOpen and keyboardHeight remember the last reported values.
 */
package app.popup;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

import app.worker.AccountViewModel;

import app.crash.TaggedHandler;

import app.log.PopupLogger;

import razerdp.basepopup.d_2;
import razerdp.basepopup.s_2;

/** Watches the window layout and reports keyboard visibility and size changes to the popup. */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View rootView;

    public final TaggedHandler handler;

    public final Rect windowFrame;

    public final Rect contentBounds;

    public final Rect keyboardBounds;

    public boolean keyboardOpen;

    public int keyboardHeight;

    public KeyboardVisibilityListener(View view, TaggedHandler taggedHandler) {
        this.rootView = view;
        this.handler = taggedHandler;
        this.windowFrame = new Rect();
        this.contentBounds = new Rect();
        this.keyboardBounds = new Rect();
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        boolean z;
        View view = this.rootView;
        View findViewById = view.findViewById(android.R.id.content);
        if (findViewById == null) {
            return;
        }
        // The bounds are measured only while the cached rect is empty: the loop climbs from the
        // content view's parent to the ancestor directly below rootView, or to the topmost View
        // ancestor, and caches its frame.
        if (this.contentBounds.isEmpty()) {
            ViewParent parent = findViewById.getParent();
            while (parent.getParent() != view && (parent.getParent() instanceof View)) {
                parent = parent.getParent();
            }
            this.contentBounds.set(((View) parent).getLeft(), ((View) parent).getTop(), ((View) parent).getRight(), ((View) parent).getBottom());
        }
        view.getWindowVisibleDisplayFrame(this.windowFrame);
        // The keyboard area spans from the visible frame's bottom down to the content bottom; for
        // example, a content bottom of 2000 and a visible bottom of 1200 give a height of 800.
        this.keyboardBounds.set(this.windowFrame.left, this.windowFrame.bottom, this.windowFrame.right, this.contentBounds.bottom);
        // The keyboard counts as open once it covers more than a quarter of the content.
        if (this.keyboardBounds.height() > (this.contentBounds.height() >> 2)) {
            try {
                // Height alone is not enough, because the input method manager must also report
                // active; a missing service or any exception counts as closed.
                InputMethodManager inputMethodManager = (InputMethodManager) AccountViewModel.appContext.getSystemService("input_method");
                z = inputMethodManager != null ? inputMethodManager.isActive() : false;
            } catch (Exception e) {
                e.printStackTrace();
                z = false;
            }
        } else {
            z = false;
        }
        // Notifies only when the open state or the height changed, so repeated layouts with an
        // unchanged keyboard stay silent.
        if (z != this.keyboardOpen || this.keyboardBounds.height() != this.keyboardHeight) {
            this.keyboardOpen = z;
            this.keyboardHeight = this.keyboardBounds.height();
            TaggedHandler taggedHandler = this.handler;
            Rect rect = this.keyboardBounds;
            d_2 popupHelper = (d_2) taggedHandler.target;
            s_2 listener = popupHelper.A;
            // The listener is optional; without it nothing is reported, but the cached state above
            // is still updated.
            if (listener != null) {
                listener.f(rect, z);
            }
            // When the target's a.c() returns false, the listener stored in its E field is removed
            // from the decor view's tree observer, and any removal error is logged instead of
            // thrown.
            if (!popupHelper.a.c()) {
                View decorView = popupHelper.a.d.getWindow().getDecorView();
                KeyboardVisibilityListener keyboardVisibilityListener = popupHelper.E;
                HashMap navigationBarViews = StatusBarHelper.navigationBarViewNames;
                try {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardVisibilityListener);
                } catch (Exception e) {
                    PopupLogger.log("BasePopup", e);
                }
            }
        }
    }
}
