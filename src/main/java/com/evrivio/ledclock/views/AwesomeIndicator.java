/*
 * Row of square dot views kept in step with a ViewPager. Construction reads layout attributes, or
 * falls back to defaults, for sizes, drawables and the animator, then loads the two animators and
 * records the screen width. setViewPager is called once the pager has its adapter: it builds one
 * dot per page, registers this view as the page listener and paints the first state. After that
 * onPageSelected repaints every dot around the selected position, onPageScrolled shrinks the
 * selected dot while the user drags, and tapping a dot moves the pager back or at most one page
 * forward.
 */
package com.evrivio.ledclock.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.evrivio.ledclock.R;

import java.util.ArrayList;

/**
 * Step indicator for a ViewPager, with a separate drawable for each page
 * and animations on API levels above 11.
 */
public class AwesomeIndicator extends LinearLayout implements ViewPager.OnPageChangeListener{

    /**
     * Used for both animators unless a reverse animator id is set: mAnimationOut plays it forward
     * and mAnimationIn plays it through ReverseInterpolator.
     */
    private static final int DEFAULT_ANIMATION = R.animator.scale_with_alpha;
    private static final int DEFAULT_INDICATOR = R.drawable.indicator_normal;
    private static final int DEFAULT_INDICATOR_1 = R.drawable.indicator_small_1;
    private static final int DEFAULT_INDICATOR_2 = R.drawable.indicator_small_2;
    private static final int DEFAULT_INDICATOR_3 = R.drawable.indicator_small_3;
    private static final int DEFAULT_INDICATOR_4 = R.drawable.indicator_small_4;
    private static final int DEFAULT_INDICATOR_5 = R.drawable.indicator_small_5;
    private static final int DEFAULT_INDICATOR_CHECKED = R.drawable.indicator_small_done;
    private static final int DEFAULT_DONE_INDICATOR = R.drawable.indicator_done;
    /**
     * Diameter and margin are in dp and pass through dip2px before use.
     */
    private static final int DEFAULT_INDICATOR_DIAMETER = 20;
    private static final int DEFAULT_MARGIN = 10;
    /**
     * Scale of the selected dot; onPageScrolled scales it down from this value toward 0 while
     * dragging.
     */
    private static final float INDICATOR_SCALE = 2f;
    private static final int DEFAULT_START_INDICATOR = R.drawable.indicator_left_inactive;

    /**
     * Small drawables for the dots after the start dot, indexed a-1 for dot a; with six entries,
     * createIndicators and onPageSelected need the pager to have at most seven pages.
     */
    private ArrayList<Integer> smallIndicatorsArray;
    private ViewPager mViewpager;
    private boolean mHasGoKeyboard;
    private int mCurrentPosition = 0;
    /**
     * -1 means unset for this and every id and size below; checkIndicatorConfig replaces any
     * negative value with its default, and while this one is negative mAnimationIn is the forward
     * animator reversed.
     */
    private int mAnimatorReverseResId = -1;
    private int mAnimatorResId = -1;
    private int mIndicatorMargin = -1;
    private int mIndicatorDiameter = -1;
    private int mIndicatorStartResId = -1;
    private int mIndicatorDoneResId = -1;
    private int mIndicatorResId = -1;
    private int mIndicatorCheckedResId = -1;
    private int mIndicator1ResId = -1;
    private int mIndicator2ResId = -1;
    private int mIndicator3ResId = -1;
    private int mIndicator4ResId = -1;
    private int mIndicator5ResId = -1;
    /**
     * Pixel width treated as the width of one page when scroll offsets are turned into fractions.
     */
    private int mScreenWidth;

    /**
     * One animator instance each, retargeted to whichever dot is being animated, so a running one
     * is ended before the dots are restyled.
     */
    private Animator mAnimationOut;
    private Animator mAnimationIn;

    public AwesomeIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public AwesomeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes must be read before checkIndicatorConfig, which only fills in values still unset
     * and then loads the animators from the resolved ids.
     */
    private void init(Context context, AttributeSet attrs){
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        handleTypedArray(context, attrs);
        checkIndicatorConfig(context);
    }

