/*
 * Draws a circular dial: a filled segment under the face, a thick ring between two outline
 * circles, a progress arc, a needle turned by the current angle, and 100 tick marks labelled every
 * tenth tick. onMeasure derives every radius, stroke width and rectangle from the view size, so
 * onDraw depends on it having run first. The angle is set from outside by setAngle or setProgress
 * and read on each draw. Because onDraw ends by invalidating the view, a new angle appears on the
 * next frame without the caller asking for a redraw.
 */
package com.velrania.filltimer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

public class ScaleStat extends RelativeLayout {
	
	/**
	 * Outer and inner radii of the ring are 0.45 and 0.33 of the smaller side; rad_mid lies
	 * halfway between them and is the line the ring stroke is centred on.
	 */
	private float rad_max;
	private float rad_min;
	private float rad_mid;
	private int height;
	private int width;
	private float centerX;
	private float centerY;
	/**
	 * Sweep in degrees, clockwise from twelve o'clock, shared by the progress arc and the needle.
	 */
	private float angle = 0;
	private float sc_w;    //ширина шкалы
	private float y_lin_min;
	private float y_lin_max;
	/**
	 * Basic length unit, one ninth of the ring width, used for tick lengths, needle inset and
	 * label size.
	 */
	private float un;
	private float arc_x_lft;
	private float arc_x_rth;
	private float arc_y_top;
	private float arc_y_bot;
	private float arc_xl,arc_yt,arc_xr,arc_yb;
	private Paint paintRing;
	private Paint paintProgress;
	private Paint p_bl;
	private Paint p_gray;
	private Paint p_red;
	private Paint p_wt;
	private Resources res;
	private RectF rectf;
	private RectF rectf_arc_bot;
	
	public ScaleStat(Context context) {
		super(context);
		res = context.getResources();
		initView();
	}
	
	private void initView() {
		setFocusable(false);
		setBackgroundColor(res.getColor(R.color.trans_));
		//кольцо подложки
		paintRing = new Paint();
		paintRing.setAntiAlias(true);
		paintRing.setColor(res.getColor(R.color.gray_0));
		paintRing.setStyle(Paint.Style.STROKE);
		paintRing.setStrokeWidth(50f);
		//круг под часами
		p_gray = new Paint();
		p_gray.setAntiAlias(true);
		p_gray.setColor(res.getColor(R.color.gray_2));
		p_gray.setStyle(Paint.Style.FILL);
		//черта шкалы
		p_bl = new Paint();
		p_bl.setAntiAlias(true);
		p_bl.setStrokeWidth(1.6f);
		p_bl.setTextAlign(Paint.Align.CENTER);
		p_bl.setColor(res.getColor(R.color.gray_1));
		p_bl.setStyle(Paint.Style.STROKE);
		//стрелка1
		p_red = new Paint();
		p_red.setAntiAlias(true);
		p_red.setStrokeWidth(12f);
		p_red.setColor(Color.RED);
		p_red.setStyle(Paint.Style.FILL_AND_STROKE);
		//стрелка2
		p_wt = new Paint();
		p_wt.setAntiAlias(true);
		p_wt.setStrokeWidth(3f);
		p_wt.setColor(Color.WHITE);
		p_wt.setStyle(Paint.Style.STROKE);
		//кольцо индикатора
		paintProgress = new Paint();
		paintProgress.setAntiAlias(true);
		paintProgress.setColor(res.getColor(R.color.gray_2));
		paintProgress.setStyle(Paint.Style.STROKE);
		paintProgress.setStrokeWidth(22f);
	}

