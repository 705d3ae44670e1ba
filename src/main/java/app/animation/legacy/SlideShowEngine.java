package app.animation.legacy;

import com.privenex.office.evengine.EV;

/** The one SlideShowManager that getInstance creates: passes each call on to the engine. */
public class SlideShowEngine extends SlideShowManager {
	public final LegacyAnimation codec = new LegacyAnimation();

	@Override
	public AnimationInfo createAnimation(EV.ANIMATION_INFO a) {
		AnimationInfo info = new AnimationInfo();
		if (a == null)
			return info;
		info.state = a.nPageNum;
		info.order = a.nIndex;
		info.animClass = codec.decodeCategory(a.nPresetClass);
		info.effect = codec.resolveEffect(info.animClass, a.nPresetID);
		info.flags = a.nSubType;
		info.direction = AnimationDirection.NONE; // the codec keeps no inverse: the first direction giving the engine's bits,
		// for a wheel from its spokes on and for a zoom from its centres on (earlier directions give the same bits)
		AnimationDirection first = info.effect == AnimationEffect.WHEEL ? AnimationDirection.SPOKES_1 : info.effect == AnimationEffect.ZOOM ? AnimationDirection.OBJECT_CENTER : AnimationDirection.NONE;
		for (AnimationDirection d : AnimationDirection.values())
			if (d.ordinal() >= first.ordinal() && codec.toFlagBits(info.animClass, d) == a.nSubType) { info.direction = d; break; }
		info.trigger = codec.triggerFromCode(a.nTimingType);
		info.duration = a.nDuration;
		info.delay = a.nDelay;
		info.fraction = codec.fractionFromPercent(a.nTransparency);
		info.size = codec.sizeFromValue(a.nScaleX);
		info.sizeAfter = codec.sizeFromValue(a.nScaleY);
		info.rotation = codec.angleFromDegrees(a.nAngle);
		info.id = a.nColorinfo.nColor; // the colour, which applyAnimation hands on as (int) info.id
		return info;
	}

	@Override
	public boolean setEnabled(boolean enabled) {
		return evInterface.IIsSlideShowing();
	}

	@Override
	public int getSelectionCount(SelectionMode mode, int nPageIndex) {
		switch (mode) {
		case LIST:
			return evInterface.IGetSlideAnimationList_Count();
		case FRAME:
			return evInterface.IGetFrameAnimation_Count();
		default:
			return evInterface.IGetSlideFrameAnimation_Index(nPageIndex);
		}
	}

	@Override
	public TransitionInfo getTransition(int nPageIndex) {
		TransitionInfo info = new TransitionInfo();
		EV.SLIDE_TRANSITION_INFO t = evInterface.IGetSlideShowEffect(nPageIndex);
		if (t == null)
			return info;
		TransitionType[] types = TransitionType.values();
		TransitionDirection[] dirs = TransitionDirection.values();
		info.type = t.nEffectType >= 0 && t.nEffectType < types.length ? types[t.nEffectType] : TransitionType.NONE;
		info.direction = t.nOptionType >= 0 && t.nOptionType < dirs.length ? dirs[t.nOptionType] : TransitionDirection.NONE;
		info.duration = t.nDuration;
		info.delay = t.bAdvClick;
		info.sound = t.bAdvTime;
		info.loop = t.nAdvTime;
		return info;
	}

	@Override
	public void setTransition(int nPageIndex, TransitionInfo info) {
		evInterface.ISetSlideShowEffect(nPageIndex, info.type == null ? 0 : info.type.ordinal(),
				info.direction == null ? 0 : info.direction.ordinal(), info.duration, info.delay, info.sound, info.loop);
	}

	@Override
	public void applyAnimation(AnimationInfo info, boolean isSelected) {
		int cls = codec.encodeCategory(info.animClass);
		int effect = codec.toEffectCode(info.animClass, info.effect, info.direction);
		int dir = codec.toFlagBits(info.animClass, info.direction);
		int trigger = codec.toRepeatCount(info.trigger);
		int fraction = codec.toPercent(info.fraction);
		int sx = codec.toSizeValue(info.size), sy = codec.toSizeValue(info.sizeAfter);
		int angle = codec.toAngle(info.rotation);
		if (isSelected)
			evInterface.ISetSlideAnimationAdd(info.state, cls, effect, dir, trigger, info.duration, info.delay, (int) info.id, fraction, sx, sy, angle);
		else
			evInterface.ISetSlideAnimation(info.state - 1, cls, effect, dir, trigger, info.duration, info.delay, (int) info.id, fraction, sx, sy, angle);
	}

	@Override
	public AnimationInfo getAnimation(int nSlide) {
		EV.ANIMATION_INFO[] list = nSlide > 0 ? evInterface.IGetAnimationList(nSlide - 1) : null; // the manager's index is 1-based, the engine's sequence 0-based
		return createAnimation(list != null && list.length > 0 ? list[0] : null);
	}

	@Override
	public void updateAnimation(int playType, int page, int animationIndex, boolean skipEffect) {
		evInterface.ISlideShowPlay(playType, page, animationIndex, skipEffect);
	}

	@Override
	public boolean movePage(PageMove direction, int nReserve) {
		int[] codes = {1, 3, 0, 5, 6};
		evInterface.IMovePage(codes[direction.ordinal()], nReserve);
		return true;
	}

	@Override
	public void setAdvanceMode(AdvanceMode mode) {
		evInterface.IStopSlideEffect(mode.ordinal());
	}

	@Override
	public void clearAnimations() {
		evInterface.IStopSlideEffect();
	}
}
