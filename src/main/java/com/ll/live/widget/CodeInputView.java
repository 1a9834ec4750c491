/*
 * Digit-code entry row in which show(width) builds mMax equal square boxes, and the view itself
 * takes the input. Hardware and keyboard key presses go through InputKeyListener to addCode and
 * delCode. These fill or empty the box at mIndex and move the selected highlight. A whole numeric
 * code committed at once goes through ZanyInputConnection to setCodes. The listener gets onFinish
 * with the full string when the last box fills, and onChange with the new length after a delete or
 * clear. show must run after layout params exist and before any input, because until then mList is
 * empty and addCode or setCodes would index past it.
 */
package com.ll.live.widget;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ll.live.R;

import java.util.ArrayList;
import java.util.List;

public class CodeInputView extends LinearLayout {
    /**
     * Number of boxes, 6; nothing in this class changes it.
     */
    private int mMax = 6;
    /**
     * Index of the next empty box, from 0 to mMax; it equals the number of digits entered.
     */
    private int mIndex;
    private List<TextView> mList;
    private OnCodeChangeListener mListener;
    private int mItemWidth;
    private int margin;
    /**
     * Only show reads this flag, so setPassword must come before show for the boxes to be masked.
     */
    private boolean password;

    public void setPassword(boolean password) {
        this.password = password;
    }

    public CodeInputView(Context context) {
        super(context);
        init(context);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mList = new ArrayList<>();
        margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
    }

    public void show(int width) {
        removeAllViews();
        mList.clear();
        mIndex = 0;
        // The cast makes show throw if the parent supplies plain LayoutParams or if no layout
        // params are set yet.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int measureWidth = width - layoutParams.leftMargin - layoutParams.rightMargin;
        // Computed before the loop because getItem sizes each box from it. Example: width 1080, no
        // margins, margin 24px gives (1080 - 5*24) / 6 = 160px, and integer division drops any
        // remainder.
        mItemWidth = (measureWidth - (mMax - 1) * margin) / mMax;
        for (int i = 0; i < mMax; i++) {
            TextView textView = getItem(i);
            if (password) {
                textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mList.add(textView);
            addView(textView);
        }

        // A tap anywhere on the row asks for the soft keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showIm();
            }
        });
        setOnKeyListener(new InputKeyListener());
        // The first box starts highlighted, matching mIndex 0.
        select(0);
    }

    public void showIm() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keyboard without fullscreen extract UI, and the returned connection
        // turns keyboard edits into key events or setCodes.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new ZanyInputConnection(this, false);
    }

    private TextView getItem(int position) {
        // Each box is inflated fresh as a square, and only boxes after the first get a left
        // margin, so gaps fall between boxes only.
        TextView textView = (TextView) inflate(getContext(), R.layout.layout_code_item, null);
        LayoutParams layoutParams = new LayoutParams(mItemWidth, mItemWidth);
        if (position > 0) {
            layoutParams.leftMargin = margin;
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void addCode(String number) {
        // Once all boxes are full, further digits are ignored.
        if (mIndex >= mMax) return;
        mList.get(mIndex).setText(number);
        mIndex++;
        // After the last digit mIndex equals mMax, so select leaves no box highlighted.
        select(mIndex);
        // onFinish fires only on the step that fills the last box, and adding never calls
        // onChange.
        if (mIndex == mMax) {
            if (mListener != null) {
                mListener.onFinish(codes());
            }
        }
    }

    private void delCode() {
        if (mIndex <= 0) {
            return;
        }
        // Steps back, highlights and empties the last filled box; for example, deleting with 5
        // digits gives onChange(4).
        mIndex--;
        select(mIndex);
        mList.get(mIndex).setText("");
        if (mListener != null) {
            mListener.onChange(mIndex);
        }
    }

    public void clear() {
        // An already empty row returns without notifying the listener.
        if (mIndex <= 0) {
            return;
        }
        for (TextView item : mList) {
            item.setText("");
        }
        mIndex = 0;
        select(mIndex);
        if (mListener != null) {
            mListener.onChange(mIndex);
        }
    }

    public String codes() {
        // Joins box texts up to the first empty box, so it returns the entered prefix, such as
        // "123" after three digits.
        StringBuffer stringBuffer = new StringBuffer();
        for (TextView item : mList) {
            String numStr = item.getText().toString();
            if (TextUtils.isEmpty(numStr))
                break;
            stringBuffer.append(numStr);
        }
        return stringBuffer.toString();
    }

    public void setOnInputChangeListener(OnCodeChangeListener listener) {
        this.mListener = listener;
    }

    public void setCodes(String codes) {
        // Only strings of exactly mMax characters are taken; digits are checked by the caller in
        // commitText, not here.
        if (TextUtils.isEmpty(codes) || codes.length() != mMax) {
            return;
        }
        char[] cs = codes.toCharArray();
        for (int i = 0; i < codes.length(); i++) {
            mList.get(i).setText(String.valueOf(cs[i]));
        }
        // Marks the row full, so more key digits are ignored and delete works back from the last
        // box.
        mIndex = mMax;
        select(mIndex);
        if (mListener != null) {
            mListener.onFinish(codes);
        }
    }

    private void select(int index) {
        for (TextView item : mList) {
            item.setSelected(false);
        }
        // Every highlight is cleared first, and an index of mMax or out of range leaves no box
        // selected.
        if (index < 0 || index >= mMax) {
            return;
        }
        mList.get(index).setSelected(true);
    }

    private class ZanyInputConnection extends BaseInputConnection {

        public ZanyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A single backspace from the keyboard becomes DEL key down and up events, which
            // InputKeyListener routes to delCode.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // A full-length numeric commit, such as "123456" pasted or suggested at once, fills
            // every box; the text is still passed to the base class afterwards.
            if (!TextUtils.isEmpty(text) && text.length() == mMax && isNumericRegex(text.toString())) {
                setCodes(text.toString());
            }
            return super.commitText(text, newCursorPosition);
        }

        /**
         * 判断字符串是否是数字
         */
        public boolean isNumericRegex(String str) {
            return str.matches("[0-9]+");
        }
    }

    class InputKeyListener implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Shifted keys are not handled, so shifted number-row symbols are not read as
                // digits.
                if (event.isShiftPressed()) {
                    return false;
                }
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // A digit comes from its offset to KEYCODE_0, so KEYCODE_7 gives "7".
                    addCode(keyCode - KeyEvent.KEYCODE_0 + "");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    delCode();
                    return true;
                }
            }
            // Key-up events and other keys return false and are left to default handling.
            return false;
        }
    }

    /**
     * onFinish receives the full code, and onChange receives the digit count after a delete or
     * clear.
     */
    public interface OnCodeChangeListener {
        void onFinish(String codes);

        void onChange(int length);
    }
}
