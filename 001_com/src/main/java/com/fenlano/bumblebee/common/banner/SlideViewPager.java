/*
 * A ViewPager that declines touch handling when it has no pages, so an empty pager neither handles
 * touches nor intercepts them from its children. onTouchEvent checks the pager's private item list
 * through reflection and swallows exceptions from the base handling, while onInterceptTouchEvent
 * uses only the current item and child count.
 */
package com.fenlano.bumblebee.common.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SlideViewPager extends ViewPager{

    public SlideViewPager(@NonNull Context context) {
        super(context);
    }

    public SlideViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MethodBeat.i(2627);

        boolean bRet;

        try 
        {
            // A null result from a failed reflective lookup skips this check and falls through to
            // the child-count test.
            ArrayList mItems = (ArrayList) getSuperField("mItems");
            if(mItems!=null && mItems.size()<=0){
                MethodBeat.o(2627);
                return false;
            }

            // Current item 0 with no child views means nothing has been laid out to scroll.
            if(getCurrentItem() == 0&&getChildCount()==0){
                MethodBeat.o(2627);
                return false;
            }
            bRet = super.onTouchEvent(ev);
          
        } catch (Exception e) 
        {
            // Any exception from the checks or the base handler is printed and the event is
            // reported as not handled.
            e.printStackTrace();
            MethodBeat.o(2627);
            return false;
        }

        MethodBeat.o(2627);
        return bRet;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodBeat.i(2628);

        boolean boo;

        // Same emptiness test as onTouchEvent, returning false so children keep the gesture.
        if(getCurrentItem() == 0&&getChildCount()==0){
            boo = false;
            MethodBeat.o(2628);
        }
        else
        {
            boo = super.onInterceptTouchEvent(ev);
            MethodBeat.o(2628);
        }

        return boo;
    }

    private Object getSuperField(String figureName){
        MethodBeat.i(2629);
        Object obj = null;

        // Looks up the field on the direct superclass of the runtime class, which is ViewPager
        // only when the instance is exactly SlideViewPager; any lookup or access failure is
        // printed and null is returned.
        Class superClass = getClass().getSuperclass();
        Field field;
        try {
            field = superClass.getDeclaredField(figureName);
            field.setAccessible(true);
            obj = field.get(this);
           
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        MethodBeat.o(2629);
        return obj;
    }
}
