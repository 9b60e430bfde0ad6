/*
 * Fixed set of four vibrate choices, each pairing a label string resource with an int value. The
 * private constructor allows no other choices.
 */
package com.alretix.ringschedulerbase;

public final class VibrateMode {
    public static final VibrateMode NEVER =
            new VibrateMode(StringRes.vibrateNever, -1);
    public static final VibrateMode ALWAYS =
            new VibrateMode(StringRes.vibrateAlways, 0);
    public static final VibrateMode ONLY_SILENT =
            new VibrateMode(StringRes.vibrateOnlySilent, 1);
    public static final VibrateMode UNLESS_SILENT =
            new VibrateMode(StringRes.vibrateUnlessSilent, 2);

    public final int labelResId;
    /**
     * value is what VibrateModeAdapter.getItem hands out for a choice.
     */
    public final int value;

    private VibrateMode(int labelResId, int value) {
        this.labelResId = labelResId;
        this.value = value;
    }
}
