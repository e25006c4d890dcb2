/*
 * Seven constants with no fields or methods of their own.
 */
package melratro.mode;

public enum VoiceEnum {

    FOR_WARD,BACK_WARD,LEFT,RIGHT,FLY,DOWN,STOP

}
