/*
 * Shows a dialog with an icon, a title, a message and up to two text buttons, all taken from one
 * inflated layout. Instances come only from Builder, which stores settings and applies them to a
 * new dialog in create(); show() also displays it. The constructor finds every view, so the
 * setters work before the dialog is shown. Each text setter shows its view for non-empty text and
 * hides it otherwise. onStart re-derives section visibility from the current texts. A button click
 * calls the stored DialogInterface listener, if any, and then dismisses the dialog.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;

/**
 * B4导航视觉统一弹框
 */
public class B4NavDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "B4NavDialog";

    private View mContentView;
    /**
     * Inflated without a parent in initView. If inflation yields null, every view field stays
     * unset and onCreate installs no content.
     */
    private View mRootView;

    private ImageView mIcon;
    private TextView mNegativeBtn;
    private TextView mPositiveBtn;
    private TextView mTitle;
    private TextView mMessage;
    private View mBtnGap;
    private View mButtonCollection;

    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mPositiveButtonListener;

    /**
     * Private, so Builder.create() is the only way to obtain an instance. Views are bound here,
     * before any setter runs.
     */
    private B4NavDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // No parent is passed, so the root's own layout params are not applied; onCreate supplies
        // MATCH_PARENT params instead.
        mRootView = inflater.inflate(R.layout.nsdk_layout_before_nav_dialog, null);
        if (mRootView == null) {
            return;
        }

        mIcon = mRootView.findViewById(R.IdConstants.icon);
        mTitle = mRootView.findViewById(R.IdConstants.title);
        mMessage = mRootView.findViewById(R.IdConstants.message);
        mPositiveBtn = mRootView.findViewById(R.IdConstants.positive_btn);
        mNegativeBtn = mRootView.findViewById(R.IdConstants.negative_btn);
        mContentView = mRootView.findViewById(R.IdConstants.content);
        mBtnGap = mRootView.findViewById(R.IdConstants.btn_gap);
        mButtonCollection = mRootView.findViewById(R.IdConstants.button_collection);


        // Draws both title and message in simulated bold through their paints rather than through
        // a bold typeface.
        TextPaint tp = mTitle.getPaint();
        tp.setFakeBoldText(true);
        tp = mMessage.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        // Only buttons given non-empty text reach this handler, since the button-text setters
        // attach it only in that case. The listener runs before dismiss, so it sees the dialog
        // still showing.
        if (v.getId() == R.IdConstants.positive_btn) {
            if (mPositiveButtonListener != null) {
                mPositiveButtonListener.onClick(this, BUTTON_POSITIVE);
            }
            dismiss();
        } else if (v.getId() == R.IdConstants.negative_btn) {
            if (mNegativeButtonListener != null) {
                mNegativeButtonListener.onClick(this, BUTTON_NEGATIVE);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mRootView != null) {
            // Explicit MATCH_PARENT params are needed because the root was inflated without a
            // parent.
            setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The content block is hidden only when title and message are both empty. Visibility
        // follows each view's current text every time the dialog starts.
        if (TextUtils.isEmpty(mTitle.getText()) && TextUtils.isEmpty(mMessage.getText())) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mMessage.getText())) {
            mMessage.setVisibility(View.VISIBLE);
        } else {
            mMessage.setVisibility(View.GONE);
        }

        // Both button texts empty hides the whole bar. Exactly one non-empty shows the bar without
        // the gap, and two show the gap between them. The buttons' own visibility comes from their
        // text setters.
        if (TextUtils.isEmpty(mPositiveBtn.getText()) && TextUtils.isEmpty(mNegativeBtn.getText())) {
            mButtonCollection.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(mPositiveBtn.getText()) || TextUtils.isEmpty(mNegativeBtn.getText())) {
            mButtonCollection.setVisibility(View.VISIBLE);
            mBtnGap.setVisibility(View.GONE);
        } else {
            mButtonCollection.setVisibility(View.VISIBLE);
            mBtnGap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and routes it through the CharSequence overload, so both
        // share the empty-text rule.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Empty or null text hides the title but leaves its previous text in place.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    public void setTitleSize(int size) {
        // The size is read as dip units.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            mIcon.setImageDrawable(icon);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    public void setIcon(int resId) {
        Drawable icon = null;
        // If the resource id is unknown, Resources.getDrawable throws rather than returning null.
        // A null Resources leaves the icon hidden.
        if (getContext().getResources() != null) {
            icon = getContext().getResources().getDrawable(resId);
        }

        if (icon != null) {
            mIcon.setImageDrawable(icon);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(message);
        } else {
            mMessage.setVisibility(View.GONE);
        }
    }

    public void setMessageSize(int size) {
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setMessageGravity(int gravity) {
        mMessage.setGravity(gravity);
    }

    public void setPositiveButtonText(CharSequence text) {
        // The click handler is attached only here, so a button whose text is never set non-empty
        // has no handler from this dialog.
        if (!TextUtils.isEmpty(text)) {
            mPositiveBtn.setVisibility(View.VISIBLE);
            mPositiveBtn.setText(text);
            mPositiveBtn.setOnClickListener(this);
        } else {
            mPositiveBtn.setVisibility(View.GONE);
        }
    }

    /**
     * May be null, in which case a positive click only dismisses the dialog.
     */
    public void setPositiveButtonListener(OnClickListener listener) {
        mPositiveButtonListener = listener;
    }

    public void setNegativeButtonText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(text);
            mNegativeBtn.setOnClickListener(this);
        } else {
            mNegativeBtn.setVisibility(View.GONE);
        }
    }

    public void setNegativeButtonListener(OnClickListener listener) {
        mNegativeButtonListener = listener;
    }


    /**
     * Stores every setting until create(). Each setter returns this so calls can be chained.
     */
    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        /**
         * Zero means unset: create() applies only positive sizes, so the layout's own size is kept
         * otherwise.
         */
        private int mTitleSize;
        private int mMessageSize;
        /**
         * CENTER doubles as the unset value, because create() applies gravity only when it differs
         * from CENTER.
         */
        private int mMessageGravity = Gravity.CENTER;
        private boolean mCancelable = true;
        /**
         * Takes precedence over mIcon whenever it is positive.
         */
        private int mIconId;
        private Drawable mIcon;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private OnClickListener mPositiveButtonListener;
        private OnClickListener mNegativeButtonListener;
        private OnCancelListener mOnCancelListener;
        private OnDismissListener mOnDismissListener;
        private OnShowListener mOnShowListener;


        public Builder(Context context) {
            mContext = context;
            // Without an explicit theme, the dialog uses the B4NavDialog style.
            mTheme = R.style.B4NavDialog;
        }

        public Builder(Context context, int theme) {
            mContext = context;
            mTheme = theme;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        public Builder setIcon(int iconId) {
            mIconId = iconId;
            return this;
        }

        public Builder setMessage(int messageId) {
            // getText keeps any styling in the resource, unlike getString.
            mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(int messageId, int size) {
            mMessage = mContext.getText(messageId);
            mMessageSize = size;
            return this;
        }

        public Builder setMessage(int messageId, int size, int gravity) {
            mMessage = mContext.getText(messageId);
            mMessageSize = size;
            mMessageGravity = gravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(CharSequence message, int size) {
            mMessage = message;
            mMessageSize = size;
            return this;
        }

        public Builder setMessage(CharSequence message, int size, int gravity) {
            mMessage = message;
            mMessageSize = size;
            mMessageGravity = gravity;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mNegativeButtonText = mContext.getText(textId);
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener onShowListener) {
            this.mOnShowListener = onShowListener;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mPositiveButtonText = mContext.getText(textId);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(int titleId, int size) {
            mTitle = mContext.getText(titleId);
            mTitleSize = size;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }
        public Builder setTitle(CharSequence title, int size) {
            mTitle = title;
            mTitleSize = size;
            return this;
        }

        public B4NavDialog create() {
            final B4NavDialog dialog = new B4NavDialog(mContext, mTheme);
            // A positive resource id wins. Otherwise mIcon is used, and a null mIcon hides the
            // icon.
            if (mIconId > 0) {
                dialog.setIcon(mIconId);
            } else {
                dialog.setIcon(mIcon);
            }

            if (mTitleSize > 0) {
                dialog.setTitleSize(mTitleSize);
            }
            if (mMessageSize > 0) {
                dialog.setMessageSize(mMessageSize);
            }
            if (mMessageGravity != Gravity.CENTER) {
                dialog.setMessageGravity(mMessageGravity);
            }
            // Unset texts are null here, so these setters hide the matching views.
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setPositiveButtonText(mPositiveButtonText);
            dialog.setPositiveButtonListener(mPositiveButtonListener);
            dialog.setNegativeButtonText(mNegativeButtonText);
            dialog.setNegativeButtonListener(mNegativeButtonListener);
            dialog.setOnShowListener(mOnShowListener);
            dialog.setOnDismissListener(mOnDismissListener);
            dialog.setOnCancelListener(mOnCancelListener);
            // Applied last, after the listeners; false keeps the back key and outside touches from
            // closing the dialog.
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        public B4NavDialog show() {
            final B4NavDialog dialog = create();
            // Each call builds and shows a new dialog, so calling it twice shows two dialogs.
            dialog.show();
            return dialog;
        }

    }

}