    private void handleTypedArray(Context context, AttributeSet attrs){
        // Created from code there are no attributes, so every field stays -1 and gets its default
        // in checkIndicatorConfig.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AwesomeIndicator);
        mIndicatorDiameter = typedArray.getDimensionPixelSize(R.styleable.AwesomeIndicator_indicator_diameter, dip2px(DEFAULT_INDICATOR_DIAMETER));
        mIndicatorMargin = typedArray.getDimensionPixelSize(R.styleable.AwesomeIndicator_indicator_margin, dip2px(DEFAULT_MARGIN));
        mAnimatorResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_anim_in, DEFAULT_ANIMATION);
        mIndicator1ResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_1, DEFAULT_INDICATOR_1);
        mIndicator2ResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_2, DEFAULT_INDICATOR_2);
        mIndicator3ResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_3, DEFAULT_INDICATOR_3);
        mIndicator4ResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_4, DEFAULT_INDICATOR_4);
        mIndicator5ResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_5, DEFAULT_INDICATOR_5);
        mIndicatorDoneResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_done, DEFAULT_DONE_INDICATOR);
        mIndicatorStartResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_start, DEFAULT_START_INDICATOR);
        mIndicatorResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_active, DEFAULT_INDICATOR);
        mIndicatorCheckedResId = typedArray.getResourceId(R.styleable.AwesomeIndicator_indicator_inactive, DEFAULT_INDICATOR_CHECKED);

        typedArray.recycle();
    }

    private void checkIndicatorConfig(Context context){
        mIndicatorDiameter = (mIndicatorDiameter < 0) ? dip2px(DEFAULT_INDICATOR_DIAMETER) : mIndicatorDiameter;
        mIndicatorMargin = (mIndicatorMargin < 0) ? dip2px(DEFAULT_MARGIN) : mIndicatorMargin;
        mIndicatorResId = (mIndicatorResId < 0) ? DEFAULT_INDICATOR : mIndicatorResId;
        mIndicatorStartResId = (mIndicatorStartResId < 0) ? DEFAULT_START_INDICATOR : mIndicatorStartResId;
        mIndicatorCheckedResId = (mIndicatorCheckedResId < 0) ? DEFAULT_INDICATOR_CHECKED : mIndicatorCheckedResId;
        mIndicatorDoneResId = (mIndicatorDoneResId < 0) ? DEFAULT_DONE_INDICATOR : mIndicatorDoneResId;
        mIndicator1ResId = (mIndicator1ResId < 0) ? DEFAULT_INDICATOR_1 : mIndicator1ResId;
        mIndicator2ResId = (mIndicator2ResId < 0) ? DEFAULT_INDICATOR_2 : mIndicator2ResId;
        mIndicator3ResId = (mIndicator3ResId < 0) ? DEFAULT_INDICATOR_3 : mIndicator3ResId;
        mIndicator4ResId = (mIndicator4ResId < 0) ? DEFAULT_INDICATOR_4 : mIndicator4ResId;
        mIndicator5ResId = (mIndicator5ResId < 0) ? DEFAULT_INDICATOR_5 : mIndicator5ResId;

        mAnimatorResId = (mAnimatorResId < 0) ? DEFAULT_ANIMATION : mAnimatorResId;

        // Each animator runs for 300 ms whatever duration its resource declares.
        mAnimationOut = AnimatorInflater.loadAnimator(context, mAnimatorResId);
        mAnimationOut.setDuration(300);

        if (mAnimatorReverseResId < 0){
            mAnimationIn = AnimatorInflater.loadAnimator(context, mAnimatorResId);
            mAnimationIn.setInterpolator(new ReverseInterpolator());
            mAnimationIn.setDuration(300);
        }else{
            mAnimationIn = AnimatorInflater.loadAnimator(context, mAnimatorReverseResId);
            mAnimationIn.setDuration(300);
        }

        smallIndicatorsArray = new ArrayList<>();
        smallIndicatorsArray.add(mIndicator1ResId);
        smallIndicatorsArray.add(mIndicator2ResId);
        smallIndicatorsArray.add(mIndicator3ResId);
        smallIndicatorsArray.add(mIndicator4ResId);
        smallIndicatorsArray.add(mIndicator5ResId);
        // Repeats the fifth drawable so index 5 exists for a sixth dot after the start dot.
        smallIndicatorsArray.add(mIndicator5ResId);


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getSize exists from API 13; earlier versions fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            mScreenWidth = size.x;
        } else {
            mScreenWidth = display.getWidth();  // deprecated
        }

    }

    public void setViewPager(ViewPager viewPager){
        mViewpager = viewPager;
        // The current item is read before the dots are built, so the first paint starts from the
        // page already showing.
        mCurrentPosition = mViewpager.getCurrentItem();
        createIndicators(viewPager);
        // Removing first keeps repeated setViewPager calls from registering this listener twice.
        mViewpager.removeOnPageChangeListener(this);
        mViewpager.addOnPageChangeListener(this);
        // Paints the initial state; it needs the dots just created, so it must come after
        // createIndicators.
        onPageSelected(mCurrentPosition);
    }

    /**
     * Should the view pager have the go keyboard
     * @param GoKeyboard
     */
    public void hasGoKeyboard(boolean GoKeyboard) {
        this.mHasGoKeyboard = GoKeyboard;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View currentItem = getChildAt(mCurrentPosition);
        // One page has no dots to scale.
        if (currentItem == null) {
            return;
        }

        float growScale = INDICATOR_SCALE;

        // Example with a 1080 px screen and the selected dot on page 2: dragging toward page 3
        // reports position 2, and at 540 px the scale is 2 × (1 − 0.5) = 1. Dragging back toward
        // page 1 reports position 1, with offsets falling from 1080, so at 810 px the scale is 2 ×
        // 0.75 = 1.5. A position above the selected one keeps the scale at 2.
        if(mCurrentPosition  > position){
            growScale = INDICATOR_SCALE * ((float)positionOffsetPixels/(float)mScreenWidth);
        }

        if(mCurrentPosition == position){
            growScale = INDICATOR_SCALE * (1 - (float)positionOffsetPixels/(float)mScreenWidth);
        }

        currentItem.setScaleX(growScale);
        currentItem.setScaleY(growScale);



    }

    @Override
    public void onPageSelected(int position) {
        int count = mViewpager.getAdapter() != null ? mViewpager.getAdapter().getCount() : 0;

        /** Only update the indicators when there are some, which takes two pages or more **/
        if((mViewpager.getAdapter() != null && count > 1)){
            // Ending the animators snaps their current targets to final values, so the restyling
            // below starts from a settled state.
            if (mAnimationIn.isRunning()){
                mAnimationIn.end();
            }

            if (mAnimationOut.isRunning()){
                mAnimationOut.end();
            }

            // Restores full scale on the previously selected dot, which onPageScrolled may have
            // shrunk, before the selection moves.
            View currentIndicator = getChildAt(mCurrentPosition);
            currentIndicator.setScaleX(INDICATOR_SCALE);
            currentIndicator.setScaleY(INDICATOR_SCALE);

            mCurrentPosition = position;
            for (int a = 0; a < mCurrentPosition; a++){
                View indicator = getChildAt(a);
                indicator.setBackgroundResource(mIndicatorCheckedResId);

                // Above API 11 each dot is animated; on older versions its scale is set straight
                // to 1.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
                    mAnimationOut.setTarget(indicator);
                    mAnimationOut.start();
                }else{
                    indicator.setScaleX(1);
                    indicator.setScaleY(1);
                }
            }

            // Dots right of the selection get back their small drawables with the same a-1 index
            // as createIndicators; with five pages and page 1 selected, dots 2, 3 and 4 get the
            // second, third and fourth small drawables.
            for (int a = count-1; a > mCurrentPosition; a--){
                View indicator = getChildAt(a);
                indicator.setBackgroundResource(smallIndicatorsArray.get(a-1));

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
                    mAnimationOut.setTarget(indicator);
                    mAnimationOut.start();
                }else{
                    indicator.setScaleX(1);
                    indicator.setScaleY(1);
                }
            }

            View selectedIndicator = getChildAt(mCurrentPosition);
            // With four pages, position 0 gets the start drawable, position 3 the done drawable
            // and positions 1 and 2 the active one.
            if (mCurrentPosition == 0){
                selectedIndicator.setBackgroundResource(mIndicatorStartResId);
            } else
            if (mCurrentPosition == (mViewpager.getAdapter().getCount()-1)){
                selectedIndicator.setBackgroundResource(mIndicatorDoneResId);
            }else{
                selectedIndicator.setBackgroundResource(mIndicatorResId);
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
                mAnimationOut.setTarget(selectedIndicator);
                mAnimationOut.start();
            }else{
                selectedIndicator.setScaleX(INDICATOR_SCALE);
                selectedIndicator.setScaleY(INDICATOR_SCALE);
            }



        }
    }

    private void createIndicators(ViewPager viewPager){
        removeAllViews();
        // Without an adapter, or with a single page, the row stays empty and getChildAt returns
        // null for every index.
        if (viewPager.getAdapter() == null){
            return;
        }

        int count = viewPager.getAdapter().getCount();
        if (count > 1){
            // This start dot uses the default start drawable; the onPageSelected call that follows
            // in setViewPager repaints it with the configured one.
            addIndicator(DEFAULT_START_INDICATOR, mAnimationOut, 0);
            for (int a = 0; a < count-1; a++){
                addIndicator(smallIndicatorsArray.get(a), mAnimationIn, a+1);
            }
        }
    }

    /**
     * Each dot is a plain View, diameter by diameter, with the margin on both sides; position is
     * its page index, captured for the click listener.
     */
    private void addIndicator(@DrawableRes int indicatorDrawableId, final Animator animator, final int position){
        if (animator.isRunning()){
            animator.end();
        }


        View indicator = new View(getContext());
        indicator.setBackgroundResource(indicatorDrawableId);
        addView(indicator, mIndicatorDiameter, mIndicatorDiameter);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = mIndicatorMargin;
        lp.rightMargin = mIndicatorMargin;
        indicator.setLayoutParams(lp);
        // Only allow jumping forward by one page at most
        indicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

               // Example: on page 2, tapping dot 3 moves forward and any earlier dot moves back,
               // while dot 4 is ignored.
               if (mViewpager.getCurrentItem() >= position - 1)
                   mViewpager.setCurrentItem(position);
            }
        });

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
            animator.setTarget(indicator);
            animator.start();
        }else{
            indicator.setScaleX(1);
            indicator.setScaleY(1);
        }

    }



    public int dip2px(float dpValue){
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 is 17.5,
        // plus 0.5 gives 18.0, so 18.
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Maps an animation fraction t to 1 − t, so the same animator runs from its end values back to
     * its start.
     */
    private class ReverseInterpolator implements Interpolator{
        @Override
        public float getInterpolation(float input) {
            return Math.abs(1.0f - input);
        }
    }


}
