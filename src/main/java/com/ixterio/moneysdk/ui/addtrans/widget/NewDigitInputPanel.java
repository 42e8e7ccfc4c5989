/*
 * Calculator-style keypad for entering an amount. Digit, dot, delete, plus, minus, equals and OK
 * buttons edit an expression held as a list of string tokens. Before any operator, digits build
 * one number in displayText. After + or -, each digit becomes its own token, and getCostResult
 * folds the tokens into a total. Results, expressions and errors go out only through
 * DigitPanelListener. OK posts the value to onConfirm and then resets the state. A radio group of
 * transaction tabs reports tab changes, and handler messages 1 and 2 hide or show that tab area.
 */
package com.ixterio.moneysdk.ui.addtrans.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixterio.util.android.DimensionUtil;
import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.event.MessageHandler;
import com.ixterio.moneysdk.event.WeakMessageHandler;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.MoneyFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前汇率输入面板
 */
public class NewDigitInputPanel extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, MessageHandler {
	private RelativeLayout transTypeLayout;

	private RadioGroup transTypeGroup;
	private RadioButton payoutRadio;
	private RadioButton incomeRadio;
	private RadioButton transferRadio;
	private RadioButton otherRadio;

	private DigitClickListener digitClickListener = new DigitClickListener();
	private ControlClickListener controlClickListener = new ControlClickListener();
	private OperatorClickListener operatorClickListener = new OperatorClickListener();

	// input string tokens
	private List<String> inputTokens = new ArrayList<String>();

	/**
	 * Operand typed after the last operator, e.g. "12.5" in "3+12.5"; applying an operator empties
	 * it again.
	 */
	protected String currentInput = "";
	/**
	 * Current single value without trailing zeros; getDisplayValue hands it to onConfirm.
	 */
	protected String displayText = "";
	protected boolean dotEntered;
	/**
	 * Set through setClearDigitInput. The next digit, dot or setValue wipes the panel, while an
	 * operator only drops the flag.
	 */
	protected boolean clearOnNextInput = false;
	/**
	 * "+" or "-" once an operator is applied, "" otherwise; it decides whether digits extend
	 * displayText or go through appendDigit.
	 */
	protected String pendingOperator = "";

	protected Button deleteButton;
	protected Button equalButton;
	protected Button okButton;
	/**
	 * While true, the next digit replaces displayText instead of being appended to it.
	 */
	protected boolean firstPressed = true;

	private Context context;
	private View rootView;
	/**
	 * Delivers sent messages to handle() and runs the OK callback posted by onOkClicked.
	 */
	private WeakMessageHandler handler = new WeakMessageHandler(this);
	private boolean handlerReady = true;
	private DigitPanelListener digitPanelListener;
	/**
	 * Filled lazily in appendDigit and compared against the absolute value of the running total.
	 */
	private BigDecimal maxAmount;
	// 是否超过最大输入限制
	private boolean limitReached = false;
	// 当前是否以点的模式处于开启状态
	private boolean dotMode = false;

	// 当显示结果后，下一个输入必须clear
	private boolean resultPending = false;

	public NewDigitInputPanel(final Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the layout goes into this panel, and it must be in place before
		// bindListeners looks up the buttons.
		rootView = mInflater.inflate(R.layout.new_widget_currency_rate_input_panel, this, true);
		bindListeners();
	}

	private void findRadioButtons() {
		payoutRadio = (RadioButton) findViewById(R.id.payout_tab_btn);
		incomeRadio = (RadioButton) findViewById(R.id.income_tab_btn);
		transferRadio = (RadioButton) findViewById(R.id.transfer_tab_btn);
		otherRadio = (RadioButton) findViewById(R.id.other_tab_btn);
	}

