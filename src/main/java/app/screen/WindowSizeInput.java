package app.screen;

/**
 * The screen that opens the auto-size width dialog (InputDialog type 4). The dialog's confirm
 * (SettingsClickListener case 4) saves the width itself, so the screen is only its opener.
 */
public interface WindowSizeInput {
}
