package app.screen;

/** The screen that opens the auto-size width dialog (InputDialog type 4). */
public interface WindowSizeInput {
}
