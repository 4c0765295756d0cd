package com.jx.sleep_shus.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D about its Y and X axes at once, from the start angles to the end angles
 * (degrees), around the pivot (centerX, centerY) in the view's own pixels. axis "Y" applies the
 * Y turn first, any other value the X turn first. depthZ pushes the view away from the viewer:
 * with reverse it moves from 0 out to depthZ over the run, without reverse it comes back from
 * depthZ to 0.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegreesY;
    private final float toDegreesY;
    private final float fromDegreesX;
    private final float toDegreesX;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final String axis;
    private final boolean reverse;
    private final Camera camera = new Camera();

    public Rotate3dAnimation(float fromDegreesY, float toDegreesY, float fromDegreesX, float toDegreesX,
                             float centerX, float centerY, float depthZ, String axis, boolean reverse) {
        this.fromDegreesY = fromDegreesY;
        this.toDegreesY = toDegreesY;
        this.fromDegreesX = fromDegreesX;
        this.toDegreesX = toDegreesX;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degreesY = fromDegreesY + (toDegreesY - fromDegreesY) * interpolatedTime;
        float degreesX = fromDegreesX + (toDegreesX - fromDegreesX) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, reverse ? depthZ * interpolatedTime : depthZ * (1f - interpolatedTime));
        if ("Y".equals(axis)) {
            camera.rotateY(degreesY);
            camera.rotateX(degreesX);
        } else {
            camera.rotateX(degreesX);
            camera.rotateY(degreesY);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // Turn about the pivot instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
