/*
 * Builds colour state lists and tinted state drawables for the toolbar. The pressed look is the
 * same RGB with alpha 0x3F, and icons are tinted by redrawing their bitmap through a colour
 * filter.
 */
package com.ixterio.moneysdk.ui.toobar;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

public class ToolbarTintUtil {

	private static final int[][] EMPTY_STATES = {{}};

	/**
	 * 创建字体颜色资源
	 */
	public static ColorStateList createTextColorStateList(int color) {
		// Example: 0xFF2196F3 becomes 0x3F2196F3 for the pressed state.
		return createColorStateList(color, (color & 0x00FFFFFF) | 0x3F000000);
	}

	/**
	 * 创建颜色资源
	 */
	public static ColorStateList createColorStateList(int normal, int pressed) {
		// States are matched in order, so pressed and selected take the pressed colour, and the
		// empty set at the end is the fallback.
		int[][] states = new int[3][];
		states[0] = new int[]{android.R.attr.state_pressed};
		states[1] = new int[]{android.R.attr.state_selected};
		states[2] = EMPTY_STATES[0];

		int[] colors = new int[]{pressed, pressed, normal};
		return new ColorStateList(states, colors);
	}

	/**
	 * 创建图片资源,包含按下效果
	 */
	public static Drawable tintDrawable(Resources resources, Drawable drawable, int color) {
		// Null stays null. Colour 0 means no tint, so the drawable is returned as given, just as
		// it is when tinting throws.
		if (drawable == null) {
			return null;
		}

		if (color == 0) {
			return drawable;
		}

		Drawable normalDrawable = null;
		Drawable pressedDrawable = null;
		try {
			int pressedColor = (color & 0x00FFFFFF) | 0x3F000000;
			Drawable stateDrawable = tintBitmapDrawable(resources, drawable, color);
			normalDrawable = stateDrawable;
			pressedDrawable = tintBitmapDrawable(resources, drawable, pressedColor);

			drawable = createStateDrawable(normalDrawable, pressedDrawable);
		} catch (Exception e) {
			Log.e("SuiToolbarUtil", e.getMessage());
		}

		return drawable;
	}

	public static Drawable createStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
		StateListDrawable drawable = new StateListDrawable();
		// The first matching entry wins, so the focused, pressed, checked and selected entries
		// come before the enabled entry and the empty default.
		drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
		drawable.addState(new int[]{}, normalDrawable);
		return drawable;
	}

	/**
	 * 创建纯色图片
	 */
	public static Drawable tintBitmapDrawable(Resources resources, Drawable drawable, int color) {
		// Resetting a StateListDrawable to the empty state selects its default child, which
		// becomes the source bitmap.
		if (drawable instanceof StateListDrawable) {
			StateListDrawable stateListDrawable = (StateListDrawable) drawable;
			stateListDrawable.setState(new int[0]);
			drawable = stateListDrawable.getCurrent();
		}

		// SRC_IN keeps the bitmap's alpha shape and fills it with the colour; drawables that are
		// not bitmaps are returned untinted.
		if (drawable instanceof BitmapDrawable) {
			Paint paint = new Paint();
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
			paint.setColorFilter(colorFilter);

			Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
			Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			// Copying the density keeps the tinted bitmap at the source's drawn size.
			dstBitmap.setDensity(srcBitmap.getDensity());
			Canvas canvas = new Canvas(dstBitmap);
			canvas.drawBitmap(srcBitmap, 0, 0, paint);

			drawable = new BitmapDrawable(resources, dstBitmap);
		}

		return drawable;
	}
}
