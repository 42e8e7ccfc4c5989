/*
 * Implements a four-function calculator keypad: the digit, "00", dot, operator, equals and delete
 * keys build a first operand, an operator and a second operand, and the number being entered is
 * reported to an InputPadListener. Each operand is kept as a stack of key strings, so delete pops
 * the last entry and the shown text is the stack's entries joined in order. onPressed is the
 * single entry point for key presses: it updates the stacks and mInputType, which moves from
 * FIRST_NUMBER to OPERATOR to SECOND_NUMBER, then calls invalidateInput. Pressing an operator or
 * equals runs calculateResult, which folds a complete expression into one result entry on the
 * first stack so calculations can be chained. The caller can copy this state into and out of a
 * Bundle to keep it across recreation.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.FontsUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;

/**
 * Key clicks are wired in setupKeypad to call onPressed with pressed set to true.
 */
public class DialpadView extends LinearLayout implements DialpadKeyButton.OnPressedListener {
    private static final String TAG = DialpadView.class.getSimpleName();
    private static final double DELAY_MULTIPLIER = 0.66;
    private static final double DURATION_MULTIPLIER = 0.8;
    /**
     * Integer division makes one frame 33, and the animation delays and durations below are whole
     * multiples of it.
     */
    private static final int KEY_FRAME_DURATION = 1000 / 30;
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both methods must use
     * the same keys.
     */
    private static final String KEY_FIRST_NUMBER_QUEUE = "first_number_queue";
    private static final String KEY_OPERATOR = "operator";
    private static final String KEY_SECOND_NUMBER_QUEUE = "second_number_queue";
    private static final String KEY_INPUT_TYPE = "input_type";
    private static final String KEY_CALCULATED = "calculated";
    /**
     * Index-matched with numberStringIds in setupKeypad: the button at index i gets label i, so
     * both arrays must keep the same order and length.
     */
    private final int[] mButtonIds = new int[]{R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine, R.id.clear, R.id.dot};
    private int mTranslateDistance;
    /**
     * Read once in the constructor from the current configuration; it is not updated if the
     * orientation changes while this view lives.
     */
    private final boolean mIsLandscape;
    private ColorStateList mRippleColor;
    //number from left to right
    private Stack<String> mFirstNumberQueue = new Stack<String>();
    /**
     * Holds "+", "-", "*" or "/" once chosen, or null; calculateResult evaluates nothing without
     * it.
     */
    private String mOperator;
    /**
     * Digits of the second operand, filled only after an operator has been chosen.
     */
    private Stack<String> mSecondNumberQueue = new Stack<String>();
    /**
     * Decides which stack new digits go to and which stack invalidateInput shows.
     */
    private InputType mInputType = InputType.FIRST_NUMBER;//默认是第一个数的输入状态
    private InputPadListener mOnInputChangedListener;
    private EditText mDigits;
    /**
     * Recorded by setCanDigitsBeEdited and reported back by canDigitsBeEdited; onPressed does not
     * consult it.
     */
    private boolean mCanDigitsBeEdited;
    private ImageView mDelete;
    /**
     * When true, a delete press wipes all input instead of removing one entry; any digit key
     * resets it.
     */
    private boolean mCalculated = false;//标识是否经过4运算的运算，默认没有经过运算的
    /**
     * Set through setFirstNumberQueue. While true, the next digit, 00 or dot key clears all input
     * before it is typed, so a preset number is replaced; an operator or delete key just drops the
     * flag and keeps the preset number.
     */
    private boolean mFlagFirstNumberSeted;

    public DialpadView(final Context context) {
        this(context, null);
    }

