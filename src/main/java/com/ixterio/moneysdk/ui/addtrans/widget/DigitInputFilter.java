/*
 * Caps the length of an amount field at 12 characters, or 13 when the inserted text starts with
 * '-', plus one for each grouping separator or space in that text. An insert is kept, cut to fit,
 * or dropped.
 */
package com.ixterio.moneysdk.ui.addtrans.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormatSymbols;

/**
 * 输入框输入金额的过滤器
 */
public class DigitInputFilter implements InputFilter {
	private char groupingSeparator = new DecimalFormatSymbols().getGroupingSeparator();

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int maxNum = 12;

		if (source.length() > 0 && source.charAt(0) == '-') {
			maxNum = 13;
		}

		// 处理其中包含的逗号或者空格数量
		int selectionLength = 0;
		for (int i = source.length() - 1; i >= 0; --i) {
			char c = source.charAt(i);
			if (groupingSeparator == c || c == ' ') {
				selectionLength++;
			}
		}

		maxNum += selectionLength;

		// Example: dest holds 10 characters, nothing is replaced and the cap is 12, so 2 slots
		// remain and pasting "345" keeps "34".
		int availableSlots = maxNum - (dest.length() - (dend - dstart));

		if (availableSlots <= 0)
			return "";
		if (availableSlots >= end - start)
			return null;
		return source.subSequence(start, availableSlots + start);
	}

}
