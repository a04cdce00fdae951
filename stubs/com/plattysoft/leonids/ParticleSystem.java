// Stand-in for Leonids 1.3.2's particle system (com.plattysoft.leonids:LeonidsLib, not served).
// Written from the app's calls: a one-shot burst of image views of the drawable from the centre of a
// view, each with a random direction, speed, scale and rotation speed in the given ranges, pulled by
// the given acceleration, fading out at the end of its life and then removed.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin, speedMax;          // dp per ms
    private float scaleMin = 1f, scaleMax = 1f;
    private float acceleration;               // dp per ms²
    private int accelerationAngle;            // degrees, 90 = down
    private float rotationMin, rotationMax;   // degrees per second
    private long fadeOut;
    private Interpolator fadeInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    /** Speed range. */
    public ParticleSystem setSpeedRange(float min, float max) {
        speedMin = min;
        speedMax = max;
        return this;
    }

    /** Scale range. */
    public ParticleSystem setScaleRange(float min, float max) {
        scaleMin = min;
        scaleMax = max;
        return this;
    }

    /** Acceleration and its angle. */
    public ParticleSystem setAcceleration(float value, int angle) {
        acceleration = value;
        accelerationAngle = angle;
        return this;
    }

    /** Rotation speed range. */
    public ParticleSystem setRotationSpeedRange(float min, float max) {
        rotationMin = min;
        rotationMax = max;
        return this;
    }

    /** Fade out over the last milliseconds of each particle's life. */
    public ParticleSystem setFadeOut(long millis, Interpolator interpolator) {
        fadeOut = millis;
        fadeInterpolator = interpolator;
        return this;
    }

    /** One shot of count particles from the centre of the view. */
    public void oneShot(View emitter, int count) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        int[] from = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(from);
        parent.getLocationInWindow(origin);
        float cx = from[0] - origin[0] + emitter.getWidth() / 2f;
        float cy = from[1] - origin[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;
        double accAngle = Math.toRadians(accelerationAngle);
        float ax = (float) (acceleration * density * Math.cos(accAngle));
        float ay = (float) (acceleration * density * Math.sin(accAngle));

        List<ImageView> views = new ArrayList<>();
        List<float[]> motion = new ArrayList<>(); // vx, vy, rotation speed per ms
        for (int i = 0; i < Math.min(count, maxParticles); i++) {
            ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRes);
            float scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            parent.addView(particle, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density;
            float rotation = (rotationMin + random.nextFloat() * (rotationMax - rotationMin)) / 1000f;
            motion.add(new float[]{(float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)), rotation});
            views.add(particle);
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float alpha = 1f;
            if (fadeOut > 0 && t > timeToLive - fadeOut) {
                alpha = 1f - fadeInterpolator.getInterpolation((t - (timeToLive - fadeOut)) / fadeOut);
            }
            for (int i = 0; i < views.size(); i++) {
                ImageView particle = views.get(i);
                float[] m = motion.get(i);
                particle.setX(cx - particle.getWidth() / 2f + m[0] * t + ax * t * t / 2);
                particle.setY(cy - particle.getHeight() / 2f + m[1] * t + ay * t * t / 2);
                particle.setRotation(m[2] * t);
                particle.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (ImageView particle : views) {
                    parent.removeView(particle);
                }
            }
        });
        animator.start();
    }
}
