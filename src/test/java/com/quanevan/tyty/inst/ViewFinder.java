/*
 * Searches a view tree depth first, in child order, for the first TextView with a given text, the
 * first ListView, or the first view of a given class, and returns null when nothing matches. The
 * text and list searches each have a variant that skips any subtree whose root is not VISIBLE, so
 * a visible view inside a hidden parent is not found. findFirst looks at views whatever their
 * visibility.
 */
package com.quanevan.tyty.inst;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** View look-ups the screen tests share: the first match in the tree, or null. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The TextView showing exactly that text, hidden or not. */
    public static View findText(View view, String text) {
        return find(view, text, false);
    }

    /** The TextView showing exactly that text, inside visible views only. */
    public static View findVisibleText(View view, String text) {
        return find(view, text, true);
    }

    private static View find(View view, String text, boolean visibleOnly) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Compares the whole text, so "OK" does not match "OK!"; text must not be null, because
        // equals is called on it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, visibleOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Also searches hidden views.
     */
    public static ListView findList(View view) {
        return findList(view, false);
    }

    /** The first ListView inside visible views only. */
    public static ListView findVisibleList(View view) {
        return findList(view, true);
    }

    private static ListView findList(View view, boolean visibleOnly) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A ListView is returned before its children are searched, so the outermost list on a path
        // wins.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i), visibleOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of that class in the tree. */
    public static <T extends View> T findFirst(View view, Class<T> type) {
        // isInstance also matches subclasses, so findFirst(root, TextView.class) can return a
        // Button, which extends TextView; the root itself is returned when it matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
