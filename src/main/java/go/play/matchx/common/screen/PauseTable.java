/*
 * Pause popup with three choices, hit-tested by Popup.choiceAt.
 */
package go.play.matchx.common.screen;

/**
 * The pause popup: resume, restart the level or open the level list; Back resumes.
 */
public final class PauseTable extends Popup {
	public PauseTable(StateGame state) {
		super(state);
	}

	@Override
	public void draw() {
		drawLines("Paused");
		drawChoices("Resume", "Restart", "Levels");
	}

	@Override
	public boolean onBack() {
		state.popupState = StateGame.StatePopup.None;
		return true;
	}

	@Override
	public boolean handleTouch(int button) {
		// 3 matches the three labels that draw shows; a miss returns false and plays no sound.
		int choice = choiceAt(3);
		if (choice < 0) {
			return false;
		}
		game.playClickSound();
		if (choice == 0) {
			onBack();
		} else if (choice == 1) {
			// Same order as BaseScreen.show, without switching screens.
			state.resetState();
			state.restart();
		} else {
			state.goToLevels();
		}
		return true;
	}
}
