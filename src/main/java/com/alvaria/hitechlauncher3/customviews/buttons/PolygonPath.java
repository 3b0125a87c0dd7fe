/*
 * Holds one reusable Path that addPolygon resets and refills with a closed regular polygon. It
 * starts at the vertex directly right of the centre and steps 2π/sides radians per vertex, which
 * is 60 degrees for six sides.
 */
package com.alvaria.hitechlauncher3.customviews.buttons;

import android.graphics.Path;

public class PolygonPath {
    private Path path = new Path();

    public void addPolygon(float ox, float oy, float radius, int sides) {
        double angle = (2 * Math.PI) / sides;
        path.reset();
        path.moveTo((float) (ox + radius * Math.cos(0)), (float) (oy + radius * Math.sin(0)));
        for (int i = 1; i < sides; i++) {
            double alph = angle * i;
            path.lineTo((float) (ox + radius * Math.cos(alph)), (float) (oy + radius * Math.sin(alph)));
        }
        path.close();
    }

    public Path getPath() {
        return path;
    }
}
