/*
 * Draws a dial bitmap (compass or qibla) rotated to a bearing from Qibla's static fields and
 * centred in the view. onMeasure stores the parent size; the first onDraw decodes and scales the
 * bitmap and computes the offsets; each draw builds a rotate-then-translate matrix.
 */
package com.evnenor.takvimi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.fragments.Qibla;

public class Compass extends View
{

	/**
	 * Guards against re-entrant draws; set at the start of onDraw and cleared at its end.
	 */
	private boolean drawing = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int bitmapX = 0;
	private int bitmapY = 0;
	private int parentX = 0;
	private int parentY = 0;
	private int centerX = 0;
	private int centerY = 0;
	private int parentWidth = 0;
	private int parentHeight = 0;
	private Matrix matrix = null;
	private Bitmap bitmap = null;
	/**
	 * Resource id of the dial; setBitmap only replaces this id.
	 */
	private int drawable = R.drawable.compass;

	public Compass(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public Compass(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		// Create a matrix, setup dither and filter on paint
		matrix = new Matrix();
		paint.setDither(true);
		paint.setFilterBitmap(true);

		// Select the default drawable
		setBitmap(drawable);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(canvas == null)
			throw new NullPointerException();

		// If we are drawing don't fire another draw
		if(this.drawing)
			return;

		// Set drawing mode to true
		this.drawing = true;

		// On first draw set size
		if(bitmap == null)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScaled = false;
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.ALPHA_8;

			// Scaled to a square of width/1.1, e.g. canvas width 1100 gives a 1000x1000 bitmap,
			// leaving a margin.
			this.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), drawable, opts), (int)(canvas.getWidth() / 1.1), (int)(canvas.getWidth() / 1.1), true);

			// Compute sizes
			this.bitmapX = this.bitmap.getWidth() / 2;
			this.bitmapY = this.bitmap.getHeight() / 2;
			this.parentX = this.parentWidth / 2;
			this.parentY = this.parentHeight / 2;
			// Offset that centres the bitmap: view 1100 wide and bitmap 1000 give 550 - 500 = 50.
			this.centerX = this.parentX - this.bitmapX;
			this.centerY = this.parentY - this.bitmapY;
		}

		// Rotation angle for the current dial
		float path;

		// Rotation is 360 minus the bearing, so a bearing of 90 turns the dial 270 degrees and
		// keeps north or the qibla mark pointing the right way.
		if(drawable == R.drawable.compass)
			path = 360 - Qibla.bearingCompass;
		else if(drawable == R.drawable.qibla)
			path = 360 - Qibla.bearingQibla;
		else
			path = 0;

		// Reset matrix
		this.matrix.reset();
		// Rotating about the bitmap's own centre before translating keeps the dial in place while
		// it spins.
		this.matrix.setRotate(path, this.bitmapX, this.bitmapY);
		this.matrix.postTranslate(this.centerX, this.centerY);

		// Draw bitmap
		canvas.drawBitmap(this.bitmap, this.matrix, this.paint);

		// Reset drawing mode
		this.drawing = false;
	}

	@Override
	protected void onMeasure(int w, int h)
	{
		super.onMeasure(w, h);
		// Stored for the first onDraw, which needs these sizes to centre the bitmap.
		this.parentWidth = MeasureSpec.getSize(w);
		this.parentHeight = MeasureSpec.getSize(h);
		this.setMeasuredDimension(this.parentWidth, this.parentHeight);
	}

	public void setBitmap(int drawable)
	{
		this.drawable = drawable;
	}
}
