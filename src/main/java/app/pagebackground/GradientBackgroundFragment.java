/*
 * Supplies the parent color fragment with four two-color gradient templates and four color ids. It
 * turns a chosen template into gradientSettings by resolving each color resource and spreading the
 * stops from 0 to 100.
 */
package app.pagebackground;

import app.resources.ColorRes;
import app.resources.IdRes;

public class GradientBackgroundFragment extends PageBackgroundColorFragment {

	/**
	 * Two color pairs, each listed once in each order, all with direction 0.
	 */
	public GradientTemplate[] twoColorTemplates = {
			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_01_start,
					ColorRes.pagebackground_gradient_template_01_end}, 0),
			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_01_end,
					ColorRes.pagebackground_gradient_template_01_start}, 0),
			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_02_start,
					ColorRes.pagebackground_gradient_template_02_end}, 0),
			new GradientTemplate(new int[] {
					ColorRes.pagebackground_gradient_template_02_end,
					ColorRes.pagebackground_gradient_template_02_start}, 0),
	};

	public int[] gradientColorIds = {
			IdRes.page_color_gradient_01,
			IdRes.page_color_gradient_02,
			IdRes.page_color_gradient_05,
			IdRes.page_color_gradient_06,
	};

	@Override
	public GradientTemplate[] getGradientTemplates() {
		return twoColorTemplates;
	}

	@Override
	public int[] getSolidColorIds() {
		return gradientColorIds;
	}

	@Override
	public void applyGradientTemplate(GradientTemplate template) {
		// The step between stops is integer-divided, and the last stop is forced to 100 so
		// rounding leaves no gap. For example, two colors give step 50 and stops 0 and 100, while
		// three colors give step 33 and stops 0, 33 and 100.
		int step = 100 / template.colors.length;

		for (int i = 0; i < template.colors.length; i++) {
			gradientSettings.colors[i] = getResources().getColor(template.colors[i]);
			if (i == (template.colors.length - 1)) {
				gradientSettings.positions[i] = 100;
			} else {
				gradientSettings.positions[i] = (i * step);
			}
		}
		gradientSettings.direction = template.direction;
		gradientSettings.type = 1;
		gradientSettings.angle = 0;
		gradientSettings.stopCount = template.colors.length;
	}
}
