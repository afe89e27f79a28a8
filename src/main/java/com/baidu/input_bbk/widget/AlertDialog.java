/*
 * Builds a themed platform alert dialog from settings collected in a Builder. The setters only
 * store values. create() reads them into a new dialog: title, optional message, up to three
 * buttons, then either a single-choice list or a custom view, and finally cancel and dismiss
 * handling. Because create() reads the builder without clearing it, each call gives a separate
 * dialog with the same content.
 */
package com.baidu.input_bbk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Alert dialog of the settings screens and the keyboard. The Builder keeps what it is given, so one
 * builder can create several dialogs; each create() makes a new dialog with the given theme.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Index 0 is positive, 1 is negative and 2 is neutral. This order must match the indices
         * that setButton is called with.
         */
        private static final int[] BUTTONS = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
        private final Context context;
        private final int theme;
        private CharSequence title;
        private CharSequence message;
        /**
         * This array and buttonListeners are parallel, so slot i holds the text and the listener
         * of the button BUTTONS[i].
         */
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private View view;
        private CharSequence[] items;
        /**
         * Defaults to 0, so a list shown without setSingleChoiceItems never happens; when items
         * are set, this is always set with them.
         */
        private int checkedItem;
        private DialogInterface.OnClickListener itemListener;

        public Builder(Context context) {
            this(context, 0);
        }

        /**
         * The theme is passed unchanged to each dialog made by create(). The one-argument
         * constructor passes 0.
         */
        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        /**
         * A second call for the same button replaces both its text and its listener. A null text
         * leaves that button out at create().
         */
        private Builder setButton(int index, CharSequence text, DialogInterface.OnClickListener listener) {
            buttonTexts[index] = text;
            buttonListeners[index] = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(0, text, listener);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(0, context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(1, text, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(1, context.getText(textId), listener);
        }

        /**
         * Unlike the positive and negative buttons, the neutral button has no overload that takes
         * a resource id.
         */
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(2, text, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * The items are shown as a single-choice list with checkedItem marked; a tap on row i calls
         * listener.onClick(dialog, i).
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        public AlertDialog create() {
            // A new dialog is made on every call. The builder can change afterwards without
            // affecting dialogs already created.
            final AlertDialog dialog = new AlertDialog(context, theme);
            // The title is set even when it is null. The message is applied only when present.
            dialog.setTitle(title);
            if (message != null) {
                dialog.setMessage(message);
            }
            for (int i = 0; i < BUTTONS.length; i++) {
                if (buttonTexts[i] != null) {
                    dialog.setButton(BUTTONS[i], buttonTexts[i], buttonListeners[i]);
                }
            }
            // Items take precedence: when both items and a view are set, the view is ignored.
            if (items != null) {
                ListView list = new ListView(dialog.getContext());
                list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(),
                        android.R.layout.simple_list_item_single_choice, items));
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(checkedItem, true);
                // The listener is captured when create() runs, so later builder changes do not
                // affect this dialog's rows.
                final DialogInterface.OnClickListener listener = itemListener;
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                        // With no listener, a tap only moves the check mark. Nothing in this
                        // handler dismisses the dialog, so that is left to the listener.
                        if (listener != null) {
                            listener.onClick(dialog, position);
                        }
                    }
                });
                dialog.setView(list);
            } else if (view != null) {
                dialog.setView(view);
            }
            dialog.setCancelable(cancelable);
            // These are applied even when null, so a dialog always gets exactly the builder's
            // current listeners.
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }
}
