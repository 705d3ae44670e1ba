package app.graphics.animation;

import android.animation.ArgbEvaluator;

public class ColorEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();
}
