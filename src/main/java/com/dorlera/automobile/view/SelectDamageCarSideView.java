/*
 * Draws a car diagram from SVG-derived paths, lets the user tap a side of the car, and asks for a
 * damage severity in a popup. CarSideSVGUtil.loadPaths hands the paths and their overall bounds to
 * loadModels, which builds the models and requests a layout so onMeasure can derive scale from
 * those bounds. A touch is divided by scale into path coordinates and hit-tested in selectModelAt.
 * The chosen model is highlighted while showPopup places one of two popup layouts near it. A
 * severity tap reports the side and level through CallBack, and dismissing the popup clears the
 * selection.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dorlera.automobile.R;
import com.dorlera.automobile.common.util.CommonUtil;
import com.dorlera.automobile.util.AppUtil;
import com.dorlera.automobile.util.CarSideSVGUtil;
import com.zhubajie.utils.StatusBarUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDamageCarSideView extends View implements View.OnClickListener {

    /**
     * Every path in load order; the list index becomes each model's id, which is the only thing
     * equals compares.
     */
    private List<DamageCarSideViewModel> models = new ArrayList<>();
    /**
     * Holds only paths with a non-empty name, and is used to find the label paths linked to a
     * selected side.
     */
    private Map<String, DamageCarSideViewModel> modelsByName = new HashMap<>();

    private Paint paint;
    private GestureDetectorCompat gestureDetector;

    /**
     * Null when nothing is selected; set in selectModelAt and cleared when the popup is dismissed.
     */
    private DamageCarSideViewModel selectedModel;
    private CallBack callBack;
    private InvalidateCompleteCallBack invalidateCompleteCallBack;
    private PopupWindow popupWindow;
    private View popupView, backPopupView;
    /**
     * Measured once from popupView with unspecified specs, and used to position both popup
     * layouts.
     */
    private int popupHeight;
    /**
     * Bounds of the whole drawing in path coordinates; null until loadModels runs.
     */
    private RectF bounds;
    /**
     * Multiplier from path coordinates to view pixels; it stays 1 until onMeasure runs with bounds
     * set.
     */
    private float scale = 1;

    public interface CallBack {
        /**
         * side is the value sideNames maps the part's path name to; severity is 0, 1 or 2 for the
         * mild, middle and serious buttons.
         */
        void onSelected(String side, int severity);
    }

    public interface InvalidateCompleteCallBack {
        void onInvalidateComplete();
    }

    public SelectDamageCarSideView(Context context) {
        super(context);
        init();
    }

    public SelectDamageCarSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectDamageCarSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All constructors share this setup: it builds the gesture detector, starts path loading, and
     * builds the popup and both of its content views.
     */
    void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                float x = e.getX(), y = e.getY();
                // Converts view pixels to path coordinates, because paths are drawn through
                // canvas.scale; with scale 2, a tap at (300, 400) tests (150, 200). Returning true
                // keeps the detector receiving the rest of the gesture.
                selectModelAt((int) ((int) x / scale), (int) ((int) y / scale));
                return true;
            }
        });

        CarSideSVGUtil.loadPaths((pathList, bounds) -> SelectDamageCarSideView.this.loadModels(pathList, bounds));
        // Unspecified specs let the popup layout measure at its natural size, so popupHeight is
        // known before the popup is first shown.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(getContext());
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_select_degree_damage, null);
        popupView.measure(w, h);
        popupHeight = popupView.getMeasuredHeight();
        // All three severity buttons in both layouts route to onClick, which tells them apart by
        // view id.
        popupView.findViewById(R.id.ivMildDamage).setOnClickListener(this);
        popupView.findViewById(R.id.ivMiddleDamage).setOnClickListener(this);
        popupView.findViewById(R.id.ivSeriousDamage).setOnClickListener(this);
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // Any dismissal, whether from a button or an outside touch, removes the highlight.
        popupWindow.setOnDismissListener(() -> SelectDamageCarSideView.this.clearSelection());
        // Alternative layout used for the three back-facing sides.
        backPopupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_side_select_degree_damage, null);
        backPopupView.findViewById(R.id.ivMildDamage).setOnClickListener(this);
        backPopupView.findViewById(R.id.ivMiddleDamage).setOnClickListener(this);
        backPopupView.findViewById(R.id.ivSeriousDamage).setOnClickListener(this);
    }

    /**
     * Takes the first model that contains the point, is not already selected, and has a name that
     * is a key in sideNames; a tap on the current selection changes nothing.
     */
    private void selectModelAt(int x, int y) {
        for (DamageCarSideViewModel model : models) {
            if (model.containsPoint(x, y) && !model.equals(selectedModel)
                    && CarSideSVGUtil.sideNames.containsKey(model.name)) {
                selectedModel = model;
                float top = 0;
                float rightMargin = 0;
                RectF rectF = new RectF();
                model.path.computeBounds(rectF, true);
                System.out.println(">>>>>selected, name: " + model.name + ", top: " + rectF.top + ", right: " + rectF.right + ", bottom: " + rectF.bottom + ",left: " + rectF.left);
                // Offset from the view's coordinates to the window's, since showAtLocation
                // positions relative to the window: status bar, action bar and 25dp.
                int offsetTop = StatusBarUtilsKt.getStatusBarHeight() + AppUtil.getActionBarHeight(getContext()) + CommonUtil.dip2px(getContext(), 25);
                String txtId = "";
                String txtSideId = "";
                // Each side sets the names of its label paths, the gravity edge the popup anchors
                // to, and its y offset; rightMargin is the x offset from that edge and stays 0
                // except for the two middle sides.
                int gravity = 0;
                if (model.name.equals(CarSideSVGUtil.DirectionEnum.MIDDLE_RIGHT.pathName)) {
                    txtId = "txtRight";
                    txtSideId = "txtRightSide";
                    rightMargin = (rectF.right - rectF.left) * scale + CommonUtil.dip2px(getContext(), 20);
                    // Centres the popup vertically on the part, raised 10dp. Example with scale 1,
                    // part top 100, part bottom 300, offsetTop 200, popupHeight 300 and 10dp as
                    // 30px: 100 + 200 - 30 - (300 - 200) / 2 = 220.
                    top = rectF.top * scale + offsetTop - CommonUtil.dip2px(getContext(), 10) - (popupHeight - (rectF.bottom - rectF.top) * scale) / 2;
                    gravity = Gravity.RIGHT | Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.MIDDLE_LEFT.pathName)) {
                    txtId = "txtLeft";
                    txtSideId = "txtLeftSide";
                    rightMargin = (rectF.right - rectF.left) * scale + CommonUtil.dip2px(getContext(), 20);
                    top = rectF.top * scale + offsetTop - CommonUtil.dip2px(getContext(), 10) - (popupHeight - (rectF.bottom - rectF.top) * scale) / 2;
                    gravity = Gravity.LEFT | Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.TOP.pathName)) {
                    txtId = "txtTop";
                    txtSideId = "txtTopSide";
                    // Places the popup just below the part's bottom edge.
                    top = rectF.bottom * scale + offsetTop;
                    gravity = Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.FORWARD.pathName)) {
                    txtId = "txtFront";
                    txtSideId = "txtFrontSide";
                    // Uses the part's scaled height rather than its bottom edge, so the result
                    // equals the bottom only for a part that starts at the top of the drawing.
                    top = (rectF.bottom - rectF.top) * scale + offsetTop;
                    gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.FORWARD_LEFT.pathName)) {
                    txtId = "txtLeftFront";
                    txtSideId = "txtLeftFrontSide";
                    top = (rectF.bottom - rectF.top) * scale + offsetTop;
                    gravity = Gravity.LEFT | Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.FORWARD_RIGHT.pathName)) {
                    txtId = "txtRightFront";
                    txtSideId = "txtRightFrontSide";
                    top = (rectF.bottom - rectF.top) * scale + offsetTop;
                    gravity = Gravity.RIGHT | Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.BOTTOM_TOP.pathName)) {
                    txtId = "txtBottom";
                    txtSideId = "txtBottomSide";
                    top = rectF.bottom * scale + offsetTop;
                    gravity = Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.BEHIND_RIGHT.pathName)) {
                    txtId = "txtRightBack";
                    txtSideId = "txtRightBackSide";
                    // Places the popup wholly above the part with a 20dp gap: part top, minus
                    // popup height, minus 20dp.
                    top = rectF.top * scale - popupHeight - CommonUtil.dip2px(getContext(), 20) + offsetTop;
                    gravity = Gravity.RIGHT | Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.BEHIND_LEFT.pathName)) {
                    txtId = "txtLeftBack";
                    txtSideId = "txtLeftBackSide";
                    top = rectF.top * scale - popupHeight - CommonUtil.dip2px(getContext(), 20) + offsetTop;
                    gravity = Gravity.LEFT | Gravity.TOP;
                } else if (model.name.equals(CarSideSVGUtil.DirectionEnum.BEHIND.pathName)) {
                    txtId = "txtBack";
                    txtSideId = "txtBackSide";
                    top = rectF.top * scale - popupHeight - CommonUtil.dip2px(getContext(), 20) + offsetTop;
                    gravity = Gravity.TOP;
                } else {
                    return;
                }
                showPopup(txtId, txtSideId, gravity, rightMargin, top);
                // Only the first matching model is handled.
                break;
            }
        }
    }

    /**
     * Links the selected part to its two label paths by name; a name with no path yields null,
     * which the draw methods skip.
     */
    private void showPopup(String txtId, String txtSideId, int gravity, float x, float y) {
        selectedModel.adjacentA = modelsByName.get(txtId);
        selectedModel.adjacentB = modelsByName.get(txtSideId);
        // Redraws so onDraw paints the part in the highlight colour together with its labels.
        postInvalidate();
        if (txtId.equals("txtLeftBack") || txtId.equals("txtBack") || txtId.equals("txtRightBack")) {
            popupWindow.setContentView(backPopupView);
        } else {
            popupWindow.setContentView(popupView);
        }
        // x and y are offsets measured from the gravity edges of the window.
        popupWindow.showAtLocation(SelectDamageCarSideView.this, gravity, (int) x, (int) y);
    }

    /**
     * Receives the loaded paths and the drawing's bounds from CarSideSVGUtil.
     */
    private void loadModels(List<CarSideSVGUtil.PathModel> pathModel, RectF rect) {
        bounds = rect;
        int idx = 0;
        for (CarSideSVGUtil.PathModel model : pathModel) {
            DamageCarSideViewModel mode = new DamageCarSideViewModel();

            mode.id = idx;
            mode.name = model.name;
            mode.path = model.path;
            // An empty colour keeps the default white fill.
            if (!TextUtils.isEmpty(model.color)) {
                mode.fillColor = Color.parseColor(model.color);
            }
            mode.alpha = model.alpha;

            models.add(mode);
            if (!TextUtils.isEmpty(model.name)) {
                modelsByName.put(model.name, mode);
            }
            idx++;
        }
        // requestLayout makes onMeasure recompute scale now that bounds is known; the completion
        // callback runs as soon as both requests are queued, before the redraw itself happens.
        requestLayout();
        postInvalidate();

        if (invalidateCompleteCallBack != null) {
            invalidateCompleteCallBack.onInvalidateComplete();
        }
    }

    private void clearSelection() {
        selectedModel = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Paths are in drawing coordinates, so the whole canvas is scaled instead of each path.
        canvas.scale(scale, scale);

        // A model that is neither selected nor a label of the selection is drawn normally,
        // including any label links it kept from an earlier selection.
        for (DamageCarSideViewModel model : models) {
            if (model.equals(selectedModel)) {
                model.drawSelected(canvas, paint);
            } else if (selectedModel != null && (model.equals(selectedModel.adjacentA) ||
                    model.equals(selectedModel.adjacentB))) {
                // drawn together with the selected part
            } else {
                model.drawNormal(canvas, paint);
            }
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps 30dp back from the given width and takes the navigation bar height off the given
        // height.
        int deviceWidth = MeasureSpec.getSize(widthMeasureSpec) - CommonUtil.dip2px(getContext(), 30);
        int navigationBarHeight = CommonUtil.getNavigationBarHeight(getContext());
        int deviceHeight = MeasureSpec.getSize(heightMeasureSpec) - navigationBarHeight;

        int w;
        int h;
        // oppRatio is the reciprocal of ratio; the view keeps that height-to-width proportion and
        // fits whichever dimension is tighter.
        float ratio = 0.6353591f;
        float oppRatio = 1.5739131f;
        float deviceRatio = deviceHeight / (float) deviceWidth;

        // Example: 1000 by 1800 available gives 1.8, above oppRatio, so w = 1000 and h = 1573;
        // 1000 by 1400 gives 1.4, so h = 1400 and w = 889.
        if (deviceRatio > oppRatio) {
            w = deviceWidth;
            h = (int) (w * oppRatio);
        } else {
            h = deviceHeight;
            w = (int) (h * ratio);
        }

        if (bounds != null) {
            // Maps the drawing's width onto the view's width; a drawing 500 units wide in a 1000px
            // view gives scale 2. Both axes use this one factor.
            scale = w / bounds.width();
        }

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, whose onDown does the hit test.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses a showing popup before the view leaves its window, which also clears the
        // selection through the dismiss listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * One drawable path with its fill settings and up to two linked label paths.
     */
    class DamageCarSideViewModel {

        private int id;
        private String name;
        private Path path;

        /**
         * Label paths shown with this part while it is selected; set in showPopup and not cleared
         * on deselection.
         */
        private DamageCarSideViewModel adjacentA, adjacentB;

        private int borderColor = 0xff333333;
        private int fillColor = 0xffffffff;
        private int alpha = 255;

        /**
         * Fills the part, then fills any linked label paths in borderColor.
         */
        void drawNormal(Canvas canvas, Paint paint) {
            paint.clearShadowLayer();
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);

            if (adjacentA == null || adjacentA.path == null) {
            } else {
                paint.setColor(borderColor);
                canvas.drawPath(adjacentA.path, paint);
            }
            if (adjacentB == null || adjacentB.path == null) {
            } else {
                paint.setColor(borderColor);
                canvas.drawPath(adjacentB.path, paint);
            }
        }

        /**
         * Hit-tests in path coordinates by turning the path into a Region clipped to its own
         * integer bounds; the bounds and the region are rebuilt on every call.
         */
        boolean containsPoint(int x, int y) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);

            Region reg = new Region();
            reg.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            return reg.contains(x, y);
        }

        /**
         * Fills the part in a fixed highlight colour and its label paths in white, so the labels
         * read over it.
         */
        void drawSelected(Canvas canvas, Paint paint) {
            paint.clearShadowLayer();

            paint.setAlpha(alpha);

            paint.setColor(Color.parseColor("#ff5e41"));

            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            if (adjacentA == null || adjacentA.path == null) {
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawPath(adjacentA.path, paint);
            }
            if (adjacentB == null || adjacentB.path == null) {
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawPath(adjacentB.path, paint);
            }
        }

        /**
         * Identity is the id alone, which is the load index, so two models are equal exactly when
         * they came from the same position in the list.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || o.getClass() != getClass()) return false;

            DamageCarSideViewModel that = (DamageCarSideViewModel) o;

            if (id != that.id) return false;
            return true;
        }
    }

    public void onClick(View v) {
        // Each button reports its severity only if a listener is set and a part is selected. The
        // callback runs before dismiss because dismissing clears selectedModel.
        switch (v.getId()) {
            case R.id.ivMildDamage:
                if (callBack != null) {
                    if (selectedModel != null) {
                        callBack.onSelected(CarSideSVGUtil.sideNames.get(selectedModel.name), 0);
                    }
                }
                break;
            case R.id.ivMiddleDamage:
                if (callBack != null) {
                    if (selectedModel != null) {
                        callBack.onSelected(CarSideSVGUtil.sideNames.get(selectedModel.name), 1);
                    }
                }
                break;
            case R.id.ivSeriousDamage:
                if (callBack != null) {
                    if (selectedModel != null) {
                        callBack.onSelected(CarSideSVGUtil.sideNames.get(selectedModel.name), 2);
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids that match no case.
        popupWindow.dismiss();
    }

    public void setInvalidateCompleteCallBack(InvalidateCompleteCallBack invalidateCompleteCallBack) {
        this.invalidateCompleteCallBack = invalidateCompleteCallBack;
    }
}
