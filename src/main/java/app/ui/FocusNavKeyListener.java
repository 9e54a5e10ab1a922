/*
 * Turns D-pad presses into explicit focus moves across a fixed set of views held by a
 * FocusNavHost, bypassing the system's own focus search for up and down. Each instance keeps one
 * mode for its whole life, and onKey branches on it. Focus moves only on ACTION_DOWN, yet the
 * matching ACTION_UP of the same key is also reported as handled.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

// Moves D-pad focus along the host's views; mode selects which view this listener is attached to.
public final class FocusNavKeyListener implements View.OnKeyListener {
	/**
	 * Chooses the branch in onKey: 0 to 4 have their own cases, and every other value takes the
	 * default branch.
	 */
	public final int mode;
	public final FocusNavHost host;
	
	public FocusNavKeyListener(FocusNavHost host, int mode) {
		this.mode = mode;
		this.host = host;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(mode) {
			// All four D-pad keys are consumed here: up sends focus to actionButton, while left,
			// right and down pass the view to EdgeShake with a different number each, so focus
			// never leaves this view by those keys.
			case 0: {
				boolean canDeal = false;
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					canDeal = true;
					if(event.getAction() == KeyEvent.ACTION_DOWN) {
						host.actionButton.requestFocus();
					}
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					canDeal = true;
					if(event.getAction() == KeyEvent.ACTION_DOWN) {
						app.focus.EdgeShake.sideways(333, v);
					}
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					canDeal = true;
					if(event.getAction() == KeyEvent.ACTION_DOWN) {
						app.focus.EdgeShake.sideways(332, v);
					}
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					canDeal = true;
					if(event.getAction() == KeyEvent.ACTION_DOWN) {
						app.focus.EdgeShake.upDown(331, v);
					}
				}
				return canDeal;
			}
			case 1: {
				boolean canDeal = false;
				// Only down moves focus, yet up is still returned as handled, so pressing up
				// leaves focus where it is.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					host.secondInput.requestFocus();
				}
				canDeal = keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP;
				return canDeal;
			}
			// Cases 2 to 4 and the default form a chain in which up and down each jump to a fixed
			// neighbour, while left, right and any other key return false and get normal handling.
			case 2: {
				boolean canDeal = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						host.thirdInput.requestFocus();
						return true;
					}
					else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						host.firstInput.requestFocus();
						return true;
					}
				}
				canDeal = keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP;
				return canDeal;
			}
			case 3: {
				boolean canDeal = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						host.fourthInput.requestFocus();
						return true;
					}
					else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						host.secondInput.requestFocus();
						return true;
					}
				}
				canDeal = keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP;
				return canDeal;
			}
			case 4: {
				boolean canDeal = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						host.actionButton.requestFocus();
						return true;
					}
					else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						host.thirdInput.requestFocus();
						return true;
					}
				}
				canDeal = keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP;
				return canDeal;
			}
			// Down goes to bottomView and up to fourthInput; any mode outside 0 to 4 lands here.
			default: {
				boolean canDeal = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						host.bottomView.requestFocus();
						return true;
					}
					else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						host.fourthInput.requestFocus();
						return true;
					}
				}
				canDeal = keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP;
				return canDeal;
			}
		}
	}
}