	private void bindListeners() {
		Button one = (Button) rootView.findViewById(R.id.one);
		Button two = (Button) rootView.findViewById(R.id.two);
		Button three = (Button) rootView.findViewById(R.id.three);
		Button four = (Button) rootView.findViewById(R.id.four);
		Button five = (Button) rootView.findViewById(R.id.five);
		Button six = (Button) rootView.findViewById(R.id.six);
		Button seven = (Button) rootView.findViewById(R.id.seven);
		Button eight = (Button) rootView.findViewById(R.id.eight);
		Button nine = (Button) rootView.findViewById(R.id.nine);
		Button zero = (Button) rootView.findViewById(R.id.zero);
		Button dot = (Button) rootView.findViewById(R.id.dot);
		deleteButton = (Button) rootView.findViewById(R.id.delete);
		okButton = (Button) rootView.findViewById(R.id.ok);

		one.setOnClickListener(digitClickListener);
		two.setOnClickListener(digitClickListener);
		three.setOnClickListener(digitClickListener);
		four.setOnClickListener(digitClickListener);
		five.setOnClickListener(digitClickListener);
		six.setOnClickListener(digitClickListener);
		seven.setOnClickListener(digitClickListener);
		eight.setOnClickListener(digitClickListener);
		nine.setOnClickListener(digitClickListener);
		zero.setOnClickListener(digitClickListener);
		dot.setOnClickListener(controlClickListener);
		deleteButton.setOnClickListener(controlClickListener);
		// 长按删除键清除输入面板数据
		deleteButton.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				clearAll();
				return true;
			}
		});
		okButton.setOnClickListener(controlClickListener);

		// The asset font is applied only to the +, - and = buttons.
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/huakangzhonghei.ttf");
		Button add = (Button) rootView.findViewById(R.id.add);
		add.setOnClickListener(operatorClickListener);
		add.setTypeface(typeFace);
		Button subtract = (Button) rootView.findViewById(R.id.subtract);
		subtract.setOnClickListener(operatorClickListener);
		subtract.setTypeface(typeFace);
		equalButton = (Button) rootView.findViewById(R.id.equal);
		equalButton.setOnClickListener(operatorClickListener);
		equalButton.setTypeface(typeFace);

		transTypeLayout = (RelativeLayout) findViewById(R.id.trans_type_rl);

		transTypeGroup = (RadioGroup) findViewById(R.id.trans_type_tab_rg);
		findRadioButtons();
		transTypeGroup.setOnCheckedChangeListener(this);
		// Starting on payout means a first payout check neither animates nor notifies the
		// listener.
		checkedTabId = R.id.payout_tab_btn;
	}

	/**
	 * Same state reset as clearAll but without touching views or the listener, so after OK the
	 * shown result stays visible.
	 */
	private void resetState() {
		dotEntered = false;
		firstPressed = true;
		currentInput = "";
		displayText = "";
		pendingOperator = "";
		inputTokens.clear();

		limitReached = false;
	}

	/**
	 * Message 1 makes handle() hide the transaction-type area.
	 */
	public void scheduleHide() {
		handler.sendEmptyMessage(1);
		handlerReady = false;
	}

	protected void resetIfClearPending() {
		if (clearOnNextInput) {
			clearOnNextInput = false;
			clearAll();
		}
	}

	/**
	 * Without a listener, both branches return before dotMode changes, so dot mode can only switch
	 * while a listener is set.
	 */
	private void updateDotEnabled(boolean enabled) {
		if (enabled) {
			if (digitPanelListener == null) {
				return;
			}

			digitPanelListener.setDotEnabled(true);
			dotMode = true;
		} else {
			if (digitPanelListener == null) {
				return;
			}

			digitPanelListener.setDotEnabled(false);
			dotMode = false;
		}
	}

	/**
	 * Shows "0.00" and puts OK back in place of = before the state is reset.
	 */
	public void clearAll() {
		// 清空时重置界面
		setNumberResult("0.00");
		dotEntered = false;
		firstPressed = true;
		currentInput = "";
		displayText = "";
		pendingOperator = "";
		okButton.setVisibility(View.VISIBLE);
		equalButton.setVisibility(View.GONE);

		updateDotEnabled(false);

		inputTokens.clear();

		limitReached = false;
	}

	public void setClearDigitInput(boolean clearDigitInput) {
		this.clearOnNextInput = clearDigitInput;
	}

	/**
	 * displayText comes from trimZeros. With clearInput the expression is replaced by that value
	 * as its only token. Otherwise an open expression is only redrawn. setResultPending makes the
	 * next digit or dot start fresh, but only when no expression is open.
	 */
	public void setValue(String value, boolean clearInput, boolean setResultPending) {
		resetIfClearPending();

		String sourceValue = value;
		displayText = trimZeros(sourceValue);

		if (clearInput) {
			currentInput = "";
			pendingOperator = "";
			dotEntered = false;

			updateDotEnabled(false);
			okButton.setVisibility(View.VISIBLE);
			equalButton.setVisibility(View.GONE);

			inputTokens.clear();
			inputTokens.add(displayText);
		} else {
			if (inputTokens.size() > 1) {
				updateExpressionDisplay();
			} else {
				updateDotEnabled(false);
			}
		}

		// Seeds the list when it is empty; a zero value trimmed to "" adds no token.
		if (!"".equals(displayText) && inputTokens.isEmpty()) {
			inputTokens.clear();
			inputTokens.add(displayText);
		}

		if (inputTokens.size() <= 1 && setResultPending) {
			resultPending = true;
		}
	}

	public void setDigitPanelListener(DigitPanelListener digitPanelListener) {
		this.digitPanelListener = digitPanelListener;
	}

	public void setFirstPressed(boolean firstPressed) {
		this.firstPressed = firstPressed;
	}

	public void onShow() {
	}

	@Override
	public void handle(Message msg) {
		switch (msg.what) {
		case 1:
			transTypeLayout.setVisibility(View.GONE);
			break;
		case 2:
			transTypeLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Index 0 is payout, 1 is income, 2 is transfer and any other value is the other tab; checking
	 * a radio fires onCheckedChanged.
	 */
	private void setRadioBtnCheckedState(int tabTypeIndex) {
		RadioButton radio = null;
		if (tabTypeIndex == 1) {
			radio = incomeRadio;
		} else if (tabTypeIndex == 0) {
			radio = payoutRadio;
		} else if (tabTypeIndex == 2) {
			radio = transferRadio;
		} else {
			radio = otherRadio;
		}

		radio.setChecked(true);
	}

	protected void undo() {
		if ("".equals(displayText)) {
			return;
		}

		try {
			// With an expression open, the last token is dropped and the operand and total are
			// rebuilt from what remains. Once a single token is left, the expression collapses
			// into displayText.
			if (inputTokens.size() > 1) {
				if (limitReached) {
					limitReached = false;
				}
				inputTokens.remove(inputTokens.size() - 1);
				// 重置正在输入的数字
				currentInput = getSecondNum();
				String expressResult = getCostResult();
				if (inputTokens.size() == 1) {
					updateDotEnabled(false);
					pendingOperator = "";
					displayText = trimZeros(expressResult);
				} else {
					updateExpressionDisplay();
				}

				setNumberResult(expressResult);
			} else {
				pendingOperator = "";
				updateDotEnabled(false);

				String inputText = "0";

				// With a single value, one character is cut from the computed total: "123.00"
				// becomes "12", "12.5" becomes "12." and "120" becomes "12". A total of length 1
				// or "X.00" becomes "0".
				String result = getCostResult();
				int length = result.length();
				if (length > 1) {
					if (result.indexOf('.') != -1) { // 说明有小数点
						if (result.charAt(length - 1) == '0' && result.charAt(length - 2) == '0') { // 金额以00结尾
							if (length == 4) { // 长度为4，金额为X.00
								inputText = "0";
							} else if (result.charAt(0) == '0') { // 0.00
								inputText = "0";
							} else {
								inputText = result.substring(0, length - 4);
							}
						} else if (result.charAt(length - 1) == '0') { // 金额以0结尾
							inputText = result.substring(0, length - 2);
						} else {
							inputText = result.substring(0, length - 1);
						}
					} else {
						inputText = result.substring(0, length - 1);
					}
				}

				if ("-".equals(inputText)) {
					inputText = "0";
				}

				if (!inputText.contains(".")) {
					dotEntered = false;
				}
				displayText = inputText;

				// displayText keeps the raw text such as "12." while the listener gets the
				// formatted number.
				setNumberResult(MoneyFormatUtil.formatPlain(Double.valueOf(inputText)));

				inputTokens.clear();
				inputTokens.add(displayText);

			}
		} catch (Exception e) {
			// Any parse or index failure logs the error and clears the whole panel.
			ErrorLogger.log("CurrencyRateInputPanel", e);
			clearAll();
		}
	}

	protected void onDigitClicked(View v) {
		resetIfClearPending();
		if (resultPending) {
			clearAll();
			resultPending = false;
		}

		// 处理当输入为“X+X”时，输入+/-后面的小数点
		if (!"".equals(pendingOperator) && "".equals(currentInput)) {
			dotEntered = false;
		}

		// A shown "0" or "0.00" counts as empty, so the typed digit replaces the zero instead of
		// following it.
		String pendingInput = displayText;
		if ("0".equalsIgnoreCase(pendingInput) || "0.00".equalsIgnoreCase(pendingInput)) {
			pendingInput = "";
		}

		String buttonText = ((Button) v).getText().toString();
		if (firstPressed) {
			pendingInput = buttonText;
			displayText = buttonText;
		} else {
			if ("".equals(pendingOperator)) {
				// 输入前判断是否达到输入限制
				if (!pendingInput.contains(".") && pendingInput.contains("-") && pendingInput.length() < 10
						|| !pendingInput.contains(".") && pendingInput.length() < 9 || pendingInput.contains(".")
						&& pendingInput.substring(pendingInput.indexOf('.'), pendingInput.length()).length() < 3) {
					pendingInput += buttonText;
					displayText = pendingInput;
				}
			} else {
				pendingInput = "";
			}
		}

		// With no operator pending, the list holds just this one number.
		if ("".equals(pendingOperator)) {
			// 单独输入
			inputTokens.clear();
			inputTokens.add(displayText);

			try {
				setNumberResult(MoneyFormatUtil.formatPlain(Double.valueOf(pendingInput)));
			} catch (NumberFormatException e) {
				ErrorLogger.log("CurrencyRateInputPanel", e);
				clearAll();
			}
		} else {
			// 有待输入的符号
			appendDigit(buttonText);
		}

		// Any later digit is appended rather than starting a new number.
		setFirstPressed(false);
	}

	private void appendDigit(String buttonDigit) {
		try {
			boolean needReplace = false;

			// A lone "0" operand is replaced by a nonzero digit, so the zero token is overwritten
			// instead of left before it; "0" after "0" is ignored.
			if ("0".equals(currentInput)) {
				if ("0".equals(buttonDigit)) {
					return;
				}

				needReplace = true;
				currentInput = buttonDigit;
			} else {
				// An operand with two decimals such as "1.25" takes no more digits.
				if (currentInput.contains(".") && currentInput.length() > 3) {
					if (currentInput.charAt(currentInput.length() - 3) == '.') {
						return;
					}
				}

				currentInput += buttonDigit;
			}

			if (limitReached) {
				return;
			}

			// Operand digits are separate tokens, e.g. "12+34" is held as "12", "+", "3", "4";
			// getCostResult joins them back.
			if (needReplace) {
				inputTokens.set(inputTokens.size() - 1, buttonDigit);
			} else {
				inputTokens.add(buttonDigit);
			}

			if (maxAmount == null) {
				// 最大金额上限
				maxAmount = new BigDecimal("999999999.99");
			}

			String expressResult = getCostResult();

			// Uses the absolute value so negative totals meet the same cap. Since the test is >=,
			// 999999999.99 itself counts as over. limitReached makes the next dot or operator call
			// undo first.
			BigDecimal abValue = BigDecimal.valueOf(Math.abs(Double.valueOf(expressResult)));

			// 判断最终结果是否超过最大限制
			boolean moreThan = abValue.compareTo(maxAmount) >= 0;

			if (moreThan) {
				showError(MoneySDK.sApplication.getString(R.string.digit_input_panel_4));
				limitReached = true;
			} else {
				setNumberResult(getCostResult());
				updateExpressionDisplay();
			}

		} catch (Exception e) {
			ErrorLogger.log("CurrencyRateInputPanel", e.getMessage());
			clearAll();
		}

	}

	/**
	 * Errors reuse the expression line, coloured over their full length.
	 */
	private void showError(String message) {
		if (digitPanelListener != null) {
			SpannableString spannableString = new SpannableString(message);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.money_sdk_add_trans1));
			spannableString.setSpan(colorSpan, 0, message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			digitPanelListener.showExpression(spannableString);
		}

	}

	protected void onDotClicked() {
		resetIfClearPending();
		if (!"".equals(pendingOperator)) {
			dotEntered = false;
		}

		if (limitReached) {
			undo();
		}

		// dot mode
		if (dotMode) {
			if ("".equals(currentInput)) {
				currentInput = "0.";
				inputTokens.add("0");
			} else {
				if (currentInput.contains(".")) {
					// 不可连续输入两个点
					return;
				}

				currentInput += ".";
			}

			inputTokens.add(".");
			updateExpressionDisplay();

			dotEntered = true;
		} else {
			// Outside an expression the dot extends displayText: "-" becomes "-0.", a first press
			// or empty text becomes "0.", and nothing happens once a dot has been entered.
			String pendingInput = displayText;
			if (!dotEntered && (!pendingInput.contains(".") || firstPressed)) {
				if ("-".equals(pendingInput)) {
					pendingInput = "-0.";
				} else {
					if (firstPressed) {
						pendingInput = "0.";
					} else {
						if (!TextUtils.isEmpty(displayText)) {
							pendingInput = displayText + ".";
						} else {
							pendingInput = "0.";
						}
					}
				}

				displayText = pendingInput;

				try {
					String numStr = MoneyFormatUtil.formatPlain(Double.valueOf(pendingInput));
					setNumberResult(numStr);

					inputTokens.clear();
					inputTokens.add(numStr);

					dotEntered = true;
				} catch (Exception e) {
					ErrorLogger.log("CurrencyRateInputPanel", e);
					clearAll();
				}
			}
		}
	}

	protected void onOperatorClicked(View v) {
		resultPending = false;

		if (clearOnNextInput) {
			clearOnNextInput = false;
		}

		// Drops the digit that broke the cap before the operator is applied.
		if (limitReached) {
			undo();
		}

		int id = v.getId();
		if (id == R.id.add) {
			onAddClicked();
		} else if (id == R.id.subtract) {
			onSubtractClicked();
		} else if (id == R.id.equal) {
			onEqualClicked();
		}

		setFirstPressed(false);
	}

	protected void onControlClicked(View v) {
		boolean reset = false;

		int id = v.getId();
		if (id == R.id.dot) {
			if (resultPending) {
				clearAll();
				resultPending = false;
			}
			onDotClicked();
		} else if (id == R.id.delete) {
			undo();
		} else if (id == R.id.ok) {
			// The OK branch resets state afterwards. onOkClicked reads the value before resetState
			// empties displayText, and only the callback is posted.
			resultPending = false;
			reset = true;
			onOkClicked();
		}

		setFirstPressed(false);

		if (reset) {
			resetState();
		}

	}

	/**
	 * With nothing entered but a lone "-", plus cancels the sign and shows "0.00".
	 */
	protected void onAddClicked() {
		if (inputTokens.size() > 0 && !TextUtils.isEmpty(displayText)) {
			applyAdd();
		} else if ("-".equals(displayText)) {
			setNumberResult("0.00");
			displayText = "";
		}
	}

	/**
	 * With nothing entered, minus starts a negative number by showing "-".
	 */
	protected void onSubtractClicked() {
		if (inputTokens.size() > 0 && !TextUtils.isEmpty(displayText)) {
			applySubtract();
		} else {
			setNumberResult("-");
			displayText = "-";
		}
	}

	/**
	 * Collapses the expression into one token holding the trimmed total. If trimming leaves it
	 * empty, "0" is used.
	 */
	protected void onEqualClicked() {
		okButton.setVisibility(View.VISIBLE);
		equalButton.setVisibility(View.GONE);

		pendingOperator = "";

		updateDotEnabled(false);

		String expressResult = getCostResult();

		displayText = trimZeros(expressResult);
		if (TextUtils.isEmpty(displayText)) {
			displayText = "0";
		}

		inputTokens.clear();
		inputTokens.add(displayText);
	}

	protected void onOkClicked() {
		if (digitPanelListener != null) {
			final String value = getDisplayValue();
			handler.post(new Runnable() {

				@Override
				public void run() {
					digitPanelListener.onConfirm(value);
				}
			});
		}
	}

	/**
	 * A lone "-" or "." is confirmed as "0" and the shown result is corrected to match.
	 */
	public String getDisplayValue() {
		if ("-".equals(displayText) || ".".equals(displayText)) {
			displayText = "0";
			setNumberResult(displayText);
		}

		return displayText;
	}

	private void applySubtract() {
		if (inputTokens.size() > 0) {
			currentInput = "";
			// A trailing operator is replaced, so pressing minus after "5+" gives "5-" rather than
			// "5+-".
			if (!"-".equals(inputTokens.get(inputTokens.size() - 1)) && !"+".equals(inputTokens.get(inputTokens.size() - 1))) {
				inputTokens.add("-"); // 减号
			} else {
				inputTokens.set(inputTokens.size() - 1, "-");
			}
			updateExpressionDisplay();

			pendingOperator = "-";
			okButton.setVisibility(View.GONE);
			equalButton.setVisibility(View.VISIBLE);
		}
	}

	private void applyAdd() {
		if (inputTokens.size() > 0) {
			currentInput = "";
			if (!"-".equals(inputTokens.get(inputTokens.size() - 1)) && !"+".equals(inputTokens.get(inputTokens.size() - 1))) {
				inputTokens.add("+"); // 加号
			} else {
				inputTokens.set(inputTokens.size() - 1, "+");
			}
			updateExpressionDisplay();

			pendingOperator = "+";
			okButton.setVisibility(View.GONE);
			equalButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Draws only once an operator has made at least two tokens, and switches dot mode on for the
	 * operand.
	 */
	private void updateExpressionDisplay() {
		if (inputTokens.size() > 1) {
			updateDotEnabled(true);

			int numToken = inputTokens.size();

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < numToken; i++) {
				sb.append(inputTokens.get(i));
			}

			if (digitPanelListener != null) {
				digitPanelListener.showExpression(sb.toString());
			}
		}
	}

	/**
	 * Drops trailing zeros after a dot: "12.50" becomes "12.5" and "12.00" becomes "12". A zero
	 * value becomes "" unless an expression is open, and text without a dot is returned as is.
	 */
	private String trimZeros(String text) {
		String pendingInput = "";
		try {
			if (text.contains(".")) {
				int length = text.length();

				if ("0.00".equals(text) || "0.0".equals(text) || "0".equals(text)) {
					if (inputTokens.size() <= 1) {
						return pendingInput;
					}
					pendingInput = text;
				} else {
					if (text.charAt(length - 1) == '0' && text.charAt(length - 2) == '0') { // 金额以00结尾
						pendingInput = text.substring(0, length - 3);
					} else if (text.charAt(length - 1) == '0') { // 金额以0结尾
						pendingInput = text.substring(0, length - 1);
					} else {
						pendingInput = text;
					}
				}
			} else {
				pendingInput = text;
			}
		} catch (Exception e) {
			ErrorLogger.log("CurrencyRateInputPanel", e.getMessage());
		}

		return pendingInput;
	}

	/**
	 * Walks the tokens right to left, prepending characters to preDigit until an operator applies
	 * it. A trailing operator is skipped, and at index 0 the remaining number is added.
	 * "1","2","-","3","+","4" gives 4, then 4-3=1, then 1+12=13.
	 */
	private String getCostResult() {
		double total = 0;

		String preDigit = "";
		String operator = "";

		int numToken = inputTokens.size() - 1;
		for (int i = numToken; i >= 0; i--) {
			operator = inputTokens.get(i);

			if (i == numToken && ("+".equals(operator) || "-".equals(operator))) {
				// 末尾的运算符不参与计算
			} else {
				if ("+".equals(operator) && !TextUtils.isEmpty(preDigit)) {
					total += Double.valueOf(preDigit);
					preDigit = "";
				} else if ("-".equals(operator) && !TextUtils.isEmpty(preDigit)) {
					total -= Double.valueOf(preDigit);
					preDigit = "";
				} else {
					preDigit = operator + preDigit;
				}

				if (i == 0 && !"-".equals(operator)) {
					if (!TextUtils.isEmpty(preDigit)) {
						total += Double.valueOf(preDigit);
					}
				}
			}
		}

		return MoneyFormatUtil.formatFourDecimals(total);
	}

	/**
	 * Rebuilds the operand after the last operator: "12","+","3","4" gives "34", and a list ending
	 * in an operator gives "".
	 */
	private String getSecondNum() {
		String pendingInput = "";
		int numToken = inputTokens.size() - 1;
		for (int i = numToken; i >= 0; i--) {
			String operator = inputTokens.get(i);

			if (i == numToken && ("-".equals(operator) || "+".equals(operator))) {
				pendingInput = "";
				break;
			}

			if ("-".equals(operator) || "+".equals(operator)) {
				break;
			} else {
				pendingInput = operator + pendingInput;
			}
		}

		return pendingInput;
	}

	private void setNumberResult(String text) {
		if (digitPanelListener != null)
			digitPanelListener.showResult(text);
	}

	/**
	 * Tab last animated to, or -1 after the other tab; checking the same tab again does nothing.
	 */
	private int checkedTabId;
	/**
	 * Where the last indicator animation ended, used as the start of the next one.
	 */
	private int indicatorY;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.payout_tab_btn) {
			if (checkedTabId != R.id.payout_tab_btn) {
				animateIndicator(0, checkedId);

				if (digitPanelListener != null) {
					digitPanelListener.onTabChanged(group, checkedId, 0);
				}
			}
		} else if (checkedId == R.id.income_tab_btn) {
			if (checkedTabId != R.id.income_tab_btn) {
				// Income sits at one third of the tab area's height and transfer at two thirds.
				// Before layout the height is 0, so 194dp is used: a height of 300 gives 100 and
				// 200.
				int checkedTo = transTypeLayout.getHeight() / 3;
				if (checkedTo == 0)
					checkedTo = DimensionUtil.dipToPx(context, 194f) / 3;
				animateIndicator(checkedTo, checkedId);

				if (digitPanelListener != null) {
					digitPanelListener.onTabChanged(group, checkedId, 1);
				}
			}
		} else if (checkedId == R.id.transfer_tab_btn) {
			if (checkedTabId != R.id.transfer_tab_btn) {
				int checkedTo = (transTypeLayout.getHeight() * 2) / 3;
				if (checkedTo == 0)
					checkedTo = (DimensionUtil.dipToPx(context, 194f) * 2) / 3;
				animateIndicator(checkedTo, checkedId);

				if (digitPanelListener != null) {
					digitPanelListener.onTabChanged(group, checkedId, 2);
				}
			}
		} else {
			// other tab
			checkedTabId = -1;
		}
	}

	private void animateIndicator(int checkedTo, int checkedId) {
		checkedTabId = checkedId;

		int fromDelta = 0;
		int toDelta = checkedTo;

		// Vertical move from the previous indicator position to the new one; indicatorY records
		// the target for the next call.
		TranslateAnimation animation = new TranslateAnimation(fromDelta, fromDelta, indicatorY, toDelta);
		indicatorY = checkedTo;
		animation.setDuration(250);
		animation.setFillAfter(true);
	}

	private class ControlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onControlClicked(v);
		}

	}

	private class OperatorClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onOperatorClicked(v);
		}
	}

	private class DigitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onDigitClicked(v);
		}
	}

	/**
	 * Receives every visible output, since the panel draws no text itself: numbers go to
	 * showResult, expressions and errors to showExpression, the OK value to onConfirm, dot mode to
	 * setDotEnabled, and tab indices 0 to 2 to onTabChanged.
	 */
	public interface DigitPanelListener {
		public void onTabChanged(RadioGroup group, int checkedId, int tabIndex);

		public void showExpression(CharSequence charSequence);

		public void onConfirm(String value);

		public void setDotEnabled(boolean enabled);

		public void showResult(String charSequence);
	}

	public void setTransTypeCheckedState(int tabTypeIndex) {
		setRadioBtnCheckedState(tabTypeIndex);
	}
}
