/*
 * Loads the car outline used by the damage picker from an SVG asset. On a worker thread, parse
 * walks the XML, turns the svg element's viewBox into a bounds rectangle and each path element
 * into a PathModel in document order. The finished list and bounds then go to the caller's
 * LoadCallBack through a Handler on the main looper. The static sideNames map ties the path ids
 * listed in DirectionEnum to their position names, so a path can be looked up by the id read from
 * the file.
 */
package com.dorlera.automobile.util;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.PathParser;
import android.util.Xml;

import com.dorlera.automobile.common.util.Logger;
import com.dorlera.automobile.libraries.share.Share;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the car outline (assets/car_side.svg, one path per part) that SelectDamageCarSideView
 * draws. The file is read on a background thread and the paths are handed over on the main
 * thread, with the viewBox as bounds.
 */
public class CarSideSVGUtil {

    /**
     * Opened through Share.context's assets, so that context must be set before loadPaths runs;
     * the name also appears in the failure log.
     */
    private static final String SVG_ASSET = "car_side.svg";

    /**
     * Each pathName must equal the id attribute of a path in the SVG for that path to appear in
     * sideNames; sideName is the value stored against it.
     */
    public enum DirectionEnum {
        FORWARD("forward", "前"),
        FORWARD_LEFT("forward_left", "左前"),
        FORWARD_RIGHT("forward_right", "右前"),
        MIDDLE_LEFT("middle_left", "左侧"),
        MIDDLE_RIGHT("middle_right", "右侧"),
        TOP("top", "车顶"),
        BOTTOM_TOP("bottom_top", "底部"),
        BEHIND("behind", "后"),
        BEHIND_LEFT("behind_left", "左后"),
        BEHIND_RIGHT("behind_right", "右后");

        public final String pathName;
        public final String sideName;

        DirectionEnum(String pathName, String sideName) {
            this.pathName = pathName;
            this.sideName = sideName;
        }
    }

    /**
     * Path name to the position sent to the server as clsPosition. Only these paths can be
     * selected.
     */
    public static final Map<String, String> sideNames = new HashMap<>();

    static {
        // Puts one entry per constant, ten in all; every pathName is distinct, so no entry
        // overwrites another.
        for (DirectionEnum direction : DirectionEnum.values()) {
            sideNames.put(direction.pathName, direction.sideName);
        }
    }

    /**
     * name is the path id (null if the element has none), color is the raw fill string, not parsed
     * here, and alpha runs from 0 to 255, defaulting to fully opaque when no opacity is given.
     */
    public static class PathModel {
        public String name;
        public Path path;
        public String color;
        public int alpha = 255;
    }

    /**
     * Runs on the main thread, and only after a successful parse; on failure it is never called.
     */
    public interface LoadCallBack {
        void onLoaded(List<PathModel> pathList, RectF bounds);
    }

    /**
     * The Handler is bound to the main looper, so this may be called from any thread; each call
     * starts its own thread and reads the file again.
     */
    public static void loadPaths(final LoadCallBack callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final List<PathModel> pathList = new ArrayList<>();
                final RectF bounds = new RectF();
                // The stream is closed by try-with-resources. Any exception, including a bad
                // number or bad path data, ends the load here: the partial list is dropped and the
                // callback is skipped.
                try (InputStream in = Share.context.getAssets().open(SVG_ASSET)) {
                    parse(in, pathList, bounds);
                } catch (Exception e) {
                    Logger.debug("load " + SVG_ASSET + " failed: " + e);
                    return;
                }
                // Posting hands the results to the main thread so the callback can touch views;
                // the worker no longer uses the list or bounds after this point.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoaded(pathList, bounds);
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the svg viewBox into bounds and each path element (id, fill, opacity, d) into a
     * PathModel.
     */
    private static void parse(InputStream in, List<PathModel> pathList, RectF bounds) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        // Every event is visited, but only start tags are handled, so path elements nested in
        // groups are still collected, in document order.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("svg".equals(parser.getName())) {
                String viewBox = parser.getAttributeValue(null, "viewBox");
                if (viewBox != null) {
                    // Splits on runs of spaces or commas. For example, "10 20 300 400" gives
                    // bounds (10, 20, 310, 420); fewer than four numbers throws and fails the
                    // load.
                    String[] v = viewBox.trim().split("[\\s,]+");
                    float x = Float.parseFloat(v[0]), y = Float.parseFloat(v[1]);
                    bounds.set(x, y, x + Float.parseFloat(v[2]), y + Float.parseFloat(v[3]));
                }
            } else if ("path".equals(parser.getName())) {
                PathModel model = new PathModel();
                model.name = parser.getAttributeValue(null, "id");
                model.color = parser.getAttributeValue(null, "fill");
                String opacity = parser.getAttributeValue(null, "opacity");
                if (opacity != null) {
                    // Maps opacity 0 to 1 onto 0 to 255, truncating, so "0.5" gives 127.
                    model.alpha = (int) (Float.parseFloat(opacity) * 255);
                }
                // The Path stays in viewBox coordinates, so a view drawing it must scale from
                // bounds to its own size.
                model.path = PathParser.createPathFromPathData(parser.getAttributeValue(null, "d"));
                pathList.add(model);
            }
        }
    }
}
