/*
 * Draws a round gauge in a unit-square coordinate system that is scaled to the view width, then
 * puts a moving hand on top. configure picks the scale range, tick spacing and labels for one of
 * two gauge kinds. renderDial paints the static face (background, textured dial, ticks, texts)
 * into an off-screen bitmap, and onDraw copies that bitmap before drawing the hand and, for the
 * speedometer, a peak marker. setHandTarget clamps the requested value. animateHand then moves
 * handPosition toward handTarget through velocity and acceleration, calling invalidate each step
 * until the hand snaps onto the target.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public final class CircularScale extends View {
	private RectF outerRect;
	private Paint backgroundPaint;
	private Paint outlinePaint;
	private RectF innerRect;
	private Bitmap plasticBitmap;
	private Paint plasticPaint;
	private Paint tickPaint;
	private Paint glossPaint;
	private RectF tickRect;
	/**
	 * Text scaling factor: text is laid out at this many times its paint size on a canvas shrunk
	 * by the same factor, and the text paths are built in these scaled-up coordinates.
	 */
	private float scale = 100.0F;
	private int ticksPerUnit;
	private int minValue;
	private int maxValue;
	private int redThreshold;
	private String targetType;
	private String title = "";
	private String metric = "";
	private Paint titlePaint;
	private Path titlePath;
	private Path metricPath;
	private Paint metricPaint;
	private Path topTextPath;
	private Paint topTextPaint;
	private Paint odoPaint;
	private Path odoPath;
	private Paint odoTitlePaint;
	private Path odoTitlePath;
	private String topText = "";
	private String odoTitle = "";
	private String odo = "";
	private Bitmap dialBitmap;
	/**
	 * Value whose angle is zero, so the hand points straight up at this value; configure sets it
	 * to half of maxValue.
	 */
	private int centerValue;
	private int tickCount;
	private float degreesPerTick;
	private Paint logoPaint;
	private Bitmap logoBitmap;
	private Matrix logoMatrix;
	private float logoScale;
	private Paint cachePaint;
	private Path handPath;
	private Paint handPaint;
	/**
	 * drawHand paints the hand only while this is true; init, configure and setHand1Target each
	 * set it.
	 */
	private boolean handInitialized = true;
	private float handPosition = 0.0F;
	private float handPeak = 0.0F;
	/**
	 * Public, so a direct write skips the clamping that setHandTarget applies.
	 */
	public float handTarget = 0.0F;
	private float handVelocity = 0.0F;
	private float handAcceleration = 0.0F;
	private long lastHandMoveTime = -1L;
	private Paint handCenterPaint;
	private Path targetMarkerPath;
	private Paint targetMarkerPaint;

	public CircularScale(Context context) {
		super(context);
		init();
	}

	/**
	 * Reads the integer attribute target_type, defaulting to 5: 1 configures a speedometer, 2 a
	 * caloriemeter, and any other value leaves the scale unconfigured. configure runs before init,
	 * and init only rebuilds paints and resets hand state, so the chosen scale survives.
	 */
	public CircularScale(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		switch (attributeset.getAttributeIntValue(
				"http://schemas.android.com/apk/res-auto", "target_type",
				5)) {
		case 1:
			configure("speedometer");
			break;

		case 2:
			configure("caloriemeter");
			break;
		}
		init();
	}

	public CircularScale(Context context, AttributeSet attributeset, int defStyle) {
		super(context, attributeset, defStyle);
		init();
	}

	public CircularScale(Context context, int i) {
		super(context);
		init();
	}

	public CircularScale(Context context, String type) {
		super(context);
		configure(type);
		init();
	}

	/**
	 * Maps a scale value to a rotation in degrees around the dial centre. Metric speedometer:
	 * centerValue 7, ticksPerUnit 2, degreesPerTick 270/29 ≈ 9.31, so 0 → -130.3°, 7 → 0° and 14 →
	 * +130.3°.
	 */
	private float angleForNumber(float value) {
		return (value - (float) centerValue) * (float) ticksPerUnit
				* degreesPerTick;
	}

	/**
	 * MeasureSpec AT_MOST and EXACTLY keep the offered size. UNSPECIFIED falls back to the
	 * preferred 300 px.
	 */
	private int createSize(int mode, int size) {
		if (mode != MeasureSpec.AT_MOST && mode != MeasureSpec.EXACTLY)
			return getPreferredSize();
		else
			return size;
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawOval(outerRect, backgroundPaint);
		canvas.drawOval(outerRect, outlinePaint);
	}

	/**
	 * The canvas here is in unit coordinates, so sizes such as 0.054 are tiny. The method shrinks
	 * the canvas by 1/scale and multiplies both the text size and the position by scale, so the
	 * text lands at the same place. The original text size is put back afterwards so the shared
	 * paint is unchanged for the next call. It also queues an invalidate through requestRedraw.
	 */
	private void drawBottomText(Canvas canvas, String text, float x, float y,
			Paint paint) {
		float textSize = paint.getTextSize();
		canvas.save();
		canvas.scale(1.0F / scale, 1.0F / scale);
		paint.setTextSize(scale * textSize);
		canvas.drawText(text, scale * x, scale * y, paint);
		canvas.restore();
		requestRedraw();
		paint.setTextSize(textSize);
	}

	/**
	 * Same scaling as drawBottomText, but the path already carries coordinates multiplied by
	 * scale, so only the text size is scaled up.
	 */
	private void drawBottomTextOnPath(Canvas canvas, String text, Path path,
			Paint paint) {
		float textSize = paint.getTextSize();
		canvas.save();
		canvas.scale(1.0F / scale, 1.0F / scale);
		paint.setTextSize(scale * textSize);
		canvas.drawTextOnPath(text, path, 0.0F, 0.0F, paint);
		canvas.restore();
		requestRedraw();
		paint.setTextSize(textSize);
	}

	private void drawDial(Canvas canvas) {
		canvas.drawOval(innerRect, plasticPaint);
		canvas.drawOval(innerRect, outlinePaint);
		canvas.drawOval(innerRect, glossPaint);
	}

	/**
	 * Starts at -130° and rotates by degreesPerTick after each tick. Each tick is a 0.02-long line
	 * reaching outward from tickRect.top (0.22). The oval is drawn before the colour is set to
	 * blue, so it uses the phosphoric colour on the first render and button_txt afterwards.
	 */
	private void drawTicks(Canvas canvas) {
		canvas.drawOval(tickRect, tickPaint);
		tickPaint.setColor(Color.BLUE); 

		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate(-130F, 0.5F, 0.5F);
		
		for (int tick = 0; tick < tickCount; tick ++) {
			float tickStart = tickRect.top;
			float tickEnd = tickRect.top - 0.02F;
			canvas.drawLine(0.5F, tickStart, 0.5F, tickEnd, tickPaint);
			
			// Only every ticksPerUnit-th tick gets a label. On the speedometer, tick 6 is labelled
			// 3 and tick 7 gets no label.
			if (tick % ticksPerUnit == 0) {
				int tickValue = tick / ticksPerUnit;

				// label only the values inside the scale range
				if (tickValue >= minValue && tickValue <= maxValue)
					drawBottomText(canvas, Integer.toString(tickValue), 0.5F,
							tickEnd - 0.015F, tickPaint);
			}

			// ticks from the red threshold on are drawn red
			if ((tick + 1) / ticksPerUnit >= redThreshold)
				tickPaint.setColor(Color.RED);
			else
				tickPaint.setColor(Color.BLUE); 
	
			canvas.rotate(degreesPerTick, 0.5F, 0.5F);
		}
		// Leaves tickPaint in the button_txt colour, which is what the next render's oval is drawn
		// with.
		tickPaint.setColor(getResources().getColor(R.color.button_txt));
		canvas.restore();
	}


	/**
	 * Hand state is cleared here so a freshly built view starts at zero with no animation timer
	 * running.
	 */
	private void init() {
		initPaints();
		handInitialized = true;
		handPosition = 0.0F;
		handTarget = handPosition;
		handVelocity = 0.0F;
		handAcceleration = 0.0F;
		lastHandMoveTime = -1L;
	}

	private void initPaints() {
		// Everything below is in unit coordinates: outer ring 0.1–0.9, dial inset by 0.02
		// (0.12–0.88), tick circle inset a further 0.1 (0.22–0.78).
		outerRect = new RectF(0.1F, 0.1F, 0.9F, 0.9F);
		backgroundPaint = new Paint();
		backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setShader(new LinearGradient(0.4F, 0.0F, 0.6F, 1.0F,
				Color.rgb(240, 245, 240), Color.rgb(48, 49, 48),
				android.graphics.Shader.TileMode.CLAMP));
		outlinePaint = new Paint();
		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(android.graphics.Paint.Style.STROKE);
		outlinePaint.setColor(Color.argb(0x4f, 0x33, 0x36, 0x33));
		outlinePaint.setStrokeWidth(0.005F);
		innerRect = new RectF();
		innerRect.set(0.02F + outerRect.left, 0.02F + outerRect.top,
				outerRect.right - 0.02F, outerRect.bottom - 0.02F);
		plasticBitmap = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.plastic);
		BitmapShader bitmapshader = new BitmapShader(plasticBitmap,
				android.graphics.Shader.TileMode.MIRROR,
				android.graphics.Shader.TileMode.MIRROR);
		// Scaling by the inverse of the bitmap size maps one copy of the bitmap onto the unit
		// square, so the texture stays the same relative size at any view width.
		Matrix matrix = new Matrix();
		plasticPaint = new Paint();
		plasticPaint.setFilterBitmap(true);
		matrix
				.setScale(1.0F / (float) plasticBitmap.getWidth(), 1.0F / (float) plasticBitmap
						.getHeight());
		bitmapshader.setLocalMatrix(matrix);
		plasticPaint.setStyle(android.graphics.Paint.Style.FILL);
		plasticPaint.setShader(bitmapshader);
		glossPaint = new Paint();
		glossPaint.setShader(new RadialGradient(0.5F, 0.5F, innerRect.width() / 2.0F, new int[] { 0, 1280, 0x50000500 }, 
				new float[] { 0.96F, 0.96F, 0.99F }, android.graphics.Shader.TileMode.MIRROR));
		glossPaint.setStyle(android.graphics.Paint.Style.FILL);
		tickPaint = new Paint();
		tickPaint.setStyle(android.graphics.Paint.Style.STROKE);
		tickPaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
		tickPaint.setColor(getResources().getColor(R.color.phosphoric));
		tickPaint.setStrokeWidth(0.005F);
		tickPaint.setAntiAlias(true);
		tickPaint.setTextSize(0.054F);
		tickPaint.setTypeface(Typeface.SANS_SERIF);
		tickPaint.setLinearText(true);
		tickPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		tickRect = new RectF();
		tickRect.set(0.1F + innerRect.left, 0.1F + innerRect.top, innerRect.right - 0.1F, innerRect.bottom - 0.1F);
		titlePaint = new Paint();
		titlePaint.setColor(getResources().getColor(R.color.blue));
		titlePaint.setAntiAlias(true);
		titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		titlePaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		titlePaint.setTextSize(0.06F);
		titlePaint.setTextScaleX(0.8F);
		titlePath = new Path();
		// Sweep of -180° from 180° runs counter-clockwise through the bottom of the circle, so the
		// title follows the lower arc from left to right. Coordinates are multiplied by scale to
		// match drawBottomTextOnPath.
		titlePath.addArc(new RectF(0.24F * scale, 0.33F * scale,
				0.76F * scale, 0.85F * scale), -180F, -180F);
		metricPaint = new Paint();
				metricPaint.setColor(getResources().getColor(R.color.white));
				metricPaint.setAntiAlias(true);
				metricPaint.setTypeface(Typeface.DEFAULT_BOLD);
				metricPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
				metricPaint.setTextSize(0.06F);
				metricPaint.setTextScaleX(0.8F);
				metricPath = new Path();
				metricPath.addArc(new RectF(0.24F * scale, 0.24F * scale,
						0.73F * scale, 0.79F * scale), 237F, 237F);
		topTextPaint = new Paint();
		topTextPaint.setColor(getResources().getColor(R.color.phosphoric));
		topTextPaint.setAntiAlias(true);
		topTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		topTextPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		topTextPaint.setTextSize(0.08F);
		topTextPaint.setTextScaleX(0.8F);
		topTextPath = new Path();
		// The straight text paths are horizontal lines from 0.24 to 0.76 at fixed heights (top
		// text 0.35, odometer title 0.62, odometer 0.7), pre-multiplied by scale.
		topTextPath.moveTo(0.24F * scale, 0.35F * scale);
		topTextPath.lineTo(0.76F * scale, 0.35F * scale);
		odoTitlePaint = new Paint();
		odoTitlePaint.setAntiAlias(true);
		odoTitlePaint.setColor(getResources().getColor(R.color.phosphoric));
		odoTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		odoTitlePaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		odoTitlePaint.setTextSize(0.05F);
		odoTitlePaint.setTextScaleX(0.8F);
		odoTitlePath = new Path();
		odoTitlePath.moveTo(0.24F * scale, 0.62F * scale);
		odoTitlePath.lineTo(0.76F * scale, 0.62F * scale);
		odoPaint = new Paint();
		odoPaint.setAntiAlias(true);
		odoPaint.setColor(getResources().getColor(R.color.phosphoric));
		odoPaint.setTypeface(Typeface.DEFAULT_BOLD);
		odoPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		odoPaint.setTextSize(0.08F);
		odoPaint.setTextScaleX(0.8F);
		odoPath = new Path();
		odoPath.moveTo(0.24F * scale, 0.7F * scale);
		odoPath.lineTo(0.76F * scale, 0.7F * scale);
		logoPaint = new Paint();
		logoPaint.setFilterBitmap(true);
		logoBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.logo);
		logoMatrix = new Matrix();
		// Scales the logo so its width is 0.3 of the unit square.
		logoScale = (1.0F / (float) logoBitmap.getWidth()) * 0.3F;
		logoMatrix.setScale(logoScale, logoScale);
		handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setColor(getResources().getColor(R.color.dark_orange));
		handPaint.setShadowLayer(0.01F, -0.005F, -0.005F, 
				getResources().getColor(R.color.dim_grey));
		handPaint.setStyle(android.graphics.Paint.Style.FILL);
		// A 0.02-wide bar from y 0.57 up to 0.22 (the tick circle's top), centred on x 0.5, plus a
		// 0.025 hub circle. Unrotated, it points straight up, which is centerValue.
		handPath = new Path();
		handPath.moveTo(0.49F, 0.57F);
		handPath.lineTo(0.49F, 0.5F);
		handPath.lineTo(0.49F, 0.22F);
		handPath.lineTo(0.51F, 0.22F);
		handPath.lineTo(0.51F, 0.57F);
		handPath.lineTo(0.5F, 0.57F);
		handPath.addCircle(0.5F, 0.5F, 0.025F,
				android.graphics.Path.Direction.CW);
		handCenterPaint = new Paint();
		handCenterPaint.setAntiAlias(true);
		handCenterPaint.setColor(-11976900);
		handCenterPaint.setStyle(android.graphics.Paint.Style.FILL);
		targetMarkerPaint = new Paint();
		targetMarkerPaint.setAntiAlias(true);
		targetMarkerPaint.setColor(getResources().getColor(R.color.dark_orange));
		targetMarkerPath = new Path();
		// Small triangle whose tip (0.23) sits just inside the tick circle and whose base (0.19)
		// lies outside it. It is rotated to the peak value.
		targetMarkerPath.moveTo(0.5F, 0.23000002F);
		targetMarkerPath.lineTo(0.51F, 0.19000001F);
		targetMarkerPath.lineTo(0.49F, 0.19000001F);
		cachePaint = new Paint();
		cachePaint.setFilterBitmap(true);
	}

	private void drawTitle(Canvas canvas) {
		drawBottomTextOnPath(canvas, getTitle(), titlePath, titlePaint);
	}

	/**
	 * Recycles the previous bitmap before allocating one at the current view size. Both axes are
	 * scaled by the width alone, which relies on onMeasure keeping the view square. Layers are
	 * drawn back to front, so the background must come first.
	 */
	private void renderDial() {
		if (dialBitmap != null)
			dialBitmap.recycle();
		dialBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dialBitmap);
		float width = getWidth();
		canvas.scale(width, width);
		drawBackground(canvas);
		drawDial(canvas);
		drawTicks(canvas);
		drawTitle(canvas);
		drawMetric(canvas);
		drawOdoTitle(canvas);
		drawOdo(canvas);
		drawTopText(canvas);
	}

	private void drawMetric(Canvas canvas) {
		drawBottomTextOnPath(canvas, getMetric(), metricPath, metricPaint);
	}

	private void drawOdo(Canvas canvas) {
		drawBottomTextOnPath(canvas, odo, odoPath, odoPaint); 
	}

	/**
	 * Tolerance of 0.01 in scale units; anything closer counts as arrived.
	 */
	private boolean isHandMoving() {
		if (Math.abs(handPosition - handTarget) > 0.01F)
			return true;
		else
			return false;
	}

	private void drawOdoTitle(Canvas canvas) {
		drawBottomTextOnPath(canvas, getODOTitle(), odoTitlePath, odoTitlePaint);
	}

	private String getMetric() {
		return metric;
	}

	private String getODOTitle() {
		return odoTitle;
	}

	private int getPreferredSize() {
		return 300;
	}

	private String getTitle() {
		return title;
	}

	private void drawTopText(Canvas canvas) {
		drawBottomTextOnPath(canvas, topText, topTextPath,
				topTextPaint);
	}

	/**
	 * handPeak only ever rises to the current position, and nothing in this class lowers it. The
	 * marker appears once the peak is above zero.
	 */
	private void drawPeakHand(Canvas canvas) {
		if (handPeak < handPosition)
			handPeak = handPosition;
		if (handPeak > 0.0F) {
			float angle = angleForNumber(handPeak);
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate(angle, 0.5F, 0.5F);
			canvas.drawPath(targetMarkerPath, targetMarkerPaint);
			canvas.restore();
		}
	}

	private void drawHand(Canvas canvas) {
		if (handInitialized) {
			float angle = angleForNumber(handPosition);
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate(angle, 0.5F, 0.5F);
			canvas.drawPath(handPath, handPaint);
			canvas.restore();
			// Drawn after restore, so the hub dot is placed in unrotated coordinates.
			canvas.drawCircle(0.5F, 0.5F, 0.01F, handCenterPaint);
		}
	}

	private void drawCachedDial(Canvas canvas) {
		if (dialBitmap != null) {
			canvas.drawBitmap(dialBitmap, 0.0F, 0.0F, cachePaint);
		}
	}

	/**
	 * Clamps into [minValue, maxValue]. On the metric speedometer, 20 becomes 14 and -3 becomes 0.
	 */
	private void setHand1Target(float target) {
		if (target < (float) minValue)
			target = minValue;
		else if (target > (float) maxValue)
			target = maxValue;
		handTarget = target;
		handInitialized = true;
	}

	/**
	 * One explicit Euler step: position advances by the old velocity, then velocity by an
	 * acceleration equal to 5% of the remaining distance. Acceleration drops to zero once
	 * |velocity| reaches 90. Example with target 10, from rest, and the 0.75 s step onDraw sets
	 * up: the first step leaves position 0 and velocity 0.375; the next moves to 0.28 with
	 * velocity 0.75.
	 */
	public void animateHand() {
		if (isHandMoving()) {
			if (lastHandMoveTime != -1L) {
				float timeDelta = (float) (System.currentTimeMillis() - lastHandMoveTime) / 1000F;
				float direction = Math.signum(handVelocity);
				if (Math.abs(handVelocity) < 90F) {
					handAcceleration = 0.05F * (handTarget - handPosition);
				} else {
					handAcceleration = 0.0F;
				}
				handPosition = handPosition + (timeDelta * handVelocity);
				handVelocity = handVelocity + (timeDelta * handAcceleration);
				// direction is the sign of travel before this step. Reaching or passing the target
				// that way snaps the hand onto it and clears the timer. With zero velocity this
				// test is never true, so motion can start.
				if ((handTarget - handPosition) * direction < (direction * 0.01F)) {
					handPosition = handTarget;
					handVelocity = 0.0F;
					handAcceleration = 0.0F;
					lastHandMoveTime = -1L;
				} else {
					lastHandMoveTime = System.currentTimeMillis();
				}
				invalidate();
			} else {
				// The first call only stamps the time, then recurses once. The recursive step sees
				// an elapsed time near zero, so it barely moves the hand.
				lastHandMoveTime = System.currentTimeMillis();
				animateHand();
				return;
			}
		}
	}

	/**
	 * Only "speedometer" and "caloriemeter" set the scale fields. Any other type leaves them as
	 * they were, which is zero on a new view. drawTicks divides by ticksPerUnit, so a valid type
	 * must be configured before the first draw.
	 */
	public void configure(String type) {
		targetType = type;
		metric = AppUtils.speedUnit;
		if (type.equals("speedometer")) {
			odo= "";
			odoTitle = AppUtils.speedOdoTitle;
			title = AppUtils.speedTitle;
			topText = "";
			ticksPerUnit = 2; 
			minValue = 0;
			// This second assignment replaces the empty odo set above, so the readout starts at
			// "0.00" followed by the distance unit.
			odo= "0.00"+ AppUtils.distanceUnit;
			if (metric.equals(AppUtils.imperialSpeedUnit)) {
				maxValue = 10;
				redThreshold = 7;
			} else {
				maxValue = 14;
				redThreshold = 11;
			}
			// One tick per half unit, including both ends: 0..14 gives 29 ticks, spread over 270°.
			tickCount = 2 * maxValue + 1; 
			degreesPerTick = 270F / (float) tickCount;
			centerValue = maxValue / 2;
		}
		if (type.equals("caloriemeter")) {
			odo = "0";
			odoTitle = AppUtils.caloriesOdoTitle;
			title = AppUtils.caloriesTitle;
			topText = "";
			maxValue = 16;
			redThreshold = 12; 
			ticksPerUnit = 1; 
			tickCount = maxValue + 1; 
			// Dividing by 16.7 instead of 17 widens each step slightly: 270/16.7 ≈ 16.17° per
			// tick, so 0 sits at about -129.3° from the centre value 8.
			degreesPerTick = 270F / ((float) tickCount - 0.3F);
			centerValue = maxValue / 2;
			minValue = 0;
		}
		handInitialized = true;
		handPosition = 0.0F;
		handTarget = handPosition;
		handVelocity = 0.0F;
		handAcceleration = 0.0F;
		lastHandMoveTime = -1L;
	}

	public void requestRedraw() {
		invalidate();
	}

	public String getHandTarget() {
		return "test";
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * The face is re-rendered into the bitmap on every frame, so setOdo and setTopTxt text shows
	 * up on the next draw. While the hand is moving, the timer is backdated 750 ms so each frame
	 * advances the animation by about 0.75 s, and animateHand's invalidate schedules the next
	 * frame.
	 */
	protected void onDraw(Canvas canvas) {
		renderDial();
		drawCachedDial(canvas);
		float width = getWidth();
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(width, width);
		drawHand(canvas);
		if ("speedometer".equals(targetType)) {
			drawPeakHand(canvas);
		}
		canvas.restore();
		if (isHandMoving()) {
			lastHandMoveTime = (System.currentTimeMillis() - 750L);
			animateHand();
		}
	}

	/**
	 * Uses the smaller of the two resolved sizes for both sides, keeping the view square as
	 * renderDial's width-only scaling requires.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
		int width = createSize(widthMode, widthSize);
		int height = createSize(heightMode, heightSize);
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	/**
	 * Casts the incoming state to Bundle, so it must receive what onSaveInstanceState returned.
	 * Only hand motion state is restored; scale configuration and handPeak are not stored.
	 */
	protected void onRestoreInstanceState(Parcelable parcelable) {
		Bundle bundle = (Bundle) parcelable;
		super.onRestoreInstanceState(bundle.getParcelable("superState"));
		handInitialized = bundle.getBoolean("handInitialized");
		handPosition = bundle.getFloat("handPosition");
		handTarget = bundle.getFloat("handTarget");
		handVelocity = bundle.getFloat("handVelocity");
		handAcceleration = bundle.getFloat("handAcceleration");
		lastHandMoveTime = bundle.getLong("lastHandMoveTime");
	}

	protected Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", parcelable);
		bundle.putBoolean("handInitialized", handInitialized);
		bundle.putFloat("handPosition", handPosition);
		bundle.putFloat("handTarget", handTarget);
		bundle.putFloat("handVelocity", handVelocity);
		bundle.putFloat("handAcceleration", handAcceleration);
		bundle.putLong("lastHandMoveTime", lastHandMoveTime);
		return bundle;
	}

	/**
	 * Rebuilds the cached face bitmap at the new size.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		renderDial();
	}

	public void setHandTarget(float target) {
		setHand1Target(target);
	}

	/**
	 * Stores the text only, without invalidating; it is painted on the next renderDial.
	 */
	public void setOdo(String text) {
		odo = text;
	}

	public void setTopTxt(String text) {
		topText = text;
	}
}
