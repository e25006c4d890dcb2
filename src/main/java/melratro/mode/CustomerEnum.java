package melratro.mode;

/**
 * Maker of the connected drone, as reported in its customer-info packet.
 */
public enum CustomerEnum {
    HAN_NUO_WEI
}
