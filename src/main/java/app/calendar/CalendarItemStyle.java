/*
 * Gathers unrelated helpers in one class that implements many single-letter interfaces. Static
 * helpers compute tab-indicator rectangles, read a style's insets, build a config expiring an hour
 * after creation, and hand a string to a buffer-based parser. The interface methods stand alone:
 * bitmaps are created and recycled, asset descriptors are bound to media readers, and repeated
 * stack-trace runs are collapsed. The only state, styleResId, is fixed at construction and read
 * only by k().
 */
package app.calendar;

import B1.d_2;
import B1.h_2;

import D.m_2;

import O0.x_2;

import Z0.k_2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.core.util.Preconditions;

import b2.l_2;

import com.google.android.material.tabs.TabLayout;

import app.util2.f_2;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import app.image.i_2;

import org.json.JSONObject;

import x.B_2;

import z4.g;
import z4.j_2;
import z4.v_2;

public class CalendarItemStyle implements h_2, C1.a_2, m_2, l_2, i_2, r.b_2, s.a_2, B_2 {
    /**
     * Chooses what k() builds: 7 yields an ArrayList, any other value a new b2.k_2; instances from
     * fromStyle always hold 9.
     */
    public final int styleResId;

    public CalendarItemStyle(int i) {
        this.styleResId = i;
    }

