/*
 * Sets size, margins or gravity on a view, or height on a window, by changing its layout
 * parameters and then setting them back on it. setLayoutParams is what makes the view lay out
 * again. Most view edits go through params, which guarantees margin-capable parameters. setGravity
 * works only on the parent-specific types it knows. createLayoutParams picks a parameter type that
 * fits a given parent.
 */
package com.baidu.input_bbk.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Small edits of a view's (or window's) layout parameters. A view without parameters gets
 * margin parameters; sizes may be pixels or MATCH_PARENT / WRAP_CONTENT.
 */
public class ViewLayouts {

    /**
     * Returns parameters that have margin fields, creating and installing them if needed.
     * Parameters of FrameLayout, LinearLayout and RelativeLayout parents already extend
     * MarginLayoutParams, so they come back unchanged with their extra fields.
     */
    private static ViewGroup.MarginLayoutParams params(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) lp;
        }
        // A view with no parameters starts at WRAP_CONTENT in both directions. Plain parameters
        // keep their width and height through the copying constructor.
        ViewGroup.MarginLayoutParams mlp = lp == null
                ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                : new ViewGroup.MarginLayoutParams(lp);
        // Installed here so that the object the caller edits is the one the view holds.
        view.setLayoutParams(mlp);
        return mlp;
    }

    public static void setWidth(View view, int width) {
        if (view != null) {
            ViewGroup.MarginLayoutParams lp = params(view);
            lp.width = width;
            // Set again even when params returned the view's own object, so the new width leads to
            // a new layout pass.
            view.setLayoutParams(lp);
        }
    }

    public static void setHeight(View view, int height) {
        if (view != null) {
            ViewGroup.MarginLayoutParams lp = params(view);
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Gravity of the view inside a FrameLayout or LinearLayout parent; other parents have none.
     */
    public static void setGravity(View view, int gravity) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // FrameLayout and LinearLayout parameters are separate types, and each has its own gravity
        // field, so each needs its own cast.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
        } else if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).gravity = gravity;
        } else {
            // For any other parameter type, such as RelativeLayout's, nothing is changed and no
            // layout is requested.
            return;
        }
        view.setLayoutParams(lp);
    }

    public static void setWindowHeight(Window window, int height) {
        if (window != null) {
            // The window applies a height change only through setAttributes, so the parameters are
            // read, edited and written back.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    public static void setMargins(View view, int left, int top) {
        ViewGroup.MarginLayoutParams lp = params(view);
        lp.leftMargin = left;
        lp.topMargin = top;
        view.setLayoutParams(lp);
    }

    /**
     * Places the view at (left, top) from its parent's top-left corner with the given size.
     */
    public static void setBounds(View view, int left, int top, int width, int height) {
        ViewGroup.MarginLayoutParams lp = params(view);
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * A parent that subclasses one of these layouts, such as a ScrollView under FrameLayout, gets
     * that layout's parameters. Any other parent gets plain margin parameters.
     */
    public static ViewGroup.LayoutParams createLayoutParams(ViewGroup parent, int width, int height) {
        if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(width, height);
        } else if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(width, height);
        } else if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(width, height);
        }
        return new ViewGroup.MarginLayoutParams(width, height);
    }

    /** x from the parent's left, y from its top. */
    public static void layoutTopStart(View view, int x, int y, int width, int height) {
        setBounds(view, x, y, width, height);
    }

    /** x from the parent's left, y from its bottom. */
    public static void layoutBottomStart(View view, int x, int y, int width, int height) {
        // Only the left and bottom margins are written. The top and right margins keep their
        // earlier values.
        ViewGroup.MarginLayoutParams lp = params(view);
        lp.leftMargin = x;
        lp.bottomMargin = y;
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** x from the parent's right, y from its bottom. */
    public static void layoutBottomEnd(View view, int x, int y, int width, int height) {
        // Only the right and bottom margins are written. The left and top margins keep their
        // earlier values.
        ViewGroup.MarginLayoutParams lp = params(view);
        lp.rightMargin = x;
        lp.bottomMargin = y;
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
