/*
 * Draws a stopwatch dial's second hand, and optionally a lap hand, as lines from the view centre,
 * using elapsed milliseconds pushed in through the setters. The hand angle comes from the time
 * modulo one minute, and the stroke width scales with the view diagonal. Calling invalidate at the
 * end of every draw keeps the view redrawing, so new setter values appear without the caller
 * triggering a redraw.
 */
package com.obrolia.stopwatchfull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CanvasView extends View {

    private Paint paint=new Paint();
    /**
     * Hands are drawn only when this equals 1; any other value leaves the view blank.
     */
    private int state;
    /**
     * Elapsed milliseconds; for example, 15000 gives 15 s times 6, which is 90 degrees, so sin is
     * 1 and cos is 0 and the hand points straight right.
     */
    private float size=0;
    private float lap;
    private float viewWidth;
    private float viewHeight;
    private int back;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int diagonal;
        super.onDraw(canvas);

        viewWidth =this.getWidth();
        viewHeight =this.getHeight();

        // base value for the stroke width of the hands
        diagonal=(int)Math.sqrt(viewWidth * viewWidth+ viewHeight * viewHeight);
        if(state==1){
            float pointXSec;
            float pointYSec;
            float pointXLap;
            float pointYLap;
            // Half the height is the hand length, so the hand reaches the top and bottom edges.
            float radius=viewHeight /2;
            // one full turn per minute: 6 degrees per second
            pointXSec=viewWidth /2+(float)Math.sin(Math.toRadians((double) (size%60000)/1000*6))*radius;
            pointYSec= viewHeight /2-(float)Math.cos(Math.toRadians((double) (size%60000)/1000*6))*radius;
            // The lap hand is skipped while lap is 0 or less, and it is drawn before the second
            // hand so the second hand lies on top.
            if(lap>0){
                pointXLap=viewWidth /2+(float)Math.sin(Math.toRadians((double) (lap%60000)/1000*6))*radius;
                pointYLap= viewHeight /2-(float)Math.cos(Math.toRadians((double) (lap%60000)/1000*6))*radius;
                int colorLap;
                // A back value of 4 switches the lap hand to the black colour resource.
                if(back==4){
                    colorLap=getResources().getColor(R.color.colorBlack1);
                }else {
                    colorLap=getResources().getColor(R.color.buttonColor1);
                }
                paint.setColor(colorLap);
                // With diagonal 1441 this gives a 10 px stroke.
                paint.setStrokeWidth(10*(float)diagonal/1441);
                canvas.drawLine(viewWidth /2, viewHeight /2, pointXLap, pointYLap,paint);
            }
            int colorSec = Color.RED;
            // A back value of 2 switches the second hand from red to the black colour resource.
            if(back==2){
                colorSec=getResources().getColor(R.color.colorBlack1);
            }
            paint.setColor(colorSec);
            paint.setStrokeWidth(10*(float)diagonal/1441);
            canvas.drawLine(viewWidth /2, viewHeight /2,pointXSec,pointYSec,paint);
        }
        this.invalidate();
    }

    public void setSize(float size){
        this.size=size;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLap(float lap) {
        this.lap = lap;
    }

    public void setBack(int back) {
        this.back = back;
    }

    /**
     * getX and getY return the width and height recorded by the last onDraw, not the view
     * position, and are 0 before the first draw.
     */
    @Override
    public float getX(){
        return viewWidth;
    }

    @Override
    public float getY(){
        return viewHeight;
    }

}