	/**
	 * Example with width 600 and height 800: rad_min 198, rad_max 270, rad_mid 234, sc_w 78, un
	 * about 8.67. The bottom arc radius always comes from height (376 here), not from the smaller
	 * side.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		float rad_arc;

		height = measure(heightMeasureSpec);
		width = measure(widthMeasureSpec);
		centerX=width*0.5f;
		centerY=height*0.5f;
		
		rad_arc =height*0.47f;   //радиус дуги в подложке

		if (width < height){
			rad_min = width*0.33f;
			rad_max = width*0.45f; 
		} else {
			rad_min = height*0.33f;
			rad_max = height*0.45f; 
		}

		rad_mid = rad_min+(rad_max - rad_min)/2;
		sc_w=(rad_max-rad_min) + 6f; 
		y_lin_min = centerY-rad_min;
		y_lin_max = centerY-rad_max;
		un=sc_w/9f;
		p_bl.setTextSize(un*2.3f);

		arc_x_lft=centerX - rad_arc;
		arc_y_bot=centerY + rad_arc;
		arc_x_rth=centerX + rad_arc;
		arc_y_top=centerY - rad_arc*1.0f;
		rectf_arc_bot = new RectF(arc_x_lft,arc_y_top,arc_x_rth,arc_y_bot);
		
		arc_xl=centerX - rad_mid;
		arc_xr=centerX + rad_mid;
		arc_yt=centerY - rad_mid;
		arc_yb=centerY + rad_mid;
		
		rectf = new RectF (arc_xl,arc_yt,arc_xr,arc_yb);
		
		// Stroke widths depend on size, so they are reset on every measure. Centred on rad_mid,
		// the ring covers the band between the two outlines plus 3 px on each side.
		paintRing.setStrokeWidth(sc_w);
		paintProgress.setStrokeWidth(sc_w*0.5f);

		setMeasuredDimension(width, height);
	}
	
	/**
	 * UNSPECIFIED gets a fixed 200 px; AT_MOST and EXACTLY both take the full offered size.
	 */
	private int measure(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.UNSPECIFIED) {
			result = 200;
		} else {
			result = specSize;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Start 40 and sweep 100 cover the lower part of the oval; with a fill paint and no
		// centre, this paints the chord segment below the face.
		canvas.drawArc(rectf_arc_bot, 40, 100, false, p_gray);
		
		canvas.drawCircle(centerX, centerY, rad_mid, paintRing);

		canvas.drawCircle(centerX, centerY, rad_max, p_bl);  //контур подложки
		canvas.drawCircle(centerX, centerY, rad_min, p_bl);  //контур часов

		float ang=angle;   //сохранить угол
		// Starts at -90, which is twelve o'clock in canvas angles, and grows clockwise by angle.
		canvas.drawArc(rectf, -90f, angle, false, paintProgress);

		// The needle is drawn upright while the canvas is turned around the centre, then turned
		// back so the ticks start from twelve again. The thin white line over the wider red one
		// gives an outlined needle.
		canvas.rotate(ang,centerX,centerY);
		canvas.drawLine(centerX, centerY-rad_min-un, centerX, centerY-rad_max+un, p_red);
		canvas.drawLine(centerX, centerY-rad_min-un, centerX, centerY-rad_max+un, p_wt);
		canvas.rotate(-ang,centerX,centerY);
		
		// 100 steps of 3.6 degrees make a full turn, so the canvas ends where it began. Every
		// tenth tick is longest and labelled 0 to 90, every fifth is mid length, and the rest are
		// short.
		for (int i=0; i<100; i++){ 
			if(i%10==0){
				canvas.drawLine(centerX, y_lin_min, centerX, centerY-rad_min-un*2.0f, p_bl);
				canvas.drawLine(centerX, y_lin_max, centerX, centerY-rad_max+un*2.0f, p_bl);
				canvas.drawText((""+i), centerX, centerY-rad_max+un*5.0f, p_bl);
			}else if(i%5==0){
				canvas.drawLine(centerX, y_lin_min, centerX, centerY-rad_min-un*2.0f, p_bl);
				canvas.drawLine(centerX, y_lin_max, centerX, centerY-rad_max+un*2.0f, p_bl);
			}else  {
				canvas.drawLine(centerX, y_lin_min, centerX, centerY-rad_min-un, p_bl);
				canvas.drawLine(centerX, y_lin_max, centerX, centerY-rad_max+un, p_bl);
			}
			canvas.rotate(3.6f,centerX,centerY);
		}
		
	// Requests another draw after each frame, keeping the dial in step with angle.
	invalidate();
	}

	/**
	 * Fills the part of the circle not yet used: 360 - 360*count/mod. For mod 100 and count 25,
	 * mod/count is 4 and angle is 270. A count of zero sets 0 directly; through the formula it
	 * would give 360.
	 */
	public void setAngle(long mod, float count) {
		if(count != 0){
				angle = 360f-( 360f / (mod/count));
		}else angle = 0f;
	}
	/**
	 * Takes degrees directly, with no scaling.
	 */
	public void setProgress(float pr){
		this.angle=pr;
	}
}
