/*
 * Lays out a photo collage as a view group with three stacked layers: a background, a photo layer
 * holding one MaskImageView per cell, and a border drawn on top. setGridIndex picks one numbered
 * layout and builds the cell list, the horizontal guide list and the vertical guides, then creates
 * the image views and calls layoutCells, which turns each cell into margins on its view. Canvas
 * size, line thickness, corner radius and the background and border choices are written into the
 * static CollageState, which each layout pass, hit test and drag reads back. Cells only exist
 * after setGridIndex, and their margins depend on the canvas size stored by setCanvasSize. Touches
 * go first to a tap detector that reports empty or filled cells to a CellTapListener; other down
 * events pick a vertical guide, a horizontal guide or a cell, and move events then drag that
 * guide's ratio or forward the event to the cell's view.
 */
package com.jaltelix.collageeditor.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/*
 View group that lays out the collage cells between the guide lines, holds the
 background, photo and border layers, and handles touch interactions.
 */

public final class CollageLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Receives the index of a cell hit by a confirmed single tap; which method runs depends on
     * whether CollageState.bitmaps holds a bitmap at that index, not on what the cell's view
     * currently shows.
     */
    public interface CellTapListener {
        public void onEmptyCellClick(int index);

        public void onFilledCellClick(int index);
    }

    /**
     * Kept for loading the empty-cell color in the constructor and for opening border assets in
     * setBorderIndex.
     */
    private Context context = null; // pointer to the hosting context
    /**
     * One entry per cell of the current layout, in the order built by setGridIndex; a cell's
     * position in this list is the index used for taps, for imageViews and for
     * CollageState.bitmaps.
     */
    private List<CellBounds> cells = null; // cell bounds constraints
    /**
     * Case-specific splits come first and the three quarter lines last; vertical guides refer to
     * entries here by index through their first and second fields.
     */
    private List<CollageSplit> horizontalGuides = null; // horizontal splitters
    /**
     * Kept parallel to cells: setGridIndex clears and refills it with exactly one view per cell,
     * and layoutCells and the touch code index it with cell indices.
     */
    List<MaskImageView> imageViews = null; // image views for each cell
    /**
     * Called without a null check when a single tap lands on a cell, so it has to be set before
     * such a tap arrives.
     */
    public CellTapListener listener = null;

    /**
     * Position of the previous down or move event; drags use the difference from it, so it must be
     * updated after each move is applied.
     */
    private PointF lastTouch = new PointF(); // last touch point
    /**
     * Index of the guide or cell picked on the last down event; -1 once the gesture ends or
     * nothing was hit.
     */
    private int activeIndex = 0;
    /**
     * 1 drags a vertical guide, 2 drags a horizontal guide, 3 forwards events to a cell's image
     * view, 0 does nothing on move.
     */
    private int touchMode = 0; // no touch mode

    private GestureDetector gestureDetector; // detector for tap gestures
    /**
     * Background shown by a cell with no bitmap; swapped for transparent once a bitmap is set.
     */
    int emptyColor;
    /**
     * Built by CollageSplit.getSplits for the chosen layout; their ratios scale with canvas width,
     * and their first and second fields index horizontalGuides.
     */
    private List<CollageSplit> verticalGuides = null;

    /**
     * Added as children in this order, so the photo layer draws over the background and the border
     * layer over both.
     */
    RelativeLayout backgroundLayer;
    RelativeLayout photoLayer;

    RelativeLayout borderLayer;


    /**
     * Builds the three layers and the tap detector; cells and guides stay null until setGridIndex,
     * so layout and hit tests do nothing before then.
     */
    public CollageLayout(Context context) {
        super(context);


        this.context = context;
        setOnTouchListener(this);

        // Resolved once here, so later resource changes do not reach existing or new empty cells.
        emptyColor = context.getResources().getColor(R.color.collage_photo_bloc_color);

        imageViews = new ArrayList<MaskImageView>();
        backgroundLayer = new RelativeLayout(getContext());
        photoLayer = new RelativeLayout(getContext());
        borderLayer = new RelativeLayout(getContext());
        // Each layer fills the whole collage, so cell margins and the border image are measured
        // against the same area.
        RelativeLayout.LayoutParams theParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        backgroundLayer.setLayoutParams(theParams);
        this.addView(backgroundLayer);
        photoLayer.setLayoutParams(theParams);
        this.addView(photoLayer);
        borderLayer.setLayoutParams(theParams);
        this.addView(borderLayer);
        // Gesture detection
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // Tap coordinates are truncated to whole pixels before the strict-bounds test in
                // findCellAt.
                Point pt = new Point((int) e.getX(), (int) e.getY());
                int i = findCellAt(pt);
                // Taps outside every cell, or on a cell beyond the end of CollageState.bitmaps,
                // reach no listener method.
                if (i >= 0 && CollageState.bitmaps.length > i) {
                    if (CollageState.bitmaps[i] != null) {
                        listener.onFilledCellClick(i);
                    } else {
                        listener.onEmptyCellClick(i);
                    }
                }
                // The base class result is passed on whether or not a listener was called.
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    // Setup
    public final void setCanvasSize(int w, int h) {
        // The collage takes the requested pixel size and is centered in its parent, with any spare
        // room around it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(CENTER_IN_PARENT, TRUE); // center in parent
        setLayoutParams(lp);
        // Goes through the override below, so the background layer turns white,
        // CollageState.backgroundColor becomes white and backgroundResId becomes -1, replacing any
        // background image chosen earlier.
        this.setBackgroundColor(Color.WHITE);
        // Stored before layoutCells so the margin computation and later hit tests use the new
        // size.
        CollageState.canvasWidth = w;
        CollageState.canvasHeight = h;
        layoutCells();
    }
// Setup

    public final void setListener(CellTapListener theListener)

    {

        // Replaces any previous listener; only one receives tap callbacks.
        listener = theListener;
    }

    // Setup
    public final void setCellBitmap(Bitmap b, int aI) {
        // Indices outside the current views are ignored, including every index before setGridIndex
        // has made views.
        if (aI < 0 || aI >= imageViews.size())
            return;

        MaskImageView iv = imageViews.get(aI);
        iv.setImageBitmap(b);

        // Only the view changes here; CollageState.bitmaps is not written, and that array is what
        // decides filled or empty taps, so callers keep the two in step.
        if (b != null) {
            iv.setBackgroundColor(Color.TRANSPARENT);
        } else {
            iv.setBackgroundColor(emptyColor);
        }
    }

    /**
     * Returns the center of the first cell's view in this layout's coordinates, or (0, 0) when
     * there are no views.
     */
    public final Point getFirstImageViewCenter() {
        Point p = new Point();
        if (imageViews != null && imageViews.size() > 0) {
            MaskImageView iv = imageViews.get(0);
            // Uses the view's last laid-out edges, so before a layout pass has run the result is
            // still (0, 0).
            p.set((iv.getLeft() + iv.getRight()) / 2, (iv.getBottom() + iv.getTop()) / 2);
        }
        return p;
    }

    // Setup

    public final void setGridIndex(int aI) {

        // Create the cell bounds
        List<CellBounds> aL = new ArrayList<CellBounds>();
        // Each case adds one CellBounds per cell of that layout, and the number added decides how
        // many image views are made below; an index without a case leaves no cells and an empty
        // photo layer.
        switch (aI)
        {
            case 0:
                aL.add(new CellBounds(-1, -1, -1, -1));
                break;
            case 1:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, -1, -1));
                break;
            case 2:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, -1));
                break;
            case 3:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, -1, -1, -1));
                break;
            case 4:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(0, 0, -1, -1));
                break;
            case 5:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, -1));
                break;
            case 6:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, -1));
                aL.add(new CellBounds(1, -1, -1, -1));
                break;
            case 7:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, -1, -1));
                break;
            case 8:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, -1));
                aL.add(new CellBounds(1, -1, 2, -1));
                aL.add(new CellBounds(2, -1, -1, -1));
                break;
            case 9:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, -1, 2));
                aL.add(new CellBounds(-1, 2, -1, -1));
                break;

            case 10:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 1, -1));
                aL.add(new CellBounds(1, 0, -1, -1));
                break;
            case 11:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(0, 0, 1, -1));
                aL.add(new CellBounds(1, -1, -1, -1));
                break;
            case 12:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 0, 1));
                aL.add(new CellBounds(0, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, -1, -1));
                break;
            case 13:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, -1, 1, -1));
                aL.add(new CellBounds(1, -1, -1, 1));
                aL.add(new CellBounds(1, 1, -1, -1));
                break;
            case 14:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 1, -1));
                aL.add(new CellBounds(1, 1, -1, -1));
                break;
            case 15:

                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(0, 0, -1, 1));
                aL.add(new CellBounds(0, 1, -1, -1));
                break;
            case 16:

                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, 1));
                aL.add(new CellBounds(-1, 1, 0, -1));
                aL.add(new CellBounds(0, -1, -1, -1));
                break;
            case 17:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, 0, 1, -1));
                aL.add(new CellBounds(1, 0, -1, -1));
                break;
            case 18:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, -1));
                break;
            case 19:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, -1, -1, 1));
                aL.add(new CellBounds(0, 1, -1, 2));
                aL.add(new CellBounds(0, 2, -1, -1));
                break;
            case 20:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 1, -1));
                aL.add(new CellBounds(1, 0, 2, -1));
                aL.add(new CellBounds(2, 0, -1, -1));
                break;
            case 21:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 2, -1));
                aL.add(new CellBounds(2, 0, -1, -1));
                break;
            case 22:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(0, 0, 1, -1));
                aL.add(new CellBounds(1, -1, -1, 1));
                aL.add(new CellBounds(1, 1, -1, -1));
                break;
            case 23:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 0, 1));
                aL.add(new CellBounds(0, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 1, -1));
                aL.add(new CellBounds(1, 1, -1, -1));
                break;
            case 24:
                aL.add(new CellBounds(-1, -1, 0, -3));
                aL.add(new CellBounds(0, -2, 1, -2));
                aL.add(new CellBounds(1, -3, -1, -1));
                break;
            case 25:
                aL.add(new CellBounds(-1, -1, -3, 0));
                aL.add(new CellBounds(-2, 0, -2, 1));
                aL.add(new CellBounds(-3, 1, -1, -1));
                break;
            case 26:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, -1));
                aL.add(new CellBounds(1, -1, -1, 0));
                aL.add(new CellBounds(1, 0, -1, 1));
                aL.add(new CellBounds(1, 1, -1, -1));
                break;
            case 27:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 0, -1));
                aL.add(new CellBounds(0, 1, 1, -1));
                aL.add(new CellBounds(1, 1, -1, -1));
                break;
            case 28:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(0, 0, -1, 1));
                aL.add(new CellBounds(0, 1, -1, 2));
                aL.add(new CellBounds(0, 2, -1, -1));
                break;
            case 29:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, 1));
                aL.add(new CellBounds(-1, 1, 0, 2));
                aL.add(new CellBounds(-1, 2, 0, -1));
                aL.add(new CellBounds(0, -1, -1, -1));
                break;
            case 30:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, 0, 1, -1));
                aL.add(new CellBounds(1, 0, 2, -1));
                aL.add(new CellBounds(2, 0, -1, -1));
                break;
            case 31:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(0, 0, 1, 1));
                aL.add(new CellBounds(0, 1, 1, -1));
                aL.add(new CellBounds(1, -1, -1, -1));
                break;
            case 32:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 0, 1));
                aL.add(new CellBounds(0, 0, 1, 1));
                aL.add(new CellBounds(1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, -1, -1));
                break;
            case 33:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 1));
                aL.add(new CellBounds(0, 1, 1, -1));
                aL.add(new CellBounds(1, -1, -1, 2));
                aL.add(new CellBounds(1, 2, -1, -1));
                break;
            case 34:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 1, 1));
                aL.add(new CellBounds(1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 2, -1));
                aL.add(new CellBounds(2, 1, -1, -1));
                break;
            case 35:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(0, 0, 1, -1));
                aL.add(new CellBounds(1, -1, -1, 1));
                aL.add(new CellBounds(1, 1, -1, 2));
                aL.add(new CellBounds(1, 2, -1, -1));
                break;
            case 36:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 0, 1));
                aL.add(new CellBounds(0, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 1, -1));
                aL.add(new CellBounds(1, 1, 2, -1));
                aL.add(new CellBounds(2, 1, -1, -1));
                break;
            case 37:
                aL.add(new CellBounds(-1, -1, 0, 1));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(0, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 1, -1));
                aL.add(new CellBounds(1, 1, 2, -1));
                aL.add(new CellBounds(2, 1, -1, -1));
                break;
            case 38:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(-1, 0, 1, -1));
                aL.add(new CellBounds(1, -1, -1, 1));
                aL.add(new CellBounds(1, 1, -1, 2));
                aL.add(new CellBounds(1, 2, -1, -1));
                break;
            case 39:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, 1));
                aL.add(new CellBounds(-1, 1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 2));
                aL.add(new CellBounds(1, -1, -1, 2));
                aL.add(new CellBounds(0, 2, -1, -1));
                break;
            case 40:
                aL.add(new CellBounds(-1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, -1, 2));
                aL.add(new CellBounds(-1, 2, -1, 3));
                aL.add(new CellBounds(-1, 3, -1, -1));
                break;
            case 41:
                aL.add(new CellBounds(-1, -1, 0, -1));
                aL.add(new CellBounds(0, -1, 1, -1));
                aL.add(new CellBounds(1, -1, 2, -1));
                aL.add(new CellBounds(2, -1, 3, -1));
                aL.add(new CellBounds(3, -1, -1, -1));
                break;
            case 42:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 1));
                aL.add(new CellBounds(0, 1, 1, -1));
                aL.add(new CellBounds(1, -1, 2, 2));
                aL.add(new CellBounds(1, 2, 2, -1));
                aL.add(new CellBounds(2, -1, -1, 3));
                aL.add(new CellBounds(2, 3, -1, -1));
                break;
            case 43:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 1, 1));
                aL.add(new CellBounds(1, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 2, 2));
                aL.add(new CellBounds(2, 1, -1, 2));
                aL.add(new CellBounds(-1, 2, 3, -1));
                aL.add(new CellBounds(3, 2, -1, -1));
                break;
            case 44:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 1, 1));
                aL.add(new CellBounds(-1, 1, 1, -1));
                aL.add(new CellBounds(1, 0, 2, 2));
                aL.add(new CellBounds(1, 2, 2, -1));
                aL.add(new CellBounds(2, 0, 3, 3));
                aL.add(new CellBounds(2, 3, 3, -1));
                aL.add(new CellBounds(3, 0, -1, 4));
                aL.add(new CellBounds(3, 4, -1, -1));
                break;
            case 45:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, 4));
                aL.add(new CellBounds(0, -1, 1, 1));
                aL.add(new CellBounds(0, 1, 1, 4));
                aL.add(new CellBounds(1, -1, 2, 2));
                aL.add(new CellBounds(1, 2, 2, 4));
                aL.add(new CellBounds(2, -1, -1, 3));
                aL.add(new CellBounds(2, 3, -1, 4));
                aL.add(new CellBounds(-1, 4, 3, -1));
                aL.add(new CellBounds(3, 4, -1, -1));
                break;
            case 46:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(-1, 0, 0, -1));
                aL.add(new CellBounds(0, -1, 1, 1));
                aL.add(new CellBounds(1, -1, -1, 1));
                aL.add(new CellBounds(0, 1, 2, 2));
                aL.add(new CellBounds(2, 1, -1, 2));
                aL.add(new CellBounds(0, 2, 3, 3));
                aL.add(new CellBounds(3, 2, -1, 3));
                aL.add(new CellBounds(0, 3, 4, -1));
                aL.add(new CellBounds(4, 3, -1, -1));
                break;
            case 47:
                aL.add(new CellBounds(-1, -1, 0, 0));
                aL.add(new CellBounds(0, -1, 1, 0));
                aL.add(new CellBounds(1, -1, -1, 0));
                aL.add(new CellBounds(-1, 0, 2, 1));
                aL.add(new CellBounds(2, 0, 3, 1));
                aL.add(new CellBounds(3, 0, -1, 1));
                aL.add(new CellBounds(-1, 1, 4, -1));
                aL.add(new CellBounds(4, 1, 5, -1));
                aL.add(new CellBounds(5, 1, -1, -1));
                break;
            default:
                break;
        }
        // Replaced before the guides are rebuilt; layoutCells below reads cells together with both
        // guide lists.
        cells = aL;

        // create the split guides
        List<CollageSplit> aH = new ArrayList<CollageSplit>();
        // Entries added here take indices from 0 in horizontalGuides, ahead of the quarter lines
        // appended afterwards; cases with no entry here (0, 1, 6, 8, 9, 24, 41 and any unknown
        // index) end up with only the three quarter lines.
        switch (aI) {
            case 47:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 46:
                aH.add(new CollageSplit(-1, 0, 0.5f));
                aH.add(new CollageSplit(0, -1, 0.25f));
                aH.add(new CollageSplit(0, -1, 0.50f));
                aH.add(new CollageSplit(0, -1, 0.75f));
                break;
            case 45:
                aH.add(new CollageSplit(-1, 0, 0.25f));
                aH.add(new CollageSplit(0, 1, 0.25f));
                aH.add(new CollageSplit(1, 2, 0.25f));
                aH.add(new CollageSplit(2, -1, 0.25f));
                aH.add(new CollageSplit(-1, -1, 0.50f));
                break;
            case 44:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                aH.add(new CollageSplit(-1, 1, 0.75f));
                aH.add(new CollageSplit(1, 2, 0.75f));
                aH.add(new CollageSplit(2, 3, 0.75f));
                aH.add(new CollageSplit(3, -1, 0.75f));

                break;
            case 43:
                aH.add(new CollageSplit(-1, -1, 0.25f));
                aH.add(new CollageSplit(-1, -1, 0.50f));
                aH.add(new CollageSplit(-1, -1, 0.75f));
                break;
            case 42:
                aH.add(new CollageSplit(-1, 0, 0.5f));
                aH.add(new CollageSplit(0, 1, 0.5f));
                aH.add(new CollageSplit(1, 2, 0.5f));
                aH.add(new CollageSplit(2, -1, 0.5f));
                break;
            case 40:
                aH.add(new CollageSplit(-1, -1, 0.2f));
                aH.add(new CollageSplit(-1, -1, 0.4f));
                aH.add(new CollageSplit(-1, -1, 0.6f));
                aH.add(new CollageSplit(-1, -1, 0.8f));
                break;
            case 39:
                aH.add(new CollageSplit(-1, 0, 0.3333333f));
                aH.add(new CollageSplit(-1, 0, 0.6666667f));
                aH.add(new CollageSplit(0, -1, 0.3333333f));
                break;
            case 38:
                aH.add(new CollageSplit(-1, 1, 0.3333333f));
                aH.add(new CollageSplit(1, -1, 0.3333333f));
                aH.add(new CollageSplit(1, -1, 0.6666667f));
                break;
            case 37:
                aH.add(new CollageSplit(0, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 36:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 35:
                aH.add(new CollageSplit(0, 1, 0.5f));
                aH.add(new CollageSplit(1, -1, 0.3333333f));
                aH.add(new CollageSplit(1, -1, 0.6666667f));
                break;
            case 34:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 33:
                aH.add(new CollageSplit(-1, 0, 0.5f));
                aH.add(new CollageSplit(0, 1, 0.5f));
                aH.add(new CollageSplit(1, -1, 0.5f));
                break;
            case 32:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 31:
                aH.add(new CollageSplit(0, 1, 0.3333333f));
                aH.add(new CollageSplit(0, 1, 0.6666667f));
                break;
            case 30:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            case 29:
                aH.add(new CollageSplit(-1, 0, 0.25f));
                aH.add(new CollageSplit(-1, 0, 0.50f));
                aH.add(new CollageSplit(-1, 0, 0.75f));
                break;
            case 28:
                aH.add(new CollageSplit(0, -1, 0.25f));
                aH.add(new CollageSplit(0, -1, 0.50f));
                aH.add(new CollageSplit(0, -1, 0.75f));
                break;
            case 27:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 26:
                aH.add(new CollageSplit(1, -1, 0.3333333f));
                aH.add(new CollageSplit(1, -1, 0.6666667f));
                break;
            case 25:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 23:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 22:
                aH.add(new CollageSplit(0, 1, 0.5f));
                aH.add(new CollageSplit(1, -1, 0.5f));
                break;
            case 21:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            case 20:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            case 19:
                aH.add(new CollageSplit(-1, 0, 0.5f));
                aH.add(new CollageSplit(0, -1, 0.3333333f));
                aH.add(new CollageSplit(0, -1, 0.6666667f));
                break;
            case 18:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            case 17:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            case 16:
                aH.add(new CollageSplit(-1, 0, 0.3333333f));
                aH.add(new CollageSplit(-1, 0, 0.6666667f));
                break;
            case 15:
                aH.add(new CollageSplit(0, -1, 0.3333333f));
                aH.add(new CollageSplit(0, -1, 0.6666667f));
                break;
            case 14:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 13:
                aH.add(new CollageSplit(-1, 0, 0.5f));
                aH.add(new CollageSplit(1, -1, 0.5f));
                break;
            case 12:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 11:
                aH.add(new CollageSplit(0, 1, 0.5f));
                break;
            case 10:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            case 7:
                aH.add(new CollageSplit(-1, -1, 0.3333333f));
                aH.add(new CollageSplit(-1, -1, 0.6666667f));
                break;
            case 5:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            case 4:
                aH.add(new CollageSplit(0, -1, 0.5f));
                break;
            case 3:
                aH.add(new CollageSplit(-1, 0, 0.5f));
                break;
            case 2:
                aH.add(new CollageSplit(-1, -1, 0.5f));
                break;
            default:
                break;
        }

        // always add horizontal quarters
        aH.add(new CollageSplit(-1, -1, 0.25f));
        aH.add(new CollageSplit(-1, -1, 0.5f));
        aH.add(new CollageSplit(-1, -1, 0.75f));
        // With the quarter lines appended last, a layout with k case entries gets k + 3 horizontal
        // guides; for index 3 the list is a 0.5 line running from the left edge to vertical guide
        // 0, then 0.25, 0.5 and 0.75 full-width lines.
        horizontalGuides = aH;

        // Vertical guides index horizontalGuides through their first and second fields during hit
        // tests, so both lists are rebuilt here for the same index.
        verticalGuides = CollageSplit.getSplits(aI);

        // Old views are dropped before new ones are made so imageViews stays parallel to cells.
        photoLayer.removeAllViews();
        imageViews.clear();
        for (int i = 0; i < cells.size(); ++i) {
            MaskImageView iv = new MaskImageView(getContext());
            // Slot i of CollageState.bitmaps is read without a length check, so that array needs
            // at least as many slots as the chosen layout has cells.
            if (CollageState.bitmaps[i] == null) {
                iv.setBackgroundColor(emptyColor);
            } else {
                iv.setImageBitmap(CollageState.bitmaps[i]);
                iv.setBackgroundColor(Color.TRANSPARENT);
            }

            // New views take the stored radius, so a radius chosen before switching layouts
            // carries over.
            iv.setCornerRadius(CollageState.cornerRadius);
            imageViews.add(iv);
            photoLayer.addView(iv);
        }
        // Sizes the new views at once from the current canvas size and line thickness.
        layoutCells();
    }

    // Setup

    public final void setCornerRadius(float aRadius) {
        // Stored first so views made by a later setGridIndex get the same radius.
        CollageState.cornerRadius = aRadius;
        if (imageViews != null) {
            for (int i = 0; i < imageViews.size(); ++i) {
                imageViews.get(i).setCornerRadius(CollageState.cornerRadius);
            }
        }
    }

    /**
     * Returns the first cell, in list order, whose area strictly contains the point, or -1 when
     * none does or no layout is set.
     */
    public final int findCellAt(Point aPt) {
        if (cells == null)
            return -1;

        for (int i = 0; i < cells.size(); ++i) {
            CellBounds cb = cells.get(i);
            // Each cell's right and bottom are distances from the canvas's right and bottom edges;
            // on a 600-wide canvas a cell with left 0 and right 300 matches x from 1 to 299, so
            // points on a cell edge or in a gap between cells miss.
            if (aPt.x > cb.left &&
                    aPt.x < CollageState.canvasWidth - cb.right &&
                    aPt.y > cb.top &&
                    aPt.y < CollageState.canvasHeight - cb.bottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Positions every cell view from its CellBounds; with no layout chosen yet it returns without
     * touching anything.
     */
    final void layoutCells() {
        if (cells != null) {
            for (int i = 0; i < cells.size(); ++i) {
                CellBounds cb = cells.get(i);
                // Recomputes the cell's edge values from the canvas size, line thickness and both
                // guide lists; the margins and later hit tests read the fields of cb as left after
                // this call.
                cb.isWithinBounds(CollageState.canvasWidth, CollageState.canvasHeight, CollageState.lineThickness,
                        verticalGuides, horizontalGuides);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(MarginLayoutParams.FILL_PARENT,
                        MarginLayoutParams.FILL_PARENT);
                // Margins are truncated to whole pixels, so a left value of 100.7 becomes 100.
                lp.setMargins((int) cb.left, (int) cb.top, (int) cb.right, (int) cb.bottom);

                // Relies on imageViews holding a view for each cell, which setGridIndex ensures.
                MaskImageView iv = imageViews.get(i);
                iv.setLayoutParams(lp);
            }
        }
    }

    // Public interface
    public final void setLineThickness(float aThickness) {
        // The new thickness reaches cell margins through layoutCells and also sets the touch
        // tolerance of guides.
        CollageState.lineThickness = aThickness;
        layoutCells();
    }

    /**
     * Returns the first vertical guide within touch tolerance of the point and within its vertical
     * extent, or -1.
     */
    private int findVerticalGuideAt(Point aPt) {
        if (verticalGuides == null)
            return -1;

        // The tolerance never falls below guideTouchScale times 0.02, so a zero line thickness
        // still leaves a hit band.
        float offset = CollageState.guideTouchScale * Math.max(CollageState.lineThickness, 0.02f);
        for (int i = 0; i < verticalGuides.size(); ++i) {
            CollageSplit vs = verticalGuides.get(i);
            // Despite their names, t and b bound x here: with a 600-wide canvas, ratio 0.5 and an
            // offset of 12, the band is x from 288 to 312, exclusive.
            int t = (int) (vs.ratio * CollageState.canvasWidth - offset);
            int b = (int) (vs.ratio * CollageState.canvasWidth + offset);
            // l and r bound y: the guide runs from horizontal guide first (or the top edge when
            // first is -1) to horizontal guide second (or the bottom edge when second is -1).
            int l = (vs.first >= 0 ? ((int) (horizontalGuides.get(vs.first).ratio * CollageState.canvasHeight)) : 0);
            int r = (vs.second >= 0 ? ((int) (horizontalGuides.get(vs.second).ratio * CollageState.canvasHeight))
                    : CollageState.canvasHeight);

            if (aPt.x > t && aPt.x < b && aPt.y > l && aPt.y < r)
                return i;
        }
        return -1;
    }

    /**
     * Mirror of findVerticalGuideAt for horizontal guides; vertical guides are tested first on a
     * down event, so where the two overlap the vertical guide wins.
     */
    private int findHorizontalGuideAt(Point aPt) {
        if (horizontalGuides == null)
            return -1;

        float offset = CollageState.guideTouchScale * Math.max(CollageState.lineThickness, 0.02f);

        for (int i = 0; i < horizontalGuides.size(); ++i) {
            CollageSplit hs = horizontalGuides.get(i);
            int t = (int) (hs.ratio * CollageState.canvasHeight - offset);
            int b = (int) (hs.ratio * CollageState.canvasHeight + offset);
            // The x extent runs from vertical guide first to vertical guide second, with -1
            // meaning the left or right canvas edge.
            int l = (hs.first >= 0 ? ((int) (verticalGuides.get(hs.first).ratio * CollageState.canvasWidth)) : 0);
            int r = (hs.second >= 0 ? ((int) (verticalGuides.get(hs.second).ratio * CollageState.canvasWidth))
                    : CollageState.canvasWidth);

            if (aPt.x > l && aPt.x < r && aPt.y > t && aPt.y < b) {
                return i;
            }
        }
        return -1;
    }

    private void dragVerticalGuide(float x) {
        // activeIndex was set by findVerticalGuideAt on the down event, so it is a valid index
        // while touchMode is 1.
        CollageSplit vs = verticalGuides.get(activeIndex);

        vs = verticalGuides.get(activeIndex);
        // Moves the ratio by the finger's travel as a share of the width: 30 px on a 600-wide
        // canvas adds 0.05.
        vs.ratio += (x - lastTouch.x) / CollageState.canvasWidth;

        // Relaying out on every move lets the cells bordering the guide follow the finger.
        layoutCells();
    }

    private void dragHorizontalGuide(float y) {
        // Height counterpart of dragVerticalGuide: 40 px of travel on an 800-high canvas adds 0.05
        // to the ratio.
        CollageSplit hs = horizontalGuides.get(activeIndex);

        hs.ratio = horizontalGuides.get(activeIndex).ratio
                + ((y - lastTouch.y) / CollageState.canvasHeight);

        // Relays out every cell so those bordering the moved guide resize at once.
        layoutCells();
    }

    /**
     * Receives the events that pass the touch listener below, since the same view is registered as
     * its own listener in the constructor.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While CollageState.touchLock is set, all touch input is refused, including taps.
        if (CollageState.touchLock != null)
            return false;

        // When the detector reports the event as handled, none of the guide or cell handling below
        // runs for it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // Decides below whether a down event is tested for guides or only for cells under the
        // first two pointers.
        int numFingers = event.getPointerCount();

        switch (event.getActionMasked()) {

            // A first finger and an added finger both run the same hit testing below.
            case MotionEvent.ACTION_DOWN:
                // initial touch with one finger
            case MotionEvent.ACTION_POINTER_DOWN:
                // second touch with second finger

                lastTouch.set(event.getX(), event.getY());

                // on down look for drag targets
                if (numFingers < 2) {
                    // With one finger the order of tests sets priority: a vertical guide, then a
                    // horizontal guide, then a cell.
                    int index = 0;
                    Point pt = new Point((int) event.getX(), (int) event.getY());

                    index = findVerticalGuideAt(pt);
                    if (index >= 0) {
                        touchMode = 1;
                        activeIndex = index;
                        return true;
                    }

                    index = findHorizontalGuideAt(pt);
                    if (index >= 0) {
                        touchMode = 2;
                        activeIndex = index;
                        return true;
                    }

                    // A cell hit starts mode 3 and the down event goes to that view so it can
                    // begin its own gesture.
                    index = findCellAt(pt);
                    if (index >= 0) {
                        touchMode = 3;
                        activeIndex = index;

                        // forward the touch event to the tap proc of the image
                        // view
                        MaskImageView iv = imageViews.get(index);
                        iv.handleMotion(event);
                        return true;
                    }
                } else {
                    // look to see if either finger rests on a bitmap view

                    Point p1 = new Point((int) event.getX(0), (int) event.getY(0));
                    // With two or more fingers only pointers 0 and 1 are tested, and guides are
                    // never picked, so pinching can only manipulate a cell.
                    Point p2 = new Point((int) event.getX(1), (int) event.getY(1));

                    // Pointer 0 is tried first; pointer 1 is used only when the first finger rests
                    // on no cell.
                    int index = findCellAt(p1);
                    if (index < 0)
                        index = findCellAt(p2);

                    if (index >= 0) {
                        touchMode = 3;
                        activeIndex = index;

                        // forward the touch event to the tap proc of the image
                        // view
                        MaskImageView iv = imageViews.get(index);
                        iv.handleMotion(event);
                        return true;
                    }
                }
                // nothing hit: leave touch mode
                touchMode = 0;
                // A down that hits nothing leaves move events inert until the next down.
                activeIndex = -1;
                break;

            // Lifting the last finger and lifting one of several both end through the same reset.
            case MotionEvent.ACTION_UP:

                // final touch of the two finger

            case MotionEvent.ACTION_POINTER_UP:
                // released one of the touches
                touchMode = 0;
                // Because lifting any one finger resets the mode, the other fingers' moves are
                // ignored until a new down picks a target again.
                activeIndex = -1;
                break;
            // Each move is applied against lastTouch and only then recorded in it, so each step
            // moves a guide by the distance since the previous event.
            case MotionEvent.ACTION_MOVE:

                // Finger are either dragging a guide, or manipulating an
                // image-view
                if (touchMode == 1) {
                    dragVerticalGuide(event.getX());
                } else if (touchMode == 2) {
                    dragHorizontalGuide(event.getY());
                } else if (touchMode == 3) {

                    // activeIndex is the cell chosen on the down event that started mode 3.
                    MaskImageView iv = imageViews.get(activeIndex);
                    iv.handleMotion(event);
                }
                lastTouch.set(event.getX(), event.getY());
                return true;

        }
        // Every action not returned earlier is still reported as consumed, so this view keeps
        // receiving the rest of the gesture.
        return true;
    }

    /**
     * As a touch listener, the return value here decides whether onTouchEvent above runs: a true
     * result would stop dispatch from calling it.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Runs the base class handling rather than the override above.
        return super.onTouchEvent(event);
    }

    /**
     * Overridden so color requests color the background layer rather than this view, and so the
     * choice is recorded in CollageState.
     */
    @Override
    public final void setBackgroundColor(int color) {
        backgroundLayer.setBackgroundColor(color);

        // Recording -1 as the resource marks the background as a plain color rather than an image.
        CollageState.backgroundColor = color;
        CollageState.backgroundResId = -1;
    }

    /**
     * A resource id of -1 removes the background image; any other id loads that image and tiles it
     * across the collage.
     */
    public final void setBackgroundImage(int resId) {
        if (resId != -1) {
            // Decoded at full size; the repeat mode in both directions tiles the image instead of
            // stretching it.
            Drawable myDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), resId));
            ((BitmapDrawable) myDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            ((BitmapDrawable) myDrawable).setDither(true);
            backgroundLayer.setBackgroundDrawable(myDrawable);

        } else {
            backgroundLayer.setBackgroundDrawable(null);
        }
        // Recorded even when resId is -1, so clearing the image leaves -1 in both fields.
        CollageState.backgroundColor = -1;
        CollageState.backgroundResId = resId;
    }

    /**
     * Loads the numbered frame image from the app assets into the border layer, which draws over
     * the photos.
     */
    public final void setBorderIndex(int aBorderIndex) {
        if (aBorderIndex >= 0) {
            try {
                // The asset path is built from the index, so index 3 opens
                // outerframe/outerframe_3.png.
                InputStream ims = context.getAssets().open("outerframe/outerframe_" + aBorderIndex + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                borderLayer.setBackground(d);
                // Recorded only after the frame loads; a missing or unreadable asset is ignored
                // and the previous border and stored index stay as they were.
                CollageState.borderIndex = aBorderIndex;

            } catch (Exception ignored) {
            }

        } else {
            // A negative index only clears the layer; CollageState.borderIndex keeps its previous
            // value.
            borderLayer.setBackground(null);
        }
    }

}
