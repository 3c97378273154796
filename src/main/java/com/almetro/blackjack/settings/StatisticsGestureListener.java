/*
 * Gesture listener created by StatisticsScreen that turns vertical pans and flings into scrolling
 * of that screen's statistics table, and only while the screen is visible. A pan moves scrollY
 * directly, and only when it starts inside the table's clip area. A fling hands a speed and a
 * duration to the screen, whose update() then eases the scroll over later frames. Every other
 * gesture returns false and leaves the event unhandled.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.almetro.framework.widgets.Display;

class StatisticsGestureListener implements GestureDetector.GestureListener {
	final StatisticsScreen owner;
	private float panOffset;

	StatisticsGestureListener(StatisticsScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		boolean handled = false;
		if (this.owner.isVisible()) {
			// Vertical speeds of 75 or less are ignored. flingDuration is also the divisor used for
			// fling easing in update().
			if (Math.abs(velocityY) > 75.0F) {
				this.owner.flingTimeLeft = StatisticsScreen.flingDuration;
				this.owner.flingSpeed = velocityY;
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		boolean handled = false;
		if (this.owner.isVisible()) {
			// Touch coordinates are unprojected into design coordinates so they can be compared
			// with clipArea, which is in design units.
			Vector3 vec = Display.getInstance().unproject(x, y);
			if ((vec.x >= this.owner.clipArea.x) && (vec.x <= this.owner.clipArea.x + this.owner.clipArea.width)) {
				if ((vec.y >= this.owner.clipArea.getY())
						&& (vec.y <= this.owner.clipArea.getHeight() + this.owner.clipArea.getY())) {
					// scrollY stays between 437, where the first row sits right under the heading
					// bar, and rows × rowHeight + 67. With 19 rows of 46.5 that is 950.5, where
					// the last row's top is 950.5 − 18 × 46.5 = 113.5 and its bottom is 67, just
					// above the clip bottom at 64.
					if (this.owner.scrollY - deltaY < 437.0F) {
						this.owner.scrollY = 437.0F;
					} else if (this.owner.scrollY - deltaY > StatisticsScreen.statisticKeys.length * this.owner.rowHeight + 67.0F) {
						this.owner.scrollY = StatisticsScreen.statisticKeys.length * this.owner.rowHeight + 67.0F;
					} else {
						this.owner.scrollY -= deltaY;
					}
					handled = true;
				}
			}
		}
		return handled;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		if (this.owner.isVisible()) {
			if (this.panOffset != 0.0F) {
				this.panOffset = 0.0F;
			}
		}
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
}
