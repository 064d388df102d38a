/*
 * A ViewPager that, once it has an adapter, tells its parent and grandparent not to intercept
 * touches and always reports the event as consumed. Horizontal swipes inside an outer scrolling or
 * paging container therefore keep reaching this pager. The tracker fields and the two private
 * helpers sort a gesture's velocity into a direction code. A VelocityTracker is obtained on
 * ACTION_DOWN, fed on each ACTION_MOVE and recycled on up, cancel or outside.
 */
package com.obtavel.xiaomi.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewParent;

public class NestableViewPager extends ViewPager {  
	
    private VelocityTracker mVt = null;  
    private int mMoveCount = 0;  
    private float mVx = 0.0f;  
    private float mVy = 0.0f;  
    
    public NestableViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public NestableViewPager(Context context) {  
        super(context);  
    }  
  
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
    	// Without an adapter, touches are dispatched normally and the parents may still intercept.
    	if (getAdapter() == null)
    		return super.dispatchTouchEvent(ev);
    	else {
            // keep the two enclosing parents from intercepting touches
            ViewParent vp = getParent();  
            if(vp != null){   
            	vp.requestDisallowInterceptTouchEvent(true);  
                vp = vp.getParent();  
                if(vp != null){  
                    vp.requestDisallowInterceptTouchEvent(true);  
                }  
            }  
            super.dispatchTouchEvent(ev);  
            // Returning true whatever super returned keeps the rest of the gesture coming to this
            // view.
            return true;
    	}
    }  
  
    private int getMotionEventDir(MotionEvent event) {  
        int action = event.getAction();  
        int dir = 0;  
        switch (action) {  
            case MotionEvent.ACTION_DOWN:  
	            mVt = VelocityTracker.obtain();  
	            mVt.addMovement(event);  
                break;  
            case MotionEvent.ACTION_MOVE:  
	            float x = event.getX();   
	            float y = event.getY();  
	            mVt.addMovement(event);  
                break;  
            case MotionEvent.ACTION_CANCEL:  
            case MotionEvent.ACTION_UP:  
            case MotionEvent.ACTION_OUTSIDE:  
                mVt.clear();  
                mVt.recycle();  
                break;  
            default:
        		break;
        }  
  
        // Units of 1000 give velocities in pixels per second.
        mVt.computeCurrentVelocity(1000);  
        mVx = mVt.getXVelocity();  
        mVy = mVt.getYVelocity();  
          
        int dir2 = judgeDir(mVx, mVy);  
        if(mMoveCount == 2 && dir2!=1 && dir2!=2 && dir2!=3){  
        }  
        dir = dir2;  
        // A gesture with no clear direction resets the move counter.
        if(dir == 0)  
            mMoveCount = 0;  
        return dir;  
    } 
    
    /**
     * sqrt(3)/3 is tan 30 degrees, so an axis wins when the velocity lies within 30 degrees of it:
     * 1 right, 2 left, 3 down (y grows downward), 4 up, otherwise 0. For example, vx=100 and vy=50
     * give 0.5 <= 0.577, so 1; vx=100 and vy=80 fail both ratio tests, so 0. Zero velocity makes
     * 0/0 NaN, every comparison fails, and the result is 0.
     */
    private int judgeDir(float vx, float vy){  
        //right  
        if(vx >= 0.0f && (Math.abs(vy/vx) <= Math.sqrt(3.0)/3.0)){  
            return 1;  
        }else if(vx < 0.0f && (Math.abs(vy/vx) <= Math.sqrt(3.0)/3.0)){  
            return 2;  
        }else if(vy > 0.0f && (Math.abs(vx/vy) <= Math.sqrt(3.0)/3.0)){  
            return 3;  
        }else if(vy < 0.0f && (Math.abs(vx/vy) <= Math.sqrt(3.0)/3.0)){  
            return 4;  
        }  
        return 0;  
    }  
}