    public DialpadView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialpadView(final Context context, final AttributeSet attrs,
                       final int defStyle) {
        super(context, attrs, defStyle);
        // The TypedArray is recycled as soon as the tint is read, since such arrays are pooled and
        // must be returned once used.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Dialpad);
        mRippleColor = a.getColorStateList(R.styleable.Dialpad_dialpad_key_button_touch_tint);

        a.recycle();
        mTranslateDistance = getResources().getDimensionPixelSize(R.dimen.dialpad_key_button_translate_y);
        final int orientation = getResources().getConfiguration().orientation;
        mIsLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onFinishInflate() {
        // setupKeypad runs here rather than in the constructor because the key children exist only
        // after inflation; a key id missing from the layout makes setup fail with a
        // NullPointerException.
        setupKeypad();
        mDigits = (EditText) findViewById(R.id.categEditText);
        mDelete = (ImageView) findViewById(R.id.deleteButton);
    }

    private void setupKeypad() {
        final int[] buttonIds = mButtonIds;
        final int[] numberStringIds = new int[]{R.string.dialpad_0_number, R.string.dialpad_1_number,
                R.string.dialpad_2_number, R.string.dialpad_3_number, R.string.dialpad_4_number,
                R.string.dialpad_5_number, R.string.dialpad_6_number, R.string.dialpad_7_number,
                R.string.dialpad_8_number, R.string.dialpad_9_number, R.string.dialpad_clear, R.string.dialpad_dot};
        final Resources resources = getContext().getResources();
        for (int i = 0; i < buttonIds.length; i++) {
            final DialpadKeyButton dialpadKey = (DialpadKeyButton) findViewById(buttonIds[i]);
            final TextView numberView = (TextView) dialpadKey.findViewById(R.id.dialpad_key_number);
            final String numberString = resources.getString(numberStringIds[i]);
            numberView.setText(numberString);
            // isInEditMode is true in a layout preview, where the font helper is skipped; a null
            // typeface leaves the default font in place.
            if (!isInEditMode()) {
                final Typeface robotoMedium = FontsUtils.getRobotoMedium();
                if (robotoMedium != null) {
                    numberView.setTypeface(robotoMedium);
                }
            }
            // The label doubles as the accessibility description.
            dialpadKey.setContentDescription(numberString);
        }
        // All 18 keys, including the operators and delete, send clicks to onPressed, so every key
        // goes through the same input path.
        final int[] buttonArray = new int[]{R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine, R.id.clear, R.id.dot, R.id.deleteButton, R.id.devide_sign,
                R.id.multiple_sign, R.id.minus_sign, R.id.add_sign, R.id.equals_sign};
        for (int button : buttonArray) {
            View view = findViewById(button);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressed(v, true);
                }
            });
        }
    }

    public void setCanDigitsBeEdited(final boolean canBeEdited) {
        // Hide the delete button if digits are not able to be erased.
        findViewById(R.id.deleteButton).setVisibility(canBeEdited ? View.VISIBLE : View.GONE);

        EditText digits = (EditText) findViewById(R.id.categEditText);
        digits.setClickable(canBeEdited);
        digits.setLongClickable(canBeEdited);
        digits.setFocusableInTouchMode(canBeEdited);
        // The cursor is hidden whether or not editing is allowed.
        digits.setCursorVisible(false);
        mCanDigitsBeEdited = canBeEdited;
    }

    /**
     * @return true if the digits in the digits edittext can be erased.
     */
    public boolean canDigitsBeEdited() {
        return mCanDigitsBeEdited;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while disabled takes the touch stream away from the keys, so a disabled
        // pad ignores taps.
        return !isEnabled();
    }

    /**
     * @return The EditText containing the digits typed into the dialpad.
     */
    public EditText getDigits() {
        return mDigits;
    }

    /**
     * @return The delete button view
     */
    public ImageView getDeleteButton() {
        return mDelete;
    }

    /**
     * Return the amount of the delay before the specified key button should be
     * animated. The buttons are animated from top to bottom and left to right
     * as if we were typing on screen.
     *
     * @param buttonId The ID of the button that is currently being pressed.
     */
    private int getKeyButtonAnimationDelay(int buttonId) {
        // Landscape staggers keys column by column (1, 4, 7, then 2, 5, 8, 0, then 3, 6, 9),
        // leaving frame 4 empty between the first two columns; portrait goes row by row, with 0 at
        // frame 11. Example: portrait five gives 5 × 33 = 165.
        if (mIsLandscape) {
            if (buttonId == R.id.one) return KEY_FRAME_DURATION * 1;
            else if (buttonId == R.id.four) return KEY_FRAME_DURATION * 2;
            else if (buttonId == R.id.seven) return KEY_FRAME_DURATION * 3;

            else if (buttonId == R.id.two) return KEY_FRAME_DURATION * 5;
            else if (buttonId == R.id.five) return KEY_FRAME_DURATION * 6;
            else if (buttonId == R.id.eight) return KEY_FRAME_DURATION * 7;
            else if (buttonId == R.id.zero) return KEY_FRAME_DURATION * 8;

            else if (buttonId == R.id.three) return KEY_FRAME_DURATION * 9;
            else if (buttonId == R.id.six) return KEY_FRAME_DURATION * 10;
            else if (buttonId == R.id.nine) return KEY_FRAME_DURATION * 11;
        } else {
            if (buttonId == R.id.one) return KEY_FRAME_DURATION * 1;
            else if (buttonId == R.id.two) return KEY_FRAME_DURATION * 2;
            else if (buttonId == R.id.three) return KEY_FRAME_DURATION * 3;

            else if (buttonId == R.id.four) return KEY_FRAME_DURATION * 4;
            else if (buttonId == R.id.five) return KEY_FRAME_DURATION * 5;
            else if (buttonId == R.id.six) return KEY_FRAME_DURATION * 6;

            else if (buttonId == R.id.seven) return KEY_FRAME_DURATION * 7;
            else if (buttonId == R.id.eight) return KEY_FRAME_DURATION * 8;
            else if (buttonId == R.id.nine) return KEY_FRAME_DURATION * 9;

            else if (buttonId == R.id.zero) return KEY_FRAME_DURATION * 11;
        }
        // Clear, dot, operator and delete ids fall through here and get no delay.
        Log.wtf(TAG, "Attempted to get animation delay for invalid key button id.");
        return 0;
    }

    /**
     * Return the amount of time the specified key button's animation should
     * last.
     *
     * @param buttonId The ID of the button that is currently being pressed.
     */
    private int getKeyButtonAnimationDuration(int buttonId) {
        // Landscape durations shrink by one frame per column and portrait ones by row group; e.g.
        // portrait one lasts 10 × 33 = 330 while zero lasts 8 × 33 = 264.
        if (mIsLandscape) {
            if (buttonId == R.id.one || buttonId == R.id.four || buttonId == R.id.seven)
                return KEY_FRAME_DURATION * 10;
            else if (buttonId == R.id.two || buttonId == R.id.five || buttonId == R.id.eight
                    || buttonId == R.id.zero)
                return KEY_FRAME_DURATION * 9;
            else if (buttonId == R.id.three || buttonId == R.id.six || buttonId == R.id.nine)
                return KEY_FRAME_DURATION * 8;
        } else {
            if (buttonId == R.id.one || buttonId == R.id.two || buttonId == R.id.three
                    || buttonId == R.id.four || buttonId == R.id.five || buttonId == R.id.six)
                return KEY_FRAME_DURATION * 10;
            else if (buttonId == R.id.seven || buttonId == R.id.eight || buttonId == R.id.nine) {
                return KEY_FRAME_DURATION * 9;
            } else if (buttonId == R.id.zero)
                return KEY_FRAME_DURATION * 8;
        }
        Log.wtf(TAG, "Attempted to get animation duration for invalid key button id.");
        return 0;
    }

    public void onPressedDelete() {
        // Lets a caller trigger the delete key's behaviour without a click on the key itself.
        onPressed(mDelete, true);
    }

    @Override
    public void onPressed(View view, boolean pressed) {
        // Only a press changes input; the release branch below only settles the key's drawables.
        if (pressed) {
            String input = null;
            // Every digit key first clears a preset first number when mFlagFirstNumberSeted is
            // set, and resets mCalculated so a later delete removes one entry instead of wiping
            // everything.
            if (view.getId() == R.id.one) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "1";
            } else if (view.getId() == R.id.two) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }

                input = "2";
            } else if (view.getId() == R.id.three) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "3";
            } else if (view.getId() == R.id.four) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }

                input = "4";
            } else if (view.getId() == R.id.five) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "5";
            } else if (view.getId() == R.id.six) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "6";
            } else if (view.getId() == R.id.seven) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "7";
            } else if (view.getId() == R.id.eight) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "8";
            } else if (view.getId() == R.id.nine) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "9";
            } else if (view.getId() == R.id.zero) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                input = "0";
            } else if (view.getId() == R.id.clear) {
                mCalculated = false;
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                // The key with id clear types "00" as one stack entry, so a single delete removes
                // both characters.
                input = "00";
            } else if (view.getId() == R.id.dot) {
                // A dot is accepted only if the operand being typed has none yet; in OPERATOR
                // state the else branch checks the second stack, which is where the dot will go. A
                // rejected dot leaves input null and mCalculated unchanged.
                if (mFlagFirstNumberSeted) {
                    clearInput();
                    mFlagFirstNumberSeted = false;
                }
                if (mInputType == InputType.FIRST_NUMBER) {
                    if (mFirstNumberQueue.isEmpty() || (!".".equals(mFirstNumberQueue.peek())
                            && !mFirstNumberQueue.contains("."))) {
                        mCalculated = false;
                        input = ".";
                    }
                } else {
                    if (mSecondNumberQueue.isEmpty() || (!".".equals(mSecondNumberQueue.peek())
                            && !mSecondNumberQueue.contains("."))) {
                        mCalculated = false;
                        input = ".";
                    }
                }
            } else if (view.getId() == R.id.devide_sign) {
                // Any pending expression is evaluated first, so 2 + 3 followed by * leaves 5.0 as
                // the first operand; the state is then set to OPERATOR so the switch below stores
                // the sign as mOperator. Pressing another operator before any digit just replaces
                // the sign.
                if (mFlagFirstNumberSeted) {
                    mFlagFirstNumberSeted = false;
                }
                calculateResult();
                mInputType = InputType.OPERATOR;
                input = "/";
            } else if (view.getId() == R.id.multiple_sign) {
                if (mFlagFirstNumberSeted) {
                    mFlagFirstNumberSeted = false;
                }
                calculateResult();
                mInputType = InputType.OPERATOR;
                input = "*";
            } else if (view.getId() == R.id.minus_sign) {
                if (mFlagFirstNumberSeted) {
                    mFlagFirstNumberSeted = false;
                }
                calculateResult();
                mInputType = InputType.OPERATOR;
                input = "-";
            } else if (view.getId() == R.id.add_sign) {
                if (mFlagFirstNumberSeted) {
                    mFlagFirstNumberSeted = false;
                }
                calculateResult();
                mInputType = InputType.OPERATOR;
                input = "+";
            } else if (view.getId() == R.id.equals_sign) {
                // Equals only evaluates: the result stays on the first stack, the state stays
                // OPERATOR and the operator is kept, so a following digit starts a new second
                // operand for the same operator.
                calculateResult();
            } else if (view.getId() == R.id.deleteButton) {
                if (mFlagFirstNumberSeted) {
                    mFlagFirstNumberSeted = false;
                }
                // After a calculation delete clears everything; otherwise it pops the last entry
                // of the operand being typed. In OPERATOR state neither stack changes, so the
                // chosen operator is not removed this way.
                if (mCalculated) {
                    clearInput();
                } else if (mInputType == InputType.FIRST_NUMBER) {
                    if (!mFirstNumberQueue.isEmpty()) {
                        mFirstNumberQueue.pop();
                    }
                } else if (mInputType == InputType.SECOND_NUMBER) {
                    if (!mSecondNumberQueue.isEmpty()) {
                        mSecondNumberQueue.pop();
                    }
                }
            } else {
                // Views other than the wired keys end up here; input stays null and only the
                // display is refreshed.
                Log.wtf(TAG, "Unexpected onTouch(ACTION_DOWN) event from: " + view);
            }

            if (input != null) {
                // input is a digit, "00", "." or an operator sign at this point.
                switch (mInputType) {
                    case FIRST_NUMBER:
                        if (mFirstNumberQueue.isEmpty() && "".equals(input)) {
                            mFirstNumberQueue.add("0");
                        }
                        // Appends are refused once the operand has two characters after its dot,
                        // capping it at two decimal places; digits before the dot are not limited.
                        boolean limited = checkNumberLimited(mFirstNumberQueue);
                        if (!limited) {
                            mFirstNumberQueue.add(input);
                        }
                        break;
                    case OPERATOR:
                        // In OPERATOR state a sign sets the operator, while anything else begins
                        // the second operand and moves the state on to SECOND_NUMBER.
                        if (input.equals("+") || input.equals("-") || input.equals("*") || input.equals("/")) {
                            mOperator = input;
                        } else {
                            mInputType = InputType.SECOND_NUMBER;
                            if (mSecondNumberQueue.isEmpty() && "".equals(input)) {
                                mSecondNumberQueue.add("0");
                            }
                            boolean numberLimited = checkNumberLimited(mSecondNumberQueue);
                            if (!numberLimited) {
                                mSecondNumberQueue.add(input);
                            }
                        }
                        break;
                    case SECOND_NUMBER:
                        if (mSecondNumberQueue.isEmpty() && "".equals(input)) {
                            mSecondNumberQueue.add("0");
                        }
                        boolean numberLimited = checkNumberLimited(mSecondNumberQueue);
                        if (!numberLimited) {
                            mSecondNumberQueue.add(input);
                        }
                        break;
                }
            }
            // The display is refreshed after every press, even when nothing was appended.
            invalidateInput();
        } else {
            // On release the key jumps to its final drawable state instead of animating.
            view.jumpDrawablesToCurrentState();
        }
    }

    /**
     * 是否大于小数点后两位数
     */
    private boolean checkNumberLimited(Stack<String> queue) {
        // Counts the characters of every entry after the first "." entry. Example: ["1", ".", "5"]
        // gives 1, so one more digit is allowed; ["1", ".", "5", "0"] gives 2 and the method
        // returns true. A result entry such as "15.0" is not a "." entry, so it adds nothing.
        boolean dotCalculated = false;
        int sum = 0;
        for (String number : queue) {
            if (".".equals(number)) {
                dotCalculated = true;
            } else {
                if (dotCalculated) {
                    sum += number.length();
                }

            }
        }
        if (sum < 2) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Reports every hover event as handled.
        return true;
    }

    /**
     * Calls the listener without the null check used in invalidateInput. A listener must therefore
     * be set before delete after a calculation, or a key after a flagged preset number, is pressed.
     */
    private void clearInput() {
        // Resets operands, operator, state and both flags, bringing the pad back to its starting
        // state.
        mFirstNumberQueue.clear();
        mSecondNumberQueue.clear();
        mOperator = null;
        mInputType = InputType.FIRST_NUMBER;
        mCalculated = false;
        mFlagFirstNumberSeted = false;
        mOnInputChangedListener.onInputChanged("");
    }

    /**
     * Splits the text into one-character entries, e.g. "12.5" becomes ["1", "2", ".", "5"], so
     * delete then removes one character at a time; number must not be null. The operator, second
     * stack and mCalculated are left as they were, and the listener is not notified.
     */
    public void setFirstNumberQueue(String number, boolean flag) {
        if (mFirstNumberQueue != null) {
            mFirstNumberQueue.clear();
            int i = 0;
            // ++i moves i on as each one-character substring is taken.
            while (i < number.length()) {
                mFirstNumberQueue.add(number.substring(i, ++i));
            }
            mInputType = InputType.FIRST_NUMBER;
            this.mFlagFirstNumberSeted = flag;
        }
    }

    /**
     * Clears only mCalculated, so the next delete pops one entry instead of wiping the input.
     */
    public void resetStatus() {
        mCalculated = false;
    }

    public boolean getCalculatedStatus() {
        return mCalculated;
    }

    /**
     * Shows the first stack while the first operand or the operator is being entered, and the
     * second stack once its digits are typed; the operator itself is never part of the text.
     */
    private void invalidateInput() {
        if (mOnInputChangedListener != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = null;
            if (mInputType == InputType.FIRST_NUMBER || mInputType == InputType.OPERATOR) {
                iterator = mFirstNumberQueue.iterator();
            } else if (mInputType == InputType.SECOND_NUMBER) {
                iterator = mSecondNumberQueue.iterator();
            }
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String number = iterator.next();
                    sb.append(number);
                }
                // A number consisting only of "." is shown as "0.", and the stack being displayed
                // is rewritten to the entries "0" and ".". For the first stack, setFirstNumberQueue
                // also sets the input type back to FIRST_NUMBER.
                if (TextUtils.equals(".", sb.toString())) {
                    if (mInputType == InputType.SECOND_NUMBER) {
                        mSecondNumberQueue.clear();
                        mSecondNumberQueue.add("0");
                        mSecondNumberQueue.add(".");
                    } else {
                        setFirstNumberQueue("0.", false);
                    }
                    mOnInputChangedListener.onInputChanged("0.");
                } else {
                    mOnInputChangedListener.onInputChanged(sb.toString());
                }
            }
        }
    }

    /**
     * Joins both stacks to text and applies mOperator; on success the first stack is replaced by
     * the single result entry, the second is emptied, the state becomes OPERATOR, mCalculated is
     * set and the display refreshed. Returns false when no second operand was typed, no operator
     * is set or the divisor is zero.
     */
    private boolean calculateResult() {
        StringBuilder first = new StringBuilder();
        for (String number : mFirstNumberQueue) {
            first.append(number);
        }
        String firstNumber = first.toString();
        StringBuilder second = new StringBuilder();
        for (String number : mSecondNumberQueue) {
            second.append(number);
        }
        String secondNumber = second.toString();
        // Without a second operand there is nothing to evaluate, so pressing an operator right
        // after the first number leaves it untouched.
        if (TextUtils.isEmpty(secondNumber)) {
            return false;
        }
        // An empty or lone "." first operand counts as zero, since Double.valueOf rejects both.
        if (TextUtils.isEmpty(firstNumber) || TextUtils.equals(".", firstNumber)) {
            firstNumber = "0.00";
        }
        if (TextUtils.isEmpty(secondNumber) || TextUtils.equals(".", secondNumber)) {
            secondNumber = "0.00";
        }
        // Other text that is not a valid double, such as a value set through setFirstNumberQueue,
        // makes Double.valueOf throw a NumberFormatException that is not caught here.
        Double firstDouble = Double.valueOf(firstNumber);
        Double secondDouble = Double.valueOf(secondNumber);
        if ("+".equals(mOperator)) {
            mFirstNumberQueue.clear();
            mSecondNumberQueue.clear();
            // String.valueOf of the double keeps a decimal part, e.g. 12 + 3 stores the single
            // entry "15.0".
            mFirstNumberQueue.add(String.valueOf(firstDouble + secondDouble));
            mInputType = InputType.OPERATOR;
            mCalculated = true;
            invalidateInput();
            return true;
        } else if ("-".equals(mOperator)) {
            mFirstNumberQueue.clear();
            mSecondNumberQueue.clear();
            mFirstNumberQueue.add(String.valueOf(firstDouble - secondDouble));
            mInputType = InputType.OPERATOR;
            mCalculated = true;
            invalidateInput();
            return true;
        } else if ("*".equals(mOperator)) {
            mFirstNumberQueue.clear();
            mSecondNumberQueue.clear();
            mFirstNumberQueue.add(String.valueOf(firstDouble * secondDouble));
            mInputType = InputType.OPERATOR;
            mCalculated = true;
            invalidateInput();
            return true;
        } else if ("/".equals(mOperator)) {
            // Division by zero is refused: the operator is dropped and both operands stay as
            // typed, so the second operand remains on screen and no result is shown.
            if (secondDouble == 0) {
                mOperator = null;
                return false;
            }
            mFirstNumberQueue.clear();
            mSecondNumberQueue.clear();
            mFirstNumberQueue.add(String.valueOf(firstDouble / secondDouble));
            mInputType = InputType.OPERATOR;
            mCalculated = true;
            invalidateInput();
            return true;
        }
        return false;
    }

    /**
     * Ordinals are saved in a Bundle, so reordering these constants changes how saved states
     * restore.
     */
    private static enum InputType {
        FIRST_NUMBER, OPERATOR, SECOND_NUMBER
    }

    public void setInputPadListener(InputPadListener onInputChangedListener) {
        mOnInputChangedListener = onInputChangedListener;
    }

    /**
     * onInputChanged receives the operand text to display.
     */
    public interface InputPadListener {
        void onInputChanged(String input);

        void onHidePad();
    }

    /**
     * Not an override of the View state callbacks; the caller passes a Bundle explicitly.
     * mFlagFirstNumberSeted and the listener are not saved.
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable(KEY_FIRST_NUMBER_QUEUE, mFirstNumberQueue);
        bundle.putString(KEY_OPERATOR, mOperator);
        bundle.putSerializable(KEY_SECOND_NUMBER_QUEUE, mSecondNumberQueue);
        bundle.putInt(KEY_INPUT_TYPE, mInputType.ordinal());
        bundle.putBoolean(KEY_CALCULATED, mCalculated);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        mFirstNumberQueue = new Stack<String>();
        // The bundle must come from onSaveInstanceState: a missing stack key yields null, and
        // addAll of null throws a NullPointerException.
        mFirstNumberQueue.addAll((Collection<? extends String>) bundle.getSerializable(KEY_FIRST_NUMBER_QUEUE));
        mOperator = bundle.getString(KEY_OPERATOR);
        mSecondNumberQueue = new Stack<String>();
        mSecondNumberQueue.addAll((Collection<? extends String>) bundle.getSerializable(KEY_SECOND_NUMBER_QUEUE));
        int inputTypeOrdinal = bundle.getInt(KEY_INPUT_TYPE);
        // An ordinal matching no constant leaves mInputType unchanged.
        if (inputTypeOrdinal == InputType.FIRST_NUMBER.ordinal()) {
            mInputType = InputType.FIRST_NUMBER;
        } else if (inputTypeOrdinal == InputType.OPERATOR.ordinal()) {
            mInputType = InputType.OPERATOR;
        } else if (inputTypeOrdinal == InputType.SECOND_NUMBER.ordinal()) {
            mInputType = InputType.SECOND_NUMBER;
        }
        // No listener call is made here, so the shown text is updated only by the next key press.
        mCalculated = bundle.getBoolean(KEY_CALCULATED);
    }
}
