/*
 * Maps a scalar offset onto a piecewise-linear path of points read from XML. parsePoints reads
 * base offsets from the tag's own attributes and one PathPoint per Position child. It then decides
 * whether the path is driven along y or x by comparing the spans between its end points. update
 * routes the caller's offset to interpolateY or interpolateX, which write valueX and valueY for
 * the getters. parsePoints must succeed before update is called, since the interpolators read
 * points and both offset attributes.
 */
package app.scene;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import attribute.ElementAttribute;
import engine.AdContext;

public class PathInterpolator2 {
    /**
     * PathPoints in document order; the interpolators assume at least two, reading both ends and
     * consecutive pairs.
     */
    public ArrayList points;
    public float valueY;
    public float valueX;
    public ElementAttribute offsetX;
    public ElementAttribute offsetY;
    /**
     * True when the path spans more in y than in x between its end points, making y the driving
     * axis.
     */
    public boolean vertical;
    public AdContext context;

    public float getValueY() {
        return valueY;
    }

    /**
     * Treats y as the input and solves x along the segment containing it. Out-of-range inputs pin
     * to an end point without clamp, or extend the nearest end segment with clamp. Example: points
     * (0,0) and (10,100), offsets 0, keytime 50 gives time 50, delta 50/100*10 = 5, valueX 5 and
     * valueY 50.
     */
    public final void interpolateY(float keytime, boolean clamp) {
        int i = 0;
        // Keytime is relative to the first listed point, so keytime 0 lands on that point's y.
        float time = keytime + ((PathPoint) points.get(0)).y.getValue();
        PathPoint first = (PathPoint) points.get(0);
        float low = first.y.getValue();
        PathPoint last = (PathPoint) points.get(points.size() - 1);
        float high = last.y.getValue();
        // Orders the ends so that low and first belong to the smaller y, letting paths listed in
        // decreasing y use the same tests.
        if (low > high) {
            PathPoint swap = last;
            last = first;
            first = swap;
            float tmp = high;
            high = low;
            low = tmp;
        }
        ElementAttribute el_0_0_0;
        // Without clamp, times at or below low pin to the low end point.
        if (time <= low && !clamp) {
            valueX = first.x.getValue() + offsetX.getValue();
            el_0_0_0 = first.y;
        } else if (!(time >= high) || clamp) {
            PathPoint point_0;
            PathPoint point_1;
            // Uses the end segment at whichever listed end holds low.
            if (time <= low && clamp) {
                point_0 = (PathPoint) points.get(first == points.get(0) ? 0 : points.size() - 2);
                point_1 = (PathPoint) points.get(first == points.get(0) ? 1 : points.size() - 1);
            } else if (!(time >= high) || !clamp) {
                // find the segment whose y range contains time
                point_0 = null;
                point_1 = null;
                // Stops at the first pair whose y values bracket time, either end included; if no
                // pair brackets it, the final pair is used.
                do {
                    if (i >= points.size() - 1) {
                        break;
                    }
                    point_0 = (PathPoint) points.get(i);
                    i++;
                    point_1 = (PathPoint) points.get(i);
                } while (!((time - point_0.y.getValue()) * (time - point_1.y.getValue()) <= 0.0f));
            } else {
                // Reached only when clamp is set and time is at or above high: the end segment at
                // whichever listed end holds high is extended.
                point_0 = (PathPoint) points.get(last == points.get(points.size() - 1) ? points.size() - 2 : 0);
                point_1 = (PathPoint) points.get(last == points.get(points.size() - 1) ? points.size() - 1 : 1);
            }
            // Example: points (0,0) and (10,100) with clamp and keytime 150 give delta 150/100*10
            // = 15, so valueX is 15, past the path's last x of 10.
            float delta = (time - point_0.y.getValue()) / (point_1.y.getValue() - point_0.y.getValue())
                    * (point_1.x.getValue() - point_0.x.getValue());
            valueX = point_0.x.getValue() + delta + offsetX.getValue();
            // The driving axis keeps the requested time, shifted only by offsetY.
            valueY = time + offsetY.getValue();
            return;
        } else {
            // Without clamp, times at or above high pin to the high end point.
            valueX = last.x.getValue() + offsetX.getValue();
            el_0_0_0 = last.y;
        }
        valueY = el_0_0_0.getValue() + offsetY.getValue();
    }

    /**
     * Passes yOffset to interpolateY when vertical, otherwise xOffset to interpolateX; the other
     * offset is ignored.
     */
    public void update(float xOffset, float yOffset, boolean clamp) {
        if (vertical) {
            interpolateY(yOffset, clamp);
        } else {
            interpolateX(xOffset, clamp);
        }
    }

    public float getValueX() {
        return valueX;
    }

