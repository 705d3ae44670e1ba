package app.ui.reveal;

import android.animation.TypeEvaluator;
import android.util.Property;

/**
 * A view whose drawing is clipped to a circle that UiUtils.createRevealAnimator animates.
 */
public interface CircularRevealView {

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo info);

    class RevealInfo {
        public float centerX, centerY, radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    class RevealInfoProperty extends Property<CircularRevealView, RevealInfo> {
        public static final RevealInfoProperty INSTANCE = new RevealInfoProperty();

        private RevealInfoProperty() {
            super(RevealInfo.class, "revealInfo");
        }

        @Override
        public RevealInfo get(CircularRevealView view) {
            return view.getRevealInfo();
        }

        @Override
        public void set(CircularRevealView view, RevealInfo info) {
            view.setRevealInfo(info);
        }
    }

    class RevealEvaluator implements TypeEvaluator<RevealInfo> {
        public static final RevealEvaluator INSTANCE = new RevealEvaluator();

        @Override
        public RevealInfo evaluate(float f, RevealInfo a, RevealInfo b) {
            return new RevealInfo(a.centerX + (b.centerX - a.centerX) * f, a.centerY + (b.centerY - a.centerY) * f,
                    a.radius + (b.radius - a.radius) * f);
        }
    }
}
