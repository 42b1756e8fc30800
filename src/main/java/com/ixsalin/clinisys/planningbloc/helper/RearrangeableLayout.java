/*
 * Lets the user drag any child of this layout with one finger. The drag state is shared between
 * methods: mSelectedChild and startTouch, plus each child's LayoutParams (left, top, initial and
 * moved), which onLayout, the touch handling and layoutSelectedChild all read or write.
 * prepareTouch must run before ACTION_MOVE, because it sets initial and startTouch, which the move
 * reads. After a drag, moved keeps the child at its new place through every later layout pass;
 * CANCEL keeps it there too.
 */
package com.ixsalin.clinisys.planningbloc.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenratia.layout.R;

/**
 * A ViewGroup whose children can be dragged with one finger. A child is picked on ACTION_DOWN (or
 * by prepareTouch), follows the finger, and on ACTION_UP the ChildPositionListener gets its hit
 * rect before and after the move. A child that has been moved stays at LayoutParams left/top; the
 * others sit at their margins.
 */
public class RearrangeableLayout extends ViewGroup {
    /**
     * The outline is drawn around the dragged child, and that child is shown with selectionAlpha
     * and scaled by selectionZoom. The defaults apply when the XML does not set these attributes.
     */
    private float outlineWidth;
    private int outlineColor;
    private float selectionAlpha;
    private float selectionZoom;
    private Paint outlinePaint;
    private ChildPositionListener childPositionListener;
    /**
     * Where the finger first touched, in this layout's coordinates. Move offsets are measured from
     * it.
     */
    private PointF startTouch;
    /**
     * Null whenever no drag is in progress; clearSelection sets it back to null.
     */
    public View mSelectedChild;

    public interface ChildPositionListener {
        void onChildMoved(View child, Rect from, Rect to);
    }

    public RearrangeableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RearrangeableLayout);
        outlineWidth = a.getDimension(R.styleable.RearrangeableLayout_outlineWidth, 2f);
        outlineColor = a.getColor(R.styleable.RearrangeableLayout_outlineColor, Color.GRAY);
        selectionAlpha = a.getFloat(R.styleable.RearrangeableLayout_selectionAlpha, .5f);
        selectionZoom = a.getFloat(R.styleable.RearrangeableLayout_selectionZoom, 1.2f);
        // The TypedArray is recycled once its values are read, so the constructor does not hold on
        // to it.
        a.recycle();
        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setColor(outlineColor);
    }

    public void setChildPositionListener(ChildPositionListener childPositionListener) {
        this.childPositionListener = childPositionListener;
    }

    /**
     * Children are measured with an unlimited height, so they keep their size while this layout
     * is collapsed to height 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // getDefaultSize returns the size the parent offers even for wrap_content, so this layout
        // fills that space instead of wrapping its children.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Width margins are taken from the parent's width spec. The height spec is
                // UNSPECIFIED, so each child gets its full height.
                measureChildWithMargins(child, widthMeasureSpec, 0, childHeightSpec, 0);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.moved) {
                // Every unmoved child sits at the same padding-plus-margin corner, so unmoved
                // children with equal margins overlap.
                lp.left = getPaddingLeft() + lp.leftMargin;
                lp.top = getPaddingTop() + lp.topMargin;
            }
            // The float position is cut to whole pixels here.
            child.layout((int) lp.left, (int) lp.top, (int) lp.left + child.getMeasuredWidth(), (int) lp.top + child.getMeasuredHeight());
        }
    }

    /**
     * Selects the child under (x, y), as ACTION_DOWN does, and takes that point as the start of
     * the drag. mSelectedChild stays null when no child is there.
     */
    public void prepareTouch(float x, float y) {
        if (mSelectedChild != null) {
            // The previous child is reset first, so its alpha and scale return to normal before
            // another child is picked.
            clearSelection();
        }
        mSelectedChild = findChildAt((int) x, (int) y);
        if (mSelectedChild != null) {
            LayoutParams lp = (LayoutParams) mSelectedChild.getLayoutParams();
            lp.initial = new Rect();
            // The rect is taken before alpha and zoom are applied, because getHitRect follows the
            // view's scale and would otherwise return a larger rect.
            mSelectedChild.getHitRect(lp.initial);
            startTouch = new PointF(x, y);
            mSelectedChild.setAlpha(selectionAlpha);
            mSelectedChild.setScaleX(selectionZoom);
            mSelectedChild.setScaleY(selectionZoom);
            invalidate();
        }
    }

    /**
     * Lays the selected child out at lp.left/lp.top and keeps it there on the next layouts.
     */
    public void layoutSelectedChild(LayoutParams lp) {
        // moved stops onLayout from putting the child back at its margins. Only this child is laid
        // out, without a full layout pass.
        lp.moved = true;
        mSelectedChild.layout((int) lp.left, (int) lp.top, (int) lp.left + mSelectedChild.getMeasuredWidth(), (int) lp.top + mSelectedChild.getMeasuredHeight());
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prepareTouch(event.getX(), event.getY());
                // Touches beside the children go on to the views below.
                return mSelectedChild != null;
            case MotionEvent.ACTION_MOVE:
                if (mSelectedChild != null) {
                    LayoutParams lp = (LayoutParams) mSelectedChild.getLayoutParams();
                    // The new position is the start position plus how far the finger has moved:
                    // initial.left 100, touch down at x 50 and move to x 80 gives left 130.
                    lp.left = lp.initial.left + event.getX() - startTouch.x;
                    lp.top = lp.initial.top + event.getY() - startTouch.y;
                    layoutSelectedChild(lp);
                }
                // Moves are consumed even without a selection, because ACTION_DOWN kept this
                // gesture only when a child was hit.
                return true;
            case MotionEvent.ACTION_UP:
                if (mSelectedChild != null) {
                    View child = mSelectedChild;
                    // from is read before clearSelection runs.
                    Rect from = ((LayoutParams) child.getLayoutParams()).initial;
                    // The zoom is reset before "to" is read, so from and to are compared at the
                    // same, unscaled size.
                    clearSelection();
                    Rect to = new Rect();
                    child.getHitRect(to);
                    if (childPositionListener != null) {
                        childPositionListener.onChildMoved(child, from, to);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mSelectedChild != null) {
                    // Cancelling restores the child's look but leaves lp.left, lp.top and moved as
                    // they are, and the listener is not called.
                    clearSelection();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The outline is drawn after the children, so it lies on top of them. It follows the hit
        // rect, so it surrounds the zoomed child.
        if (mSelectedChild != null) {
            Rect rect = new Rect();
            mSelectedChild.getHitRect(rect);
            canvas.drawRect(rect, outlinePaint);
        }
    }

    private void clearSelection() {
        mSelectedChild.setAlpha(1f);
        mSelectedChild.setScaleX(1f);
        mSelectedChild.setScaleY(1f);
        mSelectedChild = null;
        invalidate();
    }

    /**
     * The topmost visible child whose hit rect holds the point, or null.
     */
    private View findChildAt(int x, int y) {
        Rect rect = new Rect();
        // The scan goes from the last child down, because later children are drawn over earlier
        // ones.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (child.getVisibility() != GONE && rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get this class's LayoutParams, so their margins are read. checkLayoutParams
        // rejects other types, and ViewGroup then converts them through generateLayoutParams(p).
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * left/top: where the child is laid out, in this layout's coordinates. initial: its hit rect
     * when the drag started. moved: it has been dragged, so left/top are kept.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public float left, top;
        Rect initial = new Rect();
        boolean moved = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Built from a plain ViewGroup.LayoutParams, this copies only width and height, so the
            // margins start at 0.
            super(source);
        }
    }
}