    /**
     * Works like interpolateY with x as the input. Example: points (0,0) and (10,100), offsets 0,
     * keytime 4 gives time 4, delta 4/10*100 = 40, valueX 4 and valueY 40.
     */
    public final void interpolateX(float keytime, boolean clamp) {
        int i = 0;
        float time = keytime + ((PathPoint) points.get(0)).x.getValue();
        PathPoint first = (PathPoint) points.get(0);
        float low = first.x.getValue();
        PathPoint last = (PathPoint) points.get(points.size() - 1);
        float high = last.x.getValue();
        if (low > high) {
            PathPoint swap = last;
            last = first;
            first = swap;
            float tmp = high;
            high = low;
            low = tmp;
        }
        float y;
        if (time <= low && !clamp) {
            valueX = first.x.getValue() + offsetX.getValue();
            y = first.y.getValue();
        } else if (!(time >= high) || clamp) {
            PathPoint point_0;
            PathPoint point_1;
            if (time <= low && clamp) {
                point_0 = (PathPoint) points.get(first == points.get(0) ? 0 : points.size() - 2);
                point_1 = (PathPoint) points.get(first == points.get(0) ? 1 : points.size() - 1);
            } else if (!(time >= high) || !clamp) {
                // find the segment whose x range contains time
                point_0 = null;
                point_1 = null;
                do {
                    if (i >= points.size() - 1) {
                        break;
                    }
                    point_0 = (PathPoint) points.get(i);
                    i++;
                    point_1 = (PathPoint) points.get(i);
                } while (!((time - point_0.x.getValue()) * (time - point_1.x.getValue()) <= 0.0f));
            } else {
                point_0 = (PathPoint) points.get(last == points.get(points.size() - 1) ? points.size() - 2 : 0);
                point_1 = (PathPoint) points.get(last == points.get(points.size() - 1) ? points.size() - 1 : 1);
            }
            float delta = (time - point_0.x.getValue()) / (point_1.x.getValue() - point_0.x.getValue())
                    * (point_1.y.getValue() - point_0.y.getValue());
            valueX = time + offsetX.getValue();
            y = point_0.y.getValue() + delta;
        } else {
            valueX = last.x.getValue() + offsetX.getValue();
            y = last.y.getValue();
        }
        valueY = y + offsetY.getValue();
    }

    /**
     * Pairs the two attributes built from one Position tag's x and y values.
     */
    public static class PathPoint {
        public ElementAttribute x;
        public ElementAttribute y;

        public PathPoint(ElementAttribute el_x_attr, ElementAttribute el_y_attr) {
            x = el_x_attr;
            y = el_y_attr;
        }
    }

    public PathInterpolator2(AdContext context) {
        this.context = context;
        points = new ArrayList();
    }

    /**
     * Returns true on the closing tag_name after choosing the driving axis, or false on end of
     * document or a parser or I/O error. Points append to the existing list, so repeated calls
     * accumulate them.
     */
    public boolean parsePoints(XmlPullParser xml, String tag_name) {
        try {
            // The tag's own x and y become offsets added to every interpolated result.
            offsetX = new ElementAttribute(context, null, xml.getAttributeValue(null, "x"), 0.0f, null, true);
            offsetY = new ElementAttribute(context, null, xml.getAttributeValue(null, "y"), 0.0f, null, true);

            while (true) {
                int el;
                el = xml.next();
                if (el == 1) {
                    return false;
                }

                switch (el) {
                    case XmlPullParser.START_TAG:
                        // Each Position start tag adds one point; other start tags are ignored.
                        if (xml.getName().equals("Position")) {

                            PathPoint path_point = new PathPoint(
                                    new ElementAttribute(context, null, xml.getAttributeValue(null, "x"), 0.0f, null, true),
                                    new ElementAttribute(context, null, xml.getAttributeValue(null, "y"), 0.0f, null, true)
                            );

                            points.add(path_point);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xml.getName().equals(tag_name)) {
                            // At least one Position must have been read, since the first and last
                            // points are fetched here.
                            PathPoint point_0 = (PathPoint) points.get(0);
                            PathPoint point_1 = (PathPoint) points.get(points.size() - 1);

                            // Example: ends (0,0) and (10,100) give 10 < 100, so vertical. Equal
                            // spans leave the path horizontal, and vertical is never set back to
                            // false here.
                            if (Math.abs((point_0.x.getValue()) - (point_1.x.getValue())) < Math.abs((point_0.y.getValue()) - (point_1.y.getValue()))) {
                                vertical = true;
                            }

                            return true;
                        }
                    // Unmatched end tags fall through to here along with all other events and keep
                    // the loop going.
                    default:
                        continue;
                }
            }
        } catch (XmlPullParserException e){
            e.printStackTrace();
            return false;
        } catch (IOException e){
            e.printStackTrace();
            return false;
        }
    }
}
