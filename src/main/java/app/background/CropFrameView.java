/*
 * Draws a dimmed overlay with a white-bordered crop rectangle and lets the user drag that
 * rectangle. In free mode the user can also resize it by a corner. The layoutFrame method rebuilds
 * the rectangle from the current preset and view size, and both setCropSize and onSizeChanged call
 * it, so any change to either resets the frame and discards earlier drags. On ACTION_DOWN,
 * onTouchEvent chooses between resizing a corner and moving the frame, and ACTION_MOVE applies the
 * finger's movement clamped to the view. The onDraw method and getRectF both read the same frame
 * field, and getRectF returns a copy.
 */
package app.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendaza.server.ctsmove.main.template.model.CropInfoBean;

/**
 * The crop frame of the size screen, drawn over the picture it shows as its background. A preset
 * with a fixed size or ratio (CropInfo) gives the frame that ratio, as large as fits, centred; the
 * free preset ("customize", 100:100) starts with the whole picture and its corners can be dragged.
 * Dragging inside the frame moves it. getRectF gives the frame in view pixels.
 */
public class CropFrameView extends View {
    /**
     * The frame is free only when CropType is 1 and both proportions equal this value. A 1:1
     * preset with other numbers, such as 1 and 1, still gets a fixed square frame.
     */
    private static final int FREE_PROPORTION = 100;

    private final RectF frame = new RectF();
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private CropInfoBean.CropInfo cropInfo;
    private boolean free = true;
    /**
     * Holds the corner index from cornerAt for the current gesture, or -1 when the gesture moves
     * the frame.
     */
    private int dragCorner = -1;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropFrameView(Context context) {
        this(context, null);
    }

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // This value is half the side of each corner's hit box, and twice it is the smallest frame
        // side allowed in resizeCorner. At density 3 it is 72 px, so the smallest side is 144 px.
        touchSlop = 24 * getResources().getDisplayMetrics().density;
    }

    public void setCropSize(CropInfoBean.CropInfo info) {
        cropInfo = info;
        // Before the first layout the width is 0 and layoutFrame returns early, so onSizeChanged
        // builds the frame later.
        layoutFrame();
        invalidate();
    }

    /**
     * The frame in view pixels (left, top, right, bottom).
     */
    public RectF getRectF() {
        return new RectF(frame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private void layoutFrame() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratioW = 0;
        float ratioH = 0;
        free = true;
        if (cropInfo != null) {
            // Only the ratio of the two numbers matters, because the frame is scaled to fit, so
            // dp, px and proportion values are handled the same way.
            switch (cropInfo.CropType) {
                case 2:
                    ratioW = cropInfo.ImageViewWidthdp;
                    ratioH = cropInfo.ImageViewHeightdp;
                    break;
                case 3:
                    ratioW = cropInfo.ImageViewWidthPx;
                    ratioH = cropInfo.ImageViewHeightPx;
                    break;
                default:
                    ratioW = cropInfo.ImageViewWidthProportion;
                    ratioH = cropInfo.ImageViewHeightProportion;
                    break;
            }
            free = cropInfo.CropType == 1 && ratioW == FREE_PROPORTION && ratioH == FREE_PROPORTION;
        }
        // A ratio that is not positive also falls back to the whole view, which keeps the division
        // below from dividing by zero.
        if (free || ratioW <= 0 || ratioH <= 0) {
            frame.set(0, 0, width, height);
            return;
        }
        // For a 1000x800 view with a 16:9 ratio, the scale is min(62.5, 88.9) = 62.5. That gives a
        // 1000x562.5 frame with top at 118.75.
        float scale = Math.min(width / ratioW, height / ratioH);
        float frameWidth = ratioW * scale;
        float frameHeight = ratioH * scale;
        float left = (width - frameWidth) / 2f;
        float top = (height - frameHeight) / 2f;
        frame.set(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        // With EVEN_ODD filling, the area inside both rectangles is left unfilled, so only the
        // part outside the frame is shaded.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Fixed-ratio frames get no corner hit, so they can only be moved and their ratio
                // stays intact.
                dragCorner = free ? cornerAt(x, y) : -1;
                dragging = dragCorner >= 0 || frame.contains(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch outside the frame means this view receives no
                // further events from that gesture.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                if (dragCorner >= 0) {
                    resizeCorner(dragCorner, x, y);
                } else {
                    moveFrame(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragCorner = -1;
                return true;
            default:
                return dragging;
        }
    }

    /**
     * 0 top left, 1 top right, 2 bottom right, 3 bottom left, -1 none.
     */
    private int cornerAt(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tested in index order and the first hit wins, which settles touches
            // where hit boxes overlap on a small frame.
            if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) {
                return i;
            }
        }
        return -1;
    }

    private void resizeCorner(int corner, float x, float y) {
        float min = touchSlop * 2;
        // The finger position is clamped to the view, so a resized frame never leaves the view.
        x = Math.max(0, Math.min(getWidth(), x));
        y = Math.max(0, Math.min(getHeight(), y));
        if (corner == 0 || corner == 3) {
            // The frame keeps its minimum side. For example, with right at 500 and min at 144,
            // left can be at most 356.
            frame.left = Math.min(x, frame.right - min);
        } else {
            frame.right = Math.max(x, frame.left + min);
        }
        if (corner == 0 || corner == 1) {
            frame.top = Math.min(y, frame.bottom - min);
        } else {
            frame.bottom = Math.max(y, frame.top + min);
        }
    }

    private void moveFrame(float dx, float dy) {
        // Clamping keeps the frame inside the view. For example, with left at 10 and dx at -30, dx
        // becomes -10.
        dx = Math.max(-frame.left, Math.min(getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }
}
