/*
 * A TextView that loads the Flama.otf font from assets and applies it on construction. The
 * attribute-only constructor skips this in edit mode, so layout previews still render.
 */
package com.evnenor.takvimi.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextField extends TextView {
	public TextField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initFont();
	}

	public TextField(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode())
			initFont();
	}

	public TextField(Context context) {
		super(context);
		initFont();
	}

	private void initFont() {
		// The typeface is created again for every instance.
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Flama.otf");
		setTypeface(tf);
	}
}
