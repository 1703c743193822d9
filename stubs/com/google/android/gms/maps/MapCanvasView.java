/*
 * Part of the Google Maps v2 stand-in (see README): the plain view of a GoogleMap. It draws the
 * background of the map type, the lines, each marker's icon with its title, and the open info
 * window; a tap goes to the info window, else to the top marker under it, else to the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MapCanvasView extends View {

    private static final int DEFAULT_PIN = 24;

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
    private final float density;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        text.setTextSize(14 * density);
        map.attach(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        map.setSize(w, h);
    }

    private Bitmap icon(Marker marker) {
        if (marker.getIcon() == null) {
            return null;
        }
        int id = marker.getIcon().getResourceId();
        if (!icons.containsKey(id)) {
            icons.put(id, id > 0 ? BitmapFactory.decodeResource(getResources(), id) : null);
        }
        return icons.get(id);
    }

    private RectF markerRect(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap bitmap = icon(marker);
        float w = bitmap != null ? bitmap.getWidth() : DEFAULT_PIN * density;
        float h = bitmap != null ? bitmap.getHeight() : DEFAULT_PIN * density;
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    private RectF infoWindowRect(Marker marker, Projection projection) {
        RectF icon = markerRect(marker, projection);
        float pad = 8 * density;
        float w = Math.max(width(marker.getTitle()), width(marker.getSnippet())) + 2 * pad;
        float h = 2 * text.getFontSpacing() + 2 * pad;
        return new RectF(icon.centerX() - w / 2, icon.top - h, icon.centerX() + w / 2, icon.top);
    }

    private float width(String s) {
        return s == null ? 0 : text.measureText(s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean satellite = map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE;
        canvas.drawColor(satellite ? Color.rgb(0x35, 0x51, 0x3a) : Color.rgb(0xef, 0xe9, 0xdc));
        int ink = satellite ? Color.WHITE : Color.rgb(0x30, 0x30, 0x30);
        text.setColor(ink);
        canvas.drawText(satellite ? "Satellite" : "Map", 8 * density, getHeight() - 8 * density, text);
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                Point a = projection.toScreenLocation(points.get(i - 1));
                Point b = projection.toScreenLocation(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            RectF rect = markerRect(marker, projection);
            Bitmap bitmap = icon(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawOval(rect, paint);
            }
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), rect.centerX() - width(marker.getTitle()) / 2,
                        rect.bottom + text.getFontSpacing(), text);
            }
        }
        for (Marker marker : map.markers) {
            if (marker.isInfoWindowShown()) {
                RectF box = infoWindowRect(marker, projection);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(box, 6 * density, 6 * density, paint);
                text.setColor(Color.BLACK);
                float pad = 8 * density;
                canvas.drawText(String.valueOf(marker.getTitle()), box.left + pad, box.top + pad - text.ascent(), text);
                if (marker.getSnippet() != null) {
                    canvas.drawText(marker.getSnippet(), box.left + pad,
                            box.top + pad - text.ascent() + text.getFontSpacing(), text);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a finger is handled, so a drag counts as a tap where it ends, while
        // Google Maps, with its default gestures on, would pan the map instead.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tap(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        for (Marker marker : map.markers) {
            if (marker.isInfoWindowShown() && infoWindowRect(marker, projection).contains(x, y)) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(marker);
                }
                return;
            }
        }
        for (Marker marker : map.markers) {
            marker.hideInfoWindow();
        }
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (markerRect(marker, projection).contains(x, y)) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                    // The camera jumps to the marker at once and keeps the current zoom, while
                    // Google Maps' default marker tap animates the move.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(),
                            map.getCameraPosition().zoom));
                }
                invalidate();
                return;
            }
        }
        invalidate();
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
