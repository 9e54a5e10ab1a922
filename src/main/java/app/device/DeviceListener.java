package app.device;

/** Receives the car's item values that ItemTask reads for a DeviceController. */
public interface DeviceListener {

    /** Category 0: an item changed and was read again. */
    void onItemChanged(int code, int value);

    /** Category 1, code 22. */
    void onInputValue(int value);

    /** Category 4, code 1: 1 is on, anything else off. */
    void onSwitchChanged(boolean on);

    /** Category 4, code 14. */
    void onModeValue(int value);

    /** Category 4, code 26. */
    void onLevelValue(int value);
}