    /**
     * A null view gives an empty RectF. When tabLayout.D is false and the view is a k_2, the box
     * is centered on the view, sized to its content, and widened to at least x_2.b(context, 24);
     * integer halves drop a pixel on odd sizes. Example: left 100, right 300, content width 81
     * gives center 200, half 40, so 160 to 240. Otherwise the view's own edges are used.
     */
    public static RectF getTabBounds(TabLayout tabLayout, View view) {
        float left;
        float top;
        float right;
        float bottom;
        if (view == null) {
            return new RectF();
        }
        if (!tabLayout.D && (view instanceof k_2)) {
            k_2 listeningCallbacks = (k_2) view;
            int contentWidth = listeningCallbacks.getContentWidth();
            int contentHeight = listeningCallbacks.getContentHeight();
            int dpToPx = (int) x_2.b(listeningCallbacks.getContext(), 24);
            if (contentWidth < dpToPx) {
                contentWidth = dpToPx;
            }
            int left2 = (listeningCallbacks.getLeft() + listeningCallbacks.getRight()) / 2;
            int top2 = (listeningCallbacks.getTop() + listeningCallbacks.getBottom()) / 2;
            float f2 = contentWidth / 2;
            left = left2 - f2;
            float f3 = contentHeight / 2;
            top = top2 - f3;
            right = left2 + f2;
            bottom = top2 + f3;
        } else {
            left = view.getLeft();
            top = view.getTop();
            right = view.getRight();
            bottom = view.getBottom();
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Rejects a zero id, then reads attribute indices 0, 2, 1, 3 as left, top, right and bottom.
     * The TypedArray is recycled before the non-negative checks, so a negative inset throws only
     * after it is released; the result holds 9 whatever id was passed.
     */
    public static CalendarItemStyle fromStyle(Context context, int i) {
        Preconditions.checkArgument(i != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, v0.a_2.x);
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        Rect rect = new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        S0.c.a(context, obtainStyledAttributes, 4);
        S0.c.a(context, obtainStyledAttributes, 9);
        S0.c.a(context, obtainStyledAttributes, 7);
        obtainStyledAttributes.getDimensionPixelSize(8, 0);
        V0.k_2.a(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0), new V0.a_2(0)).a();
        obtainStyledAttributes.recycle();
        CalendarItemStyle calendarItemStyle = new CalendarItemStyle(9);
        int i2 = rect.left;
        Preconditions.checkArgumentNonnegative(i2);
        Preconditions.checkArgumentNonnegative(rect.top);
        Preconditions.checkArgumentNonnegative(rect.right);
        Preconditions.checkArgumentNonnegative(rect.bottom);
        return calendarItemStyle;
    }

    /**
     * Each call stamps a fresh expiry of the current time plus 3600000 ms (one hour); all other
     * arguments are constants.
     */
    public static d_2 createDefaultConfig(f_2 compatHelper) {
        B1.c cacheValue = new B1.c(8);
        B1.b_2 cacheFlags = new B1.b_2(true, false, false);
        return new d_2(System.currentTimeMillis() + 3600000, cacheValue, cacheFlags, 10.0d, 1.2d, 60);
    }

    /**
     * Copies str into a fresh g buffer through M, then returns what A4.c.d yields for that buffer
     * with false.
     */
    public static v_2 parseDocument(String str) {
        j_2 byteString = A4.c.a;
        g buffer = new g();
        buffer.M(str);
        return A4.c.d(buffer, false);
    }

    @Override
    public d_2 a(f_2 compatHelper, JSONObject jSONObject) {
        return createDefaultConfig(compatHelper);
    }

    @Override
    public Bitmap b(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public void c(byte[] bArr, Object obj, MessageDigest messageDigest) {
    }

    @Override
    public void d(Bitmap bitmap) {
        // Recycling frees the pixels; the bitmap must not be drawn or read afterwards.
        bitmap.recycle();
    }

    @Override
    public File e(o.g key) {
        return null;
    }

    @Override
    public StackTraceElement[] f(StackTraceElement[] stackTraceElementArr) {
        // Collapses back-to-back repeats of a run of frames; hashMap holds where each frame was
        // last seen. Example: [A,B,A,B,A,B,C] has two repeats of [A,B], both under the limit, so
        // all 7 frames stay.
        HashMap hashMap = new HashMap();
        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[stackTraceElementArr.length];
        int i = 1;
        int i2 = 0;
        int next;
        for (int i3 = 0; i3 < stackTraceElementArr.length; i3 = next + 1) {
            StackTraceElement stackTraceElement = stackTraceElementArr[i3];
            Integer num = (Integer) hashMap.get(stackTraceElement);
            // A repeat is the run since the element's last position matching the run that follows
            boolean repeated = false;
            if (num != null) {
                int intValue = i3 - num.intValue();
                // The candidate run must fit before the array's end; otherwise the frame is copied
                // as a non-repeat.
                if (i3 + intValue <= stackTraceElementArr.length) {
                    repeated = true;
                    for (int i4 = 0; i4 < intValue; i4++) {
                        if (!stackTraceElementArr[num.intValue() + i4].equals(stackTraceElementArr[i3 + i4])) {
                            repeated = false;
                            break;
                        }
                    }
                }
            }
            if (repeated) {
                int intValue2 = i3 - num.intValue();
                // i counts consecutive copies of the run, so at most ten in a row survive, and any
                // non-repeat resets it to 1. Twelve copies of [A,B] then C shrink from 25 frames
                // to 21.
                if (i < 10) {
                    System.arraycopy(stackTraceElementArr, i3, stackTraceElementArr2, i2, intValue2);
                    i2 += intValue2;
                    i++;
                }
                next = i3 + intValue2 - 1;
            } else {
                stackTraceElementArr2[i2] = stackTraceElementArr[i3];
                i2++;
                i = 1;
                next = i3;
            }
            // Only the run's first frame gets its position updated, and the next distance is
            // measured from there.
            hashMap.put(stackTraceElement, Integer.valueOf(i3));
        }
        StackTraceElement[] stackTraceElementArr3 = new StackTraceElement[i2];
        System.arraycopy(stackTraceElementArr2, 0, stackTraceElementArr3, 0, i2);
        // The original array comes back unchanged when nothing was dropped, including when it is
        // empty.
        return i2 < stackTraceElementArr.length ? stackTraceElementArr3 : stackTraceElementArr;
    }

    @Override
    public void g(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // obj must be an AssetFileDescriptor or a ClassCastException follows; the start offset and
        // length confine reading to the asset's slice of the descriptor.
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public Bitmap h(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public void i(int i) {
    }

    @Override
    public void j(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public Object k() {
        switch (this.styleResId) {
            case 7:
                return new ArrayList();
            default:
                return new b2.k_2(true);
        }
    }

    @Override
    public void l() {
    }

    @Override
    public void m(o.g key, C.b_2 options) {
    }

    public float getScaleFactor(float f, float f2) {
        return 1.0f;
    }

    public void setIndicatorBounds(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        RectF tabBounds = getTabBounds(tabLayout, view);
        RectF tabBounds2 = getTabBounds(tabLayout, view2);
        // Only the horizontal extent changes: w0.a_2.c gets each pair of edges, truncated to ints,
        // with f, while top and bottom keep the drawable's current values.
        drawable.setBounds(w0.a_2.c((int) tabBounds.left, (int) tabBounds2.left, f), drawable.getBounds().top, w0.a_2.c((int) tabBounds.right, (int) tabBounds2.right, f), drawable.getBounds().bottom);
    }
}
