/*
 * Acts as a layout inflater factory. It creates each view that has a background, textColor or src
 * attribute referring to a color or drawable resource, and records one SkinItem for each such
 * attribute. When a skin is active, the SkinManager's resource for the same id is applied at once.
 * refresh() applies the current resources to every recorded view again, and clean() drops the
 * records. Views without such attributes get null, so the inflater builds them as usual.
 */
package com.vivo.skin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout inflater factory: creates the views whose background, textColor or src refer to a
 * colour or drawable, remembers them, and applies the same-named skin resources through the
 * SkinManager (at once while a skin is active, and again on refresh).
 */
public class SkinFactory implements LayoutInflater.Factory {
    /**
     * Tried in this order for bare tag names. For example, "TextView" resolves to
     * android.widget.TextView on the first attempt.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private static final String[] ATTRS = {"background", "textColor", "src"};

    /** One skinnable attribute of a created view. */
    private static class SkinItem {
        final View view;
        final String attr;
        final int resId;

        SkinItem(View view, String attr, int resId) {
            this.view = view;
            this.attr = attr;
            this.resId = resId;
        }
    }

    /**
     * Grows by one entry per skinnable attribute and is emptied only by clean(). A view with both
     * background and textColor has two entries.
     */
    private final List<SkinItem> items = new ArrayList<SkinItem>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Parallel lists: found.get(i) is the attribute name for resource id ids.get(i).
        List<String> found = new ArrayList<String>();
        List<Integer> ids = new ArrayList<Integer>();
        Resources res = context.getResources();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attr = attrs.getAttributeName(i);
            // Returns 0 when the value is not a resource reference, such as a literal colour, so
            // those attributes are skipped.
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId == 0 || !contains(ATTRS, attr)) {
                continue;
            }
            try {
                // Ids that do not resolve throw and are skipped. Other types are ignored, for
                // example a dimen reference.
                String type = res.getResourceTypeName(resId);
                if ("color".equals(type) || "drawable".equals(type)) {
                    found.add(attr);
                    ids.add(resId);
                }
            } catch (Resources.NotFoundException e) {
                // not an app resource
            }
        }
        // Returning null makes the inflater create the view itself, so views without a skinnable
        // attribute are never recorded.
        if (found.isEmpty()) {
            return null;
        }
        // If the view cannot be built here, null is returned as well and its attributes are not
        // recorded.
        View view = createView(name, context, attrs);
        if (view != null) {
            // Read once per view, so all of its attributes follow the same state.
            boolean active = SkinManager.getInstance().isSkinActive();
            for (int i = 0; i < found.size(); i++) {
                SkinItem item = new SkinItem(view, found.get(i), ids.get(i));
                items.add(item);
                if (active) {
                    apply(item);
                }
            }
        }
        return view;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A tag containing a dot is a full class name and is tried once with no prefix. A bare
        // name is tried with each prefix in turn.
        String[] prefixes = name.indexOf('.') >= 0 ? new String[] {null} : PREFIXES;
        for (String prefix : prefixes) {
            try {
                // From API level Q, LayoutInflater has a createView overload that takes the
                // Context directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return inflater.createView(context, name, prefix, attrs);
                }
                return inflater.createView(name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                // try the next package
            } catch (InflateException e) {
                // the inflater creates it itself
            }
        }
        return null;
    }

    private void apply(SkinItem item) {
        SkinManager skin = SkinManager.getInstance();
        // The type is looked up again here, because SkinItem stores only the id.
        boolean color = "color".equals(item.view.getResources().getResourceTypeName(item.resId));
        // A background accepts either type: a colour goes through setBackgroundColor and a
        // drawable through setBackground.
        if ("background".equals(item.attr)) {
            if (color) {
                item.view.setBackgroundColor(skin.getColor(item.resId));
            } else {
                item.view.setBackground(skin.getDrawable(item.resId));
            }
        } else if ("textColor".equals(item.attr) && color && item.view instanceof TextView) {
            ((TextView) item.view).setTextColor(skin.getColorStateList2(item.resId));
        } else if ("src".equals(item.attr) && item.view instanceof ImageView && !color) {
            ((ImageView) item.view).setImageDrawable(skin.getDrawable(item.resId));
        }
    }

    /** Applies the active resources (skin or default) to every view created so far. */
    public void refresh() {
        // Includes every view recorded since the last clean(), whether or not it is still shown.
        for (SkinItem item : items) {
            apply(item);
        }
    }

    /** Forgets the created views (their layouts are being dropped). */
    public void clean() {
        items.clear();
    }
}
